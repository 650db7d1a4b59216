/*
 * Gson request body for an attendance appeal; @SerializedName maps each property to its
 * capitalized JSON key.
 */
package np.net.dynamic.hrm.data.remote.attendanceappeal

import app.notification2.PermissionUtils
import com.google.gson.annotations.SerializedName

data class AttendanceAppealParam(
    @SerializedName("EmployeeId")
    var employeeId: Int = 0,
    @SerializedName("InOutModeId")
    var inOutModeId: Int = 0,
    @SerializedName("PassKey")
    var passKey: String = "",
    @SerializedName("PunchDateTime")
    var punchDateTime: String = "",
    @SerializedName("Reason")
    var reason: String = ""
){
    /**
     * Reads no field of the receiver: it builds a new param from the current user's employee id
     * and a fixed pass-key literal.
     */
    fun getDefault(inOutModeId: Int,punchDateTime: String, reason: String): AttendanceAppealParam{
        return AttendanceAppealParam(PermissionUtils.getCurrentUser().employeeId, inOutModeId,"YOUR_PASS_KEY", punchDateTime, reason)
    }
}
