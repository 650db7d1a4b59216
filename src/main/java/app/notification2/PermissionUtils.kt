package app.notification2

import android.content.Context
import app.tracking.LocalSettings
import com.google.gson.Gson
import np.net.dynamic.hrm.data.remote.LoginResponse
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

/** The signed-in user and the server settings; runtime permissions go on to EasyPermissions. */
object PermissionUtils {
    const val BASE_URL_KEY = "server.base_url"

    /** The stored login; an empty (invalid) user when nobody is signed in. */
    @JvmStatic
    fun getCurrentUser(): LoginResponse =
        Gson().fromJson(LocalSettings().getString(LoginResponse.KEY), LoginResponse::class.java) ?: LoginResponse()

    @JvmStatic
    fun getBaseUrl(): String = LocalSettings().getString(BASE_URL_KEY) ?: "http://127.0.0.1:8080/"

    @JvmStatic
    fun formatAmount(amount: Number?) = amount.toRs()

    @JvmStatic
    fun hasPermissions(context: Context, vararg perms: String) = EasyPermissions.hasPermissions(context, *perms)

    @JvmStatic
    fun requestPermissions(request: PermissionRequest) = EasyPermissions.requestPermissions(request)

    @JvmStatic
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray, vararg receivers: Any) =
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, *receivers)
}
