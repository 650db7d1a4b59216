/*
 * Room DAO for expense groups of the monthly claim: server ExpensesGroupColl items become
 * MonthlyExpenseHeading rows written with REPLACE, and all can be read back.
 */
package np.net.dynamic.hrm.data.local.dao.me

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import np.net.dynamic.hrm.data.local.entity.me.MonthlyExpenseHeading
import np.net.dynamic.hrm.data.remote.monthlyexpensesclaim.ExpensesGroupColl

@Dao
abstract class ExpensesGroupDao {
    @Query("SELECT * FROM MonthlyExpenseHeading")
    abstract fun all(): List<MonthlyExpenseHeading>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(headings: List<MonthlyExpenseHeading>): List<Long>

    /** Stores the server's expense groups, replacing those with the same id. */
    fun insertGroup(groups: List<ExpensesGroupColl>) = insert(groups.map {
        // expensesGroupId becomes the primary key hExpensesGroupId, the same id categories store
        // in fkHeadingId.
        MonthlyExpenseHeading().apply { hExpensesGroupId = it.expensesGroupId; hName = it.name; hNoOfCategory = it.noOfCategory; hSno = it.sNo }
    })
}
