/*
 * Anko async task body that reads every stored leave request through the DAO's all property, logs
 * the list and posts it to LiveData.
 */
package app.repository

import androidx.lifecycle.MutableLiveData
import timber.log.Timber
import np.net.dynamic.hrm.data.local.entity.LeaveRequest
import org.jetbrains.anko.AnkoAsyncContext

class LeaveRequestLoader(private val repository: LeaveRequestRepository, private val liveData: MutableLiveData<List<LeaveRequest>>) : (AnkoAsyncContext<LeaveRequestRepository>) -> Unit {
    override fun invoke(receiver: AnkoAsyncContext<LeaveRequestRepository>) {
        val all = repository.leaveRequestDao.all
        Timber.d("all data : %s", all)
        liveData.postValue(all)
    }

}
