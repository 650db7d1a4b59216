/*
 * Anko async task body that inserts one leave request through the repository DAO. It posts the
 * returned insert id to LiveData with postValue, which works off the main thread, then logs that
 * id.
 */
package app.repository

import androidx.lifecycle.MutableLiveData
import timber.log.Timber
import np.net.dynamic.hrm.data.local.entity.LeaveRequest
import org.jetbrains.anko.AnkoAsyncContext

internal class LeaveRequestInserter(
        private val repository: LeaveRequestRepository, private val request: LeaveRequest,
        private val insertIdLiveData: MutableLiveData<Long>) : (AnkoAsyncContext<LeaveRequestRepository>) -> Unit {
    override fun invoke(receiver: AnkoAsyncContext<LeaveRequestRepository>) {
        val lastInsertId = repository.leaveRequestDao.insert(request)

        insertIdLiveData.postValue(lastInsertId)

        Timber.d("last insert id = $lastInsertId")
    }

}
