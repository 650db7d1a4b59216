package app.tracking

import app.notification2.PermissionUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EventTrackerTest {
    @Test
    fun absentPreferencesReadAsTheirDefaults() {
        EventTracker.init(RuntimeEnvironment.getApplication())
        val tracker = EventTracker.instance
        assertEquals(-1L, tracker.getLong("KUI.key"))
        assertEquals(-1, tracker.getInt("-in-out-mode-total-3"))
        assertNull(tracker.getString("LF.login.model"))
        assertTrue(PermissionUtils.getCurrentUser().isInvalidUser())
        assertEquals("http://127.0.0.1:8080/", PermissionUtils.getBaseUrl())

        tracker.record("LNFT.success", 42L)
        assertEquals(42L, tracker.getLong("LNFT.success"))
    }
}
