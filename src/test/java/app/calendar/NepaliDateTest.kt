/*
 * Checks NepaliDate's AD-to-BS and BS-to-AD conversions at fixed dates, at the turn of several BS
 * years, and for every day over twenty years. The last test converts each day both ways and checks
 * that BS days follow on without gaps or jumps.
 */
package app.calendar

import java.util.Calendar
import java.util.GregorianCalendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class NepaliDateTest {
    /**
     * Formats the BS date as year-month-day with no padding; 14 April 2013 gives "2070-1-1".
     */
    private fun bs(y: Int, m: Int, d: Int) = NepaliDate(y, m, d).toNepaliDate().let { "${it.year}-${it.month}-${it.day}" }

    /**
     * Adds 1 because Calendar.MONTH counts from 0, so April prints as 4.
     */
    private fun ad(c: Calendar) = "${c.get(Calendar.YEAR)}-${c.get(Calendar.MONTH) + 1}-${c.get(Calendar.DAY_OF_MONTH)}"

    @Test
    fun adToBsAtKnownDatesAndBoundaries() {
        assertEquals("2070-1-1", bs(2013, 4, 14))
        // 13 April 2018 is the last day of BS 2074 and the next day starts 2075, as the next
        // assert checks.
        assertEquals("2074-12-30", bs(2018, 4, 13))
        assertEquals("2075-1-1", bs(2018, 4, 14))
        assertEquals("2077-1-1", bs(2020, 4, 13))
        assertEquals("2080-12-30", bs(2024, 4, 12))
        assertEquals("2081-1-1", bs(2024, 4, 13))
        assertEquals("2081-3-15", bs(2024, 6, 29))
        assertEquals("2081-10-1", bs(2025, 1, 14))
        assertEquals("2082-1-1", bs(2025, 4, 14))
        assertEquals("2082-6-6", bs(2025, 9, 22))
        assertEquals("1 Magh, 2081", NepaliDate(2025, 1, 14).toNepaliDate().formatWithLocalizedMonth())
    }

    @Test
    fun bsToAdAtKnownDates() {
        assertEquals("2018-4-14", ad(NepaliDate.toEnglishDate(2075, 1, 1)))
        assertEquals("2025-1-14", ad(NepaliDate.toEnglishDate(2081, 10, 1)))
        assertEquals("2025-4-13", ad(NepaliDate.toEnglishDate(2081, 12, 31)))
    }

    @Test
    fun everyDayRoundTripsAndStaysInsideItsMonth() {
        // Starts at 14 April 2013, which is BS 2070-1-1, and runs until the first day of 2033 has
        // been checked.
        val day = GregorianCalendar(2013, Calendar.APRIL, 14)
        var previous = NepaliDate(day).toNepaliDate()
        while (day.get(Calendar.YEAR) < 2033) {
            day.add(Calendar.DAY_OF_MONTH, 1)
            val b = NepaliDate(day).toNepaliDate()
            assertEquals(ad(day), ad(NepaliDate.toEnglishDate(b.year, b.month, b.day)))
            // Either the day number grows by one, or the date is day 1 of the month after; % 12 +
            // 1 wraps month 12 to 1.
            val next = b.day == previous.day + 1 || (b.day == 1 && (b.month == previous.month % 12 + 1))
            assertTrue("${previous.year}-${previous.month}-${previous.day} -> ${b.year}-${b.month}-${b.day}", next)
            previous = b
        }
    }
}
