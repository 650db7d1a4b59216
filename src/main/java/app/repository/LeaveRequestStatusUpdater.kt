/*
 * Anko async task body that marks the leave request with the given uuid as synced, through the
 * DAO.
 */
package app.repository

import org.jetbrains.anko.AnkoAsyncContext

class LeaveRequestStatusUpdater(
        private val repository: LeaveRequestRepository,
        private val uuid: String) : (AnkoAsyncContext<LeaveRequestRepository>) -> Unit {

    override fun invoke(receiver: AnkoAsyncContext<LeaveRequestRepository>) {
        repository.leaveRequestDao.markSyncedWithServer(uuid)
    }

}
