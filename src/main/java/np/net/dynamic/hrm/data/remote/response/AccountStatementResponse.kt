/*
 * Carries one account statement line as the server sends it; every field, the debit and credit
 * amounts included, is nullable text.
 */
package np.net.dynamic.hrm.data.remote.response

import np.net.dynamic.hrm.data.local.kojo.BaseModel

/** One line of the employee's account statement. */
class AccountStatementResponse(
    var voucherNo: String? = null,
    var readableDate: String? = null,
    var dateBS: String? = null,
    var voucherName: String? = null,
    var narration: String? = null,
    var refNo: String? = null,
    var chequeNo: String? = null,
    var chequeRemarks: String? = null,
    var drAmount: String? = null,
    var crAmount: String? = null
) : BaseModel {
    /**
     * A missing voucher number shows as an empty string, never null.
     */
    override val value: String get() = voucherNo ?: ""
}
