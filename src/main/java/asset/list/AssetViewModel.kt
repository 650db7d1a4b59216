/*
 * Fetches the asset list through the API endpoints that BaseViewModel provides and reports the
 * result as a ResponseWrapper on a LiveData. The LiveData is returned at once and receives its
 * value later. Each callback branch posts one wrapper: success with the body, or a failure whose
 * message is built from the HTTP code or the exception.
 */
package asset.list

import androidx.lifecycle.MutableLiveData
import app.BaseViewModel
import java.io.IOException
import np.net.dynamic.hrm.data.ErrorHandlingAdapter
import np.net.dynamic.hrm.data.remote.ResponseWrapper
import np.net.dynamic.hrm.data.remote.params.EmployeeParam
import np.net.dynamic.hrm.data.remote.response.asset.AssetResponse
import retrofit2.Response

class AssetViewModel : BaseViewModel() {
	fun loadAssets(): MutableLiveData<ResponseWrapper<List<AssetResponse>>> {
		val data = MutableLiveData<ResponseWrapper<List<AssetResponse>>>()
		// postValue works from any thread, so every branch below can post whatever thread this
		// callback runs on.
		apiEndpoints().getAssetList(EmployeeParam.getDefault()).enqueue(object : ErrorHandlingAdapter.DynamicCallback<List<AssetResponse>> {
			override fun clientError(response: Response<*>) {
				// A client error with code 404 gives the message "code 404 : there was an error."
				data.postValue(failureResponse(String.format("code %s : there was an error.", response.code())))
			}

			override fun networkError(e: IOException?) {
				if (e != null) {
					e.localizedMessage?.let {
						// A message containing "Unable to resolve" becomes a plain no-connection
						// notice, and the return stops the general message below from being posted
						// too.
						if (it.contains("Unable to resolve")) {
							data.postValue(failureResponse("Internet connection unavailable."))
							return
						}
					}
				}
				// With a null exception or message, the "%s" format writes the text "null".
				data.postValue(failureResponse(String.format("%s", e?.localizedMessage)))
			}

			override fun serverError(response: Response<*>) {
				data.postValue(failureResponse(String.format("code %s : server error.", response.code())))
			}

			override fun success(response: Response<List<AssetResponse>>) {
				val body = response.body()
				if (body != null) {
					data.postValue(ResponseWrapper.prepareSuccess(body))
				} else {
					// A response with no body becomes a failure, so observers never receive a
					// success wrapper holding null.
					data.postValue(failureResponse("Data received is invalid from server."))
				}
			}

			override fun unauthenticated(response: Response<*>) {
				data.postValue(failureResponse(String.format("code %s : unauthenticated.", response.code())))
			}

			override fun unexpectedError(e: Throwable?) {
				data.postValue(failureResponse(String.format("%s", e?.localizedMessage)))
			}

		})
		return data
	}

	/**
	 * Every failure branch builds its wrapper here, so all of them share the list element type.
	 */
	private fun failureResponse(text: String): ResponseWrapper<List<AssetResponse>> {
		return ResponseWrapper.prepareFailure(text)
	}
}
