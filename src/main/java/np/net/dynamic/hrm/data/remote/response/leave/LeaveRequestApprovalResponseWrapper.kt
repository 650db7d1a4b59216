package np.net.dynamic.hrm.data.remote.response.leave

/** The approval types and the pending list the approval screen shows. */
class LeaveRequestApprovalResponseWrapper {
    var approvalTypes: List<ApprovalType> = emptyList()
    var requestList: List<LeaveRequestForApprovalResponse> = emptyList()
}
