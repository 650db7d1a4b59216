package np.net.dynamic.hrm.data.remote.response

import np.net.dynamic.hrm.data.local.kojo.BaseModel

/** An employee of the signed-in supervisor. */
class EmployeeResponse(var employeeId: Int = 0, var empCode: String = "", var name: String = "") : BaseModel {
    override val value: String get() = name
}
