package np.net.dynamic.hrm.data.local

import androidx.room.Room
import np.net.dynamic.hrm.data.local.entity.Attendance
import np.net.dynamic.hrm.data.local.entity.CustomAttendanceEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {
    @Test
    fun storesAndReadsThroughHandKeptAndGeneratedDaos() {
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java)
            .allowMainThreadQueries().build()

        val custom = db.customAttendance()
        custom.insert(CustomAttendanceEntity(caType = 1, caInOutId = 2, caLoggedInUser = 7, caRemarks = "field visit"))
        val stored = custom.one()!!
        assertEquals("field visit", stored.caRemarks)
        custom.update(stored.copy(isSynced = true))
        assertNull(custom.one())
        assertEquals(listOf(stored.uuid), custom.all(7).map { it.uuid })

        val attendance = db.attendance()
        attendance.insert(Attendance(attendanceUuid = "in", employeeId = 7, timestamp = 1))
        attendance.insert(Attendance(attendanceUuid = "out", employeeId = 7, timestamp = 2, syncedWithServer = true))
        assertEquals(listOf("in"), attendance.getAllUnSynced(7).map { it.attendanceUuid })
        assertEquals(listOf("out", "in"), attendance.getAll(7).map { it.attendanceUuid })
        db.close()
    }
}
