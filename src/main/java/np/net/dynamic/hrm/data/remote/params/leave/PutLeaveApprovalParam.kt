package np.net.dynamic.hrm.data.remote.params.leave

/** The supervisor's (employeeId) decision of one approval type on one leave request. */
class PutLeaveApprovalParam(var employeeId: Int = 0, var leaveRequestId: Int = 0, var approvalTypeId: Int = 0, var remarks: String = "")
