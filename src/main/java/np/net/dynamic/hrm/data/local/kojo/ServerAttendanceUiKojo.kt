/*
 * Holds a day's status, dates in both calendars, in and out locations, times and timestamps, plus
 * remarks; its value is the English date.
 */
package np.net.dynamic.hrm.data.local.kojo

/** One day of the server's attendance log. */
class ServerAttendanceUiKojo : BaseModel {
    var attendanceStatus = ""
    var englishDate = ""
    var nepaliDate = ""
    var locationIn = ""
    var locationOut = ""
    var timeIn = ""
    var timeOut = ""
    var remarks: String? = null
    var timestampIn = 0L
    var timestampOut = 0L

    override val value: String get() = englishDate
}
