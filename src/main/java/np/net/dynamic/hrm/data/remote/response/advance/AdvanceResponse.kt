package np.net.dynamic.hrm.data.remote.response.advance

import np.net.dynamic.hrm.data.local.kojo.BaseModel

/** An advance paid to the employee and its instalments. */
class AdvanceResponse(
    var date: String = "",
    var amount: Double = 0.0,
    var purpose: String = "",
    var emiDetails: ArrayList<EMIDetail> = ArrayList()
) : BaseModel {
    override val value: String get() = purpose
}
