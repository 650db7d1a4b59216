package np.net.dynamic.hrm.data.ui.binding

import androidx.databinding.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CustomAttendanceUiTest {
    @Test
    fun blankRemarksCountAsEmptyAndNotifyBoth() {
        val ui = CustomAttendanceUi()
        val changed = mutableListOf<Int>()
        ui.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) { changed += propertyId }
        })
        ui.caRemarks = "late bus"
        assertFalse(ui.isRemarksEmpty)
        ui.caRemarks = "   "
        assertTrue(ui.isRemarksEmpty)
        ui.caRemarks = "x"
        ui.clear()
        assertTrue(ui.isRemarksEmpty)
        assertEquals(listOf(11, 28, 11, 28, 11, 28, 11, 28), changed)
    }
}
