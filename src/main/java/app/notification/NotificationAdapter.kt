/*
 * Binds NotificationLogPoko rows from the base adapter's items; a row tap goes to
 * ItemClickListener and the mark-read button to MarkReadListener, each with the row's position at
 * tap time. isRead is nullable and only false counts as unread: such rows are bold, show the
 * button and are collected by selectedItems.
 */
package app.notification

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseRecyclerAdapter
import app.base.BaseRecyclerAdapter.BaseViewHolder
import app.base.BaseRecyclerAdapter.ItemCallback
import np.net.dynamic.hrm.asianBiscuits.R
import np.net.dynamic.hrm.data.local.kojo.BaseModel
import np.net.dynamic.hrm.data.local.kojo.NotificationLogPoko

/** Notification rows: a tap opens the row's target, the row's button marks it read. */
class NotificationAdapter(
    private val itemClickListener: ItemClickListener,
    private val markReadListener: MarkReadListener
) : BaseRecyclerAdapter() {

    interface ItemClickListener {
        fun onItemClick(item: NotificationLogPoko, position: Int)
    }

    interface MarkReadListener {
        fun onMarkRead(notificationLogPoko: NotificationLogPoko, position: Int)
    }

    /** The unread rows, which "mark all read" sends. */
    val selectedItems: ArrayList<NotificationLogPoko>
        get() = ArrayList(items.filterIsInstance<NotificationLogPoko>().filter { it.isRead == false })

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        NotificationViewHolder(inflate(R.layout.item_notification_log, parent))

    /**
     * Inner, so it can reach the adapter's two listeners.
     */
    inner class NotificationViewHolder(view: View) : BaseViewHolder(view) {
        private val title: TextView = view.findViewById(R.id.inl_title)
        private val content: TextView = view.findViewById(R.id.inl_content)
        private val time: TextView = view.findViewById(R.id.inl_time)
        private val markRead: Button = view.findViewById(R.id.inl_mark_read)

        override fun bind(model: BaseModel, clickListener: ItemCallback) {
            val item = model as NotificationLogPoko
            title.text = item.title
            // A null isRead is drawn like a read row: normal weight and no button.
            title.setTypeface(null, if (item.isRead == false) Typeface.BOLD else Typeface.NORMAL)
            content.text = item.content
            // Joins the relative time and the notificationBs text with a middle dot.
            time.text = "${item.relativeTime} · ${item.notificationBs}"
            markRead.visibility = if (item.isRead == false) View.VISIBLE else View.GONE
            // adapterPosition is read on tap, so the listener gets the row's present position even
            // after earlier rows were removed.
            markRead.setOnClickListener { markReadListener.onMarkRead(item, adapterPosition) }
            itemView.setOnClickListener { itemClickListener.onItemClick(item, adapterPosition) }
        }
    }
}
