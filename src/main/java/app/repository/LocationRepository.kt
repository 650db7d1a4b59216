package app.repository

import androidx.lifecycle.MutableLiveData
import app.tracking.LocalSettings
import app.notification2.DateConverter
import com.google.gson.Gson
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import np.net.dynamic.hrm.data.local.dao.LocationDao
import np.net.dynamic.hrm.data.local.entity.LocationEntity
import np.net.dynamic.hrm.data.local.kojo.LocationWrapper
import np.net.dynamic.hrm.data.remote.LoginResponse
import np.net.dynamic.hrm.data.remote.ResponseWrapper
import np.net.dynamic.hrm.data.remote.params.EmployeePostGPSParams
import np.net.dynamic.hrm.data.remote.response.EmployeePostGPSResponse
import np.net.dynamic.hrm.network.ApiEndpoints
import org.jetbrains.anko.doAsync
import timber.log.Timber

class LocationRepository {

    private val dao by lazy(LocationDaoFactory)
    private val apiEndpoints: ApiEndpoints by lazy(ApiEndpointsFactory)
    val locationDao: LocationDao get() = dao

    val locations = MutableLiveData<List<LocationEntity>>()

    /**
     * The result goes to the returned LiveData. When useCallback is true it goes only to callback
     * instead, and nothing is delivered if callback is null.
     */
    fun postLocation(locationEntity: LocationEntity, useCallback: Boolean = false, callback: LocationCallback? = null): MutableLiveData<ResponseWrapper<EmployeePostGPSResponse>> {
        val liveData = MutableLiveData<ResponseWrapper<EmployeePostGPSResponse>>()
        // The local insert is queued and not awaited, so the network post below may finish first.
        doAsync {
            // Inserts unless a row with this entity's id is already stored.
            if (locationDao.selectById(locationEntity.id)?.id == locationEntity.id) {
                Timber.d("%s already exists in database.", locationEntity)
            } else {
                locationDao.insert(locationEntity)
            }
        }
        val params = EmployeePostGPSParams.from(locationEntity)
        apiEndpoints.PostGPS(params).enqueue(PostGpsCallback(useCallback, callback, liveData, locationEntity))
        return liveData
    }

    fun logLocation(locationWrapper: LocationWrapper) {
        // Without a stored login model, nothing is logged.
        val loginModel = Gson().fromJson(LocalSettings().getString(LoginResponse.KEY), LoginResponse::class.java) ?: return

        val current = DateConverter.currentTimeMillis()

        // Hour and minute come from the device locale's clock. For example, 14:05 gives hour 14
        // and minute 5.
        val hour = SimpleDateFormat("HH", Locale.ENGLISH).format(Date(current)).toInt()
        val minute = SimpleDateFormat("mm", Locale.ENGLISH).format(Date(current)).toInt()

        // The accepted window runs from 09:00 to 19:00 inclusive. A time of 19:01 or later, or
        // earlier than 09:00, is rejected.
        val legalTime = if (hour in 9..19) {
            if (hour == 19 && minute > 0) {
                Timber.d("do not log this location.")
                false
            } else true
        } else {
            Timber.d("should not log location.")
            false
        }

        if (!legalTime) {
            Timber.d("time is not office hour.")
            return
        }

        doAsync {
            // Saving is skipped whenever wereValuesInsertedWithinLast30Min returns true for this
            // employee.
            if (locationDao.wereValuesInsertedWithinLast30Min(loginModel.employeeId)) {
                Timber.d("there were values inserted in last 30 minutes.")
            } else {
                Timber.d("saving this location %s", locationWrapper)
                val newLocationEntity = locationWrapper.newLocationEntity
                val insertedId = MutableLiveData<Long>()
                // The insert runs as a further background task, which posts its row id into
                // insertedId.
                this@LocationRepository.doAsync(task = LocationInsertAction(this@LocationRepository, insertedId, newLocationEntity))
            }
        }
    }

    /**
     * Receives the post result when postLocation is called with useCallback true.
     */
    interface LocationCallback {
        fun onResult(responseWrapper: ResponseWrapper<EmployeePostGPSResponse>)
    }
}
