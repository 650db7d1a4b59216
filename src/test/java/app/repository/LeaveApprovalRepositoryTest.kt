package app.repository

import android.os.Looper
import androidx.lifecycle.LiveData
import app.notification2.PermissionUtils
import app.tracking.LocalSettings
import hrserver.HrServer
import np.net.dynamic.hrm.data.remote.LoginResponse
import np.net.dynamic.hrm.data.remote.params.leave.PutLeaveApprovalParam
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LeaveApprovalRepositoryTest {
    @Before
    fun startServer() {
        val port = HrServer.start(0, "stubs/hrserver/example-data.json")
        LocalSettings.init(RuntimeEnvironment.getApplication())
        LocalSettings().putString(PermissionUtils.BASE_URL_KEY, "http://localhost:$port/")
        LocalSettings().putString(LoginResponse.KEY, """{"EmployeeId":1,"IsSuperVisor":true}""")
    }

    @After
    fun stopServer() = HrServer.stop()

    @Test
    fun supervisorGetsPendingLeaveAndApprovesIt() {
        val repository = LeaveApprovalRepository()
        repository.requestApprovalList("2024-05-01", "2024-05-31", 0)
        val pending = awaitValue(repository.approvalLiveData) { true }.requestList
        assertEquals(listOf("Ram Thapa" to "Sick Leave"), pending.map { it.employeeName to it.leaveTypeName })

        repository.approvePending(arrayListOf(PutLeaveApprovalParam(1, pending[0].leaveRequestId, 1, "get well")))
        assertEquals("Leave request approved.", awaitValue(repository.messageLiveData) { it.isNotEmpty() })
        assertEquals("Approved", HrServer.state().getAsJsonArray("leaveRequests")[0].asJsonObject["status"].asString)
    }

    private fun <T> awaitValue(data: LiveData<T>, done: (T) -> Boolean): T {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            data.value?.let { if (done(it)) return it }
            Thread.sleep(20)
        }
        throw AssertionError("no answer from the server")
    }
}
