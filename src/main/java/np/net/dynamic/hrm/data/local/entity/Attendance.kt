/*
 * Room row for one attendance punch, stored with its uuid, image path, time, type, place and sync
 * flag, plus English and Nepali display strings of its time.
 */
package np.net.dynamic.hrm.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import app.calendar.NepaliDate
import app.notification2.PermissionUtils
import app.notification2.Utils
import np.net.dynamic.hrm.data.local.kojo.BaseModel
import np.net.dynamic.hrm.data.local.kojo.LocationWrapper
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.UUID

/** One punch; attendanceType 1 is a check in, 2 a check out. */
@Entity
class Attendance(
    @PrimaryKey(autoGenerate = true) var attendanceId: Int = 0,
    var attendanceUuid: String = "",
    var attendanceImage: String = "",
    var timestamp: Long = 0,
    var attendanceType: Int = 0,
    var attendanceLocationAddress: String = "",
    var latitude: Double = 0.0,
    var longitude: Double = 0.0,
    var employeeId: Long = 0,
    var syncedWithServer: Boolean = false,
    var remarks: String? = null
) : BaseModel {
    /**
     * The uuid, not the row id, is the model's value, so it is set from creation on, before Room
     * assigns attendanceId.
     */
    override val value: String get() = attendanceUuid

    /**
     * Formats with a 12-hour clock and English month names in the device's time zone, building a
     * new formatter on each read.
     */
    val readableTime: String get() = SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH).format(timestamp)

    /**
     * Converts the Gregorian day of the timestamp to its Nepali date with a localized month name,
     * then appends the same 12-hour time as readableTime.
     */
    val readableNepaliTime: String
        get() = NepaliDate(Calendar.getInstance().apply { timeInMillis = timestamp }).toNepaliDate().formatWithLocalizedMonth() +
            SimpleDateFormat(", hh:mm a", Locale.ENGLISH).format(timestamp)

    companion object {
        /** A punch of the signed-in employee now, at the last known location: a check in until one was made. */
        @JvmStatic
        fun create(imagePath: String): Attendance {
            val user = PermissionUtils.getCurrentUser()
            val location = LocationWrapper.lastKnownLocation
            // A status of 0 gives type 1 and any other status type 2; the location fields are
            // copied from lastKnownLocation, which holds zeros and an empty address until
            // something replaces it.
            return Attendance(
                attendanceUuid = UUID.randomUUID().toString(),
                attendanceImage = imagePath,
                timestamp = Utils.Date.now(),
                attendanceType = if (user.attendanceStatus == 0) 1 else 2,
                attendanceLocationAddress = location.locationAddress,
                latitude = location.latitude,
                longitude = location.longitude,
                employeeId = user.employeeId.toLong()
            )
        }
    }
}
