package np.net.dynamic.hrm.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import b0.a.a

import q.i.e.o_2

class NotificationBroadcastListener : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // getInt returns 0 for a missing key, so this is null only when the intent or its extras
        // are null.
        val idToCancel: Int? = intent?.extras?.getInt("NBL.id.to.ccl")
        if (context != null && idToCancel != null) {
            o_2(context).b(idToCancel)
            a.c.a("cancelled notification with id : %s", idToCancel)
        } else {
            a.c.a("context or idToCancel is null. %s", intent)
        }
    }
}
