/*
 * Marks one notification as read by wrapping it in a single-element list for viewModel.updateLogs,
 * reusing the fragment's bulk observer to refill the list.
 */
package app.notification

import np.net.dynamic.hrm.data.local.kojo.NotificationLogPoko

class NotificationMarkReadListener(
    private val fragment: NotificationLogFragment
) : NotificationAdapter.MarkReadListener {
    override fun onMarkRead(notificationLogPoko: NotificationLogPoko, position: Int) {
        fragment.viewModel.updateLogs(arrayListOf(notificationLogPoko))
            .observe(fragment.viewLifecycleOwner, fragment.bulkReadObserver)
    }
}
