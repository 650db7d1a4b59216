/*
 * Checks that both location upload workers, run through WorkManager under Robolectric, send only
 * the unsynced GPS rows to the HrServer stub, and that a failed upload leaves the work queued for
 * another attempt. setUp clears queued work, starts the server, stores its URL and a login model
 * for employee 2, then seeds three rows for that employee, one of them already synced. Each test
 * enqueues a one-time request and polls, idling the main looper between short sleeps, until the
 * work settles or the unsynced count reaches zero.
 */
package np.net.dynamic.hrm.test

import android.os.Looper
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.tracking.LocalSettings
import hrserver.HrServer
import np.net.dynamic.hrm.data.local.AppDatabase
import np.net.dynamic.hrm.data.local.entity.LocationEntity
import np.net.dynamic.hrm.workers.LocationUploadWorker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.Callable
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class LocationWorkManagerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val dao = AppDatabase.getDatabase().locationDao()
    /**
     * Every DAO call goes through db() onto this single thread, and the test blocks until each
     * query returns.
     */
    private val io = Executors.newSingleThreadExecutor()

    @Before
    fun setUp() {
        // Cancels work left by an earlier test; get() on the result waits until the cancel has
        // taken effect.
        WorkManager.getInstance(app).cancelAllWork().result.get()
        // Port 0 lets the server take a free port, and the bound port returned goes into the base
        // URL below.
        val port = HrServer.start(0, "stubs/hrserver/example-data.json")
        LocalSettings().putString("server.base_url", "http://127.0.0.1:$port/")
        // Employee 2 matches the seeded rows and the getAllUnSynced(2) checks.
        LocalSettings().putString("LF.login.model", """{"EmployeeId":2}""")
        db {
            dao.insert(LocationEntity(employeeId = 2, latitude = 27.70, longitude = 85.32, timestamp = 1))
            dao.insert(LocationEntity(employeeId = 2, latitude = 27.71, longitude = 85.33, timestamp = 2))
            // This already synced row must not be sent: uploadsWith expects only latitudes 27.70
            // and 27.71 on the server.
            dao.insert(LocationEntity(employeeId = 2, latitude = 27.60, longitude = 85.30, timestamp = 3, synced = true))
        }
    }

    @After
    fun tearDown() = HrServer.stop()

    @Test
    fun quarterHourWorkerUploadsUnsyncedPoints() = uploadsWith(LocationWorkManager::class.java)

    @Test
    fun hourlyWorkerUploadsUnsyncedPoints() = uploadsWith(LocationUploadWorker::class.java)

    @Test
    fun uploadsTheServerDoesNotTakeAreRetried() {
        // With the server stopped, the upload cannot reach it, so the test expects the work back
        // in ENQUEUED after one attempt and both unsynced rows kept.
        HrServer.stop()
        val request = OneTimeWorkRequest.from(LocationWorkManager::class.java)
        WorkManager.getInstance(app).enqueue(request)
        var info = WorkManager.getInstance(app).getWorkInfoById(request.id).get()
        // At most 100 rounds of about 50 ms each, roughly five seconds, before asserting on
        // whatever state was last read.
        for (i in 1..100) {
            shadowOf(Looper.getMainLooper()).idle()
            info = WorkManager.getInstance(app).getWorkInfoById(request.id).get()
            // && binds tighter than ||, so this stops on a finished state or on a re-queue after
            // at least one run.
            if (info.state.isFinished || info.state == WorkInfo.State.ENQUEUED && info.runAttemptCount > 0) break
            Thread.sleep(50)
        }
        assertEquals(WorkInfo.State.ENQUEUED to 1, info.state to info.runAttemptCount)
        assertEquals(2, db { dao.getAllUnSynced(2).size })
    }

    private fun uploadsWith(worker: Class<out ListenableWorker>) {
        WorkManager.getInstance(app).enqueue(OneTimeWorkRequest.from(worker))
        var unsynced = -1
        for (i in 1..100) {
            shadowOf(Looper.getMainLooper()).idle()
            unsynced = db { dao.getAllUnSynced(2).size }
            if (unsynced == 0) break
            Thread.sleep(50)
        }
        assertEquals(0, unsynced)
        // gpsPoints holds each record the server received, in arrival order, so the comparison
        // below also checks that timestamp 1 went before timestamp 2.
        val held = HrServer.state().getAsJsonArray("gpsPoints").map { it.asJsonObject["latitude"].asDouble }
        assertEquals(listOf(27.70, 27.71), held)
    }

    /**
     * get() blocks for the result and rethrows a failure in the block wrapped in an
     * ExecutionException.
     */
    private fun <T> db(block: () -> T): T = io.submit(Callable(block)).get()
}
