/*
 * Anko async task body that deletes, through the DAO, the stored leave requests whose leave type
 * id equals the entity's leaveId.
 */
package app.repository

import np.net.dynamic.hrm.data.local.entity.LeaveTypeEntity
import org.jetbrains.anko.AnkoAsyncContext

class LeaveRequestsOfTypeDeleter(private val repository: LeaveRequestRepository,
                       private val entity: LeaveTypeEntity) : (AnkoAsyncContext<LeaveRequestRepository>) -> Unit {
    override fun invoke(receiver: AnkoAsyncContext<LeaveRequestRepository>) {
        repository.leaveRequestDao.deleteByLeaveTypeId(entity.leaveId)
    }

}
