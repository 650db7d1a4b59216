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

open class LocationWorkManager(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
    private val uploader: LocationRepository by lazy { LocationRepository() }
    /**
     * Starts at -1 so the first advanceToNextLocation() moves to index 0.
     */
    var currentUploadIndex = -1// 0..length -1
    var currentLocation = LocationEntity()
    val locationsToBeUploaded = ArrayList<LocationEntity>()

    override fun doWork(): ListenableWorker.Result {
        // the sync runs in the background; the work is reported as successful right away
        doAsync(task = LocationSyncTask(this))
        return ListenableWorker.Result.success()
    }

    fun advanceToNextLocation() {
        currentUploadIndex++
        if (currentUploadIndex >= locationsToBeUploaded.size) return
        currentLocation = locationsToBeUploaded[currentUploadIndex]
    }

    fun uploadNext() {
        if (currentUploadIndex >= locationsToBeUploaded.size) {
            timber.log.Timber.d("completed uploading %s items.", locationsToBeUploaded.size)
            return
        }
        // The callback receives this worker, not a copy of the index or list.
        uploader.postLocation(currentLocation, true, UploadCallback(this))
    }
}
