/*
 * Request for loan details; default targets the signed-in employee on each read.
 */
package np.net.dynamic.hrm.data.remote.params

class LoanDetailParam(var employeeId: Int = 0) {
    companion object {
        val default get() = LoanDetailParam(currentEmployeeId())
    }
}
