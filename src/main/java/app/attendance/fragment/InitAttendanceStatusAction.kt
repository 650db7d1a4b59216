/*
 * Runs on a background thread to publish the cached user's punch status to the view model. It
 * posts -1 first, then parses the stored login JSON and posts 0, 1 or 2 when the user's status has
 * that value. It posts 3 when no user is found or the status is any other value.
 */
package app.attendance.fragment

import app.tracking.LocalSettings
import app.notification2.DateConverter.Timestamps
import com.google.gson.Gson
import np.net.dynamic.hrm.data.local.AppDatabase
import np.net.dynamic.hrm.data.remote.LoginResponse
import org.jetbrains.anko.AnkoAsyncContext

/**
 * Posts -1, then the attendance status of the cached user
 * */
class InitAttendanceStatusAction(
        private val viewModel: AttendanceViewModel
) : (AnkoAsyncContext<AttendanceViewModel>) -> Unit {
    override fun invoke(ctx: AnkoAsyncContext<AttendanceViewModel>) {
        // Both values go through postValue, so if the second arrives before the main thread runs,
        // observers may see only the final status.
        viewModel.statusLiveData.postValue(-1)

        val user = Gson().fromJson(LocalSettings().getString("LF.login.model"), LoginResponse::class.java)
        AppDatabase.getDatabase().attendance().query(Timestamps.currentDate(), viewModel.employeeIdLazy)

        if (user != null && user.attendanceStatus == 0) {
            viewModel.statusLiveData.postValue(0)
        } else if (user != null && user.attendanceStatus == 1) {
            viewModel.statusLiveData.postValue(1)
        } else if (user != null && user.attendanceStatus == 2) {
            viewModel.statusLiveData.postValue(2)
        } else {
            viewModel.statusLiveData.postValue(3)
        }
    }
}
