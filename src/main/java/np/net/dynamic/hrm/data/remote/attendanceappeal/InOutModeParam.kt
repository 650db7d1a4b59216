/*
 * Gson request body holding just an employee id and a pass key, both settable after construction.
 */
package np.net.dynamic.hrm.data.remote.attendanceappeal

import app.notification2.PermissionUtils
import com.google.gson.annotations.SerializedName

data class InOutModeParam(
    @SerializedName("EmployeeId")
    var employeeId: Int = 0,
    @SerializedName("PassKey")
    var passKey: String = ""
){
    /**
     * Ignores the receiver's fields and returns a fresh param set to the current user's employee
     * id and a fixed pass key.
     */
    fun getDefault(): InOutModeParam{
        val param =  InOutModeParam()
        param.employeeId = PermissionUtils.getCurrentUser().employeeId
        param.passKey = "YOUR_PASS_KEY"
        return  param
    }
}
