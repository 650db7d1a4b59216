/*
 * Mutable holder pairing a date number and day name with header and sub-header lists, both empty
 * by default.
 */
package np.net.dynamic.hrm.data.ui

import java.util.ArrayList

data class MonthlyExpensesClaimModel(
    var date: Int = 0,
    var day: String = "",
    var headerList: ArrayList<String> = ArrayList(),
    var subHeaderList: ArrayList<String> = ArrayList(),
)
