/*
 * Handles the result of a RemarksDialog opened for one device attendance row. Entered text is
 * saved as a Remarks record tied to that attendance's uuid, then the attendance is marked unsynced
 * and updated in the database on a background thread. Cancelling only logs and changes nothing.
 */
package app.attendance.list

import app.base.dialog.RemarksDialog
import app.repository.RemarksRepository
import timber.log.Timber
import np.net.dynamic.hrm.data.local.AppDatabase
import np.net.dynamic.hrm.data.local.entity.Attendance
import np.net.dynamic.hrm.data.local.entity.Remarks
import org.jetbrains.anko.doAsync

internal class RemarksInputListener(
    private val attendance: Attendance
) : RemarksDialog.RemarksCallback {
    public override fun onRemarksInput(message: String) {
        val rmarks: Remarks = Remarks.getDefault()
        rmarks.remarksText =message
        rmarks.attendanceUuid = (attendance.attendanceUuid)
        RemarksRepository().save(rmarks)
        Timber.d(StringBuilder()
            .append("remarks input complete ... ")
            .append(message)
            .toString())
        doAsync {
            attendance.syncedWithServer =false
            AppDatabase.getDatabase().attendance().update(attendance)
        }
    }

    public override fun onCancel() {
        Timber.d("remarks input cancelled")
    }

}
