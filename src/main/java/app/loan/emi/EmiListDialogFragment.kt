/*
 * Shows a dialog listing EMI details passed as a parcelable list under the argument key "KEY".
 * onCreateDialog builds an AlertDialog around an inflated layout and attaches a lazily created
 * EmiAdapter to its RecyclerView. onActivityCreated later fills that same adapter instance from
 * the arguments.
 */
package app.loan.emi

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import advance.emi.EmiViewModel as EmiListViewModel
import np.net.dynamic.hrm.asianBiscuits.R
import np.net.dynamic.hrm.data.remote.response.loan.EMIDetail

class EmiListDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without a context, the builder, inflater and view all stay null, and the default
        // DialogFragment dialog is returned.
        val builder = context?.let {
            AlertDialog.Builder(it)
        }
        val inflater = context?.let {
            LayoutInflater.from(it)
        }
        val view = inflater?.inflate(R.layout.emi_list_fragment, null, false)
        builder?.setView(view)
        val recyclerView = view?.findViewById<RecyclerView>(R.id.recycler_view)
        // Reading adapter here creates it through lazy; later setItems calls update this same
        // instance.
        recyclerView?.adapter = adapter
        recyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView?.setHasFixedSize(true)
        val dialog = builder?.create()
        return dialog ?: super.onCreateDialog(savedInstanceState)
    }

    private val adapter: EmiAdapter by lazy {
        EmiAdapter().apply {
            itemCallback = EmiItemListener()
        }
    }

    private lateinit var viewModel: EmiListViewModel

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this).get(EmiListViewModel::class.java)
        // If the arguments or the key are missing, the list stays empty and nothing throws.
        arguments?.getParcelableArrayList<EMIDetail>("KEY")?.let {
            adapter.setItems(it)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.emi_list_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
