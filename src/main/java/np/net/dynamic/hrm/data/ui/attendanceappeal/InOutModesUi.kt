package np.net.dynamic.hrm.data.ui.attendanceappeal

class InOutModesUi(
    var attendanceInOutModeId: Int = 0,
    var name: String = "",
    var duration: Int = 0,
    var perDay: Int = 0,
) {

    /**
     * Key suffix per mode id, e.g. id 3 gives "-in-out-mode-3".
     */
    val prefix: String get() {
        return "-in-out-mode-$attendanceInOutModeId"
    }

    val prefixTotal: String get() {
        return "-in-out-mode-total-$attendanceInOutModeId"
    }

    val prefixUuid: String get() {
        return "-in-out-mode-last-uuid-~$attendanceInOutModeId"
    }

    /**
     * Views that render items through toString show only the mode name.
     */
    override fun toString(): String {
        return name
    }

}
