package np.net.dynamic.hrm

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.LocationManager
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import hrserver.HrServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The start command (README, "Start"): runs the stand-in server with its example data and the app from its launcher
 * activity on a device with GPS on and Play services installed, granting the permissions it asks for, and prints each
 * screen it reaches (activity, visible texts) and saves a PNG of it in target/start/. Not part of the test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val out = File("target/start").apply { mkdirs() }

    @Test
    fun start() {
        val port = HrServer.start(0, "stubs/hrserver/example-data.json")
        println("HR server stand-in on http://127.0.0.1:$port/ with stubs/hrserver/example-data.json")
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("server.base_url", "http://127.0.0.1:$port/").commit()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.google.android.gms" })
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var screen = 0
        while (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
            show(activity, ++screen)
            grantRequestedPermissions(activity)
            intent = nextScreen()
        }
        HrServer.stop()
    }

    private fun grantRequestedPermissions(activity: Activity) {
        val request = shadowOf(activity).lastRequestedPermission ?: return
        println("  granting ${request.requestedPermissions.joinToString()}")
        while (shadowOf(app).nextStartedActivity != null) Unit
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
    }

    private fun nextScreen(): Intent? {
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + 5000
        var next: Intent? = null
        while (next == null && System.currentTimeMillis() < end) {
            looper.idleFor(Duration.ofMillis(500))
            Thread.sleep(50)
            next = shadowOf(app).nextStartedActivity
        }
        while (shadowOf(app).nextStartedActivity != null) Unit
        return next
    }

    private fun show(activity: Activity, screen: Int) {
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.window.decorView
        println("Screen $screen: ${activity.javaClass.name}")
        texts(root).forEach { println("  $it") }
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File(out, "%02d-%s.png".format(screen, activity.javaClass.simpleName))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  saved ${file.path}")
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is EditText -> listOf(if (view.text.isEmpty()) "[${view.hint ?: ""}]" else "[${view.text}]")
        view is TextView -> listOfNotNull(view.text.toString().takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
