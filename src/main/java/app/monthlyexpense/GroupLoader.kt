package app.monthlyexpense

import android.util.SparseArray
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import np.net.dynamic.hrm.data.remote.monthlyexpensesclaim.ExpensesGroupColl

/** Loads the expense groups and resumes the waiting GroupFetch with them. */
class GroupLoader(
    private val continuation: Continuation<SparseArray<ExpensesGroupColl>>,
    private val viewModel: CategoryViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = continuation.resume(viewModel.loadHeadings())
}
