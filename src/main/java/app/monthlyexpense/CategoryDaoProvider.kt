/*
 * Supplies the category DAO from the shared app database, and being a function object it can serve
 * directly as a lazy initializer.
 */
package app.monthlyexpense

import np.net.dynamic.hrm.data.local.AppDatabase
import np.net.dynamic.hrm.data.local.dao.me.ExpensesCategoryDao

internal object CategoryDaoProvider : () -> ExpensesCategoryDao {
    override fun invoke(): ExpensesCategoryDao {
        return AppDatabase.getDatabase().expensesCategoryDao()
    }

}
