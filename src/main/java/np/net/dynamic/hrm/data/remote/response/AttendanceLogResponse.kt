package np.net.dynamic.hrm.data.remote.response

/** One day of the server's attendance log; times are "yyyy-MM-dd'T'HH:mm:ss". */
class AttendanceLogResponse(
    var attendance: String = "",
    var dateAD: String = "",
    var dateBS: String = "",
    var inLocation: String? = null,
    var outLocation: String? = null,
    var inTime: String? = null,
    var outTime: String? = null,
    var remarks: String? = null
)
