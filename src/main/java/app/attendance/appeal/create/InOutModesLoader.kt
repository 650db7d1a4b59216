/*
 * Fetches from the server the in/out attendance modes available to the current user and posts them
 * as InOutModesUi items. The request is queued with Retrofit's enqueue, so invoke returns before
 * the result arrives and the callback posts later. A non-successful status, a null or empty body
 * and a network failure all post an empty list, so an observer cannot tell an error apart from
 * having no modes.
 */
package app.attendance.appeal.create

import app.notification2.PermissionUtils
import java.util.ArrayList
import np.net.dynamic.hrm.data.SingleEventLiveData
import np.net.dynamic.hrm.data.remote.attendanceappeal.InOutModeParam
import np.net.dynamic.hrm.data.remote.attendanceappeal.InOutModeResponse
import np.net.dynamic.hrm.data.ui.attendanceappeal.InOutModesUi
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class InOutModesLoader(
    private val viewModel: CustomAttendanceCreateViewModel,
    private val liveData: SingleEventLiveData<List<InOutModesUi>>
) {

    operator fun invoke() {
        Timber.d("after invoking test() method.")
        val body = InOutModeParam(
            PermissionUtils.getCurrentUser().employeeId,
            "YOUR_PASS_KEY"
        )
        viewModel.apiEndpoints().getInOutModes(body)
            .enqueue(object : Callback<List<InOutModeResponse>> {
                override fun onResponse(
                    call: Call<List<InOutModeResponse>>,
                    response: Response<List<InOutModeResponse>>
                ) {
                    if (!response.isSuccessful) {
                        liveData.postValue(ArrayList())
                        return
                    }

                    // The null check comes before this point, which is why the non-null assertion
                    // below cannot throw.
                    if (response.body().isNullOrEmpty()) {
                        liveData.postValue(ArrayList())
                        return
                    }

                    // Copies duration, perDay, name and mode id for each response item, keeping
                    // the server's order.
                    val rvModes = response.body()!!.map {
                        val modesUi = InOutModesUi()
                        modesUi.duration = it.duration
                        modesUi.perDay = it.perDay
                        modesUi.name = it.name
                        modesUi.attendanceInOutModeId = it.attendanceInOutModeId
                        modesUi
                    }
                    liveData.postValue(rvModes)
                }

                override fun onFailure(
                    call: Call<List<InOutModeResponse>>,
                    t: Throwable
                ) {
                    liveData.postValue(ArrayList())
                }
            })
    }
}
