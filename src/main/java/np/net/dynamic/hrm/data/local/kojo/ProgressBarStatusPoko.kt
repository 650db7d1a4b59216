/*
 * Holds whether a step was already complete and an optional message.
 */
package np.net.dynamic.hrm.data.local.kojo

class ProgressBarStatusPoko {
    var alreadyComplete = false
    var message: String? = null
}
