/*
 * Request for the last punch; default builds one for the signed-in employee on each read.
 */
package np.net.dynamic.hrm.data.remote.params

class LastPunchParam(var employeeId: Int = 0) {
    companion object {
        val default get() = LastPunchParam(currentEmployeeId())
    }
}
