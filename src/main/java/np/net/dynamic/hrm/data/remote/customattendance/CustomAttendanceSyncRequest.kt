/*
 * Carries one attendance in/out record for a remote sync call, with Gson mapping each property to
 * the JSON key named in its @SerializedName.
 */
package np.net.dynamic.hrm.data.remote.customattendance

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to 0 or an empty string, so fields left unset are still serialized with
 * those values.
 */
data class CustomAttendanceSyncRequest(
        @SerializedName("AttendanceInOutModeId")
        var attendanceInOutModeId: Int = 0,
        @SerializedName("EmployeeId")
        var employeeId: Int = 0,
        @SerializedName("InOut")
        var inOut: Int = 0,
        @SerializedName("InOutDateTime")
        var inOutDateTime: String = "",
        @SerializedName("Lan")
        var lan: String = "",
        @SerializedName("Lat")
        var lat: String = "",
        @SerializedName("Location")
        var location: String = "",
        @SerializedName("PassKey")
        var passKey: String = "",
        @SerializedName("Remarks")
        var remarks: String = ""
)
