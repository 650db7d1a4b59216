/*
 * Turns each ResourceState of the statement list into changes on the fragment's views. An Error
 * hides the list, clears the adapter and shows the empty message, while a Success shows the list
 * and loads its data. Both branches stop the refresh spinner, and any other state leaves the views
 * untouched.
 */
package app.statement

import android.view.View
import androidx.lifecycle.Observer
import app.BaseViewModel
import np.net.dynamic.hrm.data.remote.response.AccountStatementResponse

class StatementObserver(private val owner: StatementFragment) : Observer<BaseViewModel.ResourceState<List<AccountStatementResponse>>> {

    override fun onChanged(state: BaseViewModel.ResourceState<List<AccountStatementResponse>>) {
        when (state) {
            is BaseViewModel.ResourceState.Error -> {
                owner.swipeRefresh.isRefreshing = false
                owner.accountStatementList.visibility = View.GONE
                owner.noDataFound.visibility = View.VISIBLE
                owner.accountStatementAdapter.clear()
                owner.showError(state.message)
                owner.showMessage("0 statement(s)")
            }
            is BaseViewModel.ResourceState.Success -> {
                owner.swipeRefresh.isRefreshing = false
                owner.accountStatementList.visibility = View.VISIBLE
                owner.noDataFound.visibility = View.GONE
                state.data?.let {
                    owner.accountStatementAdapter.setItems(it)
                    // Subtracts one for the header position, so 6 items give "5 statement(s)";
                    // null data skips this and leaves the previous items shown.
                    owner.showMessage("${owner.accountStatementAdapter.items.size - 1} statement(s)")
                }
            }
        }//when finish
    }
}
