/*
 * Mutable holder for one attendance appeal list entry, with employee details, punch, log and
 * approval times in paired string forms, and reason and approval outcome fields.
 */
package np.net.dynamic.hrm.data.ui.attendanceappeallist

/**
 * As a plain class, not a data class, equals compares identity; all defaults allow a no-argument
 * constructor, and responseMSG and userName start as a bare Any object.
 */
class AttendanceAppealItemUi(
    var approvedByUser: String = "",
    var approvedDateTimeAD: String = "",
    var approvedDateTimeBS: String = "",
    var approvedRemarks: String = "",
    var approvedType: String = "",
    var branch: String = "",
    var contactNo: String = "",
    var department: String = "",
    var designation: String = "",
    var emailId: String = "",
    var employeeCode: String = "",
    var inOutMode: String = "",
    var isSuccess: Boolean = false,
    var location: String = "",
    var logDateTimeAD: String = "",
    var logDateTimeBS: String = "",
    var name: String = "",
    var punchDateTimeAD: String = "",
    var punchDateTimeBS: String = "",
    var reason: String = "",
    var responseMSG: Any = Any(),
    var sNo: Int = 0,
    var userId: Int = 0,
    var userName: Any = Any(),
)
