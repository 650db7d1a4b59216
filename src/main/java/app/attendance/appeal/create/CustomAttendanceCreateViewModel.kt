/*
 * Records custom attendance check-ins and check-outs for the selected in/out mode and uploads
 * stored entries to the server. doAttendance writes a row to the local database, keeps per-mode
 * state in LocalSettings (the open uuid, the last type and a running count) and reports through
 * one-shot live data. updateCheckInState turns the stored last type into the ui's isCheckIn flag.
 * uploadOneByOne sends entries one at a time, and the loaders in this package read attendanceUi,
 * the DAO and apiEndpoints from this view model.
 */
package app.attendance.appeal.create

import androidx.lifecycle.viewModelScope
import app.BaseViewModel
import app.notification2.DateConverter
import app.notification2.PermissionUtils
import app.tracking.LocalSettings
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import np.net.dynamic.hrm.data.SingleEventLiveData
import np.net.dynamic.hrm.data.local.AppDatabase
import np.net.dynamic.hrm.data.local.entity.CustomAttendanceEntity
import np.net.dynamic.hrm.data.local.kojo.LocationWrapper
import np.net.dynamic.hrm.data.remote.customattendance.CustomAttendanceSyncRequest
import np.net.dynamic.hrm.data.ui.binding.CustomAttendanceUi
import retrofit2.HttpException
import timber.log.Timber
import java.io.IOException

@Suppress("KDocUnresolvedReference")
class CustomAttendanceCreateViewModel : BaseViewModel() {

    /**
     * Its caInOutMode supplies the mode id and every LocalSettings key used in this class.
     */
    val attendanceUi: CustomAttendanceUi = CustomAttendanceUi()

    val customAttendanceDao = AppDatabase.getDatabase().customAttendance()

    /**
     * Returns the live data at once. The result arrives later, either as Success or Failure from
     * the IO coroutine or from ExceptionHandler if the coroutine throws.
     */
    fun doAttendance(type: Int): SingleEventLiveData<CreateResult> {
        Timber.d("type $type ...")
        val liveData = SingleEventLiveData<CreateResult>()

        val tracker = LocalSettings.instance
        val handler = ExceptionHandler(liveData)
        val context = Dispatchers.IO + handler
        viewModelScope.launch(context) {
            @Suppress("LocalVariableName") val loc_w = LocationWrapper.lastKnownLocation
            val loggedInEmployee = PermissionUtils.getCurrentUser().employeeId

            // A position of exactly 0.0/0.0 is taken as no location fix, so nothing is saved and a
            // Failure is posted.
            if (loc_w.latitude == 0.0 && loc_w.longitude == 0.0) {
                Timber.d("invalid location detected LocationWrapper{$loc_w}")
                liveData.postValue(CreateResult.Failure("Invalid location, logout and login again to get accurate location."))
                return@launch
            }

            @Suppress("LocalVariableName") val caEntity = CustomAttendanceEntity(
                    caInOutId = attendanceUi.caInOutMode.attendanceInOutModeId,
                    caType = type,
                    caTimestamp = DateConverter.currentTimeMillis(),
                    caLocation = loc_w.locationAddress,
                    caLoggedInUser = loggedInEmployee,
                    caLatitude = loc_w.latitude,
                    caLongitude = loc_w.longitude,
                    caRemarks = attendanceUi.caRemarks,
            )
            // An OUT reuses the uuid that this mode's latest IN saved, so both rows share one uuid
            // and AttendanceListLoader merges them into one row. An IN stores its own uuid for the
            // next OUT to pick up.
            if (type == CustomAttendanceEntity.TYPE_OUT) {
                val uuid = tracker.getString(attendanceUi.caInOutMode.prefixUuid)
                caEntity.uuid = uuid
            } else {
                tracker.putString(attendanceUi.caInOutMode.prefixUuid, "")
                tracker.putString(attendanceUi.caInOutMode.prefixUuid, caEntity.uuid)
            }

            // The row is inserted before the settings are updated, so a failure here leaves the
            // stored state unchanged.
            customAttendanceDao.insert(caEntity)
            // end of inserting into database

            // write the current check in state
            tracker.putInt(attendanceUi.caInOutMode.prefix, type)

            // write total check in state
            val totalCheckIn = tracker.getInt(attendanceUi.caInOutMode.prefixTotal)
            // Keeps a running count per mode, and IN and OUT both count. A stored -1 is taken as
            // no count yet, so the first entry stores 1, and a stored 3 becomes 4.
            var updatedTotalCheckIn = 1
            if (totalCheckIn != -1) {
                updatedTotalCheckIn += totalCheckIn
            }

            tracker.putInt(attendanceUi.caInOutMode.prefixTotal, updatedTotalCheckIn)

            // update the state/ui
            updateCheckInState()

            // clear attendance ui state
            attendanceUi.clear()

            // post a success result
            liveData.postValue(CreateResult.Success())
        }

        return liveData
    }

    /**
     * Reads the last stored type for the mode. After an IN the ui offers check-out (isCheckIn
     * false); after an OUT, or with any other stored value, it offers check-in. The total is only
     * logged.
     */
    fun updateCheckInState() {
        val currentCheckInState = LocalSettings.instance.getInt(attendanceUi.caInOutMode.prefix)
        val totalCheckIn = LocalSettings.instance.getInt(attendanceUi.caInOutMode.prefixTotal)
        if (currentCheckInState == CustomAttendanceEntity.TYPE_IN) {
            attendanceUi.isCheckIn = false
        } else {
            attendanceUi.isCheckIn = true
        }

        Timber.d("for type { $currentCheckInState } { ${attendanceUi.isCheckIn} } - - - - total count : $totalCheckIn")
    }

    /**
     * Sends the entry returned by one() and marks it synced only when the body reports isSuccess.
     * It then calls itself until one() returns null; any failure ends the pass.
     */
    suspend fun uploadOneByOne() {
        val entity = customAttendanceDao.one() ?: return

        val sync = CustomAttendanceSyncRequest()
        sync.employeeId = entity.caLoggedInUser
        sync.passKey = "YOUR_PASS_KEY"
        sync.attendanceInOutModeId = entity.caInOutId
        sync.inOut = entity.caType
        sync.remarks = entity.caRemarks
        sync.lat = entity.caLatitude.toString()
        sync.lan = entity.caLongitude.toString()
        sync.location = entity.caLocation
        // The timestamp is sent in DateConverter's formatted form, and the coordinates are sent as
        // strings.
        sync.inOutDateTime = DateConverter.formatDateTime(entity.caTimestamp)

        Timber.d("we have this $entity")

        try {
            val api = apiEndpoints()

            val response = api.sendCustomAttendance(sync)
            // A non-success status, a null body or isSuccess not true all return without marking
            // the entry, which leaves it unsynced.
            if (!response.isSuccessful) {
                Timber.d("there was an error : ${response.code()} ${response.message()}")
                return
            }

            if (response.body() == null) {
                Timber.d("the response was null lol.")
                return
            }

            Timber.d("we have a good response : ${response.body()?.isSuccess} -> ${response.body()?.responseMSG}")

            if (response.body()?.isSuccess == true) {
                entity.isSynced = true
                customAttendanceDao.update(entity)
            } else return

        } catch (e: HttpException) {
            Timber.e(e, "there was an exception : ${e.localizedMessage}")
            return
        } catch (e: IOException) {
            // no connection: the entry stays unsynced for the next pass
            Timber.e(e, "there was an exception : ${e.localizedMessage}")
            return
        }

        // Reached only after the entry was marked synced, so one() moves on to the next one.
        uploadOneByOne() // recursive until there is no new entries
    }

    /**
     * Outcome of doAttendance; Failure carries a message ready to show to the user.
     */
    sealed class CreateResult {
        class Success : CreateResult()
        class Failure(val message: String) : CreateResult()
    }

    /**
     * Installed in doAttendance's coroutine context, so an uncaught exception there becomes a
     * Failure post. A message containing "has not been initialized", the text Kotlin uses when a
     * lateinit property is read before it is set, maps to a no-modes message, and other messages
     * pass through. An exception with no message posts nothing, so the observer gets no result.
     */
    class ExceptionHandler(private val liveData: SingleEventLiveData<CreateResult>)
        : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            val localizedMessage = exception.localizedMessage
            if (localizedMessage != null) {
                if (localizedMessage.contains("has not been initialized", false)) {
                    liveData.postValue(CreateResult.Failure("We could not find any modes to use."))
                } else {
                    liveData.postValue(CreateResult.Failure("${exception.localizedMessage}"))
                }
            }
        }

    }
}
