/*
 * Creates AssetViewHolder rows from the asset item layout; the items and the click callback are
 * kept by BaseRecyclerAdapter.
 */
package asset.list

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseRecyclerAdapter
import np.net.dynamic.hrm.asianBiscuits.R

class AssetAdapter : BaseRecyclerAdapter() {
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		return AssetViewHolder(inflate(R.layout.item_asset_item, parent))
	}
}
