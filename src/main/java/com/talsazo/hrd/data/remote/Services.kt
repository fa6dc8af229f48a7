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
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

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

    @GET("api/dict")
    fun callDict(@Header("X-CSRFToken") csrf: String): Single<Response<DictResponse>>

    @GET("api/version")
    fun callVersion(@Query("version") version: String, @Query("device_type") deviceType: String): Single<Response<Version>>

    @POST("api/analytic-session")
    fun callAnalyticSession(@Header("X-CSRFToken") csrf: String, @Body request: AnalyticSessionRequest): Single<Response<Unit>>

    @POST("api/access-jwt")
    fun callAccessJWT(@Body request: AccessJWTRequest): Single<Response<Profile>>

    @POST("api/new-logout")
    fun callNewLogout(): Single<Response<Unit>>

    // ---- login

    @POST("api/login")
    fun callLogin(@Body request: LoginRequest): Single<Response<Profile>>

    @POST("api/login-mobile")
    fun callLoginMobile(@Body request: LoginRequest): Single<Response<Profile>>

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

    @POST("api/login-social")
    fun callLoginSocial(@Body request: LoginSocialRequest): Single<Response<Profile>>

    @GET("api/profile")
    fun callProfile(): Single<Response<Profile>>

    @GET("api/privacy-notice-detail")
    fun callPrivacyNoticeDetail(): Single<Response<ConsentContent>>

    @GET("api/terms-detail")
    fun callTermsDetail(): Single<Response<ConsentContent>>

    /** Answers with the Profile whose is_accepted_privacy is now set. */
    @POST("api/check-privacy-notice-accept")
    fun callCheckPrivacyNoticeAccept(@Header("X-CSRFToken") csrf: String, @Body request: TermsAcceptRequest): Single<Response<Profile>>

    /** Answers with the Profile whose is_accepted_terms is now set. */
    @POST("api/check-terms-accept")
    fun callCheckTermsAccept(@Header("X-CSRFToken") csrf: String, @Body request: TermsAcceptRequest): Single<Response<Profile>>

    @GET("api/register-detail")
    fun callRegisterDetail(): Single<Response<Register>>

    /** Body: the form answers, question key -> answer. */
    @POST("api/register")
    fun callRegister(@Body formAnswer: HashMap<String, @JvmSuppressWildcards Any>): Single<Response<Profile>>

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

    /** 400 with {"new_password": [..]} when the new password is refused. */
    @POST("api/reset-password")
    fun callResetPassword(@Body request: ResetPasswordRequest): Single<Response<Unit>>

    @POST("api/reset-password-otp")
    fun callResetPasswordOTP(@Body request: ResetPasswordRequestOTP): Single<Response<Unit>>

    // ---- home tab

    @GET("api/check-is-term-and-privacy-publish")
    fun checkIsTermAndPrivacyPublish(): Single<Response<TermsAndPrivacyResponse>>

    @GET("api/data-consent-detail")
    fun callDataConsentDetail(): Single<Response<ConsentContent>>

    @POST("api/check-data-consent-accept")
    fun callCheckDataConsentAccept(@Header("X-CSRFToken") csrf: String, @Body request: TermsAcceptRequest): Single<Response<Unit>>

    @GET("api/new-home")
    fun callNewHome(): Single<Response<List<HomeResponse>>>

    @GET("api/identification-login-management-progress")
    fun callIdentificationLoginManagementProgress(): Single<Response<Checkpoint>>

    /** The pinned news in pin_list. */
    @GET("api/news-update-pin")
    fun callNewsUpdatePin(): Single<Response<BaseResponseList>>

    /** results = [NewsUpdate]. */
    @GET("api/news-update-list")
    fun callNewsUpdateList(@Query("page") page: Int, @Query("page_size") pageSize: Int): Single<Response<BaseResponseList>>

    @GET("api/news-update-detail")
    fun callNewsUpdateDetail(@Query("id") id: Int): Single<Response<NewsUpdate>>

    // ---- identification by photo (started from the home tab)

    @GET("api/check-point")
    fun callCheckPoint(@Query("checkpoint_id") checkpointId: Int): Single<Response<Checkpoint>>

    @GET("api/check-point-validate")
    fun callCheckPointValidate(@Query("checkpoint_id") checkpointId: Int): Single<Response<IdentifyStatus>>

    @POST("api/check-point-validate-status")
    fun callCheckPointValidateStatus(
        @Header("X-CSRFToken") csrf: String,
        @Query("checkpoint_id") checkpointId: Int,
        @Body request: SendValidateStatus
    ): Single<Response<IdentifyStatus>>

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

    @POST("api/notification-register")
    fun callNotificationRegister(@Header("X-CSRFToken") csrf: String, @Body request: NotificationRequest): Single<Response<Unit>>

    @POST("api/update-profile-language")
    fun updateProfileLanguage(@Header("X-CSRFToken") csrf: String, @Body request: UpdateProfileLanguageRequest): Single<Response<Unit>>

    // ---- more tab

    @GET("api/home-informative")
    fun callHomeInformative(): Single<Response<List<Informative>>>

    // ---- content screens

    @GET("api/course-detail")
    fun callCourseDetail(@Query("course_id") courseId: Int): Single<Response<Course>>

    @GET("api/learning-path-section-course-detail")
    fun callLearningPathSectionCourseDetail(@Query("learning_path_id") learningPathId: Int, @Query("section_id") sectionId: Int, @Query("course_id") courseId: Int): Single<Response<Course>>

    @GET("api/learning-path-schedule-section-course-detail")
    fun callLearningPathScheduleSectionCourseDetail(@Query("learning_path_id") learningPathId: Int, @Query("section_id") sectionId: Int, @Query("course_id") courseId: Int): Single<Response<Course>>

    @GET("api/onboard-section-course-detail")
    fun callOnboardSectionCourseDetail(@Query("onboard_id") onboardId: Int, @Query("section_id") sectionId: Int, @Query("course_id") courseId: Int): Single<Response<Course>>

    @GET("api/course-review-list")
    fun callCourseReviewList(@Query("course_id") courseId: Int, @Query("page") page: Int): Single<Response<BaseResponseList>>

    @GET("api/classes-detail")
    fun callClassesDetail(@Query("classes_id") classesId: Int): Single<Response<Classes>>

    @GET("api/classes-session-detail")
    fun callClassesSessionDetail(@Query("classes_id") classesId: Int, @Query("session_id") sessionId: Int): Single<Response<Session>>

    @GET("api/classes-schedule-list")
    fun callClassesScheduleList(@Query("classes_id") classesId: Int): Single<Response<ScheduleList>>

    @GET("api/classes-inbox")
    fun callClassesInbox(@Query("classes_id") classesId: Int, @Query("page") page: Int): Single<Response<BaseResponseList>>

    @GET("api/classes-program-list")
    fun callClassesProgramList(@Query("page") page: Int, @QueryMap filter: Map<String, @JvmSuppressWildcards Any>): Single<Response<BaseResponseList>>

    @GET("api/learning-path-detail")
    fun callLearningPathDetail(@Query("learning_path_id") learningPathId: Int): Single<Response<LearningPath>>

    @GET("api/learning-path-schedule-detail")
    fun callLearningPathScheduleDetail(@Query("learning_path_id") learningPathId: Int): Single<Response<LearningPath>>

    @GET("api/new-search-category")
    fun callNewSearchCategory(@Query("page") page: Int, @QueryMap filter: Map<String, @JvmSuppressWildcards Any>, @Query("keyword") keyword: String?): Single<Response<BaseResponseList>>

    @GET("api/new-search-instructor")
    fun callNewSearchInstructor(@Query("page") page: Int, @QueryMap filter: Map<String, @JvmSuppressWildcards Any>, @Query("keyword") keyword: String?): Single<Response<BaseResponseList>>

    @GET("api/solvo-fen-content-source-list")
    fun callSolvoFenContentSourceList(@Query("page") page: Int): Single<Response<BaseResponseList>>

    @GET("api/team-dashboard-learning-playlist-list")
    fun callTeamDashboardLearningPlaylistList(@Query("page") page: Int, @Query("page_size") pageSize: Int): Single<Response<BaseResponseList>>

    @GET("api/playlist-learner-progress")
    fun callPlaylistLearnerProgress(@Query("playlist_id") playlistId: Int, @Query("learner_id") learnerId: Int): Single<Response<BaseResponseList>>

    @GET("api/playlist-publish-status")
    fun callPlaylistPublishStatus(@Query("playlist_id") playlistId: Int): Single<Response<PlaylistPublishStatus>>

    @GET("api/content-request-status")
    fun callContentRequestStatus(): Single<Response<Status>>

    // added as their response models land (same contract):
    // GET api/team-dash-board-account-list?page&page_size&keyword&<filter keys>;
    // GET api/filter-team-dash-board-position -> [Filter]; GET api/filter-team-dash-board-department -> [Department]
}
