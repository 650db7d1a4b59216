/*
 * Result of a call: a success with its content and an empty message, or a failure with a message
 * and optional content; the private constructor leaves the three factories as the way to build
 * one.
 */
package np.net.dynamic.hrm.data.remote

class ResponseWrapper<out T> private constructor(
    private val obj: T?,
    val errorMessage: String,
    private val success: Boolean
) {
    fun getObject(): T? = obj
    fun wasSuccessful() = success
    fun wasFailure() = !success

    companion object {
        @JvmStatic
        fun <T> prepareSuccess(content: T?): ResponseWrapper<T> = ResponseWrapper(content, "", true)

        @JvmStatic
        fun prepareFailure(message: String): ResponseWrapper<Nothing> = ResponseWrapper(null, message, false)

        @JvmStatic
        fun <T> prepareFailure(message: String, content: T?): ResponseWrapper<T> = ResponseWrapper(content, message, false)
    }
}
