package app.repository

import androidx.lifecycle.MutableLiveData
import np.net.dynamic.hrm.data.local.entity.LocationEntity
import org.jetbrains.anko.AnkoAsyncContext

class LocationInsertAction(private val repository: LocationRepository, private val locationLiveData: MutableLiveData<Long>, private val entity: LocationEntity) : (AnkoAsyncContext<LocationRepository>) -> Unit {
    override fun invoke(receiver: AnkoAsyncContext<LocationRepository>) {
        // Posts the row id returned by insert. Because this runs off the main thread, postValue is
        // used rather than setValue.
        locationLiveData.postValue(repository.locationDao.insert(entity))
    }
}
