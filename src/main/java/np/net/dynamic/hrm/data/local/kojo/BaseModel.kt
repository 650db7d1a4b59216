/*
 * Gives a model one string value, such as a uuid or date.
 */
package np.net.dynamic.hrm.data.local.kojo

interface BaseModel {
    val value: String
}
