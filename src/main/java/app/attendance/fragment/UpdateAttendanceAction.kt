/*
 * Writes the given attendance back to Room on Anko's background thread; used after a successful
 * sync to store its synced flag.
 */
package app.attendance.fragment

import np.net.dynamic.hrm.data.local.AppDatabase
import np.net.dynamic.hrm.data.local.entity.Attendance
import org.jetbrains.anko.AnkoAsyncContext

/**
 * Updates the attendance in room db
 * */
class UpdateAttendanceAction(private val attendance: Attendance)
    : (AnkoAsyncContext<AttendanceViewModel>) -> Unit {
    override fun invoke(ctx: AnkoAsyncContext<AttendanceViewModel>) {
        AppDatabase.getDatabase().attendance().update(attendance)
    }
}
