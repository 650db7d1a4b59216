package app.repository

import app.tracking.LocalSettings
import com.google.gson.Gson
import np.net.dynamic.hrm.data.remote.LoginResponse
import org.jetbrains.anko.AnkoAsyncContext
import timber.log.Timber

class UnsyncedLocationFetchAction(private val repository: LocationRepository) : (AnkoAsyncContext<LocationRepository>) -> Unit {
    override fun invoke(receiver: AnkoAsyncContext<LocationRepository>) {
        // Without a stored login model nothing is posted, so locations keeps its previous value.
        // Only this employee's unsynced rows are fetched.
        Gson().fromJson(LocalSettings().getString(LoginResponse.KEY), LoginResponse::class.java)?.let { loginModel ->
            val items = repository.locationDao.getAllUnSynced(loginModel.employeeId)
            repository.locations.postValue(items)
            Timber.d("getUnSynced() -> total fetched items : %s", items.size)
        }
    }
}
