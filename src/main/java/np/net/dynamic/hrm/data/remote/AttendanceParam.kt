/*
 * prepareMultipleRemarks fills this from a stored Attendance, copying it field by field and
 * attaching the remarks passed in.
 */
package np.net.dynamic.hrm.data.remote

import np.net.dynamic.hrm.data.local.entity.Attendance
import np.net.dynamic.hrm.data.local.entity.Remarks

/** The JSON part of putAttendance: one punch with its remarks. */
class AttendanceParam(
    val employeeId: Long,
    val attendanceUuid: String,
    val timestamp: Long,
    val attendanceType: Int,
    val latitude: Double,
    val longitude: Double,
    val location: String,
    val remarks: List<Remarks>
) {
    companion object {
        /**
         * attendanceLocationAddress goes out as location, and the remarks list is attached as
         * given, so an empty list sends no remarks.
         */
        fun prepareMultipleRemarks(attendance: Attendance, remarks: List<Remarks>) = AttendanceParam(
            attendance.employeeId, attendance.attendanceUuid, attendance.timestamp, attendance.attendanceType,
            attendance.latitude, attendance.longitude, attendance.attendanceLocationAddress, remarks
        )
    }
}
