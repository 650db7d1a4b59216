/*
 * Exercises logging in through the real LoginActivity and DashboardActivity against the HrServer
 * stub loaded from the example data. Each test starts the server on a free port and points the
 * app's base URL at it. logIn fills the form and clicks, and the answer arrives asynchronously, so
 * waitFor polls while running the main looper. A success shows as a started DashboardActivity, a
 * login model stored under "LF.login.model" and the user's name on screen. A failure shows as a
 * message on the form and no stored model.
 */
package np.net.dynamic.hrm.ui.login

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.text.format.DateUtils
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import app.attendance.fragment.AttendanceFragment
import app.dialog.MessageDialog
import app.tracking.LocalSettings
import hrserver.HrServer
import np.net.dynamic.hrm.asianBiscuits.R
import np.net.dynamic.hrm.ui.dashboard.DashboardActivity
import np.net.dynamic.hrm.ui.launchSplash
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        LocalSettings().putString("server.base_url", "http://127.0.0.1:${HrServer.start(0, "stubs/hrserver/example-data.json")}/")
    }

    @After
    fun stopServer() = HrServer.stop()

    /**
     * setup() takes the activity through create, start and resume so the views exist before they
     * are filled.
     */
    private fun logIn(userName: String, password: String, remember: Boolean = false): LoginActivity {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.requireViewById<TextView>(R.id.login_user_name).text = userName
        activity.requireViewById<TextView>(R.id.login_password).text = password
        activity.requireViewById<CheckBox>(R.id.login_remember_me).isChecked = remember
        activity.requireViewById<View>(R.id.login_button).performClick()
        return activity
    }

    /**
     * Gives up silently after 10 seconds, so the assertion that follows reports the failure. Each
     * round sleeps 20 ms and then runs the tasks posted to the main thread.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * Collects the text of visible TextViews (buttons and edit fields included, being TextViews),
     * depth-first through ViewGroups. isShown is false when the view or any ancestor is hidden, so
     * hidden text does not count.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The dashboard that a successful login opens. */
    private fun dashboardAfterLogIn(userName: String, password: String, remember: Boolean = false): DashboardActivity {
        val login = logIn(userName, password, remember)
        var next: Intent? = null
        // Each poll takes one intent off the queue and keeps it in next, so the loop ends holding
        // the dashboard intent; other starts read along the way are dropped.
        waitFor { next = shadowOf(app).nextStartedActivity; next?.component?.className == DashboardActivity::class.java.name }
        assertEquals(DashboardActivity::class.java.name, next?.component?.className)
        assertTrue(login.isFinishing)
        // The recorded intent is built by hand into an activity, since Robolectric does not launch
        // started activities itself.
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return dashboard
    }

    private fun attendance(dashboard: DashboardActivity) =
        dashboard.supportFragmentManager.findFragmentById(R.id.content_main) as AttendanceFragment

    /**
     * The session-expired dialog is taken to be any MessageDialog among the attendance fragment's
     * child fragments.
     */
    private fun sessionExpiredShown(dashboard: DashboardActivity) = attendance(dashboard).childFragmentManager.fragments.any { it is MessageDialog }

    @Test
    fun userFromTheExampleDataReachesTheDashboardWithTheirNameAndNoSessionDialog() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()) // the framework's clock shows today, as a phone's does
        val dashboard = dashboardAfterLogIn("ram", "ram123")
        // "Ram Thapa" is the name of user ram in the example data, so the stored model holds the
        // server's login answer.
        assertTrue(LocalSettings().getString("LF.login.model").contains("Ram Thapa"))
        assertTrue(texts(dashboard.window.decorView).contains("Ram Thapa"))
        assertFalse(sessionExpiredShown(dashboard))
        val action = attendance(dashboard).binding!!.actionButton
        // The button's text and enabled state are set once the attendance data has loaded
        // asynchronously.
        waitFor { action.text == "Check In" && action.isEnabled }
        assertEquals("Check In", action.text.toString())

        // a remembered login whose last fetch was yesterday still asks for a new login
        LocalSettings().putLong("LPR.updated_at", System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS)
        // A new dashboard without the login intent depends on the stored login alone, now dated
        // one day back.
        val next = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(sessionExpiredShown(next))
    }

    @Test
    fun logOutEndsARememberedLogin() {
        val dashboard = dashboardAfterLogIn("ram", "ram123", remember = true)
        shadowOf(dashboard).clickMenuItem(R.id.menu_logout)
        val next = shadowOf(app).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component?.className)
        // The clear-task flag means log-out leaves no earlier activity to go back to.
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertTrue(dashboard.isFinishing)
        assertNull(LocalSettings().getString("LF.login.model"))

        // Even though remember was ticked, the splash screen now goes to login, and the same user
        // can still log in again below.
        launchSplash()
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        dashboardAfterLogIn("ram", "ram123")
    }

    @Test
    fun wrongPasswordShowsTheServersMessage() {
        // The 401 message from the server is expected verbatim on the form.
        val message = logIn("sita", "wrong").requireViewById<TextView>(R.id.login_message)
        waitFor { message.text.isNotEmpty() }
        assertEquals("Invalid user name or password.", message.text.toString())
        assertNull(LocalSettings().getString("LF.login.model"))
    }

    @Test
    fun emptyFieldIsRefused() {
        // The message is read right after the click without waitFor, so the empty field is refused
        // before any request, and no activity starts.
        val activity = logIn("sita", "")
        assertEquals(activity.getString(R.string.login_empty_field), activity.requireViewById<TextView>(R.id.login_message).text.toString())
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
