/*
 * Request body for signing in with a user name and password.
 */
package np.net.dynamic.hrm.data.remote.params

class LoginParam(var userName: String = "", var password: String = "")
