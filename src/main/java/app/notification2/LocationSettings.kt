package app.notification2

import android.app.Activity
import android.content.Intent
import android.provider.Settings

object LocationSettings {
    /** Opens the system location settings. */
    @JvmStatic
    fun open(activity: Activity?) {
        activity?.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }
}
