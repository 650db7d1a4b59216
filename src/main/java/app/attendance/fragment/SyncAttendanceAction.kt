/*
 * Builds and sends the upload for an attendance just saved by SaveAttendanceAction. It collects
 * the not-yet-synced remarks for the attendance's uuid and serialises them with the attendance as
 * JSON. It attaches the image file when the path has a name, then enqueues putAttendance with
 * SyncAttendanceCallback to handle the reply.
 */
package app.attendance.fragment

import app.repository.RemarksRepository
import com.google.gson.Gson
import np.net.dynamic.hrm.data.remote.AttendanceParam
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.jetbrains.anko.AnkoAsyncContext
import java.io.File

/**
 * Sends the saved attendance with its unsynced remarks to the server
 * */
class SyncAttendanceAction(private val action: AttendanceViewModel.SaveAttendanceAction)
    : (AnkoAsyncContext<AnkoAsyncContext<AttendanceViewModel>>) -> Unit {

    private val remarksDao by lazy(RemarksRepository.DaoProvider)

    override fun invoke(ctx: AnkoAsyncContext<AnkoAsyncContext<AttendanceViewModel>>) {
        // Pauses this background thread for 500 ms before reading the remarks.
        Thread.sleep(500)

        val attendance = action.attendance
        val viewModel = action.getViewModel()

        val remarksList = remarksDao.getAllUnSynced(attendance.attendanceUuid)
        val json = AttendanceParam.prepareMultipleRemarks(attendance, remarksList)
        // Both request parts are stored on the view model, so each sync replaces those of the
        // previous one.
        viewModel.jsonBody = RequestBody.create(
                MediaType.parse("application/json"), Gson().toJson(json))

        val file = File(attendance.attendanceImage)
        val filename = file.name
        // For a path such as /a/b/photo.jpg the part carries the name photo.jpg; an empty name
        // sends no attachment.
        viewModel.attachmentPart = if (filename.isNullOrBlank()) null
            else MultipartBody.Part.createFormData(
                    "file01",
                    file.name,
                    RequestBody.create(MediaType.parse("multipart/form-data"), file))

        viewModel.apiEndpoints().putAttendance(viewModel.jsonBody, viewModel.attachmentPart)
                .enqueue(SyncAttendanceCallback(viewModel, attendance, remarksList))
    }
}
