package app.notification

import app.base.BaseRecyclerAdapter as AttendanceAdapter
import np.net.dynamic.hrm.data.local.kojo.NotificationLogPoko

class NotificationItemCallback: AttendanceAdapter.ItemCallback {
    /**
     * Only casts the item; any other bound type throws ClassCastException.
     */
    override fun onItemClick(item: Any, position: Int) {
        item as NotificationLogPoko
    }
}
