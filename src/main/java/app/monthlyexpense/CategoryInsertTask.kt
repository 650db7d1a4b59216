/*
 * Inserts a batch of categories through the repository's lazily resolved DAO and posts the DAO's
 * insert result to the given live data.
 */
package app.monthlyexpense

import androidx.lifecycle.MutableLiveData
import np.net.dynamic.hrm.data.remote.monthlyexpensesclaim.ExpensesCategoryColl

suspend fun insertCategories(
    repo: ExpensesCategoryRepo,
    liveData: MutableLiveData<Any?>,
    categories: List<ExpensesCategoryColl>
) {

    liveData.postValue(repo.categoryDao.value.insertCategory(categories))
}
