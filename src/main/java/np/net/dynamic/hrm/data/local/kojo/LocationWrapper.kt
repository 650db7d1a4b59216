package np.net.dynamic.hrm.data.local.kojo

import androidx.databinding.BaseObservable
import app.notification2.PermissionUtils
import com.google.gson.Gson
import np.net.dynamic.hrm.data.local.entity.LocationEntity

/** A location fix with its address, bound to the dashboard. */
class LocationWrapper : BaseObservable() {
    var latitude = 0.0
    var longitude = 0.0
    var locationTimestamp = 0L
    var locationAddress = ""
        set(value) {
            field = value
            // data binding id of locationAddress
            notifyPropertyChanged(19)
        }

    val json: String get() = Gson().toJson(this)

    /** This fix as a row of the signed-in employee's location log. */
    val newLocationEntity: LocationEntity
        get() = LocationEntity(
            employeeId = PermissionUtils.getCurrentUser().employeeId, latitude = latitude, longitude = longitude,
            locationAddress = locationAddress, timestamp = locationTimestamp
        )

    fun replaceData(data: LocationWrapper) {
        latitude = data.latitude
        longitude = data.longitude
        locationTimestamp = data.locationTimestamp
        locationAddress = data.locationAddress
    }

    companion object {
        @JvmStatic
        var lastKnownLocation = LocationWrapper()
    }
}
