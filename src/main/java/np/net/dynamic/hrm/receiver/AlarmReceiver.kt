package np.net.dynamic.hrm.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import b0.a.a

/**
 * Receiver that only logs the alarm; neither the context nor the intent is read.
 */
class AlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        a.c.a("we have received a alarm firing.")
    }
}
