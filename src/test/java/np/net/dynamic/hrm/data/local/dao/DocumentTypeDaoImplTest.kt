package np.net.dynamic.hrm.data.local.dao

import androidx.room.Room
import np.net.dynamic.hrm.data.local.AppDatabase
import np.net.dynamic.hrm.data.local.entity.DocumentTypeEntity
import np.net.dynamic.hrm.data.remote.response.DocumentTypeResponse
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DocumentTypeDaoImplTest {
    @Test
    fun storesTheServersDocumentTypes() {
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java)
            .allowMainThreadQueries().build()
        val dao = db.documentTypeDao()
        dao.insert(listOf(DocumentTypeResponse("CIT", 4, "Citizenship"), DocumentTypeResponse("PP", 7, "Passport"))
            .map { DocumentTypeEntity.from(it) })
        assertEquals(2L, dao.count())
        val passport = dao.get(7)
        dao.update(passport.copy(name = "Passport copy"))
        assertEquals(listOf("Citizenship", "Passport copy"), dao.getAll().map { it.name })
        dao.delete(passport)
        assertEquals(listOf(4), dao.getAll().map { it.documentTypeId })
        db.close()
    }
}
