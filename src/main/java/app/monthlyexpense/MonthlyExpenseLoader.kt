/*
 * Builds one index entry per day of a month, filling each with the expense groups, categories and
 * any saved values for that day. load runs on the IO dispatcher and, for each day, adds whole days
 * to dateInfo.timestamp, turns the formatted date into a uuid, and reads headings, categories and
 * pivot rows through the view model's database. When pivot rows exist, it restores saved
 * selections, rates and day details; otherwise it builds unselected entries at current rates. Each
 * entry then gets a day-of-month value and a weekday name before being added to the result list.
 */
package app.monthlyexpense

import android.util.SparseArray
import app.calendar.NepaliDate
import app.notification2.DateTypeSettings
import app.notification2.DateConverter.Timestamps
import common.utils.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import np.net.dynamic.hrm.data.local.entity.me.MonthlyExpenseData
import np.net.dynamic.hrm.data.local.entity.me.MonthlyExpenseHeading
import np.net.dynamic.hrm.data.local.entity.me.MonthlyExpensePivot
import np.net.dynamic.hrm.data.local.entity.me.MonthlyExpenseSubHeading
import np.net.dynamic.hrm.data.local.kojo.DateKojo
import np.net.dynamic.hrm.data.local.kojo.monthlyexpenses.IndexKojo
import np.net.dynamic.hrm.data.remote.monthlyexpensesclaim.ExpensesCategoryColl
import np.net.dynamic.hrm.data.remote.monthlyexpensesclaim.ExpensesGroupColl
import java.util.Calendar
import java.util.Calendar.DAY_OF_MONTH
import java.util.Calendar.DAY_OF_WEEK
import java.util.Calendar.getInstance
import java.util.Collections
import java.util.concurrent.TimeUnit

/**
 * dbProvider supplies the database and employee id, and dateInfo supplies the day-0 timestamp and
 * the BS month length.
 */
class MonthlyExpenseLoader(
    private val dbProvider: MonthlyExpensesClaimViewModel,
    private val dateInfo: DateKojo
) {
    suspend fun load(): ArrayList<IndexKojo> {
        return withContext(Dispatchers.IO) {
            val millisecondsPerDay = TimeUnit.DAYS.toMillis(1)
            val indexKojoList: ArrayList<IndexKojo> = arrayListOf()
            val calendar: Calendar = getInstance()
            // Index 0 is empty because Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday).
            val daysInEnglish = arrayOf("", "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat")
            // In English mode the length comes from the calendar month containing
            // dateInfo.timestamp, for example 28 in a non-leap February; otherwise
            // dateInfo.bsMaxDaysCount is used.
            val daysInAMonth = if (DateTypeSettings.isEnglishDate()) {
                calendar.timeInMillis = dateInfo.timestamp
                calendar.getActualMaximum(DAY_OF_MONTH)
            } else dateInfo.bsMaxDaysCount
            for (day in 0 until daysInAMonth) {
                val indexKojo = IndexKojo()
                // The Int day is multiplied by a Long, so the product is Long; for day 2 this
                // gives 172,800,000 ms after the base timestamp.
                val currentDateMileSec: Long = dateInfo.timestamp + day * millisecondsPerDay
                // The uuid is derived from the formatted date, so the same date always yields the
                // same key for the pivot and day-data lookups.
                val uuid: String = AppUtils.generateUuid(Timestamps.formatDate(currentDateMileSec))
                val headings: MutableList<MonthlyExpenseHeading> =
                    dbProvider.database.expensesGroupDao().all().toMutableList()
                // Sorting is skipped for lists with fewer than two items; otherwise headings are
                // ordered by ascending group id.
                if (headings.size > 1) Collections.sort(headings, HeadingIdComparator(EXPENSES_GROUP_ID_COMPARATOR))
                val categories: MutableList<MonthlyExpenseSubHeading> =
                    dbProvider.database.expensesCategoryDao().all().toMutableList()
                if (categories.size > 1)
                    Collections.sort(categories, HeadingIdComparator(EXPENSES_CATEGORY_ID_COMPARATOR))
                // Pivot rows are fetched for this day and this employee; an empty result means
                // nothing was saved for the day.
                val dateData =
                    dbProvider.database.expensesPivotDao().get(uuid, dbProvider.employeeId)

                indexKojo.uuid = uuid
                indexKojo.timestamp = currentDateMileSec

                if (dateData.isNotEmpty()) { //insert into the data

                    // This row can be null even when pivot rows exist, and in that case only
                    // groups and categories are restored.
                    val monthlyExpenseData: MonthlyExpenseData? =
                        dbProvider.database.monthlyExpensesDao().get(uuid)

                    //convert monthly expenses pivot data into the data structure
                    val pivotData = SparseArray<MonthlyExpensePivot>()
                    // Rows are keyed by sub-heading id, so a later row with the same id replaces
                    // an earlier one.
                    for (data in dateData) {
                        pivotData.put(data.fkSubHeadingId, data)
                    }

                    //for heading
                    for (heading in headings) {
                        val expensesGroupColl = ExpensesGroupColl()
                        expensesGroupColl.name = heading.getHName()
                        expensesGroupColl.noOfCategory = heading.getHNoOfCategory()
                        expensesGroupColl.sNo = heading.getHSno()
                        expensesGroupColl.expensesGroupId = heading.getHExpensesGroupId()
                        indexKojo.expensesGroupCollList.put(
                            heading.getHExpensesGroupId(),
                            expensesGroupColl
                        )
                    }

                    //for category
                    for (header in categories) {
                        val baseData = ExpensesCategoryColl()
                        val categoryInputData: MonthlyExpensePivot? =
                            pivotData.get(header.getShCategoryId())
                        baseData.sNo = header.getShSno()
                        baseData.name = header.getShName()
                        // A category added after the day was saved has no pivot row; it starts
                        // unselected at the category's current rate.
                        baseData.isSelected = categoryInputData?.isInputGiven ?: false
                        baseData.isManualInput = categoryInputData?.isManualInput ?: false
                        baseData.expenseCategoryId = header.getShCategoryId()
                        baseData.canEdit = header.getShCanEdit()
                        baseData.expensesGroupId = header.getFkHeadingId()
                        //set rates
                        baseData.setRate = categoryInputData?.getValue() ?: 0.0
                        // A saved day keeps the rate stored when it was inserted, so the
                        // category's current rate is used only when no pivot row exists.
                        baseData.rate = categoryInputData?.getRateWhileInserting() ?: header.getShRate()
                        //set the index kojo
                        indexKojo.expensesCategoryCollList
                            .put(header.getShCategoryId(), baseData)
                    }
                    // The saved row's timestamp and uuid replace the values computed for this day.
                    if (monthlyExpenseData != null) {
                        indexKojo.timestamp = monthlyExpenseData.getDForDate()
                        indexKojo.uuid = monthlyExpenseData.getDUuid()
                        // Paths are joined by ";;", so "a.pdf;;;;b.pdf;;" splits to "a.pdf", "",
                        // "b.pdf" once trailing empties are dropped, and the blank filter below
                        // leaves the two files.
                        val documents =
                            monthlyExpenseData.getDAttachmentPath().split(";;".toRegex())
                                .dropLastWhile { it.isEmpty() }.toTypedArray()
                        for (doc in documents) {
                            if (!doc.isBlank()) indexKojo.documentList.add(doc)
                        }
                        indexKojo.nightStay = (monthlyExpenseData.getDNightStayLocation())
                        indexKojo.remarks = (monthlyExpenseData.getDRemarks())
                        indexKojo.grandTotal = monthlyExpenseData.getDGrandTotal()
                    }
                } else { //insert blank into the data
                    // Groups are built the same way as in the saved branch.
                    for (heading in headings) {
                        val expensesGroupColl = ExpensesGroupColl()
                        expensesGroupColl.name = heading.getHName()
                        expensesGroupColl.noOfCategory = heading.getHNoOfCategory()
                        expensesGroupColl.sNo = heading.getHSno()
                        expensesGroupColl.expensesGroupId = heading.getHExpensesGroupId()
                        indexKojo.expensesGroupCollList.put(
                            heading.getHExpensesGroupId(),
                            expensesGroupColl
                        )
                    }
                    //for category
                    for (header in categories) {
                        val baseData = ExpensesCategoryColl()
                        baseData.sNo = header.getShSno()
                        baseData.name = header.getShName()
                        baseData.isSelected = false
                        baseData.expenseCategoryId = header.getShCategoryId()
                        baseData.canEdit = header.getShCanEdit()
                        baseData.expensesGroupId = header.getFkHeadingId()
                        // No pivot row exists here, so the category's current rate applies, and
                        // setRate and isManualInput are not assigned.
                        baseData.rate = header.getShRate()
                        indexKojo.expensesCategoryCollList
                            .put(header.getShCategoryId(), baseData)
                    }
                }
                // The shared calendar is moved to this day so that DAY_OF_WEEK below reads the
                // right weekday.
                calendar.timeInMillis = currentDateMileSec
                if (DateTypeSettings.isEnglishDate()) {
                    indexKojo.date = (Timestamps.nepaliDayOfMonth(currentDateMileSec))
                } else {
                    // A separate calendar set to the same instant is passed to the Nepali date
                    // conversion, and its day is stored.
                    val englishCalendar = getInstance()

                    englishCalendar.timeInMillis = currentDateMileSec
                    val nepaliDate = NepaliDate(englishCalendar)
                    val nepaliCalendar = nepaliDate.toNepaliDate()
                    indexKojo.date = (nepaliCalendar.day)
                }
                // For example, Calendar.MONDAY is 2, which maps to "Mon".
                indexKojo.day = daysInEnglish[calendar.get(DAY_OF_WEEK)]
                // This runs only after both the group and category maps for the day are filled.
                indexKojo.mapCategoryKeysByGroup()
                indexKojoList.add(indexKojo)
            }
            // Entries are returned in day order, one per day of the month.
            indexKojoList
        }

    }
}
