/*
 * Holds the category DAO, which is fetched from the database only on first access.
 */
package app.monthlyexpense

import np.net.dynamic.hrm.data.local.dao.me.ExpensesCategoryDao

class ExpensesCategoryRepo {
    val categoryDao: Lazy<ExpensesCategoryDao> = lazy(CategoryDaoProvider)
}
