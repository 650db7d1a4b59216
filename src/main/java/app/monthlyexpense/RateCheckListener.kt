/*
 * Handles a rate checkbox toggle for one expense category in a detail row. It stores the selection
 * in the IndexKojo category map, recounts the group's filled rates through countFilledRates and
 * reads the group's noOfCategory cap. Both numbers go into IntRef holders that RateFocusListener
 * also receives, so the two listeners share the same counts. Based on the count, it fills the
 * amount field with the stored rate, clears the field, or undoes the check and disables the field.
 * It then recomputes grandTotal and calls rowChangeListener.
 */
package app.monthlyexpense

import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.Toast
import kotlin.jvm.internal.Ref
import np.net.dynamic.hrm.data.local.kojo.monthlyexpenses.IndexKojo
import np.net.dynamic.hrm.data.remote.monthlyexpensesclaim.ExpensesCategoryColl

class RateCheckListener(
    private val holder: ExpenseDetailsAdapter.DetailViewHolder,
    private val index: IndexKojo,
    private val categoryKey: Int,
    private val category: ExpensesCategoryColl,
    private val maxCount: Ref.IntRef, // Receive as Ref
    private val checkedCount: Ref.IntRef, // Receive as Ref
    private val amountInput: EditText,
    private val checkBox: CheckBox
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        holder.itemUpdateListener?.onItemUpdated(holder.adapterPosition)
        var entry = ExpensesCategoryColl()
        try {
            entry = index.expensesCategoryCollList[categoryKey]
            // If the category or group is missing, a !! throws here. The empty catch then skips
            // all the state changes below, but the total is still recomputed.
            entry!!.isSelected =
                isChecked

            index.expensesCategoryCollList.put(categoryKey, entry)
            val categoryKeys = index.mappedKeysByGroup[category.expensesGroupId]
            maxCount.element =
                index.expensesGroupCollList[category.expensesGroupId]!!.noOfCategory
            checkedCount.element = holder.countFilledRates(categoryKeys!!)
            val editTxtAmnt = amountInput.text.toString()
            // Example with a cap of 2: two filled rates and a non-empty amount take this branch.
            // Two filled rates with an empty amount are not below the cap either, so they fall
            // through to the last branch and the check is undone.
            if (checkedCount.element == maxCount.element && editTxtAmnt.isNotEmpty()) {
                if (checkBox.isChecked) {
                    amountInput.setText(index.expensesCategoryCollList.get(categoryKey)!!.rate.toString())
                } else {
                    amountInput.text.clear()
                    amountInput.clearFocus()
                    index.expensesCategoryCollList.get(categoryKey)!!.isManualInput = false
                }
                return
            } else if (checkedCount.element < maxCount.element) {
                //Below Max Count
                if (checkBox.isChecked) {
                    amountInput.setText(index.expensesCategoryCollList.get(categoryKey)!!.rate.toString())
                } else {
                    index.expensesCategoryCollList.get(categoryKey)!!.isManualInput = false
                    amountInput.text.clear()
                    amountInput.clearFocus()
                }
            } else {
                // Unchecking the box fires this listener again with isChecked false before the
                // lines below run.
                checkBox.isChecked = false
                amountInput.text.clear()
                Toast.makeText(
                    holder.context, "Unable to provide rate. Already maximum number of " +
                            "rate given", Toast.LENGTH_SHORT
                ).show()
                index.expensesCategoryCollList.get(categoryKey)!!.isSelected = false
                index.expensesCategoryCollList.get(categoryKey)!!.isManualInput = false
                amountInput.clearFocus()
                // The field stays disabled until RateFocusListener re-enables the editable fields
                // of the group once the count drops below the cap.
                amountInput.isEnabled = false
            }
        } catch (e: Exception) {
        }
        // The grand total sums every non-empty amount field. For example, "120", "" and "30.5"
        // give 150.5. Text that is no number, such as a lone ".", counts as 0.
        var amount = 0.0
        val amountFields = holder.editTexts
        for (i in 0 until amountFields.size()) {
            // valueAt walks the fields by position, so every field in the holder is summed,
            // whatever its key.
            val field = amountFields.valueAt(i)
            if (field.text.isNotEmpty()) {
                amount += field.text.toString().toDoubleOrNull() ?: 0.0
            }
        }
        index.grandTotal = amount
        // Reports this row's position through rowChangeListener after grandTotal changes.
        holder.rowChangeListener.onRowChanged(holder.adapterPosition)
    }
}
