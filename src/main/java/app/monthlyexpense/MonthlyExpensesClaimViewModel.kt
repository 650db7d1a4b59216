/*
 * Sends the locally stored monthly expense days and their attachments to the server, and writes
 * edits to one day back to the local database. submitExpenses builds one request item per pivot
 * row of the employee by joining it with its category and its day record. submitDocuments walks
 * every stored day, splits its ";;"-joined attachment paths, and sends either a JSON-only or a
 * multipart request. Both return a LiveData at once and post one result to it later from an IO
 * thread. updateExpense writes the same ";;" format, refreshes the day's pivot rows and inserts
 * rows for categories that had none.
 */
package app.monthlyexpense

import androidx.lifecycle.MutableLiveData
import app.BaseViewModel
import app.notification2.PermissionUtils
import app.notification2.DateConverter.Timestamps
import np.net.dynamic.hrm.data.local.AppDatabase
import np.net.dynamic.hrm.data.local.entity.me.MonthlyExpensePivot
import np.net.dynamic.hrm.data.local.kojo.monthlyexpenses.IndexKojo
import np.net.dynamic.hrm.data.remote.ResponseWrapper
import np.net.dynamic.hrm.data.remote.monthlyexpensesclaim.PutMExpDocumentsParam
import np.net.dynamic.hrm.data.remote.monthlyexpensesclaim.PutMExpDocumentsResponse
import np.net.dynamic.hrm.data.remote.monthlyexpensesclaim.PutMonthlyExpensesParam
import np.net.dynamic.hrm.data.remote.monthlyexpensesclaim.PutMonthlyExpensesResponse
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import timber.log.Timber
import java.io.File

class MonthlyExpensesClaimViewModel : BaseViewModel() {
    /**
     * Created on first use, so the database is fetched only once a method touches it.
     */
    val database by lazy { AppDatabase.getDatabase() }
    /**
     * Captured when the view model is built and used to filter pivot rows in getParams and
     * updateExpense; the request items read the current user's id again for each item.
     */
    val employeeId = PermissionUtils.getCurrentUser().employeeId;
    /**
     * Joins three tables in memory. For each pivot row of employeeId, the category with the same
     * heading and sub-heading supplies ids, rate and amount, and the day record whose dUuid equals
     * the pivot's dataIdentifier supplies date, locations and remarks. A pivot with no match keeps
     * the PutMonthlyExpensesParam defaults, and if several match, the last one wins.
     */
    private suspend fun getParams(isFinal: Boolean, monthRange: Pair<Long, Long>): List<PutMonthlyExpensesParam> {
        val list = ArrayList<PutMonthlyExpensesParam>();
        val expenses = database.monthlyExpensesDao().all;
        val expenseCategories = database.expensesCategoryDao().all();
        val expensesPivot = database.expensesPivotDao().getAll(employeeId);
        for (pivot: MonthlyExpensePivot in expensesPivot) {
            val param = PutMonthlyExpensesParam();
            param.passKey = "PASS_KEY_PLACEHOLDER";
            param.empId = PermissionUtils.getCurrentUser().employeeId
            param.isFinal = isFinal

            for (category in expenseCategories) {
                if (category.fkHeadingId == pivot.fkHeadingId && category.shCategoryId == pivot.fkSubHeadingId) {
                    param.categoryId = category.shCategoryId;
                    param.groupId = category.fkHeadingId;
                    // With input given, e.g. rateWhileInserting 500 and value 1500, the item sends
                    // rate 500 and amount 1500; otherwise rate and amount are both value.
                    if(pivot.isInputGiven)
                        param.rate = pivot.rateWhileInserting
                    else
                        param.rate = pivot.value;
                    param.amount = pivot.value;
                }
            }

            for (data in expenses) {
                if(data.dUuid == pivot.dataIdentifier){
                    param.uuid = data.dUuid;
                    param.forDate = data.dForDate;
                    param.inLocation = data.dInLocation;
                    param.outLocation = data.dOutLocation;
                    param.nightStayLocation = data.dNightStayLocation;
                    param.remarks = data.dRemarks;
                }

            }
            list.add(param)
        }

        return list;
    }

    /**
     * The result arrives through postValue: success carries the response body, failure the HTTP
     * message or the exception message. Each call launches its own scope, not tied to the view
     * model's lifecycle.
     */
    fun submitExpenses(monthRange: Pair<Long, Long>, isFinal: Boolean): MutableLiveData<ResponseWrapper<PutMonthlyExpensesResponse>> {
        val liveData = MutableLiveData<ResponseWrapper<PutMonthlyExpensesResponse>>()
        CoroutineScope(Dispatchers.IO).launch {
            coroutineScope {
                val list = ArrayList<PutMonthlyExpensesParam>();
                // The database reads run on the IO dispatcher, but before the try, so an error
                // here posts no failure value.
                list.addAll(getParams(isFinal,monthRange));
                try {
                    // A network failure here is caught below and posted as a failure.
                    val response = apiEndpoints().putMonthlyExpensesClaim(list);
                    if (response.isSuccessful) {
                        when {
                            else -> {
                                liveData.postValue(ResponseWrapper.prepareSuccess(response.body()))
                            }
                        }
                    } else {
                        Timber.w("response not successful")
                        liveData.postValue(ResponseWrapper.prepareFailure(response.message()))
                    }
                } catch (exception: Exception) {
                    Timber.e(exception, "Fatal error while saving expenses groups.")
                    liveData.postValue(ResponseWrapper.prepareFailure(exception.message ?: "Submit failed"))
                }
            }
        }
        return liveData;
    }


    /**
     * Sends one request per stored day, one after another, and reports a single result for the
     * whole batch. A thrown exception ends the loop, so later days are not sent.
     */
    fun submitDocuments(): MutableLiveData<ResponseWrapper<PutMExpDocumentsResponse>> {
        val liveData = MutableLiveData<ResponseWrapper<PutMExpDocumentsResponse>>()
        CoroutineScope(Dispatchers.IO).launch {
            coroutineScope {
                val monthlyExpenseQuery = database.monthlyExpensesDao().all;
                var response: Response<PutMExpDocumentsResponse>? = null;


                try {
                    for (data in monthlyExpenseQuery) {
                        val param = PutMExpDocumentsParam();
                        param.empId = PermissionUtils.getCurrentUser().employeeId;
                        param.passKey = "PASS_KEY_PLACEHOLDER";
                        param.uuid = data.dUuid;

                        //Documents
                        val paths = data.dAttachmentPath.split(";;");
                        val documents = ArrayList<String>();
                        for (document in paths) {
                            if (!document.isBlank()) {
                                documents.add(document);
                            }
                        }

                        // The same JSON metadata with empId, passKey and uuid goes with both
                        // request kinds.
                        val jsonBody = RequestBody.create(MediaType.parse("application/json"), Gson().toJson(param))

                        if (documents.isEmpty()) {
                            // A day without attachments still sends its metadata through the
                            // JSON-only call.
                            apiEndpoints().putMExpDocument(jsonBody).let { if (response?.isSuccessful != false) response = it }
                            continue;
                        } else {
                            val parts = ArrayList<MultipartBody.Part>()
                            // Part names are file00 to file09, then file10 onwards
                            for (index in documents.indices) {
                                // For example, index 3 gives "file03" and index 12 gives "file12".
                                val prefix = if (index > 9) "file" else "file0";
                                val file = File(documents[index])
                                // OkHttp reads the file only when the body is written, so a path
                                // that no longer exists fails during the call and is caught below.
                                val requestFile = RequestBody.create(
                                    MediaType.parse("multipart/form-data"),
                                    file
                                )
                                parts.add(MultipartBody.Part.createFormData(prefix + index, file.name, requestFile));
                            }
                            apiEndpoints().putMExpDocuments(jsonBody,parts).let { if (response?.isSuccessful != false) response = it }
                        }
                    }

                    // The first failed response is kept, else the last one is reported. With no
                    // stored expenses, response stays null, the !! throws, and a failure is posted.
                    if (response!!.isSuccessful) {
                        when {
                            else -> {
                                liveData.postValue(ResponseWrapper.prepareSuccess(response!!.body()))
                            }
                        }
                    } else {
                        Timber.w("response not successful")
                        liveData.postValue(ResponseWrapper.prepareFailure(response!!.message()))
                    }
                } catch (exception: Exception) {
                    Timber.e(exception, "Fatal error while saving expenses groups.")
                    liveData.postValue(ResponseWrapper.prepareFailure(exception.message ?: "Submit failed"))
                }
            }
        }
        return liveData;
    }

    /**
     * Must run in a coroutine, and the !! throws if no day record has the kojo's uuid. It rewrites
     * the day's fields, then updates its pivot rows and inserts missing ones, in that order.
     */
    suspend fun updateExpense(indexKojo: IndexKojo) {

        val data = database.monthlyExpensesDao().get(indexKojo.uuid)!!;
        data.dModifiedAt = Timestamps.now();
        // Cleared, then rebuilt so that each path ends with ";;". For example, ["a.jpg","b.pdf"]
        // gives "a.jpg;;b.pdf;;", the form submitDocuments splits, and an empty list leaves "".
        data.dAttachmentPath = "";
        for(item in indexKojo.documentList){
            data.dAttachmentPath += item + ";;"
        }

        data.dNightStayLocation = indexKojo.nightStay;
        data.dRemarks = indexKojo.remarks;
        data.dGrandTotal = indexKojo.grandTotal;


        database.monthlyExpensesDao().update(data);

        val userId = employeeId

        // The cast needs the DAO to return an ArrayList. The rows are changed in place and then
        // passed to update, so the missing-category check below sees the updated rows.
        val expensesPivot = database.expensesPivotDao().get(indexKojo.uuid,userId) as ArrayList<MonthlyExpensePivot>;


        for (i in expensesPivot.indices) {

            val pivot = expensesPivot.get(i);
            // Rows are matched on heading and sub-heading, not on the list key. setRate becomes
            // value and rate becomes rateWhileInserting, the fields getParams reads back.
            for (index in 0 until indexKojo.expensesCategoryCollList.size()) {
                val key = indexKojo.expensesCategoryCollList.keyAt(index)
                val savedCatColl = indexKojo.expensesCategoryCollList.valueAt(index);

                if(savedCatColl.expensesGroupId == pivot.fkHeadingId && pivot.fkSubHeadingId == savedCatColl.expenseCategoryId){
                    pivot.value = savedCatColl.setRate
                    pivot.rateWhileInserting = savedCatColl.rate
                    pivot.isInputGiven = savedCatColl.isSelected;
                    pivot.isManualInput = savedCatColl.isManualInput;
                    pivot.userId = userId
                    expensesPivot.set(i,pivot);
                }

            }
        }

        // Updates only rows that already existed; new rows come from the insert below.
        database.expensesPivotDao().update(expensesPivot);
        // A category with no pivot row for this day and employee, e.g. one added after the day was
        // first saved, gets its row now.
        val added = ArrayList<MonthlyExpensePivot>()
        for (index in 0 until indexKojo.expensesCategoryCollList.size()) {
            val category = indexKojo.expensesCategoryCollList.valueAt(index)
            if (expensesPivot.none { it.fkHeadingId == category.expensesGroupId && it.fkSubHeadingId == category.expenseCategoryId })
                // Built with id 0 and the day's dId, using the same field mapping as the update
                // loop above.
                added.add(MonthlyExpensePivot(0, data.dId, category.expensesGroupId, category.expenseCategoryId, category.setRate, category.rate, indexKojo.uuid, userId, category.isSelected, category.isManualInput))
        }
        // Called even when added is empty.
        database.expensesPivotDao().insert(added)

    }


}
