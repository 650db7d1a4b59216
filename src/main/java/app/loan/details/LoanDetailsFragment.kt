/*
 * Shows the loan list with pull to refresh. onViewCreated sets up the list and spinner, and
 * onActivityCreated creates the view model and starts the first fetch. loanDetailsObserver then
 * hides the spinner and shows either the list or an error.
 */
package app.loan.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.BaseFragment
import np.net.dynamic.hrm.asianBiscuits.R
import np.net.dynamic.hrm.data.remote.ResponseWrapper
import np.net.dynamic.hrm.data.remote.response.loan.LoanDetailResponse

class LoanDetailsFragment : BaseFragment() {


    lateinit var viewModel: LoanDetailViewModel
    lateinit var loanDetailList: RecyclerView

    /**
     * Created on first access in onViewCreated. Row clicks go to LoanClickListener, which opens
     * the EMI dialog from this fragment.
     */
    val adapter: LoanDetailAdapter by lazy {
        LoanDetailAdapter().also {
            it.itemCallback = LoanClickListener(this)
        }
    }

    val loanDetailsObserver = Observer<ResponseWrapper<List<LoanDetailResponse>>> {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false
        // On failure the observer shows the error text and a message and hides the list; on
        // success it does the reverse and hands the list to the adapter.
        if (it.wasFailure()) {
            requireView().findViewById<TextView>(R.id.error_message).visibility = View.VISIBLE
            loanDetailList.visibility = View.GONE;
            showMessage(it.errorMessage)
            return@Observer
        }
        //set loan list
        requireView().findViewById<TextView>(R.id.error_message).visibility = View.GONE
        loanDetailList.visibility = View.VISIBLE;
        // Success wrappers come only from LoanDetailCallback.success with a non-empty body, so
        // getObject is expected to be non-null here.
        adapter.setItems(it.getObject()!!);
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // viewModel is assigned here, after onViewCreated has registered the refresh listener that
        // reads it.
        viewModel = ViewModelProvider(this).get(LoanDetailViewModel::class.java)
        viewModel.fetchLoanDetails().observe(viewLifecycleOwner, loanDetailsObserver)
    }


    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.loan_details_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A swipe starts a new request and observes its new LiveData with the same observer, bound
        // to the view lifecycle.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).setOnRefreshListener {
            viewModel.fetchLoanDetails()
                .observe(viewLifecycleOwner, loanDetailsObserver);
        }
        // Shows the spinner for the first load; the observer turns it off when any result arrives.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = true;

        loanDetailList = view.findViewById(R.id.recycler_view)
        loanDetailList.layoutManager = LinearLayoutManager(context)
        loanDetailList.setHasFixedSize(true)
        loanDetailList.adapter = adapter
    }

    companion object {
        fun newInstance(): LoanDetailsFragment {
            val fragment = LoanDetailsFragment();
            fragment.titleResId = R.string.frag_load_details
            return fragment;
        }
    }
}
