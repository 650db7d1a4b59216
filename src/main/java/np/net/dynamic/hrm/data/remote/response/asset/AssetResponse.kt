/*
 * Carries one asset request with its approval outcome; it shows by product name, and a missing
 * product shows as an empty string.
 */
package np.net.dynamic.hrm.data.remote.response.asset

import np.net.dynamic.hrm.data.local.kojo.BaseModel

/** An asset request of the employee; requestDate is "yyyy-MM-dd'T'HH:mm:ss". */
class AssetResponse(
    var product: String? = null,
    var remarks: String? = null,
    var status: String? = null,
    var approvedBy: String? = null,
    var approvedRemarks: String? = null,
    var isApproved: Boolean = false,
    var requestDate: String = ""
) : BaseModel {
    override val value: String get() = product ?: ""
}
