package app.statement

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.FinanceTestSupport.open
import app.FinanceTestSupport.startServer
import app.FinanceTestSupport.texts
import app.FinanceTestSupport.waitFor
import com.google.gson.JsonParser
import hrserver.HrServer
import np.net.dynamic.hrm.asianBiscuits.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class StatementFragmentTest {
    @Before
    fun setUp() = startServer()

    @After
    fun tearDown() = HrServer.stop()

    private fun shownStatement(records: Int): List<String> {
        val fragment = open<StatementFragment>(R.id.menu_account_statement)
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { list.adapter!!.itemCount == records + 1 }
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 4000)
        assertEquals(records + 1, list.childCount)
        val shown = texts(list)
        assertEquals(fragment.getString(R.string.statement_header), shown.first())
        assertEquals("$records statement(s)", ShadowToast.getTextOfLatestToast())
        return shown
    }

    @Test
    fun statementShowsEveryRecordOfTheServerUnderTheHeaderAndTheirCount() {
        HrServer.state().getAsJsonArray("statements").add(JsonParser.parseString(
            """{"employeeId": 2, "voucherNo": "RV-9", "narration": "Refund", "drAmount": "0.00", "crAmount": "500.00"}"""))
        val shown = shownStatement(3)
        assertTrue(shown.containsAll(listOf("JV-101", "Festival advance", "20000.00", "PV-55", "Salary April", "104233", "Nabil Bank", "45000.00", "RV-9", "Refund")))
    }

    @Test
    fun emptyStatementShowsTheHeaderAndACountOfZero() {
        HrServer.state().getAsJsonArray("statements").removeAll { true }
        shownStatement(0)
    }
}
