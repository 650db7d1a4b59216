package np.net.dynamic.hrm.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.UUID

/**
 * Each new instance gets a fresh random uuid unless one is passed in.
 */
@Entity
data class CustomAttendanceEntity(
    @PrimaryKey(autoGenerate = true)
    var caId: Int = 0,
    var caType: Int = 0,
    var caInOutId: Int = 0,
    var caTimestamp: Long = 0L,
    var caLocation: String = "",
    var caLoggedInUser: Int = 0,
    var caLatitude: Double = 0.0,
    var caLongitude: Double = 0.0,
    var caRemarks: String = "",
    var isSynced: Boolean = false,
    var uuid: String = UUID.randomUUID().toString()
) {


    companion object {
        const val PREFIX = "-in-out-mode-"
        const val PREFIX_TOTAL = "-in-out-mode-total-"
        /**
         * Built at compile time from PREFIX, so it reads "-in-out-mode-last-uuid-", and changing
         * PREFIX changes it too.
         */
        const val PREF_UUID = "${PREFIX}last-uuid-"
        const val TYPE_IN = 1
        const val TYPE_OUT = 2
    }
}
