/*
 * Server reply for the claim's documents: only an optional message.
 */
package np.net.dynamic.hrm.data.remote.monthlyexpensesclaim

class PutMExpDocumentsResponse(var responseMsg: String? = null)
