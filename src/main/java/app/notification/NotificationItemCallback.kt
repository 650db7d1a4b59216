/*
 * Casts each clicked adapter item to NotificationLogPoko and takes no other action; a different
 * item type would throw ClassCastException.
 */
package app.notification

import app.base.BaseRecyclerAdapter
import np.net.dynamic.hrm.data.local.kojo.NotificationLogPoko

class NotificationItemCallback: BaseRecyclerAdapter.ItemCallback {
    override fun onItemClick(item: Any, position: Int) {
        item as NotificationLogPoko
    }
}
