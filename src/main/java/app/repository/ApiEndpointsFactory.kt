package app.repository

import app.network.ApiClient
import np.net.dynamic.hrm.network.ApiEndpoints

/**
 * Serves as the lazy initializer for LocationRepository's endpoints and runs on first access.
 */
object ApiEndpointsFactory : () -> ApiEndpoints {
    override fun invoke(): ApiEndpoints {
        return ApiClient.getEndpoints()
    }
}
