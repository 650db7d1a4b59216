package app.repository

import androidx.lifecycle.MutableLiveData
import app.notification2.DateConverter
import np.net.dynamic.hrm.data.local.entity.LocationEntity
import np.net.dynamic.hrm.data.remote.ResponseWrapper
import np.net.dynamic.hrm.data.remote.response.EmployeePostGPSResponse
import org.jetbrains.anko.doAsync
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

/**
 * Each call yields one result. It goes to callback when useCallback is true and to liveData
 * otherwise, never to both.
 */
class PostGpsCallback(
        private val useCallback: Boolean,
        private val callback: LocationRepository.LocationCallback?,
        private val liveData: MutableLiveData<ResponseWrapper<EmployeePostGPSResponse>>,
        private val locationEntity: LocationEntity
) : Callback<EmployeePostGPSResponse> {
    override fun onFailure(call: Call<EmployeePostGPSResponse>, t: Throwable) {
        // toString turns a null localizedMessage into the text "null".
        var responseWrapper: ResponseWrapper<EmployeePostGPSResponse> = ResponseWrapper.prepareFailure(t.localizedMessage.toString())
        if (useCallback) {
            callback?.onResult(responseWrapper)
        } else {
            liveData.postValue(responseWrapper)
        }

    }

    override fun onResponse(call: Call<EmployeePostGPSResponse>, response: Response<EmployeePostGPSResponse>) {
        // The body is read before the status check, but it is used only in the success branch.
        val gpsResponse = response.body()
        Timber.d("response received  :: %s", gpsResponse)
        if (!response.isSuccessful) {
            // Produces text such as "HTTP CODE : 500".
            var responseWrapper: ResponseWrapper<EmployeePostGPSResponse> = ResponseWrapper.prepareFailure("HTTP CODE : ${response.code()}")
            if (useCallback) {
                callback?.onResult(responseWrapper)
            } else {
                liveData.postValue(responseWrapper)
            }
        } else {
            gpsResponse?.let {
                // The sync fields are set on the caller's entity instance before the update is
                // queued on a new repository.
                locationEntity.synced = true
                locationEntity.syncTimestamp = DateConverter.currentTimeMillis()
                val repository = LocationRepository()
                repository.doAsync(task = LocationUpdateAction(repository, locationEntity))
                Timber.d("updating sync status of : %s", locationEntity)
                var responseWrapper: ResponseWrapper<EmployeePostGPSResponse> = ResponseWrapper.prepareSuccess(gpsResponse)
                if (useCallback) {
                    callback?.onResult(responseWrapper)
                } else {
                    liveData.postValue(responseWrapper)
                }
            } ?: run {
                var responseWrapper: ResponseWrapper<EmployeePostGPSResponse> = ResponseWrapper.prepareFailure("Error.")
                if (useCallback) {
                    callback?.onResult(responseWrapper)
                } else {
                    liveData.postValue(responseWrapper)
                }
            }

        }
    }

}
