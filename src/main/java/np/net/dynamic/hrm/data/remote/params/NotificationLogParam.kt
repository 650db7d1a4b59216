/*
 * Request body for an employee's notification log, sent with a passKey.
 */
package np.net.dynamic.hrm.data.remote.params

class NotificationLogParam(var employeeId: Int = 0, var passKey: String = "")
