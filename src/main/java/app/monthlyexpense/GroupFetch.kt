/*
 * Turns the group load into a suspending call: the caller waits while GroupLoader runs on the IO
 * dispatcher and resumes it with the groups keyed by group id.
 */
package app.monthlyexpense

import android.util.SparseArray
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import np.net.dynamic.hrm.data.remote.monthlyexpensesclaim.ExpensesGroupColl

class GroupFetch(private val fragment: MonthlyExpensesFragment) :
    suspend (CoroutineScope) -> SparseArray<ExpensesGroupColl> {
    override suspend fun invoke(scope: CoroutineScope): SparseArray<ExpensesGroupColl> = with(fragment) {
        // Read before switching threads.
        val viewModel = categoryViewModel
        // the loader resumes the continuation with the loaded groups
        suspendCoroutine { continuation ->
            CoroutineScope(Dispatchers.IO).launch(block = GroupLoader(continuation, viewModel))
        }
    }
}
