/*
 * Request body for a leave request; from copies a stored LeaveRequest, leaving out its row id,
 * document path, status and sync fields.
 */
package np.net.dynamic.hrm.data.remote.params

import np.net.dynamic.hrm.data.local.entity.LeaveRequest

class LeaveRequestParam(
    var uuid: String = "",
    var employeeId: Int = 0,
    var leaveTypeId: Int = 0,
    var documentTypeId: Int = 0,
    var fromDate: String = "",
    var toDate: String = "",
    var reason: String = ""
) {
    companion object {
        fun from(request: LeaveRequest) = LeaveRequestParam(
            request.uuid, request.employeeId, request.leaveTypeId, request.documentTypeId, request.fromDate, request.toDate, request.reason
        )
    }
}
