/*
 * Opens the loan details screen against the server and checks its single loan row, with amounts
 * shown in rupees. A tap on the row must open a dialog listing two instalments in Paid then
 * Pending order, with their dates and amounts.
 */
package app.loan.details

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
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LoanDetailsFragmentTest {
    @Before
    fun setUp() = startServer()

    @After
    fun tearDown() = HrServer.stop()

    @Test
    fun loansShowInRupeesAndATapShowsTheEmiSchedule() {
        val fragment = open<LoanDetailsFragment>(R.id.menu_loan_details)
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { list.childCount == 1 }
        // Date, principal, instalment and term all appear in the row's texts.
        assertTrue(texts(list).containsAll(listOf("2024-01-15", "Rs. 50,000.00", "Rs. 5,000.00", "10 month(s).")))
        list.getChildAt(0).performClick()
        // The dialog is polled for, since the tap's result arrives after the loan data loads.
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val emis = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { emis.childCount == 2 }
        val shown = texts(emis)
        // Filtering to the status texts shows their order, paid before pending.
        assertEquals(listOf("Paid", "Pending"), shown.filter { it == "Paid" || it == "Pending" })
        assertTrue(shown.containsAll(listOf("2024-03-01", "Rs. 4,621.53", "Rs. 378.47", "Rs. 40,795.14")))
    }
}
