package app.hrm.client.core.worker

import app.repository.LocationRepository
import np.net.dynamic.hrm.data.remote.ResponseWrapper
import np.net.dynamic.hrm.data.remote.response.EmployeePostGPSResponse
import np.net.dynamic.hrm.test.LocationWorkManager
import timber.log.Timber

/** Goes on to the next point once the server has answered for the current one. */
class UploadCallback(private val worker: LocationWorkManager) : LocationRepository.LocationCallback {
    override fun onResult(responseWrapper: ResponseWrapper<EmployeePostGPSResponse>) {
        Timber.d("location %s uploaded : %s", worker.currentUploadIndex, responseWrapper.wasSuccessful())
        if (!responseWrapper.wasSuccessful()) worker.uploadFailed = true
        worker.advanceToNextLocation()
        worker.uploadNext()
    }
}
