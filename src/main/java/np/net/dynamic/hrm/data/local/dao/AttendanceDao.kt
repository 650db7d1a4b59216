package np.net.dynamic.hrm.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import np.net.dynamic.hrm.data.local.entity.Attendance

@Dao
interface AttendanceDao {
    @Insert
    fun insert(attendance: Attendance): Long

    @Update
    fun update(attendance: Attendance)

    /** The employee's punches from the given moment on. */
    @Query("SELECT * FROM Attendance WHERE employeeId = :employeeId AND timestamp >= :date")
    fun query(date: Long, employeeId: Long): List<Attendance>

    @Query("SELECT * FROM Attendance WHERE employeeId = :employeeId ORDER BY timestamp DESC")
    fun getAll(employeeId: Int): List<Attendance>

    @Query("SELECT * FROM Attendance WHERE employeeId = :employeeId AND syncedWithServer = 0")
    fun getAllUnSynced(employeeId: Long): List<Attendance>
}
