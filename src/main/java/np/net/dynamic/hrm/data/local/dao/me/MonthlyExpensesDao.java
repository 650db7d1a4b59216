/*
 * Declares the storage operations on days of the monthly expense claim: single and list forms of
 * insert, delete and update, a lookup by uuid, a read of all days, and the further inserts
 * insertMonthlyExpenses and insertAll.
 */
package np.net.dynamic.hrm.data.local.dao.me;

import java.util.List;

import np.net.dynamic.hrm.data.local.entity.me.MonthlyExpenseData;

/** Implemented by the hand-kept MonthlyExpensesDao_Impl, which AppDatabase hands out. */
public interface MonthlyExpensesDao {
    void delete(MonthlyExpenseData data);

    void delete(List<? extends MonthlyExpenseData> data);

    long insert(MonthlyExpenseData data);

    List<Long> insert(List<? extends MonthlyExpenseData> data);

    void update(MonthlyExpenseData data);

    void update(List<? extends MonthlyExpenseData> data);

    MonthlyExpenseData get(String uuid);

    List<MonthlyExpenseData> getAll();

    long insertMonthlyExpenses(MonthlyExpenseData data);

    List<Long> insertAll(List<MonthlyExpenseData> data);
}
