/*
 * Anko async task body that sets the request's sync flag and saves it through the DAO. The
 * caller's own object is changed as well.
 */
package app.repository

import np.net.dynamic.hrm.data.local.entity.LeaveRequest
import org.jetbrains.anko.AnkoAsyncContext

class LeaveRequestSyncUpdater(private val repository: LeaveRequestRepository,
                              private val request: LeaveRequest,
                              private val syncedWithServer: Boolean) : (AnkoAsyncContext<LeaveRequestRepository>) -> Unit {
    override fun invoke(receiver: AnkoAsyncContext<LeaveRequestRepository>) {
        request.isSyncedWithServer = syncedWithServer
        repository.leaveRequestDao.update(request)
    }

}
