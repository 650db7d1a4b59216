package asset.list

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.FinanceTestSupport.open
import app.FinanceTestSupport.startServer
import app.FinanceTestSupport.texts
import app.FinanceTestSupport.waitFor
import app.notification2.DateTypeSettings
import app.tracking.LocalSettings
import com.hrm.mobile.app.util.StatusColors
import hrserver.HrServer
import np.net.dynamic.hrm.asianBiscuits.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AssetListFragmentTest {
    @Before
    fun setUp() = startServer()

    @After
    fun tearDown() = HrServer.stop()

    @Test
    fun assetsShowWithTheirStateAndTheChosenDateType() {
        LocalSettings().putBoolean(DateTypeSettings.KEY, true)
        val fragment = open<AssetListFragment>(R.id.menu_asset_requests)
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { list.childCount == 2 }
        val rows = (0 until 2).map { list.getChildAt(it) }
        assertEquals(listOf("Laptop", "Approved", "10 Apr, 2024"), texts(rows[0]).filter { it in setOf("Laptop", "Approved", "10 Apr, 2024") })
        assertEquals(listOf("Mobile phone", "Rejected", "12 Apr, 2024"), texts(rows[1]).filter { it in setOf("Mobile phone", "Rejected", "12 Apr, 2024") })
        assertEquals(listOf(StatusColors.approvedColor, StatusColors.rejectedColor), rows.map { it.findViewById<TextView>(R.id.iai_status).currentTextColor })
    }
}
