/*
 * Mutable holder for an attendance row, defaulting to empty strings and zero.
 */
package np.net.dynamic.hrm.data.ui

data class CustomAttendanceRvUi(
    var inDetails: String = "",
    var outDetails: String = "",
    var remarks: String = "",
    var timestamp: Long =
        0L,
)
