package app.notification

import app.bootstrap.base.AttendanceAdapter
import np.net.dynamic.hrm.data.local.kojo.NotificationLogPoko

class NotificationItemCallback: AttendanceAdapter.ItemCallback {
    /**
     * Only casts the item; any other bound type throws ClassCastException.
     */
    override fun <T : Any> onItemBound(item: T, position: Int) {
        item as NotificationLogPoko
    }
}
