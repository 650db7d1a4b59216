/*
 * Asks the server for the signed-in employee's features and hands out LiveData that is set once,
 * with the response body or with null.
 */
package app.hrm.client.core.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network.ApiClient
import np.net.dynamic.hrm.data.remote.params.EmployeeParam
import np.net.dynamic.hrm.data.remote.response.FeatureListResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SplashViewModel : ViewModel() {
    /** The features the server has for the signed-in employee; null when they could not be fetched. */
    fun fetchFeatureList(): LiveData<List<FeatureListResponse>?> {
        // A new LiveData on each call, so each call makes its own request and observers of an
        // earlier one see nothing new.
        val features = MutableLiveData<List<FeatureListResponse>?>()
        ApiClient.getEndpoints().getFeatureList(EmployeeParam.getDefault()).enqueue(object : Callback<List<FeatureListResponse>> {
            override fun onResponse(call: Call<List<FeatureListResponse>>, response: Response<List<FeatureListResponse>>) {
                // body() is null for a non-2xx reply, so an error response also yields null;
                // Retrofit on Android delivers this on the main thread, where setting value is
                // allowed.
                features.value = response.body()
            }

            override fun onFailure(call: Call<List<FeatureListResponse>>, t: Throwable) {
                timber.log.Timber.e(t)
                features.value = null
            }
        })
        return features
    }
}
