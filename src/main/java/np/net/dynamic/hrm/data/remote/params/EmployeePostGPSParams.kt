/*
 * Request body for one location fix; from copies a stored LocationEntity field by field, leaving
 * out its id and sync fields.
 */
package np.net.dynamic.hrm.data.remote.params

import np.net.dynamic.hrm.data.local.entity.LocationEntity

class EmployeePostGPSParams(
    var employeeId: Int = 0,
    var latitude: Double = 0.0,
    var longitude: Double = 0.0,
    var locationAddress: String = "",
    var timestamp: Long = 0
) {
    companion object {
        fun from(entity: LocationEntity) =
            EmployeePostGPSParams(entity.employeeId, entity.latitude, entity.longitude, entity.locationAddress, entity.timestamp)
    }
}
