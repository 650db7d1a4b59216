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
    fun getPrefix(): String {
        return "-in-out-mode-$attendanceInOutModeId"
    }

    fun getPrefixTotal(): String {
        return "-in-out-mode-total-$attendanceInOutModeId"
    }

    fun getPrefixUuid(): String {
        return "-in-out-mode-last-uuid-~$attendanceInOutModeId"
    }

    /**
     * Views that render items through toString show only the mode name.
     */
    override fun toString(): String {
        return name
    }

}
