package np.net.dynamic.hrm.data.local.dao

import np.net.dynamic.hrm.data.local.entity.CustomAttendanceEntity

/** Implemented by the hand-kept CustomAttendanceDao_Impl, which AppDatabase hands out. */
interface CustomAttendanceDao {
    fun insert(customAttendance: CustomAttendanceEntity)
    fun insert(customAttendance: List<CustomAttendanceEntity>)
    fun update(customAttendance: CustomAttendanceEntity)
    fun one(): CustomAttendanceEntity?
    fun all(loggedInUser: Int): List<CustomAttendanceEntity>
}
