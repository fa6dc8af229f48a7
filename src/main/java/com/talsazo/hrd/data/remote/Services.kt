/*
 * Declares a Retrofit interface in which each method becomes one HTTP request. Its annotation
 * gives the verb and path, and its parameters become query strings, X-CSRFToken headers, Gson JSON
 * bodies or multipart parts. No path has a leading slash, so each one resolves under the base
 * URL's own path. Every method but one returns an RxJava Single of Response<T>, so any HTTP status
 * arrives as a value: body() is parsed only for 2xx codes, and errorBody() holds the server's JSON
 * otherwise. Network failures and bodies Gson cannot parse go to onError instead, which callers
 * pass to ServiceResult.onThrowableException, while codes outside ServiceResult.success go to
 * onAlertError.
 */
package com.talsazo.hrd.data.remote

import com.talsazo.hrd.data.model.request.AccessJWTRequest
import com.talsazo.hrd.data.model.request.AnalyticSessionRequest
import com.talsazo.hrd.data.model.request.ForgotPasswordOTPResendRequest
import com.talsazo.hrd.data.model.request.ForgotPasswordRequest
import com.talsazo.hrd.data.model.request.LoginRequest
import com.talsazo.hrd.data.model.request.LoginSocialRequest
import com.talsazo.hrd.data.model.request.LoginValidateRequest
import com.talsazo.hrd.data.model.request.NotificationRequest
import com.talsazo.hrd.data.model.request.ResetPasswordRequest
import com.talsazo.hrd.data.model.request.ResetPasswordRequestOTP
import com.talsazo.hrd.data.model.request.UpdateProfileLanguageRequest
import com.talsazo.hrd.data.model.request.UploadPhotoIdentificationRequest
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.account.ForgotPassword
import com.talsazo.hrd.data.model.response.success.account.Profile
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.classes.ScheduleList
import com.talsazo.hrd.data.model.response.success.classes.Session
import com.talsazo.hrd.data.model.response.success.config.ConfigResponse
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.dict.DictResponse
import com.talsazo.hrd.data.model.response.success.home.HomeResponse
import com.talsazo.hrd.data.model.response.success.home.Informative
import com.talsazo.hrd.data.model.response.success.identification.Checkpoint
import com.talsazo.hrd.data.model.response.success.identification.IdentifyStatus
import com.talsazo.hrd.data.model.response.success.identification.SendValidateStatus
import com.talsazo.hrd.data.model.response.success.identification.SendValidateStatusPhoto
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistPublishStatus
import com.talsazo.hrd.data.model.response.success.newsupdate.NewsUpdate
import com.talsazo.hrd.data.model.response.success.notification.NotificationCount
import com.talsazo.hrd.data.model.response.success.publicrequest.Status
import com.talsazo.hrd.data.model.response.success.register.Register
import com.talsazo.hrd.data.model.response.success.version.Version
import app.terms.TermsAcceptRequest
import consent.ConsentContent
import consent.TermsAndPrivacyResponse
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * The app's API, called only through DataManager.
 *
 * Contract (the stand-in server in stubs/server follows it):
 * - every endpoint is under `api/`; the path is `api/` + the DataManager call name in kebab case
 *   without `call` (callConfig -> api/config, callNewsUpdatePin -> api/news-update-pin);
 * - reads are GET with query parameters (`page`, `page_size` for lists); writes are POST/PUT/DELETE
 *   with a JSON body (Gson field names of the request models);
 * - the session is the cookie `sessionid`, set by the login endpoints (login, login-mobile,
 *   validate, access-jwt, login-qrcode, login-social, account-o-auth-authenticate,
 *   account-sso-authenticate, register) and kept by the cookie jar; those endpoints also set the
 *   cookie `csrftoken` (the screens read it from Set-Cookie) and return the token in the body
 *   field `csrf_token`;
 * - a call that takes a CSRF parameter sends it as header `X-CSRFToken`;
 * - errors are HTTP codes with a JSON body `{"detail": "..."}`: 401 without a session, 400 on bad
 *   input, 403 on a bad CSRF token, 404 when there is nothing to show;
 * - response JSON = the Gson field names of the response models named here.
 */
interface Services {

    // ---- start chain (splash)

    @GET("api/config")
    fun callConfig(@Query("app") app: String, @Query("version") version: String): Single<Response<ConfigResponse>>

    /**
     * The csrf parameter is non-null, so X-CSRFToken is added on every call, even when the string
     * is empty; a 2xx JSON object becomes DictResponse.
     */
    @GET("api/dict")
    fun callDict(@Header("X-CSRFToken") csrf: String): Single<Response<DictResponse>>

    /**
     * callVersion(v, d) requests api/version?version=v&device_type=d. Every Version field has a
     * default, so Kotlin gives it a no-argument constructor and any key missing from the JSON
     * keeps its default.
     */
    @GET("api/version")
    fun callVersion(@Query("version") version: String, @Query("device_type") deviceType: String): Single<Response<Version>>

    /**
     * With Response<Unit>, the 2xx body is dropped and only code() carries the result; the request
     * body is AnalyticSessionRequest serialized by Gson and sent under the CSRF header.
     */
    @POST("api/analytic-session")
    fun callAnalyticSession(@Header("X-CSRFToken") csrf: String, @Body request: AnalyticSessionRequest): Single<Response<Unit>>

    /**
     * There is no CSRF header parameter; the AccessJWTRequest JSON is the whole request, and a 2xx
     * answer is read as Profile like the other sign-in calls.
     */
    @POST("api/access-jwt")
    fun callAccessJWT(@Body request: AccessJWTRequest): Single<Response<Profile>>

    /**
     * A POST with neither parameters nor body, so Retrofit sends an empty body; the Unit answer
     * leaves only the status code to check.
     */
    @POST("api/new-logout")
    fun callNewLogout(): Single<Response<Unit>>

    // ---- login

    @POST("api/login")
    fun callLogin(@Body request: LoginRequest): Single<Response<Profile>>

    /**
     * Shares LoginRequest and the Profile answer with callLogin and differs only in its path, so a
     * change to either model reaches both calls.
     */
    @POST("api/login-mobile")
    fun callLoginMobile(@Body request: LoginRequest): Single<Response<Profile>>

    /**
     * Posts LoginValidateRequest as JSON; on a non-2xx status body() is null and the detail JSON
     * stays in errorBody().
     */
    @POST("api/validate")
    fun callValidate(@Body request: LoginValidateRequest): Single<Response<Profile>>

    /** Body: {"token": "...", "is_mobile": false}. */
    @POST("api/account-o-auth-authenticate")
    fun callAccountOAuthAuthenticate(@Body body: Map<String, @JvmSuppressWildcards Any>): Single<Response<Profile>>

    /** Body: {"token": "..."}. */
    @POST("api/account-sso-authenticate")
    fun callAccountSsoAuthenticate(@Body body: Map<String, @JvmSuppressWildcards Any>): Single<Response<Profile>>

    /** Body: {"code": "..."}. */
    @POST("api/login-qrcode")
    fun callLoginQrcode(@Body body: Map<String, @JvmSuppressWildcards Any>): Single<Response<Profile>>

    /**
     * Posts LoginSocialRequest as JSON with no CSRF header and reads Profile, the same answer
     * model as the other sign-in calls.
     */
    @POST("api/login-social")
    fun callLoginSocial(@Body request: LoginSocialRequest): Single<Response<Profile>>

    /**
     * Takes no parameters, so which profile comes back depends only on the cookies sent; the 2xx
     * object becomes Profile.
     */
    @GET("api/profile")
    fun callProfile(): Single<Response<Profile>>

    /**
     * ConsentContent is also the answer of callTermsDetail and callDataConsentDetail, so a field
     * change in that model affects all three calls.
     */
    @GET("api/privacy-notice-detail")
    fun callPrivacyNoticeDetail(): Single<Response<ConsentContent>>

    /**
     * Reads the terms into ConsentContent with no parameters; its accept call,
     * callCheckTermsAccept, answers with Profile instead.
     */
    @GET("api/terms-detail")
    fun callTermsDetail(): Single<Response<ConsentContent>>

    /** Answers with the Profile whose is_accepted_privacy is now set. */
    @POST("api/check-privacy-notice-accept")
    fun callCheckPrivacyNoticeAccept(@Header("X-CSRFToken") csrf: String, @Body request: TermsAcceptRequest): Single<Response<Profile>>

    /** Answers with the Profile whose is_accepted_terms is now set. */
    @POST("api/check-terms-accept")
    fun callCheckTermsAccept(@Header("X-CSRFToken") csrf: String, @Body request: TermsAcceptRequest): Single<Response<Profile>>

    /**
     * A GET with no parameters; the 2xx JSON object becomes Register.
     */
    @GET("api/register-detail")
    fun callRegisterDetail(): Single<Response<Register>>

    /** Body: the form answers, question key -> answer. */
    @POST("api/register")
    fun callRegister(@Body formAnswer: HashMap<String, @JvmSuppressWildcards Any>): Single<Response<Profile>>

    /**
     * Posts ForgotPasswordOTPResendRequest as JSON and reads ForgotPassword, the model the other
     * forgot-password calls also return.
     */
    @POST("api/forgot-password-otp-resend")
    fun callForgotPasswordOTPResend(@Body request: ForgotPasswordOTPResendRequest): Single<Response<ForgotPassword>>

    /** Body: {"reference_id": "...", "otp": "..."}; 404 when the OTP is wrong. */
    @POST("api/reset-password-otp-check")
    fun callResetPasswordOTPCheck(@Body body: Map<String, @JvmSuppressWildcards Any>): Single<Response<Unit>>

    /** Body: {"email": username or email}; where the OTP went and its reference id. */
    @POST("api/forgot-password")
    fun callForgotPassword(@Body request: ForgotPasswordRequest): Single<Response<ForgotPassword>>

    /** Same as forgot-password, asked by the username or email alone. */
    @POST("api/forgot-password-otp-email-username")
    fun callForgotPasswordOTPEmailUsername(@Body body: Map<String, @JvmSuppressWildcards Any>): Single<Response<ForgotPassword>>

    /** Body: {"email": "...", "type": 1 (email) or 2 (phone)}; returns the OTP's reference_id. */
    @POST("api/forgot-password-send-otp")
    fun callForgotPasswordSendOtp(@Body body: Map<String, @JvmSuppressWildcards Any>): Single<Response<ForgotPassword>>

    /** 400 with {"new_password": [..]} when the new password is refused. */
    @POST("api/reset-password")
    fun callResetPassword(@Body request: ResetPasswordRequest): Single<Response<Unit>>

    /**
     * Posts ResetPasswordRequestOTP as JSON; the answer is Unit, so success shows only as a code
     * inside ServiceResult.success.
     */
    @POST("api/reset-password-otp")
    fun callResetPasswordOTP(@Body request: ResetPasswordRequestOTP): Single<Response<Unit>>

    // ---- home tab

    @GET("api/check-is-term-and-privacy-publish")
    fun checkIsTermAndPrivacyPublish(): Single<Response<TermsAndPrivacyResponse>>

    /**
     * Takes no parameters; the consent text is read into ConsentContent.
     */
    @GET("api/data-consent-detail")
    fun callDataConsentDetail(): Single<Response<ConsentContent>>

    /**
     * Unlike the privacy and terms accept calls, which answer with Profile, this accept call
     * answers Unit, so the caller sees only the status code.
     */
    @POST("api/check-data-consent-accept")
    fun callCheckDataConsentAccept(@Header("X-CSRFToken") csrf: String, @Body request: TermsAcceptRequest): Single<Response<Unit>>

    /**
     * The answer must be a JSON array, which Gson reads into List<HomeResponse>; a JSON object
     * here fails the Single through onError instead of giving a Response.
     */
    @GET("api/new-home")
    fun callNewHome(): Single<Response<List<HomeResponse>>>

    /**
     * Takes no parameters and reads Checkpoint, the model that callCheckPoint and
     * callPatchIdentificationLoginManagementProgress also return.
     */
    @GET("api/identification-login-management-progress")
    fun callIdentificationLoginManagementProgress(): Single<Response<Checkpoint>>

    /** The pinned news in pin_list. */
    @GET("api/news-update-pin")
    fun callNewsUpdatePin(): Single<Response<BaseResponseList>>

    /** results = [NewsUpdate]. */
    @GET("api/news-update-list")
    fun callNewsUpdateList(@Query("page") page: Int, @Query("page_size") pageSize: Int): Single<Response<BaseResponseList>>

    /**
     * callNewsUpdateDetail(7) requests api/news-update-detail?id=7 and reads one NewsUpdate object
     * rather than a BaseResponseList.
     */
    @GET("api/news-update-detail")
    fun callNewsUpdateDetail(@Query("id") id: Int): Single<Response<NewsUpdate>>

    // ---- identification by photo (started from the home tab)

    @GET("api/check-point")
    fun callCheckPoint(@Query("checkpoint_id") checkpointId: Int): Single<Response<Checkpoint>>

    /**
     * callCheckPointValidate(3) requests api/check-point-validate?checkpoint_id=3; IdentifyStatus
     * is the same model the two POST validate calls return.
     */
    @GET("api/check-point-validate")
    fun callCheckPointValidate(@Query("checkpoint_id") checkpointId: Int): Single<Response<IdentifyStatus>>

    /**
     * checkpoint_id goes into the URL while SendValidateStatus is the JSON body; the non-null csrf
     * is always sent as X-CSRFToken.
     */
    @POST("api/check-point-validate-status")
    fun callCheckPointValidateStatus(
        @Header("X-CSRFToken") csrf: String,
        @Query("checkpoint_id") checkpointId: Int,
        @Body request: SendValidateStatus
    ): Single<Response<IdentifyStatus>>

    /**
     * Uses the same URL and header layout as the status call above, with SendValidateStatusPhoto
     * as the JSON body; both answer IdentifyStatus.
     */
    @POST("api/check-point-validate-photo")
    fun callCheckPointValidatePhoto(
        @Header("X-CSRFToken") csrf: String,
        @Query("checkpoint_id") checkpointId: Int,
        @Body request: SendValidateStatusPhoto
    ): Single<Response<IdentifyStatus>>

    /** Stores one photo of the progress (body: one of selfie, id_card, selfie_with_id_card). */
    @PATCH("api/patch-identification-login-management-progress")
    fun callPatchIdentificationLoginManagementProgress(
        @Header("X-CSRFToken") csrf: String,
        @Query("checkpoint_id") checkpointId: Int,
        @Body request: UploadPhotoIdentificationRequest
    ): Single<Response<Checkpoint>>

    // ---- main screen (profile presenter)

    @GET("api/notification-count")
    fun callNotificationCount(): Single<Response<NotificationCount>>

    /**
     * Posts NotificationRequest as JSON under the CSRF header; the Unit answer leaves only the
     * status code to check.
     */
    @POST("api/notification-register")
    fun callNotificationRegister(@Header("X-CSRFToken") csrf: String, @Body request: NotificationRequest): Single<Response<Unit>>

    /**
     * Posts UpdateProfileLanguageRequest with a non-null CSRF header. callUpdateProfileLanguage
     * also targets this path, with no header parameter and an Any answer.
     */
    @POST("api/update-profile-language")
    fun updateProfileLanguage(@Header("X-CSRFToken") csrf: String, @Body request: UpdateProfileLanguageRequest): Single<Response<Unit>>

    // ---- more tab

    @GET("api/home-informative")
    fun callHomeInformative(): Single<Response<List<Informative>>>

    // ---- content screens

    @GET("api/course-detail")
    fun callCourseDetail(@Query("course_id") courseId: Int): Single<Response<Course>>

    /**
     * (1, 2, 3) gives
     * api/learning-path-section-course-detail?learning_path_id=1&section_id=2&course_id=3; the
     * answer uses Course, the model of callCourseDetail.
     */
    @GET("api/learning-path-section-course-detail")
    fun callLearningPathSectionCourseDetail(@Query("learning_path_id") learningPathId: Int, @Query("section_id") sectionId: Int, @Query("course_id") courseId: Int): Single<Response<Course>>

    /**
     * Uses the same three query names, order and Course answer as the learning path section call,
     * on the schedule path.
     */
    @GET("api/learning-path-schedule-section-course-detail")
    fun callLearningPathScheduleSectionCourseDetail(@Query("learning_path_id") learningPathId: Int, @Query("section_id") sectionId: Int, @Query("course_id") courseId: Int): Single<Response<Course>>

    /**
     * Sends onboard_id, section_id and course_id in that order and reads Course.
     */
    @GET("api/onboard-section-course-detail")
    fun callOnboardSectionCourseDetail(@Query("onboard_id") onboardId: Int, @Query("section_id") sectionId: Int, @Query("course_id") courseId: Int): Single<Response<Course>>

    /**
     * Only page is sent, with no page_size, so the page length is left to the server; results
     * arrive as BaseResponseList.
     */
    @GET("api/course-review-list")
    fun callCourseReviewList(@Query("course_id") courseId: Int, @Query("page") page: Int): Single<Response<BaseResponseList>>

    /**
     * callClassesDetail(9) requests api/classes-detail?classes_id=9 and reads one Classes object.
     */
    @GET("api/classes-detail")
    fun callClassesDetail(@Query("classes_id") classesId: Int): Single<Response<Classes>>

    /**
     * Needs both classes_id and session_id; the answer is a single Session, not a list.
     */
    @GET("api/classes-session-detail")
    fun callClassesSessionDetail(@Query("classes_id") classesId: Int, @Query("session_id") sessionId: Int): Single<Response<Session>>

    /**
     * There is no page parameter: the schedule for classes_id comes back whole as one
     * ScheduleList.
     */
    @GET("api/classes-schedule-list")
    fun callClassesScheduleList(@Query("classes_id") classesId: Int): Single<Response<ScheduleList>>

    /**
     * (4, 2) gives api/classes-inbox?classes_id=4&page=2; no page_size is sent.
     */
    @GET("api/classes-inbox")
    fun callClassesInbox(@Query("classes_id") classesId: Int, @Query("page") page: Int): Single<Response<BaseResponseList>>

    @GET("api/classes-program-list")
    fun callClassesProgramList(@Query("page") page: Int, @QueryMap filter: Map<String, @JvmSuppressWildcards Any>): Single<Response<BaseResponseList>>

    /**
     * Query order follows the parameters: page, then the filter entries, then page_size, for
     * example page=1&type=3&page_size=20.
     */
    @GET("api/classes-list")
    fun callClassesList(@Query("page") page: Int, @QueryMap filter: Map<String, @JvmSuppressWildcards Any>, @Query("page_size") pageSize: Int): Single<Response<BaseResponseList>>

    /**
     * Takes four fixed Int queries and no filter map, so (5, 1, 2, 10) gives
     * program_id=5&type=1&page=2&page_size=10.
     */
    @GET("api/classes-program-class-list")
    fun callClassesProgramClassList(@Query("program_id") programId: Int, @Query("type") type: Int, @Query("page") page: Int, @Query("page_size") pageSize: Int): Single<Response<BaseResponseList>>

    /**
     * Uses the same page, filter and page_size layout as callClassesList, read into
     * BaseResponseList.
     */
    @GET("api/learning-path-list")
    fun callLearningPathList(@Query("page") page: Int, @QueryMap filter: Map<String, @JvmSuppressWildcards Any>, @Query("page_size") pageSize: Int): Single<Response<BaseResponseList>>

    /**
     * Uses the same layout as callLearningPathList, on the schedule path.
     */
    @GET("api/learning-path-schedule-list")
    fun callLearningPathScheduleList(@Query("page") page: Int, @QueryMap filter: Map<String, @JvmSuppressWildcards Any>, @Query("page_size") pageSize: Int): Single<Response<BaseResponseList>>

    /**
     * A multipart POST: the place map goes into the query string, and file is added as a
     * ready-made part carrying its own name and filename. Each metaData entry becomes a form-data
     * part named by its key. A null csrf omits X-CSRFToken, and the stored file comes back as
     * BaseAttachment.
     */
    @Multipart
    @POST("api/activity-checklist-upload")
    fun callActivityChecklistUpload(@Header("X-CSRFToken") csrf: String?, @QueryMap place: Map<String, @JvmSuppressWildcards Any>, @Part file: okhttp3.MultipartBody.Part, @PartMap metaData: Map<@JvmSuppressWildcards String, @JvmSuppressWildcards okhttp3.RequestBody>): Single<Response<com.talsazo.hrd.data.model.response.base.BaseAttachment>>

    /**
     * A DELETE carrying only queries: the place map entries first, then position.
     */
    @DELETE("api/activity-checklist-file-remove")
    fun callActivityChecklistFileRemove(@Header("X-CSRFToken") csrf: String?, @QueryMap place: Map<String, @JvmSuppressWildcards Any>, @Query("position") position: Int): Single<Response<Any>>

    /**
     * Uses the same place map as the remove call but has no position parameter; the request has no
     * body.
     */
    @DELETE("api/activity-checklist-file-clear")
    fun callActivityChecklistFileClear(@Header("X-CSRFToken") csrf: String?, @QueryMap place: Map<String, @JvmSuppressWildcards Any>): Single<Response<Any>>

    /**
     * note travels as a query parameter, so Retrofit percent-encodes it into the URL and the POST
     * itself has an empty body; a null csrf drops the header.
     */
    @POST("api/activity-checklist-submit")
    fun callActivityChecklistSubmit(@Header("X-CSRFToken") csrf: String?, @QueryMap place: Map<String, @JvmSuppressWildcards Any>, @Query("note") note: String): Single<Response<Any>>

    /**
     * The place map is the only input; the JSON array answer is read into List<Instructor>.
     */
    @GET("api/activity-checklist-inspector-list")
    fun callActivityChecklistInspectorList(@QueryMap place: Map<String, @JvmSuppressWildcards Any>): Single<Response<List<@JvmSuppressWildcards com.talsazo.hrd.data.model.response.success.instructor.Instructor>>>

    /**
     * Reads one LearningPath for learning_path_id; callLearningPathScheduleDetail returns the same
     * model.
     */
    @GET("api/learning-path-detail")
    fun callLearningPathDetail(@Query("learning_path_id") learningPathId: Int): Single<Response<LearningPath>>

    /**
     * The schedule counterpart of callLearningPathDetail, with the same learning_path_id query and
     * LearningPath answer.
     */
    @GET("api/learning-path-schedule-detail")
    fun callLearningPathScheduleDetail(@Query("learning_path_id") learningPathId: Int): Single<Response<LearningPath>>

    /**
     * keyword is nullable: null leaves it out of the URL, while an empty string sends keyword=
     * after page and the filter entries.
     */
    @GET("api/new-search-category")
    fun callNewSearchCategory(@Query("page") page: Int, @QueryMap filter: Map<String, @JvmSuppressWildcards Any>, @Query("keyword") keyword: String?): Single<Response<BaseResponseList>>

    /**
     * Uses the same page, filter and nullable keyword layout as the category search.
     */
    @GET("api/new-search-instructor")
    fun callNewSearchInstructor(@Query("page") page: Int, @QueryMap filter: Map<String, @JvmSuppressWildcards Any>, @Query("keyword") keyword: String?): Single<Response<BaseResponseList>>

    /**
     * Sends only page; the content sources arrive in BaseResponseList.
     */
    @GET("api/solvo-fen-content-source-list")
    fun callSolvoFenContentSourceList(@Query("page") page: Int): Single<Response<BaseResponseList>>

    /**
     * content_source_id is required while the filter adds optional keys, so (1, 5, {"type": 2})
     * gives page=1&content_source_id=5&type=2.
     */
    @GET("api/solvo-fen-list")
    fun callSolvoFenList(@Query("page") page: Int, @Query("content_source_id") contentSourceId: Int, @QueryMap filter: Map<@JvmSuppressWildcards String, @JvmSuppressWildcards Any>): Single<Response<BaseResponseList>>

    /**
     * The learning id is sent under the query name id, and one LearningResult is read back.
     */
    @GET("api/solvo-fen-learning-result")
    fun callSolvoFenLearningResult(@Query("id") learningId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.solvofen.LearningResult>>

    /**
     * A multipart call like the checklist upload: id goes in the query, file is a ready-made part,
     * and each fileData entry becomes a part named by its key; answers BaseAttachment.
     */
    @Multipart
    @POST("api/solvo-fen-learning-result-upload")
    fun callSolvoFenLearningResultUpload(@Header("X-CSRFToken") csrf: String?, @Query("id") learningId: Int, @Part file: okhttp3.MultipartBody.Part, @PartMap fileData: Map<String, @JvmSuppressWildcards okhttp3.RequestBody>): Single<Response<com.talsazo.hrd.data.model.response.base.BaseAttachment>>

    /**
     * (csrf, 3, 8) gives DELETE api/solvo-fen-learning-result-upload-delete?id=3&upload_id=8; a
     * null csrf omits the header.
     */
    @DELETE("api/solvo-fen-learning-result-upload-delete")
    fun callSolvoFenLearningResultUploadDelete(@Header("X-CSRFToken") csrf: String?, @Query("id") learningId: Int, @Query("upload_id") uploadId: Int): Single<Response<Any>>

    /**
     * A POST with only the id query and an empty body.
     */
    @POST("api/solvo-fen-learning-result-upload-cancel")
    fun callSolvoFenLearningResultUploadCancel(@Header("X-CSRFToken") csrf: String?, @Query("id") learningId: Int): Single<Response<Any>>

    /** Body: {"note": "...", "rating": 1, "instructor": "..."}. */
    @POST("api/solvo-fen-learning-result-submit")
    fun callSolvoFenLearningResultSubmit(@Header("X-CSRFToken") csrf: String?, @Query("id") learningId: Int, @Body body: Map<String, @JvmSuppressWildcards Any>): Single<Response<Any>>

    /**
     * Sends both page and page_size, page first.
     */
    @GET("api/team-dashboard-learning-playlist-list")
    fun callTeamDashboardLearningPlaylistList(@Query("page") page: Int, @Query("page_size") pageSize: Int): Single<Response<BaseResponseList>>

    /**
     * Sends playlist_id then page, with no page_size.
     */
    @GET("api/playlist-learner-progress")
    fun callPlaylistLearnerProgress(@Query("playlist_id") playlistId: Int, @Query("page") page: Int): Single<Response<BaseResponseList>>

    /**
     * Reads one PlaylistPublishStatus for playlist_id.
     */
    @GET("api/playlist-publish-status")
    fun callPlaylistPublishStatus(@Query("playlist_id") playlistId: Int): Single<Response<PlaylistPublishStatus>>

    /**
     * Takes no parameters; reads the Status model from the publicrequest package.
     */
    @GET("api/content-request-status")
    fun callContentRequestStatus(): Single<Response<Status>>

    // added as their response models land (same contract):
    // GET api/team-dash-board-account-list?page&page_size&keyword&<filter keys>;
    // GET api/filter-team-dash-board-position -> [Filter]; GET api/filter-team-dash-board-department -> [Department]

    // ---- calls of the other screens (parameters and models as their callers use them;
    // a Response<Any> is one whose body the callers do not read: any JSON object, or 204)

    @GET("api/activity-information")
    fun callActivityInformation(@Query("activity_id") activityId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.onboard.Information>>

    /**
     * filter is a single Int query; the JSON array becomes an ArrayList of Location, which is
     * empty when the array is empty.
     */
    @GET("api/filter-request-form-location")
    fun callFilterRequestFormLocation(@Query("filter") filter: Int): Single<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.publicrequest.Location>>>

    /**
     * Sends class_id, not classes_id as callClassesDetail does, and reads Curriculum.
     */
    @GET("api/classes-curriculum-list")
    fun callClassesCurriculumList(@Query("class_id") classId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.classes.Curriculum>>

    /**
     * The query order is id_content_provider, id_content_type, page, page_size.
     */
    @GET("api/content-provider-content-type")
    fun callContentProviderContentType(@Query("id_content_provider") idContentProvider: Int, @Query("id_content_type") idContentType: Int, @Query("page") page: Int, @Query("page_size") pageSize: Int): Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>>

    /**
     * Reads one PublicRequest for the id query.
     */
    @GET("api/content-request-detail")
    fun callContentRequestDetail(@Query("id") id: Int): Single<Response<com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest>>

    @Streaming
    @GET
    fun callDownloadPdf(@Url url: String): Single<Response<okhttp3.ResponseBody>>

    /**
     * Sends three Int queries, events_id, schedule_course_id and class_id; the answer uses the
     * Curriculum model of callClassesCurriculumList.
     */
    @GET("api/learning-path-schedule-section-classes-curriculum-list")
    fun callLearningPathScheduleSectionClassesCurriculumList(@Query("events_id") eventsId: Int, @Query("schedule_course_id") scheduleCourseId: Int, @Query("class_id") classId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.classes.Curriculum>>

    /**
     * The fixed course_id, view_type_id and lang_id queries come before the filter entries in the
     * query string.
     */
    @GET("api/category-content-type")
    fun callCategoryContentType(@Query("course_id") courseId: Int, @Query("view_type_id") viewTypeId: Int, @Query("lang_id") langId: Int, @QueryMap filter: Map<@JvmSuppressWildcards String, @JvmSuppressWildcards Any>): Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>>

    /**
     * Uses the same course_id, view_type_id, lang_id and filter layout as callCategoryContentType.
     */
    @GET("api/content-program-content-type-detail")
    fun callContentProgramContentTypeDetail(@Query("course_id") courseId: Int, @Query("view_type_id") viewTypeId: Int, @Query("lang_id") langId: Int, @QueryMap filter: Map<@JvmSuppressWildcards String, @JvmSuppressWildcards Any>): Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>>

    /**
     * Works like callDownloadPdf: the argument is the full URL, and the caller must read and close
     * the streamed body.
     */
    @Streaming
    @GET
    fun callDownloadFile(@Url url: String): Single<Response<okhttp3.ResponseBody>>

    /**
     * Takes no parameters; a JSON array of Filter objects becomes an ArrayList.
     */
    @GET("api/filter-provider")
    fun callFilterProvider(): Single<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.filter.Filter>>>

    /**
     * Takes no parameters; a JSON array becomes an ArrayList of SubCategory.
     */
    @GET("api/filter-subcategory")
    fun callFilterSubcategory(): Single<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.category.SubCategory>>>

    /**
     * Sends course_id, view_type_id and lang_id with no filter map, unlike
     * callCategoryContentType.
     */
    @GET("api/instructor-content-type")
    fun callInstructorContentType(@Query("course_id") courseId: Int, @Query("view_type_id") viewTypeId: Int, @Query("lang_id") langId: Int): Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>>

    /**
     * Reads one Content for course_id and slot_id on the classes path.
     */
    @GET("api/classes-slot-detail")
    fun callClassesSlotDetail(@Query("course_id") courseId: Int, @Query("slot_id") slotId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.material.Content>>

    /**
     * Uses the same course_id and slot_id queries and Content answer as the classes slot call.
     */
    @GET("api/course-slot-detail")
    fun callCourseSlotDetail(@Query("course_id") courseId: Int, @Query("slot_id") slotId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.material.Content>>

    /**
     * Returns a JSON array of Material for the id query.
     */
    @GET("api/learning-path-schedule-section")
    fun callLearningPathScheduleSection(@Query("id") id: Int): Single<Response<List<@JvmSuppressWildcards com.talsazo.hrd.data.model.response.success.material.Material>>>

    /**
     * Sends the queries path, learning_path_slot_id, course_id and slot_id; the answer is Content.
     */
    @GET("api/learning-path-schedule-section-classes-slot-detail")
    fun callLearningPathScheduleSectionClassesSlotDetail(@Query("path") path: Int, @Query("learning_path_slot_id") learningPathSlotId: Int, @Query("course_id") courseId: Int, @Query("slot_id") slotId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.material.Content>>

    /**
     * Returns a JSON array of Material for the id query, as the schedule section call does.
     */
    @GET("api/learning-path-section")
    fun callLearningPathSection(@Query("id") id: Int): Single<Response<List<@JvmSuppressWildcards com.talsazo.hrd.data.model.response.success.material.Material>>>

    /**
     * Sends course_id before section_id, while the course detail calls send section_id first.
     */
    @GET("api/learning-path-section-course-slot-detail")
    fun callLearningPathSectionCourseSlotDetail(@Query("learning_path_id") learningPathId: Int, @Query("course_id") courseId: Int, @Query("section_id") sectionId: Int, @Query("slot_id") slotId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.material.Content>>

    @GET("api/onboard-section-course-slot-detail")
    fun callOnboardSectionCourseSlotDetail(@Query("learning_path_id") learningPathId: Int, @Query("course_id") courseId: Int, @Query("section_id") sectionId: Int, @Query("slot_id") slotId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.material.Content>>

    /**
     * page is nullable: (5, null) requests api/article-review?id=5, and (5, 2) adds page=2.
     */
    @GET("api/article-review")
    fun callArticleReview(@Query("id") id: Int, @Query("page") page: Int?): Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>>

    /**
     * Uses the same id and nullable page layout as the article reviews.
     */
    @GET("api/audio-review")
    fun callAudioReview(@Query("id") id: Int, @Query("page") page: Int?): Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>>

    /**
     * Reads UgcMainResponse for the id query; callVideoUGC returns the same model.
     */
    @GET("api/audio-ugc")
    fun callAudioUGC(@Query("id") id: Int): Single<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse>>

    /**
     * A POST with content_id in the query, no CSRF header parameter and an empty body.
     */
    @POST("api/content-request-cancel")
    fun callContentRequestCancel(@Query("content_id") contentId: Int): Single<Response<Any>>

    /**
     * Sends three Int queries: content_id, step_id and progress_type.
     */
    @GET("api/content-request-progress-step-account")
    fun callContentRequestProgressStepAccount(@Query("content_id") contentId: Int, @Query("step_id") stepId: Int, @Query("progress_type") progressType: Int): Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>>

    /**
     * content_id goes in the query and PublicRequestStepRequestRequest is the JSON body; a null
     * csrf omits the header.
     */
    @POST("api/content-request-step-action")
    fun callContentRequestStepAction(@Header("X-CSRFToken") csrf: String?, @Query("content_id") contentId: Int, @Body request: com.talsazo.hrd.data.model.request.PublicRequestStepRequestRequest): Single<Response<Any>>

    /**
     * The queryMap entries follow course_id and slot_id, so every stamp value travels in the URL
     * of an empty-body POST.
     */
    @POST("api/course-slot-stamp")
    fun callCourseSlotStamp(@Query("course_id") courseId: Int, @Query("slot_id") slotId: Int, @QueryMap queryMap: Map<@JvmSuppressWildcards String, @JvmSuppressWildcards Any>): Single<Response<Any>>

    /**
     * Uses the same id and nullable page layout as the article reviews.
     */
    @GET("api/document-review")
    fun callDocumentReview(@Query("id") id: Int, @Query("page") page: Int?): Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>>

    /**
     * Paged by page and page_size, yet the answer is read as Criteria, not BaseResponseList.
     */
    @GET("api/exam-criteria")
    fun callExamCriteria(@Query("id") id: Int, @Query("page") page: Int, @Query("page_size") pageSize: Int): Single<Response<com.talsazo.hrd.data.model.response.success.criteria.Criteria>>

    /**
     * Reads one Exam for the id query.
     */
    @GET("api/exam-detail")
    fun callExamDetail(@Query("id") id: Int): Single<Response<com.talsazo.hrd.data.model.response.success.exam.Exam>>

    /**
     * Answers with a Transaction whose content field is typed Any?, so Gson fills it with plain
     * maps, lists, strings, Double numbers or booleans.
     */
    @POST("api/exam-enroll")
    fun callExamEnroll(@Query("id") id: Int): Single<Response<com.talsazo.hrd.data.model.response.success.transaction.Transaction>>

    /**
     * Sends page, then the filter entries, with no page_size.
     */
    @GET("api/exam-list")
    fun callExamList(@Query("page") page: Int, @QueryMap filter: Map<@JvmSuppressWildcards String, @JvmSuppressWildcards Any>): Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>>

    /**
     * Sends page, then the filter entries, with no page_size.
     */
    @GET("api/course-list")
    fun callCourseList(@Query("page") page: Int, @QueryMap filter: Map<@JvmSuppressWildcards String, @JvmSuppressWildcards Any>): Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>>

    /**
     * keyword is non-null, so an empty string still sends keyword= ; the answer is BaseSearch.
     */
    @GET("api/search-suggestion")
    fun callSearchSuggestion(@Query("keyword") keyword: String): Single<Response<com.talsazo.hrd.data.model.response.base.BaseSearch>>

    /**
     * Sends playlist_id then keyword and returns BaseSearch, like the general suggestions call.
     */
    @GET("api/playlist-search-suggestion")
    fun callPlaylistSearchSuggestion(@Query("playlist_id") playlistId: Int, @Query("keyword") keyword: String): Single<Response<com.talsazo.hrd.data.model.response.base.BaseSearch>>

    /**
     * Uses the same id and nullable page layout as the other review lists.
     */
    @GET("api/external-video-review")
    fun callExternalVideoReview(@Query("id") id: Int, @Query("page") page: Int?): Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>>

    /**
     * Takes no parameters; returns a JSON array of Filter.
     */
    @GET("api/filter-instructor")
    fun callFilterInstructor(): Single<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.filter.Filter>>>

    /**
     * Sends id, page and page_size; the answer is Criteria.
     */
    @GET("api/learning-path-criteria-detail")
    fun callLearningPathCriteriaDetail(@Query("id") id: Int, @Query("page") page: Int, @Query("page_size") pageSize: Int): Single<Response<com.talsazo.hrd.data.model.response.success.criteria.Criteria>>

    /**
     * Sends four ids, then the queryMap entries, all in the URL of an empty-body POST.
     */
    @POST("api/learning-path-schedule-section-course-slot-stamp")
    fun callLearningPathScheduleSectionCourseSlotStamp(@Query("path_id") pathId: Int, @Query("section_id") sectionId: Int, @Query("class_id") classId: Int, @Query("slot_id") slotId: Int, @QueryMap queryMap: Map<@JvmSuppressWildcards String, @JvmSuppressWildcards Any>): Single<Response<Any>>

    /**
     * Sends learning_path_id, clazz_id, module_id and id; the answer is Exam.
     */
    @GET("api/learning-path-schedule-section-exam-detail")
    fun callLearningPathScheduleSectionExamDetail(@Query("learning_path_id") learningPathId: Int, @Query("clazz_id") clazzId: Int, @Query("module_id") moduleId: Int, @Query("id") id: Int): Single<Response<com.talsazo.hrd.data.model.response.success.exam.Exam>>

    /**
     * Uses the same four ids and queryMap as the schedule section stamp, on the learning path
     * section path.
     */
    @POST("api/learning-path-section-course-slot-stamp")
    fun callLearningPathSectionCourseSlotStamp(@Query("path_id") pathId: Int, @Query("section_id") sectionId: Int, @Query("class_id") classId: Int, @Query("slot_id") slotId: Int, @QueryMap queryMap: Map<@JvmSuppressWildcards String, @JvmSuppressWildcards Any>): Single<Response<Any>>

    /**
     * Uses the same query names and Exam answer as the schedule section exam detail.
     */
    @GET("api/learning-path-section-exam-detail")
    fun callLearningPathSectionExamDetail(@Query("learning_path_id") learningPathId: Int, @Query("clazz_id") clazzId: Int, @Query("module_id") moduleId: Int, @Query("id") id: Int): Single<Response<com.talsazo.hrd.data.model.response.success.exam.Exam>>

    /**
     * Sends onboard_id, onboard_section_id, course_id and slot_id, then the queryMap entries.
     */
    @POST("api/onboard-section-course-slot-stamp")
    fun callOnboardSectionCourseSlotStamp(@Query("onboard_id") onboardId: Int, @Query("onboard_section_id") onboardSectionId: Int, @Query("course_id") courseId: Int, @Query("slot_id") slotId: Int, @QueryMap queryMap: Map<@JvmSuppressWildcards String, @JvmSuppressWildcards Any>): Single<Response<Any>>

    /**
     * Uses the same id and nullable page layout as the other review lists.
     */
    @GET("api/video-review")
    fun callVideoReview(@Query("id") id: Int, @Query("page") page: Int?): Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>>

    /**
     * Reads UgcMainResponse for the video id.
     */
    @GET("api/video-ugc")
    fun callVideoUGC(@Query("id") id: Int): Single<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse>>

    /**
     * Takes no parameters; returns BaseResponseList.
     */
    @GET("api/account-gamification-challenge")
    fun callAccountGamificationChallenge(): Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>>

    /**
     * Null dates are left out of the URL. The JSON array is read as ArrayList<Any>, so objects
     * become maps and numbers become Double, with 3 arriving as 3.0.
     */
    @GET("api/account-session")
    fun callAccountSession(@Query("date_start") dateStart: String?, @Query("date_end") dateEnd: String?): Single<Response<java.util.ArrayList<Any>>>

    /**
     * Reads BaseCheckList for activity_id.
     */
    @GET("api/activity-checklist-list")
    fun callActivityChecklistList(@Query("activity_id") activityId: Int): Single<Response<com.talsazo.hrd.data.model.response.base.BaseCheckList>>

    /**
     * Sends activity_id, page and page_size; the answer is Criteria.
     */
    @GET("api/activity-criteria")
    fun callActivityCriteria(@Query("activity_id") activityId: Int, @Query("page") page: Int, @Query("page_size") pageSize: Int): Single<Response<com.talsazo.hrd.data.model.response.success.criteria.Criteria>>

    /**
     * Reads one Activity for activity_id.
     */
    @GET("api/activity-detail")
    fun callActivityDetail(@Query("activity_id") activityId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.activity.Activity>>

    /**
     * id goes in the query and ReviewMessageRequest is the JSON body; the answer is read as
     * BaseResponseList.
     */
    @POST("api/article-review-edit-post")
    fun callArticleReviewEditPost(@Header("X-CSRFToken") csrf: String?, @Query("id") id: Int, @Body request: com.talsazo.hrd.data.model.request.ReviewMessageRequest): Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>>

    /**
     * Uses the same layout as the edit call; posting a new review also answers BaseResponseList.
     */
    @POST("api/article-review-post")
    fun callArticleReviewPost(@Header("X-CSRFToken") csrf: String?, @Query("id") id: Int, @Body request: com.talsazo.hrd.data.model.request.ReviewMessageRequest): Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>>

    /**
     * The id goes under the query name i_id, and the answer model is ObviLin.
     */
    @GET("api/audio-detail")
    fun callAudioDetail(@Query("i_id") i_id: Int): Single<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>>

    /**
     * Uses the same layout as the article review edit, on the audio path.
     */
    @POST("api/audio-review-edit-post")
    fun callAudioReviewEditPost(@Header("X-CSRFToken") csrf: String?, @Query("id") id: Int, @Body request: com.talsazo.hrd.data.model.request.ReviewMessageRequest): Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>>

    /**
     * Uses the same layout as the article review post, on the audio path.
     */
    @POST("api/audio-review-post")
    fun callAudioReviewPost(@Header("X-CSRFToken") csrf: String?, @Query("id") id: Int, @Body request: com.talsazo.hrd.data.model.request.ReviewMessageRequest): Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>>

    /**
     * check_point_index goes in the query and SendValidateOTP is the JSON body; the answer is
     * IdentifyStatus.
     */
    @POST("api/check-point-validate-otp")
    fun callCheckPointValidateOTP(@Header("X-CSRFToken") csrf: String?, @Query("check_point_index") checkPointIndex: Int, @Body postValidateOTP: com.talsazo.hrd.data.model.response.success.identification.SendValidateOTP): Single<Response<com.talsazo.hrd.data.model.response.success.identification.IdentifyStatus>>

    /**
     * Sends class_id, page and page_size; the answer is Criteria.
     */
    @GET("api/class-criteria")
    fun callClassCriteria(@Query("class_id") classId: Int, @Query("page") page: Int, @Query("page_size") pageSize: Int): Single<Response<com.talsazo.hrd.data.model.response.success.criteria.Criteria>>

    /**
     * Sends clazz_id, module_id and id; the answer is Exam.
     */
    @GET("api/classes-exam-detail")
    fun callClassesExamDetail(@Query("clazz_id") clazzId: Int, @Query("module_id") moduleId: Int, @Query("id") id: Int): Single<Response<com.talsazo.hrd.data.model.response.success.exam.Exam>>

    /**
     * Sends four Int queries, h included; the answer is Section.
     */
    @GET("api/classes-exam-section-detail")
    fun callClassesExamSectionDetail(@Query("classes_id") classesId: Int, @Query("classes_section_id") classesSectionId: Int, @Query("classes_exam_id") classesExamId: Int, @Query("h") h: Int): Single<Response<com.talsazo.hrd.data.model.response.success.exam.Section>>

    /**
     * Reads Obsaren for course_id.
     */
    @GET("api/classes-obsaren")
    fun callClassesObsaren(@Query("course_id") courseId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.obsaren.Obsaren>>

    /**
     * The JSON array is read as ArrayList<Any>, so each item arrives as a map of plain values.
     */
    @GET("api/classes-related-content")
    fun callClassesRelatedContent(@Query("class_id") classId: Int): Single<Response<java.util.ArrayList<Any>>>

    /**
     * Sends class_id, session_id and live_id; the answer is Live.
     */
    @GET("api/classes-session-live-detail")
    fun callClassesSessionLiveDetail(@Query("class_id") classId: Int, @Query("session_id") sessionId: Int, @Query("live_id") liveId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.live.Live>>

    /**
     * Sends max_allow_server_count as an Int after the class and session ids; returns a JSON array
     * of Messenger.
     */
    @GET("api/classes-session-messenger-chunk")
    fun callClassesSessionMessengerChunk(@Query("class_id") classId: Int, @Query("session_id") sessionId: Int, @Query("max_allow_server_count") maxAllowServerCount: Int): Single<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.live.Messenger>>>

    /**
     * Reads SurveyList for the id query. That model has no defaults, so if the survey_list key is
     * missing Gson leaves it null despite its non-null type.
     */
    @GET("api/classes-survey-list")
    fun callClassesSurveyList(@Query("id") id: Int): Single<Response<com.talsazo.hrd.data.model.response.success.survey.SurveyList>>

    /**
     * Reads one ContentProvider for the id query.
     */
    @GET("api/content-provider-detail")
    fun callContentProviderDetail(@Query("id") id: Int): Single<Response<com.talsazo.hrd.data.model.response.success.provider.ContentProvider>>

    /**
     * Sends id_content_provider and content_type_id; returns BaseResponseList.
     */
    @GET("api/content-provider-instructor")
    fun callContentProviderInstructor(@Query("id_content_provider") idContentProvider: Int, @Query("content_type_id") contentTypeId: Int): Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>>

    /**
     * Sends content_type and selected_article_id as Int queries.
     */
    @GET("api/content-related-material")
    fun callContentRelatedMaterial(@Query("content_type") contentType: Int, @Query("selected_article_id") selectedArticleId: Int): Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>>

    /**
     * Sends content_id, then the filterContent entries.
     */
    @GET("api/content-request-inquiry-list")
    fun callContentRequestInquiryList(@Query("content_id") contentId: Int, @QueryMap filterContent: Map<@JvmSuppressWildcards String, @JvmSuppressWildcards Any>): Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>>

    /**
     * Sends kms_id, then the map entries.
     */
    @GET("api/content-request-kms")
    fun callContentRequestKMS(@Query("kms_id") kmsId: Int, @QueryMap map: Map<@JvmSuppressWildcards String, @JvmSuppressWildcards Any>): Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>>

    /**
     * Sends course_id, page and page_size; the answer is Criteria.
     */
    @GET("api/course-criteria")
    fun callCourseCriteria(@Query("course_id") courseId: Int, @Query("page") page: Int, @Query("page_size") pageSize: Int): Single<Response<com.talsazo.hrd.data.model.response.success.criteria.Criteria>>

    /**
     * Sends clazz_id, course_id, module_id and id; the answer is Exam.
     */
    @GET("api/course-exam-detail")
    fun callCourseExamDetail(@Query("clazz_id") clazzId: Int, @Query("course_id") courseId: Int, @Query("module_id") moduleId: Int, @Query("id") id: Int): Single<Response<com.talsazo.hrd.data.model.response.success.exam.Exam>>

    /**
     * Three ids go in the query and SendMethodRequest is the JSON body; the answer is
     * ButtonOTPStatus.
     */
    @POST("api/course-identification-send-otp")
    fun callCourseIdentificationSendOTP(@Header("X-CSRFToken") csrf: String?, @Query("course_id") courseID: Int, @Query("course_group") courseGroup: Int, @Query("cp_index") cpIndex: Int, @Body request: com.talsazo.hrd.data.model.response.success.identification.SendMethodRequest): Single<Response<com.talsazo.hrd.data.model.response.success.identification.ButtonOTPStatus>>

    /**
     * Sends course_id and course_group; the answer is IdentifyStatus.
     */
    @GET("api/course-identify-status")
    fun callCourseIdentifyStatus(@Query("course_id") courseID: Int, @Query("course_group") courseGroup: Int): Single<Response<com.talsazo.hrd.data.model.response.success.identification.IdentifyStatus>>

    /**
     * Reads Obsaren for course_id.
     */
    @GET("api/course-obsaren")
    fun callCourseObsaren(@Query("course_id") courseId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.obsaren.Obsaren>>

    /**
     * With Response<Any>, Gson decodes whatever JSON arrives: an object as a map, an array as a
     * list.
     */
    @GET("api/course-related-content")
    fun callCourseRelatedContent(@Query("course_id") courseId: Int): Single<Response<Any>>

    /**
     * course_id goes in the query and ReviewMessageRequest is the JSON body.
     */
    @POST("api/course-review-post")
    fun callCourseReviewPost(@Header("X-CSRFToken") csrf: String?, @Query("course_id") courseId: Int, @Body request: com.talsazo.hrd.data.model.request.ReviewMessageRequest): Single<Response<Any>>

    /**
     * Sends course_id, section_id, parent_id and activity_id; returns BaseCheckList.
     */
    @GET("api/course-section-activity-checklist-list")
    fun callCourseSectionActivityChecklistList(@Query("course_id") courseId: Int, @Query("section_id") sectionId: Int, @Query("parent_id") parentId: Int, @Query("activity_id") activityId: Int): Single<Response<com.talsazo.hrd.data.model.response.base.BaseCheckList>>

    /**
     * Uses the same four ids as the checklist call; the answer is Activity.
     */
    @GET("api/course-section-activity-detail")
    fun callCourseSectionActivityDetail(@Query("course_id") courseId: Int, @Query("section_id") sectionId: Int, @Query("parent_id") parentId: Int, @Query("activity_id") activityId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.activity.Activity>>

    /**
     * Sends five Int queries, h and resource_id included; the answer is Section.
     */
    @GET("api/course-section-exam-section-detail")
    fun callCourseSectionExamSectionDetail(@Query("learning_path_id") learningPathId: Int, @Query("section_id") sectionId: Int, @Query("section_exam") section_exam: Int, @Query("h") h: Int, @Query("resource_id") resourceId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.exam.Section>>

    /**
     * Returns a JSON array of Material for course_id.
     */
    @GET("api/course-section-list")
    fun callCourseSectionList(@Query("course_id") courseId: Int): Single<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.material.Material>>>

    /**
     * Reads SyncProgress, the same model the learning path and onboard sync-progress calls return.
     */
    @GET("api/course-sync-progress")
    fun callCourseSyncProgress(@Query("course_id") courseId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.syncprogress.SyncProgress>>

    /**
     * card_id goes in the query and FlashResponseCardIdBody is the JSON body; the answer is
     * UgcMainResponse.
     */
    @POST("api/create-card-card-id")
    fun callCreateCardCardId(@Header("X-CSRFToken") csrf: String?, @Query("card_id") cardId: Int, @Body flashCardBody: com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.FlashResponseCardIdBody): Single<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse>>

    /**
     * The id goes under i_id; the answer is ObviLin.
     */
    @GET("api/document-detail")
    fun callDocumentDetail(@Query("i_id") i_id: Int): Single<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>>

    /**
     * Uses the same id query and ReviewMessageRequest body as the article review edit.
     */
    @POST("api/document-review-edit-post")
    fun callDocumentReviewEditPost(@Header("X-CSRFToken") csrf: String?, @Query("id") id: Int, @Body request: com.talsazo.hrd.data.model.request.ReviewMessageRequest): Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>>

    /**
     * Uses the same layout as the article review post, on the document path.
     */
    @POST("api/document-review-post")
    fun callDocumentReviewPost(@Header("X-CSRFToken") csrf: String?, @Query("id") id: Int, @Body request: com.talsazo.hrd.data.model.request.ReviewMessageRequest): Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>>

    /**
     * Sends two Int queries, e and h; the answer is Section.
     */
    @GET("api/exam-section-detail")
    fun callExamSectionDetail(@Query("e") e: Int, @Query("h") h: Int): Single<Response<com.talsazo.hrd.data.model.response.success.exam.Section>>

    /**
     * The id goes under i_id; the answer is ObviLin.
     */
    @GET("api/external-video-detail")
    fun callExternalVideoDetail(@Query("i_id") i_id: Int): Single<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>>

    /**
     * Uses the same layout as the other review edits, on the external video path.
     */
    @POST("api/external-video-review-edit-post")
    fun callExternalVideoReviewEditPost(@Header("X-CSRFToken") csrf: String?, @Query("id") id: Int, @Body request: com.talsazo.hrd.data.model.request.ReviewMessageRequest): Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>>

    /**
     * Uses the same layout as the other review posts, on the external video path.
     */
    @POST("api/external-video-review-post")
    fun callExternalVideoReviewPost(@Header("X-CSRFToken") csrf: String?, @Query("id") id: Int, @Body request: com.talsazo.hrd.data.model.request.ReviewMessageRequest): Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>>

    /**
     * Takes no parameters; returns BaseResponseList.
     */
    @GET("api/gamification-point")
    fun callGamificationPoint(): Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>>

    /**
     * passcode is nullable: null drops it, and any other value is percent-encoded into the URL
     * after the five ids.
     */
    @GET("api/learning-path-class-exam")
    fun callLearningPathClassExam(@Query("learn_path_id") learnPathId: Int, @Query("clazz_id") clazzId: Int, @Query("module_id") moduleId: Int, @Query("onboard_id") onboardId: Int, @Query("id") id: Int, @Query("passcode") passcode: String?): Single<Response<com.talsazo.hrd.data.model.response.success.exam.Exam>>

    /**
     * Works like callLearningPathClassExam, with unit_id added before id.
     */
    @GET("api/learning-path-course-section-exam")
    fun callLearningPathCourseSectionExam(@Query("learn_path_id") learnPathId: Int, @Query("clazz_id") clazzId: Int, @Query("module_id") moduleId: Int, @Query("onboard_id") onboardId: Int, @Query("unit_id") unitId: Int, @Query("id") id: Int, @Query("passcode") passcode: String?): Single<Response<com.talsazo.hrd.data.model.response.success.exam.Exam>>

    /**
     * Sends ten queries; device is the only nullable one and is dropped when null. The answer is
     * BaseProgress.
     */
    @POST("api/learning-path-document-slot-stamp")
    fun callLearningPathDocumentSlotStamp(@Query("i_id") i_id: Int, @Query("lfm_id") lfm_id: Int, @Query("host") host: Int, @Query("lfx_id") lfx_id: Int, @Query("session_desktop") sessionDesktop: Int, @Query("session_wap") sessionWap: Int, @Query("session_apps") sessionApps: Int, @Query("fps") fps: Int, @Query("device") device: String?, @Query("v_index") vIndex: Int): Single<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>>

    /**
     * Reads Obsaren for the id query.
     */
    @GET("api/learning-path-ecertification")
    fun callLearningPathEcertification(@Query("id") id: Int): Single<Response<com.talsazo.hrd.data.model.response.success.obsaren.Obsaren>>

    /**
     * Sends nine queries, and a null device is left out; the answer is BaseProgress.
     */
    @POST("api/learning-path-lm-audio-slot-stamp")
    fun callLearningPathLMAudioSlotStamp(@Query("i_id") i_id: Int, @Query("lfm_id") lfm_id: Int, @Query("host") host: Int, @Query("lfx_id") lfx_id: Int, @Query("session_desktop") sessionDesktop: Int, @Query("session_wap") sessionWap: Int, @Query("session_apps") sessionApps: Int, @Query("fps") fps: Int, @Query("device") device: String?): Single<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>>

    /**
     * Uses the same nine queries as the audio stamp, on the external video path.
     */
    @POST("api/learning-path-lm-external-video-slot-stamp")
    fun callLearningPathLMExternalVideoSlotStamp(@Query("i_id") i_id: Int, @Query("lfm_id") lfm_id: Int, @Query("host") host: Int, @Query("lfx_id") lfx_id: Int, @Query("session_desktop") sessionDesktop: Int, @Query("session_wap") sessionWap: Int, @Query("session_apps") sessionApps: Int, @Query("fps") fps: Int, @Query("device") device: String?): Single<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>>

    /**
     * Uses the same nine queries as the audio stamp, on the video path.
     */
    @POST("api/learning-path-lm-video-slot-stamp")
    fun callLearningPathLMVideoSlotStamp(@Query("i_id") i_id: Int, @Query("lfm_id") lfm_id: Int, @Query("host") host: Int, @Query("lfx_id") lfx_id: Int, @Query("session_desktop") sessionDesktop: Int, @Query("session_wap") sessionWap: Int, @Query("session_apps") sessionApps: Int, @Query("fps") fps: Int, @Query("device") device: String?): Single<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>>

    @GET("api/learning-path-obsaren-image")
    fun callLearningPathObsarenImage(@Query("id") id: Int, @Query("image_name") imageName: String?): Single<Response<okhttp3.ResponseBody>>

    /**
     * Sends learning_path_id, section_id, course_id and activity_id; returns BaseCheckList.
     */
    @GET("api/learning-path-schedule-section-activity-checklist-list")
    fun callLearningPathScheduleSectionActivityChecklistList(@Query("learning_path_id") learningPathId: Int, @Query("section_id") sectionId: Int, @Query("course_id") courseId: Int, @Query("activity_id") activityId: Int): Single<Response<com.talsazo.hrd.data.model.response.base.BaseCheckList>>

    /**
     * Uses the same four ids as the checklist call; the answer is Activity.
     */
    @GET("api/learning-path-schedule-section-activity-detail")
    fun callLearningPathScheduleSectionActivityDetail(@Query("learning_path_id") learningPathId: Int, @Query("section_id") sectionId: Int, @Query("course_id") courseId: Int, @Query("activity_id") activityId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.activity.Activity>>

    /**
     * Sends i_id, ctct_code and lfm_id; the answer is ObviLin.
     */
    @GET("api/learning-path-schedule-section-audio-detail")
    fun callLearningPathScheduleSectionAudioDetail(@Query("i_id") i_id: Int, @Query("ctct_code") ctct_code: Int, @Query("lfm_id") lfm_id: Int): Single<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>>

    /**
     * Sends learn_path_id, onboard_id, clazz_id, module_id and id; the answer is Exam.
     */
    @GET("api/learning-path-schedule-section-classes-exam-detail")
    fun callLearningPathScheduleSectionClassesExamDetail(@Query("learn_path_id") learnPathId: Int, @Query("onboard_id") onboardId: Int, @Query("clazz_id") clazzId: Int, @Query("module_id") moduleId: Int, @Query("id") id: Int): Single<Response<com.talsazo.hrd.data.model.response.success.exam.Exam>>

    /**
     * Sends six Int queries starting with lp and sq; the answer is Section.
     */
    @GET("api/learning-path-schedule-section-classes-exam-section-detail")
    fun callLearningPathScheduleSectionClassesExamSectionDetail(@Query("lp") lp: Int, @Query("sq") sq: Int, @Query("classes_id") classesId: Int, @Query("classes_section_id") classesSectionId: Int, @Query("classes_exam_id") classesExamId: Int, @Query("h") h: Int): Single<Response<com.talsazo.hrd.data.model.response.success.exam.Section>>

    /**
     * Sends five ids in that order; the answer is Live.
     */
    @GET("api/learning-path-schedule-section-classes-session-live-detail")
    fun callLearningPathScheduleSectionClassesSessionLiveDetail(@Query("learning_path_id") learningPathId: Int, @Query("schedule_id") scheduleId: Int, @Query("section_id") sectionId: Int, @Query("class_id") classId: Int, @Query("session_id") sessionId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.live.Live>>

    /**
     * slug is sent as an Int query; the answer is SurveyList.
     */
    @GET("api/learning-path-schedule-section-classes-survey-list")
    fun callLearningPathScheduleSectionClassesSurveyList(@Query("slug") slug: Int, @Query("section_id") sectionId: Int, @Query("id") id: Int): Single<Response<com.talsazo.hrd.data.model.response.success.survey.SurveyList>>

    /**
     * Sends seven Int queries; the answer is Section.
     */
    @GET("api/learning-path-schedule-section-course-exam-section-detail")
    fun callLearningPathScheduleSectionCourseExamSectionDetail(@Query("learning_path_id") learningPathId: Int, @Query("section_id") sectionId: Int, @Query("section_exam") section_exam: Int, @Query("h") h: Int, @Query("course") course: Int, @Query("question_id") questionId: Int, @Query("resource_id") resourceId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.exam.Section>>

    /**
     * Sends six ids ending with activity_id; returns BaseCheckList.
     */
    @GET("api/learning-path-schedule-section-course-section-activity-checklist-list")
    fun callLearningPathScheduleSectionCourseSectionActivityChecklistList(@Query("learning_path_id") learningPathId: Int, @Query("section_id") sectionId: Int, @Query("course_id") courseId: Int, @Query("course_section_id") courseSectionId: Int, @Query("unit_id") unitId: Int, @Query("activity_id") activityId: Int): Single<Response<com.talsazo.hrd.data.model.response.base.BaseCheckList>>

    /**
     * Uses the same six ids as the checklist call; the answer is Activity.
     */
    @GET("api/learning-path-schedule-section-course-section-activity-detail")
    fun callLearningPathScheduleSectionCourseSectionActivityDetail(@Query("learning_path_id") learningPathId: Int, @Query("section_id") sectionId: Int, @Query("course_id") courseId: Int, @Query("course_section_id") courseSectionId: Int, @Query("unit_id") unitId: Int, @Query("activity_id") activityId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.activity.Activity>>

    /**
     * Sends six ids; the answer is Exam.
     */
    @GET("api/learning-path-schedule-section-course-section-exam-detail")
    fun callLearningPathScheduleSectionCourseSectionExamDetail(@Query("learning_path_id") learningPathId: Int, @Query("clazz_id") clazzId: Int, @Query("module_id") moduleId: Int, @Query("course_id") courseId: Int, @Query("unit_id") unitId: Int, @Query("id") id: Int): Single<Response<com.talsazo.hrd.data.model.response.success.exam.Exam>>

    /**
     * Sends learning_path_id, section_id and course_id; the answer is SyncProgress.
     */
    @GET("api/learning-path-schedule-section-course-sync-progress")
    fun callLearningPathScheduleSectionCourseSyncProgress(@Query("learning_path_id") learningPathId: Int, @Query("section_id") sectionId: Int, @Query("course_id") courseId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.syncprogress.SyncProgress>>

    /**
     * Sends i_id, ctct_code and lfm_id; the answer is ObviLin.
     */
    @GET("api/learning-path-schedule-section-document-detail")
    fun callLearningPathScheduleSectionDocumentDetail(@Query("i_id") i_id: Int, @Query("ctct_code") ctct_code: Int, @Query("lfm_id") lfm_id: Int): Single<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>>

    /**
     * Sends event_program_id, section_id and event_id; the answer is Classes.
     */
    @GET("api/learning-path-schedule-section-event-detail")
    fun callLearningPathScheduleSectionEventDetail(@Query("event_program_id") eventProgramId: Int, @Query("section_id") sectionId: Int, @Query("event_id") eventId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.classes.Classes>>

    /**
     * has_event_program is an Int query, not a Boolean; the answer is Classes.
     */
    @GET("api/learning-path-schedule-section-event-program-event-detail")
    fun callLearningPathScheduleSectionEventProgramEventDetail(@Query("event_program_id") eventProgramId: Int, @Query("section_id") sectionId: Int, @Query("class_id") classId: Int, @Query("has_event_program") hasEventProgram: Int): Single<Response<com.talsazo.hrd.data.model.response.success.classes.Classes>>

    /**
     * Sends five Int queries; the answer is Section.
     */
    @GET("api/learning-path-schedule-section-exam-section-detail")
    fun callLearningPathScheduleSectionExamSectionDetail(@Query("learning_path_id") learningPathId: Int, @Query("section_id") sectionId: Int, @Query("section_exam") section_exam: Int, @Query("h") h: Int, @Query("resource_id") resourceId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.exam.Section>>

    /**
     * Sends i_id, ctct_code and lfm_id; the answer is ObviLin.
     */
    @GET("api/learning-path-schedule-section-external-video-detail")
    fun callLearningPathScheduleSectionExternalVideoDetail(@Query("i_id") i_id: Int, @Query("ctct_code") ctct_code: Int, @Query("lfm_id") lfm_id: Int): Single<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>>

    /**
     * Same queries as the external video detail; the answer is ObviLin.
     */
    @GET("api/learning-path-schedule-section-video-detail")
    fun callLearningPathScheduleSectionVideoDetail(@Query("i_id") i_id: Int, @Query("ctct_code") ctct_code: Int, @Query("lfm_id") lfm_id: Int): Single<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>>

    /**
     * Sends learning_path_id, section_id, course_id and activity_id; returns BaseCheckList.
     */
    @GET("api/learning-path-section-activity-checklist-list")
    fun callLearningPathSectionActivityChecklistList(@Query("learning_path_id") learningPathId: Int, @Query("section_id") sectionId: Int, @Query("course_id") courseId: Int, @Query("activity_id") activityId: Int): Single<Response<com.talsazo.hrd.data.model.response.base.BaseCheckList>>

    /**
     * Uses the same four ids; the answer is Activity.
     */
    @GET("api/learning-path-section-activity-detail")
    fun callLearningPathSectionActivityDetail(@Query("learning_path_id") learningPathId: Int, @Query("section_id") sectionId: Int, @Query("course_id") courseId: Int, @Query("activity_id") activityId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.activity.Activity>>

    /**
     * Sends i_id, ctct_code and lfm_id; the answer is ObviLin.
     */
    @GET("api/learning-path-section-audio-detail")
    fun callLearningPathSectionAudioDetail(@Query("i_id") i_id: Int, @Query("ctct_code") ctct_code: Int, @Query("lfm_id") lfm_id: Int): Single<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>>

    /**
     * Sends seven Int queries; the answer is Section.
     */
    @GET("api/learning-path-section-course-exam-section-detail")
    fun callLearningPathSectionCourseExamSectionDetail(@Query("learning_path_id") learningPathId: Int, @Query("section_id") sectionId: Int, @Query("section_exam") section_exam: Int, @Query("h") h: Int, @Query("course") course: Int, @Query("question_id") questionId: Int, @Query("resource_id") resourceId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.exam.Section>>

    /**
     * Sends section_id, sub_section_id and course_id; the answer is Obsaren.
     */
    @GET("api/learning-path-section-course-obsaren")
    fun callLearningPathSectionCourseObsaren(@Query("section_id") sectionId: Int, @Query("sub_section_id") subSectionId: Int, @Query("course_id") courseId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.obsaren.Obsaren>>

    /**
     * Sends six ids; returns BaseCheckList.
     */
    @GET("api/learning-path-section-course-section-activity-checklist-list")
    fun callLearningPathSectionCourseSectionActivityChecklistList(@Query("learning_path_id") learningPathId: Int, @Query("section_id") sectionId: Int, @Query("course_id") courseId: Int, @Query("course_section_id") courseSectionId: Int, @Query("unit_id") unitId: Int, @Query("activity_id") activityId: Int): Single<Response<com.talsazo.hrd.data.model.response.base.BaseCheckList>>

    /**
     * Uses the same six ids; the answer is Activity.
     */
    @GET("api/learning-path-section-course-section-activity-detail")
    fun callLearningPathSectionCourseSectionActivityDetail(@Query("learning_path_id") learningPathId: Int, @Query("section_id") sectionId: Int, @Query("course_id") courseId: Int, @Query("course_section_id") courseSectionId: Int, @Query("unit_id") unitId: Int, @Query("activity_id") activityId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.activity.Activity>>

    /**
     * Sends six ids; the answer is Exam.
     */
    @GET("api/learning-path-section-course-section-exam-detail")
    fun callLearningPathSectionCourseSectionExamDetail(@Query("learning_path_id") learningPathId: Int, @Query("clazz_id") clazzId: Int, @Query("module_id") moduleId: Int, @Query("course_id") courseId: Int, @Query("unit_id") unitId: Int, @Query("id") id: Int): Single<Response<com.talsazo.hrd.data.model.response.success.exam.Exam>>

    /**
     * Sends three ids; the answer is SyncProgress.
     */
    @GET("api/learning-path-section-course-sync-progress")
    fun callLearningPathSectionCourseSyncProgress(@Query("learning_path_id") learningPathId: Int, @Query("section_id") sectionId: Int, @Query("course_id") courseId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.syncprogress.SyncProgress>>

    /**
     * Sends i_id, ctct_code and lfm_id; the answer is ObviLin.
     */
    @GET("api/learning-path-section-document-detail")
    fun callLearningPathSectionDocumentDetail(@Query("i_id") i_id: Int, @Query("ctct_code") ctct_code: Int, @Query("lfm_id") lfm_id: Int): Single<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>>

    /**
     * Sends event_program_id, section_id and event_id; the answer is Classes.
     */
    @GET("api/learning-path-section-event-detail")
    fun callLearningPathSectionEventDetail(@Query("event_program_id") eventProgramId: Int, @Query("section_id") sectionId: Int, @Query("event_id") eventId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.classes.Classes>>

    /**
     * has_event_program is sent as an Int; the answer is Classes.
     */
    @GET("api/learning-path-section-event-program-event-detail")
    fun callLearningPathSectionEventProgramEventDetail(@Query("event_program_id") eventProgramId: Int, @Query("section_id") sectionId: Int, @Query("class_id") classId: Int, @Query("has_event_program") hasEventProgram: Int): Single<Response<com.talsazo.hrd.data.model.response.success.classes.Classes>>

    /**
     * Sends five Int queries; the answer is Section.
     */
    @GET("api/learning-path-section-exam-section-detail")
    fun callLearningPathSectionExamSectionDetail(@Query("learning_path_id") learningPathId: Int, @Query("section_id") sectionId: Int, @Query("section_exam") section_exam: Int, @Query("h") h: Int, @Query("resource_id") resourceId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.exam.Section>>

    /**
     * Sends i_id, ctct_code and lfm_id; the answer is ObviLin.
     */
    @GET("api/learning-path-section-external-video-detail")
    fun callLearningPathSectionExternalVideoDetail(@Query("i_id") i_id: Int, @Query("ctct_code") ctct_code: Int, @Query("lfm_id") lfm_id: Int): Single<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>>

    /**
     * Same queries again; the answer is ObviLin.
     */
    @GET("api/learning-path-section-video-detail")
    fun callLearningPathSectionVideoDetail(@Query("i_id") i_id: Int, @Query("ctct_code") ctct_code: Int, @Query("lfm_id") lfm_id: Int): Single<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>>

    /**
     * from_id and to_id are nullable and dropped when null; the answer is an ArrayList of Message.
     */
    @GET("api/messenger-message")
    fun callMessengerMessage(@Query("id") id: Int, @Query("from_id") from_id: Int?, @Query("to_id") to_id: Int?): Single<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.messenger.Message>>>

    /**
     * Sends sort_by, then the options entries.
     */
    @GET("api/obvi-lin-list")
    fun callObviLinList(@Query("sort_by") sortBy: Int, @QueryMap options: Map<@JvmSuppressWildcards String, @JvmSuppressWildcards Any>): Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>>

    /**
     * Sends onboard_plan_id; the answer is Obsaren.
     */
    @GET("api/onboard-ecertification")
    fun callOnboardEcertification(@Query("onboard_plan_id") onboardPlanId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.obsaren.Obsaren>>

    /**
     * Sends onboard_id, section_id, unit_id and activity_id; returns BaseCheckList.
     */
    @GET("api/onboard-section-activity-checklist-list")
    fun callOnboardSectionActivityChecklistList(@Query("onboard_id") onboardId: Int, @Query("section_id") sectionId: Int, @Query("unit_id") unitId: Int, @Query("activity_id") activityId: Int): Single<Response<com.talsazo.hrd.data.model.response.base.BaseCheckList>>

    /**
     * Uses the same four ids; the answer is Activity.
     */
    @GET("api/onboard-section-activity-detail")
    fun callOnboardSectionActivityDetail(@Query("onboard_id") onboardId: Int, @Query("section_id") sectionId: Int, @Query("unit_id") unitId: Int, @Query("activity_id") activityId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.activity.Activity>>

    /**
     * Sends section_id, sub_section_id and course_id; the answer is Obsaren.
     */
    @GET("api/onboard-section-course-obsaren")
    fun callOnboardSectionCourseObsaren(@Query("section_id") sectionId: Int, @Query("sub_section_id") subSectionId: Int, @Query("course_id") courseId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.obsaren.Obsaren>>

    /**
     * Sends six ids, onboard_module_id among them; the answer is Exam.
     */
    @GET("api/onboard-section-course-section-exam-detail")
    fun callOnboardSectionCourseSectionExamDetail(@Query("onboard_id") onboardId: Int, @Query("clazz_id") clazzId: Int, @Query("onboard_module_id") onboardModuleId: Int, @Query("course_id") courseId: Int, @Query("unit_id") unitId: Int, @Query("id") id: Int): Single<Response<com.talsazo.hrd.data.model.response.success.exam.Exam>>

    /**
     * Sends seven Int queries, course2 among them; the answer is Section.
     */
    @GET("api/onboard-section-course-section-exam-section-detail")
    fun callOnboardSectionCourseSectionExamSectionDetail(@Query("onboard_id") onboardId: Int, @Query("section_id") sectionId: Int, @Query("section_exam") section_exam: Int, @Query("h") h: Int, @Query("course") course: Int, @Query("course2") course2: Int, @Query("resource_id") resourceId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.exam.Section>>

    /**
     * Sends three ids; the answer is SyncProgress.
     */
    @GET("api/onboard-section-course-sync-progress")
    fun callOnboardSectionCourseSyncProgress(@Query("onboard_id") onboardId: Int, @Query("section_id") sectionId: Int, @Query("course_id") courseId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.syncprogress.SyncProgress>>

    /**
     * Sends four ids; the answer is Exam.
     */
    @GET("api/onboard-section-exam-detail")
    fun callOnboardSectionExamDetail(@Query("onboard_id") onboardId: Int, @Query("clazz_id") clazzId: Int, @Query("onboard_module_id") onboardModuleId: Int, @Query("id") id: Int): Single<Response<com.talsazo.hrd.data.model.response.success.exam.Exam>>

    /**
     * Sends five Int queries; the answer is Section.
     */
    @GET("api/onboard-section-exam-section-detail")
    fun callOnboardSectionExamSectionDetail(@Query("onboard_id") onboardId: Int, @Query("section_id") sectionId: Int, @Query("section_exam") section_exam: Int, @Query("h") h: Int, @Query("resource_id") resourceId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.exam.Section>>

    /**
     * A POST whose passcode travels in the query, dropped when null, with an empty body.
     */
    @POST("api/passcode")
    fun callPasscode(@Query("id") id: Int, @Query("passcode") passcode: String?): Single<Response<Any>>

    /**
     * Sends three ids and a nullable passcode, all as queries.
     */
    @POST("api/passcode-classes")
    fun callPasscodeClasses(@Query("clazz_id") clazzId: Int, @Query("module_id") moduleId: Int, @Query("id") id: Int, @Query("passcode") passcode: String?): Single<Response<Any>>

    /**
     * Sends four ids and a nullable passcode.
     */
    @POST("api/passcode-course-section-slot")
    fun callPasscodeCourseSectionSlot(@Query("clazz_id") clazzId: Int, @Query("module_id") moduleId: Int, @Query("course_id") courseId: Int, @Query("id") id: Int, @Query("passcode") passcode: String?): Single<Response<Any>>

    /**
     * Sends four ids and a nullable passcode.
     */
    @POST("api/passcode-learning-path-exam")
    fun callPasscodeLearningPathExam(@Query("learn_path_id") learnPathId: Int, @Query("clazz_id") clazzId: Int, @Query("module_id") moduleId: Int, @Query("exam_id") examId: Int, @Query("passcode") passcode: String?): Single<Response<Any>>

    /**
     * Sends six ids and a nullable passcode.
     */
    @POST("api/passcode-learning-path-onboard-exam")
    fun callPasscodeLearningPathOnboardExam(@Query("learn_path_id") learnPathId: Int, @Query("clazz_id") clazzId: Int, @Query("onboard_id") onboardId: Int, @Query("module_id") moduleId: Int, @Query("unit_id") unitId: Int, @Query("exam_id") examId: Int, @Query("passcode") passcode: String?): Single<Response<Any>>

    /**
     * Sends four ids and a nullable passcode.
     */
    @POST("api/passcode-onboard-exam")
    fun callPasscodeOnboardExam(@Query("onboard_id") onboardId: Int, @Query("clazz_id") clazzId: Int, @Query("onboard_module_id") onboardModuleId: Int, @Query("exam_id") examId: Int, @Query("passcode") passcode: String?): Single<Response<Any>>

    /**
     * A null status is dropped, so (3, 1, 2, null, 10) gives
     * playlist_id=3&page=1&type=2&page_size=10.
     */
    @GET("api/playlist-request-list")
    fun callPlaylistRequestList(@Query("playlist_id") playlistId: Int, @Query("page") page: Int, @Query("type") type: Int, @Query("status") status: Int?, @Query("page_size") pageSize: Int): Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>>

    @GET("api/solvo-fen-download-upload-detail")
    fun callSolvoFenDownloadUploadDetail(@Query("know_id") knowId: Int, @Query("upload_id") uploadId: Int): Single<Response<okhttp3.ResponseBody>>

    /**
     * Returns a JSON array of BaseContentType.
     */
    @GET("api/transaction-content-type-list")
    fun callTransactionContentTypeList(): Single<Response<List<@JvmSuppressWildcards com.talsazo.hrd.data.model.response.base.BaseContentType>>>

    /**
     * The id goes under i_id; the answer is ObviLin.
     */
    @GET("api/video-detail")
    fun callVideoDetail(@Query("i_id") i_id: Int): Single<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>>

    /**
     * The id query and ReviewMessageRequest body match the other review edits.
     */
    @POST("api/video-review-edit-post")
    fun callVideoReviewEditPost(@Header("X-CSRFToken") csrf: String?, @Query("id") id: Int, @Body request: com.talsazo.hrd.data.model.request.ReviewMessageRequest): Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>>

    /**
     * The id query and ReviewMessageRequest body match the other review posts.
     */
    @POST("api/video-review-post")
    fun callVideoReviewPost(@Header("X-CSRFToken") csrf: String?, @Query("id") id: Int, @Body request: com.talsazo.hrd.data.model.request.ReviewMessageRequest): Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>>

    /**
     * Takes no parameters; the answer is ContentDuration.
     */
    @GET("api/account-content-duration")
    fun callAccountContentDuration(): Single<Response<com.talsazo.hrd.data.model.response.success.mylibrary.ContentDuration>>

    /**
     * This overload sends no keyword; a null content_type is dropped from the URL.
     */
    @GET("api/account-content-provider")
    fun callAccountContentProvider(@Query("page") page: Int, @Query("content_type") contentType: Int?, @Query("page_size") pageSize: Int): Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>>

    /**
     * The overload with a nullable keyword added after page_size.
     */
    @GET("api/account-content-provider")
    fun callAccountContentProvider(@Query("page") page: Int, @Query("content_type") contentType: Int?, @Query("page_size") pageSize: Int, @Query("keyword") keyword: String?): Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>>

    /**
     * Takes no parameters; returns BaseResponseList.
     */
    @GET("api/account-continue-learning")
    fun callAccountContinueLearning(): Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>>

    /**
     * Takes no parameters; returns BaseResponseList.
     */
    @GET("api/account-progress")
    fun callAccountProgress(): Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>>

    /**
     * Takes no parameters; returns BaseResponseList.
     */
    @GET("api/account-transaction")
    fun callAccountTransaction(): Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>>

    /**
     * progress_type is a String query; the order is page, page_size, content_type, progress_type,
     * then the filter entries.
     */
    @GET("api/account-transaction-content")
    fun callAccountTransactionContent(@Query("page") page: Int, @Query("page_size") pageSize: Int, @Query("content_type") contentTypeId: Int, @Query("progress_type") progressType: String, @QueryMap filter: Map<@JvmSuppressWildcards String, @JvmSuppressWildcards Any>): Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>>

    /**
     * Sends page, page_size and content_type.
     */
    @GET("api/account-suggested-content")
    fun callAccountSuggestedContent(@Query("page") page: Int, @Query("page_size") pageSize: Int, @Query("content_type") contentTypeId: Int): Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>>

    /**
     * content_request_id goes in the query and CancelContentRequest is the JSON body.
     */
    @POST("api/activity-cancel-content")
    fun callActivityCancelContent(@Header("X-CSRFToken") csrf: String?, @Query("content_request_id") contentRequestId: Int, @Body cancelContentRequest: com.talsazo.hrd.data.model.request.CancelContentRequest): Single<Response<Any>>

    @GET("api/activity-checklist-download-upload-detail")
    fun callActivityChecklistDownloadUploadDetail(@Query("id_course") idCourse: Int, @Query("id_section") idSection: Int, @Query("id_activity") idActivity: Int): Single<Response<okhttp3.ResponseBody>>

    /**
     * Sends activity_id and checklist_id; the answer is BaseQrCode.
     */
    @GET("api/activity-checklist-qrcode")
    fun callActivityChecklistQrcode(@Query("activity_id") activityId: Int, @Query("checklist_id") checklistId: Int): Single<Response<com.talsazo.hrd.data.model.response.base.BaseQrCode>>

    /**
     * A POST with activity_id, no CSRF header parameter and an empty body.
     */
    @POST("api/activity-enroll")
    fun callActivityEnroll(@Query("activity_id") activityId: Int): Single<Response<Any>>

    /**
     * Sends type, then the filter entries.
     */
    @GET("api/activity-list")
    fun callActivityList(@Query("type") type: Int, @QueryMap filter: Map<@JvmSuppressWildcards String, @JvmSuppressWildcards Any>): Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>>

    /**
     * The JSON body is the only input; the answer is PlaylistContentSetting.
     */
    @POST("api/add-single-content-to-multiple-playlist")
    fun callAddSingleContentToMultiplePlaylist(@Header("X-CSRFToken") csrf: String?, @Body request: com.talsazo.hrd.data.model.response.success.learningplaylist.AddContentToPlaylistRequest): Single<Response<com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistContentSetting>>

    /**
     * Adds playlist_id to the query; the body and answer match the multiple-playlist call.
     */
    @POST("api/add-single-content-to-single-playlist")
    fun callAddSingleContentToSinglePlaylist(@Header("X-CSRFToken") csrf: String?, @Query("playlist_id") playlistId: Int, @Body requestBody: com.talsazo.hrd.data.model.response.success.learningplaylist.AddContentToPlaylistRequest): Single<Response<com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistContentSetting>>

    /**
     * Reads ObviLin for article_id.
     */
    @GET("api/article-detail")
    fun callArticleDetail(@Query("article_id") articleId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>>

    /**
     * Answers with a Transaction, like the other enroll calls.
     */
    @POST("api/article-enroll")
    fun callArticleEnroll(@Query("article_id") articleId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.transaction.Transaction>>

    /**
     * Reads Criteria for article_id.
     */
    @GET("api/article-gamification-point")
    fun callArticleGamificationPoint(@Query("article_id") articleId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.criteria.Criteria>>

    /**
     * Sends seven queries, device last and dropped when null; the answer is BaseProgress.
     */
    @POST("api/article-slot-stamp")
    fun callArticleSlotStamp(@Query("path_id") pathId: Int, @Query("course_id") courseId: Int, @Query("article_id") articleId: Int, @Query("section_id") sectionId: Int, @Query("slot_id") slotId: Int, @Query("status_id") statusId: Int, @Query("device") device: String?): Single<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>>

    /**
     * Answers with a Transaction for i_id.
     */
    @POST("api/audio-enroll")
    fun callAudioEnroll(@Query("i_id") i_id: Int): Single<Response<com.talsazo.hrd.data.model.response.success.transaction.Transaction>>

    /**
     * Reads Criteria for i_id.
     */
    @GET("api/audio-gamification-point")
    fun callAudioGamificationPoint(@Query("i_id") i_id: Int): Single<Response<com.talsazo.hrd.data.model.response.success.criteria.Criteria>>

    /**
     * A multipart call: json is a ready-made part, each map entry becomes a part named by its key,
     * and id rides in the query.
     */
    @Multipart
    @POST("api/audio-resumable")
    fun callAudioResumable(@Header("X-CSRFToken") csrf: String?, @Query("id") id: Int, @Part json: okhttp3.MultipartBody.Part, @PartMap map: Map<@JvmSuppressWildcards String, @JvmSuppressWildcards okhttp3.RequestBody>): Single<Response<Any>>

    /**
     * Sends seven queries; a null device is dropped.
     */
    @POST("api/audio-slot-stamp")
    fun callAudioSlotStamp(@Query("ctct_id") ctct_id: Int, @Query("m_id") mId: Int, @Query("slot") slot: Int, @Query("duration") duration: Int, @Query("v_index") v_index: Int, @Query("mode") mode: Int, @Query("device") device: String?): Single<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>>

    /**
     * Takes no parameters; the answer is Avatar.
     */
    @GET("api/avatar")
    fun callAvatar(): Single<Response<com.talsazo.hrd.data.model.response.success.account.Avatar>>

    /**
     * Sends year, month and day as Ints; the answer is List<CalendarEvent>.
     */
    @GET("api/calendar-all-day")
    fun callCalendarAllDay(@Query("year") year: Int, @Query("month") month: Int, @Query("day") day: Int): Single<Response<List<@JvmSuppressWildcards com.talsazo.hrd.data.model.response.success.calendar.CalendarEvent>>>

    /**
     * Sends year and month; the answer is List<CalendarMonth>.
     */
    @GET("api/calendar-all-month")
    fun callCalendarAllMonth(@Query("year") year: Int, @Query("month") month: Int): Single<Response<List<@JvmSuppressWildcards com.talsazo.hrd.data.model.response.success.calendar.CalendarMonth>>>

    /**
     * Uses the same three date queries as the all-day call.
     */
    @GET("api/calendar-my-day")
    fun callCalendarMyDay(@Query("year") year: Int, @Query("month") month: Int, @Query("day") day: Int): Single<Response<List<@JvmSuppressWildcards com.talsazo.hrd.data.model.response.success.calendar.CalendarEvent>>>

    /**
     * Uses the same two date queries as the all-month call.
     */
    @GET("api/calendar-my-month")
    fun callCalendarMyMonth(@Query("year") year: Int, @Query("month") month: Int): Single<Response<List<@JvmSuppressWildcards com.talsazo.hrd.data.model.response.success.calendar.CalendarMonth>>>

    /**
     * A POST with no parameters and an empty body; the answer is BaseResponseList.
     */
    @POST("api/cancel-content-reason-list")
    fun callCancelContentReasonList(): Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>>

    /**
     * CancelMultipleContentRequest is the JSON body.
     */
    @POST("api/cancel-multiple-content")
    fun callCancelMultipleContent(@Header("X-CSRFToken") csrf: String?, @Body cancelMultipleRequest: com.talsazo.hrd.data.model.response.success.schduleconflict.CancelMultipleContentRequest): Single<Response<Any>>

    /**
     * card_id goes in the query and DuplicateResponse is the body; the answer is FlashCardList.
     */
    @POST("api/card-duplicate")
    fun callCardDuplicate(@Header("X-CSRFToken") csrf: String?, @Query("card_id") cardId: Int, @Body request: com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.DuplicateResponse): Single<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.FlashCardList>>

    @HTTP(method = "DELETE", path = "api/card-delete", hasBody = true)
    fun callCardDelete(@Header("X-CSRFToken") csrf: String?, @Query("card_id") cardId: Int, @Body request: com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.DuplicateResponse): Single<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.FlashCardList>>

    /**
     * A POST with only card_id and an empty body; the answer is FlashCardList.
     */
    @POST("api/card-list")
    fun callCardList(@Header("X-CSRFToken") csrf: String?, @Query("card_id") cardId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.FlashCardList>>

    /**
     * Reads one Category for category_id.
     */
    @GET("api/category-detail")
    fun callCategoryDetail(@Query("category_id") categoryId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.category.Category>>

    /**
     * id goes in the query and PostPlaylistType is the JSON body.
     */
    @POST("api/change-playlist-public-type")
    fun callChangePlaylistPublicType(@Header("X-CSRFToken") csrf: String?, @Query("id") id: Int, @Body postPlaylistType: com.talsazo.hrd.data.model.response.success.learningplaylist.PostPlaylistType): Single<Response<Any>>

    /**
     * Sends class_id and session_id; the answer is CheckIn.
     */
    @POST("api/check-in-conference")
    fun callCheckInConference(@Query("class_id") classId: Int, @Query("session_id") sessionId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.classes.CheckIn>>

    /**
     * Uses the same ids as check-in and also answers CheckIn.
     */
    @POST("api/check-out-conference")
    fun callCheckOutConference(@Query("class_id") classId: Int, @Query("session_id") sessionId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.classes.CheckIn>>

    /**
     * Sends path_id, class_id and article_id; the answer is ObviLin.
     */
    @GET("api/class-article-detail")
    fun callClassArticleDetail(@Query("path_id") pathId: Int, @Query("class_id") classId: Int, @Query("article_id") articleId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>>

    /**
     * Sends cq, classes_section and classe in an empty-body POST.
     */
    @POST("api/classes-exam-check")
    fun callClassesExamCheck(@Query("cq") cq: Int, @Query("classes_section") classes_section: Int, @Query("classe") classe: Int): Single<Response<Any>>

    /**
     * Sends four Int queries, h included; the answer is ExamSlot.
     */
    @GET("api/classes-exam-detail-slot-detail")
    fun callClassesExamDetailSlotDetail(@Query("classes_id") classesId: Int, @Query("classes_section_id") classesSectionId: Int, @Query("classes_exam_id") classesExamId: Int, @Query("h") h: Int): Single<Response<com.talsazo.hrd.data.model.response.success.exam.ExamSlot>>

    /**
     * A POST with three ids and an empty body.
     */
    @POST("api/classes-exam-finish")
    fun callClassesExamFinish(@Query("classes_id") classesId: Int, @Query("classes_section_id") classesSectionId: Int, @Query("classes_exam_id") classesExamId: Int): Single<Response<Any>>

    /**
     * Sends five Int queries; the answer is Section.
     */
    @GET("api/classes-exam-section-answer-detail")
    fun callClassesExamSectionAnswerDetail(@Query("classes_id") classesId: Int, @Query("classes_section_id") classesSectionId: Int, @Query("classes_exam_id") classesExamId: Int, @Query("h") h: Int, @Query("resource_id") resourceId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.exam.Section>>

    /**
     * Sends four queries and the ExamSubmitRequest JSON body.
     */
    @POST("api/classes-exam-section-submit")
    fun callClassesExamSectionSubmit(@Header("X-CSRFToken") csrf: String?, @Query("classes_id") classesId: Int, @Query("classes_section_id") classesSectionId: Int, @Query("classes_exam_id") classesExamId: Int, @Query("h") h: Int, @Body examSubmit: com.talsazo.hrd.data.model.request.ExamSubmitRequest): Single<Response<Any>>

    /**
     * Sends three ids; the answer is ExamStart.
     */
    @POST("api/classes-exam-start")
    fun callClassesExamStart(@Query("classes_id") classesId: Int, @Query("classes_section_id") classesSectionId: Int, @Query("classes_exam_id") classesExamId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.exam.ExamStart>>

    /**
     * Sends three ids; the answer is untyped.
     */
    @GET("api/classes-exam-status")
    fun callClassesExamStatus(@Query("classes_id") classesId: Int, @Query("classes_section_id") classesSectionId: Int, @Query("classes_exam_id") classesExamId: Int): Single<Response<Any>>

    @GET("api/classes-obsaren-image")
    fun callClassesObsarenImage(@Query("course_id") courseId: Int, @Query("image_name") imageName: String?): Single<Response<okhttp3.ResponseBody>>

    /**
     * Reads Classes for program_id.
     */
    @GET("api/classes-program-detail")
    fun callClassesProgramDetail(@Query("program_id") programId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.classes.Classes>>

    /**
     * material_id goes in the query and EnrollSessionRequest is the JSON body.
     */
    @POST("api/classes-reserve")
    fun callClassesReserve(@Header("X-CSRFToken") csrf: String?, @Query("material_id") materialId: Int, @Body request: com.talsazo.hrd.data.model.request.EnrollSessionRequest): Single<Response<Any>>

    /**
     * A POST with material_id only, answering Curriculum.
     */
    @POST("api/classes-reserve-list")
    fun callClassesReserveList(@Query("material_id") materialId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.classes.Curriculum>>

    /**
     * Sends three ids, then the param entries; the answer is ContentConflictResponse.
     */
    @GET("api/classes-slp-schedule-conflict-validation")
    fun callClassesSLPScheduleConflictValidation(@Query("learning_path_id") learningPathId: Int, @Query("learning_path_proficiency_level_id") learningPathProficiencyLevelId: Int, @Query("material_id") materialId: Int, @QueryMap param: Map<@JvmSuppressWildcards String, @JvmSuppressWildcards Any>): Single<Response<com.talsazo.hrd.data.model.response.success.schduleconflict.ContentConflictResponse>>

    /**
     * Sends three ids and the ContentConflictLogRequest JSON body.
     */
    @POST("api/classes-slp-schedule-conflict-validation-log")
    fun callClassesSLPScheduleConflictValidationLog(@Header("X-CSRFToken") csrf: String?, @Query("previous_class_id") previousClassID: Int, @Query("previous_schedule_id") previousScheduleID: Int, @Query("id") id: Int, @Body contentConflictLogRequest: com.talsazo.hrd.data.model.response.success.schduleconflict.ContentConflictLogRequest): Single<Response<Any>>

    /**
     * Sends material_id; the answer is ContentConflictResponse.
     */
    @GET("api/classes-schedule-conflict-validation")
    fun callClassesScheduleConflictValidation(@Query("material_id") materialId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.schduleconflict.ContentConflictResponse>>

    /**
     * Sends id and the ContentConflictLogRequest JSON body.
     */
    @POST("api/classes-schedule-conflict-validation-log")
    fun callClassesScheduleConflictValidationLog(@Header("X-CSRFToken") csrf: String?, @Query("id") id: Int, @Body contentConflictLogRequest: com.talsazo.hrd.data.model.response.success.schduleconflict.ContentConflictLogRequest): Single<Response<Any>>

    /**
     * Sends live_id, account_id and enrollment_id in an empty-body POST.
     */
    @POST("api/classes-session-join-live")
    fun callClassesSessionJoinLive(@Header("X-CSRFToken") csrf: String?, @Query("live_id") liveId: Int, @Query("account_id") accountId: Int, @Query("enrollment_id") enrollmentId: Int): Single<Response<Any>>

    /**
     * reaction is a nullable String query, dropped when null.
     */
    @POST("api/classes-session-live-reaction")
    fun callClassesSessionLiveReaction(@Header("X-CSRFToken") csrf: String?, @Query("class_id") classId: Int, @Query("session_id") sessionId: Int, @Query("reaction") reaction: String?): Single<Response<Any>>

    /**
     * Sends nine queries; a null device is dropped.
     */
    @POST("api/classes-session-live-slot-stamp")
    fun callClassesSessionLiveSlotStamp(@Query("live_id") liveId: Int, @Query("account_id") accountId: Int, @Query("enrollment_id") enrollmentId: Int, @Query("status") status: Int, @Query("position") position: Int, @Query("duration") duration: Int, @Query("card_id") cardId: Int, @Query("block_id") blockId: Int, @Query("device") device: String?): Single<Response<Any>>

    /**
     * Sends three ids; returns BaseResponseList.
     */
    @GET("api/classes-session-messenger-by-id")
    fun callClassesSessionMessengerByID(@Query("class_id") classId: Int, @Query("session_id") sessionId: Int, @Query("session_messenger_id") sessionMessengerId: Int): Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>>

    /**
     * A DELETE with three id queries.
     */
    @DELETE("api/classes-session-messenger-delete")
    fun callClassesSessionMessengerDelete(@Header("X-CSRFToken") csrf: String?, @Query("class_id") classId: Int, @Query("session_id") sessionId: Int, @Query("session_messenger_id") sessionMessengerId: Int): Single<Response<Any>>

    /**
     * Sends class_id and session_id; the answer is BaseQrCode.
     */
    @GET("api/classes-session-qrcode")
    fun callClassesSessionQrcode(@Query("class_id") classId: Int, @Query("session_id") sessionId: Int): Single<Response<com.talsazo.hrd.data.model.response.base.BaseQrCode>>

    /**
     * Sends class_id and slot_id; the answer is ObviLin.
     */
    @GET("api/classes-slot-detail2")
    fun callClassesSlotDetail2(@Query("class_id") classId: Int, @Query("slot_id") slotId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>>

    /**
     * Reads SlotList for class_id.
     */
    @GET("api/classes-slot-list")
    fun callClassesSlotList(@Query("class_id") classId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.material.SlotList>>

    /**
     * Sends three ids; the answer is Survey.
     */
    @GET("api/classes-slot-survey-detail")
    fun callClassesSlotSurveyDetail(@Query("course_id") courseId: Int, @Query("classes_id") classesId: Int, @Query("slot_id") slotId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>>

    /**
     * Returns a JSON array of SurveySection.
     */
    @GET("api/classes-slot-survey-section")
    fun callClassesSlotSurveySection(@Query("course_id") courseId: Int, @Query("learning_path_code") learningPathCode: Int, @Query("semester_id") semesterId: Int): Single<Response<List<@JvmSuppressWildcards com.talsazo.hrd.data.model.response.success.survey.SurveySection>>>

    /**
     * Sends three ids; the answer is untyped.
     */
    @GET("api/classes-slot-survey-status")
    fun callClassesSlotSurveyStatus(@Query("course_id") courseId: Int, @Query("id") id: Int, @Query("semester_id") semesterId: Int): Single<Response<Any>>

    /**
     * superModuleMap is the JSON body, a map of answers serialized by Gson.
     */
    @POST("api/classes-slot-survey-submit")
    fun callClassesSlotSurveySubmit(@Header("X-CSRFToken") csrf: String?, @Query("slot_id") slotId: Int, @Query("super_module_code") superModuleCode: Int, @Query("semester_id") semesterId: Int, @Body superModuleMap: Map<@JvmSuppressWildcards String, @JvmSuppressWildcards Any>): Single<Response<Any>>

    /**
     * Takes no parameters; returns BaseResponseList.
     */
    @GET("api/competency")
    fun callCompetency(): Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>>

    /**
     * Reads ContentProviderAbout, the same model as callContentProviderAbout.
     */
    @GET("api/content-program-about")
    fun callContentProgramAbout(@Query("content_provider_id") contentProviderId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.provider.ContentProviderAbout>>

    /**
     * Returns a JSON array of BaseContentType.
     */
    @GET("api/content-program-content-type-list")
    fun callContentProgramContentTypeList(@Query("program_id") programId: Int): Single<Response<List<@JvmSuppressWildcards com.talsazo.hrd.data.model.response.base.BaseContentType>>>

    /**
     * Reads DrabeVex for program_id.
     */
    @GET("api/content-program-detail")
    fun callContentProgramDetail(@Query("program_id") programId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.drabevex.DrabeVex>>

    /**
     * Sends page, page_size, then the filter entries.
     */
    @GET("api/content-program-list")
    fun callContentProgramList(@Query("page") page: Int, @Query("page_size") pageSize: Int, @QueryMap filter: Map<@JvmSuppressWildcards String, @JvmSuppressWildcards Any>): Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>>

    /**
     * Sends content_provider_id; the answer is ContentProviderAbout.
     */
    @GET("api/content-provider-about")
    fun callContentProviderAbout(@Query("content_provider_id") contentProviderId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.provider.ContentProviderAbout>>

    /**
     * Returns a JSON array of BaseContentType for id.
     */
    @GET("api/content-provider-content-type-list")
    fun callContentProviderContentTypeList(@Query("id") id: Int): Single<Response<List<@JvmSuppressWildcards com.talsazo.hrd.data.model.response.base.BaseContentType>>>

    /**
     * Returns a JSON array of Highlight.
     */
    @GET("api/content-provider-highlight")
    fun callContentProviderHighlight(@Query("id_content_provider") idContentProvider: Int): Single<Response<List<@JvmSuppressWildcards com.talsazo.hrd.data.model.response.success.highlight.Highlight>>>

    /**
     * Sends page, page_size, then the filter entries.
     */
    @GET("api/content-provider-list")
    fun callContentProviderList(@Query("page") page: Int, @Query("page_size") pageSize: Int, @QueryMap filter: Map<@JvmSuppressWildcards String, @JvmSuppressWildcards Any>): Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>>

    /**
     * Returns an ArrayList of BaseContentType.
     */
    @GET("api/content-request-content-type-list")
    fun callContentRequestContentTypeList(): Single<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.base.BaseContentType>>>

    /**
     * The report arrives as a buffered ResponseBody.
     */
    @GET("api/content-request-report")
    fun callContentRequestReport(@Query("content_id") contentId: Int): Single<Response<okhttp3.ResponseBody>>

    /**
     * Sends form_id, section_id and content_id; the answer is FormList.
     */
    @GET("api/content-request-request-form-section-information")
    fun callContentRequestRequestFormSectionInformation(@Query("form_id") formId: Int, @Query("section_id") sectionId: Int, @Query("content_id") contentId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.form.FormList>>

    /**
     * Sends three ids and the answer map as the JSON body.
     */
    @POST("api/content-request-request-form-section-submit")
    fun callContentRequestRequestFormSectionSubmit(@Header("X-CSRFToken") csrf: String?, @Query("form_id") formId: Int, @Query("section_id") sectionId: Int, @Query("content_id") contentId: Int, @Body requestFormAnswer: Map<@JvmSuppressWildcards String, @JvmSuppressWildcards Any>): Single<Response<Any>>

    /**
     * Sends only page.
     */
    @GET("api/content-request-request-list")
    fun callContentRequestRequestList(@Query("page") page: Int): Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>>

    /**
     * course_id goes in the query and CancelContentRequest is the body.
     */
    @POST("api/course-cancel-content")
    fun callCourseCancelContent(@Header("X-CSRFToken") csrf: String?, @Query("course_id") courseId: Int, @Body cancelContentRequest: com.talsazo.hrd.data.model.request.CancelContentRequest): Single<Response<Any>>

    /**
     * Answers with a Transaction for id.
     */
    @POST("api/course-enroll")
    fun callCourseEnroll(@Query("id") id: Int): Single<Response<com.talsazo.hrd.data.model.response.success.transaction.Transaction>>

    /**
     * Reads Messenger for course_id.
     */
    @GET("api/course-messenger")
    fun callCourseMessenger(@Query("course_id") courseId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.messenger.Messenger>>

    /**
     * The image is buffered; a null imageName is dropped.
     */
    @GET("api/course-obsaren-image")
    fun callCourseObsarenImage(@Query("course_id") courseId: Int, @Query("image_name") imageName: String?): Single<Response<okhttp3.ResponseBody>>

    /**
     * Sends six id queries; the body is buffered.
     */
    @GET("api/course-section-activity-checklist-download-upload-detail")
    fun callCourseSectionActivityChecklistDownloadUploadDetail(@Query("id_course") idCourse: Int, @Query("id_section") idSection: Int, @Query("id_activity") idActivity: Int, @Query("id_course_section") idCourseSection: Int, @Query("id_course_section_activity") idCourseSectionActivity: Int, @Query("id_course_section_course") idCourseSectionCourse: Int): Single<Response<okhttp3.ResponseBody>>

    /**
     * Sends five ids; the answer is BaseQrCode.
     */
    @GET("api/course-section-activity-checklist-qr-code")
    fun callCourseSectionActivityChecklistQrCode(@Query("section_id") sectionId: Int, @Query("activity_id") activityId: Int, @Query("user_id") userId: Int, @Query("activity_content_id") activityContentId: Int, @Query("checklist_id") checklistId: Int): Single<Response<com.talsazo.hrd.data.model.response.base.BaseQrCode>>

    /**
     * Sends three ids; the answer is ObviLin.
     */
    @GET("api/course-section-article-detail")
    fun callCourseSectionArticleDetail(@Query("path_id") pathId: Int, @Query("section_id") sectionId: Int, @Query("article_id") articleId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>>

    /**
     * Sends four queries in an empty-body POST.
     */
    @POST("api/course-section-exam-check")
    fun callCourseSectionExamCheck(@Query("learning_path_id") learningPathId: Int, @Query("section_id") sectionId: Int, @Query("section_exam") section_exam: Int, @Query("h") h: Int): Single<Response<Any>>

    /**
     * Sends four queries in an empty-body POST.
     */
    @POST("api/course-section-exam-finish")
    fun callCourseSectionExamFinish(@Query("learning_path_id") learningPathId: Int, @Query("section_id") sectionId: Int, @Query("section_exam") section_exam: Int, @Query("h") h: Int): Single<Response<Any>>

    /**
     * Sends six Int queries; the answer is Section.
     */
    @GET("api/course-section-exam-section-answer-detail")
    fun callCourseSectionExamSectionAnswerDetail(@Query("learning_path_id") learningPathId: Int, @Query("section_id") sectionId: Int, @Query("section_exam") section_exam: Int, @Query("h") h: Int, @Query("course") course: Int, @Query("resource_id") resourceId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.exam.Section>>

    /**
     * Sends five queries and the ExamSubmitRequest body.
     */
    @POST("api/course-section-exam-section-submit")
    fun callCourseSectionExamSectionSubmit(@Header("X-CSRFToken") csrf: String?, @Query("learning_path_id") learningPathId: Int, @Query("section_id") sectionId: Int, @Query("section_exam") section_exam: Int, @Query("h") h: Int, @Query("question_id") questionId: Int, @Body examSubmit: com.talsazo.hrd.data.model.request.ExamSubmitRequest): Single<Response<Any>>

    /**
     * Sends five queries; the answer is ExamSlot.
     */
    @GET("api/course-section-exam-slot-detail")
    fun callCourseSectionExamSlotDetail(@Query("learning_path_id") learningPathId: Int, @Query("section_id") sectionId: Int, @Query("section_exam") section_exam: Int, @Query("h") h: Int, @Query("course") course: Int): Single<Response<com.talsazo.hrd.data.model.response.success.exam.ExamSlot>>

    /**
     * Sends four queries; the answer is ExamStart.
     */
    @POST("api/course-section-exam-start")
    fun callCourseSectionExamStart(@Query("learning_path_id") learningPathId: Int, @Query("section_id") sectionId: Int, @Query("section_exam") section_exam: Int, @Query("h") h: Int): Single<Response<com.talsazo.hrd.data.model.response.success.exam.ExamStart>>

    /**
     * Sends four queries; the answer is untyped.
     */
    @GET("api/course-section-exam-status")
    fun callCourseSectionExamStatus(@Query("learning_path_id") learningPathId: Int, @Query("section_id") sectionId: Int, @Query("section_exam") section_exam: Int, @Query("h") h: Int): Single<Response<Any>>

    /**
     * Sends four ids; the answer is Survey.
     */
    @GET("api/course-section-survey-detail")
    fun callCourseSectionSurveyDetail(@Query("course_id") courseId: Int, @Query("classes_id") classesId: Int, @Query("section_id") sectionId: Int, @Query("survey_id") surveyId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>>

    /**
     * Returns a JSON array of SurveySection.
     */
    @GET("api/course-section-survey-detail-section")
    fun callCourseSectionSurveyDetailSection(@Query("course_path_code") coursePathCode: Int, @Query("semester_id") semesterId: Int, @Query("course_id") courseId: Int, @Query("feedback_id") feedbackId: Int): Single<Response<List<@JvmSuppressWildcards com.talsazo.hrd.data.model.response.success.survey.SurveySection>>>

    /**
     * Sends four ids; the answer is untyped.
     */
    @GET("api/course-section-survey-detail-status")
    fun callCourseSectionSurveyDetailStatus(@Query("course_path_code") coursePathCode: Int, @Query("semester_id") semesterId: Int, @Query("feedback_id") feedbackId: Int, @Query("section_id") sectionId: Int): Single<Response<Any>>

    /**
     * Sends four ids and the survey answers as the JSON body.
     */
    @POST("api/course-section-survey-detail-submit")
    fun callCourseSectionSurveyDetailSubmit(@Header("X-CSRFToken") csrf: String?, @Query("course_path_code") coursePathCode: Int, @Query("semester_id") semesterId: Int, @Query("course_id") courseId: Int, @Query("feedback_id") feedbackId: Int, @Body surveyMap: Map<@JvmSuppressWildcards String, @JvmSuppressWildcards Any>): Single<Response<Any>>

    /**
     * Sends course_id and slot_id; the answer is ObviLin.
     */
    @GET("api/course-slot-detail2")
    fun callCourseSlotDetail2(@Query("course_id") courseId: Int, @Query("slot_id") slotId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>>

    /**
     * Sends slot_id and section_id; the answer is SlotLite.
     */
    @GET("api/course-slot-detail-identify")
    fun callCourseSlotDetailIdentify(@Query("slot_id") slotId: Int, @Query("section_id") sectionId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.material.SlotLite>>

    /**
     * Sends three ids; the answer is Survey.
     */
    @GET("api/course-survey-detail")
    fun callCourseSurveyDetail(@Query("course_id") courseId: Int, @Query("classes_id") classesId: Int, @Query("survey_id") surveyId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>>

    /**
     * Reads SurveyList for course_id.
     */
    @GET("api/course-survey-list")
    fun callCourseSurveyList(@Query("course_id") courseId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.survey.SurveyList>>

    /**
     * Returns a JSON array of SurveySection.
     */
    @GET("api/course-survey-section")
    fun callCourseSurveySection(@Query("course_id") courseId: Int, @Query("course_path_code") coursePathCode: Int, @Query("survey_id") surveyId: Int): Single<Response<List<@JvmSuppressWildcards com.talsazo.hrd.data.model.response.success.survey.SurveySection>>>

    /**
     * Sends three ids; the answer is untyped.
     */
    @GET("api/course-survey-status")
    fun callCourseSurveyStatus(@Query("course_id") courseId: Int, @Query("course_path_code") coursePathCode: Int, @Query("survey_id") surveyId: Int): Single<Response<Any>>

    /**
     * Sends three ids and the survey map as the body.
     */
    @POST("api/course-survey-submit")
    fun callCourseSurveySubmit(@Header("X-CSRFToken") csrf: String?, @Query("course_id") courseId: Int, @Query("course_path_code") coursePathCode: Int, @Query("survey_id") surveyId: Int, @Body surveyMap: Map<@JvmSuppressWildcards String, @JvmSuppressWildcards Any>): Single<Response<Any>>

    /**
     * The body is FlashResponseBody; the answer is UgcMainResponse.
     */
    @POST("api/create-audio-card-id")
    fun callCreateAudioCardId(@Header("X-CSRFToken") csrf: String?, @Body flashCardBody: com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.FlashResponseBody): Single<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse>>

    /**
     * Uses the same body and answer as the audio card call.
     */
    @POST("api/create-card-id")
    fun callCreateCardId(@Header("X-CSRFToken") csrf: String?, @Body flashCardBody: com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.FlashResponseBody): Single<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse>>

    /**
     * The body is CreatePlaylistRequest; the answer is Playlist.
     */
    @POST("api/create-learning-playlist")
    fun callCreateLearningPlaylist(@Header("X-CSRFToken") csrf: String?, @Body createPlaylistRequest: com.talsazo.hrd.data.model.response.success.learningplaylist.CreatePlaylistRequest): Single<Response<com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist>>

    /**
     * The body is DuplicatePlaylistRequest; the answer is Playlist.
     */
    @POST("api/create-learning-playlist-by-duplicate")
    fun callCreateLearningPlaylistByDuplicate(@Header("X-CSRFToken") csrf: String?, @Body duplicatePlaylistRequest: com.talsazo.hrd.data.model.response.success.learningplaylist.DuplicatePlaylistRequest): Single<Response<com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist>>

    /**
     * A DELETE with id only.
     */
    @DELETE("api/delete-learning-play-list")
    fun callDeleteLearningPlayList(@Header("X-CSRFToken") csrf: String?, @Query("id") id: Int): Single<Response<Any>>

    /**
     * Answers with a Transaction for i_id.
     */
    @POST("api/document-enroll")
    fun callDocumentEnroll(@Query("i_id") i_id: Int): Single<Response<com.talsazo.hrd.data.model.response.success.transaction.Transaction>>

    /**
     * Reads Criteria for i_id.
     */
    @GET("api/document-gamification-point")
    fun callDocumentGamificationPoint(@Query("i_id") i_id: Int): Single<Response<com.talsazo.hrd.data.model.response.success.criteria.Criteria>>

    /**
     * Sends eight queries, fps last; a null device is dropped.
     */
    @POST("api/document-stamp")
    fun callDocumentStamp(@Query("ctct_id") ctct_id: Int, @Query("m_id") mId: Int, @Query("slot") slot: Int, @Query("duration") duration: Int, @Query("v_index") v_index: Int, @Query("mode") mode: Int, @Query("device") device: String?, @Query("fps") fps: Int): Single<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>>

    /**
     * user_id goes in the query and the form answers are the JSON body.
     */
    @POST("api/edit-profile")
    fun callEditProfile(@Header("X-CSRFToken") csrf: String?, @Query("user_id") userId: Int, @Body formAnswer: Map<@JvmSuppressWildcards String, @JvmSuppressWildcards Any>): Single<Response<Any>>

    /**
     * Sends e in an empty-body POST.
     */
    @POST("api/exam-check")
    fun callExamCheck(@Query("e") e: Int): Single<Response<Any>>

    /**
     * Sends next_question_id in an empty-body POST.
     */
    @POST("api/exam-finish")
    fun callExamFinish(@Query("next_question_id") nextQuestionId: Int): Single<Response<Any>>

    /**
     * Sends e, h and resource_id; the answer is Section.
     */
    @GET("api/exam-section-answer-detail")
    fun callExamSectionAnswerDetail(@Query("e") e: Int, @Query("h") h: Int, @Query("resource_id") resourceId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.exam.Section>>

    /**
     * Sends e and h; the answer is ExamSlot.
     */
    @GET("api/exam-slot-detail")
    fun callExamSlotDetail(@Query("e") e: Int, @Query("h") h: Int): Single<Response<com.talsazo.hrd.data.model.response.success.exam.ExamSlot>>

    /**
     * Sends e; the answer is ExamStart.
     */
    @POST("api/exam-start")
    fun callExamStart(@Query("e") e: Int): Single<Response<com.talsazo.hrd.data.model.response.success.exam.ExamStart>>

    /**
     * Sends e and h with the ExamSubmitRequest body.
     */
    @POST("api/exam-submit")
    fun callExamSubmit(@Header("X-CSRFToken") csrf: String?, @Query("e") e: Int, @Query("h") h: Int, @Body examSubmit: com.talsazo.hrd.data.model.request.ExamSubmitRequest): Single<Response<Any>>

    /**
     * Answers with a Transaction for i_id.
     */
    @POST("api/external-video-enroll")
    fun callExternalVideoEnroll(@Query("i_id") i_id: Int): Single<Response<com.talsazo.hrd.data.model.response.success.transaction.Transaction>>

    /**
     * Reads Criteria for i_id.
     */
    @GET("api/external-video-gamification-point")
    fun callExternalVideoGamificationPoint(@Query("i_id") i_id: Int): Single<Response<com.talsazo.hrd.data.model.response.success.criteria.Criteria>>

    /**
     * Sends seven queries; a null device is dropped.
     */
    @POST("api/external-video-slot-stamp")
    fun callExternalVideoSlotStamp(@Query("ctct_id") ctct_id: Int, @Query("m_id") mId: Int, @Query("slot") slot: Int, @Query("duration") duration: Int, @Query("v_index") v_index: Int, @Query("mode") mode: Int, @Query("device") device: String?): Single<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>>

    /**
     * Returns an ArrayList of Department.
     */
    @GET("api/filter-team-dash-board-department")
    fun callFilterTeamDashBoardDepartment(): Single<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.filter.Department>>>

    /**
     * Returns an ArrayList of Filter.
     */
    @GET("api/filter-team-dash-board-position")
    fun callFilterTeamDashBoardPosition(): Single<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.filter.Filter>>>

    /**
     * Sends card_id and component_id; the answer is FlashCardComponentResponse.
     */
    @POST("api/flash-card-component")
    fun callFlashCardComponent(@Query("card_id") cardId: Int, @Query("component_id") componentId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.FlashCardComponentResponse>>

    /**
     * Reads ObviLin for i_id.
     */
    @GET("api/flash-card-detail")
    fun callFlashCardDetail(@Query("i_id") i_id: Int): Single<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>>

    /**
     * A multipart call: body is a ready-made part and each fileUpload entry becomes a part named
     * by its key; the answer is DropboxComponent.
     */
    @Multipart
    @POST("api/flash-card-drop-box")
    fun callFlashCardDropBox(@Header("X-CSRFToken") csrf: String?, @Query("card_id") cardId: Int, @Query("component_id") componentId: Int, @Part body: okhttp3.MultipartBody.Part, @PartMap fileUpload: Map<@JvmSuppressWildcards String, @JvmSuppressWildcards okhttp3.RequestBody>): Single<Response<com.talsazo.hrd.data.model.response.success.flashcard.DropboxComponent>>

    /**
     * Answers with a Transaction for i_id.
     */
    @POST("api/flash-card-enroll")
    fun callFlashCardEnroll(@Query("i_id") i_id: Int): Single<Response<com.talsazo.hrd.data.model.response.success.transaction.Transaction>>

    /**
     * Reads Criteria for i_id.
     */
    @GET("api/flash-card-gamification-point")
    fun callFlashCardGamificationPoint(@Query("i_id") i_id: Int): Single<Response<com.talsazo.hrd.data.model.response.success.criteria.Criteria>>

    /**
     * Returns BaseResponseList for i_id.
     */
    @GET("api/flash-card-review")
    fun callFlashCardReview(@Query("i_id") i_id: Int): Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>>

    /**
     * Reads UgcMainResponse for id.
     */
    @GET("api/flash-card-ugc")
    fun callFlashCardUGC(@Query("id") id: Int): Single<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse>>

    /**
     * Sends two ids and the QuizAnswerBody JSON.
     */
    @POST("api/flash-card-quiz-answer")
    fun callFlashCardQuizAnswer(@Header("X-CSRFToken") csrf: String?, @Query("card_id") cardId: Int, @Query("component_id") componentId: Int, @Body body: com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.QuizAnswerBody): Single<Response<Any>>

    /**
     * Sends component_id and page_size.
     */
    @GET("api/flash-card-quiz-result")
    fun callFlashCardQuizResult(@Query("component_id") componentId: Int, @Query("page_size") pageSize: Int): Single<Response<BaseResponseList>>

    /**
     * id is followed by the queryMap entries.
     */
    @POST("api/flash-card-slide-stamp")
    fun callFlashCardSlideStamp(@Query("id") id: Int, @QueryMap queryMap: Map<@JvmSuppressWildcards String, @JvmSuppressWildcards Any>): Single<Response<Any>>

    /**
     * Three ids are followed by the queryMap entries.
     */
    @POST("api/learning-path-section-slide-stamp")
    fun callLearningPathSectionSlideStamp(@Query("path_id") pathId: Int, @Query("section_id") sectionId: Int, @Query("id") id: Int, @QueryMap queryMap: Map<@JvmSuppressWildcards String, @JvmSuppressWildcards Any>): Single<Response<Any>>

    /**
     * A POST with playlist_id only.
     */
    @POST("api/follow-playlist")
    fun callFollowPlaylist(@Header("X-CSRFToken") csrf: String?, @Query("playlist_id") playlistId: Int): Single<Response<Any>>

    /**
     * The body is ResetPasswordForce.
     */
    @POST("api/force-reset-password")
    fun callForceResetPassword(@Header("X-CSRFToken") csrf: String?, @Body resetPasswordForce: com.talsazo.hrd.data.model.request.ResetPasswordForce): Single<Response<Any>>

    /**
     * Pages by offset and limit rather than page.
     */
    @GET("api/form-activity-list")
    fun callFormActivityList(@Query("offset") offset: Int, @Query("limit") limit: Int): Single<Response<com.talsazo.hrd.data.model.response.success.form.FormList>>

    /**
     * Sends activity_id and form_id.
     */
    @GET("api/form-activity-status")
    fun callFormActivityStatus(@Query("activity_id") activityId: Int, @Query("form_id") formId: Int): Single<Response<Any>>

    /**
     * Sends two ids and the form answers as JSON.
     */
    @POST("api/form-activity-submit")
    fun callFormActivitySubmit(@Header("X-CSRFToken") csrf: String?, @Query("activity_id") activityId: Int, @Query("form_id") formId: Int, @Body formAnswer: Map<@JvmSuppressWildcards String, @JvmSuppressWildcards Any>): Single<Response<Any>>

    /**
     * Pages by offset and limit.
     */
    @GET("api/form-article-list")
    fun callFormArticleList(@Query("offset") offset: Int, @Query("limit") limit: Int): Single<Response<com.talsazo.hrd.data.model.response.success.form.FormList>>

    /**
     * Sends article_id and form_id.
     */
    @GET("api/form-article-status")
    fun callFormArticleStatus(@Query("article_id") articleId: Int, @Query("form_id") formId: Int): Single<Response<Any>>

    /**
     * Sends two ids and the form answers.
     */
    @POST("api/form-article-submit")
    fun callFormArticleSubmit(@Header("X-CSRFToken") csrf: String?, @Query("article_id") articleId: Int, @Query("form_id") formId: Int, @Body formAnswer: Map<@JvmSuppressWildcards String, @JvmSuppressWildcards Any>): Single<Response<Any>>

    /**
     * Pages by offset and limit.
     */
    @GET("api/form-audio-list")
    fun callFormAudioList(@Query("offset") offset: Int, @Query("limit") limit: Int): Single<Response<com.talsazo.hrd.data.model.response.success.form.FormList>>

    /**
     * Sends audio_id and form_id.
     */
    @GET("api/form-audio-status")
    fun callFormAudioStatus(@Query("audio_id") audioId: Int, @Query("form_id") formId: Int): Single<Response<Any>>

    /**
     * Sends two ids and the form answers.
     */
    @POST("api/form-audio-submit")
    fun callFormAudioSubmit(@Header("X-CSRFToken") csrf: String?, @Query("audio_id") audioId: Int, @Query("form_id") formId: Int, @Body formAnswer: Map<@JvmSuppressWildcards String, @JvmSuppressWildcards Any>): Single<Response<Any>>

    /**
     * Pages by offset and limit.
     */
    @GET("api/form-classes-list")
    fun callFormClassesList(@Query("offset") offset: Int, @Query("limit") limit: Int): Single<Response<com.talsazo.hrd.data.model.response.success.form.FormList>>

    /**
     * Sends classes_id and form_id.
     */
    @GET("api/form-classes-status")
    fun callFormClassesStatus(@Query("classes_id") classesId: Int, @Query("form_id") formId: Int): Single<Response<Any>>

    /**
     * Sends two ids and the form answers.
     */
    @POST("api/form-classes-submit")
    fun callFormClassesSubmit(@Header("X-CSRFToken") csrf: String?, @Query("classes_id") classesId: Int, @Query("form_id") formId: Int, @Body formAnswer: Map<@JvmSuppressWildcards String, @JvmSuppressWildcards Any>): Single<Response<Any>>

    // The enrol form screen passes the form id first and the course id second (list, submit and status alike).
    @GET("api/form-course-list")
    fun callFormCourseList(@Query("form_id") fetchCount: Int, @Query("course_id") offset: Int): Single<Response<com.talsazo.hrd.data.model.response.success.form.FormList>>

    @GET("api/form-course-status")
    fun callFormCourseStatus(@Query("form_id") courseId: Int, @Query("course_id") formId: Int): Single<Response<Any>>

    @POST("api/form-course-submit")
    fun callFormCourseSubmit(@Header("X-CSRFToken") csrf: String?, @Query("form_id") courseId: Int, @Query("course_id") formId: Int, @Body formAnswer: Map<@JvmSuppressWildcards String, @JvmSuppressWildcards Any>): Single<Response<Any>>

    /**
     * Pages by offset and limit.
     */
    @GET("api/form-document-list")
    fun callFormDocumentList(@Query("offset") offset: Int, @Query("limit") limit: Int): Single<Response<com.talsazo.hrd.data.model.response.success.form.FormList>>

    /**
     * document_revision replaces form_id here.
     */
    @GET("api/form-document-status")
    fun callFormDocumentStatus(@Query("document_id") documentId: Int, @Query("document_revision") documentRevision: Int): Single<Response<Any>>

    /**
     * Sends document_id and document_revision with the answers.
     */
    @POST("api/form-document-submit")
    fun callFormDocumentSubmit(@Header("X-CSRFToken") csrf: String?, @Query("document_id") documentId: Int, @Query("document_revision") documentRevision: Int, @Body formAnswer: Map<@JvmSuppressWildcards String, @JvmSuppressWildcards Any>): Single<Response<Any>>

    /**
     * Pages by offset and limit.
     */
    @GET("api/form-external-video-list")
    fun callFormExternalVideoList(@Query("offset") offset: Int, @Query("limit") limit: Int): Single<Response<com.talsazo.hrd.data.model.response.success.form.FormList>>

    /**
     * Sends external_video_id and form_id.
     */
    @GET("api/form-external-video-status")
    fun callFormExternalVideoStatus(@Query("external_video_id") externalVideoId: Int, @Query("form_id") formId: Int): Single<Response<Any>>

    /**
     * Sends two ids and the form answers.
     */
    @POST("api/form-external-video-submit")
    fun callFormExternalVideoSubmit(@Header("X-CSRFToken") csrf: String?, @Query("external_video_id") externalVideoId: Int, @Query("form_id") formId: Int, @Body formAnswer: Map<@JvmSuppressWildcards String, @JvmSuppressWildcards Any>): Single<Response<Any>>

    /**
     * Sends fetch_count then offset.
     */
    @GET("api/form-learning-path-list")
    fun callFormLearningPathList(@Query("fetch_count") fetchCount: Int, @Query("offset") offset: Int): Single<Response<com.talsazo.hrd.data.model.response.success.form.FormList>>

    /**
     * Pages by offset and limit.
     */
    @GET("api/form-video-list")
    fun callFormVideoList(@Query("offset") offset: Int, @Query("limit") limit: Int): Single<Response<com.talsazo.hrd.data.model.response.success.form.FormList>>

    /**
     * Sends video_id and form_id.
     */
    @GET("api/form-video-status")
    fun callFormVideoStatus(@Query("video_id") videoId: Int, @Query("form_id") formId: Int): Single<Response<Any>>

    /**
     * Sends two ids and the form answers.
     */
    @POST("api/form-video-submit")
    fun callFormVideoSubmit(@Header("X-CSRFToken") csrf: String?, @Query("video_id") videoId: Int, @Query("form_id") formId: Int, @Body formAnswer: Map<@JvmSuppressWildcards String, @JvmSuppressWildcards Any>): Single<Response<Any>>

    /**
     * The body is LearningHistoryReportRequest; the answer is LearningHistoryReportResponse.
     */
    @POST("api/generate-learning-history-report")
    fun callGenerateLearningHistoryReport(@Header("X-CSRFToken") csrf: String?, @Body learningHistoryReportRequest: com.talsazo.hrd.data.model.response.success.learninghistory.LearningHistoryReportRequest): Single<Response<com.talsazo.hrd.data.model.response.success.learninghistory.LearningHistoryReportResponse>>

    /**
     * Takes no parameters; the answer is IdentificationManagement.
     */
    @GET("api/identification-login-management")
    fun callIdentificationLoginManagement(): Single<Response<com.talsazo.hrd.data.model.response.success.identification.IdentificationManagement>>

    /**
     * Sends course_id and course_group; the answer is IdentifyStatus.
     */
    @GET("api/identification-status-result")
    fun callIdentificationStatusResult(@Query("course_id") courseID: Int, @Query("course_group") courseGroup: Int): Single<Response<com.talsazo.hrd.data.model.response.success.identification.IdentifyStatus>>

    /**
     * Returns a JSON array of BaseContentType.
     */
    @GET("api/instructor-content-type-list")
    fun callInstructorContentTypeList(@Query("id") id: Int): Single<Response<List<@JvmSuppressWildcards com.talsazo.hrd.data.model.response.base.BaseContentType>>>

    /**
     * Sends page, page_size, then the filter entries.
     */
    @GET("api/instructor-list")
    fun callInstructorList(@Query("page") page: Int, @Query("page_size") pageSize: Int, @QueryMap filter: Map<@JvmSuppressWildcards String, @JvmSuppressWildcards Any>): Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>>

    /**
     * Reads InstructorProfile for id.
     */
    @GET("api/instructor-profile")
    fun callInstructorProfile(@Query("id") id: Int): Single<Response<com.talsazo.hrd.data.model.response.success.instructor.InstructorProfile>>

    /**
     * Sends lesson_id; the answer is an ArrayList of Answer.
     */
    @POST("api/join-live")
    fun callJoinLive(@Header("X-CSRFToken") csrf: String?, @Query("lesson_id") lessonId: Int): Single<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.live.Answer>>>

    /**
     * Returns an ArrayList of LearningContentCover.
     */
    @GET("api/learning-content-cover")
    fun callLearningContentCover(): Single<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.LearningContentCover>>>

    /**
     * Sends page and page_size.
     */
    @GET("api/learning-history-list")
    fun callLearningHistoryList(@Query("page") page: Int, @Query("page_size") pageSize: Int): Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>>

    /**
     * The report status arrives as a buffered ResponseBody.
     */
    @GET("api/learning-history-report-status")
    fun callLearningHistoryReportStatus(@Query("report_id") reportId: Int): Single<Response<okhttp3.ResponseBody>>

    /**
     * Sends nine queries; a null device is dropped.
     */
    @POST("api/learning-path-article-slot-stamp")
    fun callLearningPathArticleSlotStamp(@Query("path_id") pathId: Int, @Query("section_id") sectionId: Int, @Query("course_id") courseId: Int, @Query("article_id") articleId: Int, @Query("slot_id") slotId: Int, @Query("slot_stamp_id") slotStampId: Int, @Query("slot_type") slotType: Int, @Query("status") status: Int, @Query("device") device: String?): Single<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>>

    /**
     * id goes in the query and CancelContentRequest is the body.
     */
    @POST("api/learning-path-cancel-content")
    fun callLearningPathCancelContent(@Header("X-CSRFToken") csrf: String?, @Query("id") id: Int, @Body contentCancelRequest: com.talsazo.hrd.data.model.request.CancelContentRequest): Single<Response<Any>>

    /**
     * Sends three ids; the answer is Classes.
     */
    @GET("api/learning-path-classes-program-detail")
    fun callLearningPathClassesProgramDetail(@Query("learning_path_id") learningPathId: Int, @Query("program_id") programId: Int, @Query("class_id") classId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.classes.Classes>>

    /**
     * Sends five ids; the answer is ObviLin.
     */
    @GET("api/learning-path-course-section-article-detail")
    fun callLearningPathCourseSectionArticleDetail(@Query("path_id") pathId: Int, @Query("course_id") courseId: Int, @Query("section_id") sectionId: Int, @Query("article_id") articleId: Int, @Query("slot_id") slotId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>>

    /**
     * Answers with a Transaction for id.
     */
    @POST("api/learning-path-enroll")
    fun callLearningPathEnroll(@Query("id") id: Int): Single<Response<com.talsazo.hrd.data.model.response.success.transaction.Transaction>>

    /**
     * Sends learning_path_id and item_id.
     */
    @GET("api/learning-path-form-status")
    fun callLearningPathFormStatus(@Query("learning_path_id") learningPathId: Int, @Query("item_id") itemId: Int): Single<Response<Any>>

    /**
     * Sends two ids and the form answers.
     */
    @POST("api/learning-path-form-submit")
    fun callLearningPathFormSubmit(@Header("X-CSRFToken") csrf: String?, @Query("learning_path_id") learningPathId: Int, @Query("item_id") itemId: Int, @Body formAnswer: Map<@JvmSuppressWildcards String, @JvmSuppressWildcards Any>): Single<Response<Any>>

    /**
     * Sends nine queries; a null device is dropped.
     */
    @POST("api/learning-path-schedule-article-slot-stamp")
    fun callLearningPathScheduleArticleSlotStamp(@Query("path_id") pathId: Int, @Query("section_id") sectionId: Int, @Query("course_id") courseId: Int, @Query("article_id") articleId: Int, @Query("slot_id") slotId: Int, @Query("slot_stamp_id") slotStampId: Int, @Query("slot_type") slotType: Int, @Query("status") status: Int, @Query("device") device: String?): Single<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>>

    /**
     * id goes in the query and CancelContentRequest is the body.
     */
    @POST("api/learning-path-schedule-cancel-content")
    fun callLearningPathScheduleCancelContent(@Header("X-CSRFToken") csrf: String?, @Query("id") id: Int, @Body contentCancelRequest: com.talsazo.hrd.data.model.request.CancelContentRequest): Single<Response<Any>>

    /**
     * Sends five ids; the answer is ObviLin.
     */
    @GET("api/learning-path-schedule-class-section-article-detail")
    fun callLearningPathScheduleClassSectionArticleDetail(@Query("path_id") pathId: Int, @Query("schedule_id") scheduleId: Int, @Query("class_id") classId: Int, @Query("section_id") sectionId: Int, @Query("article_id") articleId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>>

    /**
     * Sends three ids; the answer is Classes.
     */
    @GET("api/learning-path-schedule-classes-program-detail")
    fun callLearningPathScheduleClassesProgramDetail(@Query("learning_path_id") learningPathId: Int, @Query("program_id") programId: Int, @Query("class_id") classId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.classes.Classes>>

    /**
     * Sends id; the answer is ContentConflictResponse.
     */
    @GET("api/learning-path-schedule-conflict-validation")
    fun callLearningPathScheduleConflictValidation(@Query("id") id: Int): Single<Response<com.talsazo.hrd.data.model.response.success.schduleconflict.ContentConflictResponse>>

    /**
     * Sends id and the ContentConflictLogRequest body.
     */
    @POST("api/learning-path-schedule-conflict-validation-log")
    fun callLearningPathScheduleConflictValidationLog(@Header("X-CSRFToken") csrf: String?, @Query("id") id: Int, @Body contentConflictLogRequest: com.talsazo.hrd.data.model.response.success.schduleconflict.ContentConflictLogRequest): Single<Response<Any>>

    /**
     * Sends five ids; the answer is ObviLin.
     */
    @GET("api/learning-path-schedule-course-section-article-detail")
    fun callLearningPathScheduleCourseSectionArticleDetail(@Query("path_id") pathId: Int, @Query("course_id") courseId: Int, @Query("section_id") sectionId: Int, @Query("article_id") articleId: Int, @Query("slot_id") slotId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>>

    /**
     * Reads Obsaren for id.
     */
    @GET("api/learning-path-schedule-ecertification")
    fun callLearningPathScheduleEcertification(@Query("id") id: Int): Single<Response<com.talsazo.hrd.data.model.response.success.obsaren.Obsaren>>

    /**
     * The image is buffered; a null imageName is dropped.
     */
    @GET("api/learning-path-schedule-obsaren-image")
    fun callLearningPathScheduleObsarenImage(@Query("id") id: Int, @Query("image_name") imageName: String?): Single<Response<okhttp3.ResponseBody>>

    /**
     * Sends six id queries; the body is buffered.
     */
    @GET("api/learning-path-schedule-section-activity-checklist-download-upload-detail")
    fun callLearningPathScheduleSectionActivityChecklistDownloadUploadDetail(@Query("id_lp") idLP: Int, @Query("id_section") idSection: Int, @Query("real_id_course") realIdCourse: Int, @Query("id_section_selected") idSectionSelected: Int, @Query("id_selected_course") idSelectedCourse: Int, @Query("id_activity_selected") idActivitySelected: Int): Single<Response<okhttp3.ResponseBody>>

    /**
     * Sends five ids; the answer is BaseQrCode.
     */
    @GET("api/learning-path-schedule-section-activity-checklist-qr-code")
    fun callLearningPathScheduleSectionActivityChecklistQrCode(@Query("learning_path_id") learningPathId: Int, @Query("course_id") courseId: Int, @Query("section_id") sectionId: Int, @Query("schedule_section_id") scheduleSectionId: Int, @Query("checklist_id") checklistId: Int): Single<Response<com.talsazo.hrd.data.model.response.base.BaseQrCode>>

    /**
     * Sends three ids; the answer is ObviLin.
     */
    @GET("api/learning-path-schedule-section-article-detail")
    fun callLearningPathScheduleSectionArticleDetail(@Query("path_id") pathId: Int, @Query("section_id") sectionId: Int, @Query("article_id") articleId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>>

    /**
     * Sends lp, sq, cq, classes_section and classe.
     */
    @POST("api/learning-path-schedule-section-classes-exam-check")
    fun callLearningPathScheduleSectionClassesExamCheck(@Query("lp") lp: Int, @Query("sq") sq: Int, @Query("cq") cq: Int, @Query("classes_section") classes_section: Int, @Query("classe") classe: Int): Single<Response<Any>>

    /**
     * Sends five queries in an empty-body POST.
     */
    @POST("api/learning-path-schedule-section-classes-exam-finish")
    fun callLearningPathScheduleSectionClassesExamFinish(@Query("lp") lp: Int, @Query("sq") sq: Int, @Query("classes_id") classesId: Int, @Query("classes_section_id") classesSectionId: Int, @Query("classes_exam_id") classesExamId: Int): Single<Response<Any>>

    /**
     * Sends six queries with the ExamSubmitRequest body.
     */
    @POST("api/learning-path-schedule-section-classes-exam-section-submit")
    fun callLearningPathScheduleSectionClassesExamSectionSubmit(@Header("X-CSRFToken") csrf: String?, @Query("lp") lp: Int, @Query("sq") sq: Int, @Query("classes_id") classesId: Int, @Query("classes_section_id") classesSectionId: Int, @Query("classes_exam_id") classesExamId: Int, @Query("h") h: Int, @Body examSubmit: com.talsazo.hrd.data.model.request.ExamSubmitRequest): Single<Response<Any>>

    /**
     * Sends five queries; the answer is ExamStart.
     */
    @POST("api/learning-path-schedule-section-classes-exam-start")
    fun callLearningPathScheduleSectionClassesExamStart(@Query("lp") lp: Int, @Query("sq") sq: Int, @Query("classes_id") classesId: Int, @Query("classes_section_id") classesSectionId: Int, @Query("classes_exam_id") classesExamId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.exam.ExamStart>>

    /**
     * Sends five queries; the answer is untyped.
     */
    @GET("api/learning-path-schedule-section-classes-exam-status")
    fun callLearningPathScheduleSectionClassesExamStatus(@Query("lp") lp: Int, @Query("sq") sq: Int, @Query("classes_id") classesId: Int, @Query("classes_section_id") classesSectionId: Int, @Query("classes_exam_id") classesExamId: Int): Single<Response<Any>>

    /**
     * Three ids go in the query and EnrollSessionRequest is the body.
     */
    @POST("api/learning-path-schedule-section-classes-reserve")
    fun callLearningPathScheduleSectionClassesReserve(@Header("X-CSRFToken") csrf: String?, @Query("learning_path_id") learningPathId: Int, @Query("learning_path_proficiency_level_id") learningPathProficiencyLevelId: Int, @Query("material_id") materialId: Int, @Body request: com.talsazo.hrd.data.model.request.EnrollSessionRequest): Single<Response<Any>>

    /**
     * A POST with three ids, answering Curriculum.
     */
    @POST("api/learning-path-schedule-section-classes-reserve-list")
    fun callLearningPathScheduleSectionClassesReserveList(@Query("learning_path_id") learningPathId: Int, @Query("learning_path_proficiency_level_id") learningPathProficiencyLevelId: Int, @Query("material_id") materialId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.classes.Curriculum>>

    /**
     * Sends four ids; the answer is Session.
     */
    @GET("api/learning-path-schedule-section-classes-session-detail")
    fun callLearningPathScheduleSectionClassesSessionDetail(@Query("learning_path_id") learningPathId: Int, @Query("schedule_id") scheduleId: Int, @Query("class_id") classId: Int, @Query("session_id") sessionId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.classes.Session>>

    /**
     * Sends five ids in an empty-body POST.
     */
    @POST("api/learning-path-schedule-section-classes-session-join-live")
    fun callLearningPathScheduleSectionClassesSessionJoinLive(@Header("X-CSRFToken") csrf: String?, @Query("s_path_id") sPathId: Int, @Query("s_section_id") sSectionId: Int, @Query("live_id") liveId: Int, @Query("account_id") accountId: Int, @Query("enrollment_id") enrollmentId: Int): Single<Response<Any>>

    /**
     * Sends eleven queries; a null device is dropped.
     */
    @POST("api/learning-path-schedule-section-classes-session-live-slot-stamp")
    fun callLearningPathScheduleSectionClassesSessionLiveSlotStamp(@Query("path_id") pathID: Int, @Query("session_id") sessionID: Int, @Query("live_id") liveId: Int, @Query("account_id") accountId: Int, @Query("enrollment_id") enrollmentId: Int, @Query("status") status: Int, @Query("position") position: Int, @Query("duration") duration: Int, @Query("card_id") cardId: Int, @Query("block_id") blockId: Int, @Query("device") device: String?): Single<Response<Any>>

    /**
     * Sends four ids; the answer is ObviLin.
     */
    @GET("api/learning-path-schedule-section-classes-slot-detail2")
    fun callLearningPathScheduleSectionClassesSlotDetail2(@Query("class_schedule_id") classScheduleId: Int, @Query("class_section_id") classSectionId: Int, @Query("class_id") classId: Int, @Query("slot_id") slotId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>>

    /**
     * Sends three ids; the answer is SlotList.
     */
    @GET("api/learning-path-schedule-section-classes-slot-list")
    fun callLearningPathScheduleSectionClassesSlotList(@Query("learning_path_id") learningPathId: Int, @Query("learning_path_schedule_id") learningPathScheduleId: Int, @Query("class_id") classId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.material.SlotList>>

    /**
     * Sends five ids; the answer is Survey.
     */
    @GET("api/learning-path-schedule-section-classes-slot-survey-detail")
    fun callLearningPathScheduleSectionClassesSlotSurveyDetail(@Query("schedule_id") scheduleId: Int, @Query("schedule_section_id") scheduleSectionId: Int, @Query("course_id") courseId: Int, @Query("classes_id") classesId: Int, @Query("slot_id") slotId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>>

    /**
     * Returns a JSON array of SurveySection.
     */
    @GET("api/learning-path-schedule-section-classes-slot-survey-section")
    fun callLearningPathScheduleSectionClassesSlotSurveySection(@Query("schedule_id") scheduleId: Int, @Query("course_id") courseId: Int, @Query("slot_id") slotId: Int, @Query("super_module_code") superModuleCode: Int, @Query("semester_id") semesterId: Int): Single<Response<List<@JvmSuppressWildcards com.talsazo.hrd.data.model.response.success.survey.SurveySection>>>

    /**
     * Sends five ids; the answer is untyped.
     */
    @GET("api/learning-path-schedule-section-classes-slot-survey-status")
    fun callLearningPathScheduleSectionClassesSlotSurveyStatus(@Query("slot_id") slotId: Int, @Query("schedule_id") scheduleId: Int, @Query("course_id") courseId: Int, @Query("id") id: Int, @Query("semester_id") semesterId: Int): Single<Response<Any>>

    /**
     * Sends five ids and the answer map.
     */
    @POST("api/learning-path-schedule-section-classes-slot-survey-submit")
    fun callLearningPathScheduleSectionClassesSlotSurveySubmit(@Header("X-CSRFToken") csrf: String?, @Query("schedule_id") scheduleId: Int, @Query("course_id") courseId: Int, @Query("slot_id") slotId: Int, @Query("super_module_code") superModuleCode: Int, @Query("semester_id") semesterId: Int, @Body superModuleMap: Map<@JvmSuppressWildcards String, @JvmSuppressWildcards Any>): Single<Response<Any>>

    /**
     * Sends seven queries with the ExamSubmitRequest body.
     */
    @POST("api/learning-path-schedule-section-course-exam-section-submit")
    fun callLearningPathScheduleSectionCourseExamSectionSubmit(@Header("X-CSRFToken") csrf: String?, @Query("learning_path_id") learningPathId: Int, @Query("section_id") sectionId: Int, @Query("section_exam") section_exam: Int, @Query("h") h: Int, @Query("course") course: Int, @Query("learning_path_id2") learningPathId2: Int, @Query("question_id") questionId: Int, @Body examSubmit: com.talsazo.hrd.data.model.request.ExamSubmitRequest): Single<Response<Any>>

    /**
     * Sends segmented_id, section_id and course_id; the answer is Obsaren.
     */
    @GET("api/learning-path-schedule-section-course-obsaren")
    fun callLearningPathScheduleSectionCourseObsaren(@Query("segmented_id") segmentedId: Int, @Query("section_id") sectionId: Int, @Query("course_id") courseId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.obsaren.Obsaren>>

    /**
     * Sends eight id queries; the body is buffered.
     */
    @GET("api/learning-path-schedule-section-course-section-activity-checklist-download-upload-detail")
    fun callLearningPathScheduleSectionCourseSectionActivityChecklistDownloadUploadDetail(@Query("id_lp") idLP: Int, @Query("id_section") idSection: Int, @Query("real_id_course") realIdCourse: Int, @Query("real_id_section_selected") realIdSectionSelected: Int, @Query("id_selected_course") idSelectedCourse: Int, @Query("id_section_selected") idSectionSelected: Int, @Query("id_course_section_selected") idCourseSectionSelected: Int, @Query("id_course_section_activity_selected") idCourseSectionActivitySelected: Int): Single<Response<okhttp3.ResponseBody>>

    /**
     * Sends seven ids; the answer is BaseQrCode.
     */
    @GET("api/learning-path-schedule-section-course-section-activity-checklist-qr-code")
    fun callLearningPathScheduleSectionCourseSectionActivityChecklistQrCode(@Query("learning_path_id") learningPathId: Int, @Query("course_id") courseId: Int, @Query("schedule_section_id") scheduleSectionId: Int, @Query("course_section_id") courseSectionId: Int, @Query("course_section_activity_id") courseSectionActivityId: Int, @Query("checklist_id") checklistId: Int, @Query("user_id") userId: Int): Single<Response<com.talsazo.hrd.data.model.response.base.BaseQrCode>>

    /**
     * Sends six queries in an empty-body POST.
     */
    @POST("api/learning-path-schedule-section-course-section-exam-check")
    fun callLearningPathScheduleSectionCourseSectionExamCheck(@Query("learning_path_id") learningPathId: Int, @Query("section_id") sectionId: Int, @Query("section_exam") section_exam: Int, @Query("h") h: Int, @Query("course") course: Int, @Query("learning_path_id2") learningPathId2: Int): Single<Response<Any>>

    /**
     * Sends six queries, learning_path_section last.
     */
    @POST("api/learning-path-schedule-section-course-section-exam-finish")
    fun callLearningPathScheduleSectionCourseSectionExamFinish(@Query("learning_path_id") learningPathId: Int, @Query("section_id") sectionId: Int, @Query("section_exam") section_exam: Int, @Query("h") h: Int, @Query("course") course: Int, @Query("learning_path_section") learningPathSection: Int): Single<Response<Any>>

    /**
     * Sends eight Int queries; the answer is Section.
     */
    @GET("api/learning-path-schedule-section-course-section-exam-section-answer-detail")
    fun callLearningPathScheduleSectionCourseSectionExamSectionAnswerDetail(@Query("learning_path_id") learningPathId: Int, @Query("section_id") sectionId: Int, @Query("section_exam") section_exam: Int, @Query("h") h: Int, @Query("course") course: Int, @Query("question_id") questionId: Int, @Query("resource_id") resourceId: Int, @Query("resource_type") resourceType: Int): Single<Response<com.talsazo.hrd.data.model.response.success.exam.Section>>

    /**
     * Sends seven queries; the answer is ExamSlot.
     */
    @GET("api/learning-path-schedule-section-course-section-exam-slot-detail")
    fun callLearningPathScheduleSectionCourseSectionExamSlotDetail(@Query("learning_path_id") learningPathId: Int, @Query("section_id") sectionId: Int, @Query("section_exam") section_exam: Int, @Query("h") h: Int, @Query("course") course: Int, @Query("learning_path_id2") learningPathId2: Int, @Query("section_exam2") section_exam2: Int): Single<Response<com.talsazo.hrd.data.model.response.success.exam.ExamSlot>>

    /**
     * Sends six queries; the answer is ExamStart.
     */
    @POST("api/learning-path-schedule-section-course-section-exam-start")
    fun callLearningPathScheduleSectionCourseSectionExamStart(@Query("learning_path_id") learningPathId: Int, @Query("section_id") sectionId: Int, @Query("section_exam") section_exam: Int, @Query("h") h: Int, @Query("learning_path_id2") learningPathId2: Int, @Query("section_exam2") section_exam2: Int): Single<Response<com.talsazo.hrd.data.model.response.success.exam.ExamStart>>

    /**
     * Sends six queries; the answer is untyped.
     */
    @GET("api/learning-path-schedule-section-course-section-exam-status")
    fun callLearningPathScheduleSectionCourseSectionExamStatus(@Query("learning_path_id") learningPathId: Int, @Query("section_id") sectionId: Int, @Query("section_exam") section_exam: Int, @Query("h") h: Int, @Query("course") course: Int, @Query("learning_path_id2") learningPathId2: Int): Single<Response<Any>>

    /**
     * Returns an ArrayList of Material.
     */
    @GET("api/learning-path-schedule-section-course-section-list")
    fun callLearningPathScheduleSectionCourseSectionList(@Query("learning_path_id") learningPathId: Int, @Query("learning_path_section_id") learningPathSectionId: Int, @Query("slot_id") slotId: Int): Single<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.material.Material>>>

    /**
     * Sends six ids; the answer is Survey.
     */
    @GET("api/learning-path-schedule-section-course-section-survey-detail")
    fun callLearningPathScheduleSectionCourseSectionSurveyDetail(@Query("schedule_id") scheduleId: Int, @Query("schedule_section_id") scheduleSectionId: Int, @Query("course_id") courseId: Int, @Query("classes_id") classesId: Int, @Query("course_section_id") courseSectionId: Int, @Query("survey_id") surveyId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>>

    /**
     * Returns a JSON array of SurveySection.
     */
    @GET("api/learning-path-schedule-section-course-section-survey-section")
    fun callLearningPathScheduleSectionCourseSectionSurveySection(@Query("course_id") courseId: Int, @Query("learning_path_code") learningPathCode: Int, @Query("semester_id") semesterId: Int, @Query("survey_id") surveyId: Int, @Query("section_id") sectionId: Int, @Query("section_survey_id") sectionSurveyId: Int): Single<Response<List<@JvmSuppressWildcards com.talsazo.hrd.data.model.response.success.survey.SurveySection>>>

    /**
     * Sends six ids; the answer is untyped.
     */
    @GET("api/learning-path-schedule-section-course-section-survey-status")
    fun callLearningPathScheduleSectionCourseSectionSurveyStatus(@Query("course_id") courseId: Int, @Query("learning_path_code") learningPathCode: Int, @Query("semester_id") semesterId: Int, @Query("survey_id") surveyId: Int, @Query("section_id") sectionId: Int, @Query("section_survey_id") sectionSurveyId: Int): Single<Response<Any>>

    /**
     * Sends six ids and the answer map.
     */
    @POST("api/learning-path-schedule-section-course-section-survey-submit")
    fun callLearningPathScheduleSectionCourseSectionSurveySubmit(@Header("X-CSRFToken") csrf: String?, @Query("course_id") courseId: Int, @Query("learning_path_code") learningPathCode: Int, @Query("semester_id") semesterId: Int, @Query("survey_id") surveyId: Int, @Query("section_id") sectionId: Int, @Query("section_survey_id") sectionSurveyId: Int, @Body superModuleMap: Map<@JvmSuppressWildcards String, @JvmSuppressWildcards Any>): Single<Response<Any>>

    /**
     * Sends four ids; the answer is Content.
     */
    @GET("api/learning-path-schedule-section-course-slot-detail")
    fun callLearningPathScheduleSectionCourseSlotDetail(@Query("learning_path_id") learningPathId: Int, @Query("learning_path_section_id") learningPathSectionId: Int, @Query("slot_id") slotId: Int, @Query("parent_slot_id") parentSlotId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.material.Content>>

    /**
     * Sends five ids; the answer is Survey.
     */
    @GET("api/learning-path-schedule-section-course-survey-detail")
    fun callLearningPathScheduleSectionCourseSurveyDetail(@Query("schedule_id") scheduleId: Int, @Query("schedule_section_id") scheduleSectionId: Int, @Query("course_id") courseId: Int, @Query("classes_id") classesId: Int, @Query("survey_id") surveyId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>>

    /**
     * Reads SurveyList for three ids.
     */
    @GET("api/learning-path-schedule-section-course-survey-list")
    fun callLearningPathScheduleSectionCourseSurveyList(@Query("segmented_id") segmentedId: Int, @Query("section_id") sectionId: Int, @Query("course_id") courseId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.survey.SurveyList>>

    /**
     * Returns a JSON array of SurveySection.
     */
    @GET("api/learning-path-schedule-section-course-survey-section")
    fun callLearningPathScheduleSectionCourseSurveySection(@Query("course_id") courseId: Int, @Query("learning_path_code") learningPathCode: Int, @Query("semester_id") semesterId: Int, @Query("survey_id") surveyId: Int, @Query("section_id") sectionId: Int): Single<Response<List<@JvmSuppressWildcards com.talsazo.hrd.data.model.response.success.survey.SurveySection>>>

    /**
     * Sends five ids; the answer is untyped.
     */
    @GET("api/learning-path-schedule-section-course-survey-status")
    fun callLearningPathScheduleSectionCourseSurveyStatus(@Query("course_id") courseId: Int, @Query("learning_path_code") learningPathCode: Int, @Query("semester_id") semesterId: Int, @Query("survey_id") surveyId: Int, @Query("section_id") sectionId: Int): Single<Response<Any>>

    /**
     * Sends five ids and the answer map.
     */
    @POST("api/learning-path-schedule-section-course-survey-submit")
    fun callLearningPathScheduleSectionCourseSurveySubmit(@Header("X-CSRFToken") csrf: String?, @Query("course_id") courseId: Int, @Query("learning_path_code") learningPathCode: Int, @Query("semester_id") semesterId: Int, @Query("survey_id") surveyId: Int, @Query("section_id") sectionId: Int, @Body superModuleMap: Map<@JvmSuppressWildcards String, @JvmSuppressWildcards Any>): Single<Response<Any>>

    /**
     * Sends slug as an Int; the answer is Obsaren.
     */
    @GET("api/learning-path-schedule-section-event-obsaren")
    fun callLearningPathScheduleSectionEventObsaren(@Query("slug") slug: Int, @Query("section_id") section_id: Int, @Query("activity_id") activityId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.obsaren.Obsaren>>

    /**
     * Sends slug as an Int; the answer is SurveyList.
     */
    @GET("api/learning-path-schedule-section-event-survey-list")
    fun callLearningPathScheduleSectionEventSurveyList(@Query("slug") slug: Int, @Query("section_id") section_id: Int, @Query("activity_id") activityId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.survey.SurveyList>>

    /**
     * Returns a JSON array of SurveySection.
     */
    @GET("api/learning-path-schedule-section-event-survey-section-list")
    fun callLearningPathScheduleSectionEventSurveySectionList(@Query("event_id") eventId: Int, @Query("learning_path_code") learningPathCode: Int, @Query("learning_event_survey_id") learningEventSurveyId: Int, @Query("section_id") sectionId: Int): Single<Response<List<@JvmSuppressWildcards com.talsazo.hrd.data.model.response.success.survey.SurveySection>>>

    /**
     * Sends five ids; the answer is untyped.
     */
    @GET("api/learning-path-schedule-section-event-survey-status")
    fun callLearningPathScheduleSectionEventSurveyStatus(@Query("event_id") eventId: Int, @Query("learning_path_code") learningPathCode: Int, @Query("learning_event_survey_id") learningEventSurveyId: Int, @Query("section_id") sectionId: Int, @Query("event_survey_id") eventSurveyId: Int): Single<Response<Any>>

    /**
     * Sends five ids and the answer map.
     */
    @POST("api/learning-path-schedule-section-event-survey-submit")
    fun callLearningPathScheduleSectionEventSurveySubmit(@Header("X-CSRFToken") csrf: String?, @Query("event_id") eventId: Int, @Query("learning_path_code") learningPathCode: Int, @Query("learning_event_survey_id") learningEventSurveyId: Int, @Query("section_id") sectionId: Int, @Query("event_survey_id") eventSurveyId: Int, @Body superModuleMap: Map<@JvmSuppressWildcards String, @JvmSuppressWildcards Any>): Single<Response<Any>>

    /**
     * Sends four queries in an empty-body POST.
     */
    @POST("api/learning-path-schedule-section-exam-check")
    fun callLearningPathScheduleSectionExamCheck(@Query("learning_path_id") learningPathId: Int, @Query("section_id") sectionId: Int, @Query("section_exam") section_exam: Int, @Query("h") h: Int): Single<Response<Any>>

    /**
     * Sends four queries in an empty-body POST.
     */
    @POST("api/learning-path-schedule-section-exam-finish")
    fun callLearningPathScheduleSectionExamFinish(@Query("learning_path_id") learningPathId: Int, @Query("section_id") sectionId: Int, @Query("section_exam") section_exam: Int, @Query("h") h: Int): Single<Response<Any>>

    /**
     * Sends six Int queries; the answer is Section.
     */
    @GET("api/learning-path-schedule-section-exam-section-answer-detail")
    fun callLearningPathScheduleSectionExamSectionAnswerDetail(@Query("learning_path_id") learningPathId: Int, @Query("section_id") sectionId: Int, @Query("section_exam") section_exam: Int, @Query("h") h: Int, @Query("resource_id") resourceId: Int, @Query("resource_type") resourceType: Int): Single<Response<com.talsazo.hrd.data.model.response.success.exam.Section>>

    /**
     * Sends five queries with the ExamSubmitRequest body.
     */
    @POST("api/learning-path-schedule-section-exam-section-submit")
    fun callLearningPathScheduleSectionExamSectionSubmit(@Header("X-CSRFToken") csrf: String?, @Query("learning_path_id") learningPathId: Int, @Query("section_id") sectionId: Int, @Query("section_exam") section_exam: Int, @Query("h") h: Int, @Query("question_id") questionId: Int, @Body examSubmit: com.talsazo.hrd.data.model.request.ExamSubmitRequest): Single<Response<Any>>

    /**
     * Sends five queries, e last; the answer is ExamSlot.
     */
    @GET("api/learning-path-schedule-section-exam-slot-detail")
    fun callLearningPathScheduleSectionExamSlotDetail(@Query("learning_path_id") learningPathId: Int, @Query("section_id") sectionId: Int, @Query("section_exam") section_exam: Int, @Query("h") h: Int, @Query("e") e: Int): Single<Response<com.talsazo.hrd.data.model.response.success.exam.ExamSlot>>

    /**
     * Sends four queries; the answer is ExamStart.
     */
    @POST("api/learning-path-schedule-section-exam-start")
    fun callLearningPathScheduleSectionExamStart(@Query("learning_path_id") learningPathId: Int, @Query("section_id") sectionId: Int, @Query("section_exam") section_exam: Int, @Query("h") h: Int): Single<Response<com.talsazo.hrd.data.model.response.success.exam.ExamStart>>

    /**
     * Sends four queries; the answer is untyped.
     */
    @GET("api/learning-path-schedule-section-exam-status")
    fun callLearningPathScheduleSectionExamStatus(@Query("learning_path_id") learningPathId: Int, @Query("section_id") sectionId: Int, @Query("section_exam") section_exam: Int, @Query("h") h: Int): Single<Response<Any>>

    /**
     * Sends state, lfm_id and i_id; the answer is ObviLin.
     */
    @GET("api/learning-path-schedule-section-flash-card-detail")
    fun callLearningPathScheduleSectionFlashCardDetail(@Query("state") state: Int, @Query("lfm_id") lfm_id: Int, @Query("i_id") i_id: Int): Single<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>>

    /**
     * Sends four ids; the answer is Survey.
     */
    @GET("api/learning-path-schedule-section-survey-detail")
    fun callLearningPathScheduleSectionSurveyDetail(@Query("schedule_id") scheduleId: Int, @Query("schedule_section_id") scheduleSectionId: Int, @Query("course_section_id") courseSectionId: Int, @Query("survey_id") surveyId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>>

    /**
     * Returns a JSON array of SurveySection.
     */
    @GET("api/learning-path-schedule-section-survey-section-list")
    fun callLearningPathScheduleSectionSurveySectionList(@Query("course_code") courseCode: Int, @Query("learning_path_code") learningPathCode: Int, @Query("semester_id") semesterId: Int, @Query("survey_id") surveyId: Int): Single<Response<List<@JvmSuppressWildcards com.talsazo.hrd.data.model.response.success.survey.SurveySection>>>

    /**
     * Sends three ids; the answer is Survey.
     */
    @GET("api/learning-path-schedule-survey-detail")
    fun callLearningPathScheduleSurveyDetail(@Query("schedule_id") scheduleId: Int, @Query("schedule_section_id") scheduleSectionId: Int, @Query("survey_id") surveyId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>>

    /**
     * Reads SurveyList for id.
     */
    @GET("api/learning-path-schedule-survey-list")
    fun callLearningPathScheduleSurveyList(@Query("id") id: Int): Single<Response<com.talsazo.hrd.data.model.response.success.survey.SurveyList>>

    /**
     * Returns a JSON array of SurveySection.
     */
    @GET("api/learning-path-schedule-survey-section-list")
    fun callLearningPathScheduleSurveySectionList(@Query("course_code") courseCode: Int, @Query("survey_id") surveyId: Int, @Query("learning_path_code") learningPathCode: Int): Single<Response<List<@JvmSuppressWildcards com.talsazo.hrd.data.model.response.success.survey.SurveySection>>>

    /**
     * Sends six id queries; the body is buffered.
     */
    @GET("api/learning-path-section-activity-checklist-download-upload-detail")
    fun callLearningPathSectionActivityChecklistDownloadUploadDetail(@Query("id_lp") idLP: Int, @Query("id_section") idSection: Int, @Query("real_id_course") realIdCourse: Int, @Query("id_section_selected") idSectionSelected: Int, @Query("id_selected_course") idSelectedCourse: Int, @Query("id_activity_selected") idActivitySelected: Int): Single<Response<okhttp3.ResponseBody>>

    /**
     * Sends five ids; the answer is BaseQrCode.
     */
    @GET("api/learning-path-section-activity-checklist-qr-code")
    fun callLearningPathSectionActivityChecklistQrCode(@Query("learning_path_id") learningPathId: Int, @Query("course_id") courseId: Int, @Query("section_id") sectionId: Int, @Query("schedule_section_id") scheduleSectionId: Int, @Query("checklist_id") checklistId: Int): Single<Response<com.talsazo.hrd.data.model.response.base.BaseQrCode>>

    /**
     * Sends three ids; the answer is ObviLin.
     */
    @GET("api/learning-path-section-article-detail")
    fun callLearningPathSectionArticleDetail(@Query("path_id") pathId: Int, @Query("section_id") sectionId: Int, @Query("article_id") articleId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>>

    /**
     * Sends seven queries with the ExamSubmitRequest body.
     */
    @POST("api/learning-path-section-course-exam-section-submit")
    fun callLearningPathSectionCourseExamSectionSubmit(@Header("X-CSRFToken") csrf: String?, @Query("learning_path_id") learningPathId: Int, @Query("section_id") sectionId: Int, @Query("section_exam") section_exam: Int, @Query("h") h: Int, @Query("course") course: Int, @Query("learning_path_id2") learningPathId2: Int, @Query("question_id") questionId: Int, @Body examSubmit: com.talsazo.hrd.data.model.request.ExamSubmitRequest): Single<Response<Any>>

    /**
     * Sends eight id queries; the body is buffered.
     */
    @GET("api/learning-path-section-course-section-activity-checklist-download-upload-detail")
    fun callLearningPathSectionCourseSectionActivityChecklistDownloadUploadDetail(@Query("id_lp") idLP: Int, @Query("id_section") idSection: Int, @Query("real_id_course") realIdCourse: Int, @Query("real_id_section_selected") realIdSectionSelected: Int, @Query("id_selected_course") idSelectedCourse: Int, @Query("id_section_selected") idSectionSelected: Int, @Query("id_course_section_selected") idCourseSectionSelected: Int, @Query("id_course_section_activity_selected") idCourseSectionActivitySelected: Int): Single<Response<okhttp3.ResponseBody>>

    /**
     * Sends seven ids; the answer is BaseQrCode.
     */
    @GET("api/learning-path-section-course-section-activity-checklist-qr-code")
    fun callLearningPathSectionCourseSectionActivityChecklistQrCode(@Query("learning_path_id") learningPathId: Int, @Query("course_id") courseId: Int, @Query("schedule_section_id") scheduleSectionId: Int, @Query("course_section_id") courseSectionId: Int, @Query("course_section_activity_id") courseSectionActivityId: Int, @Query("checklist_id") checklistId: Int, @Query("user_id") userId: Int): Single<Response<com.talsazo.hrd.data.model.response.base.BaseQrCode>>

    /**
     * Sends six queries in an empty-body POST.
     */
    @POST("api/learning-path-section-course-section-exam-check")
    fun callLearningPathSectionCourseSectionExamCheck(@Query("learning_path_id") learningPathId: Int, @Query("section_id") sectionId: Int, @Query("section_exam") section_exam: Int, @Query("h") h: Int, @Query("course") course: Int, @Query("learning_path_id2") learningPathId2: Int): Single<Response<Any>>

    /**
     * Sends six queries in an empty-body POST.
     */
    @POST("api/learning-path-section-course-section-exam-finish")
    fun callLearningPathSectionCourseSectionExamFinish(@Query("learning_path_id") learningPathId: Int, @Query("section_id") sectionId: Int, @Query("section_exam") section_exam: Int, @Query("h") h: Int, @Query("course") course: Int, @Query("learning_path_section") learningPathSection: Int): Single<Response<Any>>

    /**
     * Sends eight Int queries; the answer is Section.
     */
    @GET("api/learning-path-section-course-section-exam-section-answer-detail")
    fun callLearningPathSectionCourseSectionExamSectionAnswerDetail(@Query("learning_path_id") learningPathId: Int, @Query("section_id") sectionId: Int, @Query("section_exam") section_exam: Int, @Query("h") h: Int, @Query("course") course: Int, @Query("question_id") questionId: Int, @Query("resource_id") resourceId: Int, @Query("resource_type") resourceType: Int): Single<Response<com.talsazo.hrd.data.model.response.success.exam.Section>>

    /**
     * Sends seven queries; the answer is ExamSlot.
     */
    @GET("api/learning-path-section-course-section-exam-slot-detail")
    fun callLearningPathSectionCourseSectionExamSlotDetail(@Query("learning_path_id") learningPathId: Int, @Query("section_id") sectionId: Int, @Query("section_exam") section_exam: Int, @Query("h") h: Int, @Query("course") course: Int, @Query("learning_path_id2") learningPathId2: Int, @Query("section_exam2") section_exam2: Int): Single<Response<com.talsazo.hrd.data.model.response.success.exam.ExamSlot>>

    /**
     * Sends six queries; the answer is ExamStart.
     */
    @POST("api/learning-path-section-course-section-exam-start")
    fun callLearningPathSectionCourseSectionExamStart(@Query("learning_path_id") learningPathId: Int, @Query("section_id") sectionId: Int, @Query("section_exam") section_exam: Int, @Query("h") h: Int, @Query("learning_path_id2") learningPathId2: Int, @Query("section_exam2") section_exam2: Int): Single<Response<com.talsazo.hrd.data.model.response.success.exam.ExamStart>>

    /**
     * Sends six queries; the answer is untyped.
     */
    @GET("api/learning-path-section-course-section-exam-status")
    fun callLearningPathSectionCourseSectionExamStatus(@Query("learning_path_id") learningPathId: Int, @Query("section_id") sectionId: Int, @Query("section_exam") section_exam: Int, @Query("h") h: Int, @Query("course") course: Int, @Query("learning_path_id2") learningPathId2: Int): Single<Response<Any>>

    /**
     * Returns an ArrayList of Material.
     */
    @GET("api/learning-path-section-course-section-list")
    fun callLearningPathSectionCourseSectionList(@Query("learning_path_id") learningPathId: Int, @Query("learning_path_section_id") learningPathSectionId: Int, @Query("slot_id") slotId: Int): Single<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.material.Material>>>

    /**
     * Sends six ids; the answer is Survey.
     */
    @GET("api/learning-path-section-course-section-survey-detail")
    fun callLearningPathSectionCourseSectionSurveyDetail(@Query("schedule_id") scheduleId: Int, @Query("schedule_section_id") scheduleSectionId: Int, @Query("course_id") courseId: Int, @Query("classes_id") classesId: Int, @Query("course_section_id") courseSectionId: Int, @Query("survey_id") surveyId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>>

    /**
     * Returns a JSON array of SurveySection.
     */
    @GET("api/learning-path-section-course-section-survey-section")
    fun callLearningPathSectionCourseSectionSurveySection(@Query("course_id") courseId: Int, @Query("learning_path_code") learningPathCode: Int, @Query("semester_id") semesterId: Int, @Query("survey_id") surveyId: Int, @Query("section_id") sectionId: Int, @Query("section_survey_id") sectionSurveyId: Int): Single<Response<List<@JvmSuppressWildcards com.talsazo.hrd.data.model.response.success.survey.SurveySection>>>

    /**
     * Sends six ids; the answer is untyped.
     */
    @GET("api/learning-path-section-course-section-survey-status")
    fun callLearningPathSectionCourseSectionSurveyStatus(@Query("course_id") courseId: Int, @Query("learning_path_code") learningPathCode: Int, @Query("semester_id") semesterId: Int, @Query("survey_id") surveyId: Int, @Query("section_id") sectionId: Int, @Query("section_survey_id") sectionSurveyId: Int): Single<Response<Any>>

    /**
     * Sends six ids and the answer map.
     */
    @POST("api/learning-path-section-course-section-survey-submit")
    fun callLearningPathSectionCourseSectionSurveySubmit(@Header("X-CSRFToken") csrf: String?, @Query("course_id") courseId: Int, @Query("learning_path_code") learningPathCode: Int, @Query("semester_id") semesterId: Int, @Query("survey_id") surveyId: Int, @Query("section_id") sectionId: Int, @Query("section_survey_id") sectionSurveyId: Int, @Body superModuleMap: Map<@JvmSuppressWildcards String, @JvmSuppressWildcards Any>): Single<Response<Any>>

    /**
     * Sends four ids; the answer is ObviLin.
     */
    @GET("api/learning-path-section-course-slot-detail2")
    fun callLearningPathSectionCourseSlotDetail2(@Query("path_id") pathId: Int, @Query("section_id") sectionId: Int, @Query("class_id") classId: Int, @Query("slot_id") slotId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>>

    /**
     * Sends five ids; the answer is Survey.
     */
    @GET("api/learning-path-section-course-survey-detail")
    fun callLearningPathSectionCourseSurveyDetail(@Query("schedule_id") scheduleId: Int, @Query("schedule_section_id") scheduleSectionId: Int, @Query("course_id") courseId: Int, @Query("classes_id") classesId: Int, @Query("survey_id") surveyId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>>

    /**
     * Reads SurveyList for three ids.
     */
    @GET("api/learning-path-section-course-survey-list")
    fun callLearningPathSectionCourseSurveyList(@Query("segmented_id") segmentedId: Int, @Query("section_id") sectionId: Int, @Query("course_id") courseId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.survey.SurveyList>>

    /**
     * Returns a JSON array of SurveySection.
     */
    @GET("api/learning-path-section-course-survey-section")
    fun callLearningPathSectionCourseSurveySection(@Query("course_id") courseId: Int, @Query("learning_path_code") learningPathCode: Int, @Query("semester_id") semesterId: Int, @Query("survey_id") surveyId: Int, @Query("section_id") sectionId: Int): Single<Response<List<@JvmSuppressWildcards com.talsazo.hrd.data.model.response.success.survey.SurveySection>>>

    /**
     * Sends five ids; the answer is untyped.
     */
    @GET("api/learning-path-section-course-survey-status")
    fun callLearningPathSectionCourseSurveyStatus(@Query("course_id") courseId: Int, @Query("learning_path_code") learningPathCode: Int, @Query("semester_id") semesterId: Int, @Query("survey_id") surveyId: Int, @Query("section_id") sectionId: Int): Single<Response<Any>>

    /**
     * Sends five ids and the answer map.
     */
    @POST("api/learning-path-section-course-survey-submit")
    fun callLearningPathSectionCourseSurveySubmit(@Header("X-CSRFToken") csrf: String?, @Query("course_id") courseId: Int, @Query("learning_path_code") learningPathCode: Int, @Query("semester_id") semesterId: Int, @Query("survey_id") surveyId: Int, @Query("section_id") sectionId: Int, @Body superModuleMap: Map<@JvmSuppressWildcards String, @JvmSuppressWildcards Any>): Single<Response<Any>>

    /**
     * Sends slug as an Int; the answer is Obsaren.
     */
    @GET("api/learning-path-section-event-obsaren")
    fun callLearningPathSectionEventObsaren(@Query("slug") slug: Int, @Query("section_id") section_id: Int, @Query("activity_id") activityId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.obsaren.Obsaren>>

    /**
     * Sends slug as an Int; the answer is SurveyList.
     */
    @GET("api/learning-path-section-event-survey-list")
    fun callLearningPathSectionEventSurveyList(@Query("slug") slug: Int, @Query("section_id") section_id: Int, @Query("activity_id") activityId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.survey.SurveyList>>

    /**
     * Returns a JSON array of SurveySection.
     */
    @GET("api/learning-path-section-event-survey-section-list")
    fun callLearningPathSectionEventSurveySectionList(@Query("event_id") eventId: Int, @Query("learning_path_code") learningPathCode: Int, @Query("learning_event_survey_id") learningEventSurveyId: Int, @Query("section_id") sectionId: Int): Single<Response<List<@JvmSuppressWildcards com.talsazo.hrd.data.model.response.success.survey.SurveySection>>>

    /**
     * Sends five ids; the answer is untyped.
     */
    @GET("api/learning-path-section-event-survey-status")
    fun callLearningPathSectionEventSurveyStatus(@Query("event_id") eventId: Int, @Query("learning_path_code") learningPathCode: Int, @Query("learning_event_survey_id") learningEventSurveyId: Int, @Query("section_id") sectionId: Int, @Query("event_survey_id") eventSurveyId: Int): Single<Response<Any>>

    /**
     * Sends five ids and the answer map.
     */
    @POST("api/learning-path-section-event-survey-submit")
    fun callLearningPathSectionEventSurveySubmit(@Header("X-CSRFToken") csrf: String?, @Query("event_id") eventId: Int, @Query("learning_path_code") learningPathCode: Int, @Query("learning_event_survey_id") learningEventSurveyId: Int, @Query("section_id") sectionId: Int, @Query("event_survey_id") eventSurveyId: Int, @Body superModuleMap: Map<@JvmSuppressWildcards String, @JvmSuppressWildcards Any>): Single<Response<Any>>

    /**
     * Sends four queries in an empty-body POST.
     */
    @POST("api/learning-path-section-exam-check")
    fun callLearningPathSectionExamCheck(@Query("learning_path_id") learningPathId: Int, @Query("section_id") sectionId: Int, @Query("section_exam") section_exam: Int, @Query("h") h: Int): Single<Response<Any>>

    /**
     * Sends four queries in an empty-body POST.
     */
    @POST("api/learning-path-section-exam-finish")
    fun callLearningPathSectionExamFinish(@Query("learning_path_id") learningPathId: Int, @Query("section_id") sectionId: Int, @Query("section_exam") section_exam: Int, @Query("h") h: Int): Single<Response<Any>>

    /**
     * Sends six Int queries; the answer is Section.
     */
    @GET("api/learning-path-section-exam-section-answer-detail")
    fun callLearningPathSectionExamSectionAnswerDetail(@Query("learning_path_id") learningPathId: Int, @Query("section_id") sectionId: Int, @Query("section_exam") section_exam: Int, @Query("h") h: Int, @Query("resource_id") resourceId: Int, @Query("resource_type") resourceType: Int): Single<Response<com.talsazo.hrd.data.model.response.success.exam.Section>>

    /**
     * Sends five queries with the ExamSubmitRequest body.
     */
    @POST("api/learning-path-section-exam-section-submit")
    fun callLearningPathSectionExamSectionSubmit(@Header("X-CSRFToken") csrf: String?, @Query("learning_path_id") learningPathId: Int, @Query("section_id") sectionId: Int, @Query("section_exam") section_exam: Int, @Query("h") h: Int, @Query("question_id") questionId: Int, @Body examSubmit: com.talsazo.hrd.data.model.request.ExamSubmitRequest): Single<Response<Any>>

    /**
     * Sends five queries, e last; the answer is ExamSlot.
     */
    @GET("api/learning-path-section-exam-slot-detail")
    fun callLearningPathSectionExamSlotDetail(@Query("learning_path_id") learningPathId: Int, @Query("section_id") sectionId: Int, @Query("section_exam") section_exam: Int, @Query("h") h: Int, @Query("e") e: Int): Single<Response<com.talsazo.hrd.data.model.response.success.exam.ExamSlot>>

    /**
     * Sends four queries; the answer is ExamStart.
     */
    @POST("api/learning-path-section-exam-start")
    fun callLearningPathSectionExamStart(@Query("learning_path_id") learningPathId: Int, @Query("section_id") sectionId: Int, @Query("section_exam") section_exam: Int, @Query("h") h: Int): Single<Response<com.talsazo.hrd.data.model.response.success.exam.ExamStart>>

    /**
     * Sends four queries; the answer is untyped.
     */
    @GET("api/learning-path-section-exam-status")
    fun callLearningPathSectionExamStatus(@Query("learning_path_id") learningPathId: Int, @Query("section_id") sectionId: Int, @Query("section_exam") section_exam: Int, @Query("h") h: Int): Single<Response<Any>>

    /**
     * Sends state, lfm_id and i_id; the answer is ObviLin.
     */
    @GET("api/learning-path-section-flash-card-detail")
    fun callLearningPathSectionFlashCardDetail(@Query("state") state: Int, @Query("lfm_id") lfm_id: Int, @Query("i_id") i_id: Int): Single<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>>

    /**
     * Sends four ids; the answer is Survey.
     */
    @GET("api/learning-path-section-survey-detail")
    fun callLearningPathSectionSurveyDetail(@Query("schedule_id") scheduleId: Int, @Query("schedule_section_id") scheduleSectionId: Int, @Query("course_section_id") courseSectionId: Int, @Query("survey_id") surveyId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>>

    /**
     * Returns a JSON array of SurveySection.
     */
    @GET("api/learning-path-section-survey-section-list")
    fun callLearningPathSectionSurveySectionList(@Query("course_code") courseCode: Int, @Query("learning_path_code") learningPathCode: Int, @Query("semester_id") semesterId: Int, @Query("survey_id") surveyId: Int): Single<Response<List<@JvmSuppressWildcards com.talsazo.hrd.data.model.response.success.survey.SurveySection>>>

    /**
     * Sends three ids; the answer is Survey.
     */
    @GET("api/learning-path-survey-detail")
    fun callLearningPathSurveyDetail(@Query("schedule_id") scheduleId: Int, @Query("schedule_section_id") scheduleSectionId: Int, @Query("survey_id") surveyId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>>

    /**
     * Reads SurveyList for id.
     */
    @GET("api/learning-path-survey-list")
    fun callLearningPathSurveyList(@Query("id") id: Int): Single<Response<com.talsazo.hrd.data.model.response.success.survey.SurveyList>>

    /**
     * Returns a JSON array of SurveySection.
     */
    @GET("api/learning-path-survey-section-list")
    fun callLearningPathSurveySectionList(@Query("course_code") courseCode: Int, @Query("survey_id") surveyId: Int, @Query("learning_path_code") learningPathCode: Int): Single<Response<List<@JvmSuppressWildcards com.talsazo.hrd.data.model.response.success.survey.SurveySection>>>

    /**
     * Reads Playlist for id.
     */
    @GET("api/learning-playlist-detail")
    fun callLearningPlaylistDetail(@Query("id") id: Int): Single<Response<com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist>>

    /**
     * Sends page, the filter entries, then page_size.
     */
    @GET("api/learning-playlist-explore-list")
    fun callLearningPlaylistExploreList(@Query("page") page: Int, @QueryMap filter: Map<@JvmSuppressWildcards String, @JvmSuppressWildcards Any>, @Query("page_size") pageSize: Int): Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>>

    /**
     * Returns an ArrayList of PlaylistGroup.
     */
    @GET("api/learning-playlist-group-list")
    fun callLearningPlaylistGroupList(@Query("id") id: Int): Single<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistGroup>>>

    /**
     * Returns an ArrayList of CollaborateAccountGroup.
     */
    @GET("api/playlist-collaborator-list")
    fun callPlaylistCollaboratorList(@Query("playlist_id") playlistId: Int): Single<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.learningplaylist.CollaborateAccountGroup>>>

    /**
     * Sends four Int queries.
     */
    @GET("api/playlist-class-program-class-list")
    fun callPlaylistClassProgramClassList(@Query("playlist_id") playlistId: Int, @Query("class_program_id") classProgramId: Int, @Query("page") page: Int, @Query("page_size") pageSize: Int): Single<Response<BaseResponseList>>

    /**
     * Sends three ids in an empty-body POST.
     */
    @POST("api/playlist-change-class")
    fun callPlaylistChangeClass(@Header("X-CSRFToken") csrf: String?, @Query("playlist_id") playlistId: Int, @Query("class_program_id") classProgramId: Int, @Query("class_id") classId: Int): Single<Response<Any>>

    /**
     * Sends three ids in an empty-body POST.
     */
    @POST("api/playlist-add-class")
    fun callPlaylistAddClass(@Header("X-CSRFToken") csrf: String?, @Query("playlist_id") playlistId: Int, @Query("class_program_id") classProgramId: Int, @Query("class_id") classId: Int): Single<Response<Any>>

    /**
     * Sends class_id and session_id; the answer is SurveyList.
     */
    @GET("api/classes-session-survey-list")
    fun callClassesSessionSurveyList(@Query("class_id") classId: Int, @Query("session_id") sessionId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.survey.SurveyList>>

    /**
     * Reads SurveyList for onboard_id.
     */
    @GET("api/onboard-survey-list")
    fun callOnboardSurveyList(@Query("onboard_id") onboardId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.survey.SurveyList>>

    /**
     * public_request_id is nullable; null sends no query at all.
     */
    @GET("api/public-request-survey-list")
    fun callPublicRequestSurveyList(@Query("public_request_id") publicRequestId: Int?): Single<Response<com.talsazo.hrd.data.model.response.success.survey.SurveyList>>

    /**
     * Null content_type and ordering are dropped.
     */
    @GET("api/material-discussion-list")
    fun callMaterialDiscussionList(@Query("content_type") contentType: String?, @Query("id") id: Int, @Query("page") page: Int, @Query("ordering") ordering: String?, @Query("page_size") pageSize: Int): Single<Response<BaseResponseList>>

    /**
     * The body is DiscussionRequest; the answer is Discussion.
     */
    @POST("api/material-discussion-post")
    fun callMaterialDiscussionPost(@Header("X-CSRFToken") csrf: String?, @Query("content_type") contentType: String?, @Query("id") id: Int, @Body request: com.talsazo.hrd.data.model.request.DiscussionRequest): Single<Response<com.talsazo.hrd.data.model.response.success.discussion.Discussion>>

    /**
     * Sends two ids and a nullable content_type; the answer is Discussion.
     */
    @POST("api/material-discussion-like")
    fun callMaterialDiscussionLike(@Header("X-CSRFToken") csrf: String?, @Query("content_type") contentType: String?, @Query("id") id: Int, @Query("discussion_id") discussionId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.discussion.Discussion>>

    /**
     * Returns an ArrayList of Discussion.
     */
    @GET("api/material-discussion-reply-list")
    fun callMaterialDiscussionReplyList(@Query("content_type") contentType: String?, @Query("id") id: Int, @Query("discussion_id") discussionId: Int): Single<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.discussion.Discussion>>>

    /**
     * The HashMap body becomes a JSON object of strings.
     */
    @PATCH("api/material-discussion-edit")
    fun callMaterialDiscussionEdit(@Header("X-CSRFToken") csrf: String?, @Query("content_type") contentType: String?, @Query("id") id: Int, @Query("discussion_id") discussionId: Int, @Body body: java.util.HashMap<String, String>): Single<Response<com.talsazo.hrd.data.model.response.success.discussion.Discussion>>

    /**
     * A DELETE with query parameters only.
     */
    @DELETE("api/material-discussion-delete")
    fun callMaterialDiscussionDelete(@Header("X-CSRFToken") csrf: String?, @Query("content_type") contentType: String?, @Query("id") id: Int, @Query("discussion_id") discussionId: Int): Single<Response<Any>>

    /**
     * A null ordering is dropped from the URL.
     */
    @GET("api/course-discussion-list")
    fun callCourseDiscussionList(@Query("course_id") courseId: Int, @Query("page") page: Int, @Query("ordering") ordering: String?, @Query("page_size") pageSize: Int): Single<Response<BaseResponseList>>

    /**
     * The body is DiscussionRequest.
     */
    @POST("api/course-discussion-post")
    fun callCourseDiscussionPost(@Header("X-CSRFToken") csrf: String?, @Query("course_id") courseId: Int, @Body request: com.talsazo.hrd.data.model.request.DiscussionRequest): Single<Response<com.talsazo.hrd.data.model.response.success.discussion.Discussion>>

    /**
     * Sends two ids; the answer is Discussion.
     */
    @POST("api/course-discussion-like")
    fun callCourseDiscussionLike(@Header("X-CSRFToken") csrf: String?, @Query("course_id") courseId: Int, @Query("discussion_id") discussionId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.discussion.Discussion>>

    /**
     * Returns an ArrayList of Discussion.
     */
    @GET("api/course-discussion-reply-list")
    fun callCourseDiscussionReplyList(@Query("course_id") courseId: Int, @Query("discussion_id") discussionId: Int): Single<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.discussion.Discussion>>>

    /**
     * The HashMap body becomes a JSON object of strings.
     */
    @PATCH("api/course-discussion-edit")
    fun callCourseDiscussionEdit(@Header("X-CSRFToken") csrf: String?, @Query("course_id") courseId: Int, @Query("discussion_id") discussionId: Int, @Body body: java.util.HashMap<String, String>): Single<Response<com.talsazo.hrd.data.model.response.success.discussion.Discussion>>

    /**
     * A DELETE with two ids.
     */
    @DELETE("api/course-discussion-delete")
    fun callCourseDiscussionDelete(@Header("X-CSRFToken") csrf: String?, @Query("course_id") courseId: Int, @Query("discussion_id") discussionId: Int): Single<Response<Any>>

    /**
     * Sends playlist_id, page and page_size.
     */
    @GET("api/playlist-content-list")
    fun callPlaylistContentList(@Query("playlist_id") playlistId: Int, @Query("page") page: Int, @Query("page_size") pageSize: Int): Single<Response<BaseResponseList>>

    /**
     * Sends three queries in an empty-body POST.
     */
    @POST("api/playlist-content-move")
    fun callPlaylistContentMove(@Header("X-CSRFToken") csrf: String?, @Query("playlist_id") playlistId: Int, @Query("from_position") fromPosition: Int, @Query("to_position") toPosition: Int): Single<Response<Any>>

    /**
     * A DELETE with two ids.
     */
    @DELETE("api/playlist-content-remove")
    fun callPlaylistContentRemove(@Header("X-CSRFToken") csrf: String?, @Query("playlist_id") playlistId: Int, @Query("content_setting_id") contentSettingId: Int): Single<Response<Any>>

    /**
     * is_removable is sent as true or false.
     */
    @POST("api/playlist-content-removable")
    fun callPlaylistContentRemovable(@Header("X-CSRFToken") csrf: String?, @Query("playlist_id") playlistId: Int, @Query("content_setting_id") contentSettingId: Int, @Query("is_removable") isRemovable: Boolean): Single<Response<com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistContentSetting>>

    /**
     * The body is UpdatePlaylistRequestImage.
     */
    @POST("api/update-playlist-image")
    fun callUpdatePlaylistImage(@Header("X-CSRFToken") csrf: String?, @Query("playlist_id") playlistId: Int, @Body request: com.talsazo.hrd.data.model.response.success.learningplaylist.UpdatePlaylistRequestImage): Single<Response<com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist>>

    /**
     * The body is PostAccount.
     */
    @POST("api/playlist-collaborate-update")
    fun callPlaylistCollaborateUpdate(@Header("X-CSRFToken") csrf: String?, @Query("playlist_id") playlistId: Int, @Body postAccount: com.talsazo.hrd.data.model.response.success.learningplaylist.PostAccount): Single<Response<Any>>

    @HTTP(method = "DELETE", path = "api/playlist-collaborate-delete", hasBody = true)
    fun callPlaylistCollaborateDelete(@Header("X-CSRFToken") csrf: String?, @Query("playlist_id") playlistId: Int, @Body deleteAccount: com.talsazo.hrd.data.model.response.success.learningplaylist.DeleteCollaborateAccount): Single<Response<Any>>

    /**
     * A null query is dropped; the order is page, query, the filter entries, then page_size.
     */
    @GET("api/learning-playlist-list")
    fun callLearningPlaylistList(@Query("page") page: Int, @Query("query") query: String?, @QueryMap filter: Map<@JvmSuppressWildcards String, @JvmSuppressWildcards Any>, @Query("page_size") pageSize: Int): Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>>

    /**
     * A null account_id is dropped.
     */
    @GET("api/learning-playlist-progress")
    fun callLearningPlaylistProgress(@Query("playlist_id") playlistId: Int, @Query("account_id") accountId: Int?, @Query("type") type: Int): Single<Response<com.talsazo.hrd.data.model.response.success.learningplaylist.BasePlaylistProgressContent>>

    /**
     * Sends live_id; the answer is an ArrayList of Answer.
     */
    @POST("api/live-action-log")
    fun callLiveActionLog(@Query("live_id") liveID: Int): Single<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.live.Answer>>>

    /**
     * page and count are Floats, so 1f is sent as page=1.0.
     */
    @POST("api/live-action-messenger")
    fun callLiveActionMessenger(@Query("lesson_id") lessonId: Int, @Query("page") page: Float, @Query("count") count: Float, @Query("page_size") pageSize: Int): Single<Response<com.talsazo.hrd.data.model.response.success.live.LastMessenger>>

    /**
     * Sends live_id; the answer is ContentConflictResponse.
     */
    @GET("api/live-conflict-validation")
    fun callLiveConflictValidation(@Query("live_id") liveId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.schduleconflict.ContentConflictResponse>>

    /**
     * Sends id and the log body.
     */
    @POST("api/live-conflict-validation-log")
    fun callLiveConflictValidationLog(@Header("X-CSRFToken") csrf: String?, @Query("id") id: Int, @Body contentConflictLogRequest: com.talsazo.hrd.data.model.response.success.schduleconflict.ContentConflictLogRequest): Single<Response<Any>>

    /**
     * Reads Live for id.
     */
    @GET("api/live-detail")
    fun callLiveDetail(@Query("id") id: Int): Single<Response<com.talsazo.hrd.data.model.response.success.live.Live>>

    /**
     * With Response<Void>, body() is always null; only code() is usable.
     */
    @POST("api/live-enroll")
    fun callLiveEnroll(@Query("id") id: Int): Single<Response<Void>>

    /**
     * Sends type, then the filter entries.
     */
    @GET("api/live-list")
    fun callLiveList(@Query("type") type: Int, @QueryMap filter: Map<@JvmSuppressWildcards String, @JvmSuppressWildcards Any>): Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>>

    /**
     * Sends seven queries; a null device is dropped.
     */
    @POST("api/live-slot-stamp")
    fun callLiveSlotStamp(@Query("lesson_id") lessonID: Int, @Query("position") position: Int, @Query("status") status: Int, @Query("screen_height") screenHeight: Int, @Query("screen_width") screenWidth: Int, @Query("duration") duration: Int, @Query("device") device: String?): Single<Response<Any>>

    /**
     * Sends page and page_size.
     */
    @GET("api/material-type-tag-list")
    fun callMaterialTypeTagList(@Query("page") page: Int, @Query("page_size") pageSize: Int): Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>>

    /**
     * Returns an ArrayList of Instructor.
     */
    @GET("api/messenger-instructor")
    fun callMessengerInstructor(@Query("id") id: Int): Single<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.instructor.Instructor>>>

    /**
     * chat_url is sent as an Int query.
     */
    @POST("api/messenger-message-comment")
    fun callMessengerMessageComment(@Header("X-CSRFToken") csrf: String?, @Query("chat_url") chatUrl: Int, @Body request: com.talsazo.hrd.data.model.request.LiveMessengerRequest): Single<Response<Any>>

    /**
     * Returns an ArrayList of RequestForm.
     */
    @GET("api/muti-request-form-list")
    fun callMutiRequestFormList(): Single<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.publicrequest.RequestForm>>>

    /**
     * Takes no parameters; returns BaseResponseList.
     */
    @GET("api/my-content")
    fun callMyContent(): Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>>

    /**
     * Reads BaseMyProfile for user_id.
     */
    @GET("api/my-profile-detail")
    fun callMyProfileDetail(@Query("user_id") userId: Int): Single<Response<com.talsazo.hrd.data.model.response.base.BaseMyProfile>>

    /**
     * Returns a JSON array of Explore.
     */
    @GET("api/new-explore")
    fun callNewExplore(): Single<Response<List<@JvmSuppressWildcards com.talsazo.hrd.data.model.response.success.explore.Explore>>>

    /**
     * A null key_words is dropped; page_size comes last.
     */
    @GET("api/new-search-content")
    fun callNewSearchContent(@Query("page") page: Int, @QueryMap filterMap: Map<@JvmSuppressWildcards String, @JvmSuppressWildcards Any>, @Query("key_words") keyWords: String?, @Query("page_size") pageSize: Int): Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>>

    /**
     * The query name is key_word, singular, unlike key_words in the content search.
     */
    @GET("api/new-search-drabe-vex")
    fun callNewSearchDrabeVex(@Query("page") page: Int, @QueryMap filterData: Map<@JvmSuppressWildcards String, @JvmSuppressWildcards Any>, @Query("key_word") keyWord: String?, @Query("page_size") pageSize: Int): Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>>

    /**
     * A null keyword is dropped.
     */
    @GET("api/new-search-provider")
    fun callNewSearchProvider(@Query("page") page: Int, @QueryMap filterData: Map<@JvmSuppressWildcards String, @JvmSuppressWildcards Any>, @Query("keyword") keyword: String?, @Query("page_size") pageSize: Int): Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>>

    /**
     * A null key_words is dropped; the filter entries come last.
     */
    @GET("api/new-sub-category-search")
    fun callNewSubCategorySearch(@Query("page") page: Int, @Query("page_size") pageSize: Int, @Query("key_words") keyWords: String?, @QueryMap filterMap: Map<@JvmSuppressWildcards String, @JvmSuppressWildcards Any>): Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>>

    /**
     * Sends id; returns BaseResponseList.
     */
    @GET("api/notification-list")
    fun callNotificationList(@Query("id") id: Int): Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>>

    /**
     * A POST with only the optional CSRF header.
     */
    @POST("api/notification-read")
    fun callNotificationRead(@Header("X-CSRFToken") csrf: String?): Single<Response<Any>>

    /**
     * The body is NotificationReadRequest.
     */
    @POST("api/notification-read-list")
    fun callNotificationReadList(@Header("X-CSRFToken") csrf: String?, @Body request: com.talsazo.hrd.data.model.request.NotificationReadRequest): Single<Response<Any>>

    /**
     * A null title is dropped; the answer is LearningContent.
     */
    @GET("api/obvi-lin-tag-list")
    fun callObviLinTagList(@Query("sort_by") sortBy: Int, @QueryMap options: Map<@JvmSuppressWildcards String, @JvmSuppressWildcards Any>, @Query("title") title: String?): Single<Response<com.talsazo.hrd.data.model.response.success.learningcontent.LearningContent>>

    /**
     * Sends eleven queries; a null device is dropped.
     */
    @POST("api/onboard-article-slot-stamp")
    fun callOnboardArticleSlotStamp(@Query("onboard_id") onboardId: Int, @Query("section_id") sectionId: Int, @Query("course_id") courseId: Int, @Query("path_id") pathId: Int, @Query("article_id") articleId: Int, @Query("slot_id") slotId: Int, @Query("slot_stamp_id") slotStampId: Int, @Query("slot_type") slotType: Int, @Query("status") status: Int, @Query("course_type") courseType: Int, @Query("device") device: String?): Single<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>>

    /**
     * Sends onboard_id, page and page_size; the answer is Criteria.
     */
    @GET("api/onboard-criteria")
    fun callOnboardCriteria(@Query("onboard_id") onboardId: Int, @Query("page") page: Int, @Query("page_size") pageSize: Int): Single<Response<com.talsazo.hrd.data.model.response.success.criteria.Criteria>>

    /**
     * Reads Onboard for onboard_id.
     */
    @GET("api/onboard-detail")
    fun callOnboardDetail(@Query("onboard_id") onboardId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.onboard.Onboard>>

    /**
     * Reads Messenger for onboard_id.
     */
    @GET("api/onboard-messenger")
    fun callOnboardMessenger(@Query("onboard_id") onboardId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.messenger.Messenger>>

    /**
     * The image is buffered; a null imageName is dropped.
     */
    @GET("api/onboard-obsaren-image")
    fun callOnboardObsarenImage(@Query("onboard_plan_id") onboardPlanId: Int, @Query("image_name") imageName: String?): Single<Response<okhttp3.ResponseBody>>

    /**
     * Sends six id queries; the body is buffered.
     */
    @GET("api/onboard-section-activity-checklist-download-upload-detail")
    fun callOnboardSectionActivityChecklistDownloadUploadDetail(@Query("id_onboard") idOnboard: Int, @Query("id_section") idSection: Int, @Query("raw_id_course") rawIdCourse: Int, @Query("id_course") idCourse: Int, @Query("id_section_selected") idSectionSelected: Int, @Query("id_section_activity") idSectionActivity: Int): Single<Response<okhttp3.ResponseBody>>

    /**
     * Sends five ids; the answer is BaseQrCode.
     */
    @GET("api/onboard-section-activity-checklist-qrcode")
    fun callOnboardSectionActivityChecklistQrcode(@Query("batch_id") batchId: Int, @Query("course_id") courseId: Int, @Query("section_id") sectionId: Int, @Query("activity_id") activityId: Int, @Query("checklist_id") checklistId: Int): Single<Response<com.talsazo.hrd.data.model.response.base.BaseQrCode>>

    /**
     * Sends eight id queries; the body is buffered.
     */
    @GET("api/onboard-section-course-section-activity-checklist-download-upload-detail")
    fun callOnboardSectionCourseSectionActivityChecklistDownloadUploadDetail(@Query("id_onboard") idOnboard: Int, @Query("id_section") idSection: Int, @Query("id_course") idCourse: Int, @Query("id_section_selected") idSectionSelected: Int, @Query("id_activity_selected") idActivitySelected: Int, @Query("id_course_section") idCourseSection: Int, @Query("id_course_section_course") idCourseSectionCourse: Int, @Query("id_course_section_activity") idCourseSectionActivity: Int): Single<Response<okhttp3.ResponseBody>>

    /**
     * Sends six ids; returns BaseCheckList.
     */
    @GET("api/onboard-section-course-section-activity-checklist-list")
    fun callOnboardSectionCourseSectionActivityChecklistList(@Query("batch_id") batchId: Int, @Query("course_id") courseId: Int, @Query("section_id") sectionId: Int, @Query("activity_id") activityId: Int, @Query("course_section_id") courseSectionId: Int, @Query("activity_content_id") activityContentId: Int): Single<Response<com.talsazo.hrd.data.model.response.base.BaseCheckList>>

    /**
     * Sends seven ids; the answer is BaseQrCode.
     */
    @GET("api/onboard-section-course-section-activity-checklist-qrcode")
    fun callOnboardSectionCourseSectionActivityChecklistQrcode(@Query("batch_id") batchId: Int, @Query("course_id") courseId: Int, @Query("section_id") sectionId: Int, @Query("activity_id") activityId: Int, @Query("activity_content_id") activityContentId: Int, @Query("user_id") userId: Int, @Query("checklist_id") checklistId: Int): Single<Response<com.talsazo.hrd.data.model.response.base.BaseQrCode>>

    /**
     * Sends six ids; the answer is Activity.
     */
    @GET("api/onboard-section-course-section-activity-detail")
    fun callOnboardSectionCourseSectionActivityDetail(@Query("batch_id") batchId: Int, @Query("course_id") courseId: Int, @Query("section_id") sectionId: Int, @Query("activity_id") activityId: Int, @Query("course_section_id") courseSectionId: Int, @Query("activity_content_id") activityContentId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.activity.Activity>>

    /**
     * Sends six queries in an empty-body POST.
     */
    @POST("api/onboard-section-course-section-exam-check")
    fun callOnboardSectionCourseSectionExamCheck(@Query("onboard_id") onboardId: Int, @Query("section_id") sectionId: Int, @Query("section_exam") section_exam: Int, @Query("h") h: Int, @Query("course") course: Int, @Query("learning_path_id") learningPathId: Int): Single<Response<Any>>

    /**
     * Sends six queries in an empty-body POST.
     */
    @POST("api/onboard-section-course-section-exam-finish")
    fun callOnboardSectionCourseSectionExamFinish(@Query("onboard_id") onboardId: Int, @Query("section_id") sectionId: Int, @Query("section_exam") section_exam: Int, @Query("h") h: Int, @Query("course") course: Int, @Query("learning_path_id") learningPathId: Int): Single<Response<Any>>

    /**
     * Sends eight Int queries; the answer is Section.
     */
    @GET("api/onboard-section-course-section-exam-section-answer-detail")
    fun callOnboardSectionCourseSectionExamSectionAnswerDetail(@Query("onboard_id") onboardId: Int, @Query("section_id") sectionId: Int, @Query("section_exam") section_exam: Int, @Query("h") h: Int, @Query("course") course: Int, @Query("course2") course2: Int, @Query("course3") course3: Int, @Query("resource_id") resourceId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.exam.Section>>

    /**
     * Sends seven queries with the ExamSubmitRequest body.
     */
    @POST("api/onboard-section-course-section-exam-section-submit")
    fun callOnboardSectionCourseSectionExamSectionSubmit(@Header("X-CSRFToken") csrf: String?, @Query("onboard_id") onboardId: Int, @Query("section_id") sectionId: Int, @Query("section_exam") section_exam: Int, @Query("h") h: Int, @Query("course") course: Int, @Query("learning_path_id") learningPathId: Int, @Query("question_id") questionId: Int, @Body examSubmit: com.talsazo.hrd.data.model.request.ExamSubmitRequest): Single<Response<Any>>

    /**
     * Sends seven queries; the answer is ExamSlot.
     */
    @GET("api/onboard-section-course-section-exam-slot-detail")
    fun callOnboardSectionCourseSectionExamSlotDetail(@Query("onboard_id") onboardId: Int, @Query("section_id") sectionId: Int, @Query("section_exam") section_exam: Int, @Query("h") h: Int, @Query("course") course: Int, @Query("learning_path_id") learningPathId: Int, @Query("section_exam2") section_exam2: Int): Single<Response<com.talsazo.hrd.data.model.response.success.exam.ExamSlot>>

    /**
     * Sends six queries; the answer is ExamStart.
     */
    @POST("api/onboard-section-course-section-exam-start")
    fun callOnboardSectionCourseSectionExamStart(@Query("onboard_id") onboardId: Int, @Query("section_id") sectionId: Int, @Query("section_exam") section_exam: Int, @Query("h") h: Int, @Query("learning_path_id") learningPathId: Int, @Query("section_exam2") section_exam2: Int): Single<Response<com.talsazo.hrd.data.model.response.success.exam.ExamStart>>

    /**
     * Sends six queries; the answer is untyped.
     */
    @GET("api/onboard-section-course-section-exam-status")
    fun callOnboardSectionCourseSectionExamStatus(@Query("onboard_id") onboardId: Int, @Query("learning_path_id") learningPathId: Int, @Query("section_exam") section_exam: Int, @Query("h") h: Int, @Query("course") course: Int, @Query("course2") course2: Int): Single<Response<Any>>

    /**
     * The query names are on_board_id and on_board_section_id.
     */
    @GET("api/onboard-section-course-section-list")
    fun callOnboardSectionCourseSectionList(@Query("on_board_id") onBoardId: Int, @Query("on_board_section_id") onBoardSectionId: Int, @Query("slot_id") slotId: Int): Single<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.material.Material>>>

    /**
     * Sends six ids; the answer is Survey.
     */
    @GET("api/onboard-section-course-section-survey-detail")
    fun callOnboardSectionCourseSectionSurveyDetail(@Query("section_id") sectionId: Int, @Query("course_id") courseId: Int, @Query("course_section_id") courseSectionId: Int, @Query("stem_number") stemNumber: Int, @Query("step_number") stepNumber: Int, @Query("survey_id") surveyId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>>

    /**
     * Returns a JSON array of SurveySection.
     */
    @GET("api/onboard-section-course-section-survey-section")
    fun callOnboardSectionCourseSectionSurveySection(@Query("onboard_course_id") onboardCourseId: Int, @Query("learning_path_code") learningPathCode: Int, @Query("semester_id") semesterId: Int, @Query("survey_id") surveyId: Int, @Query("section_id") sectionId: Int, @Query("section_survey_id") sectionSurveyId: Int): Single<Response<List<@JvmSuppressWildcards com.talsazo.hrd.data.model.response.success.survey.SurveySection>>>

    /**
     * Sends six ids; the answer is untyped.
     */
    @GET("api/onboard-section-course-section-survey-status")
    fun callOnboardSectionCourseSectionSurveyStatus(@Query("onboard_course_id") onboardCourseId: Int, @Query("learning_path_code") learningPathCode: Int, @Query("semester_id") semesterId: Int, @Query("survey_id") surveyId: Int, @Query("section_id") sectionId: Int, @Query("section_survey_id") sectionSurveyId: Int): Single<Response<Any>>

    /**
     * Sends six ids and the answer map.
     */
    @POST("api/onboard-section-course-section-survey-submit")
    fun callOnboardSectionCourseSectionSurveySubmit(@Header("X-CSRFToken") csrf: String?, @Query("onboard_course_id") onboardCourseId: Int, @Query("learning_path_code") learningPathCode: Int, @Query("semester_id") semesterId: Int, @Query("survey_id") surveyId: Int, @Query("section_id") sectionId: Int, @Query("section_survey_id") sectionSurveyId: Int, @Body superModuleMap: Map<@JvmSuppressWildcards String, @JvmSuppressWildcards Any>): Single<Response<Any>>

    /**
     * Sends five ids; the answer is ObviLin.
     */
    @GET("api/onboard-section-course-slot-article-detail")
    fun callOnboardSectionCourseSlotArticleDetail(@Query("onboard_id") onboardId: Int, @Query("section_id") sectionId: Int, @Query("course_id") courseId: Int, @Query("path_id") pathId: Int, @Query("article_id") articleId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>>

    /**
     * Sends four ids; the answer is ObviLin.
     */
    @GET("api/onboard-section-course-slot-detail2")
    fun callOnboardSectionCourseSlotDetail2(@Query("onboard_id") onboardId: Int, @Query("onboard_section_id") onboardSectionId: Int, @Query("course_id") courseId: Int, @Query("slot_id") slotId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>>

    /**
     * Sends five ids; the answer is Survey.
     */
    @GET("api/onboard-section-course-survey-detail")
    fun callOnboardSectionCourseSurveyDetail(@Query("section_id") sectionId: Int, @Query("course_id") courseId: Int, @Query("course_section_id") courseSectionId: Int, @Query("step_number") stepNumber: Int, @Query("survey_id") surveyId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>>

    /**
     * Reads SurveyList for three ids.
     */
    @GET("api/onboard-section-course-survey-list")
    fun callOnboardSectionCourseSurveyList(@Query("onboard_id") onboardId: Int, @Query("section_id") sectionId: Int, @Query("course_id") courseId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.survey.SurveyList>>

    /**
     * Returns a JSON array of SurveySection.
     */
    @GET("api/onboard-section-course-survey-section")
    fun callOnboardSectionCourseSurveySection(@Query("onboard_course_id") onboardCourseId: Int, @Query("learning_path_code") learningPathCode: Int, @Query("semester_id") semesterId: Int, @Query("survey_id") surveyId: Int, @Query("section_id") sectionId: Int): Single<Response<List<@JvmSuppressWildcards com.talsazo.hrd.data.model.response.success.survey.SurveySection>>>

    /**
     * Sends five ids; the answer is untyped.
     */
    @GET("api/onboard-section-course-survey-status")
    fun callOnboardSectionCourseSurveyStatus(@Query("onboard_course_id") onboardCourseId: Int, @Query("learning_path_code") learningPathCode: Int, @Query("semester_id") semesterId: Int, @Query("survey_id") surveyId: Int, @Query("section_id") sectionId: Int): Single<Response<Any>>

    /**
     * Sends five ids and the answer map.
     */
    @POST("api/onboard-section-course-survey-submit")
    fun callOnboardSectionCourseSurveySubmit(@Header("X-CSRFToken") csrf: String?, @Query("onboard_course_id") onboardCourseId: Int, @Query("learning_path_code") learningPathCode: Int, @Query("semester_id") semesterId: Int, @Query("survey_id") surveyId: Int, @Query("section_id") sectionId: Int, @Body superModuleMap: Map<@JvmSuppressWildcards String, @JvmSuppressWildcards Any>): Single<Response<Any>>

    /**
     * Sends four queries in an empty-body POST.
     */
    @POST("api/onboard-section-exam-check")
    fun callOnboardSectionExamCheck(@Query("onboard_id") onboardId: Int, @Query("section_id") sectionId: Int, @Query("section_exam") section_exam: Int, @Query("h") h: Int): Single<Response<Any>>

    /**
     * Sends four queries in an empty-body POST.
     */
    @POST("api/onboard-section-exam-finish")
    fun callOnboardSectionExamFinish(@Query("onboard_id") onboardId: Int, @Query("section_id") sectionId: Int, @Query("section_exam") section_exam: Int, @Query("h") h: Int): Single<Response<Any>>

    /**
     * Sends six Int queries; the answer is Section.
     */
    @GET("api/onboard-section-exam-section-answer-detail")
    fun callOnboardSectionExamSectionAnswerDetail(@Query("onboard_id") onboardId: Int, @Query("section_id") sectionId: Int, @Query("section_exam") section_exam: Int, @Query("h") h: Int, @Query("resource_id") resourceId: Int, @Query("resource_type") resourceType: Int): Single<Response<com.talsazo.hrd.data.model.response.success.exam.Section>>

    /**
     * Sends five queries with the ExamSubmitRequest body.
     */
    @POST("api/onboard-section-exam-section-submit")
    fun callOnboardSectionExamSectionSubmit(@Header("X-CSRFToken") csrf: String?, @Query("onboard_id") onboardId: Int, @Query("section_id") sectionId: Int, @Query("section_exam") section_exam: Int, @Query("h") h: Int, @Query("question_id") questionId: Int, @Body examSubmit: com.talsazo.hrd.data.model.request.ExamSubmitRequest): Single<Response<Any>>

    /**
     * Sends five queries; the answer is ExamSlot.
     */
    @GET("api/onboard-section-exam-slot-detail")
    fun callOnboardSectionExamSlotDetail(@Query("onboard_id") onboardId: Int, @Query("section_id") sectionId: Int, @Query("section_exam") section_exam: Int, @Query("h") h: Int, @Query("e") e: Int): Single<Response<com.talsazo.hrd.data.model.response.success.exam.ExamSlot>>

    /**
     * Sends four queries; the answer is ExamStart.
     */
    @POST("api/onboard-section-exam-start")
    fun callOnboardSectionExamStart(@Query("onboard_id") onboardId: Int, @Query("section_id") sectionId: Int, @Query("section_exam") section_exam: Int, @Query("h") h: Int): Single<Response<com.talsazo.hrd.data.model.response.success.exam.ExamStart>>

    /**
     * Sends four queries; the answer is untyped.
     */
    @GET("api/onboard-section-exam-status")
    fun callOnboardSectionExamStatus(@Query("onboard_id") onboardId: Int, @Query("section_id") sectionId: Int, @Query("section_exam") section_exam: Int, @Query("h") h: Int): Single<Response<Any>>

    /**
     * Returns a JSON array of SurveySection.
     */
    @GET("api/onboard-survey-section-list")
    fun callOnboardSurveySectionList(@Query("onboard_course_id") onboardCourseId: Int, @Query("semester_id") semesterId: Int, @Query("super_module_code") superModuleCode: Int): Single<Response<List<@JvmSuppressWildcards com.talsazo.hrd.data.model.response.success.survey.SurveySection>>>

    /**
     * Sends three ids; the answer is untyped.
     */
    @GET("api/onboard-survey-status")
    fun callOnboardSurveyStatus(@Query("onboard_course_id") onboardCourseId: Int, @Query("semester_id") semesterId: Int, @Query("super_module_code") superModuleCode: Int): Single<Response<Any>>

    /**
     * Sends three ids and the answer map.
     */
    @POST("api/onboard-survey-submit")
    fun callOnboardSurveySubmit(@Header("X-CSRFToken") csrf: String?, @Query("onboard_course_id") onboardCourseId: Int, @Query("semester_id") semesterId: Int, @Query("super_module_code") superModuleCode: Int, @Body superModuleMap: Map<@JvmSuppressWildcards String, @JvmSuppressWildcards Any>): Single<Response<Any>>

    /**
     * Reads PassScoreStatus for class_id and course_id.
     */
    @GET("api/pass-score-status")
    fun callPassScoreStatus(@Query("class_id") classId: Int, @Query("course_id") courseId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.exam.PassScoreStatus>>

    /**
     * A null search is dropped.
     */
    @GET("api/playlist-account-list")
    fun callPlaylistAccountList(@Query("page") page: Int, @Query("search") search: String?, @Query("page_size") pageSize: Int): Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>>

    /**
     * The body is RequestTypeRequest.
     */
    @POST("api/playlist-approve-all-request")
    fun callPlaylistApproveAllRequest(@Header("X-CSRFToken") csrf: String?, @Query("playlist_id") playlistId: Int, @Body request: com.talsazo.hrd.data.model.response.success.learningplaylist.RequestTypeRequest): Single<Response<Any>>

    /**
     * Sends two ids and the StatusRequest body.
     */
    @POST("api/playlist-approve-reject-request-content")
    fun callPlaylistApproveRejectRequestContent(@Header("X-CSRFToken") csrf: String?, @Query("playlist_id") playlistId: Int, @Query("request_id") requestId: Int, @Body request: com.talsazo.hrd.data.model.response.success.learningplaylist.StatusRequest): Single<Response<Any>>

    /**
     * Reads PlaylistBreadcrumbs for id and type.
     */
    @GET("api/playlist-breadcrumbs")
    fun callPlaylistBreadcrumbs(@Query("id") id: Int, @Query("type") type: Int): Single<Response<com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistBreadcrumbs>>

    /**
     * A DELETE with two ids.
     */
    @DELETE("api/playlist-delete-request-content")
    fun callPlaylistDeleteRequestContent(@Header("X-CSRFToken") csrf: String?, @Query("playlist_id") playlistId: Int, @Query("request_id") requestId: Int): Single<Response<Any>>

    /**
     * A POST whose five paging and sort values all travel as queries.
     */
    @POST("api/playlist-list-to-add-content")
    fun callPlaylistListToAddContent(@Query("page") page: Int, @Query("limit") limit: Int, @Query("sort_by") sortBy: Int, @Query("filter_by") filterBy: Int, @Query("page_size") pageSize: Int): Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>>

    /**
     * The List<Int> body becomes a JSON array such as [1,2,3].
     */
    @POST("api/playlist-publish-account-list")
    fun callPlaylistPublishAccountList(@Query("playlist_id") playlistId: Int, @Query("share_type") shareType: Int, @Query("query") query: String?, @Body selectedIdList: List<@JvmSuppressWildcards Int>): Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>>

    /**
     * Returns an ArrayList of PlaylistAccount.
     */
    @GET("api/playlist-publish-account-list-result")
    fun callPlaylistPublishAccountListResult(@Query("playlist_id") playlistId: Int): Single<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistAccount>>>

    /**
     * The body is RequestContentRequest.
     */
    @POST("api/playlist-request-content")
    fun callPlaylistRequestContent(@Header("X-CSRFToken") csrf: String?, @Query("playlist_id") playlistId: Int, @Body requestBody: com.talsazo.hrd.data.model.response.success.learningplaylist.RequestContentRequest): Single<Response<com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistContentSetting>>

    /**
     * A null key_words is dropped.
     */
    @GET("api/playlist-search-content")
    fun callPlaylistSearchContent(@Query("playlist_id") playlistId: Int, @Query("page") page: Int, @Query("key_words") keyWords: String?, @QueryMap filterMap: Map<@JvmSuppressWildcards String, @JvmSuppressWildcards Any>): Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>>

    /**
     * Returns an ArrayList of PlaylistAccount.
     */
    @GET("api/playlist-team-account-list")
    fun callPlaylistTeamAccountList(@Query("playlist_id") playlistId: Int): Single<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistAccount>>>

    /**
     * rows is a nullable String query.
     */
    @GET("api/playlist-template-list")
    fun callPlaylistTemplateList(@Query("page") page: Int, @Query("rows") rows: String?, @Query("page_size") pageSize: Int): Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>>

    /**
     * Reads Survey for two ids.
     */
    @GET("api/public-request-survey-detail")
    fun callPublicRequestSurveyDetail(@Query("public_request_id") publicRequestId: Int, @Query("survey_id") surveyId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>>

    /**
     * Returns a JSON array of SurveySection.
     */
    @GET("api/public-request-survey-section-list")
    fun callPublicRequestSurveySectionList(@Query("course_code") courseCode: Int, @Query("learning_path_code") learningPathCode: Int): Single<Response<List<@JvmSuppressWildcards com.talsazo.hrd.data.model.response.success.survey.SurveySection>>>

    /**
     * Sends two ids and the answer map.
     */
    @POST("api/public-request-survey-submit")
    fun callPublicRequestSurveySubmit(@Header("X-CSRFToken") csrf: String?, @Query("course_code") courseCode: Int, @Query("learning_path_code") learningPathCode: Int, @Body superModuleMap: Map<@JvmSuppressWildcards String, @JvmSuppressWildcards Any>): Single<Response<Any>>

    /**
     * Null filterid and type are dropped.
     */
    @GET("api/relate-material-tag-list")
    fun callRelateMaterialTagList(@Query("size") size: Int, @QueryMap filterData: Map<@JvmSuppressWildcards String, @JvmSuppressWildcards Any>, @Query("page") page: Int, @Query("filterid") filterid: String?, @Query("type") type: String?, @Query("page_size") pageSize: Int): Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>>

    /**
     * The body is buffered in memory.
     */
    @GET("api/request-form-download")
    fun callRequestFormDownload(@Query("request_id") requestId: Int): Single<Response<okhttp3.ResponseBody>>

    /**
     * Pages by page_number, not page.
     */
    @GET("api/request-form-learner")
    fun callRequestFormLearner(@Query("page_number") pageNumber: Int, @Query("page_size") pageSize: Int, @Query("search") search: String?): Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>>

    /**
     * Reads FormList for form_id and section_id.
     */
    @GET("api/request-form-section-information")
    fun callRequestFormSectionInformation(@Query("form_id") formId: Int, @Query("section_id") sectionId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.form.FormList>>

    /**
     * Sends two ids and the answers.
     */
    @POST("api/request-form-section-submit")
    fun callRequestFormSectionSubmit(@Header("X-CSRFToken") csrf: String?, @Query("form_id") formId: Int, @Query("section_id") sectionId: Int, @Body requestFormAnswer: Map<@JvmSuppressWildcards String, @JvmSuppressWildcards Any>): Single<Response<Any>>

    /**
     * Reads Summary for form_id.
     */
    @GET("api/request-form-summary")
    fun callRequestFormSummary(@Query("form_id") formId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.publicrequest.Summary>>

    /**
     * Reads Summary for content_id and form_id.
     */
    @GET("api/content-request-request-form-summary")
    fun callContentRequestRequestFormSummary(@Query("content_id") contentId: Int, @Query("form_id") formId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.publicrequest.Summary>>

    /**
     * A POST with form_id and an empty body.
     */
    @POST("api/request-form-submit")
    fun callRequestFormSubmit(@Header("X-CSRFToken") csrf: String?, @Query("form_id") formId: Int): Single<Response<Any>>

    /**
     * A POST with two ids and an empty body.
     */
    @POST("api/content-request-request-form-submit")
    fun callContentRequestRequestFormSubmit(@Header("X-CSRFToken") csrf: String?, @Query("content_id") contentId: Int, @Query("form_id") formId: Int): Single<Response<Any>>

    /**
     * A multipart call: body is a ready-made part, and name becomes a part named "name".
     */
    @Multipart
    @POST("api/request-form-upload")
    fun callRequestFormUpload(@Header("X-CSRFToken") csrf: String?, @Part body: okhttp3.MultipartBody.Part, @Part("name") name: okhttp3.RequestBody): Single<Response<com.talsazo.hrd.data.model.response.base.BaseUpload>>

    /**
     * A DELETE with upload_id.
     */
    @DELETE("api/request-form-upload-delete")
    fun callRequestFormUploadDelete(@Header("X-CSRFToken") csrf: String?, @Query("upload_id") uploadId: Int): Single<Response<Any>>

    /**
     * Takes no parameters; returns BaseResponseList.
     */
    @GET("api/shape-list")
    fun callShapeList(): Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>>

    /**
     * Reads SolvoFen for id.
     */
    @GET("api/solvo-fen-detail")
    fun callSolvoFenDetail(@Query("id") id: Int): Single<Response<com.talsazo.hrd.data.model.response.success.solvofen.SolvoFen>>

    /**
     * Takes no parameters; returns BaseResponseList.
     */
    @GET("api/sticker-list")
    fun callStickerList(): Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>>

    /**
     * Returns a JSON array of SubCategory.
     */
    @GET("api/sub-category-child-list")
    fun callSubCategoryChildList(@Query("category_id") categoryId: Int): Single<Response<List<@JvmSuppressWildcards com.talsazo.hrd.data.model.response.success.category.SubCategory>>>

    /**
     * Sends type, category_id, then the filter entries.
     */
    @GET("api/sub-category-detail-content")
    fun callSubCategoryDetailContent(@Query("type") type: Int, @Query("category_id") categoryId: Int, @QueryMap filter: Map<@JvmSuppressWildcards String, @JvmSuppressWildcards Any>): Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>>

    /**
     * Sends page, the filter entries, then page_size.
     */
    @GET("api/sub-category-list")
    fun callSubCategoryList(@Query("page") page: Int, @QueryMap filter: Map<@JvmSuppressWildcards String, @JvmSuppressWildcards Any>, @Query("page_size") pageSize: Int): Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>>

    /**
     * Sends survey_id, page and page_size; the answer is Criteria.
     */
    @GET("api/survey-criteria")
    fun callSurveyCriteria(@Query("survey_id") surveyId: Int, @Query("page") page: Int, @Query("page_size") pageSize: Int): Single<Response<com.talsazo.hrd.data.model.response.success.criteria.Criteria>>

    /**
     * Reads Survey for survey_id.
     */
    @GET("api/survey-detail")
    fun callSurveyDetail(@Query("survey_id") surveyId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>>

    /**
     * Sends four ids; the answer is untyped.
     */
    @GET("api/survey-learning-path-schedule-section-status")
    fun callSurveyLearningPathScheduleSectionStatus(@Query("course_code") courseCode: Int, @Query("learning_path_code") learningPathCode: Int, @Query("section_id") sectionId: Int, @Query("survey_id") surveyId: Int): Single<Response<Any>>

    /**
     * Sends four ids and the answer map.
     */
    @POST("api/survey-learning-path-schedule-section-submit")
    fun callSurveyLearningPathScheduleSectionSubmit(@Header("X-CSRFToken") csrf: String?, @Query("course_code") courseCode: Int, @Query("learning_path_code") learningPathCode: Int, @Query("section_id") sectionId: Int, @Query("survey_id") surveyId: Int, @Body superModuleMap: Map<@JvmSuppressWildcards String, @JvmSuppressWildcards Any>): Single<Response<Any>>

    /**
     * Sends three ids; the answer is untyped.
     */
    @GET("api/survey-learning-path-schedule-status")
    fun callSurveyLearningPathScheduleStatus(@Query("course_code") courseCode: Int, @Query("survey_id") surveyId: Int, @Query("learning_path_code") learningPathCode: Int): Single<Response<Any>>

    /**
     * Sends three ids and the answer map.
     */
    @POST("api/survey-learning-path-schedule-submit")
    fun callSurveyLearningPathScheduleSubmit(@Header("X-CSRFToken") csrf: String?, @Query("course_code") courseCode: Int, @Query("survey_id") surveyId: Int, @Query("learning_path_code") learningPathCode: Int, @Body superModuleMap: Map<@JvmSuppressWildcards String, @JvmSuppressWildcards Any>): Single<Response<Any>>

    /**
     * Sends four ids; the answer is untyped.
     */
    @GET("api/survey-learning-path-section-status")
    fun callSurveyLearningPathSectionStatus(@Query("course_code") courseCode: Int, @Query("learning_path_code") learningPathCode: Int, @Query("section_id") sectionId: Int, @Query("survey_id") surveyId: Int): Single<Response<Any>>

    /**
     * Sends four ids and the answer map.
     */
    @POST("api/survey-learning-path-section-submit")
    fun callSurveyLearningPathSectionSubmit(@Header("X-CSRFToken") csrf: String?, @Query("course_code") courseCode: Int, @Query("learning_path_code") learningPathCode: Int, @Query("section_id") sectionId: Int, @Query("survey_id") surveyId: Int, @Body superModuleMap: Map<@JvmSuppressWildcards String, @JvmSuppressWildcards Any>): Single<Response<Any>>

    /**
     * Sends three ids; the answer is untyped.
     */
    @GET("api/survey-learning-path-status")
    fun callSurveyLearningPathStatus(@Query("course_code") courseCode: Int, @Query("survey_id") surveyId: Int, @Query("learning_path_code") learningPathCode: Int): Single<Response<Any>>

    /**
     * Sends three ids and the answer map.
     */
    @POST("api/survey-learning-path-submit")
    fun callSurveyLearningPathSubmit(@Header("X-CSRFToken") csrf: String?, @Query("course_code") courseCode: Int, @Query("survey_id") surveyId: Int, @Query("learning_path_code") learningPathCode: Int, @Body superModuleMap: Map<@JvmSuppressWildcards String, @JvmSuppressWildcards Any>): Single<Response<Any>>

    /**
     * Reads Survey for three ids.
     */
    @GET("api/survey-onboard-detail")
    fun callSurveyOnboardDetail(@Query("section_id") sectionId: Int, @Query("step_number") stepNumber: Int, @Query("survey_id") surveyId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>>

    /**
     * Returns a JSON array of SurveySection.
     */
    @GET("api/survey-section")
    fun callSurveySection(@Query("id") id: Int): Single<Response<List<@JvmSuppressWildcards com.talsazo.hrd.data.model.response.success.survey.SurveySection>>>

    /**
     * Sends page, the filter entries, then page_size.
     */
    @GET("api/survey-standalone-list")
    fun callSurveyStandaloneList(@Query("page") page: Int, @QueryMap filter: Map<@JvmSuppressWildcards String, @JvmSuppressWildcards Any>, @Query("page_size") pageSize: Int): Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>>

    /**
     * Sends section_id; the answer is untyped.
     */
    @GET("api/survey-status")
    fun callSurveyStatus(@Query("section_id") sectionId: Int): Single<Response<Any>>

    /**
     * Sends id and the survey answer map.
     */
    @POST("api/survey-submit")
    fun callSurveySubmit(@Header("X-CSRFToken") csrf: String?, @Query("id") id: Int, @Body surveyMap: Map<@JvmSuppressWildcards String, @JvmSuppressWildcards Any>): Single<Response<Any>>

    /**
     * Sends team_id; returns BaseResponseList.
     */
    @GET("api/team-dash-board-account-competency")
    fun callTeamDashBoardAccountCompetency(@Query("team_id") teamId: Int): Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>>

    /**
     * Reads ContentDuration for team_id.
     */
    @GET("api/team-dash-board-account-content-duration")
    fun callTeamDashBoardAccountContentDuration(@Query("team_id") teamId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.mylibrary.ContentDuration>>

    /**
     * This overload has no keyword; a null content_type is dropped.
     */
    @GET("api/team-dash-board-account-content-provider")
    fun callTeamDashBoardAccountContentProvider(@Query("team_id") teamId: Int, @Query("page") page: Int, @Query("content_type") contentType: Int?, @Query("page_size") pageSize: Int): Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>>

    /**
     * The overload that adds a nullable keyword last.
     */
    @GET("api/team-dash-board-account-content-provider")
    fun callTeamDashBoardAccountContentProvider(@Query("team_id") teamId: Int, @Query("page") page: Int, @Query("content_type") contentType: Int?, @Query("page_size") pageSize: Int, @Query("keyword") keyword: String?): Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>>

    /**
     * Sends account_id; returns BaseResponseList.
     */
    @GET("api/team-dash-board-account-gamification")
    fun callTeamDashBoardAccountGamification(@Query("account_id") accountId: Int): Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>>

    /**
     * A null keyword is dropped; the filter entries precede page_size.
     */
    @GET("api/team-dash-board-account-list")
    fun callTeamDashBoardAccountList(@Query("page") page: Int, @Query("keyword") keyword: String?, @QueryMap filter: Map<@JvmSuppressWildcards String, @JvmSuppressWildcards Any>, @Query("page_size") pageSize: Int): Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>>

    /**
     * Reads Profile for account_id.
     */
    @GET("api/team-dash-board-account-profile")
    fun callTeamDashBoardAccountProfile(@Query("account_id") accountId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.account.Profile>>

    /**
     * Sends team_id; returns BaseResponseList.
     */
    @GET("api/team-dash-board-account-progress")
    fun callTeamDashBoardAccountProgress(@Query("team_id") teamId: Int): Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>>

    /**
     * Null dates are dropped; items arrive as maps.
     */
    @GET("api/team-dash-board-account-session")
    fun callTeamDashBoardAccountSession(@Query("team_id") teamId: Int, @Query("date_start") dateStart: String?, @Query("date_end") dateEnd: String?): Single<Response<java.util.ArrayList<Any>>>

    /**
     * Sends team_id; returns BaseResponseList.
     */
    @GET("api/team-dash-board-account-transaction")
    fun callTeamDashBoardAccountTransaction(@Query("team_id") teamId: Int): Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>>

    /**
     * A POST with playlist_id only.
     */
    @POST("api/un-follow-playlist")
    fun callUnFollowPlaylist(@Header("X-CSRFToken") csrf: String?, @Query("playlist_id") playlistId: Int): Single<Response<Any>>

    /**
     * The body is FlashCardComponentRequest.
     */
    @POST("api/update-component")
    fun callUpdateComponent(@Header("X-CSRFToken") csrf: String?, @Query("card_id") cardId: Int, @Query("component_id") componentId: Int, @Body body: com.talsazo.hrd.data.model.request.FlashCardComponentRequest): Single<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.FlashCardComponentResponse>>

    /**
     * The body is UploadUgcImageSelectRequest.
     */
    @POST("api/update-image-select")
    fun callUpdateImageSelect(@Header("X-CSRFToken") csrf: String?, @Query("id") id: Int, @Body body: com.talsazo.hrd.data.model.request.UploadUgcImageSelectRequest): Single<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse>>

    /**
     * The body is UploadUgcImageAudioSelectRequest.
     */
    @POST("api/update-image-select-audio")
    fun callUpdateImageSelectAudio(@Header("X-CSRFToken") csrf: String?, @Query("id") id: Int, @Body body: com.talsazo.hrd.data.model.request.UploadUgcImageAudioSelectRequest): Single<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse>>

    /**
     * The body is UploadFlashcardImageRequest.
     */
    @POST("api/update-flash-card")
    fun callUpdateFlashCard(@Header("X-CSRFToken") csrf: String?, @Query("id") id: Int, @Body body: com.talsazo.hrd.data.model.request.UploadFlashcardImageRequest): Single<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse>>

    /**
     * A PATCH with the UploadUgcPatchRequest body.
     */
    @PATCH("api/update-video-ugc")
    fun callUpdateVideoUGC(@Header("X-CSRFToken") csrf: String?, @Query("id") id: Int, @Body body: com.talsazo.hrd.data.model.request.UploadUgcPatchRequest): Single<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse>>

    /**
     * A PATCH with the same body type as the video call.
     */
    @PATCH("api/update-audio-ugc")
    fun callUpdateAudioUGC(@Header("X-CSRFToken") csrf: String?, @Query("id") id: Int, @Body body: com.talsazo.hrd.data.model.request.UploadUgcPatchRequest): Single<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse>>

    /**
     * A POST with id only.
     */
    @POST("api/flash-card-request-approval")
    fun callFlashCardRequestApproval(@Header("X-CSRFToken") csrf: String?, @Query("id") id: Int): Single<Response<Any>>

    /**
     * A POST with id only.
     */
    @POST("api/flash-card-request-cancel")
    fun callFlashCardRequestCancel(@Header("X-CSRFToken") csrf: String?, @Query("id") id: Int): Single<Response<Any>>

    /**
     * A POST with id only.
     */
    @POST("api/video-request-approval")
    fun callVideoRequestApproval(@Header("X-CSRFToken") csrf: String?, @Query("id") id: Int): Single<Response<Any>>

    /**
     * A POST with id only.
     */
    @POST("api/video-request-cancel")
    fun callVideoRequestCancel(@Header("X-CSRFToken") csrf: String?, @Query("id") id: Int): Single<Response<Any>>

    /**
     * A POST with id only.
     */
    @POST("api/audio-request-approval")
    fun callAudioRequestApproval(@Header("X-CSRFToken") csrf: String?, @Query("id") id: Int): Single<Response<Any>>

    /**
     * A POST with id only.
     */
    @POST("api/audio-request-cancel")
    fun callAudioRequestCancel(@Header("X-CSRFToken") csrf: String?, @Query("id") id: Int): Single<Response<Any>>

    /**
     * The body is UploadUgcImageUploadRequest.
     */
    @POST("api/update-image-upload")
    fun callUpdateImageUpload(@Header("X-CSRFToken") csrf: String?, @Query("id") id: Int, @Body body: com.talsazo.hrd.data.model.request.UploadUgcImageUploadRequest): Single<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse>>

    /**
     * Uses the same body type as the video image upload.
     */
    @POST("api/update-image-upload-audio")
    fun callUpdateImageUploadAudio(@Header("X-CSRFToken") csrf: String?, @Query("id") id: Int, @Body body: com.talsazo.hrd.data.model.request.UploadUgcImageUploadRequest): Single<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse>>

    /**
     * Returns an Observable, not a Single, so subscribers get one onNext with the Response and
     * then onComplete.
     */
    @POST("api/update-learning-path-view-type")
    fun callUpdateLearningPathViewType(@Header("X-CSRFToken") csrf: String?, @Query("user_id") userId: Int, @Body request: com.talsazo.hrd.data.model.response.success.account.UpdateLearningPathViewTypeRequest): io.reactivex.Observable<Response<Any>>

    /**
     * The body is UpdatePlaylistRequest; the answer is Playlist.
     */
    @POST("api/update-learning-play-list")
    fun callUpdateLearningPlayList(@Header("X-CSRFToken") csrf: String?, @Query("playlist_id") playlistId: Int, @Body updatePlaylistRequest: com.talsazo.hrd.data.model.response.success.learningplaylist.UpdatePlaylistRequest): Single<Response<com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist>>

    /**
     * The body is PostPlaylistSetting.
     */
    @POST("api/update-playlist-setting")
    fun callUpdatePlaylistSetting(@Header("X-CSRFToken") csrf: String?, @Query("id") id: Int, @Body postPlaylistSetting: com.talsazo.hrd.data.model.response.success.learningplaylist.PostPlaylistSetting): Single<Response<com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist>>

    /**
     * Has no header parameter, so no X-CSRFToken is sent.
     */
    @POST("api/update-profile-language")
    fun callUpdateProfileLanguage(@Body request: com.talsazo.hrd.data.model.request.UpdateProfileLanguageRequest): Single<Response<Any>>

    /**
     * A multipart call: body is a ready-made part, and name becomes a part named "name".
     */
    @Multipart
    @POST("api/upload")
    fun callUpload(@Header("X-CSRFToken") csrf: String?, @Part body: okhttp3.MultipartBody.Part, @Part("name") name: okhttp3.RequestBody): Single<Response<com.talsazo.hrd.data.model.response.base.BaseUpload>>

    /**
     * With Response<Void>, body() is always null.
     */
    @DELETE("api/upload-delete")
    fun callUploadDelete(@Header("X-CSRFToken") csrf: String?, @Query("id") id: Int): Single<Response<Void>>

    /**
     * The body is UploadProfileImageRequest; the answer is Profile.
     */
    @POST("api/upload-profile-image")
    fun callUploadProfileImage(@Header("X-CSRFToken") csrf: String?, @Body uploadProfileImageRequest: com.talsazo.hrd.data.model.request.UploadProfileImageRequest): Single<Response<com.talsazo.hrd.data.model.response.success.account.Profile>>

    /**
     * A multipart call: json is a ready-made part, and each map entry becomes a named part.
     */
    @Multipart
    @POST("api/video4-resumable")
    fun callVideo4Resumable(@Header("X-CSRFToken") csrf: String?, @Query("id") id: Int, @Part json: okhttp3.MultipartBody.Part, @PartMap map: Map<@JvmSuppressWildcards String, @JvmSuppressWildcards okhttp3.RequestBody>): Single<Response<Any>>

    /**
     * The body is FlashResponseBody.
     */
    @POST("api/video-card-id")
    fun callVideoCardId(@Header("X-CSRFToken") csrf: String?, @Body flashCardBody: com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.FlashResponseBody): Single<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse>>

    /**
     * Answers with a Transaction for i_id.
     */
    @POST("api/video-enroll")
    fun callVideoEnroll(@Query("i_id") i_id: Int): Single<Response<com.talsazo.hrd.data.model.response.success.transaction.Transaction>>

    /**
     * Reads Criteria for i_id.
     */
    @GET("api/video-gamification-point")
    fun callVideoGamificationPoint(@Query("i_id") i_id: Int): Single<Response<com.talsazo.hrd.data.model.response.success.criteria.Criteria>>

    /**
     * Sends seven queries; a null device is dropped.
     */
    @POST("api/video-slot-stamp")
    fun callVideoSlotStamp(@Query("ctct_id") ctct_id: Int, @Query("m_id") mId: Int, @Query("slot") slot: Int, @Query("duration") duration: Int, @Query("v_index") v_index: Int, @Query("mode") mode: Int, @Query("device") device: String?): Single<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>>

    /**
     * The body is PostPlaylistPublishStatus.
     */
    @POST("api/update-playlist-publish-status")
    fun updatePlaylistPublishStatus(@Header("X-CSRFToken") csrf: String?, @Query("playlist_id") playlistId: Int, @Body postPlaylistPublishStatus: com.talsazo.hrd.data.model.response.success.learningplaylist.PostPlaylistPublishStatus): Single<Response<Any>>

    /**
     * The body map becomes a JSON object.
     */
    @POST("api/check-in")
    fun callCheckIn(@Header("X-CSRFToken") csrf: String?, @Body body: Map<@JvmSuppressWildcards String, @JvmSuppressWildcards Any>): Single<Response<com.talsazo.hrd.data.model.response.success.classes.CheckIn>>

    /**
     * The params entries sit between page_size and search.
     */
    @GET("api/messenger-list")
    fun callMessengerList(@Query("page_size") pageSize: Int, @QueryMap params: Map<String, String>, @Query("search") search: String?): Single<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.messenger.Messenger>>>

    /**
     * Returns an ArrayList of Filter from the messenger package.
     */
    @GET("api/messenger-filter")
    fun callMessengerFilter(): Single<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.messenger.Filter>>>

    /**
     * Sends room_id and instructor_id.
     */
    @GET("api/messenger-instructor-room")
    fun callMessengerInstructorRoom(@Query("room_id") roomId: Int, @Query("instructor_id") instructorId: Int): Single<Response<com.talsazo.hrd.data.model.response.success.messenger.Messenger>>

    /**
     * content_type is a non-null String query.
     */
    @GET("api/progress-log")
    fun callProgressLog(@Query("content_type") contentType: String, @Query("content_id") contentId: Int, @Query("page") page: Int, @Query("page_size") pageSize: Int): Single<Response<com.talsazo.hrd.data.model.response.success.progresslog.ProgressLog>>

    /**
     * Returns an ArrayList of Dependency.
     */
    @GET("api/content-dependency-list")
    fun callContentDependencyList(@Query("content_type") contentType: String, @Query("content_id") contentId: Int): Single<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.dependency.Dependency>>>

    // ---- end of the calls of the other screens
}
