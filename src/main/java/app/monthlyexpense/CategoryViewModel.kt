package app.monthlyexpense

import android.util.SparseArray
import androidx.lifecycle.MutableLiveData
import app.BaseViewModel
import np.net.dynamic.hrm.data.local.AppDatabase
import np.net.dynamic.hrm.data.local.entity.me.MonthlyExpenseSubHeading
import np.net.dynamic.hrm.data.remote.monthlyexpensesclaim.ExpensesCategoryColl
import np.net.dynamic.hrm.data.remote.monthlyexpensesclaim.ExpensesGroupColl
import np.net.dynamic.hrm.data.remote.monthlyexpensesclaim.MonthlyExpensesClaimParam
import retrofit2.Call

/** The expense groups and categories: fetched from the server into Room, then read from Room. */
class CategoryViewModel : BaseViewModel() {
    private val repo = ExpensesCategoryRepo()
    private lateinit var param: MonthlyExpensesClaimParam
    /** The row ids of the last stored categories. */
    val insertedCategories = MutableLiveData<Any?>()
    /** Every stored category, by category id. */
    val subHeadings = SparseArray<MonthlyExpenseSubHeading>()

    /** Takes the signed-in employee for the requests of loadHeadings and loadSubHeadings. */
    fun prepareParam() {
        param = MonthlyExpensesClaimParam.getDefault()
    }

    /** Without an answer from the server the stored lists stay as they are. */
    private fun <T> fetch(call: Call<List<T>>) = runCatching { call.execute().body() }.getOrNull()

    /** The server's expense groups, stored in Room. */
    suspend fun loadHeadings() = SparseArray<ExpensesGroupColl>().also { groups ->
        fetch(apiEndpoints().getExpensesGroups(param))?.let { list ->
            AppDatabase.getDatabase().expensesGroupDao().insertGroup(list)
            list.forEach { groups.put(it.expensesGroupId, it) }
        }
    }

    /** The server's expense categories, stored in Room; subHeadings then holds every stored one. */
    suspend fun loadSubHeadings() = SparseArray<ExpensesCategoryColl>().also { categories ->
        fetch(apiEndpoints().getExpensesCategories(param))?.let { list ->
            insertCategories(repo, insertedCategories, list)
            list.forEach { categories.put(it.expenseCategoryId, it) }
        }
        repo.categoryDao.value.all().forEach { subHeadings.put(it.shCategoryId, it) }
    }
}
