/*
 * Carries the server's message after a leave decision; the message may be null.
 */
package np.net.dynamic.hrm.data.remote.response.leave

class PutLeaveApprovalResponse(var responseMSG: String? = null)
