package app.network

import android.os.Handler
import android.os.Looper
import app.notification2.PermissionUtils
import np.net.dynamic.hrm.data.ErrorHandlingAdapter
import np.net.dynamic.hrm.network.ApiEndpoints
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Builds the HR server's endpoints on the base URL the settings hold at the time of the call. */
object ApiClient {
    private val client = OkHttpClient()
    private val mainThread = Handler(Looper.getMainLooper())

    @JvmStatic
    fun getEndpoints(): ApiEndpoints = Retrofit.Builder()
        .baseUrl(PermissionUtils.getBaseUrl())
        .client(client)
        .callbackExecutor { mainThread.post(it) }
        .addCallAdapterFactory(ErrorHandlingAdapter.ErrorHandlingCallAdapterFactory())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ApiEndpoints::class.java)
}
