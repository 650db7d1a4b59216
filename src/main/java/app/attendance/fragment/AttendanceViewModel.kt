/*
 * Drives attendance punching for the attendance screen through LiveData and Anko background tasks.
 * recordAttendance starts SaveAttendanceAction, which inserts the row, advances the cached punch
 * status and saves the remark. When the stored connectivity flag is set, it then starts
 * SyncAttendanceAction, which fills jsonBody and attachmentPart here and whose callback posts to
 * syncResult. initAttendanceStatus reports the current status on statusLiveData, and
 * fetchLastPunch asks the server for the last punch and refreshes the cached status. The cached
 * user comes from the login JSON in LocalSettings, parsed with Gson each time it is needed.
 */
package app.attendance.fragment

import androidx.lifecycle.MutableLiveData
import app.BaseViewModel
import app.repository.RemarksRepository
import app.tracking.LocalSettings
import com.google.gson.Gson
import np.net.dynamic.hrm.data.ErrorHandlingAdapter
import np.net.dynamic.hrm.data.local.AppDatabase
import np.net.dynamic.hrm.data.local.entity.Attendance
import np.net.dynamic.hrm.data.local.entity.Remarks
import np.net.dynamic.hrm.data.local.kojo.LastPunchPoko
import np.net.dynamic.hrm.data.remote.LoginResponse
import np.net.dynamic.hrm.data.remote.ResponseWrapper
import np.net.dynamic.hrm.data.remote.params.LastPunchParam
import np.net.dynamic.hrm.data.remote.response.CommonResponse
import np.net.dynamic.hrm.data.remote.response.LastPunchResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.doAsync
import retrofit2.Response
import timber.log.Timber
import java.io.IOException

/**
 * Handles saving of attendance and related data into room db
 * */
class AttendanceViewModel : BaseViewModel() {

    /**
     * Written only by InitAttendanceStatusAction; see initAttendanceStatus for what each value
     * means.
     */
    val statusLiveData = MutableLiveData<Int>()
    /**
     * Shared by every save: it gets the offline failure posted after saving, or the result posted
     * by SyncAttendanceCallback, so observers see the outcome of the latest punch.
     */
    val syncResult = MutableLiveData<ResponseWrapper<CommonResponse>>()

    /**
     * Filled by EmployeeIdProvider on first access and then kept, so a later change of cached user
     * is not seen by this view model.
     */
    val employeeIdLazy by lazy(EmployeeIdProvider)
    /**
     * Row id returned by the last insert in SaveAttendanceAction; it is copied into the attendance
     * before syncing so the later update targets the same row.
     */
    private var attendanceId: Long = 0

    /**
     * Set by SyncAttendanceAction before each upload; reading it before the first sync throws
     * because it is lateinit.
     */
    lateinit var jsonBody: RequestBody
    /**
     * Null when the attendance image has no file name, otherwise the form part named file01;
     * replaced on every sync.
     */
    var attachmentPart: MultipartBody.Part? = null

    /**
     * Fetches last punch date/time from server
     * */
    fun fetchLastPunch(): MutableLiveData<ResponseWrapper<LastPunchPoko>> {
        // A new LiveData per call, so each caller observes only the result of its own request.
        val liveData = MutableLiveData<ResponseWrapper<LastPunchPoko>>()
        apiEndpoints().getLastPunchDateTime(LastPunchParam.default)
                .enqueue(object : ErrorHandlingAdapter.DynamicCallback<LastPunchResponse?> {
                    override fun success(response: Response<LastPunchResponse?>) {
                        val data = response.body()
                        // A successful reply with a body updates the stored last punch and the
                        // cached status before the result is posted.
                        if (data != null) {
                            // keep latest "Last Punch Date/time" to preference
                            data.saveToPreference()

                            // save attendance status for this particular cached user to shared preference
                            LoginResponse.updateAttendanceStatus(data.attendanceStatus)

                            val obj = LastPunchPoko.from(data)
                            val wrapper = ResponseWrapper.prepareSuccess(obj)
                            liveData.postValue(wrapper)
                        } else {
                            val msg = "Response is null."
                            liveData.postValue(toFailure(msg))
                        }
                    }

                    // The HTTP code goes into the message, e.g. a 404 routed here posts "CODE:
                    // 404. Cannot complete current action.".
                    override fun clientError(response: Response<*>) {
                        val msg = "CODE: %s. Cannot complete current action.".format(
                                response.code())
                        liveData.postValue(toFailure(msg))
                    }

                    override fun serverError(response: Response<*>) {
                        val msg = "CODE: %s. A network error occurred.".format(
                                response.code())
                        liveData.postValue(toFailure(msg))
                    }

                    override fun unauthenticated(response: Response<*>) {
                        val msg = "CODE: %s. Authentication error occurred.".format(
                                response.code())
                        liveData.postValue(toFailure(msg))
                    }

                    // The exception text is used in place of a code: text containing "Unable to
                    // resolve" becomes "Internet connection unavailable.", and a missing message
                    // falls back to "Unexpected error.".
                    override fun networkError(error: IOException?) {
                        var errorMsg: String? = error?.localizedMessage
                        if (errorMsg == null) {
                            errorMsg = "Unexpected error."
                        } else {
                            if (errorMsg.contains("Unable to resolve")) {
                                errorMsg = "Internet connection unavailable."
                            }
                        }
                        val msg = "CODE: %s. This is a server error.".format(errorMsg)
                        liveData.postValue(toFailure(msg))
                    }

                    override fun unexpectedError(error: Throwable?) {
                        val errorMsg: String = error?.localizedMessage ?: "Unexpected error."
                        liveData.postValue(toFailure(errorMsg))
                    }
                })
        return liveData
    }

    /**
     * Saves the attendance and posts 1 for the first punch, 2 for the second punch
     * and 3 when the punch is invalid
     * */
    fun recordAttendance(attendance: Attendance, remarks: Remarks): MutableLiveData<Int> {
        // Returned at once and filled later from the background task with 1, 2 or 3.
        val liveData = MutableLiveData<Int>()
        doAsync(task = SaveAttendanceAction(attendance, remarks, liveData))
        return liveData
    }

    /*
     * Attendance status
     * -1 is posted first
     * 0 means first punch
     * 1 means second punch
     * 2 means no further punch is valid
     * 3 means the status is unknown
     * */
    fun initAttendanceStatus() {
        doAsync(task = InitAttendanceStatusAction(this))
    }

    // an easy way to return failed ResponseWrapper
    fun <T> toFailure(errorMsg: String): ResponseWrapper<T> = ResponseWrapper.prepareFailure(errorMsg)

    /**
    * Provides a lazy way to get employee id of user with
    * currently logged-in cached credentials */
    object EmployeeIdProvider : () -> Long {
        override fun invoke(): Long {
            // Returns 0 when no user can be parsed from the stored login JSON or the user has no
            // employee id.
            val user = Gson().fromJson(LocalSettings().getString("LF.login.model"), LoginResponse::class.java)
            return user?.employeeId?.toLong() ?: 0L
        }
    }

    /**
     * Runs on Anko's background thread, and the cached status picks the branch. Status 0 inserts
     * the row and moves to 1; status 1 inserts and moves to 2; status 2 or any other value posts 3
     * with no insert, remark or sync. So a user starting at 0 gets two inserts from two calls, and
     * the third call posts 3. Being inner, it writes attendanceId and syncResult on the enclosing
     * view model.
     */
    inner class SaveAttendanceAction(
            val attendance: Attendance,
            private val remarks: Remarks,
            private val result: MutableLiveData<Int>) : (AnkoAsyncContext<AttendanceViewModel>) -> Unit {

        /**
         * Lets SyncAttendanceAction reach the enclosing view model, since it is given only this
         * action.
         */
        fun getViewModel(): AttendanceViewModel = this@AttendanceViewModel

        override fun invoke(ctx: AnkoAsyncContext<AttendanceViewModel>) {
            // Parsed afresh on every run rather than taken from a cached field.
            val currentUser = Gson().fromJson(LocalSettings().getString("LF.login.model"), LoginResponse::class.java)
            if (currentUser != null) {
                val db = AppDatabase.getDatabase()
                val attendanceStatus = currentUser.attendanceStatus
                if (attendanceStatus == 0) {
                    attendanceId = db.attendance().insert(attendance)

                    LoginResponse.updateAttendanceStatus(status = 1)

                    result.postValue(1)
                } else if (attendanceStatus == 1) {
                    attendanceId = db.attendance().insert(attendance)

                    LoginResponse.updateAttendanceStatus(status = 2)

                    result.postValue(2)
                } else if (attendanceStatus == 2) {
                    // stop. this is invalid activity
                    result.postValue(3)
                    return
                } else {
                    result.postValue(3)
                    return
                }

                // Ties the remark to the attendance by uuid; SyncAttendanceAction later uses that
                // uuid to find the unsynced remarks.
                remarks.attendanceUuid = attendance.attendanceUuid
                RemarksRepository().save(remarks)

                // When the stored flag is false, the row and remark stay saved locally and only a
                // failure message is posted; result was already posted above in either case.
                if (!LocalSettings().getBoolean("KICTN.key_is_connected_")) {
                    // sync can not occur, we need to notify our user
                    syncResult.postValue(ResponseWrapper.prepareFailure(
                            "WiFi / Data is currently unavailable, you have to sync attendance manually later."))
                } else {
                    // we have Wi-Fi / Internet, we can proceed with auto sync

                    // set the generated primary key
                    attendance.attendanceId = attendanceId.toInt()
                    // Started from this task's async context, which is why SyncAttendanceAction
                    // takes a nested AnkoAsyncContext.
                    ctx.doAsync(task = SyncAttendanceAction(this))
                }
            } else {
                // we couldn't find logged in user
                Timber.d("Logged in user is NULL.")
                // No cached user: nothing is saved and 3 is posted.
                result.postValue(3)
            }
        }
    }
}
