/*
 * Types the PostGPS reply; it declares no fields, so no body values are kept.
 */
package np.net.dynamic.hrm.data.remote.response

class EmployeePostGPSResponse
