package app.monthlyexpense

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import np.net.dynamic.hrm.data.local.kojo.monthlyexpenses.IndexKojo

/**
 * Keeps a category's amount (setRate, 0 when blank) in step with its rate field and refreshes the
 * day's grand total. Text typed by the user (the field has focus) marks a manual input and an edit.
 */
class RateTextWatcher(
    private val holder: ExpenseDetailsAdapter.DetailViewHolder,
    private val rateInput: EditText,
    private val index: IndexKojo,
    private val categoryKey: Int
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val category = index.expensesCategoryCollList[categoryKey]
        category.setRate = rateInput.text.toString().toDoubleOrNull() ?: 0.0
        if (rateInput.isFocused) {
            category.isManualInput = true
            holder.itemUpdateListener?.onItemUpdated(holder.adapterPosition)
        }
        var total = 0.0
        for (i in 0 until holder.editTexts.size()) total += holder.editTexts.valueAt(i).text.toString().toDoubleOrNull() ?: 0.0
        index.grandTotal = total
        holder.grandTotalView.text = total.toString().removeSuffix(".0")
    }
}
