/*
 * Base for the app's activities. It swaps fragments into a container under a title that serves as
 * both the back-stack name and the fragment tag. It asks before exiting when the back stack is
 * nearly empty and hands permission results to PermissionUtils as well as to the framework. Each
 * onResume starts ReverseGeoCodeService and reports any exception to Crashlytics instead of
 * letting it propagate.
 */
package np.net.dynamic.hrm.ui

import androidx.appcompat.app.AppCompatActivity
import app.base.BaseFragment
import app.dialog.MessageDialog
import app.notification2.PermissionUtils
import np.net.dynamic.hrm.App
import np.net.dynamic.hrm.asianBiscuits.R
import np.net.dynamic.hrm.service.ReverseGeoCodeService
import com.google.firebase.crashlytics.FirebaseCrashlytics

abstract class BaseActivity : AppCompatActivity() {
    /**
     * The as? cast makes this do nothing when the instance is not an App.
     */
    fun reloadApp() {
        (App.getInstance() as? App)?.startLocationUpdates()
    }

    companion object {

        @JvmStatic
        fun navigateToFragment(activity: BaseActivity,
                               fragment: BaseFragment, containerId: Int = R.id.content_main) {
            // Any exception from the lookup or transaction is only printed, so a failed navigation
            // leaves the current screen unchanged.
            try {
                // The title is both the back-stack entry name and the fragment tag. A titleResId of
                // 0 gives a null title.
                val title = if (fragment.titleResId != 0) activity.getString(fragment.titleResId) else null
                activity.supportActionBar?.title = title
                val existingFragment = activity.supportFragmentManager.findFragmentByTag(title)
                // A fragment already tagged with this title is brought back by popping to its
                // entry (flag 0 keeps that entry), so the passed fragment instance is not used in
                // that case.
                if (existingFragment != null) {
                    activity.supportFragmentManager.popBackStackImmediate(existingFragment.tag, 0)
                } else {
                    // The isAdded check keeps an instance that is already attached from being
                    // added a second time.
                    if (!fragment.isAdded) {
                        activity.supportFragmentManager
                                .beginTransaction()
                                .setCustomAnimations(R.anim.enter_right, R.anim.exit_left,
                                        R.anim.enter_left, R.anim.exit_right)
                                .addToBackStack(title)
                                .replace(containerId, fragment, title)
                                .commit()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    val crashlytics: FirebaseCrashlytics = FirebaseCrashlytics.getInstance()

    val toolbarUpdater: () -> Unit = ToolbarUpdater()

    fun logMessage(messageToLog: String?) {
        timber.log.Timber.d(messageToLog.toString())
    }

    override fun onBackPressed() {
        val count = supportFragmentManager.backStackEntryCount

        // With 0 or 1 entries the back press asks to exit rather than popping, so the first
        // fragment is never popped off. "Yes" arrives as onSetupRequested and finishes the
        // activity; cancel only dismisses the dialog.
        if (count < 2) {
            // The variable is declared before create so the callback object can reach the dialog;
            // the !! below relies on create returning non-null.
            var dialog: MessageDialog? = null
            dialog = MessageDialog.create("EXIT", "Are you sure you want to exit ?", "Yes", object : MessageDialog.Callback {
                override fun onCancel() {
                    dialog?.dismiss()
                }

                override fun onSetupRequested() {
                    finish()
                }
            }, true)
            dialog!!.show(supportFragmentManager, "NeutralDialogFragment")
        } else {
            // popBackStack is asynchronous, so the fragment change happens on a later main-thread
            // pass.
            supportFragmentManager.popBackStack()
        }
    }

    /**
     * Sets the action bar title from the fragment now in content_main. A titleResId of 0 gives an
     * empty title here, while navigateToFragment gives a null one.
     */
    private inner class ToolbarUpdater : () -> Unit {

        override fun invoke() {
            val count = supportFragmentManager.backStackEntryCount
            val currentFragment = supportFragmentManager.findFragmentById(R.id.content_main)

            if (currentFragment != null) {
                if (currentFragment is BaseFragment) {
                    supportActionBar?.title = if (currentFragment.titleResId != 0) getString(currentFragment.titleResId) else ""
                }
            }

            if (count >= 1) {
                val fragments = supportFragmentManager.fragments
            }
        }
    }

    /**
     * Results go to the framework first, then to PermissionUtils with this activity.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onResume() {
        super.onResume()
        try {
            ReverseGeoCodeService.start(this)
        } catch (e: Exception) {
            crashlytics.recordException(e)
            crashlytics.log("BaseActivity > onResume : ${e.localizedMessage}")
            crashlytics.sendUnsentReports()
        }
    }
}
