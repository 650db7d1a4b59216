/*
 * Runs the attendance screens end to end under Robolectric against an HR server that each test
 * starts on a free port and stops afterwards. setUp points the app's base URL at that server, logs
 * in through the real API client and stores the response, marks the network as seen, and seeds a
 * last known location, so every test begins with a logged-in employee. Tests press buttons on the
 * dashboard, the log and the custom-attendance screens, then poll with waitFor until the server's
 * recorded state and the local count of unsynced punches match. The private helpers wrap the
 * repeated steps: opening the dashboard, punching through the remarks dialog, finding the shown
 * fragment and reading punches from both sides.
 */
package app.attendance

import app.FinanceTestSupport.idle
import app.FinanceTestSupport.texts
import app.FinanceTestSupport.waitFor
import android.content.DialogInterface
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.attendance.appeal.create.CustomAttendanceCreateFragment
import app.attendance.fragment.AttendanceFragment
import app.attendance.fragment.FingerprintCallback
import app.attendance.list.app.AppAttendanceFragment
import app.attendance.list.AttendanceLogFragment
import app.network.ApiClient
import app.notification2.PermissionUtils
import app.tracking.LocalSettings
import app.ui.binding.CustomAttendanceCreateBinding
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.squareup.picasso.PicassoProvider
import hrserver.HrServer
import np.net.dynamic.hrm.asianBiscuits.R
import np.net.dynamic.hrm.data.local.AppDatabase
import np.net.dynamic.hrm.data.local.kojo.LocationWrapper
import np.net.dynamic.hrm.data.remote.LoginResponse
import np.net.dynamic.hrm.data.remote.params.LoginParam
import np.net.dynamic.hrm.service.AttendanceSyncService
import np.net.dynamic.hrm.ui.dashboard.DashboardActivity
import np.net.dynamic.hrm.ui.temp.attendance.custom.CustomActionActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.Executors
import android.content.Intent
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.attendance.fragment.AttendanceViewModel
import com.sun.net.httpserver.HttpServer
import np.net.dynamic.hrm.data.local.entity.Attendance
import np.net.dynamic.hrm.data.local.entity.Remarks
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
class AttendanceJobsTest {
    /**
     * Port the server got in setUp, kept so a test that stops the server can start it again on the
     * same port the stored base URL names.
     */
    private var port = 0
    /**
     * One background thread for database reads; unsynced() blocks on its future, so queries never
     * run on the thread the test runs on.
     */
    private val db = Executors.newSingleThreadExecutor()

    @Before
    fun setUp() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()) // the framework's clock shows today, as a phone's does
        // Port 0 lets the server choose a free port, and the chosen one is returned for the URL
        // below.
        port = HrServer.start(0, "stubs/hrserver/example-data.json")
        // Stored before the login call below, which is expected to reach this server.
        LocalSettings().putString(PermissionUtils.BASE_URL_KEY, "http://127.0.0.1:$port/")
        // logged in as an employee who must give remarks; the sync services' receivers have seen the network
        val user = ApiClient.getEndpoints().login(LoginParam("ram", "ram123")).execute().body()!!
        // Saved as JSON under LoginResponse.KEY, so the screens opened later find a logged-in
        // user.
        LocalSettings().putString(LoginResponse.KEY, Gson().toJson(user))
        LocalSettings().putBoolean("KICTN.key_is_connected_", true)
        // the provider the device creates at start (Robolectric creates providers only on first use)
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        // Seeds the shared last known location with fixed coordinates and an address, stamped with
        // the current time.
        LocationWrapper.lastKnownLocation = LocationWrapper().apply {
            latitude = 27.7; longitude = 85.3; locationAddress = "Head Office"; locationTimestamp = System.currentTimeMillis()
        }
    }

    @After
    fun tearDown() = HrServer.stop()

    /**
     * Two punches move the dashboard from Check In to Check Out to Complete, and a third one
     * recorded afterwards must never reach the server.
     */
    @Test
    fun checkInAndOutReachTheServerAndTheDashboard() {
        val dashboard = dashboard()
        // The first punch is made with a click on the action button, and its remark must appear in
        // a server punch.
        punch(dashboard, "Client visit")
        waitFor { action(dashboard).text == "Check Out" }
        waitFor { serverPunches().any { it.toString().contains("Client visit") } }
        // The second punch opens the remarks dialog through a successful fingerprint callback
        // instead of a click.
        punch(dashboard, "Done") { FingerprintCallback(dashboard).onFingerprintSucceeded() }
        // After both punches the button reads Complete and is disabled.
        waitFor { action(dashboard).text == "Complete" && !action(dashboard).isEnabled }
        // Both punches are on the server and none is left unsynced, so the count checked below
        // starts at 2.
        waitFor { serverPunches().size == 2 && unsynced() == 0 }
        // a punch recorded once the day is complete (as from a second remarks dialog) is refused and sent nowhere
        val third = ViewModelProviders.of(dashboard).get(AttendanceViewModel::class.java).recordAttendance(Attendance.create(""), Remarks("Again"))
        // Waits until recordAttendance reports 3 for the punch made after the day is complete.
        waitFor { third.value == 3 }
        Thread.sleep(1500) // longer than a sync takes to start
        // The count is still 2 after the wait above, so the refused punch was neither uploaded nor
        // queued.
        assertEquals(2, serverPunches().size)
    }

    /**
     * A pause and resume with no punch fetchable must leave exactly one dialog, and destroying the
     * activity must end every thread it started.
     */
    @Test
    fun dashboardResumedWithNoPunchFetchedTodayThenClosedLeavesOneDialogAndNoClock() {
        HrServer.stop() // the last punch cannot be fetched today, so the logout dialog stays up
        // Counts live threads named "default"; the count is compared with the baseline taken
        // before the activity exists.
        val clocks = { Thread.getAllStackTraces().keys.count { it.name == "default" } }
        // Taken before the activity is built, so threads left by earlier work are not counted.
        val before = clocks()
        val controller = Robolectric.buildActivity(DashboardActivity::class.java).setup()
        // The extra resume is the case under test: a second resume must not add a second dialog.
        controller.pause().resume()
        // Exactly one child fragment, the dialog, is expected after both resumes.
        assertEquals(1, current<AttendanceFragment>(controller.get()).childFragmentManager.fragments.size)
        controller.pause().stop().destroy()
        // The thread count must fall back to the baseline once the activity is destroyed.
        waitFor { clocks() == before }
    }

    /**
     * The log lists the synced punch with its remark and dates, and the app-punch list opens a
     * detail screen showing that remark.
     */
    @Test
    fun logShowsDeviceAndServerRowsAndTheRemark() {
        val dashboard = dashboard()
        punch(dashboard, "Client visit")
        // The wait covers both the upload and the local sync flag, so the log shows server rows.
        waitFor { serverPunches().isNotEmpty() && unsynced() == 0 }
        dashboard.binding!!.showLogButton.performClick()
        val log = current<AttendanceLogFragment>(dashboard.requireActivity())
        val list = log.requireView().findViewById<RecyclerView>(R.id.alf_recycler_view)
        // The log's rows load in the background, so the remark may appear only after several
        // polls.
        waitFor { texts(list).any { it.contains("Client visit") } }
        // each server day shows its BS date, as the app shows dates by default
        assertTrue((0 until list.childCount).all { list.getChildAt(it).findViewById<TextView>(R.id.isa_date).text.matches(Regex("\\d{1,2}/\\d{1,2}/20\\d\\d")) })
        // the app-punch list, as a notification opens it
        log.navigateTo(AppAttendanceFragment().apply { titleResId = R.string.frag_title_app_attendance })
        // The app-punch list reuses the log's RecyclerView id inside its own layout.
        val devices = current<AppAttendanceFragment>(log.requireActivity()).requireView().findViewById<RecyclerView>(R.id.alf_recycler_view)
        // The first row names the check-in as today's.
        waitFor { texts(devices).any { it.startsWith("Check In ( Today )") } }
        // Tapping the first row replaces the list with a screen whose text includes the remark.
        devices.getChildAt(0).performClick()
        waitFor { texts(current<Fragment>(log.requireActivity()).requireView()).contains("Client visit") }
    }

    /**
     * A punch made while the server is down stays unsynced until the log's sync menu starts
     * AttendanceSyncService, which the test runs by hand.
     */
    @Test
    fun punchMadeWithTheServerDownIsUploadedByTheLogSync() {
        val dashboard = dashboard()
        // Stopped after the dashboard has loaded, so only the punch itself fails to upload.
        HrServer.stop()
        punch(dashboard, "Offline punch")
        // The button still turns to Check Out, and exactly one punch is kept locally.
        waitFor { action(dashboard).text == "Check Out" && unsynced() == 1 }
        // Restarted on the same port, so the base URL stored in setUp reaches it again.
        HrServer.start(port, "stubs/hrserver/example-data.json")
        dashboard.binding!!.showLogButton.performClick()
        val log = current<AttendanceLogFragment>(dashboard.requireActivity())
        val banner = log.requireView().findViewById<TextView>(R.id.alf_messaage)
        // The banner reports the single unsynced punch before any sync runs.
        waitFor { banner.visibility == View.VISIBLE && banner.text.contains("1 un-synced") }
        log.onOptionsItemSelected(RoboMenuItem(R.id.menu_sync_attendance))
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Drains Robolectric's queue of started services up to the AttendanceSyncService intent;
        // Robolectric records started services but does not run them.
        val started = generateSequence { app.nextStartedService }.first { it.component?.className == AttendanceSyncService::class.java.name }
        assertEquals("START", started.action)
        // Runs the service by hand with the recorded intent, so the upload happens inside this
        // test.
        Robolectric.buildService(AttendanceSyncService::class.java, started).create().startCommand(0, 1)
        waitFor { serverPunches().any { it.toString().contains("Offline punch") } && unsynced() == 0 }
        // The banner hides once nothing is left unsynced.
        waitFor { banner.visibility == View.GONE }
    }

    /**
     * A sync result that arrives while the log is off screen must not stop the next menu tap from
     * starting a new sync.
     */
    @Test
    fun logSyncStartsAgainAfterItsResultCameWhileAway() {
        val dashboard = dashboard()
        dashboard.binding!!.showLogButton.performClick()
        val log = current<AttendanceLogFragment>(dashboard.requireActivity())
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Each call drains the queue, so it counts only the sync services started since the
        // previous call; both asserts below expect one new start.
        val syncs = { generateSequence { app.nextStartedService }.count { it.component?.className == AttendanceSyncService::class.java.name } }
        log.onOptionsItemSelected(RoboMenuItem(R.id.menu_sync_attendance))
        assertEquals(1, syncs())
        // the user opens another screen and the sync's result comes while the log is away
        log.navigateTo(AppAttendanceFragment().apply { titleResId = R.string.frag_title_app_attendance })
        idle()
        // Broadcasts the sync-complete action with data 0 while the app-punch list is on screen
        // instead of the log.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(Intent("srv.attd.complete").putExtra("srv.attd.complete_data", 0))
        // Back returns to the log, which then has to accept a new sync request.
        log.requireActivity().onBackPressed()
        idle()
        log.onOptionsItemSelected(RoboMenuItem(R.id.menu_sync_attendance))
        assertEquals(1, syncs())
    }

    /**
     * A check-in and a check-out in the second mode each reach the server in order, and the list
     * then shows a single row.
     */
    @Test
    fun customCheckInAndOutShowInTheListAndReachTheServer() {
        val controller = Robolectric.buildActivity(CustomActionActivity::class.java).setup()
        // Rebuilding the activity means the mode selection and clicks below act on the recreated
        // fragment.
        controller.recreate() // turned once: the mode chosen below reaches only the new screen
        val activity = controller.get()
        // The binding is read from the fragment's view, so it belongs to the recreated screen.
        val binding = DataBindingUtil.getBinding<CustomAttendanceCreateBinding>(current<CustomAttendanceCreateFragment>(activity).requireView())!!
        // The two modes arrive from the server, so the selection waits for them.
        waitFor { binding.modeSpinner.adapter.count == 2 }
        binding.modeSpinner.setSelection(1)
        // Check-in, then check-out; each remark is typed before its button is awaited as enabled,
        // and the next step starts only once the server holds the entry.
        for ((remark, button) in listOf("Lunch out" to binding.checkInButton, "Lunch back" to binding.checkOutButton)) {
            binding.remarksInput.setText(remark)
            waitFor { button.isEnabled }
            button.performClick()
            waitFor { HrServer.state().getAsJsonArray("customAttendance").any { it.toString().contains(remark) } }
        }
        // After both actions the list holds one row, found by the check-in's remark.
        waitFor { texts(binding.logList).any { it.contains("Lunch out") } && binding.logList.childCount == 1 }
        // Only entries whose remark starts with "Lunch" are kept, which leaves out any others in
        // the example data.
        val sent = HrServer.state().getAsJsonArray("customAttendance").map { it.asJsonObject }.filter { it["Remarks"].asString.startsWith("Lunch") }
        // The check-in is sent with InOut 1 and the check-out with InOut 2, in that order.
        assertEquals(listOf(1, 2), sent.map { it["InOut"].asInt })
        // Both entries carry mode id 2 after the second spinner item was chosen.
        assertEquals(listOf(2, 2), sent.map { it["AttendanceInOutModeId"].asInt })
    }

    /**
     * A custom entry the server answers with IsSuccess false is sent once, with no repeat inside
     * the following half second.
     */
    @Test
    fun customEntryTheServerRefusesIsSentOncePerSync() {
        // Counts requests across the server's handler thread, so an atomic counter is used.
        val refusals = AtomicInteger()
        // A second HTTP server on a free loopback port answers every path with status 200 and a
        // refusal body.
        val refusing = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        refusing.createContext("/") { ex ->
            refusals.incrementAndGet()
            val body = """{"IsSuccess":false,"ResponseMSG":"Refused"}""".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        refusing.start()
        // The screen is built against the HR server so its modes load; only the submit below goes
        // to the refusing server.
        val activity = Robolectric.buildActivity(CustomActionActivity::class.java).setup().get()
        val binding = DataBindingUtil.getBinding<CustomAttendanceCreateBinding>(current<CustomAttendanceCreateFragment>(activity).requireView())!!
        waitFor { binding.modeSpinner.adapter.count == 2 }
        // Switched after the spinner has filled, so the mode list came from the HR server.
        LocalSettings().putString(PermissionUtils.BASE_URL_KEY, "http://127.0.0.1:${refusing.address.port}/")
        binding.remarksInput.setText("Lunch out")
        waitFor { binding.checkInButton.isEnabled }
        binding.checkInButton.performClick()
        waitFor { refusals.get() > 0 }
        // Gives any retry half a second to arrive before the count is checked.
        Thread.sleep(500)
        refusing.stop(0)
        // Exactly one request means the refusal was not sent again.
        assertEquals(1, refusals.get())
    }

    /**
     * Builds the dashboard and returns its AttendanceFragment once the action button reads Check
     * In and is enabled, so every test starts from a day with no punch.
     */
    private fun dashboard(): AttendanceFragment {
        val activity = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        val fragment = current<AttendanceFragment>(activity)
        waitFor { action(fragment).text == "Check In" && action(fragment).isEnabled }
        return fragment
    }

    /**
     * press defaults to clicking the action button, and the fingerprint test passes its own
     * trigger; after it the main looper is idled so the remarks dialog shows, then the remark is
     * typed and the positive button is pressed.
     */
    private fun punch(dashboard: AttendanceFragment, remark: String, press: () -> Unit = { action(dashboard).performClick() }) {
        press()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.findViewById<EditText>(R.id.remarks_text)!!.setText(remark)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    private fun action(fragment: AttendanceFragment) = fragment.binding!!.actionButton

    @Suppress("UNCHECKED_CAST")
    private fun <T> current(activity: FragmentActivity): T {
        idle()
        return activity.supportFragmentManager.findFragmentById(R.id.content_main) as T
    }

    /**
     * Punches recorded for employee id 2, leaving out those whose uuid starts with "p-".
     */
    private fun serverPunches(): List<JsonObject> =
        HrServer.state().getAsJsonArray("punches").map { it.asJsonObject }.filter { it["employeeId"].asInt == 2 && !it["uuid"].asString.startsWith("p-") }

    /**
     * Runs on the db thread and blocks for the count of employee 2's unsynced attendance rows.
     */
    private fun unsynced() = db.submit<Int> { AppDatabase.getDatabase().attendance().getAllUnSynced(2).size }.get()
}
