/*
 * Runs once the splash screen's feature list arrives. It stores each feature in
 * FeatureListResponse.mappedValues by featureId, then replaces the whole task with
 * DashboardActivity.
 */
package app.hrm.client.core.ui

import android.content.Intent
import androidx.lifecycle.Observer
import np.net.dynamic.hrm.data.remote.response.FeatureListResponse
import np.net.dynamic.hrm.ui.SplashScreenActivity
import np.net.dynamic.hrm.ui.dashboard.DashboardActivity

/** Keeps the fetched features by id, then opens the dashboard with the notification extras the splash got. */
class FeatureListObserver(private val activity: SplashScreenActivity) : Observer<List<FeatureListResponse>?> {
    override fun onChanged(value: List<FeatureListResponse>?) {
        // A null list, which is what a failed fetch gives, still opens the dashboard with nothing
        // stored; a repeated featureId keeps the later entry.
        value?.forEach { FeatureListResponse.mappedValues[it.featureId] = it }
        val intent = Intent(activity, DashboardActivity::class.java)
        // Extras missing from the splash intent are passed on as -1.
        intent.putExtra("Broad.NotificationReceived", activity.intent.getIntExtra("Broad.NotificationReceived", -1))
        intent.putExtra("employee_id", activity.intent.getIntExtra("employee_id", -1))
        // Clearing the task leaves the dashboard as its only activity, so back does not return to
        // the splash.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        activity.finish()
        activity.startActivity(intent)
    }
}
