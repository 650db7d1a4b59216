package app.hrm.common.core.sync

import android.content.Context
import android.widget.Toast
import app.network.ApiClient
import app.repository.LeaveRequestRepository
import np.net.dynamic.hrm.data.local.entity.LeaveRequest
import np.net.dynamic.hrm.service.LeaveSyncService
import org.jetbrains.anko.AnkoAsyncContext

/** Loads the leave requests not yet on the server and starts sending them. */
class LeaveSyncStarter(private val service: LeaveSyncService) : (AnkoAsyncContext<LeaveSyncService>) -> Unit {
    override fun invoke(receiver: AnkoAsyncContext<LeaveSyncService>) {
        service.listOfUnSyncedLeaves = LeaveRequestRepository().leaveRequestDao.all.filter { !it.isSyncedWithServer }
        service.currentIndex = 0
        LeaveSyncService.sendRemainingLeavesToServer(service)
    }
}

/** Sends one leave request (JSON part and, the first time, its document); the service's callback takes the reply. */
class LeaveUploadTask(private val service: LeaveSyncService, private val leaveRequest: LeaveRequest) :
    (AnkoAsyncContext<LeaveSyncService>) -> Unit {
    override fun invoke(receiver: AnkoAsyncContext<LeaveSyncService>) {
        LeaveSyncService.uploadLeaveRequest(service, leaveRequest)
        ApiClient.getEndpoints().putLeaveRequest(service.requestBody!!, service.filePart).enqueue(service.uploadCallback)
    }
}

class LeaveFailureNotice(private val message: String) : (Context) -> Unit {
    override fun invoke(context: Context) = Toast.makeText(context, message, Toast.LENGTH_LONG).show()
}
