package app.attendance.list

import np.net.dynamic.hrm.data.local.kojo.ServerAttendanceUiKojo
import java.util.Comparator

// Orders entries by English date, descending.
internal class EnglishDateComparator<T> : Comparator<T> {
    /**
     * Both arguments are cast, so an element that is not a ServerAttendanceUiKojo throws
     * ClassCastException.
     */
    public override fun compare(leftSign: T, rightLazy: T): Int {
        return compareValues(
            (rightLazy as ServerAttendanceUiKojo).englishDate,
            (leftSign as ServerAttendanceUiKojo).englishDate)
    }

}
