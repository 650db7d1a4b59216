/*
 * Reads a user name and password, posts them to the login endpoint, and on an accepted reply
 * stores the login JSON, the remember-me flag and a fresh last punch before replacing itself with
 * the dashboard. A rejection or a network failure re-enables the button and shows the server's
 * message or a generic one.
 */
package np.net.dynamic.hrm.ui.login

import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import app.network.ApiClient
import app.tracking.LocalSettings
import app.ui.binding.LoginFragmentBinding
import com.google.gson.Gson
import com.google.gson.JsonParseException
import np.net.dynamic.hrm.asianBiscuits.R
import np.net.dynamic.hrm.data.remote.LoginResponse
import np.net.dynamic.hrm.data.remote.params.LoginParam
import np.net.dynamic.hrm.data.remote.response.CommonResponse
import np.net.dynamic.hrm.data.remote.response.LastPunchResponse
import np.net.dynamic.hrm.ui.BaseActivity
import np.net.dynamic.hrm.ui.dashboard.DashboardActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Signs the employee in with the server and keeps the login ("LF.login.model") the rest of the app reads. */
class LoginActivity : BaseActivity() {
    private lateinit var binding: LoginFragmentBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.login_fragment)
        binding.loginButton.setOnClickListener { login() }
    }

    /**
     * The user name is trimmed, but the password is sent as typed.
     */
    private fun login() {
        val userName = binding.userName.text.toString().trim()
        val password = binding.password.text.toString()
        if (userName.isEmpty() || password.isEmpty()) {
            binding.message.setText(R.string.login_empty_field)
            return
        }
        binding.message.text = ""
        // Disabled so a second tap cannot send a second request; only showFailure enables it
        // again.
        binding.loginButton.isEnabled = false
        ApiClient.getEndpoints().login(LoginParam(userName, password)).enqueue(object : Callback<LoginResponse> {
            override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
                val user = response.body()
                // Success needs a 2xx status, a body, and a user not marked invalid; a 200 reply
                // with an invalid user goes to the else branch.
                if (response.isSuccessful && user != null && !user.isInvalidUser()) {
                    val tracker = LocalSettings()
                    tracker.putString(LoginResponse.KEY, Gson().toJson(user))
                    tracker.putBoolean("SP.remember_user", binding.rememberMe.isChecked)
                    // Seeds the last punch with the login's attendanceStatus and an empty time,
                    // stamped now, so isLastUpdateToday is true.
                    LastPunchResponse(attendanceStatus = user.attendanceStatus).saveToPreference()
                    val intent = Intent(this@LoginActivity, DashboardActivity::class.java)
                    // Clears the task so Back from the dashboard does not return here.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    finish()
                    startActivity(intent)
                } else {
                    val error = try {
                        // For a 2xx reply errorBody is null and Gson returns null, so the generic
                        // message shows; a non-JSON error body is caught below and falls back the
                        // same way.
                        Gson().fromJson(response.errorBody()?.string(), CommonResponse::class.java)?.responseMSG
                    } catch (e: JsonParseException) {
                        null
                    }
                    showFailure(error)
                }
            }

            override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                showFailure(t.localizedMessage)
            }
        })
    }

    private fun showFailure(message: String?) {
        binding.loginButton.isEnabled = true
        // A null or blank message falls back to login_failed.
        binding.message.text = if (message.isNullOrBlank()) getString(R.string.login_failed) else message
    }
}
