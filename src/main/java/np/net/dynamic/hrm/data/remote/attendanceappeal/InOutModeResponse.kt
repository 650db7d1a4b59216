/*
 * Gson-mapped in/out mode entry: an id, per-day and duration integers, and a name; absent JSON
 * keys leave zero or empty.
 */
package np.net.dynamic.hrm.data.remote.attendanceappeal

import com.google.gson.annotations.SerializedName

data class InOutModeResponse(
    @SerializedName("AttendanceInOutModeId")
    var attendanceInOutModeId: Int = 0,
    @SerializedName("PerDay")
    var perDay: Int = 0,
    @SerializedName("Duration")
    var duration: Int = 0,
    @SerializedName("Name")
    var name: String = ""
)
