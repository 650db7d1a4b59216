/*
 * Carries one document type the server lists, by id, code and name.
 */
package np.net.dynamic.hrm.data.remote.response

class DocumentTypeResponse(var code: String = "", var documentTypeId: Int = 0, var name: String = "")
