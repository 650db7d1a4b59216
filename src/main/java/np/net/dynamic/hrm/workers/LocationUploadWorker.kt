package np.net.dynamic.hrm.workers

import android.content.Context
import androidx.work.WorkerParameters
import np.net.dynamic.hrm.test.LocationWorkManager

/** The hourly upload of the unsynced points; it uploads them as the 15-minute worker does. */
class LocationUploadWorker(context: Context, workerParams: WorkerParameters) : LocationWorkManager(context, workerParams)
