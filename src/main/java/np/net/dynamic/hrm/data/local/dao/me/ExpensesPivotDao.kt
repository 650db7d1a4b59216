/*
 * Room DAO for the per-category amounts of the monthly claim, read per user or per day and user,
 * written in batches.
 */
package np.net.dynamic.hrm.data.local.dao.me

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import np.net.dynamic.hrm.data.local.entity.me.MonthlyExpensePivot

@Dao
interface ExpensesPivotDao {
    @Query("SELECT * FROM MonthlyExpensePivot WHERE userId = :employeeId")
    fun getAll(employeeId: Int): List<MonthlyExpensePivot>

    @Query("SELECT * FROM MonthlyExpensePivot WHERE dataIdentifier = :uuid AND userId = :userId")
    fun get(uuid: String, userId: Int): List<MonthlyExpensePivot>

    /**
     * No conflict strategy is given, so Room's default aborts on a clashing primary key; an id of
     * 0 is left for Room to generate.
     */
    @Insert
    fun insert(pivots: ArrayList<MonthlyExpensePivot>): List<Long>

    @Update
    fun update(pivots: List<MonthlyExpensePivot>)
}
