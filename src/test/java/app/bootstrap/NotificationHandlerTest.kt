package app.bootstrap

import android.os.Looper
import com.onesignal.OSNotificationOpenResult
import com.onesignal.OneSignal
import np.net.dynamic.hrm.ui.dashboard.DashboardActivity
import np.net.dynamic.hrm.ui.temp.notice.NoticeActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationHandlerTest {
    private fun open(data: String) = OneSignal.notificationOpenedHandler.notificationOpened(OSNotificationOpenResult().apply {
        notification.payload.body = "<b>Leave</b> approved"
        notification.payload.additionalData = JSONObject(data)
    })

    @Test
    fun openedPushReachesTheDashboardWithBothExtras() {
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        open("""{"entityid":24,"id":2}""")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(24, dashboard.notificationEntityId)
        assertEquals(2, dashboard.notificationEmployeeId)

        open("""{"entityid":64}""")
        assertEquals(NoticeActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
    }
}
