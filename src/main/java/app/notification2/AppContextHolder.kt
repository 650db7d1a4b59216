package app.notification2

import android.app.Application

object AppContextHolder {
    @JvmStatic
    var application: Application? = null
}
