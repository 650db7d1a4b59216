/*
 * The waiting call gets whatever map loadSubHeadings returns, empty when the server gave no list.
 */
package app.monthlyexpense

import android.util.SparseArray
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import np.net.dynamic.hrm.data.remote.monthlyexpensesclaim.ExpensesCategoryColl

/** Loads the expense categories and resumes the waiting CategoryFetch with them. */
class CategoryLoader(
    private val continuation: Continuation<SparseArray<ExpensesCategoryColl>>,
    private val viewModel: CategoryViewModel
) : suspend (CoroutineScope) -> Unit {
    /**
     * The continuation is resumed once, after the fetch and the Room reads finish.
     */
    override suspend fun invoke(scope: CoroutineScope) = continuation.resume(viewModel.loadSubHeadings())
}
