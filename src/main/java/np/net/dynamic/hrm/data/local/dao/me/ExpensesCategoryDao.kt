/*
 * Room DAO for expense categories of the monthly claim: server ExpensesCategoryColl items are
 * turned into MonthlyExpenseSubHeading rows and written with REPLACE.
 */
package np.net.dynamic.hrm.data.local.dao.me

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import np.net.dynamic.hrm.data.local.entity.me.MonthlyExpenseSubHeading
import np.net.dynamic.hrm.data.remote.monthlyexpensesclaim.ExpensesCategoryColl

@Dao
abstract class ExpensesCategoryDao {
    @Query("SELECT * FROM MonthlyExpenseSubHeading")
    abstract fun all(): List<MonthlyExpenseSubHeading>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(categories: List<MonthlyExpenseSubHeading>): List<Long>

    /** Stores the server's expense categories, replacing those with the same id. */
    fun insertCategory(categories: List<ExpensesCategoryColl>) = insert(categories.map {
        MonthlyExpenseSubHeading().apply {
            // expenseCategoryId becomes the primary key, so it decides which stored row a category
            // overwrites; expensesGroupId ties the category to its group.
            shCategoryId = it.expenseCategoryId; shSno = it.sNo; shName = it.name; shCanEdit = it.canEdit
            fkHeadingId = it.expensesGroupId; shRate = it.rate
        }
    })
}
