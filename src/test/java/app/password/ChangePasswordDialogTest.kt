package app.password

import android.widget.Button
import androidx.appcompat.app.AlertDialog
import app.FinanceTestSupport.dashboard
import app.FinanceTestSupport.startServer
import app.FinanceTestSupport.waitFor
import app.network.ApiClient
import com.google.android.material.textfield.TextInputLayout
import hrserver.HrServer
import np.net.dynamic.hrm.asianBiscuits.R
import np.net.dynamic.hrm.data.remote.params.LoginParam
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ChangePasswordDialogTest {
    @Before
    fun setUp() = startServer()

    @After
    fun tearDown() = HrServer.stop()

    @Test
    fun wrongConfirmationIsRefusedAndTheNewPasswordLogsIn() {
        dashboard(R.id.menu_change_password)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        fun fill(current: String, one: String, two: String) {
            for ((id, text) in listOf(R.id.cpfPasswordCurrent to current, R.id.cpfPasswordOne to one, R.id.cpfPasswordTwo to two))
                dialog.findViewById<TextInputLayout>(id)!!.editText!!.setText(text)
            dialog.findViewById<Button>(R.id.cpfChangePassword)!!.performClick()
        }
        fill("ram123", "secret-1", "secret-2")
        assertEquals("The new passwords do not match.", dialog.findViewById<TextInputLayout>(R.id.cpfPasswordOne)!!.error)
        fill("ram123", "secret-1", "secret-1")
        waitFor { !dialog.isShowing }
        assertEquals("Password changed.", ShadowToast.getTextOfLatestToast())
        val api = ApiClient.getEndpoints()
        assertTrue(api.login(LoginParam("ram", "secret-1")).execute().isSuccessful)
        assertFalse(api.login(LoginParam("ram", "ram123")).execute().isSuccessful)
    }
}
