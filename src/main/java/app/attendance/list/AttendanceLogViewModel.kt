/*
 * Requests the attendance log from the API and converts each response entry into a
 * ServerAttendanceUiKojo for display. fetchAttendanceLog returns a fresh LiveData at once and
 * fills it later from the callback: each error kind posts a failure wrapper with a readable
 * message, and success posts the converted list. saveAttendance keeps the list from the last
 * successful wrapper in savedAttendance.
 */
package app.attendance.list

import androidx.lifecycle.MutableLiveData
import app.BaseViewModel
import app.notification2.DateConverter.Timestamps
import np.net.dynamic.hrm.data.ErrorHandlingAdapter
import np.net.dynamic.hrm.data.local.kojo.ServerAttendanceUiKojo
import np.net.dynamic.hrm.data.remote.ResponseWrapper
import np.net.dynamic.hrm.data.remote.params.AttendanceLogParam
import np.net.dynamic.hrm.data.remote.response.AttendanceLogResponse
import retrofit2.Response
import java.io.IOException

class AttendanceLogViewModel : BaseViewModel() {

    fun fetchAttendanceLog(fromDate: Long = 0, toDate: Long = 0, employeeId: Int = 0): MutableLiveData<ResponseWrapper<List<ServerAttendanceUiKojo>>> {
        val result = MutableLiveData<ResponseWrapper<List<ServerAttendanceUiKojo>>>()
        // Default params are used only when both dates are zero; fromDate 5 with toDate 0 still
        // takes the two-argument form with the zero passed through.
        val params: AttendanceLogParam = if (fromDate == 0L && toDate == 0L) {
            AttendanceLogParam.getDefault()
        } else {
            AttendanceLogParam.getDefault(fromDate, toDate)
        }
        // Only a positive employee id overrides the default; 0 or negative keeps whatever
        // getDefault set.
        if (employeeId > 0) {
            params.employeeId = (employeeId)
        }
        // The request is asynchronous; postValue lets each callback update result from whichever
        // thread it runs on.
        this.apiEndpoints().getAttendanceLog(params)
            .enqueue(object : ErrorHandlingAdapter.DynamicCallback<List<AttendanceLogResponse>> {

                public override fun unauthenticated(response: Response<*>) {
                    // Messages start with the HTTP code, for example "401: Requires
                    // authentication."
                    var sb: StringBuilder = StringBuilder().append(response.code())
                    result.postValue(ResponseWrapper.prepareFailure(sb.append(": Requires authentication.").toString()))
                }

                public override fun clientError(response: Response<*>) {
                    var sb: StringBuilder = StringBuilder().append(response.code())
                    // A null status message is appended as the text "null".
                    val message: String? = response.message()
                    result.postValue(ResponseWrapper.prepareFailure(sb.append(": ")
                        .append(message)
                        .toString()))
                }

                public override fun unexpectedError(error: Throwable?) {
                    // A null throwable produces "Unknown Error: null".
                    result.postValue(ResponseWrapper.prepareFailure("Unknown Error: " + error?.localizedMessage))
                }

                public override fun networkError(error: IOException) {
                    result.postValue(ResponseWrapper.prepareFailure("Inconsistent network detected. Cannot connect to internet."))
                }

                public override fun serverError(response: Response<*>) {
                    var sb: StringBuilder = StringBuilder().append(response.code())
                    val message: String? = response.message()
                    result.postValue(ResponseWrapper.prepareFailure(sb.append(": ").append(message)
                        .toString()))
                }

                public override fun success(response: Response<List<AttendanceLogResponse>>) {
                    // success() still checks the status code and reports non-2xx responses as
                    // failures.
                    if (!response.isSuccessful) {
                        result.postValue(ResponseWrapper.prepareFailure(response.code()
                            .toString() + ": There was an error."))
                        return
                    }
                    if (response.body() == null) {
                        result.postValue(ResponseWrapper.prepareFailure("Received null from server."))
                        return
                    }
                    val body: List<AttendanceLogResponse> = response.body()!!
                    val attendanceLog: ArrayList<ServerAttendanceUiKojo> = ArrayList<ServerAttendanceUiKojo>()
                    for(e in body) {
                        val uiDate = ServerAttendanceUiKojo()
                        uiDate.attendanceStatus = e.attendance
                        uiDate.englishDate = e.dateAD
                        uiDate.nepaliDate = e.dateBS
                        // Missing locations and times are shown as "-" so rows never display blank
                        // fields.
                        uiDate.locationIn = e.inLocation ?: "-"
                        uiDate.locationOut = e.outLocation ?: "-"
                        uiDate.timeIn = e.inTime ?: "-"
                        uiDate.timeOut = e.outTime ?: "-"
                        uiDate.remarks = e.remarks
                        // A missing time gives timestamp 0; otherwise the raw server time string
                        // is parsed.
                        uiDate.timestampIn = if (e.inTime == null) 0L else Timestamps.parseServerDate(e.inTime.toString())
                        uiDate.timestampOut = if (e.outTime == null) 0L else Timestamps.parseServerDate(e.outTime.toString())
                        attendanceLog.add(uiDate)
                    }
                    // short logs are shown newest date first
                    if (body.size <= 7 && attendanceLog.size > 1) {
                        // Logs longer than seven entries keep the server's order, and a single
                        // entry needs no sort.
                        attendanceLog.sortWith(EnglishDateComparator())
                    }
                    result.postValue(ResponseWrapper.prepareSuccess(attendanceLog))
                }

            })
        return result
    }

    /** The last attendance log handed to saveAttendance, for screens that lay it over their days. */
    val savedAttendance = MutableLiveData<List<ServerAttendanceUiKojo>>()

    /**
     * Failed wrappers are ignored, so savedAttendance keeps its previous value.
     */
    fun saveAttendance(wrapper: ResponseWrapper<List<ServerAttendanceUiKojo>>) {
        if (wrapper.wasSuccessful()) savedAttendance.postValue(wrapper.getObject())
    }
}
