/*
 * Fetches the current employee's notification log from the server on an IO coroutine and turns
 * each item into a display model. The result goes to the caller through a single-event live data.
 * The same response is then reshaped into database entities, with HTML reduced to text and AD and
 * BS dates reformatted, and inserted through the notification log DAO. Marking logs as read goes
 * through one shared repository. Its item queue, isUpdating flag, scope and result persist across
 * calls, so overlapping updateLogs calls feed one running update and get the same result object.
 */
package app.notification

import android.text.Html
import android.text.format.DateUtils
import app.BaseViewModel
import app.notification2.DateConverter
import app.notification2.PermissionUtils
import app.tracking.LocalSettings
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import np.net.dynamic.hrm.data.SingleEventLiveData
import np.net.dynamic.hrm.data.local.AppDatabase
import np.net.dynamic.hrm.data.local.entity.NotificationLogEntity
import np.net.dynamic.hrm.data.local.kojo.NotificationLogPoko
import np.net.dynamic.hrm.data.remote.ResponseWrapper
import np.net.dynamic.hrm.data.remote.params.NotificationLogParam
import np.net.dynamic.hrm.data.remote.response.NotificationLogResponseItem
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

class NotificationViewModel : BaseViewModel() {
    /**
     * There is one repository per view model, and updateLogs locks on it while using its items,
     * isUpdating flag, scope and result as shared state.
     */
    private val repository =
            NotificationRepository(AppDatabase.getDatabase(), apiEndpoints())

    /**
     * Builds the display model for one server item. notificationBs joins the BS date with the
     * formatted AD day, content is the HTML reduced to trimmed plain text, and relativeTime is
     * phrased against the current time from the parsed AD timestamp.
     */
    private fun mapToPoko(item: NotificationLogResponseItem): NotificationLogPoko {
        val p = NotificationLogPoko()
        val generatedAt = DateConverter.Timestamps.parseServerDate(item.logDateAD)
        val date = DateConverter.Timestamps.formatDate(generatedAt)
        p.notificationBs = formatNotificationTime(item.logDateBS, date)
        p.content = Html.fromHtml(item.content).toString().trim()
        p.entityName = item.entityName
        p.isRead = item.isRead
        p.autoId = item.autoId
        p.notificationAd = item.logDateAD
        p.notificationGeneratedAt = DateConverter.Timestamps.parseServerDate(item.logDateAD)
        p.subject = item.subject
        p.title = item.heading
        // uuid is the id field of the JSON in responseLog. When parsing or the lookup throws
        // JSONException it becomes an empty string, and the rest of the mapping still completes.
        p.uuid = try {
            JSONObject(item.responseLog).getString("id")
        } catch (ignored: JSONException) {
            ""
        }
        p.relativeTime = DateUtils.getRelativeTimeSpanString(p.notificationGeneratedAt).toString()
        return p
    }


    // Turns a "day/month/year" BS date into "day MonthName, year | time"; falls back to the input
    fun formatNotificationTime(logDateBs: String, logDateAd: String): String {
        // For example, "15/3/2080" splits into 15, 3 and 2080, and the middle part indexes
        // bsMonthNames. Too few parts, a non-numeric month or an out-of-range index returns
        // logDateBs unchanged.
        return try {
            val items = logDateBs.split("/").toTypedArray()
            val date = items[0]
            val month = DateConverter.bsMonthNames[items[1].toInt()]
            val year = items[2]
            "$date $month, $year | $logDateAd"
        } catch (exception: Exception) {
            logDateBs
        }
    }

    /**
     * Each read of this property calls getNotificationLogs again, so each read starts a new
     * request and returns a new live data object. The JvmName keeps this getter from clashing with
     * the getNotificationLogs function on the JVM.
     */
    @get:JvmName("notificationLogs")
    val notificationLogs get() = getNotificationLogs()

    /**
     * Returns the live data at once, and the value is posted later from a coroutine on a new scope
     * that is not tied to the view model.
     */
    fun getNotificationLogs(): SingleEventLiveData<ResponseWrapper<List<NotificationLogPoko>>> {
        val result = SingleEventLiveData<ResponseWrapper<List<NotificationLogPoko>>>()
        CoroutineScope(Dispatchers.IO).launch {
            withContext(Dispatchers.IO) {

                try {
                    val request = NotificationLogParam()
                    // With no current user this throws, and the catch below posts a failure.
                    request.employeeId = PermissionUtils.getCurrentUser()!!.employeeId
                    request.passKey = "YOUR_PASS_KEY"
                    val response = apiEndpoints().getEmployeeNotifications(request)
                    if (response.isSuccessful) {
                        val data: List<NotificationLogResponseItem>? = response.body()
                        // A successful response with a null body is reported as a failure, and
                        // nothing is stored.
                        if (data == null) {
                            result.postValue(ResponseWrapper.prepareFailure("No notification at this time."))
                            return@withContext
                        }

                        val settings = LocalSettings()
                        // The success time is saved before mapping, so it is kept even if mapping
                        // or storing throws later.
                        settings.putLong(
                                "LNFT.success",
                                System.currentTimeMillis()
                        )
                        val logs = ArrayList<NotificationLogPoko>()

                        for (datum in data) {
                            logs.add(mapToPoko(datum))
                        }


                        // The caller gets its answer before the database work below. An empty list
                        // is reported as a failure while storing still runs.
                        if (logs.isNotEmpty()) {
                            result.postValue(ResponseWrapper.prepareSuccess(logs))
                        } else {
                            result.postValue(ResponseWrapper.prepareFailure("No data."))
                        }


                        val items: MutableList<NotificationLogEntity?> = ArrayList()
                        val gson = Gson()


                        for (datum in data) {
                            // This loop rewrites content and logDateAD on the response objects
                            // themselves. Mapping already ran above, so the posted logs keep the
                            // original values.
                            datum.content = Html.fromHtml(datum.content).toString().trim()
                            val entity = NotificationLogEntity()
                            val generatedAt = DateConverter.Timestamps.parseServerDate(datum.logDateAD)
                            entity.notificationGeneratedAt = generatedAt
                            val logDateAdFormatted = DateConverter.Timestamps.formatAd(datum.logDateAD)
                            val logDateAdDay = DateConverter.Timestamps.formatDate(generatedAt)
                            // The AD value becomes the formatted AD text and the formatted day
                            // joined by " | ", and notificationAd stores this combined string.
                            datum.logDateAD = "$logDateAdFormatted | $logDateAdDay"
                            entity.content = datum.content
                            entity.entityName = datum.entityName
                            entity.empCode = datum.empCode

                            entity.autoId = datum.autoId
                            entity.fetchedFromServerAt = DateConverter.Timestamps.now()
                            entity.isRead = datum.isRead

                            entity.notificationAd = datum.logDateAD
                            entity.notificationBs = formatNotificationTime(datum.logDateBS, logDateAdDay)

                            entity.subject = datum.subject
                            entity.title = datum.heading
                            entity.uuid = try {
                                JSONObject(datum.responseLog).getString("id")
                            } catch (ignored: JSONException) {
                                ""
                            }

                            // raw is serialized after the rewrites above, so it holds the
                            // plain-text content and the combined AD string.
                            entity.raw = gson.toJson(datum)

                            // only entries carrying an id are stored
                            if (entity.uuid.isNotBlank()) {
                                items.add(entity)
                            }
                        }
                        AppDatabase.getDatabase().notificationLogDao().insert(items)
                        delay(10)

                        // Reads the stored logs back by the current user's empCode, while the
                        // request used employeeId.
                        val created = AppDatabase.getDatabase().notificationLogDao().retrieve(PermissionUtils.getCurrentUser()!!.empCode)
                        created.sortWith(DateDescendingComparator())
                    }
                } catch (exception: Exception) {
                    // Every exception posts a failure, so the caller and the spinner always get an answer.
                    result.postValue(ResponseWrapper.prepareFailure(exception.message.toString()))
                }
            }
        }


        return result
    }

    /**
     * Orders entries newest first by swapping the arguments to compareValues. With timestamps 100
     * and 200, compare returns compareValues(200, 100), which is positive, so the 100 entry sorts
     * after the 200 entry. A null entity or timestamp counts as smaller than any value, so it
     * lands after all dated entries.
     */
    class DateDescendingComparator : Comparator<NotificationLogEntity?> {
        override fun compare(o1: NotificationLogEntity?, o2: NotificationLogEntity?): Int {
            return compareValues(o2?.notificationGeneratedAt, o1?.notificationGeneratedAt)
        }
    }


    /**
     * Queues the items and starts readLogs unless an update is already marked running. Every call
     * returns the same repository.result, so all callers see whatever is posted there next.
     */
    fun updateLogs(data: ArrayList<NotificationLogPoko>): SingleEventLiveData<ResponseWrapper<ArrayList<NotificationLogPoko>>> {
        // While an update is running, later calls only add their items, which readLogs sends as
        // its next batch, and return the shared repository result.
        synchronized(repository) { repository.items.addAll(data) }
        if (!repository.isUpdating) {
            // Nothing to read leaves the flag clear, so the next call starts its own update.
            repository.isUpdating = data.isNotEmpty()
            repository.scope.launch {
                withContext(Dispatchers.IO) {
                    Timber.d("we will be performing read operations on ${data.size} item(s).")
                    if (data.isEmpty()) {
                        // An empty request posts repository.allLogs as a success at once, without
                        // reading anything.
                        repository.result.postValue(ResponseWrapper.prepareSuccess(repository.allLogs))
                    } else {
                        NotificationRepository.readLogs(repository)
                    }
                }
            }
        }
        return repository.result
    }


}
