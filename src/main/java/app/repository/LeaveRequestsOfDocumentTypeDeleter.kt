/*
 * Anko async task body that deletes, through the DAO, every stored leave request with the entity's
 * documentTypeId; other requests stay.
 */
package app.repository

import np.net.dynamic.hrm.data.local.entity.DocumentTypeEntity
import org.jetbrains.anko.AnkoAsyncContext

class LeaveRequestsOfDocumentTypeDeleter(private val repository: LeaveRequestRepository,
                          private val entity: DocumentTypeEntity) : (AnkoAsyncContext<LeaveRequestRepository>) -> Unit {
    override fun invoke(receiver: AnkoAsyncContext<LeaveRequestRepository>) {
        repository.leaveRequestDao.deleteByDocumentTypeId(entity.documentTypeId)
    }

}
