package app.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import np.net.dynamic.hrm.data.local.kojo.LocationWrapper

/** The device's latest fix (App) with its address once ReverseGeoCodeService has resolved it. */
class LocationViewModel : ViewModel() {
    fun locationData(): LiveData<LocationWrapper> = location

    companion object {
        @JvmField
        val location = MutableLiveData<LocationWrapper>()
    }
}
