package np.net.dynamic.hrm.data.remote.params

import app.notification2.PermissionUtils

internal fun currentEmployeeId() = PermissionUtils.getCurrentUser().employeeId

/** The signed-in employee, sent with the requests that only need to know who asks. */
class LeaveTypeParam(var employeeId: Int = 0) {
    companion object {
        @JvmStatic
        fun getDefault() = LeaveTypeParam(currentEmployeeId())
    }
}
