package app.hrm.client.core.worker

import app.notification2.PermissionUtils
import app.repository.LocationRepository
import np.net.dynamic.hrm.test.LocationWorkManager
import org.jetbrains.anko.AnkoAsyncContext

/** Loads the signed-in employee's unsynced points into the worker and starts uploading them one by one. */
class LocationSyncTask(private val worker: LocationWorkManager) : (AnkoAsyncContext<LocationWorkManager>) -> Unit {
    override fun invoke(receiver: AnkoAsyncContext<LocationWorkManager>) {
        worker.locationsToBeUploaded.addAll(LocationRepository().locationDao.getAllUnSynced(PermissionUtils.getCurrentUser().employeeId))
        worker.advanceToNextLocation()
        worker.uploadNext()
    }
}
