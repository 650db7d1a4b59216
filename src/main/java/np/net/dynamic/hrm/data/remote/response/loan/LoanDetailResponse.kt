/*
 * Carries one loan with its terms and its instalment schedule, shown by its date.
 */
package np.net.dynamic.hrm.data.remote.response.loan

import np.net.dynamic.hrm.data.local.kojo.BaseModel

class LoanDetailResponse(
    var date: String = "",
    var effectiveDate: String = "",
    var EMIAmount: Double = 0.0,
    var principal: Double = 0.0,
    var interestRate: Double = 0.0,
    var loanPeriod: Int = 0,
    var emiDetails: List<EMIDetail> = emptyList()
) : BaseModel {
    override val value: String get() = date
    /**
     * Copies the schedule into a new ArrayList on each read, for callers that need that concrete
     * type.
     */
    val emiDetailsAsArrayList get() = ArrayList(emiDetails)
}
