/*
 * Runs a started service that uploads unsynced attendance records to the server one at a time. A
 * "START" command runs AttendanceSyncStarter in the background. sendRemainingAttendanceToServer
 * then works through listOfUnSyncedAttendance at currentIndex, updates a progress notification and
 * runs AttendanceUploadTask for the record it stored in currentUploadObject. When uploadCallback
 * gets a successful reply, it marks that record and every remark in lastSyncRemarksList as synced,
 * advances currentIndex and calls the companion again, so each upload is started from the previous
 * one's callback. A nested receiver keeps a connectivity flag in LocalSettings, which is checked
 * before each upload. The chain ends with a local broadcast of 0 when all records are sent or -2
 * when offline, after which the service stops itself.
 */
package np.net.dynamic.hrm.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

import app.notification2.DateConverter.Timestamps
import app.hrm.common.core.notification2.SyncNotificationBuilder
import app.repository.RemarksRepository
import app.repository.RemarksUpdater
import app.hrm.common.core.sync.LeaveFailureNotice as AttendanceFailureNotice
import app.hrm.common.core.sync.AttendanceSyncStarter
import app.hrm.common.core.sync.AttendanceUpdater
import app.hrm.common.core.sync.AttendanceUploadTask
import app.network.ConnectivityReceiver
import app.tracking.LocalSettings

import timber.log.Timber

import np.net.dynamic.hrm.data.local.entity.Attendance
import np.net.dynamic.hrm.data.local.entity.Remarks
import np.net.dynamic.hrm.data.remote.ResponseWrapper
import np.net.dynamic.hrm.data.remote.response.CommonResponse
import np.net.dynamic.hrm.ui.dashboard.DashboardActivity

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import okhttp3.RequestBody
import okhttp3.MultipartBody

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.runOnUiThread

class AttendanceSyncService : Service() {
    companion object {
        /**
         * Builds the body from the service's own state, not from the progress argument. For
         * example, currentIndex 2 and a list of 5 give "uploading 3 of 5". Once finished,
         * errorMessage becomes the body, so the default text doubles as the success message. Only
         * unfinished notifications are ongoing and silent.
         */
        fun showSyncNotification(
            service: AttendanceSyncService,
            progress: Int,
            max: Int,
            isFinished: Boolean = false,
            isError: Boolean = false,
            errorMessage: String = "Attendance sync complete."
        ) {
            val tapTargetIntent = DashboardActivity::class
            val title = "Syncing Attendance"
            val body = when (isFinished) {
                true -> errorMessage
                false -> {
                    val uploadingText = "uploading"
                    val uploadingObject = "${service.currentIndex + 1}"
                    val totalText = "of"
                    val totalObject = "${service.listOfUnSyncedAttendance.size}"
                    "$uploadingText $uploadingObject $totalText $totalObject"
                }
            }
            // The first entry is passed as the channel name and the second as the channel id.
            val channel = arrayOf("Sync", "CHANNEL")

            SyncNotificationBuilder(null).apply {
                targetActivity = tapTargetIntent
                extras.put("title", title)
                extras.put("body", body)
                extras.put("channel_name", channel[0])
                extras.put("channel_id", channel[1])
                if (!isFinished) {
                    isOngoing = true
                    playSound = false
                }
                this.progress = progress
                this.max = max
                send()
            }


        }

        /**
         * Decides the next step of the upload chain and is called once per successful upload. The
         * completion check comes first, so a finished list reports success even when offline. For
         * example, with 3 records and currentIndex 3 the first branch runs, broadcasts 0 and stops
         * the service.
         */
        fun sendRemainingAttendanceToServer(service: AttendanceSyncService) {
            Timber.d("first line of sendRemainingAttendanceToServer() ")

            when {
                service.currentIndex >= service.listOfUnSyncedAttendance.size -> {
                    service.sendCompletionBroadcast(0)
                    Timber.d("attendance sync has been complete.")
                    showSyncNotification(
                        service,
                        progress = service.currentIndex,
                        max = service.listOfUnSyncedAttendance.size,
                        isFinished = true,
                        isError = false
                    )
                    service.stopSyncService()
                }
                // Reads the flag that AttendanceConnectivityReceiver writes on connectivity
                // changes. A false value aborts with broadcast -2 before any upload starts.
                LocalSettings().getBoolean("KICTN.key_is_connected_").not() -> {
                    Timber.d("no internet; stopping service.")
                    showSyncNotification(
                        service,
                        0,
                        0,
                        isFinished = true,
                        isError = false,
                        errorMessage = "Could not sync attendance there is no internet."
                    )
                    service.sendCompletionBroadcast(-2)
                    service.stopSyncService()
                }
                else -> {
                    Timber.d("there are still left ${service.currentIndex} of ${service.listOfUnSyncedAttendance.size} ")
                    showSyncNotification(
                        service,
                        progress = service.currentIndex,
                        max = service.listOfUnSyncedAttendance.size,
                        isFinished = false,
                        isError = false
                    )
                    // This index is in range, because the first branch has already handled
                    // currentIndex at or past the list size.
                    val mObject = service.listOfUnSyncedAttendance[service.currentIndex]
                    // Must be set before the task starts, because uploadCallback marks this object
                    // as synced when the reply arrives.
                    service.currentUploadObject = mObject
                    service.doAsync(
                        task =
                        AttendanceUploadTask(service, mObject)
                    )
                }


            }
        }

        fun getUnSyncedAttendance(service: AttendanceSyncService): List<Attendance> {
            return service.listOfUnSyncedAttendance
        }

        /**
         * Runs AttendanceFailureNotice on the main thread, since the callback may be on another
         * thread.
         */
        fun showFailureNotice(service: AttendanceSyncService, message: String) {
            service.runOnUiThread(AttendanceFailureNotice(message))
        }
    }

    /**
     * Holds the record currently being uploaded. It is written just before each upload task and
     * read by uploadCallback on success.
     */
    lateinit var currentUploadObject: Attendance

    // Timestamp taken on first access.
    val lazyTimeValue: Lazy<Long> = lazy { Timestamps.now() }
    /**
     * Both lists must be assigned before sendRemainingAttendanceToServer runs, since it reads the
     * size of this one.
     */
    lateinit var listOfUnSyncedAttendance: List<Attendance>
    /**
     * Every entry is marked synced and saved after each successful attendance upload, not only the
     * first one.
     */
    lateinit var lastSyncRemarksList: List<Remarks>
    /**
     * Position of the next record to upload. Only a successful reply in uploadCallback advances
     * it.
     */
    var currentIndex: Int = 0

    var filePart: MultipartBody.Part? = null
    var requestBody: RequestBody? = null

    /**
     * Throwing here means the service cannot be bound. It is driven only through onStartCommand
     * actions.
     */
    override fun onBind(intent: Intent?): IBinder {
        throw UnsupportedOperationException("Not Yet Implemented")
    }

    override fun onCreate() {
        super.onCreate()

        Timber.i("service started to sync attendance data with server.")
        // Registered here and unregistered in onDestroy, so the flag is updated only while the
        // service exists.
        ConnectivityReceiver.registerForService(this, connectivityReceiver)
    }

    override fun onDestroy() {
        super.onDestroy()

        unregisterReceiver(connectivityReceiver)
    }

    /**
     * "START" begins the chain on a background thread, and "STOP" ends it. Any other action or a
     * null intent is ignored. Either way the Service default restart mode is returned.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.action?.let { action ->
            when (action) {
                "START" -> {

                    this.doAsync(task = AttendanceSyncStarter(this))
                    Timber.i("called -> startForegroundService() : starting service.")
                }
                "STOP" -> stopSyncService()
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Receives the result of each upload. A transport failure shows a notice, stops the service
     * and posts a finished notification with an error text. A non-2xx status, a null body or an
     * unsuccessful reply is passed to ResponseWrapper.prepareFailure and returns without advancing
     * currentIndex.
     */
    internal val uploadCallback: Callback<CommonResponse> = object : Callback<CommonResponse> {
        override fun onFailure(call: Call<CommonResponse>, t: Throwable) {
            showFailureNotice(this@AttendanceSyncService, t.localizedMessage)

            stopSyncService()
            showSyncNotification(
                this@AttendanceSyncService,
                0,
                0,
                isFinished = true,
                isError = false,
                errorMessage = "there was a server side error please try again later."
            )
        }

        override fun onResponse(
            call: Call<CommonResponse>,
            response: Response<CommonResponse>
        ) {
            val reply = response.body()
            if (response.isSuccessful.not()) {
                ResponseWrapper.prepareFailure(response.errorBody()?.string() ?: "A server error occurred.")
                return
            }

            if (reply == null) {
                ResponseWrapper.prepareFailure("Data is null.")
                return
            }

            if (reply.isSuccess) {
                // The flag is set on the held object before it is handed to AttendanceUpdater,
                // which runs in the background.
                val successUpdateTask = AttendanceUpdater(currentUploadObject.apply { this.syncedWithServer = true })
                this@AttendanceSyncService.doAsync(task = successUpdateTask)

                // Each remark gets its own RemarksRepository and a background RemarksUpdater task.
                lastSyncRemarksList.forEach { remark ->
                    remark.syncedWithServer = true
                    val remarksRepository = RemarksRepository()
                    val successUpdateRemark = RemarksUpdater(remarksRepository, remark)
                    remarksRepository.doAsync(task = successUpdateRemark)
                }

                ResponseWrapper.prepareSuccess(reply)

                Timber.d("attendance sync complete $currentIndex of ${getUnSyncedAttendance(this@AttendanceSyncService).size} : object: $currentUploadObject")

                // Advancing before the recursive call lets sendRemainingAttendanceToServer either
                // pick the next record or finish.
                currentIndex++
                sendRemainingAttendanceToServer( this@AttendanceSyncService)


            } else ResponseWrapper.prepareFailure(reply.responseMSG)
        }
    }

    private val connectivityReceiver = AttendanceConnectivityReceiver()

    /**
     * Stores every connectivity change under the same key that the upload loop reads before each
     * step.
     */
    private class AttendanceConnectivityReceiver : ConnectivityReceiver() {
        override fun onConnectivityChanged(isConnected: Boolean) {
            LocalSettings().putBoolean("KICTN.key_is_connected_", isConnected)
        }

    }

    /**
     * stopForeground(true) removes the foreground notification, and stopSelf ends the service,
     * which leads to onDestroy unregistering the receiver.
     */
    private fun stopSyncService() {
            stopForeground(true)
            stopSelf()
        Timber.i("called -> stopForegroundService() : stopping service.")

    }

    /**
     * Sends the outcome only within the app under "srv.attd.complete". The values passed here are
     * 0 for all records sent and -2 for offline.
     */
    private fun sendCompletionBroadcast(completeData: Int) {
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcast(
            Intent("srv.attd.complete").apply {
                putExtra(
                    "srv.attd.complete_data",
                    completeData
                )
            })
    }
}
