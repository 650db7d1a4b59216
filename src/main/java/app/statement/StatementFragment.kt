/*
 * Shows the account statement list with pull-to-refresh. onViewCreated finds the views and wires
 * up the RecyclerView, adapter, spacing decoration and refresh listener. onActivityCreated, which
 * runs after it, shows the loading state and subscribes a single lazily built StatementObserver to
 * the ViewModel's statements. The observer then writes back into the public swipeRefresh,
 * accountStatementList, noDataFound and adapter fields, so those must be assigned before any
 * result arrives.
 */
package app.statement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.BaseRecyclerAdapter
import app.base.BaseFragment
import app.bootstrap.SpacingDecoration
import np.net.dynamic.hrm.asianBiscuits.R
import np.net.dynamic.hrm.data.remote.response.AccountStatementResponse

class StatementFragment: BaseFragment() {

    /**
     * Lazy, so one StatementObserver exists per fragment and the same instance is passed to every
     * observe call.
     */
    private val statementObserver = lazy<StatementObserver> { StatementObserver(this@StatementFragment) }
    lateinit var accountStatementAdapter: AccountStatementAdapter
    private lateinit var viewModel: StatementViewModel
    lateinit var swipeRefresh: SwipeRefreshLayout
    lateinit var accountStatementList: RecyclerView
    lateinit var noDataFound: TextView

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this).get(StatementViewModel::class.java)
        // Relies on onViewCreated having already assigned swipeRefresh, accountStatementList and
        // noDataFound; calling it earlier throws UninitializedPropertyAccessException.
        showLoading()
        // Observed with viewLifecycleOwner, so results stop being delivered once the view is
        // destroyed.
        viewModel.getAccountStatements().observe(viewLifecycleOwner, statementObserver.value)
    }

    override fun clearState() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.account_statement_fragment, container, false)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        accountStatementList = view.findViewById(R.id.recycler_view)
        // Set the accountStatementAdapter
        with(accountStatementList) {
            layoutManager = LinearLayoutManager(this@StatementFragment.context)
            setHasFixedSize(true)
            accountStatementAdapter = AccountStatementAdapter()
            accountStatementAdapter.itemCallback = StatementItemListener()
            setAdapter(accountStatementAdapter)
            //add spacing decorator
            addItemDecoration(SpacingDecoration(
                R.layout.item_account_statement_header_row,
                0,
                true,
                HeaderSpacingListener()))
        }
        swipeRefresh = view.findViewById(R.id.swipe_refresh)
        swipeRefresh.setOnRefreshListener(object:SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                reloadStatements()
                // Registers the same observer on the LiveData returned now; if that is the
                // LiveData already observed with this owner, the call adds nothing new.
                viewModel.getAccountStatements().observe(viewLifecycleOwner, statementObserver.value)
            }
        })
        noDataFound = view.findViewById(R.id.no_data)
    }

    private fun showLoading(){
        swipeRefresh.isRefreshing = true
        // The list and the empty message stay hidden until StatementObserver decides which one to
        // show.
        accountStatementList.visibility = View.GONE
        noDataFound.visibility = View.GONE
    }

    private fun reloadStatements(){
        showLoading()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Account statement item click listener
     */
    class StatementItemListener : BaseRecyclerAdapter.ItemCallback {
        override fun onItemClick(model: Any, position: Int) {
            model as AccountStatementResponse
        }
    }

    /**
     * Header spacing listener
     */
    private class HeaderSpacingListener : SpacingDecoration.Provider{
        /**
         * No position is treated as a header, and the decoration gets an empty header text for
         * every item.
         */
        override fun isHeader(providerPosition: Int) = false

        override fun getHeaderText(position: Int): CharSequence = ""
    }
}
