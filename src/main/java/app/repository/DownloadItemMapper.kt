/*
 * Reads every download entity from the DAO, copies each one into a DownloadItem and posts the list
 * to LiveData. It runs as an Anko async task body, hence postValue.
 */
package app.repository

import androidx.lifecycle.MutableLiveData
import timber.log.Timber
import np.net.dynamic.hrm.data.local.kojo.DownloadItem
import org.jetbrains.anko.AnkoAsyncContext

class DownloadItemMapper(private val repository: DownloadRepository, private val downloadsLiveData: MutableLiveData<List<DownloadItem>>) : (AnkoAsyncContext<DownloadRepository>) -> Unit {
    override fun invoke(receiver: AnkoAsyncContext<DownloadRepository>) {
        val all = repository.dao.all()
        Timber.d("we have $all")
        // The copy goes field by field, and the entity's fileSize maps to size. An empty table
        // posts an empty list.
        downloadsLiveData.postValue(all.map {
            val item = DownloadItem()
            item.id = it.id
            item.location = it.location
            item.isComplete = it.isComplete
            item.fileName = it.fileName
            item.type = it.type
            item.downloadUrl = it.downloadUrl
            item.size = it.fileSize
            item.timestamp = it.timestamp
            return@map item
        })
    }
}
