/*
 * Lists the asset entries fetched by AssetViewModel and switches between a loading panel, a
 * no-data panel and the list. On activity creation, and on each tap of the refresh menu item, it
 * shows the loading panel, asks the view model for a new LiveData and observes it. handleResult
 * then hides the adapter's progress and either fills the adapter or shows the no-data panel. The
 * panels and list are looked up in onViewCreated, so showLoading and handleResult depend on that
 * having run first.
 */
package asset.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseRecyclerAdapter.ItemCallback
import app.base.BaseFragment
import np.net.dynamic.hrm.asianBiscuits.R
import np.net.dynamic.hrm.data.remote.ResponseWrapper
import np.net.dynamic.hrm.data.remote.response.asset.AssetResponse

class AssetListFragment : BaseFragment() {
	companion object {
		fun newInstance(): AssetListFragment {
			return AssetListFragment().apply {
				titleResId = R.string.msg_emp_asset_req
			}
		}

		/**
		 * Given the fragment as a parameter, so this companion function can reach the private
		 * lateinit views. A failed wrapper only shows the no-data panel; its message is not
		 * displayed.
		 */
		private fun handleResult(fragment: AssetListFragment, responseWrapper: ResponseWrapper<List<AssetResponse>>) {
			fragment.getAdapter().hideProgress()
			if (responseWrapper.wasSuccessful()) {
				fragment.layoutLoading.visibility = View.GONE
				fragment.layoutNoData.visibility = View.GONE
				fragment.recyclerView.visibility = View.VISIBLE
				// The non-null assertion holds for wrappers from AssetViewModel, which prepares a
				// success wrapper only from a non-null body.
				fragment.getAdapter().setItems(responseWrapper.getObject()!!)
			} else {
				fragment.layoutLoading.visibility = View.GONE
				fragment.layoutNoData.visibility = View.VISIBLE
				fragment.recyclerView.visibility = View.GONE
			}
		}

	}

	/**
	 * One observer instance serves every load, so each refresh attaches it to a new LiveData and
	 * needs no new callback.
	 */
	private val resultObserver =
		Observer<ResponseWrapper<List<AssetResponse>>> { responseWrapper -> handleResult(this, responseWrapper) }

	private class AssetClickHandler : ItemCallback {
		override fun onItemClick(model: Any, position: Int) {
			model as AssetResponse

		}
	}

	/**
	 * The adapter is a field of the fragment, so if the view is recreated, the new RecyclerView
	 * gets the same instance and its items.
	 */
	private val adapterLazy = lazy { AssetAdapter() }
	private fun getAdapter(): AssetAdapter {
		return adapterLazy.value
	}

	private lateinit var recyclerView: RecyclerView
	private lateinit var layoutNoData: RelativeLayout

	private fun showLoading() {
		layoutLoading.visibility = View.VISIBLE
		layoutNoData.visibility = View.GONE
		recyclerView.visibility = View.GONE
	}

	private lateinit var layoutLoading: RelativeLayout
	private lateinit var viewModel: AssetViewModel

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		viewModel = ViewModelProvider(this).get(AssetViewModel::class.java)
		showLoading()
		// Each call starts a new request with its own LiveData, observed against the fragment's
		// lifecycle.
		viewModel.loadAssets().observe(this, resultObserver)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Without this the fragment's onCreateOptionsMenu is not called, and the refresh item
		// never appears.
		setHasOptionsMenu(true)
	}

	override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
		super.onCreateOptionsMenu(menu, inflater)
		inflater.inflate(R.menu.refresh_menu, menu)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.asset_list_fragment, container, false)
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		return when (item.itemId) {
			// A refresh resets the panels to loading and starts a new request; the shared observer
			// handles its result in the same way as the first load.
			R.id.menu_rm_refresh_data -> {
				showLoading()
				viewModel.loadAssets().observe(this, resultObserver)
				true
			}
			else -> {
				super.onOptionsItemSelected(item)
			}
		}
	}

	override fun onPlaceholderShown() {

	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		layoutLoading = view.findViewById(R.id.ll_root)
		layoutNoData = view.findViewById(R.id.ind_root)
		// The callback is set before the adapter is attached, so rows bound from then on receive
		// it.
		getAdapter().itemCallback = AssetClickHandler()
		recyclerView = view.findViewById(R.id.recyclerView)
		recyclerView.apply {
			setHasFixedSize(true)
			layoutManager = LinearLayoutManager(this@AssetListFragment.context)
			adapter = this@AssetListFragment.getAdapter()
		}
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}
}
