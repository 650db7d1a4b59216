package app.monthlyexpense

import android.view.View
import android.widget.EditText
import kotlin.jvm.internal.Ref
import np.net.dynamic.hrm.data.local.kojo.monthlyexpenses.IndexKojo
import np.net.dynamic.hrm.data.remote.monthlyexpensesclaim.ExpensesCategoryColl

/**
 * Focus handler for one rate field. maxCount and checkedCount are shared Ref.IntRef cells, so
 * other listeners holding the same refs see the values written here.
 */
class RateFocusListener(
    private val adapter: ExpenseDetailsAdapter.DetailViewHolder,
    private val index: IndexKojo,
    private val category: ExpensesCategoryColl,
    private val maxCount: Ref.IntRef,   // Receive as Ref
    private val position: Int,
    private val checkedCount: Ref.IntRef,   // Receive as Ref
    private val rateInput: EditText
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        val category_keys = index.mappedKeysByGroup[category.expensesGroupId]
        // The cap is re-read on every focus change, so it follows the group's current
        // noOfCategory.
        maxCount.element = index.expensesGroupCollList[category.expensesGroupId]!!.noOfCategory
        if (hasFocus) {
            adapter.positionListener?.onPositionFocused(adapter.adapterPosition)
            val inputText = rateInput.text.toString()
            // Blank input counts as "0.0" for the cap check below.
            val rate_on_input = if (inputText.isNotBlank()) {
                // Clear the field when the entered rate is not positive
                try {
                    val maxRateCount: Double = inputText.toDouble()

                    if(maxRateCount <= 0){
                        // Only the field is cleared. rate_on_input keeps the typed text, so the
                        // cap check still sees the old value.
                        rateInput.setText("")
                    }
                } catch (e: Exception) {
                }
                inputText
            } else {
                "0.0"
            }

            checkedCount.element = adapter.countFilledRates(category_keys!!)
            // If the group already has maxCount filled rates, a field without a positive rate is
            // disabled and loses focus. For example, with a cap of 3 and 3 filled, a fourth stays
            // locked.
            if (checkedCount.element >= maxCount.element) {
                val remainingInputTxtAmt: Double = rate_on_input.toDoubleOrNull() ?: 0.0
                if(!(remainingInputTxtAmt > 0)) {
                    rateInput.isEnabled = false
                    rateInput.clearFocus()
                }
            }
            //Bind when counted filledin items are less
            if (checkedCount.element < maxCount.element) {
                // Below the cap, every editable field in the group is enabled again, which undoes
                // earlier locking.
                for (s in category_keys) {
                    if (index.expensesCategoryCollList[s]!!.canEdit) {
                        val editity = adapter.editTexts[s]
                        editity.isEnabled = true
                    }
                }
            }

        } else {
            // On focus loss, filledIn follows the stored rate's text, not the field's text.
            val insideAmountViewHoldr = index.expensesCategoryCollList[position]!!.rate.toString()
            try {
                // The header is written back to this row in indexList and the count is taken
                // again. Any exception leaves checkedCount as it was.
                val backUpindex = adapter.indexList[adapter.adapterPosition] as IndexKojo
                val backupCatHeader = backUpindex.expensesCategoryCollList[position]
                backupCatHeader!!.isFilledIn = !insideAmountViewHoldr.isBlank()
                backUpindex.expensesCategoryCollList.put(position, backupCatHeader)
                adapter.indexList[adapter.adapterPosition] = backUpindex
                checkedCount.element = adapter.countFilledRates(category_keys!!)

            } catch (e: Exception) {
            }
        }
    }
}
