/*
 * Sets the layout, uses toolbar2 as the action bar with the custom attendance title, and places
 * CustomAttendanceCreateFragment in content_main.
 */
package np.net.dynamic.hrm.ui.temp.attendance.custom

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import app.attendance.appeal.create.CustomAttendanceCreateFragment
import app.ui.binding.ContentMainBinding
import np.net.dynamic.hrm.asianBiscuits.R

/** Hosts the custom (in/out mode) attendance screen under its toolbar. */
class CustomActionActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DataBindingUtil.setContentView<ContentMainBinding>(this, R.layout.activity_custom_action)
        setSupportActionBar(findViewById(R.id.toolbar2))
        supportActionBar?.setTitle(R.string.title_custom_attendance)
        // Only on first creation; after recreation the fragment manager has restored the fragment,
        // and replacing it would discard that restored state.
        if (savedInstanceState == null)
            supportFragmentManager.beginTransaction().replace(R.id.content_main, CustomAttendanceCreateFragment()).commit()
    }
}
