/*
 * Uploads unsynced leave requests to the server one at a time, using the same chained pattern as
 * the attendance service. A "START" command sets the shared running flag and runs LeaveSyncStarter
 * in the background. sendRemainingLeavesToServer then checks completion and connectivity, updates
 * the progress notification and runs LeaveUploadTask for the request at currentIndex.
 * uploadLeaveRequest fills requestBody and filePart on the service for that upload. Every
 * unsuccessful outcome in uploadCallback goes through onFailure, which stops the service. A
 * success saves the request as synced, advances currentIndex and starts the next step. The chain
 * ends with a local broadcast and stopSyncService, which clears running.
 */
package np.net.dynamic.hrm.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

import app.notification2.DateConverter.Timestamps
import app.notification2.NotificationHelper
import app.hrm.common.core.notification2.SyncNotificationBuilder
import app.repository.LeaveRequestRepository
import app.repository.LeaveRequestSyncUpdater
import app.hrm.common.core.sync.LeaveFailureNotice
import app.hrm.common.core.sync.LeaveSyncStarter
import app.hrm.common.core.sync.LeaveUploadTask
import app.network.ConnectivityReceiver
import app.tracking.LocalSettings

import timber.log.Timber

import java.io.File

import np.net.dynamic.hrm.data.local.entity.LeaveRequest
import np.net.dynamic.hrm.data.remote.ResponseWrapper
import np.net.dynamic.hrm.data.remote.params.LeaveRequestParam
import np.net.dynamic.hrm.data.remote.response.CommonResponse
import np.net.dynamic.hrm.ui.dashboard.DashboardActivity

import com.google.gson.Gson

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import okhttp3.RequestBody
import okhttp3.MediaType
import okhttp3.MultipartBody

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.runOnUiThread

class LeaveSyncService : Service() {
    companion object {
        /**
         * Lives in the companion, so one flag per process is readable without an instance. It is
         * true from a "START" command until stopSyncService runs.
         */
        var running: Boolean = false
        /**
         * Serialises LeaveRequestParam as the JSON request body. A file part named "file01" is
         * only built when syncTimestamp is 0; otherwise filePart is null.
         */
        fun uploadLeaveRequest(service: LeaveSyncService, leaveRequest: LeaveRequest) {
            // For example, a documentPath of "docs/leave.pdf" with syncTimestamp 0 gives a form
            // part named "file01" with the file name "leave.pdf". A request with a nonzero
            // syncTimestamp sends only the JSON body.
            val documentPath = leaveRequest.documentPath
            val paramsToUse = LeaveRequestParam.from(leaveRequest)
            // The JSON body is built by Gson from the LeaveRequestParam mapped from the request,
            // and it is rebuilt on every call.
            service.requestBody = RequestBody.create(MediaType.parse("application/json"), Gson().toJson(paramsToUse))

            // The document is only attached on the first upload attempt.
            service.filePart = null
            if (leaveRequest.syncTimestamp == 0L) {
                val documentFile = File(documentPath)
                // Only the file name is checked here, and it decides whether a part is built.
                service.filePart = if (documentFile.name.isNotBlank()) {
                    val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), documentFile)
                    MultipartBody.Part.createFormData("file01", documentFile.name, requestFile)
                } else {
                    null
                }
            }


        }

        fun showFailureNotice(service: LeaveSyncService, message: String) {
            // Runs LeaveFailureNotice on the main thread, because onFailure can be reached from a
            // network callback thread.
            service.runOnUiThread(LeaveFailureNotice(message))
        }

        /**
         * The body is built from currentIndex and the list size. For example, index 0 of 4 shows
         * "uploading 1 of 4". A finished call shows errorMessage instead, and only unfinished
         * notifications are ongoing and silent.
         */
        fun showSyncNotification(
            service: LeaveSyncService,
            progress: Int,
            max: Int,
            isFinished: Boolean = false,
            isError: Boolean = false,
            errorMessage: String = "Leave sync complete."
        ) {
            val tapTargetIntent = DashboardActivity::class
            val title = "Syncing Leave(s)"
            val body = when (isFinished) {
                true -> errorMessage
                false -> {
                    val uploadingText = "uploading"
                    val uploadingObject = "${service.currentIndex + 1}"
                    val totalText = "of"
                    val totalObject = "${service.listOfUnSyncedLeaves.size}"
                    "$uploadingText $uploadingObject $totalText $totalObject"
                }
            }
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
         * Picks the next step after each successful upload. Completion is checked before
         * connectivity, so an empty list finishes with broadcast 0 and a "Leave sync complete."
         * notification even when offline.
         */
        fun sendRemainingLeavesToServer(service: LeaveSyncService) {
            Timber.d("first line of sendRemainingLeaveToServer() ")

            when {
                service.currentIndex >= service.listOfUnSyncedLeaves.size -> {
                    service.sendCompletionBroadcast(0)
                    Timber.d("leave sync has been complete.")
                    showSyncNotification(
                        service,
                        progress = service.currentIndex,
                        max = service.listOfUnSyncedLeaves.size,
                        isFinished = true,
                        isError = false
                    )
                    service.stopSyncService()
                }
                // The flag is written by LeaveConnectivityReceiver. When it reads false, the chain
                // stops with broadcast -2 and no upload is attempted.
                LocalSettings().getBoolean("KICTN.key_is_connected_").not() -> {
                    Timber.d("no internet; stopping service.")
                    showSyncNotification(
                        service,
                        0,
                        0,
                        isFinished = true,
                        isError = false,
                        errorMessage = "Could not sync leave there is no internet."
                    )
                    service.sendCompletionBroadcast(-2)
                    service.stopSyncService()
                }
                else -> {
                    Timber.d("there are still left ${service.currentIndex} of ${service.listOfUnSyncedLeaves.size} ")
                    showSyncNotification(
                        service,
                        progress = service.currentIndex,
                        max = service.listOfUnSyncedLeaves.size,
                        isFinished = false,
                        isError = false
                    )
                    // This index is in range, because the first branch has already caught
                    // currentIndex at or beyond the list size.
                    val mObject = service.listOfUnSyncedLeaves[service.currentIndex]
                    // Stored first, because uploadCallback saves this request as synced once the
                    // reply succeeds.
                    service.currentUploadObject = mObject
                    Timber.d("${mObject}")
                    service.doAsync(
                        task =
                        LeaveUploadTask(service, mObject)
                    )
                }


            }
        }

        fun getUnSyncedLeaves(service: LeaveSyncService): List<LeaveRequest> {
            return service.listOfUnSyncedLeaves
        }
    }

    private val notification by lazy { NotificationHelper.NotificationBuilder(applicationContext) }

    // Timestamp taken on first access.
    val lazyTimeValue: Lazy<Long> = lazy { Timestamps.now() }
    /**
     * Must be assigned before sendRemainingLeavesToServer or showSyncNotification reads its size.
     */
    lateinit var listOfUnSyncedLeaves: List<LeaveRequest>
    /**
     * Index of the next request to upload. It is advanced only after a successful reply.
     */
    var currentIndex: Int = 0

    var filePart: MultipartBody.Part? = null
    var requestBody: RequestBody? = null

    override fun onBind(intent: Intent?): IBinder {
        throw UnsupportedOperationException("Not Yet Implemented")
    }

    override fun onCreate() {
        super.onCreate()

        Timber.i("service started to sync leave data with server.")
        // Paired with the unregistration in onDestroy, which limits connectivity tracking to the
        // service's lifetime.
        ConnectivityReceiver.registerForService(this, connectivityReceiver)
    }

    override fun onDestroy() {
        super.onDestroy()

        unregisterReceiver(connectivityReceiver)
    }

    /**
     * running is set before the background starter is queued, so other code sees the sync as
     * active right away. "STOP" ends it, and unknown actions are ignored.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.action?.let { action ->
            when (action) {
                "START" -> {
                    running = true
                    this.doAsync(task = LeaveSyncStarter(this))
                    Timber.i("called -> startForegroundService() : starting service.")
                }
                "STOP" -> stopSyncService()
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Holds the request being uploaded. It is written before each task and read when the reply
     * arrives.
     */
    lateinit var currentUploadObject: LeaveRequest

    /**
     * A non-2xx reply, a null body or an unsuccessful reply is handled as a failure: the sync
     * stops without advancing currentIndex or queuing another upload.
     */
    internal val uploadCallback: Callback<CommonResponse> = object : Callback<CommonResponse> {
        override fun onFailure(call: Call<CommonResponse>, t: Throwable) {
            // Falls back to the throwable's string form when it has no localized message.
            showFailureNotice(this@LeaveSyncService, t.localizedMessage ?: "$t")
            Timber.d("there was an error :: " + t.localizedMessage)

            stopSyncService()
            showSyncNotification(
                this@LeaveSyncService,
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
                // Wraps the error body, or a fixed text if there is none, in an Exception so that
                // it takes the same stop-and-notify path as a network failure.
                onFailure(call, Exception(response.errorBody()?.string() ?: "A server error occurred."))
                return
            }

            if (reply == null) {
                onFailure(call, Exception("Data is null."))
                return
            }

            if (reply.isSuccess) {
                val leaveRequestRepository = LeaveRequestRepository()
                // Saves the uploaded request through LeaveRequestSyncUpdater on the repository's
                // background executor.
                val successUpdateTask = LeaveRequestSyncUpdater(leaveRequestRepository, currentUploadObject, true)
                leaveRequestRepository.doAsync(task = successUpdateTask)
                ResponseWrapper.prepareSuccess(reply)

                Timber.d("leave sync complete $currentIndex of ${getUnSyncedLeaves(this@LeaveSyncService).size} : object: $currentUploadObject")

                // Moving past the saved request before recursing lets the next call either upload
                // the following request or finish.
                currentIndex++
                sendRemainingLeavesToServer( this@LeaveSyncService)


            } else onFailure(call, Exception(reply.responseMSG))
        }
    }


    private val connectivityReceiver = LeaveConnectivityReceiver()

    /**
     * Writes each connectivity change to the key that sendRemainingLeavesToServer checks before
     * every upload.
     */
    private class LeaveConnectivityReceiver : ConnectivityReceiver() {
        override fun onConnectivityChanged(isConnected: Boolean) {
            LocalSettings().putBoolean("KICTN.key_is_connected_", isConnected)
        }

    }

    /**
     * Clears running after stopping, so the flag stays true until the stop has been requested.
     */
    private fun stopSyncService() {
            stopForeground(true)
            stopSelf()
            running = false
        Timber.i("called -> stopForegroundService() : stopping service.")


    }

    /**
     * Broadcasts the outcome under "srv.leave.complete"; the values sent here are 0 for all leaves
     * sent and -2 for offline.
     */
    private fun sendCompletionBroadcast(completeData: Int) {
        // The extra uses the key "srv.attd.complete_data", the same key the attendance service
        // uses, so a listener reads the value the same way for both actions.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcast(
            Intent("srv.leave.complete").apply {
                putExtra(
                    "srv.attd.complete_data",
                    completeData
                )
            })
    }
}
