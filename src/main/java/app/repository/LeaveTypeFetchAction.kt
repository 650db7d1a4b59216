package app.repository

import android.content.Context
import android.net.ConnectivityManager
import app.network.ApiClient
import np.net.dynamic.hrm.App
import np.net.dynamic.hrm.data.remote.ResponseWrapper
import np.net.dynamic.hrm.data.remote.params.EmployeeParam
import org.jetbrains.anko.AnkoAsyncContext
import timber.log.Timber

class LeaveTypeFetchAction(private val repository: LeaveTypeRepository) : (AnkoAsyncContext<LeaveTypeRepository>) -> Unit {
    override fun invoke(receiver: AnkoAsyncContext<LeaveTypeRepository>) {
        // If App.get() is null or the cast fails, the manager is null and the device is treated as
        // offline.
        val manager = App.get()?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        if (manager?.activeNetworkInfo?.isConnected == true) {
            Timber.d("Data not found locally trying to fetch from server.")
            // The response is handled by LeaveTypeCallback, which posts to repository.leaveTypes.
            ApiClient.getEndpoints()
                .getLeaveTypes(EmployeeParam.getDefault())
                .enqueue(LeaveTypeCallback(repository))
        } else {
            // When offline, local rows are reported as success, even if the table is empty.
            repository.leaveTypes.postValue(ResponseWrapper.prepareSuccess(repository.leaveTypeDao.getAll()))
        }
    }
}
