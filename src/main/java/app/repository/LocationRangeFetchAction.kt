package app.repository

import org.jetbrains.anko.AnkoAsyncContext
import timber.log.Timber

/**
 * start and end are passed unchanged to getRange, and the result replaces the previous value of
 * locations.
 */
class LocationRangeFetchAction(private val repository: LocationRepository, private val start: Long, private val end: Long) : (AnkoAsyncContext<LocationRepository>) -> Unit {
    override fun invoke(receiver: AnkoAsyncContext<LocationRepository>) {
        val items = repository.locationDao.getRange(start, end)
        repository.locations.postValue(items)
        Timber.d("getOnlyToday($start, $end) -> total fetched items : %s", items.size)
    }
}
