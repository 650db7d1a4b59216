/*
 * Server reply to sending monthly expenses: only an optional message.
 */
package np.net.dynamic.hrm.data.remote.monthlyexpensesclaim

class PutMonthlyExpensesResponse(var responseMsg: String? = null)
