/*
 * Builds an AlertDialog from the title, message and button text that create stores in the
 * arguments. The positive button calls onSetupRequested and a cancellation calls onCancel. create
 * also sets the callback and whether the user can cancel the dialog.
 */
package app.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/** A message with one positive button; [Callback.onCancel] runs when the dialog is cancelled. */
class MessageDialog : DialogFragment() {
    /**
     * Held only on the fragment instance, not in its arguments, so a recreated dialog has no
     * callback and its button does nothing.
     */
    private var callback: Callback? = null

    interface Callback {
        fun onCancel()
        fun onSetupRequested()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        return AlertDialog.Builder(requireContext())
            .setTitle(args.getString("title"))
            .setMessage(args.getString("message"))
            .setPositiveButton(args.getString("positive")) { _, _ -> callback?.onSetupRequested() }
            .create()
    }

    /**
     * Runs for a back press or an outside touch while cancelable; pressing the positive button
     * dismisses the dialog without this call.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        callback?.onCancel()
    }

    companion object {
        @JvmStatic
        fun create(title: String, message: String, positive: String, callback: Callback, cancelable: Boolean) =
            MessageDialog().apply {
                arguments = Bundle().apply {
                    putString("title", title)
                    putString("message", message)
                    putString("positive", positive)
                }
                this.callback = callback
                // With false, back presses and outside touches are ignored, so the positive button
                // is the only way out.
                isCancelable = cancelable
            }
    }
}
