/*
 * Gives Robolectric tests a local HR server loaded with example data, a stored login for employee
 * 2, and helpers that open a dashboard menu screen, collect its texts and wait on the main looper.
 */
package app

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.notification2.PermissionUtils
import app.tracking.LocalSettings
import hrserver.HrServer
import np.net.dynamic.hrm.asianBiscuits.R
import np.net.dynamic.hrm.data.remote.LoginResponse
import np.net.dynamic.hrm.ui.dashboard.DashboardActivity
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The stand-in server with its example data, signed in as employee 2 (ram), and the dashboard's menu. */
object FinanceTestSupport {
    fun startServer() {
        // The port the server returns goes into the stored base URL, so startServer must run
        // before any screen calls the API.
        val port = HrServer.start(0, "stubs/hrserver/example-data.json")
        LocalSettings().putString(PermissionUtils.BASE_URL_KEY, "http://127.0.0.1:$port/")
        // The stored login holds only EmployeeId and Name, as JSON under the key the app reads.
        LocalSettings().putString(LoginResponse.KEY, """{"EmployeeId":2,"Name":"Ram Thapa"}""")
    }

    /** The dashboard after choosing [menuId] in its menu. */
    fun dashboard(menuId: Int): DashboardActivity {
        // setup drives the activity through create, start and resume, so the attendance fragment
        // is in place before the menu click.
        val activity = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        shadowOf(activity).clickMenuItem(menuId)
        // Runs the work that the click posted before the activity is returned.
        idle()
        return activity
    }

    /**
     * The cast is unchecked, so a wrong T fails only where the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : Fragment> open(menuId: Int): T = dashboard(menuId).supportFragmentManager.findFragmentById(R.id.content_main) as T

    /**
     * Walks the view tree depth first, collecting each TextView's text; other leaf views add
     * nothing.
     */
    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Checks up to 200 times, idling the main looper and sleeping 25 ms between tries (about 5 s
     * in all), then fails the test.
     */
    fun waitFor(condition: () -> Boolean) {
        repeat(200) {
            idle()
            if (condition()) return
            Thread.sleep(25)
        }
        fail("condition not reached")
    }
}
