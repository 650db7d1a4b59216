/*
 * Room row for one logged location fix of an employee, with a synced flag and a sync timestamp.
 */
package np.net.dynamic.hrm.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class LocationEntity(
    @PrimaryKey(autoGenerate = true) var id: Long = 0,
    var employeeId: Int = 0,
    var latitude: Double = 0.0,
    var longitude: Double = 0.0,
    var locationAddress: String = "",
    var timestamp: Long = 0,
    var synced: Boolean = false,
    var syncTimestamp: Long = 0
)
