/*
 * Converts between AD and BS dates by counting days from one fixed anchor day. toNepaliDate walks
 * month lengths forward from BS 2070 month 1 day 1, and toEnglishDate adds them back up into a day
 * count. Day numbers come from UTC midnights divided by a day's milliseconds, so time zones and
 * daylight saving do not shift them. Both directions only cover the years that MONTH_DAYS lists.
 */
package app.calendar

import app.notification2.DateConverter
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.TimeZone

/**
 * A date as year, month (1-12) and day: an AD date when the app builds one, a Bikram Sambat (BS)
 * date when [toNepaliDate] returns one.
 */
class NepaliDate(val year: Int, val month: Int, val day: Int) {
    /**
     * Calendar months are 0-based, so 1 is added to keep month in 1-12.
     */
    constructor(calendar: Calendar) :
        this(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH))

    /** Converts this AD date to BS. */
    fun toNepaliDate(): NepaliDate {
        // Days since the anchor; for example, AD 2013-05-20 gives 36.
        var days = (epochDay(year, month, day) - ANCHOR).toInt()
        require(days >= 0) { "$year-$month-$day is before BS $FIRST_YEAR" }
        var y = 0
        var m = 0
        // Takes away whole months until the rest fits in the current month. With 36 days, month
        // one (31) leaves 5, which fits in month two, so the result is BS 2070-02-06. Dates after
        // the table's last year run past MONTH_DAYS and throw.
        while (days >= MONTH_DAYS[y][m]) {
            days -= MONTH_DAYS[y][m]
            if (++m == 12) { m = 0; y++ }
        }
        return NepaliDate(FIRST_YEAR + y, m + 1, days + 1)
    }

    fun formatWithLocalizedMonth() = "$day ${DateConverter.bsMonthNames[month]}, $year"

    companion object {
        private const val FIRST_YEAR = 2070
        private const val DAY = 86_400_000L
        private val UTC = TimeZone.getTimeZone("UTC")
        /** BS 2070-01-01 is AD 2013-04-14. */
        private val ANCHOR = epochDay(2013, 4, 14)
        /** Days of Baisakh..Chaitra for BS 2070-2090. */
        private val MONTH_DAYS = arrayOf(
            intArrayOf(31, 31, 31, 32, 31, 31, 29, 30, 30, 29, 30, 30),
            intArrayOf(31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30),
            intArrayOf(31, 32, 31, 32, 31, 30, 30, 29, 30, 29, 30, 30),
            intArrayOf(31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 31),
            intArrayOf(31, 31, 31, 32, 31, 31, 30, 29, 30, 29, 30, 30),
            intArrayOf(31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30),
            intArrayOf(31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 30),
            intArrayOf(31, 32, 31, 32, 31, 30, 30, 30, 29, 30, 29, 31),
            intArrayOf(31, 31, 31, 32, 31, 31, 30, 29, 30, 29, 30, 30),
            intArrayOf(31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30),
            intArrayOf(31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 30),
            intArrayOf(31, 32, 31, 32, 31, 30, 30, 30, 29, 30, 29, 31),
            intArrayOf(31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30),
            intArrayOf(31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30),
            intArrayOf(31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 31),
            intArrayOf(30, 32, 31, 32, 31, 30, 30, 30, 29, 30, 29, 31),
            intArrayOf(31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30),
            intArrayOf(31, 31, 32, 32, 31, 30, 30, 29, 30, 29, 30, 30),
            intArrayOf(31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 31),
            intArrayOf(30, 32, 31, 32, 31, 30, 30, 30, 29, 30, 29, 31),
            intArrayOf(31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30)
        )

        /**
         * clear() drops the time fields, so the value is midnight UTC and the division comes out
         * exact.
         */
        private fun epochDay(y: Int, m: Int, d: Int) =
            GregorianCalendar(UTC).apply { clear(); set(y, m - 1, d) }.timeInMillis / DAY

        /** The AD date (local midnight) of the BS date [year]-[month]-[day]. */
        @JvmStatic
        fun toEnglishDate(year: Int, month: Int, day: Int): Calendar {
            // Starts from the anchor plus the day of the month. For BS 2070-02-06 that adds 5,
            // then 31 for month one, giving anchor + 36, which is AD 2013-05-20.
            var days = ANCHOR + day - 1
            // Adds the length of each whole BS year before year.
            for (y in 0 until year - FIRST_YEAR) days += MONTH_DAYS[y].sum()
            for (m in 0 until month - 1) days += MONTH_DAYS[year - FIRST_YEAR][m]
            val utc = GregorianCalendar(UTC).apply { timeInMillis = days * DAY }
            // Copies the UTC date fields into a calendar in the device's zone, so the result is
            // local midnight of that date rather than UTC midnight.
            return GregorianCalendar(utc.get(Calendar.YEAR), utc.get(Calendar.MONTH), utc.get(Calendar.DAY_OF_MONTH))
        }
    }
}
