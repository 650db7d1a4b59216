package app.repository

import org.jetbrains.anko.AnkoAsyncContext
import timber.log.Timber

class LocationFetchAllAction(private val repository: LocationRepository) : (AnkoAsyncContext<LocationRepository>) -> Unit {
    /**
     * Runs on a background thread. postValue replaces whatever locations last held.
     */
    override fun invoke(receiver: AnkoAsyncContext<LocationRepository>) {
        val items = repository.locationDao.getAll()
        repository.locations.postValue(items)
        Timber.d("getAll() -> total fetched items : %s", items.size)
    }
}
