/*
 * Gives screen fragments empty hooks to override, such as initViews, onDataRefresh and reload,
 * along with shared helpers. The helpers provide the current user from PermissionUtils, debug
 * logging, Anko background work bound to a view model, navigation through the hosting
 * BaseActivity, and short or long toasts.
 */
package app.base

import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import app.notification2.PermissionUtils
import np.net.dynamic.hrm.data.remote.LoginResponse
import np.net.dynamic.hrm.ui.BaseActivity
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.doAsync
import timber.log.Timber

/** Base of every screen fragment: its title and the helpers the screens share. */
open class BaseFragment : Fragment() {
    /**
     * Stays 0 until a screen sets a string resource; 0 is never a valid Android resource id.
     */
    var titleResId: Int = 0

    open fun initViews() {}
    open fun onDataRefresh() {}
    open fun onPlaceholderShown() {}
    open fun clearState() {}
    open fun reload() {}

    fun currentUser(): LoginResponse = PermissionUtils.getCurrentUser()

    fun logMessage(message: String) {
        Timber.d(message)
    }

    /**
     * task runs on Anko's background executor and reaches viewModel through a weak reference, so
     * it must not touch views directly.
     */
    fun <T : ViewModel> launchViewModelAction(viewModel: T, task: (AnkoAsyncContext<T>) -> Unit) {
        viewModel.doAsync(task = task)
    }

    /**
     * Does nothing when the host is not a BaseActivity or the fragment is detached.
     */
    fun navigateTo(fragment: BaseFragment) {
        (activity as? BaseActivity)?.let { BaseActivity.navigateToFragment(it, fragment) }
    }

    /**
     * requireContext throws when the fragment is not attached, so callers check view first, as the
     * Retrofit callbacks do.
     */
    fun showMessage(message: String?) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    fun showError(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
    }
}
