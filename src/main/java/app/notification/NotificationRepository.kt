package app.notification

import app.notification2.PermissionUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import np.net.dynamic.hrm.data.SingleEventLiveData
import np.net.dynamic.hrm.data.local.AppDatabase
import np.net.dynamic.hrm.data.local.kojo.NotificationLogPoko
import np.net.dynamic.hrm.data.remote.ResponseWrapper
import np.net.dynamic.hrm.data.remote.params.NotificationReadParam
import np.net.dynamic.hrm.network.ApiEndpoints

/** Marks notifications read on the server, one batch ([items]) at a time. */
class NotificationRepository(database: AppDatabase, val apiEndpoints: ApiEndpoints) {
    var isUpdating = false
    val scope = CoroutineScope(Dispatchers.IO)
    val items: MutableList<NotificationLogPoko> = ArrayList()
    val result = SingleEventLiveData<ResponseWrapper<ArrayList<NotificationLogPoko>>>()
    val allLogs = ArrayList<NotificationLogPoko>()

    companion object {
        /** Sends [items] as read; on success they are marked read. Posts them either way, then takes the next batch. */
        suspend fun readLogs(repository: NotificationRepository) {
            val batch = synchronized(repository) { ArrayList(repository.items) }
            val param = NotificationReadParam(PermissionUtils.getCurrentUser().employeeId, batch.map { it.autoId })
            val message = try {
                val response = repository.apiEndpoints.readNotifications(param)
                val body = response.body()
                if (response.isSuccessful && body != null && body.isSuccess) null
                else body?.responseMSG ?: "Error Code :: ${response.code()}"
            } catch (e: Exception) {
                e.localizedMessage ?: "$e"
            }
            if (message == null) {
                batch.forEach { it.isRead = true }
                repository.result.postValue(ResponseWrapper.prepareSuccess(batch))
            } else {
                repository.result.postValue(ResponseWrapper.prepareFailure(message, batch))
            }
            // Items added while this batch was sent stay queued and go as the next batch.
            val more = synchronized(repository) {
                repository.items.subList(0, batch.size).clear()
                repository.items.isNotEmpty().also { repository.isUpdating = it }
            }
            if (more) readLogs(repository)
        }
    }
}
