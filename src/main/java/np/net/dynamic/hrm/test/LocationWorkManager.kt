/*
 * Runs as a WorkManager worker that uploads a list of location points one at a time and reports
 * success or asks for a retry. doWork blocks its worker thread twice: first it waits for
 * LocationSyncTask, run through doAsync with this worker, and then it waits on the latch.
 * advanceToNextLocation moves the index and the current point. uploadNext either posts the current
 * point with an UploadCallback bound to this worker, or releases the latch once the index is past
 * the end. uploadFailed picks the Result.
 */
package np.net.dynamic.hrm.test

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import org.jetbrains.anko.doAsync
import app.repository.LocationRepository
import app.hrm.client.core.worker.LocationSyncTask
import app.hrm.client.core.worker.UploadCallback
import np.net.dynamic.hrm.data.local.entity.LocationEntity
import java.util.concurrent.CountDownLatch

open class LocationWorkManager(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
    private val uploader: LocationRepository by lazy { LocationRepository() }
    /**
     * The index starts at -1 so the first advanceToNextLocation lands on 0. With 3 points, the
     * fourth advance makes it 3, and uploadNext then releases the latch.
     */
    var currentUploadIndex = -1// 0..length -1
    var currentLocation = LocationEntity()
    val locationsToBeUploaded = ArrayList<LocationEntity>()
    /** Released once every point has had the server's answer; a failed point asks for a retry. */
    val uploaded = CountDownLatch(1)
    var uploadFailed = false

    override fun doWork(): ListenableWorker.Result {
        // the sync runs in the background; the work ends when the last upload has been answered
        doAsync(task = LocationSyncTask(this)).get()
        uploaded.await()
        return if (uploadFailed) ListenableWorker.Result.retry() else ListenableWorker.Result.success()
    }

    /**
     * Releasing the latch here lets a stopped worker's doWork leave await instead of blocking.
     */
    override fun onStopped() = uploaded.countDown()

    fun advanceToNextLocation() {
        currentUploadIndex++
        if (currentUploadIndex >= locationsToBeUploaded.size) return
        currentLocation = locationsToBeUploaded[currentUploadIndex]
    }

    fun uploadNext() {
        if (currentUploadIndex >= locationsToBeUploaded.size) {
            timber.log.Timber.d("completed uploading %s items.", locationsToBeUploaded.size)
            uploaded.countDown()
            return
        }
        uploader.postLocation(currentLocation, true, UploadCallback(this))
    }
}
