package np.net.dynamic.hrm.ui.login

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import app.tracking.EventTracker
import hrserver.HrServer
import np.net.dynamic.hrm.asianBiscuits.R
import np.net.dynamic.hrm.ui.dashboard.DashboardActivity
import org.junit.After
import org.junit.Assert.assertEquals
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
        EventTracker().putString("server.base_url", "http://127.0.0.1:${HrServer.start(0, "stubs/hrserver/example-data.json")}/")
    }

    @After
    fun stopServer() = HrServer.stop()

    private fun logIn(userName: String, password: String): LoginActivity {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.requireViewById<TextView>(R.id.login_user_name).text = userName
        activity.requireViewById<TextView>(R.id.login_password).text = password
        activity.requireViewById<View>(R.id.login_button).performClick()
        return activity
    }

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun userFromTheExampleDataReachesTheDashboardWithTheirName() {
        logIn("sita", "sita123")
        var next: Intent? = null
        waitFor { next = shadowOf(app).nextStartedActivity; next != null }
        assertEquals(DashboardActivity::class.java.name, next?.component?.className)
        assertTrue(EventTracker().getString("LF.login.model").contains("Sita Sharma"))

        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(texts(dashboard.window.decorView).contains("Sita Sharma"))
    }

    @Test
    fun wrongPasswordShowsTheServersMessage() {
        val message = logIn("sita", "wrong").requireViewById<TextView>(R.id.login_message)
        waitFor { message.text.isNotEmpty() }
        assertEquals("Invalid user name or password.", message.text.toString())
        assertNull(EventTracker().getString("LF.login.model"))
    }

    @Test
    fun emptyFieldIsRefused() {
        val activity = logIn("sita", "")
        assertEquals(activity.getString(R.string.login_empty_field), activity.requireViewById<TextView>(R.id.login_message).text.toString())
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
