/*
 * Exercises the notification log and the screens reached from it: leave requests and approval,
 * leave sync, advances with their EMI dialog, supervised employees and notices. Each test logs in
 * through the real API as one of two example users, opens a fresh dashboard on a menu item, and
 * drives its views. Results are checked against HrServer.state(), the server's live data, which
 * tests also edit in place to set up cases. The helpers wrap login, opening a dashboard, finding
 * the shown fragment, laying out a RecyclerView and reading server records.
 */
package app.notification

import app.FinanceTestSupport.idle
import app.FinanceTestSupport.waitFor
import advance.emi.EmiListDialogFragment
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.Spinner
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.leave.LeaveRequestFragment
import app.leave.approval.LeaveApprovalFragment
import app.network.ApiClient
import app.repository.LeaveRequestRepository
import app.notification2.PermissionUtils
import app.tracking.LocalSettings
import com.google.gson.Gson
import com.google.gson.JsonObject
import hrserver.HrServer
import np.net.dynamic.hrm.asianBiscuits.R
import np.net.dynamic.hrm.data.local.AppDatabase
import np.net.dynamic.hrm.data.local.entity.LeaveRequest
import np.net.dynamic.hrm.data.remote.LoginResponse
import np.net.dynamic.hrm.data.remote.params.LoginParam
import np.net.dynamic.hrm.service.LeaveSyncService
import np.net.dynamic.hrm.ui.dashboard.DashboardActivity
import np.net.dynamic.hrm.ui.temp.notice.NoticeActivity
import np.net.dynamic.hrm.ui.temp.notice.details.NoticeDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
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
import java.io.File
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executors

/** The notification log and the screens it opens, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class NotificationScreensTest {
    /**
     * One background thread for database work the tests wait on, so queries never run on the test
     * thread.
     */
    private val db = Executors.newSingleThreadExecutor()

    @Before
    fun setUp() {
        val port = HrServer.start(0, "stubs/hrserver/example-data.json")
        LocalSettings().putString(PermissionUtils.BASE_URL_KEY, "http://127.0.0.1:$port/")
        // The network is marked as seen, as in AttendanceJobsTest's setUp.
        LocalSettings().putBoolean("KICTN.key_is_connected_", true)
    }

    @After
    fun tearDown() = HrServer.stop()

    /**
     * Marking the single notification read updates the server and the unread count in the
     * subtitle, and a tap opens leave approval.
     */
    @Test
    fun logListsNotificationsMarkingOneReadDropsTheBadgeAndATapOpensTheLeaveScreen() {
        login("sita", "sita123")
        val dashboard = open(R.id.menu_notifications)
        val list = current(dashboard).requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // The subtitle also counts unread notifications, so both must match before marking.
        waitFor { list.adapter!!.itemCount == 1 && dashboard.supportActionBar!!.subtitle == "1 unread notifications" }
        row(list).findViewById<View>(R.id.inl_mark_read).performClick()
        // The server's record with autoId 1 must become read, and the subtitle must drop to 0.
        waitFor { notification(1).get("isRead").asBoolean && dashboard.supportActionBar!!.subtitle == "0 unread notifications" }
        row(list).performClick()
        waitFor { current(dashboard) is LeaveApprovalFragment }
    }

    /**
     * Two rows marked read in a row both reach the server, and a log opened with the server down
     * stops its refresh spinner and shows its empty message.
     */
    @Test
    fun twoRowsMarkedReadTogetherAreBothSentAndAnOfflineLogStopsItsSpinner() {
        login("ram", "ram123")
        // Marks record 3 unread on the server, so the log shows two rows.
        notification(3).addProperty("isRead", false)
        val log = current(open(R.id.menu_notifications)).requireView().findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { log.adapter!!.itemCount == 2 }
        // Both rows are clicked before either request is answered.
        listOf(row(log), log.getChildAt(1)).forEach { it.findViewById<View>(R.id.inl_mark_read).performClick() }
        waitFor { notification(2).get("isRead").asBoolean && notification(3).get("isRead").asBoolean }

        // Later requests fail, so the next log cannot load.
        HrServer.stop()
        val offline = current(open(R.id.menu_notifications)).requireView()
        waitFor { !offline.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing }
        assertEquals(View.VISIBLE, offline.findViewById<View>(R.id.no_new_notifications).visibility)
    }

    @Test
    fun aLeaveNotificationOpensTheServersRequestsNamedByLeaveType() {
        login("ram", "ram123")
        // Every notification is turned into an approved-leave one on the server.
        HrServer.state().getAsJsonArray("notifications").forEach { it.asJsonObject.addProperty("entityName", "ApprovedLeave") }
        val dashboard = open(R.id.menu_notifications)
        val log = current(dashboard).requireView().findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { log.adapter!!.itemCount == 2 }
        row(log).performClick()
        waitFor { current(dashboard) is LeaveRequestFragment }
        val list = current(dashboard).requireView().findViewById<ListView>(R.id.lr_list)
        // One row shows the leave type, dates, reason and status.
        waitFor { items(list) == listOf("Sick Leave: 2024-05-06 – 2024-05-07\nFever\nPending") }
        // Sets the static initialRadioGroupId back to the local list at the end.
        LeaveRequestFragment.initialRadioGroupId = R.id.rg_local
    }

    /**
     * A leave request is saved locally, uploaded by LeaveSyncService, listed as pending on the
     * server and then approved by the second user.
     */
    @Test
    fun leaveRequestIsSavedUploadedListedOnTheServerAndApproved() {
        login("ram", "ram123")
        val view = current(open(R.id.menu_leave_request)).requireView()
        // The two leave types come from the server, so the form waits for them.
        waitFor { view.findViewById<Spinner>(R.id.lr_leave_type).adapter?.count == 2 }
        // Today's date in the yyyy-MM-dd form the date fields use.
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        view.findViewById<EditText>(R.id.lr_from_date).setText(today)
        view.findViewById<EditText>(R.id.lr_to_date).setText(today)
        view.findViewById<EditText>(R.id.lr_reason).setText("Family function")
        view.findViewById<View>(R.id.lr_submit).performClick()
        val list = view.findViewById<ListView>(R.id.lr_list)
        // Before the upload the row is marked as not synced.
        waitFor { items(list).any { it.contains("Family function") && it.endsWith("Not synced") } }
        view.findViewById<View>(R.id.lr_sync).performClick()
        // Drains Robolectric's started-service queue up to the LeaveSyncService intent.
        val started = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedService }
            .first { it.component?.className == LeaveSyncService::class.java.name }
        // Runs the service by hand with the recorded intent, since Robolectric does not start it.
        Robolectric.buildService(LeaveSyncService::class.java, started).create().startCommand(0, 1)
        waitFor { HrServer.state().getAsJsonArray("leaveRequests").any { it.toString().contains("Family function") } }
        // Switches the list to the server's requests.
        view.findViewById<View>(R.id.rg_server).performClick()
        waitFor { items(list).any { it.contains("Family function") && it.endsWith("Pending") } }

        // The approver logs in; the dashboards opened after this use the new login.
        login("sita", "sita123")
        val approval = current(open(R.id.menu_leave_approval)).requireView()
        val pending = approval.findViewById<ListView>(R.id.la_list)
        waitFor { items(pending).any { it.contains("Family function") } }
        // The request's row is checked by its index in the list.
        pending.setItemChecked(items(pending).indexOfFirst { it.contains("Family function") }, true)
        approval.findViewById<View>(R.id.la_approve).performClick()
        waitFor { leave("Family function").get("status").asString == "Approved" }
        // An approved request leaves the pending list.
        waitFor { items(pending).none { it.contains("Family function") } }
    }

    /**
     * A server error while uploading a leave request ends the sync and shows the error text in its
     * notification.
     */
    @Test
    fun aLeaveUploadTheServerAnswersWithAnErrorEndsTheSync() {
        login("ram", "ram123")
        // The local request is inserted on the db thread and awaited, so it exists before the sync
        // starts.
        db.submit { LeaveRequestRepository().leaveRequestDao.insert(LeaveRequest(employeeId = 2, leaveTypeId = 1, fromDate = "2024-06-03", toDate = "2024-06-03", reason = "Errand")) }.get()
        HrServer.state().add("leaveRequests", JsonObject()) // the stand-in answers 500 when its leave list is no list
        // The service is started directly with the START action, with no screen involved.
        Robolectric.buildService(LeaveSyncService::class.java, Intent().setAction("START")).create().startCommand(0, 1)
        // The service's running flag drops once the sync has ended.
        waitFor { !LeaveSyncService.running }
        val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        // The notification is found by the hash code of its title text, and its text must be the
        // error message.
        assertEquals("there was a server side error please try again later.",
            shadowOf(manager).getNotification("Syncing Leave(s)".hashCode()).extras.getString("android.text"))
    }

    /**
     * An advance opens its EMI dialog with two instalments, and a supervisor sees the one employee
     * under him.
     */
    @Test
    fun anAdvanceOpensItsEmiDialogAndASupervisorSeesHisEmployees() {
        login("ram", "ram123")
        val advances = current(open(R.id.menu_advance))
        val list = advances.requireView().findViewById<ListView>(R.id.ea_list)
        waitFor { list.adapter?.count == 1 }
        list.performItemClick(null, 0, 0)
        idle()
        // The dialog is found by the tag it was shown under.
        val emi = advances.parentFragmentManager.findFragmentByTag("AELDF") as EmiListDialogFragment
        val emis = emi.dialog!!.findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals(2, emis.adapter!!.itemCount)
        // one row view bound to the paid instalment, then reused for the pending one
        val row = emis.adapter!!.createViewHolder(emis, 0)
        val indicator = row.itemView.findViewById<View>(R.id.view23)
        // Binding the paid row sets the indicator's background, and binding the pending row into
        // the same view clears it.
        assertEquals(listOf(true, false), (0..1).map { emis.adapter!!.bindViewHolder(row, it); indicator.background != null })

        login("sita", "sita123")
        val employees = current(open(R.id.menu_my_employees)).requireView().findViewById<ListView>(R.id.me_list)
        // The second user's employee list shows one employee with name and code.
        waitFor { items(employees) == listOf("Ram Thapa (E002)") }
    }

    /**
     * A notice loads its content page from the server, and its attachment downloads to a file
     * holding the server's bytes.
     */
    @Test
    fun aNoticeShowsItsContentAndItsAttachmentDownloadsToAFileWithTheServersBytes() {
        login("ram", "ram123")
        val notices = Robolectric.buildActivity(NoticeActivity::class.java).setup().get()
        val list = notices.findViewById<ListView>(R.id.notice_list)
        waitFor { list.adapter?.count == 1 }
        list.performItemClick(null, 0, 0)
        // The detail activity is built from the intent the list started.
        val detail = Robolectric.buildActivity(NoticeDetailActivity::class.java, shadowOf(notices).nextStartedActivity).setup().get()
        val content = shadowOf(detail.findViewById<WebView>(R.id.nd_content)).lastLoadedUrl
        // The content page is the base URL plus files/holidays.html.
        assertEquals(LocalSettings().getString(PermissionUtils.BASE_URL_KEY) + "files/holidays.html", content)
        // Reading that URL over HTTP returns the server's stored content.
        assertEquals(HrServer.state().getAsJsonObject("files").get("holidays.html").asString, URL(content).readText())
        detail.findViewById<View>(R.id.nd_download).performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        val file = File(detail.filesDir, "holiday-list.pdf")
        // The download is done once the database lists a completed download.
        waitFor { db.submit<Boolean> { AppDatabase.getDatabase().downloadDao().all().any { it.isComplete } }.get() }
        assertEquals(HrServer.state().getAsJsonObject("files").get("holiday-list.pdf").asString, file.readText())
    }

    /**
     * A blocking login through the real API; the response is stored so dashboards opened later act
     * as this user.
     */
    private fun login(user: String, password: String) {
        val response = ApiClient.getEndpoints().login(LoginParam(user, password)).execute().body()!!
        LocalSettings().putString(LoginResponse.KEY, Gson().toJson(response))
    }

    /**
     * Builds a new dashboard each time, selects the menu item and idles so the fragment is shown.
     */
    private fun open(menuId: Int): DashboardActivity {
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        dashboard.onOptionsItemSelected(RoboMenuItem(menuId))
        idle()
        return dashboard
    }

    /**
     * Idles first so pending fragment transactions commit; it throws if the container is empty.
     */
    private fun current(activity: DashboardActivity): Fragment {
        idle()
        return activity.supportFragmentManager.findFragmentById(R.id.content_main)!!
    }

    /**
     * Measures and lays out the list at 1000 by 2000, so the RecyclerView creates its row views
     * before the first one is read.
     */
    private fun row(list: RecyclerView): View {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 2000)
        return (list as ViewGroup).getChildAt(0)
    }

    /**
     * Each adapter item's toString, or an empty list when no adapter is set.
     */
    private fun items(list: ListView) = (0 until (list.adapter?.count ?: 0)).map { list.adapter.getItem(it).toString() }

    /**
     * The server's notification with the given autoId; first throws if none matches.
     */
    private fun notification(autoId: Int) =
        HrServer.state().getAsJsonArray("notifications").map { it.asJsonObject }.first { it.get("autoId").asInt == autoId }

    /**
     * The server's leave request with the given reason, found the same way.
     */
    private fun leave(reason: String): JsonObject =
        HrServer.state().getAsJsonArray("leaveRequests").map { it.asJsonObject }.first { it.get("reason").asString == reason }
}
