/*
 * For each entity already in downloadList, the dialog records a row in the download table, starts
 * a PRDownloader download into filesDir and refreshes the shown list. Completion marks the row
 * complete with its size; failure shows a toast and hands the entity to DeleteDownloadFile. The
 * list is read only when the dialog is created, so entries have to be added beforehand. Each
 * change maps the table into downloads, which the dialog's adapter observes.
 */
package app.notice.download

import android.app.Dialog
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.MutableLiveData
import app.repository.DeleteDownloadFile
import app.repository.DownloadEntityUpdater
import app.repository.DownloadItemMapper
import app.repository.DownloadRepository
import com.downloader.Error
import com.downloader.OnDownloadListener
import com.downloader.PRDownloader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import np.net.dynamic.hrm.asianBiscuits.R
import np.net.dynamic.hrm.data.local.entity.DownloadEntity
import np.net.dynamic.hrm.data.local.kojo.DownloadItem
import org.jetbrains.anko.doAsync
import java.io.File

/** Downloads [downloadList] into the app's files, records each in the download table and lists the records. */
class DownloadDialogFragment : DialogFragment() {
    @JvmField
    val downloadList: MutableList<DownloadEntity> = ArrayList()
    private val repository = DownloadRepository()
    private val downloads = MutableLiveData<List<DownloadItem>>()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val adapter = ArrayAdapter<String>(context, android.R.layout.simple_list_item_1)
        // Observed with the fragment as owner; each mapping replaces the adapter's rows.
        downloads.observe(this) { items ->
            adapter.clear()
            adapter.addAll(items.map { "${it.fileName}.${it.type}: ${getString(if (it.isComplete) R.string.download_done else R.string.download_running)}" })
        }
        val dir = context.filesDir.path
        downloadList.forEach { entity ->
            entity.location = File(dir, entity.nameWithExtension).path
            repository.doAsync {
                // The generated id is kept on the entity so the later update targets this row.
                entity.id = repository.dao.insert(entity).toInt()
                DownloadItemMapper(repository, downloads)(this)
                PRDownloader.download(entity.downloadUrl, dir, entity.nameWithExtension).build().start(object : OnDownloadListener {
                    override fun onDownloadComplete() {
                        entity.isComplete = true
                        entity.fileSize = File(entity.location).length()
                        repository.doAsync {
                            DownloadEntityUpdater(repository, entity)(this)
                            DownloadItemMapper(repository, downloads)(this)
                        }
                    }

                    override fun onError(error: Error) {
                        // Uses the application context, which stays valid after the dialog is
                        // dismissed.
                        Toast.makeText(context.applicationContext, context.getString(R.string.download_failed, entity.nameWithExtension), Toast.LENGTH_LONG).show()
                        CoroutineScope(Dispatchers.IO).launch {
                            DeleteDownloadFile(repository, entity)()
                            // Refreshes only after the deletion has run in this coroutine.
                            repository.doAsync(task = DownloadItemMapper(repository, downloads))
                        }
                    }
                })
            }
        }
        return AlertDialog.Builder(context).setTitle(R.string.notice_download)
            .setView(ListView(context).also { it.adapter = adapter })
            .setPositiveButton(android.R.string.ok, null).create()
    }
}
