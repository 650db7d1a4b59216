package np.net.dynamic.hrm.receiver

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import app.notification2.NotificationHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationBroadcastListenerTest {
    @Test
    fun cancelBroadcastRemovesThatNotification() {
        val context = RuntimeEnvironment.getApplication()
        NotificationHelper.NotificationBuilder(context).apply {
            title = "Sync"; body = "uploading 1 of 2"; channelId = "CHANNEL"; channelName = "Sync"
        }.configure().show(7)
        val manager = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        assertEquals("Sync", manager.getNotification(7).extras.getString("android.title"))

        context.sendBroadcast(Intent(context, NotificationBroadcastListener::class.java).putExtra("NBL.id.to.ccl", 7))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(0, manager.size())
    }
}
