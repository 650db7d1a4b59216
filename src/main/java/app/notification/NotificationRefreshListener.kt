/*
 * On a swipe-to-refresh, registers the fragment's notifications observer on
 * viewModel.notificationLogs again, tied to the view lifecycle, so list and empty state are
 * redrawn.
 */
package app.notification

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class NotificationRefreshListener(
    private val fragment: NotificationLogFragment
) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        fragment.viewModel.notificationLogs.observe(fragment.viewLifecycleOwner,
            fragment.notificationsObserver)
    }
}
