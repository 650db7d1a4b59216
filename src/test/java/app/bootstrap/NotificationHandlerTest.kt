/*
 * Tests how the OneSignal notification-opened handler routes a push by the entity in its
 * additional data. With a dashboard running, the test expects some entities to switch the
 * dashboard's fragment, one to start NoticeActivity, and the rest to leave the screen alone. With
 * no dashboard, the push starts the splash, and the dashboard built from the splash's next intent
 * must show the notification log. Each test starts the server and resets LocalBroadcastManager's
 * static instance so receivers of earlier tests hear nothing.
 */
package app.bootstrap

import app.FinanceTestSupport.idle
import app.FinanceTestSupport.startServer
import app.FinanceTestSupport.waitFor
import app.attendance.fragment.AttendanceFragment
import app.notification.NotificationLogFragment
import app.tracking.LocalSettings
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.onesignal.OSNotificationOpenResult
import com.onesignal.OneSignal
import hrserver.HrServer
import np.net.dynamic.hrm.asianBiscuits.R
import np.net.dynamic.hrm.ui.SplashScreenActivity
import np.net.dynamic.hrm.ui.dashboard.DashboardActivity
import np.net.dynamic.hrm.ui.launchSplash
import np.net.dynamic.hrm.ui.temp.notice.NoticeActivity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationHandlerTest {
    /**
     * Shadow of the application, used to read the activities the handler and the splash start.
     */
    private val app = shadowOf(RuntimeEnvironment.getApplication())

    @Before
    fun setUp() {
        startServer()
        // a fresh LocalBroadcastManager, as in a new process: the static one still reaches the dashboards of earlier tests
        LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
    }

    @After
    fun tearDown() = HrServer.stop()

    /**
     * Builds an open result carrying an HTML body and the given JSON, and hands it straight to the
     * registered handler.
     */
    private fun open(data: String) = OneSignal.notificationOpenedHandler.notificationOpened(OSNotificationOpenResult().apply {
        notification.payload.body = "<b>Leave</b> approved"
        notification.payload.additionalData = JSONObject(data)
    })

    private fun current(dashboard: DashboardActivity) = dashboard.supportFragmentManager.findFragmentById(R.id.content_main)

    @Test
    fun openedPushWithAnEntityEndsOnTheNotificationLog() {
        val running = Robolectric.buildActivity(DashboardActivity::class.java).setup()
        // Entity 99 and a push with no entity both leave the dashboard on AttendanceFragment.
        open("""{"entityid":99}""")
        open("""{"title":"no entity"}""")
        idle()
        assertTrue(current(running.get()) is AttendanceFragment)
        // Entity 24 replaces the dashboard's fragment with NotificationLogFragment.
        open("""{"entityid":24,"id":2}""")
        idle()
        assertTrue(current(running.get()) is NotificationLogFragment)
        // Entity 64 starts NoticeActivity instead of changing the dashboard.
        open("""{"entityid":64}""")
        assertEquals(NoticeActivity::class.java.name, app.nextStartedActivity.component!!.className)

        // with no dashboard the push starts the app at the splash, which hands the entity on to the dashboard
        running.destroy()
        // With this flag set, the test expects the splash to continue to the dashboard.
        LocalSettings().putBoolean("SP.remember_user", true)
        open("""{"entityid":13}""")
        val splash = app.nextStartedActivity
        assertEquals(SplashScreenActivity::class.java.name, splash.component!!.className)
        launchSplash(splash)
        var next: Intent? = null
        // The splash starts its next activity in the background, so the queue is polled until an
        // intent appears.
        waitFor { next = app.nextStartedActivity; next != null }
        assertEquals(DashboardActivity::class.java.name, next!!.component!!.className)
        // The dashboard is built from the splash's intent, so the entity it carries reaches the
        // new dashboard.
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java, next).setup().get()
        idle()
        assertTrue(current(dashboard) is NotificationLogFragment)
    }
}
