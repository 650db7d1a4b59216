/*
 * Shows an EditText inside an AlertDialog. Submit passes the text as typed, empty included, to
 * callback. The cancel button, a back press or an outside touch each call callback.onCancel.
 */
package app.base.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import np.net.dynamic.hrm.asianBiscuits.R

/** Asks for remarks text and hands it to [callback]. */
class RemarksDialog : DialogFragment() {
    /**
     * Not saved with the fragment, so after recreation it is null and input goes nowhere until it
     * is set again.
     */
    var callback: RemarksCallback? = null

    interface RemarksCallback {
        fun onRemarksInput(message: String)
        fun onCancel()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // dialog_remarks must have an EditText as its root, or this cast throws.
        val input = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_remarks, null) as EditText
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.remarks_title)
            .setView(input)
            .setPositiveButton(R.string.remarks_submit) { _, _ ->
                callback?.onRemarksInput(input.text.toString())
            }
            .setNegativeButton(R.string.remarks_cancel) { _, _ -> callback?.onCancel() }
            .create()
    }

    /**
     * A dismissal that is not a button press still reaches the caller's cancel handling.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        callback?.onCancel()
    }
}
