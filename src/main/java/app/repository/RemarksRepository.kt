package app.repository

import np.net.dynamic.hrm.data.local.AppDatabase
import np.net.dynamic.hrm.data.local.dao.RemarksDao
import np.net.dynamic.hrm.data.local.entity.Remarks
import org.jetbrains.anko.doAsync

/** The remarks of attendance punches in Room; writes run off the main thread. */
class RemarksRepository {
    val dao: RemarksDao = DaoProvider()

    fun save(remarks: Remarks) {
        doAsync { dao.insert(remarks) }
    }

    fun update(remarks: Remarks) {
        doAsync { dao.update(remarks) }
    }

    object DaoProvider : () -> RemarksDao {
        override fun invoke() = AppDatabase.getDatabase().remarksDao()
    }
}
