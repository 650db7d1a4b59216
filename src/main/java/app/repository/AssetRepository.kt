/*
 * Holds the asset DAO and the API endpoints, both created lazily on first access. It also builds
 * the failure responses the asset callbacks post.
 */
package app.repository

import np.net.dynamic.hrm.data.remote.ResponseWrapper
import np.net.dynamic.hrm.data.remote.response.CommonResponse

class AssetRepository {

  internal val assetDao by lazy(AssetDaoProvider)

  private val apiEndpoints by lazy(ApiEndpointsProvider)

  /**
   * Wraps the given message into a failed response.
   */
  internal fun failureResponse(message: String): ResponseWrapper<CommonResponse> =
      ResponseWrapper.prepareFailure(message)

}
