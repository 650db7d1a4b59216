package app.statement

import androidx.recyclerview.widget.RecyclerView
import app.FinanceTestSupport.open
import app.FinanceTestSupport.startServer
import app.FinanceTestSupport.texts
import app.FinanceTestSupport.waitFor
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

    @Test
    fun statementShowsTheServersLinesAndTheirCount() {
        val fragment = open<StatementFragment>(R.id.menu_account_statement)
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { list.childCount == 3 }
        val shown = texts(list)
        assertTrue(shown.containsAll(listOf("JV-101", "Festival advance", "20000.00", "PV-55", "Salary April", "104233", "Nabil Bank", "45000.00")))
        assertEquals(2, shown.count { it == "-" })
        assertEquals("2 statement(s)", ShadowToast.getTextOfLatestToast())
    }
}
