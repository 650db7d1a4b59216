package np.net.dynamic.hrm.ui.dashboard

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.attendance.fragment.AttendanceFragment
import np.net.dynamic.hrm.asianBiscuits.R
import np.net.dynamic.hrm.ui.BaseActivity

/** The home screen: attendance, and a menu to the other screens. */
class DashboardActivity : BaseActivity() {
    /** The notification that brought the user here (entity id, employee id), -1 when none. */
    var notificationEntityId = -1
    var notificationEmployeeId = -1

    private val notificationReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = onNotification(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dashboard)
        setSupportActionBar(findViewById(R.id.toolbar))
        D = true
        LocalBroadcastManager.getInstance(this).registerReceiver(notificationReceiver, IntentFilter("Broad.NotificationReceived"))
        onNotification(intent)
        if (savedInstanceState == null) {
            AttendanceFragment.buttonsVisible = true
            navigateToFragment(this, AttendanceFragment())
        }
    }

    private fun onNotification(intent: Intent) {
        notificationEntityId = intent.getIntExtra("Broad.NotificationReceived", -1)
        notificationEmployeeId = intent.getIntExtra("employee_id", -1)
        logMessage("notification $notificationEntityId for employee $notificationEmployeeId")
    }

    fun setNotificationCount(count: String) {
        supportActionBar?.subtitle = getString(R.string.dashboard_unread, count)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.dashboard_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationReceiver)
        D = false
        super.onDestroy()
    }

    companion object {
        /** True while the dashboard exists, so a notification is broadcast to it instead of restarting the app. */
        @JvmField
        var D = false
    }
}
