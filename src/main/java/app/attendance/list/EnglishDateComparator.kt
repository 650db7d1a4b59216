/*
 * Sorts log rows newest first by passing englishDate to compareValues in swapped order; a
 * non-ServerAttendanceUiKojo element throws ClassCastException.
 */
package app.attendance.list

import np.net.dynamic.hrm.data.local.kojo.ServerAttendanceUiKojo
import java.util.Comparator

// Orders entries by English date, descending.
internal class EnglishDateComparator<T> : Comparator<T> {
    public override fun compare(left: T, right: T): Int {
        return compareValues(
            (right as ServerAttendanceUiKojo).englishDate,
            (left as ServerAttendanceUiKojo).englishDate)
    }

}
