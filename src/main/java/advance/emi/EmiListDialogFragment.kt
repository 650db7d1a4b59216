/*
 * Builds an AlertDialog around a RecyclerView of EMI rows backed by one lazily created
 * EmiDetailAdapter, whose click handler reaches the activity through this fragment. onCreateDialog
 * inflates the layout itself and calls onViewCreated by hand to attach the adapter.
 * onActivityCreated later reads the parcelable list from the arguments and gives it to the same
 * adapter instance, which then fills the list already on screen.
 */
package advance.emi

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import np.net.dynamic.hrm.asianBiscuits.R
import np.net.dynamic.hrm.data.remote.response.advance.EMIDetail

/**
 * Dialog listing the EMI details passed in its arguments.
 * @see EmiViewModel
 */
class EmiListDialogFragment : DialogFragment() {
	/**
	 * lazy takes EmiAdapterProvider as its initializer, so the adapter and its click handler are
	 * built on the first read of value, with this fragment as their host.
	 */
	private val adapterLazy = this.run {
		lazy(EmiAdapterProvider(this))
	}
	private lateinit var recyclerView: RecyclerView

	companion object {
		/**
		 * A named function type instead of a lambda, so EmiClickHandler gets a typed reference to
		 * the fragment through host.fragment.
		 */
		class EmiAdapterProvider(val fragment: EmiListDialogFragment) : () -> EmiDetailAdapter {
			override fun invoke(): EmiDetailAdapter {
				return EmiDetailAdapter().also {
					it.itemCallback = EmiClickHandler(this)
				}
			}

		}
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		timber.log.Timber.d("onCreateDialog()")
		val ctx = context
		// Without a context the default dialog is returned, and the list is never set up.
		return if (ctx != null) {
			AlertDialog.Builder(ctx).let { builder ->
				LayoutInflater.from(ctx).inflate(R.layout.advance_emi_list_dialog_fragment, null, false).also { rootView ->
					recyclerView = rootView.findViewById(R.id.recycler_view)
					// A dialog built this way gets no view from onCreateView, so the list setup in
					// onViewCreated is run directly; recyclerView must be assigned just before, or
					// the lateinit read there throws.
					onViewCreated(rootView, null)
					builder.setView(rootView)
				}
				builder.create()
			}
		} else super.onCreateDialog(savedInstanceState)
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		timber.log.Timber.d("onActivityCreated()")
		super.onActivityCreated(savedInstanceState)
		val viewModel = ViewModelProvider(this).get(EmiViewModel::class.java)
		arguments?.let {
			// If the arguments lack this key or hold no list, the adapter stays empty.
			val emiDetails = it.getParcelableArrayList<EMIDetail>("AELDF.data")
			if (emiDetails != null) {
				adapterLazy.value.setItems(emiDetails)
			}
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		timber.log.Timber.d("onViewCreated()")
		super.onViewCreated(view, savedInstanceState)

		//the recyclerview
		recyclerView.apply {
			setHasFixedSize(true)
			layoutManager = LinearLayoutManager(this@EmiListDialogFragment.context)
			adapter = adapterLazy.value
		}
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}
}
