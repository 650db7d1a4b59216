/*
 * Room DAO for leave requests kept on the device: rows are inserted and updated whole, marked
 * synced by uuid, and removed in bulk by leave type or document type id.
 */
package np.net.dynamic.hrm.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import np.net.dynamic.hrm.data.local.entity.LeaveRequest

@Dao
interface LeaveRequestDao {
    @Insert
    fun insert(request: LeaveRequest): Long

    @Update
    fun update(request: LeaveRequest)

    @get:Query("SELECT * FROM LeaveRequest")
    val all: List<LeaveRequest>

    /**
     * Keyed on uuid, not the row id; an unknown uuid changes no row.
     */
    @Query("UPDATE LeaveRequest SET isSyncedWithServer = 1 WHERE uuid = :uuid")
    fun markSyncedWithServer(uuid: String)

    @Query("DELETE FROM LeaveRequest WHERE leaveTypeId = :leaveTypeId")
    fun deleteByLeaveTypeId(leaveTypeId: Int)

    @Query("DELETE FROM LeaveRequest WHERE documentTypeId = :documentTypeId")
    fun deleteByDocumentTypeId(documentTypeId: Int)
}
