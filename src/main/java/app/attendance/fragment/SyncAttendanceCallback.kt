/*
 * Handles the reply to an attendance upload and reports it on the view model's syncResult. The
 * checks run in order: transport failure, non-2xx HTTP status, missing body, then the body's own
 * success flag; each posts a failure and stops. Only a fully successful reply marks the attendance
 * and the sent remarks as synced. After any failure they stay unsynced, so the next sync picks the
 * remarks up again.
 */
package app.attendance.fragment

import app.repository.RemarksRepository
import np.net.dynamic.hrm.data.local.entity.Attendance
import np.net.dynamic.hrm.data.local.entity.Remarks
import np.net.dynamic.hrm.data.remote.ResponseWrapper
import np.net.dynamic.hrm.data.remote.response.CommonResponse
import org.jetbrains.anko.doAsync
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Notifies view of sync status
 * */
class SyncAttendanceCallback(
        private val viewModel: AttendanceViewModel,
        private val attendance: Attendance,
        private val remarks: List<Remarks>) : Callback<CommonResponse> {

    override fun onFailure(call: Call<CommonResponse>, error: Throwable) {
        viewModel.syncResult.postValue(ResponseWrapper.prepareFailure("Error : ${error.message}"))
    }

    override fun onResponse(call: Call<CommonResponse>, response: Response<CommonResponse>) {
        val body = response.body()
        // The error body text is shown as it is; when there is none, a generic message is used.
        if (!response.isSuccessful) {
            val msg = response.errorBody()?.string() ?: "A server error occurred."
            viewModel.syncResult.postValue(ResponseWrapper.prepareFailure(msg))
            return
        }
        if (body == null) {
            viewModel.syncResult.postValue(ResponseWrapper.prepareFailure("Data is null."))
            return
        }
        if (!body.isSuccess) {
            viewModel.syncResult.postValue(ResponseWrapper.prepareFailure((body.responseMSG)))
            return
        }

        // The flag is set before the background update so that UpdateAttendanceAction writes it.
        attendance.syncedWithServer = true
        viewModel.doAsync(task = UpdateAttendanceAction(attendance))

        // mark all sent remarks as synced
        remarks.forEach {
            it.syncedWithServer = true
            RemarksRepository().update(it)
        }

        viewModel.syncResult.postValue(ResponseWrapper.prepareSuccess(body))
    }
}
