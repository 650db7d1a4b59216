/*
 * Room DAO for leave types stored on the device, read whole or one at a time and written one
 * entity per call.
 */
package np.net.dynamic.hrm.data.local.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import np.net.dynamic.hrm.data.local.entity.LeaveTypeEntity

@Dao
interface LeaveTypeDao {
    @Query("SELECT * FROM LeaveTypeEntity")
    fun getAll(): List<LeaveTypeEntity>

    @Query("SELECT * FROM LeaveTypeEntity WHERE leaveId = :leaveId")
    fun get(leaveId: Int): LeaveTypeEntity?

    @Insert
    fun insert(entity: LeaveTypeEntity): Long

    @Update
    fun update(entity: LeaveTypeEntity)

    @Delete
    fun delete(entity: LeaveTypeEntity)
}
