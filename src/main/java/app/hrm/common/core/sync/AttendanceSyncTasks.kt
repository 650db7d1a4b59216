/*
 * Three Anko background tasks drive the attendance upload on AttendanceSyncService. The starter
 * loads unsynced punches, resets currentIndex and asks the service to send what remains. Each
 * upload task builds one multipart request and passes its reply to the service's uploadCallback.
 * The updater writes a punch back to the database. The service's fields hold the last request's
 * remarks, body and file part.
 */
package app.hrm.common.core.sync

import app.network.ApiClient
import app.notification2.PermissionUtils
import app.repository.RemarksRepository
import com.google.gson.Gson
import np.net.dynamic.hrm.data.local.AppDatabase
import np.net.dynamic.hrm.data.local.entity.Attendance
import np.net.dynamic.hrm.data.remote.AttendanceParam
import np.net.dynamic.hrm.service.AttendanceSyncService
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.jetbrains.anko.AnkoAsyncContext
import java.io.File

/** Loads the signed-in employee's attendance not yet on the server and starts sending it. */
class AttendanceSyncStarter(private val service: AttendanceSyncService) : (AnkoAsyncContext<AttendanceSyncService>) -> Unit {
    override fun invoke(receiver: AnkoAsyncContext<AttendanceSyncService>) {
        // Replaces any earlier list; the employee id is converted to Long for the query.
        service.listOfUnSyncedAttendance =
            AppDatabase.getDatabase().attendance().getAllUnSynced(PermissionUtils.getCurrentUser().employeeId.toLong())
        // Starts again from the first punch each time the list is reloaded.
        service.currentIndex = 0
        AttendanceSyncService.sendRemainingAttendanceToServer(service)
    }
}

/** Sends one punch with its unsynced remarks (JSON part) and its photo, if any; the service's callback takes the reply. */
class AttendanceUploadTask(private val service: AttendanceSyncService, private val attendance: Attendance) :
    (AnkoAsyncContext<AttendanceSyncService>) -> Unit {
    override fun invoke(receiver: AnkoAsyncContext<AttendanceSyncService>) {
        // Kept on the service together with this request's body and file part.
        service.lastSyncRemarksList = RemarksRepository.DaoProvider().getAllUnSynced(attendance.attendanceUuid)
        val json = AttendanceParam.prepareMultipleRemarks(attendance, service.lastSyncRemarksList)
        service.requestBody = RequestBody.create(MediaType.parse("application/json"), Gson().toJson(json))
        // A blank attendanceImage path gives a blank file name, and the request then goes without
        // a photo part.
        val file = File(attendance.attendanceImage)
        service.filePart = if (file.name.isBlank()) null
            else MultipartBody.Part.createFormData("file01", file.name, RequestBody.create(MediaType.parse("multipart/form-data"), file))
        // The reply goes to the service's uploadCallback, not to this task.
        ApiClient.getEndpoints().putAttendance(service.requestBody!!, service.filePart).enqueue(service.uploadCallback)
    }
}

/**
 * Writes an updated punch back through the attendance DAO on Anko's background thread.
 */
class AttendanceUpdater(private val attendance: Attendance) : (AnkoAsyncContext<AttendanceSyncService>) -> Unit {
    override fun invoke(receiver: AnkoAsyncContext<AttendanceSyncService>) = AppDatabase.getDatabase().attendance().update(attendance)
}
