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
class LocalSettingsTest {
    @Test
    fun absentPreferencesReadAsTheirDefaults() {
        LocalSettings.init(RuntimeEnvironment.getApplication())
        val settings = LocalSettings.instance
        assertEquals(-1L, settings.getLong("KUI.key"))
        assertEquals(-1, settings.getInt("-in-out-mode-total-3"))
        assertNull(settings.getString("LF.login.model"))
        assertTrue(PermissionUtils.getCurrentUser().isInvalidUser())
        assertEquals("http://127.0.0.1:8080/", PermissionUtils.getBaseUrl())

        settings.putLong("LNFT.success", 42L)
        assertEquals(42L, settings.getLong("LNFT.success"))
    }
}
