package np.net.dynamic.hrm.data.remote.response

/** A feature the server turns on or off (20 = custom in/out attendance). */
class FeatureListResponse(var featureId: Int = 0, var name: String = "", var isActive: Boolean = false) {
    companion object {
        /** The last fetched features by id. */
        @JvmStatic
        val mappedValues = HashMap<Int, FeatureListResponse>()
    }
}
