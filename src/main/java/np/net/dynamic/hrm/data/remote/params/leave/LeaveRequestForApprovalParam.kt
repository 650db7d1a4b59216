package np.net.dynamic.hrm.data.remote.params.leave

import np.net.dynamic.hrm.data.remote.params.currentEmployeeId

/** Leave requests of the supervisor's employees between two dates; mode 0 = pending only, else all. */
class LeaveRequestForApprovalParam(var employeeId: Int = 0, var fromDate: String = "", var toDate: String = "", var mode: Int = 0) {
    companion object {
        fun getFor(fromDate: String, toDate: String, mode: Int) = LeaveRequestForApprovalParam(currentEmployeeId(), fromDate, toDate, mode)
    }
}
