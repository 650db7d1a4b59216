/*
 * Carries one approval type the server offers, by id and name.
 */
package np.net.dynamic.hrm.data.remote.response.leave

class ApprovalType(var approvalTypeId: Int = 0, var name: String = "")
