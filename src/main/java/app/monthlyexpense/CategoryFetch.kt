/*
 * Turns the category load into a suspending call: the caller is suspended while CategoryLoader
 * runs on the IO dispatcher and resumes it with the categories keyed by id.
 */
package app.monthlyexpense

import android.util.SparseArray
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import np.net.dynamic.hrm.data.remote.monthlyexpensesclaim.ExpensesCategoryColl

class CategoryFetch(private val fragment: MonthlyExpensesFragment) :
    suspend (CoroutineScope) -> SparseArray<ExpensesCategoryColl> {
    override suspend fun invoke(scope: CoroutineScope): SparseArray<ExpensesCategoryColl> = with(fragment) {
        // Read on the caller's thread before the switch to IO.
        val viewModel = categoryViewModel
        // the loader resumes the continuation with the loaded headers
        suspendCoroutine { continuation ->
            CoroutineScope(Dispatchers.IO).launch(block = CategoryLoader(continuation, viewModel))
        }
    }
}
