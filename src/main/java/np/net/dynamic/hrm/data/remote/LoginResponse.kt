/*
 * Login reply from the server mapped by Gson through the SerializedName keys, with a check for an
 * invalid user and a helper that rewrites the attendance status in the copy stored in
 * LocalSettings.
 */
package np.net.dynamic.hrm.data.remote

import app.tracking.LocalSettings
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class LoginResponse {
    @SerializedName("EmployeeId") var employeeId: Int = 0
    @SerializedName("EmpCode") var empCode: String = ""
    @SerializedName("Name") var name: String? = null
    @SerializedName("FullPhotoPath") var fullPhotoPath: String? = null
    @SerializedName("AttendanceStatus") var attendanceStatus: Int = 0
    @SerializedName("NeedRemarks") var needRemarks: Boolean = false
    @SerializedName("ActiveSelfi") var activeSelfi: Boolean = false
    @SerializedName("AllowAttendance") var allowAttendance: Boolean = false
    @SerializedName("IsSuperVisor") var isSuperVisor: Boolean = false

    /**
     * Any employee id of 0 or below counts as invalid, including the default of 0 when EmployeeId
     * is absent.
     */
    fun isInvalidUser() = employeeId <= 0

    companion object {
        const val KEY = "LF.login.model"

        @JvmStatic
        fun updateAttendanceStatus(status: Int) {
            val tracker = LocalSettings()
            // Stops without writing when parsing yields null; otherwise only attendanceStatus
            // changes and the whole object is stored back under KEY.
            val user = Gson().fromJson(tracker.getString(KEY), LoginResponse::class.java) ?: return
            user.attendanceStatus = status
            tracker.putString(KEY, Gson().toJson(user))
        }
    }
}
