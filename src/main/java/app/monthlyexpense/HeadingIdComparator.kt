/*
 * Orders expense headings by group id, or sub-headings by their parent heading id, with the mode
 * constant choosing which type both arguments are cast to.
 */
package app.monthlyexpense

import np.net.dynamic.hrm.data.local.entity.me.MonthlyExpenseHeading
import np.net.dynamic.hrm.data.local.entity.me.MonthlyExpenseSubHeading

internal const val EXPENSES_GROUP_ID_COMPARATOR = 0
internal const val EXPENSES_CATEGORY_ID_COMPARATOR = 1

/**
 * Mode and element type must agree, or the cast throws ClassCastException; an unknown mode throws
 * IllegalArgumentException.
 */
internal class HeadingIdComparator<T>(private val mode: Int) : Comparator<T> {
    override fun compare(p1: T, p2: T): Int {
        return when (mode) {
            EXPENSES_GROUP_ID_COMPARATOR -> {
                val p1One = p1 as MonthlyExpenseHeading
                val p2One = p2 as MonthlyExpenseHeading
                p1One.getHExpensesGroupId().compareTo(p2One.getHExpensesGroupId())
            }
            EXPENSES_CATEGORY_ID_COMPARATOR -> {
                val p1Two = p1 as MonthlyExpenseSubHeading
                val p2Two = p2 as MonthlyExpenseSubHeading
                // Sorting by parent heading id places the categories of each group next to one
                // another.
                p1Two.fkHeadingId.compareTo(p2Two.fkHeadingId)
            }
            else -> throw IllegalArgumentException("unknown mode")
        }
    }
}
