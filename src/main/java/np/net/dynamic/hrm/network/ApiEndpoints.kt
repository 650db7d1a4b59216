/*
 * Declares the HR server's calls for Retrofit, each taking a param object and giving a typed
 * reply. Three call styles appear: a Call that the caller enqueues or executes, a DynamicCall from
 * ErrorHandlingAdapter, and suspend functions returning Response, which must run in a coroutine
 * and leave the caller to check isSuccessful and the body. Paths have no leading slash, so
 * Retrofit resolves them under the base URL's own path.
 */
package np.net.dynamic.hrm.network

import np.net.dynamic.hrm.data.ErrorHandlingAdapter.DynamicCall
import np.net.dynamic.hrm.data.local.entity.LeaveRequest
import np.net.dynamic.hrm.data.remote.LoginResponse
import np.net.dynamic.hrm.data.remote.attendanceappeal.InOutModeParam
import np.net.dynamic.hrm.data.remote.attendanceappeal.InOutModeResponse
import np.net.dynamic.hrm.data.remote.customattendance.CustomAttendanceSyncRequest
import np.net.dynamic.hrm.data.remote.monthlyexpensesclaim.ExpensesCategoryColl
import np.net.dynamic.hrm.data.remote.monthlyexpensesclaim.ExpensesGroupColl
import np.net.dynamic.hrm.data.remote.monthlyexpensesclaim.MonthlyExpensesClaimParam
import np.net.dynamic.hrm.data.remote.monthlyexpensesclaim.PutMExpDocumentsResponse
import np.net.dynamic.hrm.data.remote.monthlyexpensesclaim.PutMonthlyExpensesParam
import np.net.dynamic.hrm.data.remote.monthlyexpensesclaim.PutMonthlyExpensesResponse
import np.net.dynamic.hrm.data.remote.params.AttendanceLogParam
import np.net.dynamic.hrm.data.remote.params.ChangePasswordParam
import np.net.dynamic.hrm.data.remote.params.EmployeePostGPSParams
import np.net.dynamic.hrm.data.remote.params.LastPunchParam
import np.net.dynamic.hrm.data.remote.params.EmployeeParam
import np.net.dynamic.hrm.data.remote.params.LoanDetailParam
import np.net.dynamic.hrm.data.remote.params.LoginParam
import np.net.dynamic.hrm.data.remote.params.NotificationLogParam
import np.net.dynamic.hrm.data.remote.params.NotificationReadParam
import np.net.dynamic.hrm.data.remote.params.leave.LeaveRequestForApprovalParam
import np.net.dynamic.hrm.data.remote.params.leave.PutLeaveApprovalParam
import np.net.dynamic.hrm.data.remote.response.AccountStatementResponse
import np.net.dynamic.hrm.data.remote.response.AttendanceLogResponse
import np.net.dynamic.hrm.data.remote.response.CommonResponse
import np.net.dynamic.hrm.data.remote.response.DocumentTypeResponse
import np.net.dynamic.hrm.data.remote.response.EmployeePostGPSResponse
import np.net.dynamic.hrm.data.remote.response.EmployeeResponse
import np.net.dynamic.hrm.data.remote.response.FeatureListResponse
import np.net.dynamic.hrm.data.remote.response.LastPunchResponse
import np.net.dynamic.hrm.data.remote.response.LeaveTypeResponse
import np.net.dynamic.hrm.data.remote.response.NotificationLogResponseItem
import np.net.dynamic.hrm.data.remote.response.advance.AdvanceResponse
import np.net.dynamic.hrm.data.remote.response.asset.AssetResponse
import np.net.dynamic.hrm.data.remote.response.leave.ApprovalType
import np.net.dynamic.hrm.data.remote.response.leave.LeaveRequestForApprovalResponse
import np.net.dynamic.hrm.data.remote.response.leave.PutLeaveApprovalResponse
import np.net.dynamic.hrm.data.remote.response.loan.LoanDetailResponse
import np.net.dynamic.hrm.data.remote.response.notice.NoticeResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * The HR server's API: every call is POST api/<methodName> with a JSON body, or multipart with a JSON part
 * "data" and file parts where files are sent.
 */
interface ApiEndpoints {
    /**
     * The reply body is the LoginResponse that the login screen checks and stores.
     */
    @POST("api/login")
    fun login(@Body param: LoginParam): Call<LoginResponse>

    @POST("api/changePassword")
    fun changePassword(@Body param: ChangePasswordParam): Call<CommonResponse>

    /**
     * Gives each feature with its active flag.
     */
    @POST("api/getFeatureList")
    fun getFeatureList(@Body param: EmployeeParam): Call<List<FeatureListResponse>>

    /**
     * The attendance JSON goes in the part named data; Retrofit leaves a null file part out of the
     * request, so a punch can be sent without a file.
     */
    @Multipart
    @POST("api/putAttendance")
    fun putAttendance(@Part("data") data: RequestBody, @Part file: MultipartBody.Part?): Call<CommonResponse>

    /**
     * The body type is nullable, so a successful reply may carry no last punch at all.
     */
    @POST("api/getLastPunchDateTime")
    fun getLastPunchDateTime(@Body param: LastPunchParam): DynamicCall<LastPunchResponse?>

    @POST("api/getAttendanceLog")
    fun getAttendanceLog(@Body param: AttendanceLogParam): DynamicCall<List<AttendanceLogResponse>>

    @POST("api/getInOutModes")
    fun getInOutModes(@Body param: InOutModeParam): Call<List<InOutModeResponse>>

    /**
     * Being suspend and returning Response, an HTTP error comes back as a Response rather than an
     * exception, while a network failure still throws into the coroutine.
     */
    @POST("api/sendCustomAttendance")
    suspend fun sendCustomAttendance(@Body request: CustomAttendanceSyncRequest): Response<CommonResponse>

    /**
     * The reply type has no fields, so only the HTTP outcome of the upload is usable.
     */
    @POST("api/PostGPS")
    fun PostGPS(@Body param: EmployeePostGPSParams): Call<EmployeePostGPSResponse>

    /**
     * The list comes back as a Response; a caller reads the body only after checking isSuccessful.
     */
    @POST("api/getEmployeeNotifications")
    suspend fun getEmployeeNotifications(@Body param: NotificationLogParam): Response<List<NotificationLogResponseItem>>

    @POST("api/readNotifications")
    suspend fun readNotifications(@Body param: NotificationReadParam): Response<CommonResponse>

    @POST("api/getLeaveTypes")
    fun getLeaveTypes(@Body param: EmployeeParam): Call<List<LeaveTypeResponse>>

    @POST("api/getDocumentTypes")
    fun getDocumentTypes(@Body param: EmployeeParam): Call<List<DocumentTypeResponse>>

    /**
     * Same shape as putAttendance: JSON in the data part and an optional attachment that is
     * omitted when null.
     */
    @Multipart
    @POST("api/putLeaveRequest")
    fun putLeaveRequest(@Part("data") data: RequestBody, @Part file: MultipartBody.Part?): Call<CommonResponse>

    /**
     * The reply is typed as LeaveRequest, the local entity, so the server's list maps straight
     * onto that entity.
     */
    @POST("api/getLeaveRequests")
    fun getLeaveRequests(@Body param: EmployeeParam): DynamicCall<List<LeaveRequest>>

    @POST("api/getApprovalTypes")
    fun getApprovalTypes(@Body param: EmployeeParam): Call<List<ApprovalType>>

    /**
     * Takes its own param type rather than EmployeeParam, unlike the other list calls.
     */
    @POST("api/getLeaveRequestListFor")
    fun getLeaveRequestListFor(@Body param: LeaveRequestForApprovalParam): Call<List<LeaveRequestForApprovalResponse>>

    /**
     * Sends one decision per call; the reply carries only a message.
     */
    @POST("api/putPutApprovedLeave")
    fun putPutApprovedLeave(@Body param: PutLeaveApprovalParam): Call<PutLeaveApprovalResponse>

    @POST("api/getMyEmployees")
    fun getMyEmployees(@Body param: EmployeeParam): Call<List<EmployeeResponse>>

    @POST("api/getAdvances")
    fun getAdvances(@Body param: EmployeeParam): Call<List<AdvanceResponse>>

    @POST("api/getNotices")
    fun getNotices(@Body param: EmployeeParam): Call<List<NoticeResponse>>

    /**
     * Uses DynamicCall, like the leave request and attendance log lists.
     */
    @POST("api/getAssetList")
    fun getAssetList(@Body param: EmployeeParam): DynamicCall<List<AssetResponse>>

    @POST("api/getLoanDetails")
    fun getLoanDetails(@Body param: LoanDetailParam): DynamicCall<List<LoanDetailResponse>>

    @POST("api/getAccountStatement")
    fun getAccountStatement(@Body param: EmployeeParam): Call<List<AccountStatementResponse>>

    /**
     * Groups and categories both take the monthly claim param.
     */
    @POST("api/getExpensesGroups")
    fun getExpensesGroups(@Body param: MonthlyExpensesClaimParam): Call<List<ExpensesGroupColl>>

    @POST("api/getExpensesCategories")
    fun getExpensesCategories(@Body param: MonthlyExpensesClaimParam): Call<List<ExpensesCategoryColl>>

    /**
     * The body is a JSON array, so several claim lines go in one request.
     */
    @POST("api/putMonthlyExpensesClaim")
    suspend fun putMonthlyExpensesClaim(@Body params: ArrayList<PutMonthlyExpensesParam>): Response<PutMonthlyExpensesResponse>

    /**
     * The given RequestBody is sent whole as the request body, with its own content type, not as
     * multipart.
     */
    @POST("api/putMExpDocument")
    suspend fun putMExpDocument(@Body data: RequestBody): Response<PutMExpDocumentsResponse>

    /**
     * Every file part in the list is added beside data; an empty list sends data alone.
     */
    @Multipart
    @POST("api/putMExpDocuments")
    suspend fun putMExpDocuments(@Part("data") data: RequestBody, @Part files: ArrayList<MultipartBody.Part>): Response<PutMExpDocumentsResponse>
}
