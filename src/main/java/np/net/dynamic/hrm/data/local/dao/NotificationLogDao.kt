package np.net.dynamic.hrm.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import np.net.dynamic.hrm.data.local.entity.NotificationLogEntity

/**
 * Room DAO for notification logs cached per employee code; an insert replaces a row with a
 * matching uuid.
 */
@Dao
abstract class NotificationLogDao {
    /** A log fetched again replaces the stored one (same uuid), read flag included. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertAll(logs: List<NotificationLogEntity>)

    /**
     * Drops null entries first, so a list holding only nulls stores nothing.
     */
    fun insert(logs: MutableList<NotificationLogEntity?>) = insertAll(logs.filterNotNull())

    @Query("SELECT * FROM NotificationLogEntity WHERE empCode = :empCode")
    abstract fun retrieve(empCode: String): MutableList<NotificationLogEntity>
}
