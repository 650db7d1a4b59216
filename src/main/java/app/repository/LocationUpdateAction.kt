package app.repository

import np.net.dynamic.hrm.data.local.entity.LocationEntity
import org.jetbrains.anko.AnkoAsyncContext

class LocationUpdateAction(private val repository: LocationRepository, private val entity: LocationEntity) : (AnkoAsyncContext<LocationRepository>) -> Unit {
    override fun invoke(receiver: AnkoAsyncContext<LocationRepository>) {
        repository.locationDao.update(entity)
    }
}
