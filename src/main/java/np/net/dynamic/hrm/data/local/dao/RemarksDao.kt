/*
 * Room DAO for attendance remarks, looked up by the uuid of their punch, either all of them or
 * only those not yet synced.
 */
package np.net.dynamic.hrm.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import np.net.dynamic.hrm.data.local.entity.Remarks

@Dao
interface RemarksDao {
    @Insert
    fun insert(remarks: Remarks): Long

    @Update
    fun update(remarks: Remarks)

    @Query("SELECT * FROM Remarks WHERE attendanceUuid = :uuid")
    fun getAll(uuid: String): List<Remarks>

    @Query("SELECT * FROM Remarks WHERE attendanceUuid = :uuid AND syncedWithServer = 0")
    fun getAllUnSynced(uuid: String): List<Remarks>
}
