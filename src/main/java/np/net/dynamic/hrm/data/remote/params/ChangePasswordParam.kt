/*
 * Request body for a password change; get fills in the signed-in employee's id.
 */
package np.net.dynamic.hrm.data.remote.params

class ChangePasswordParam(var employeeId: Int = 0, var oldPassword: String = "", var newPassword: String = "") {
    companion object {
        fun get(oldPassword: String, newPassword: String) = ChangePasswordParam(currentEmployeeId(), oldPassword, newPassword)
    }
}
