/*
 * Gson-mapped reply to an appeal: a success flag and a message, defaulting to false and empty.
 */
package np.net.dynamic.hrm.data.remote.attendanceappeal

import com.google.gson.annotations.SerializedName

data class AttendanceAppealResponse(
    @SerializedName("IsSuccess")
    var isSuccess: Boolean = false,
    @SerializedName("ResponseMSG")
    var responseMSG: String = ""
)
