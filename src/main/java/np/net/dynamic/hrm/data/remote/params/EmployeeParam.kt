package np.net.dynamic.hrm.data.remote.params

import app.notification2.PermissionUtils

internal fun currentEmployeeId() = PermissionUtils.getCurrentUser().employeeId

/** The signed-in employee, sent with the requests that only need to know who asks. */
class EmployeeParam(var employeeId: Int = 0) {
    companion object {
        @JvmStatic
        fun getDefault() = EmployeeParam(currentEmployeeId())
    }
}
