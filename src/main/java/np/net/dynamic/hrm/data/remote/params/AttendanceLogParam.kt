package np.net.dynamic.hrm.data.remote.params

/** The employee's attendance log between two moments (0 = no bound). */
class AttendanceLogParam(var employeeId: Int = 0, var fromDate: Long = 0, var toDate: Long = 0) {
    companion object {
        fun getDefault() = AttendanceLogParam(currentEmployeeId())
        fun getDefault(fromDate: Long, toDate: Long) = AttendanceLogParam(currentEmployeeId(), fromDate, toDate)
    }
}
