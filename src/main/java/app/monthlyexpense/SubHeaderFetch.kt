package app.monthlyexpense

import android.util.SparseArray
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import np.net.dynamic.hrm.data.remote.monthlyexpensesclaim.ExpensesGroupColl

class SubHeaderFetch(private val fragHolder: MonthlyExpensesFragment) :
    suspend (CoroutineScope) -> SparseArray<ExpensesGroupColl> {
    override suspend fun invoke(scope: CoroutineScope): SparseArray<ExpensesGroupColl> = with(fragHolder) {
        val viewModel = categoryViewModel
        // the loader resumes the continuation with the loaded sub headers
        suspendCoroutine { continuation ->
            CoroutineScope(Dispatchers.IO).launch(block = SubHeaderLoader(continuation, viewModel))
        }
    }
}
