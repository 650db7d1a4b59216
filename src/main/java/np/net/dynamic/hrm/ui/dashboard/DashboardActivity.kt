/*
 * Hosts the app's screens in one activity: it opens attendance on first creation, swaps in a
 * fragment or starts an activity for each menu choice, and signs out by clearing the stored login.
 * While it exists it listens on a local broadcast for notifications and also checks its launch
 * intent, sending either one to the notification log. The static isRunning flag is true from
 * creation to destruction.
 */
package np.net.dynamic.hrm.ui.dashboard

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.advance.EmployeeAdvanceFragment
import app.attendance.fragment.AttendanceFragment
import app.employees.MyEmployeesFragment
import app.leave.LeaveRequestFragment
import app.leave.approval.LeaveApprovalFragment
import app.loan.details.LoanDetailsFragment
import app.monthlyexpense.MonthlyExpensesFragment
import app.notification.NotificationLogFragment
import app.password.ChangePasswordDialog
import app.statement.StatementFragment
import app.tracking.LocalSettings
import asset.list.AssetListFragment
import np.net.dynamic.hrm.App
import np.net.dynamic.hrm.asianBiscuits.R
import np.net.dynamic.hrm.data.remote.LoginResponse
import np.net.dynamic.hrm.ui.BaseActivity
import np.net.dynamic.hrm.ui.login.LoginActivity
import np.net.dynamic.hrm.ui.temp.notice.NoticeActivity

/** The home screen: attendance, and a menu to the other screens. */
class DashboardActivity : BaseActivity() {
    /**
     * Forwards each broadcast to onNotification, so a broadcast and the launch intent take the
     * same path.
     */
    private val notificationReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = onNotification(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dashboard)
        setSupportActionBar(findViewById(R.id.toolbar))
        // Raised here and lowered in onDestroy, so it follows this activity's lifetime.
        isRunning = true
        // The broadcast action and the extra key that onNotification reads are the same string.
        LocalBroadcastManager.getInstance(this).registerReceiver(notificationReceiver, IntentFilter("Broad.NotificationReceived"))
        // After recreation the fragment manager restores the shown fragment and the launch intent
        // was already handled, so both steps run only on first creation.
        if (savedInstanceState == null) {
            // Set on the class before the fragment is created, so the flag already holds when the
            // fragment first runs.
            AttendanceFragment.buttonsVisible = true
            navigateToFragment(this, AttendanceFragment())
            // A launch from a notification carries the extra, so the log opens on top of
            // attendance.
            onNotification(intent)
        }
    }

    /** A notification that names an entity (not -1) opens the notification log, which opens each one's target. */
    private fun onNotification(intent: Intent) {
        if (intent.getIntExtra("Broad.NotificationReceived", -1) != -1) navigateToFragment(this, NotificationLogFragment.newInstance())
    }

    /**
     * Puts the count into the dashboard_unread string as the toolbar subtitle; with no action bar
     * nothing changes.
     */
    fun setNotificationCount(count: String) {
        supportActionBar?.subtitle = getString(R.string.dashboard_unread, count)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.dashboard_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The dialog is set up for an employee; its listener shows the text it receives and
            // closes the dialog.
            R.id.menu_change_password -> ChangePasswordDialog().apply {
                userType = ChangePasswordDialog.UserType.EMPLOYEE
                listener = ChangePasswordDialog.ChangePasswordListener { Toast.makeText(this@DashboardActivity, it, Toast.LENGTH_SHORT).show(); dismiss() }
            }.show(supportFragmentManager, "change_password")
            // Each of these fragments gets its title resource before it is shown; the loan, asset
            // and notification screens come from newInstance instead.
            R.id.menu_leave_request -> navigateToFragment(this, LeaveRequestFragment().apply { titleResId = R.string.title_frag_req_leave_list })
            R.id.menu_leave_approval -> navigateToFragment(this, LeaveApprovalFragment().apply { titleResId = R.string.title_frag_leave_approval })
            R.id.menu_advance -> navigateToFragment(this, EmployeeAdvanceFragment().apply { titleResId = R.string.frag_employee_advance })
            R.id.menu_my_employees -> navigateToFragment(this, MyEmployeesFragment().apply { titleResId = R.string.frag_title_my_employees })
            // Notices open as a separate activity rather than a fragment.
            R.id.menu_notices -> startActivity(Intent(this, NoticeActivity::class.java))
            R.id.menu_loan_details -> navigateToFragment(this, LoanDetailsFragment.newInstance())
            R.id.menu_asset_requests -> navigateToFragment(this, AssetListFragment.newInstance())
            R.id.menu_account_statement -> navigateToFragment(this, StatementFragment().apply { titleResId = R.string.frag_account_statement })
            R.id.menu_notifications -> navigateToFragment(this, NotificationLogFragment.newInstance())
            R.id.menu_monthly_expenses -> navigateToFragment(this, MonthlyExpensesFragment().apply { titleResId = R.string.me_title })
            R.id.menu_logout -> {
                // commit writes synchronously, so the login and the remember flag are gone before
                // the login screen starts.
                LocalSettings.sharedPreferences.edit().remove(LoginResponse.KEY).remove("SP.remember_user").commit()
                (application as App).stopLocationUpdates()
                // Clearing the task drops the dashboard and everything under it, so Back cannot
                // return to a signed-in screen.
                startActivity(Intent(this, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
                finish()
            }
            else -> return super.onOptionsItemSelected(item)
        }
        // Every handled item reports the event as consumed; any other item falls to the
        // superclass.
        return true
    }

    override fun onDestroy() {
        // Undoes the registration from onCreate before isRunning is lowered.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationReceiver)
        isRunning = false
        super.onDestroy()
    }

    companion object {
        /** True while the dashboard exists, so a notification is broadcast to it instead of restarting the app. */
        @JvmField
        var isRunning = false
    }
}
