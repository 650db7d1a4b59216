/*
 * Anko async task body that saves changes to one download entity through the repository DAO's
 * update.
 */
package app.repository

import np.net.dynamic.hrm.data.local.entity.DownloadEntity
import org.jetbrains.anko.AnkoAsyncContext

class DownloadEntityUpdater(private val repository: DownloadRepository, private val entity: DownloadEntity) : (AnkoAsyncContext<DownloadRepository>) -> Unit {
        override fun invoke(receiver: AnkoAsyncContext<DownloadRepository>) {
            repository.dao.update(entity)
        }

    }
