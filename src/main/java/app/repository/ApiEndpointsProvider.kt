/*
 * Supplies the shared API endpoints to lazy delegates via ApiClient.getEndpoints.
 */
package app.repository

import app.network.ApiClient
import np.net.dynamic.hrm.network.ApiEndpoints

internal object ApiEndpointsProvider : () -> ApiEndpoints {
  override fun invoke() = ApiClient.getEndpoints()
}
