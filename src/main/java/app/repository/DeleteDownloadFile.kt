/*
 * Suspending use case that passes the entity's file name to the download DAO's deleteFile.
 */
package app.repository

import np.net.dynamic.hrm.data.local.entity.DownloadEntity

class DeleteDownloadFile(private val repository: DownloadRepository, private val entity: DownloadEntity) {
    suspend operator fun invoke() {
        repository.dao.deleteFile(entity.fileName)
    }
}
