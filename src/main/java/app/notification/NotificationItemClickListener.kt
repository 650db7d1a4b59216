/*
 * Forwards a tapped notification row from NotificationAdapter to
 * NotificationLogFragment.openEntity, which picks the screen to open from the item's entity name.
 */
package app.notification

import np.net.dynamic.hrm.data.local.kojo.NotificationLogPoko

class NotificationItemClickListener(
    private val fragment: NotificationLogFragment
    ): NotificationAdapter.ItemClickListener {
    override fun onItemClick(item: NotificationLogPoko, position: Int) {
        NotificationLogFragment.openEntity(fragment, item)
    }
}
