/*
 * Cancels a notification when its broadcast arrives. The id comes from the intent extra
 * "NBL.id.to.ccl". If the context, intent or extras are null, it logs the intent instead.
 */
package np.net.dynamic.hrm.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import timber.log.Timber

import androidx.core.app.NotificationManagerCompat

class NotificationBroadcastListener : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // Bundle.getInt returns 0 for a missing key, so this is null only when the intent or its
        // extras are null.
        val idToCancel: Int? = intent?.extras?.getInt("NBL.id.to.ccl")
        if (context != null && idToCancel != null) {
            NotificationManagerCompat.from(context).cancel(idToCancel)
            Timber.d("cancelled notification with id : %s", idToCancel)
        } else {
            Timber.d("context or idToCancel is null. %s", intent)
        }
    }
}
