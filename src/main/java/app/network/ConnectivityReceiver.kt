/*
 * A subclass gets one boolean per connectivity broadcast; registerForService attaches it to the
 * service's context, which has to unregister it when done.
 */
package app.network

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager

/** Tells its subclass whether the device has a connected network each time connectivity changes. */
abstract class ConnectivityReceiver : BroadcastReceiver() {
    /**
     * Runs on the thread that delivers the broadcast.
     */
    abstract fun onConnectivityChanged(isConnected: Boolean)

    @Suppress("DEPRECATION")
    override fun onReceive(context: Context, intent: Intent) {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network counts as disconnected.
        onConnectivityChanged(manager.activeNetworkInfo?.isConnected == true)
    }

    companion object {
        @Suppress("DEPRECATION")
        @JvmStatic
        fun registerForService(service: Service, receiver: ConnectivityReceiver) {
            // Uses the deprecated connectivity broadcast, hence the suppression.
            service.registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        }
    }
}
