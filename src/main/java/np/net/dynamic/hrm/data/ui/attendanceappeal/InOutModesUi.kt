/*
 * Holds one in/out mode and builds key strings by joining constants from CustomAttendanceEntity
 * with its id.
 */
package np.net.dynamic.hrm.data.ui.attendanceappeal

import np.net.dynamic.hrm.data.local.entity.CustomAttendanceEntity

class InOutModesUi(
    var attendanceInOutModeId: Int = 0,
    var name: String = "",
    var duration: Int = 0,
    var perDay: Int = 0,
) {

    /**
     * Getters are recomputed on each read, so changing attendanceInOutModeId changes every key; id
     * 3 gives PREFIX followed by 3.
     */
    val prefix: String get() {
        return "${CustomAttendanceEntity.PREFIX}$attendanceInOutModeId"
    }

    val prefixTotal: String get() {
        return "${CustomAttendanceEntity.PREFIX_TOTAL}$attendanceInOutModeId"
    }

    /**
     * Unlike the other two keys, this one puts a tilde between the constant and the id.
     */
    val prefixUuid: String get() {
        return "${CustomAttendanceEntity.PREF_UUID}~$attendanceInOutModeId"
    }

    /**
     * Yields only name, so any text built from this object shows the mode's name.
     */
    override fun toString(): String {
        return name
    }

}
