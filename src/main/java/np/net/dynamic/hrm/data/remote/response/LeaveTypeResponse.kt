/*
 * Carries one leave type the server lists, by id, name and code.
 */
package np.net.dynamic.hrm.data.remote.response

class LeaveTypeResponse(var leaveId: Int = 0, var name: String = "", var code: String = "")
