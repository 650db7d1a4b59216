/*
 * Each item names the employee, the category and group ids, rate and amount, the day by uuid and
 * date, and the day's locations and remarks.
 */
package np.net.dynamic.hrm.data.remote.monthlyexpensesclaim

/** One claimed category of one day. */
class PutMonthlyExpensesParam {
    var passKey = ""
    var empId = 0
    var isFinal = false
    var categoryId = 0
    var groupId = 0
    var rate = 0.0
    var amount = 0.0
    var uuid = ""
    var forDate = 0L
    var inLocation: String? = null
    var outLocation: String? = null
    var nightStayLocation: String? = null
    var remarks: String? = null
}
