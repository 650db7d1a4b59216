/*
 * Subclasses supply onCreateViewHolder, and binding goes through a BaseViewHolder that wires the
 * row click to itemCallback with the model and its position. setItems replaces the whole list and
 * clear empties it, and each then triggers a full refresh.
 */
package app.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import np.net.dynamic.hrm.data.local.kojo.BaseModel

/** Base adapter of the app's lists: holds the items and hands each row's click to [itemCallback]. */
abstract class BaseRecyclerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val items: MutableList<BaseModel> = ArrayList()
    /**
     * Must be set before the first bind; otherwise onBindViewHolder throws
     * UninitializedPropertyAccessException.
     */
    lateinit var itemCallback: ItemCallback

    /**
     * Every holder a subclass creates must extend BaseViewHolder, or this cast throws.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        onBindViewHolder(holder as BaseViewHolder, position)

    open fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bind(items[position], itemCallback)
    }

    override fun getItemCount() = items.size

    fun inflate(@LayoutRes layout: Int, parent: ViewGroup): View =
        LayoutInflater.from(parent.context).inflate(layout, parent, false)

    /**
     * Copies list into items, so later changes to the caller's list do not reach the adapter until
     * setItems is called again.
     */
    fun setItems(list: List<BaseModel>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    /** This adapter shows no progress row, so there is none to remove. */
    fun hideProgress() {}

    open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        open fun bind(model: BaseModel, clickListener: ItemCallback) {
            // adapterPosition is read at click time, so it can be NO_POSITION (-1) while the row
            // is being removed.
            itemView.setOnClickListener { clickListener.onItemClick(model, adapterPosition) }
        }
    }

    interface ItemCallback {
        fun onItemClick(model: Any, position: Int)
    }
}
