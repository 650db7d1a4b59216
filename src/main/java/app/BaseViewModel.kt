/*
 * Gives view models the shared API endpoints and a two-case result type: Error with a message, or
 * Success with data that may be null.
 */
package app

import androidx.lifecycle.ViewModel
import app.network.ApiClient
import np.net.dynamic.hrm.network.ApiEndpoints

open class BaseViewModel : ViewModel() {
    fun apiEndpoints(): ApiEndpoints = ApiClient.getEndpoints()

    sealed class ResourceState<T> {
        class Error<T>(val message: String) : ResourceState<T>()
        class Success<T>(val data: T?) : ResourceState<T>()
    }
}
