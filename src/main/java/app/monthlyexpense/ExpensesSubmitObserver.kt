/*
 * Handles the result of submitting monthly expense documents, working on the fragment held by a
 * FragmentHolder. On failure it shows the error message as a toast and stops. On success it adds
 * rotationLockCount to expandedRows, saves that collection as JSON under "isFinal" in shared
 * preferences, calls resetAndDisableSubmit and shows the response message as a toast.
 */
package app.monthlyexpense

import android.widget.Toast
import androidx.lifecycle.Observer
import app.tracking.LocalSettings
import com.google.gson.Gson
import np.net.dynamic.hrm.data.remote.ResponseWrapper
import np.net.dynamic.hrm.data.remote.monthlyexpensesclaim.PutMExpDocumentsResponse

class ExpensesSubmitObserver<T>(private val fragHolder: MonthlyExpensesFragment.FragmentHolder) :
    Observer<ResponseWrapper<T>> {
    override fun onChanged(it: ResponseWrapper<T>) = with(fragHolder.fragment) {

        with(it) {
            // A failed upload leaves the month open, so it can be submitted again.
            if (wasFailure()) return@with Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show()
            expandedRows?.add(rotationLockCount)
            // the tracker must exist before its preferences are written
            LocalSettings.instance!!
            LocalSettings.sharedPreferences.edit().putString(
                "isFinal",
                Gson().toJson(expandedRows)
            ).apply()
            resetAndDisableSubmit()

            Toast.makeText(
                context,
                (getObject() as PutMExpDocumentsResponse?)?.responseMsg,
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
