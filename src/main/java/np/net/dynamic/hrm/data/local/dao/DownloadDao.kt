/*
 * Room DAO for download records in table_download_details, written one row at a time and read back
 * whole.
 */
package np.net.dynamic.hrm.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import np.net.dynamic.hrm.data.local.entity.DownloadEntity

@Dao
interface DownloadDao {
    @Insert
    fun insert(entity: DownloadEntity): Long

    @Update
    fun update(entity: DownloadEntity)

    @Query("SELECT * FROM table_download_details")
    fun all(): List<DownloadEntity>

    /**
     * Deletes every row with that fileName at once.
     */
    @Query("DELETE FROM table_download_details WHERE fileName = :fileName")
    fun deleteFile(fileName: String)
}
