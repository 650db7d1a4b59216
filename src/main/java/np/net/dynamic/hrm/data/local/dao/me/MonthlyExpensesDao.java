package np.net.dynamic.hrm.data.local.dao.me;

import java.util.List;

import np.net.dynamic.hrm.data.local.entity.me.MonthlyExpenseData;

/** Implemented by the hand-kept MonthlyExpensesDao_Impl, which AppDatabase hands out. */
public interface MonthlyExpensesDao {
    void delete(MonthlyExpenseData user);

    void delete(List<? extends MonthlyExpenseData> user);

    long insert(MonthlyExpenseData user);

    List<Long> insert(List<? extends MonthlyExpenseData> user);

    void update(MonthlyExpenseData user);

    void update(List<? extends MonthlyExpenseData> user);

    MonthlyExpenseData get(String uuid);

    List<MonthlyExpenseData> getAll();

    long insertMonthlyExpenses(MonthlyExpenseData data);

    List<Long> insertAll(List<MonthlyExpenseData> me);
}
