package np.net.dynamic.hrm.data.remote.params

/** Marks the employee's notifications with these autoIds read. */
class NotificationReadParam(var employeeId: Int = 0, var autoIds: List<Int> = emptyList())
