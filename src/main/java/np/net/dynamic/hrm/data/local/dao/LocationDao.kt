/*
 * Room DAO for the employee location log; besides plain reads and writes it returns rows in a time
 * range, an employee's unsynced rows, and whether that employee logged anything in the past half
 * hour.
 */
package np.net.dynamic.hrm.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import app.notification2.DateConverter
import np.net.dynamic.hrm.data.local.entity.LocationEntity
import java.util.concurrent.TimeUnit

@Dao
abstract class LocationDao {
    @Insert
    abstract fun insert(location: LocationEntity): Long

    @Update
    abstract fun update(location: LocationEntity)

    @Query("SELECT * FROM LocationEntity WHERE id = :id")
    abstract fun selectById(id: Long): LocationEntity?

    @Query("SELECT * FROM LocationEntity")
    abstract fun getAll(): List<LocationEntity>

    /**
     * SQL BETWEEN includes both ends.
     */
    @Query("SELECT * FROM LocationEntity WHERE timestamp BETWEEN :start AND :end")
    abstract fun getRange(start: Long, end: Long): List<LocationEntity>

    @Query("SELECT * FROM LocationEntity WHERE employeeId = :employeeId AND synced = 0")
    abstract fun getAllUnSynced(employeeId: Int): List<LocationEntity>

    /**
     * Counts only rows strictly later than since, so a row stamped exactly at since is left out.
     */
    @Query("SELECT COUNT(*) FROM LocationEntity WHERE employeeId = :employeeId AND timestamp > :since")
    abstract fun countSince(employeeId: Int, since: Long): Int

    /**
     * If currentTimeMillis gives 10,000,000, since is 10,000,000 − 1,800,000 = 8,200,000, and any
     * of the employee's rows stamped above that makes this true.
     */
    fun wereValuesInsertedWithinLast30Min(employeeId: Int) =
        countSince(employeeId, DateConverter.currentTimeMillis() - TimeUnit.MINUTES.toMillis(30)) > 0
}
