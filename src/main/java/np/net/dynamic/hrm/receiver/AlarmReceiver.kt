/*
 * Logs each alarm broadcast it receives and does nothing else.
 */
package np.net.dynamic.hrm.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import timber.log.Timber

class AlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        Timber.d("we have received a alarm firing.")
    }
}
