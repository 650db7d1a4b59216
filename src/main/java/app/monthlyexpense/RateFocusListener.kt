/*
 * Handles focus changes on the rate field of one expense category. When the field gains focus, it
 * reports the row position, blanks a non-positive rate and recounts the group's filled rates into
 * the shared checkedCount. It then either locks this field, when the cap is reached and the field
 * has no positive rate, or re-enables every editable field of the group when the count is below
 * the cap. When the field loses focus, it marks the category as filled in on the holder's
 * indexList row and recounts.
 */
package app.monthlyexpense

import android.view.View
import android.widget.EditText
import kotlin.jvm.internal.Ref
import np.net.dynamic.hrm.data.local.kojo.monthlyexpenses.IndexKojo
import np.net.dynamic.hrm.data.remote.monthlyexpensesclaim.ExpensesCategoryColl

class RateFocusListener(
    private val holder: ExpenseDetailsAdapter.DetailViewHolder,
    private val index: IndexKojo,
    private val category: ExpensesCategoryColl,
    private val maxCount: Ref.IntRef,   // Receive as Ref
    private val categoryKey: Int,
    private val checkedCount: Ref.IntRef,   // Receive as Ref
    private val rateInput: EditText
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        val categoryKeys = index.mappedKeysByGroup[category.expensesGroupId]
        // If the group is missing from expensesGroupCollList, this !! throws. Unlike the later
        // steps, it is not inside any try.
        maxCount.element = index.expensesGroupCollList[category.expensesGroupId]!!.noOfCategory
        if (hasFocus) {
            holder.positionListener?.onPositionFocused(holder.adapterPosition)
            val inputText = rateInput.text.toString()
            // A blank field becomes "0.0", so it counts as having no rate in the cap check.
            val rateText = if (inputText.isNotBlank()) {
                // Clear the field when the entered rate is not positive
                try {
                    val rate: Double = inputText.toDouble()

                    if(rate <= 0){
                        // Only the field is cleared. rateText keeps the typed text, so the
                        // cap check still sees the old value.
                        rateInput.setText("")
                    }
                } catch (e: Exception) {
                }
                inputText
            } else {
                "0.0"
            }

            checkedCount.element = holder.countFilledRates(categoryKeys!!)
            if (checkedCount.element >= maxCount.element) {
                val enteredRate: Double = rateText.toDoubleOrNull() ?: 0.0
                // Example with a cap of 3 and 3 filled rates: a field holding "40" stays usable,
                // while a blank field or text such as "abc" gives 0.0 and is disabled.
                if(!(enteredRate > 0)) {
                    rateInput.isEnabled = false
                    rateInput.clearFocus()
                }
            }
            //Bind when counted filledin items are less
            if (checkedCount.element < maxCount.element) {
                for (key in categoryKeys) {
                    if (index.expensesCategoryCollList[key]!!.canEdit) {
                        holder.editTexts[key].isEnabled = true
                    }
                }
            }

        } else {
            val storedRate = index.expensesCategoryCollList[categoryKey]!!.rate.toString()
            try {
                // adapterPosition is -1 when the view holder is not bound, so this lookup throws.
                // The catch then leaves the row and the count as they were.
                val row = holder.indexList[holder.adapterPosition]
                val rowCategory = row.expensesCategoryCollList[categoryKey]
                rowCategory!!.isFilledIn = !storedRate.isBlank()
                row.expensesCategoryCollList.put(categoryKey, rowCategory)
                holder.indexList[holder.adapterPosition] = row
                checkedCount.element = holder.countFilledRates(categoryKeys!!)

            } catch (e: Exception) {
            }
        }
    }
}
