/*
 * Runs on the IntentService worker thread: it takes the shared last known fix, asks Geocoder for
 * one address, joins that address's lines into the fix and posts the fix to the location LiveData.
 */
package np.net.dynamic.hrm.service

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.location.Geocoder
import app.base.LocationViewModel
import np.net.dynamic.hrm.data.local.kojo.LocationWrapper
import timber.log.Timber
import java.io.IOException
import java.util.Locale

/** Resolves the last known fix to an address, which the attendance screen and records show. */
@Suppress("DEPRECATION")
class ReverseGeoCodeService : IntentService("ReverseGeoCodeService") {
    override fun onHandleIntent(intent: Intent?) {
        val fix = LocationWrapper.lastKnownLocation
        // A zero timestamp is taken as no fix yet, so nothing is looked up.
        if (fix.locationTimestamp == 0L) return
        try {
            val address = Geocoder(this, Locale.getDefault()).getFromLocation(fix.latitude, fix.longitude, 1)?.firstOrNull() ?: return
            fix.locationAddress = (0..address.maxAddressLineIndex).joinToString(", ") { address.getAddressLine(it) }
            // postValue is used because this runs off the main thread.
            LocationViewModel.location.postValue(fix)
        } catch (e: IOException) {
            // A geocoder I/O failure is only logged; the fix is not posted.
            Timber.e(e, "reverse geocoding failed")
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startService(Intent(context, ReverseGeoCodeService::class.java))
        }
    }
}
