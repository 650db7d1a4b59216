package app.repository

import np.net.dynamic.hrm.data.local.AppDatabase

/** The download records (table_download_details). */
class DownloadRepository {
    val dao by lazy { AppDatabase.getDatabase().downloadDao() }
}
