/*
 * Room row for one remark tied to a punch through attendanceUuid, with a location and a synced
 * flag.
 */
package np.net.dynamic.hrm.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import np.net.dynamic.hrm.data.local.kojo.BaseModel
import np.net.dynamic.hrm.data.local.kojo.LocationWrapper

@Entity
class Remarks(
    var remarksText: String = "",
    var attendanceUuid: String = "",
    var latitude: Double = 0.0,
    var longitude: Double = 0.0,
    var locationAddress: String = "",
    var syncedWithServer: Boolean = false,
    @PrimaryKey(autoGenerate = true) var id: Int = 0
) : BaseModel {
    /**
     * The remark text serves as the model's value.
     */
    override val value: String get() = remarksText

    companion object {
        /** An empty remark at the last known location. */
        @JvmStatic
        fun getDefault() = LocationWrapper.lastKnownLocation.let {
            // Copies the shared lastKnownLocation at call time; the new remark has empty text and
            // an empty attendanceUuid.
            Remarks(latitude = it.latitude, longitude = it.longitude, locationAddress = it.locationAddress)
        }
    }
}
