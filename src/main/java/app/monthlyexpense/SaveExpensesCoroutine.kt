/*
 * Saves one monthly expense entry described by an IndexKojo, using kojo.uuid as the record key. On
 * the IO dispatcher it looks that key up. When no record exists, it inserts a new
 * MonthlyExpenseData and then one MonthlyExpensePivot per expense category, each linked to the new
 * row id. When a record already exists, the work is handed to viewModel.updateExpense instead.
 */
package app.monthlyexpense

import app.notification2.DateConverter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import np.net.dynamic.hrm.data.local.AppDatabase
import np.net.dynamic.hrm.data.local.entity.me.MonthlyExpenseData
import np.net.dynamic.hrm.data.local.entity.me.MonthlyExpensePivot
import np.net.dynamic.hrm.data.local.kojo.monthlyexpenses.IndexKojo
import np.net.dynamic.hrm.data.remote.monthlyexpensesclaim.ExpensesCategoryColl

class SaveExpensesCoroutine(
    private val viewModel: MonthlyExpensesClaimViewModel,
    private val kojo: IndexKojo
) {


    /**
     * Must be called from a coroutine; the work runs on Dispatchers.IO and the function returns
     * nothing useful.
     */
    suspend fun save() = withContext(Dispatchers.IO) {
        val obj = viewModel.database.monthlyExpensesDao().get(kojo.uuid)
        if (obj == null) {
            val data = MonthlyExpenseData().also {
                // The new record's key is kojo.uuid, the key the loader reads. The pivot rows below
                // reuse the same string.
                it.dUuid = kojo.uuid
                it.dModifiedAt = DateConverter.currentTimeMillis()
                it.dForDate = kojo.timestamp
                it.dInLocation = kojo.inLocation
                it.dOutLocation = kojo.outLocation
                it.dNightStayLocation = kojo.nightStay
                it.dGrandTotal = kojo.grandTotal
                // Each document path is appended with a trailing ";;", e.g. [a, b] adds "a;;b;;"
                // after whatever the field initially holds.
                kojo.documentList.forEach { i ->
                    it.dAttachmentPath += "$i;;"
                }
                it.dRemarks = kojo.remarks
            }
            // A timestamp of zero or less skips the insert, and then neither the record nor any
            // pivot row is saved; otherwise the Long row id from insert is narrowed to Int.
            val id = if (kojo.timestamp <= 0) -1 else {
                AppDatabase.getDatabase().monthlyExpensesDao().insert(data).toInt()
            }
            if (id == -1) return@withContext

            val list = arrayListOf<MonthlyExpensePivot>()
            // The collection is walked by position using size() and valueAt, giving one pivot per
            // stored category.
            kojo.expensesCategoryCollList.run {
                for (i in 0 until this.size()) {
                    val coll: ExpensesCategoryColl = this.valueAt(i)
                    list.add(
                        MonthlyExpensePivot(
                            0,
                            0,
                            0,
                            0,
                            0.0,
                            0.0,
                            kojo.uuid,
                            0,
                            false,
                            false
                        ).also {
                            // fkDataId links each pivot to the record just inserted; the
                            // constructor's zero values are placeholders that are overwritten
                            // here.
                            it.fkDataId = id
                            it.fkHeadingId = coll.expensesGroupId
                            it.fkSubHeadingId = coll.expenseCategoryId
                            it.value = coll.setRate
                            it.rateWhileInserting = coll.rate
                            it.inputGiven = coll.isSelected
                            it.manualInput = coll.isManualInput
                            it.userId = viewModel.employeeId
                        })
                }
            }

            // All pivot rows are inserted in a single call after the loop.
            viewModel.database.expensesPivotDao().insert(list)
        } else {
            // The stored record's uuid is copied back into kojo before the update is delegated to
            // the view model.
            kojo.uuid = obj.dUuid
            viewModel.updateExpense(kojo)
        }
    }
}
