package np.net.dynamic.hrm.data.remote.response.leave

import np.net.dynamic.hrm.data.local.kojo.BaseModel

/** A leave request of one of the supervisor's employees. */
class LeaveRequestForApprovalResponse(
    var leaveRequestId: Int = 0,
    var employeeName: String = "",
    var leaveTypeName: String = "",
    var fromDate: String = "",
    var toDate: String = "",
    var reason: String = "",
    var status: String = ""
) : BaseModel {
    override val value: String get() = employeeName
}
