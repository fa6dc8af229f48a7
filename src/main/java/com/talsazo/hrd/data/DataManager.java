package com.talsazo.hrd.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talsazo.hrd.data.model.request.AccessJWTRequest;
import com.talsazo.hrd.data.model.request.AnalyticSessionRequest;
import com.talsazo.hrd.data.model.request.ForgotPasswordOTPResendRequest;
import com.talsazo.hrd.data.model.request.ForgotPasswordRequest;
import com.talsazo.hrd.data.model.request.LoginRequest;
import com.talsazo.hrd.data.model.request.LoginSocialRequest;
import com.talsazo.hrd.data.model.request.LoginValidateRequest;
import com.talsazo.hrd.data.model.request.NotificationRequest;
import com.talsazo.hrd.data.model.request.ResetPasswordRequest;
import com.talsazo.hrd.data.model.request.ResetPasswordRequestOTP;
import com.talsazo.hrd.data.model.request.UpdateProfileLanguageRequest;
import com.talsazo.hrd.data.model.request.UploadPhotoIdentificationRequest;
import com.talsazo.hrd.data.model.response.base.BaseResponseList;
import com.talsazo.hrd.data.model.response.success.account.ForgotPassword;
import com.talsazo.hrd.data.model.response.success.account.Profile;
import com.talsazo.hrd.data.model.response.success.classes.Classes;
import com.talsazo.hrd.data.model.response.success.classes.ScheduleList;
import com.talsazo.hrd.data.model.response.success.classes.Session;
import com.talsazo.hrd.data.model.response.success.config.ConfigResponse;
import com.talsazo.hrd.data.model.response.success.course.Course;
import com.talsazo.hrd.data.model.response.success.dict.DictResponse;
import com.talsazo.hrd.data.model.response.success.home.HomeResponse;
import com.talsazo.hrd.data.model.response.success.home.Informative;
import com.talsazo.hrd.data.model.response.success.identification.Checkpoint;
import com.talsazo.hrd.data.model.response.success.identification.IdentifyStatus;
import com.talsazo.hrd.data.model.response.success.identification.SendValidateStatus;
import com.talsazo.hrd.data.model.response.success.identification.SendValidateStatusPhoto;
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath;
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistPublishStatus;
import com.talsazo.hrd.data.model.response.success.newsupdate.NewsUpdate;
import com.talsazo.hrd.data.model.response.success.notification.NotificationCount;
import com.talsazo.hrd.data.model.response.success.publicrequest.Status;
import com.talsazo.hrd.data.model.response.success.register.Register;
import com.talsazo.hrd.data.model.response.success.register.Validate;
import com.talsazo.hrd.data.model.response.success.version.Version;
import com.talsazo.hrd.data.remote.Services;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import app.terms.TermsAcceptRequest;
import consent.ConsentContent;
import consent.TermsAndPrivacyResponse;
import kotlin.Unit;
import retrofit2.Response;
import vk.i_2;

/**
 * The app's data hub. Every screen reads and writes through it:
 * <ul>
 * <li>the settings of the stored config (colours, flags, login look), read from the config JSON the
 * splash saves, by the keys SharedPrefsHelper names;</li>
 * <li>the UI dictionary behind getDict, with its last-update stamp;</li>
 * <li>the session: sign-in state, CSRF token, session id, the account's id, name and profile
 * fields;</li>
 * <li>every API call (callXxx), each a Retrofit call on Services returning the Single of its
 * Response.</li>
 * </ul>
 * Written in Java so Kotlin callers can use both {@code dataManager.primaryColor} and
 * {@code dataManager.getPrimaryColor()}.
 */
@Singleton
public class DataManager {

    /** Colour used for any colour the config does not set. */
    private static final String DEFAULT_COLOR = "#333333";
    private static final String DEFAULT_PRIMARY_COLOR = "#1E63B5";
    private static final String DEFAULT_LIGHT_COLOR = "#FFFFFF";
    private static final int PAGE_SIZE = 10;

    private final Services services;
    private final SharedPrefsHelper prefs;
    private final Gson gson = new Gson();

    /** The stored dictionary, parsed once per saved dictionary. */
    private DictResponse dict;

    /**
     * Takes what AppDependencies provides: the application context, the Services it builds and
     * the app's (encrypted) preferences, which hold config, dictionary and session alike.
     */
    @Inject
    public DataManager(Context context, Services services, SharedPreferences sharedPreferences) {
        this.services = services;
        this.prefs = new SharedPrefsHelper(sharedPreferences);
    }

    // region config

    /**
     * Keeps the config JSON and puts each setting of its config_list in the store as text, under
     * its own key (the SharedPrefsHelper key values), where the getters below and SettingsSource
     * read it.
     */
    public void saveConfigJson(String json) {
        prefs.put(SharedPrefsHelper.PREF_KEY_CONFIG, json);
        JsonElement root = JsonParser.parseString(json);
        if (!root.isJsonObject() || !root.getAsJsonObject().has("config_dict")) return;
        JsonObject configDict = root.getAsJsonObject().getAsJsonObject("config_dict");
        if (!configDict.has("config_list") || !configDict.get("config_list").isJsonObject()) return;
        for (Map.Entry<String, JsonElement> entry : configDict.getAsJsonObject("config_list").entrySet()) {
            JsonElement value = entry.getValue();
            if (value.isJsonNull()) {
                prefs.deleteSavedData(entry.getKey());
            } else {
                prefs.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
        }
    }

    public String getConfigJson() {
        return prefs.get(SharedPrefsHelper.PREF_KEY_CONFIG, "");
    }

    private String configString(String key, String defaultValue) {
        String value = prefs.get(key, "");
        return value.isEmpty() ? defaultValue : value;
    }

    /** A flag is set by "true" or "1". */
    private boolean configFlag(String key) {
        String value = prefs.get(key, "");
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    private String color(String key) {
        return configString(key, DEFAULT_COLOR);
    }

    public String getPrimaryColor() { return configString(SharedPrefsHelper.PREF_KEY_PRIMARY_COLOR, DEFAULT_PRIMARY_COLOR); }
    public String getSecondaryColor() { return color(SharedPrefsHelper.PREF_KEY_SECONDARY_COLOR); }
    public String getHeaderBackgroundColor() { return configString(SharedPrefsHelper.PREF_KEY_HEADER_BACKGROUND_COLOR, DEFAULT_PRIMARY_COLOR); }
    public String getHeaderTextColor() { return configString(SharedPrefsHelper.PREF_KEY_HEADER_TEXT_COLOR, DEFAULT_LIGHT_COLOR); }
    public String getBlackColor() { return color(SharedPrefsHelper.PREF_KEY_BLACK_COLOR); }
    public String getRedColor() { return color(SharedPrefsHelper.PREF_KEY_RED_COLOR); }
    public String getGreenColor() { return color(SharedPrefsHelper.PREF_KEY_GREEN_COLOR); }
    public String getInformationColor() { return color(SharedPrefsHelper.PREF_KEY_INFORMATION_COLOR); }

    public String getButtonEnrollColor() { return color(SharedPrefsHelper.PREF_KEY_BUTTON_ENROLL_COLOR); }
    public String getButtonDisableColor() { return color(SharedPrefsHelper.PREF_KEY_BUTTON_DISABLE_COLOR); }
    public String getButtonCheckInColor() { return color(SharedPrefsHelper.PREF_KEY_BUTTON_CHECK_IN_COLOR); }
    public String getButtonWaitingColor() { return color(SharedPrefsHelper.PREF_KEY_BUTTON_WAITING_COLOR); }

    public String getContentActivityColor() { return color(SharedPrefsHelper.PREF_KEY_CONTENT_ACTIVITY_COLOR); }
    public String getContentCourseColor() { return color(SharedPrefsHelper.PREF_KEY_CONTENT_COURSE_COLOR); }
    public String getContentEventColor() { return color(SharedPrefsHelper.PREF_KEY_CONTENT_EVENT_COLOR); }
    public String getContentExamColor() { return color(SharedPrefsHelper.PREF_KEY_CONTENT_EXAM_COLOR); }
    public String getContentLearningPathColor() { return color(SharedPrefsHelper.PREF_KEY_CONTENT_LEARNING_PATH_COLOR); }
    public String getContentLiveColor() { return color(SharedPrefsHelper.PREF_KEY_CONTENT_LIVE_COLOR); }
    public String getContentOnboardColor() { return color(SharedPrefsHelper.PREF_KEY_CONTENT_ONBOARD_COLOR); }
    public String getContentProgramColor() { return color(SharedPrefsHelper.PREF_KEY_CONTENT_PROGRAM_COLOR); }
    /** Public-learning ("public_learning.solvofen") content. */
    public String getContentSolvoFenColor() { return color(SharedPrefsHelper.PREF_KEY_CONTENT_PUBLIC_LEARNING_COLOR); }
    public String getContentSurveyColor() { return color(SharedPrefsHelper.PREF_KEY_CONTENT_SURVEY_COLOR); }

    public String getMaterialArticleColor() { return color(SharedPrefsHelper.PREF_KEY_CONTENT_ARTICLE_COLOR); }
    public String getMaterialAudioColor() { return color(SharedPrefsHelper.PREF_KEY_CONTENT_AUDIO_COLOR); }
    public String getMaterialDocumentColor() { return color(SharedPrefsHelper.PREF_KEY_CONTENT_DOCUMENT_COLOR); }
    public String getMaterialFlashCardColor() { return color(SharedPrefsHelper.PREF_KEY_CONTENT_FLASHCARD_COLOR); }
    public String getMaterialVideoColor() { return color(SharedPrefsHelper.PREF_KEY_CONTENT_VIDEO_COLOR); }
    public String getMaterialYoutubeColor() { return color(SharedPrefsHelper.PREF_KEY_CONTENT_YOUTUBE_COLOR); }

    public String getProgressNotStartColor() { return color(SharedPrefsHelper.PREF_KEY_PROGRESS_NOT_START_COLOR); }
    public String getProgressInProgressColor() { return color(SharedPrefsHelper.PREF_KEY_PROGRESS_IN_PROGRESS_COLOR); }
    public String getProgressWaitingFormColor() { return color(SharedPrefsHelper.PREF_KEY_PROGRESS_WAITING_FORM_COLOR); }
    public String getProgressWaitingListColor() { return color(SharedPrefsHelper.PREF_KEY_PROGRESS_WAITING_LIST_COLOR); }
    public String getProgressWaitingApproveColor() { return color(SharedPrefsHelper.PREF_KEY_PROGRESS_WAITING_APPROVE_COLOR); }
    public String getProgressVerifyingColor() { return color(SharedPrefsHelper.PREF_KEY_PROGRESS_VERIFYING_COLOR); }
    public String getProgressCompletedColor() { return color(SharedPrefsHelper.PREF_KEY_PROGRESS_COMPLETED_COLOR); }
    public String getProgressCanceledColor() { return color(SharedPrefsHelper.PREF_KEY_PROGRESS_CANCELED_COLOR); }
    public String getProgressRejectedColor() { return color(SharedPrefsHelper.PREF_KEY_PROGRESS_REJECTED_COLOR); }
    public String getProgressExpiredColor() { return color(SharedPrefsHelper.PREF_KEY_PROGRESS_EXPIRED_COLOR); }
    public String getProgressFailedColor() { return color(SharedPrefsHelper.PREF_KEY_PROGRESS_FAILED_COLOR); }
    public String getProgressReSubmitColor() { return color(SharedPrefsHelper.PREF_KEY_PROGRESS_RE_SUBMIT_COLOR); }

    public String getLabelAssignedColor() { return color(SharedPrefsHelper.PREF_KEY_LABEL_ASSINGED_COLOR); }
    public String getLabelNewColor() { return color(SharedPrefsHelper.PREF_KEY_LABEL_NEW_COLOR); }
    public String getLabelOngoingColor() { return color(SharedPrefsHelper.PREF_KEY_LABEL_ONGOING_COLOR); }
    public String getLabelUpcomingColor() { return color(SharedPrefsHelper.PREF_KEY_LABEL_UPCOMING_COLOR); }
    public String getLabelOpenToEnrollColor() { return color(SharedPrefsHelper.PREF_KEY_LABEL_OPEN_TO_ENROLL_COLOR); }
    public String getLabelEnrolledColor() { return color(SharedPrefsHelper.PREF_KEY_LABEL_ENROLLED_COLOR); }
    public String getLabelEndToEnrollColor() { return color(SharedPrefsHelper.PREF_KEY_LABEL_END_TO_ENROLL_COLOR); }
    public String getLabelEndedColor() { return color(SharedPrefsHelper.PREF_KEY_LABEL_ENDED_COLOR); }
    public String getLabelFullColor() { return color(SharedPrefsHelper.PREF_KEY_LABEL_FULL_COLOR); }
    public String getLabelCanceledColor() { return color(SharedPrefsHelper.PREF_KEY_LABEL_CANCELED_COLOR); }

    public String getLoginTextColor() { return color(SharedPrefsHelper.PREF_KEY_LOGIN_TEXT_COLOR); }
    public String getLoginButtonColor() { return configString(SharedPrefsHelper.PREF_KEY_LOGIN_BUTTON_COLOR, DEFAULT_PRIMARY_COLOR); }
    public String getLoginButtonTextColor() { return configString(SharedPrefsHelper.PREF_KEY_LOGIN_BUTTON_TEXT_COLOR, DEFAULT_LIGHT_COLOR); }
    public String getLoginBackground() { return configString(SharedPrefsHelper.PREF_KEY_LOGIN_BACKGROUND, ""); }
    /** "0" or "1": which login screen layout the app shows. */
    public String getConfigLoginLayout() { return configString(SharedPrefsHelper.PREF_KEY_LOGIN_LAYOUT, "0"); }
    /** "-1" when the app has no mobile login. */
    public String getLoginMobile() { return configString(SharedPrefsHelper.PREF_KEY_LOGIN_MOBILE, "-1"); }
    public String getLoginBackend() { return configString(SharedPrefsHelper.PREF_KEY_LOGIN_BACKEND, ""); }
    /** Dictionary key of what the account signs in with (username, email, …). */
    public String getAccountLoginKey() { return configString(SharedPrefsHelper.PREF_KEY_ACCOUNT_LOGIN_KEY, "username"); }
    public String getChatbotMobileUrl() { return configString(SharedPrefsHelper.PREF_KEY_CHATBOT_MOBILE_URL, ""); }

    public Validate getConfigAccountConditionUsername() { return configObject(SharedPrefsHelper.PREF_KEY_ACCOUNT_CONDITION_USERNAME, Validate.class); }
    public Validate getConfigAccountConditionPassword() { return configObject(SharedPrefsHelper.PREF_KEY_ACCOUNT_CONDITION_PASSWORD, Validate.class); }

    private <T> T configObject(String key, Class<T> type) {
        return gson.fromJson(configString(key, "{}"), type);
    }

    /** The sections of the library dashboard, such as "progress" and "gamification". */
    public List<String> getLibraryDashboardList() {
        List<String> list = new ArrayList<>();
        JsonElement value = JsonParser.parseString(configString(SharedPrefsHelper.PREF_KEY_LIBRARY_DASHBOARD_LIST, "[]"));
        if (value.isJsonArray()) {
            for (JsonElement element : value.getAsJsonArray()) list.add(element.getAsString());
        }
        return list;
    }

    /** Largest file the upload screens accept, in bytes. */
    public long getLimitUploadFileSize() {
        String value = configString(SharedPrefsHelper.PREF_KEY_LIMIT_UPLOAD_FILE_SIZE, "");
        return value.isEmpty() ? Long.MAX_VALUE : Long.parseLong(value);
    }

    public boolean getGamificationIsEnable() { return configFlag(SharedPrefsHelper.PREF_KEY_GAMIFICATION_IS_ENABLED); }
    public boolean getDynamicCardIsEnable() { return configFlag(SharedPrefsHelper.PREF_KEY_DYNAMIC_CARD_IS_ENABLED); }
    public boolean getLearningPlaylistIsEnable() { return configFlag(SharedPrefsHelper.PREF_KEY_LEARNING_PLAYLIST_IS_ENABLED); }
    public boolean getLearningHistoryIsEnabled() { return configFlag(SharedPrefsHelper.PREF_KEY_LEARNING_HISTORY_IS_ENABLED); }
    public boolean getProviderIsEnabled() { return configFlag(SharedPrefsHelper.PREF_KEY_PROVIDER_IS_ENABLED); }
    public boolean getInstructorIsEnabled() { return configFlag(SharedPrefsHelper.PREF_KEY_INSTRUCTOR_IS_ENABLED); }
    public boolean getEventIsEnabled() { return configFlag(SharedPrefsHelper.PREF_KEY_EVENT_IS_ENABLED); }
    public boolean getEventProgramIsEnabled() { return configFlag(SharedPrefsHelper.PREF_KEY_CONTENT_EVENT_PROGRAM_IS_ENABLED); }
    public boolean getScanQrIsEnable() { return configFlag(SharedPrefsHelper.PREF_KEY_SCAN_QR_IS_ENABLED); }
    public boolean getSyncProgressIsEnabled() { return configFlag(SharedPrefsHelper.PREF_KEY_SYNC_PROGRESS_IS_ENABLED); }
    public boolean getSuggestionIsEnabled() { return configFlag(SharedPrefsHelper.PREF_KEY_SUGGESTION_IS_ENABLED); }
    public boolean getSubCategoryIsEnable() { return configFlag(SharedPrefsHelper.PREF_KEY_SUB_CATEGORY_IS_ENABLED); }
    public boolean getConfigExploreisEnable() { return configFlag(SharedPrefsHelper.PREF_KEY_CONFIG_EXPLORE_IS_ENABLE); }
    public boolean getContentRequestIsEnabled() { return configFlag(SharedPrefsHelper.PREF_KEY_CONTENT_REQUEST_IS_ENABLED); }
    public boolean getEnableUserDashboard() { return configFlag(SharedPrefsHelper.PREF_KEY_ENABLE_USER_DASHBOARD); }
    public boolean getKMSIsEnable() { return configFlag(SharedPrefsHelper.PREF_KEY_KMS_IS_ENABLE); }
    public boolean getTagContentSchool() { return configFlag(SharedPrefsHelper.PREF_KEY_TAG_IS_SCHOOL); }
    public boolean getTagContentCluster() { return configFlag(SharedPrefsHelper.PREF_KEY_TAG_IS_CLUSTER); }
    public boolean getTagMaterialIsDisplay() { return configFlag(SharedPrefsHelper.PREF_KEY_TAG_MATERIAL_IS_DISPLAY); }
    public boolean getTagMaterialIsRequired() { return configFlag(SharedPrefsHelper.PREF_KEY_TAG_MATERIAL_IS_REQUIRED); }
    public boolean getUserGeneratedPublicPlaylistIsEnabled() { return configFlag(SharedPrefsHelper.PREF_KEY_USER_GENERATED_PUBLIC_PLAYLIST); }
    public boolean getMessengerContentIsCreateInstructorRoom() { return configFlag(SharedPrefsHelper.PREF_KEY_MESSENGER_CONTENT_IS_CREATE_INSTRUCTOR_ROOM); }
    public boolean getIdentificationIsEnabled() { return configFlag(SharedPrefsHelper.PREF_KEY_IDENTIFICATION_IS_ENABLED); }
    public boolean getIdentificationTypePhotoDisplay() { return configFlag(SharedPrefsHelper.PREF_KEY_IDENTIFICATION_TYPE_PHOTO_DISPLAY); }
    public boolean getIdentificationLivenessFaceLocationIsEnable() { return configFlag(SharedPrefsHelper.PREF_KEY_IDENTIFICATION_LIVENESS_FACE_LOCATION_IS_ENABLE); }
    public boolean getIdentificationLivenessFaceNumberIsEnable() { return configFlag(SharedPrefsHelper.PREF_KEY_IDENTIFICATION_LIVENESS_FACE_NUMBER_IS_ENABLE); }
    public boolean getIdentificationLivenessObjectDetectIsEnable() { return configFlag(SharedPrefsHelper.PREF_KEY_IDENTIFICATION_LIVENESS_OBJECT_DETECT_IS_ENABLE); }

    // endregion

    // region dictionary

    public void saveDict(String json) {
        prefs.put(SharedPrefsHelper.PREF_KEY_DICT, json);
        dict = null;
    }

    public void saveDictLastUpdate(String dateTime) {
        prefs.put(SharedPrefsHelper.PREF_KEY_DICT_LAST_DATETIME_UPDATE, dateTime);
    }

    /** "" until a dictionary has been saved. */
    public String getDictLastUpdate() {
        return prefs.get(SharedPrefsHelper.PREF_KEY_DICT_LAST_DATETIME_UPDATE, "");
    }

    /**
     * The text for a key in the current language (en, else th). A super admin sees the keys
     * themselves; a key with no text comes back unchanged.
     */
    public String getDict(String key) {
        if (key == null) return "";
        if (getSuperAdmin()) return key;
        if (dict == null) {
            String json = prefs.get(SharedPrefsHelper.PREF_KEY_DICT, "");
            if (json.isEmpty()) return key;
            dict = gson.fromJson(json, DictResponse.class);
            if (dict == null) return key;
        }
        JsonObject table = "en".equals(getLocale()) ? dict.getEn() : dict.getTh();
        JsonElement element = table == null ? null : table.get(key);
        if (element == null || element.isJsonNull()) return key;
        return element.getAsString();
    }

    // endregion

    // region session and account

    public void saveAccessLogin(boolean accessLogin) { prefs.put(SharedPrefsHelper.PREF_KEY_ACCESS_LOGIN, accessLogin); }
    public boolean getAccessLogin() { return prefs.get(SharedPrefsHelper.PREF_KEY_ACCESS_LOGIN, false); }

    public void saveCSRFToken(String token) { prefs.put(SharedPrefsHelper.PREF_KEY_CSRF_TOKEN, nonNull(token)); }
    public String getCSRFToken() { return prefs.get(SharedPrefsHelper.PREF_KEY_CSRF_TOKEN, ""); }

    /** The session cookie the server set (kept by ServicesFactory), for the web views. */
    public String getSessionId() { return prefs.get(SharedPrefsHelper.PREF_KEY_SESSION_ID, ""); }

    public void saveUserId(int userId) { prefs.put(SharedPrefsHelper.PREF_KEY_USER_ID, userId); }
    public int getUserId() { return prefs.get(SharedPrefsHelper.PREF_KEY_USER_ID, 0); }

    public void saveUserName(String userName) { prefs.put(SharedPrefsHelper.PREF_KEY_USER_NAME, nonNull(userName)); }
    public String getUserName() { return prefs.get(SharedPrefsHelper.PREF_KEY_USER_NAME, ""); }

    public void saveFirstName(String firstName) { prefs.put(SharedPrefsHelper.PREF_KEY_FIRST_NAME, nonNull(firstName)); }
    public void saveLastName(String lastName) { prefs.put(SharedPrefsHelper.PREF_KEY_LAST_NAME, nonNull(lastName)); }

    public void saveImageProfile(String image) { prefs.put(SharedPrefsHelper.PREF_KEY_IMAGE_PROFILE, nonNull(image)); }
    public String getImageProfile() { return prefs.get(SharedPrefsHelper.PREF_KEY_IMAGE_PROFILE, ""); }

    public void saveEmailProfile(String email) { prefs.put(SharedPrefsHelper.PREF_KEY_EMAIL_PROFILE, nonNull(email)); }
    public String getEmailProfile() { return prefs.get(SharedPrefsHelper.PREF_KEY_EMAIL_PROFILE, ""); }

    public void savePhoneNumberProfile(String phone) { prefs.put(SharedPrefsHelper.PREF_KEY_PHONE_NUMBER_PROFILE, nonNull(phone)); }
    public String getPhoneNumberProfile() { return prefs.get(SharedPrefsHelper.PREF_KEY_PHONE_NUMBER_PROFILE, ""); }

    public void saveProfilePayload(String payload) { prefs.put(SharedPrefsHelper.PREF_KEY_PAYLOAD, nonNull(payload)); }
    public String getProfilePayload() { return prefs.get(SharedPrefsHelper.PREF_KEY_PAYLOAD, ""); }

    public void saveFCMToken(String token) { prefs.put(SharedPrefsHelper.PREF_KEY_FCM_TOKEN, nonNull(token)); }

    public void saveIsCreator(boolean isCreator) { prefs.put(SharedPrefsHelper.PREF_KEY_IS_CREATOR, isCreator); }
    public boolean getIsCreator() { return prefs.get(SharedPrefsHelper.PREF_KEY_IS_CREATOR, false); }

    public void saveIsShowTeamDashBoard(boolean isShow) { prefs.put(SharedPrefsHelper.PREF_KEY_TEAM_DASHBOARD_PROFILE, isShow); }
    public boolean getIsShowTeamDashBoard() { return prefs.get(SharedPrefsHelper.PREF_KEY_TEAM_DASHBOARD_PROFILE, false); }

    public void saveSuperAdmin(boolean superAdmin) {
        prefs.put(SharedPrefsHelper.PREF_KEY_SUPER_ADMIN, superAdmin);
    }
    public boolean getSuperAdmin() { return prefs.get(SharedPrefsHelper.PREF_KEY_SUPER_ADMIN, false); }

    public void saveOnboardWelcomeIsShown(boolean isShown) { prefs.put(SharedPrefsHelper.PREF_KEY_ONBOARD_IS_SHOWN, isShown); }
    public boolean getOnboardWelcomeIsShown() { return prefs.get(SharedPrefsHelper.PREF_KEY_ONBOARD_IS_SHOWN, false); }

    public void saveNewsUpdateDateTime(String dateTime) { prefs.put(SharedPrefsHelper.PREF_KEY_NEWS_UPDATE_DATETIME, nonNull(dateTime)); }
    public String getNewsUpdateDateTime() { return prefs.get(SharedPrefsHelper.PREF_KEY_NEWS_UPDATE_DATETIME, ""); }

    public void saveDynamicLinkUrl(String url) { prefs.put(SharedPrefsHelper.PREF_KEY_DYNAMIC_LINK_URL, nonNull(url)); }

    public void saveLocale(String locale) {
        prefs.put(SharedPrefsHelper.PREF_KEY_LOCALE, nonNull(locale));
    }

    /** The chosen language, else the config's default language, else "th". */
    public String getLocale() {
        return prefs.get(SharedPrefsHelper.PREF_KEY_LOCALE,
                configString(SharedPrefsHelper.PREF_KEY_DEFAULT_LANGUAGE, "th"));
    }

    public void saveLitePackageBaseUrlPath(String domain) { prefs.put(SharedPrefsHelper.LITE_PACK_PREF_KEY_DOMAIN, nonNull(domain)); }
    public void clearLitePackageBaseUrlPath() { prefs.deleteSavedData(SharedPrefsHelper.LITE_PACK_PREF_KEY_DOMAIN); }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    // endregion

    // region start chain

    public i_2<Response<ConfigResponse>> callConfig(String app, String version) {
        return i_2.wrap(services.callConfig(app, version));
    }

    public i_2<Response<DictResponse>> callDict(String CSRF) {
        return i_2.wrap(services.callDict(CSRF));
    }

    public i_2<Response<Version>> callVersion(String version, String deviceType) {
        return i_2.wrap(services.callVersion(version, deviceType));
    }

    public i_2<Response<Unit>> callAnalyticSession(String CSRF, AnalyticSessionRequest analyticSessionRequest) {
        return i_2.wrap(services.callAnalyticSession(CSRF, analyticSessionRequest));
    }

    public i_2<Response<Profile>> callAccessJWT(AccessJWTRequest accessJWTRequest) {
        return i_2.wrap(services.callAccessJWT(accessJWTRequest));
    }

    public i_2<Response<Unit>> callNewLogout() {
        return i_2.wrap(services.callNewLogout());
    }

    // endregion

    // region login

    public i_2<Response<Profile>> callLogin(LoginRequest loginRequest) {
        return i_2.wrap(services.callLogin(loginRequest));
    }

    public i_2<Response<Profile>> callLoginMobile(LoginRequest loginRequest) {
        return i_2.wrap(services.callLoginMobile(loginRequest));
    }

    public i_2<Response<Profile>> callValidate(LoginValidateRequest loginValidateRequest) {
        return i_2.wrap(services.callValidate(loginValidateRequest));
    }

    public i_2<Response<Profile>> callAccountOAuthAuthenticate(String token, boolean isMobile) {
        Map<String, Object> body = new HashMap<>();
        body.put("token", token);
        body.put("is_mobile", isMobile);
        return i_2.wrap(services.callAccountOAuthAuthenticate(body));
    }

    public i_2<Response<Profile>> callAccountSsoAuthenticate(String token) {
        Map<String, Object> body = new HashMap<>();
        body.put("token", token);
        return i_2.wrap(services.callAccountSsoAuthenticate(body));
    }

    public i_2<Response<Profile>> callLoginQrcode(String code) {
        Map<String, Object> body = new HashMap<>();
        body.put("code", code);
        return i_2.wrap(services.callLoginQrcode(body));
    }

    public i_2<Response<Profile>> callLoginSocial(LoginSocialRequest loginSocialRequest) {
        return i_2.wrap(services.callLoginSocial(loginSocialRequest));
    }

    public i_2<Response<Profile>> callProfile() {
        return i_2.wrap(services.callProfile());
    }

    public i_2<Response<ConsentContent>> callPrivacyNoticeDetail() {
        return i_2.wrap(services.callPrivacyNoticeDetail());
    }

    public i_2<Response<ConsentContent>> callTermsDetail() {
        return i_2.wrap(services.callTermsDetail());
    }

    public i_2<Response<Profile>> callCheckPrivacyNoticeAccept(String CSRF, TermsAcceptRequest termsAcceptRequest) {
        return i_2.wrap(services.callCheckPrivacyNoticeAccept(CSRF, termsAcceptRequest));
    }

    public i_2<Response<Profile>> callCheckTermsAccept(String CSRF, TermsAcceptRequest termsAcceptRequest) {
        return i_2.wrap(services.callCheckTermsAccept(CSRF, termsAcceptRequest));
    }

    public i_2<Response<TermsAndPrivacyResponse>> checkIsTermAndPrivacyPublish() {
        return i_2.wrap(services.checkIsTermAndPrivacyPublish());
    }

    public i_2<Response<Register>> callRegisterDetail() {
        return i_2.wrap(services.callRegisterDetail());
    }

    public i_2<Response<Profile>> callRegister(HashMap<String, Object> formAnswer) {
        return i_2.wrap(services.callRegister(formAnswer));
    }

    public i_2<Response<ForgotPassword>> callForgotPasswordOTPResend(ForgotPasswordOTPResendRequest forgotPasswordOTPResendRequest) {
        return i_2.wrap(services.callForgotPasswordOTPResend(forgotPasswordOTPResendRequest));
    }

    public i_2<Response<Unit>> callResetPasswordOTPCheck(String referenceId, String otp) {
        Map<String, Object> body = new HashMap<>();
        body.put("reference_id", referenceId);
        body.put("otp", otp);
        return i_2.wrap(services.callResetPasswordOTPCheck(body));
    }

    public i_2<Response<ForgotPassword>> callForgotPassword(ForgotPasswordRequest forgotPasswordRequest) {
        return i_2.wrap(services.callForgotPassword(forgotPasswordRequest));
    }

    public i_2<Response<ForgotPassword>> callForgotPasswordOTPEmailUsername(String emailOrUsername) {
        Map<String, Object> body = new HashMap<>();
        body.put("email", emailOrUsername);
        return i_2.wrap(services.callForgotPasswordOTPEmailUsername(body));
    }

    public i_2<Response<Unit>> callResetPassword(ResetPasswordRequest resetPasswordRequest) {
        return i_2.wrap(services.callResetPassword(resetPasswordRequest));
    }

    public i_2<Response<Unit>> callResetPasswordOTP(ResetPasswordRequestOTP resetPasswordRequestOTP) {
        return i_2.wrap(services.callResetPasswordOTP(resetPasswordRequestOTP));
    }

    // endregion

    // region home tab

    public i_2<Response<List<HomeResponse>>> callNewHome() {
        return i_2.wrap(services.callNewHome());
    }

    public i_2<Response<Checkpoint>> callIdentificationLoginManagementProgress() {
        return i_2.wrap(services.callIdentificationLoginManagementProgress());
    }

    public i_2<Response<BaseResponseList>> callNewsUpdatePin() {
        return i_2.wrap(services.callNewsUpdatePin());
    }

    public i_2<Response<BaseResponseList>> callNewsUpdateList(int page) {
        return i_2.wrap(services.callNewsUpdateList(page, PAGE_SIZE));
    }

    public i_2<Response<NewsUpdate>> callNewsUpdateDetail(int id) {
        return i_2.wrap(services.callNewsUpdateDetail(id));
    }

    public i_2<Response<Checkpoint>> callCheckPoint(int checkpointId) {
        return i_2.wrap(services.callCheckPoint(checkpointId));
    }

    public i_2<Response<IdentifyStatus>> callCheckPointValidate(int checkpointId) {
        return i_2.wrap(services.callCheckPointValidate(checkpointId));
    }

    public i_2<Response<IdentifyStatus>> callCheckPointValidateStatus(String CSRF, int checkpointId, SendValidateStatus sendValidateStatus) {
        return i_2.wrap(services.callCheckPointValidateStatus(CSRF, checkpointId, sendValidateStatus));
    }

    public i_2<Response<IdentifyStatus>> callCheckPointValidatePhoto(String CSRF, int checkpointId, SendValidateStatusPhoto sendValidateStatusPhoto) {
        return i_2.wrap(services.callCheckPointValidatePhoto(CSRF, checkpointId, sendValidateStatusPhoto));
    }

    public i_2<Response<Checkpoint>> callPatchIdentificationLoginManagementProgress(String CSRF, int checkpointId, UploadPhotoIdentificationRequest uploadPhotoIdentificationRequest) {
        return i_2.wrap(services.callPatchIdentificationLoginManagementProgress(CSRF, checkpointId, uploadPhotoIdentificationRequest));
    }

    public i_2<Response<ConsentContent>> callDataConsentDetail() {
        return i_2.wrap(services.callDataConsentDetail());
    }

    public i_2<Response<Unit>> callCheckDataConsentAccept(String CSRF, TermsAcceptRequest termsAcceptRequest) {
        return i_2.wrap(services.callCheckDataConsentAccept(CSRF, termsAcceptRequest));
    }

    // endregion

    // region main screen

    public i_2<Response<NotificationCount>> callNotificationCount() {
        return i_2.wrap(services.callNotificationCount());
    }

    public i_2<Response<Unit>> callNotificationRegister(String CSRF, NotificationRequest notificationRequest) {
        return i_2.wrap(services.callNotificationRegister(CSRF, notificationRequest));
    }

    public i_2<Response<Unit>> updateProfileLanguage(String CSRF, UpdateProfileLanguageRequest updateProfileLanguageRequest) {
        return i_2.wrap(services.updateProfileLanguage(CSRF, updateProfileLanguageRequest));
    }

    // endregion

    // region more tab

    public i_2<Response<List<Informative>>> callHomeInformative() {
        return i_2.wrap(services.callHomeInformative());
    }

    // endregion

    // region content screens

    public i_2<Response<Course>> callCourseDetail(int courseId) {
        return i_2.wrap(services.callCourseDetail(courseId));
    }

    public i_2<Response<Course>> callLearningPathSectionCourseDetail(int learningPathId, int sectionId, int courseId) {
        return i_2.wrap(services.callLearningPathSectionCourseDetail(learningPathId, sectionId, courseId));
    }

    public i_2<Response<Course>> callLearningPathScheduleSectionCourseDetail(int learningPathId, int sectionId, int courseId) {
        return i_2.wrap(services.callLearningPathScheduleSectionCourseDetail(learningPathId, sectionId, courseId));
    }

    public i_2<Response<Course>> callOnboardSectionCourseDetail(int onboardId, int sectionId, int courseId) {
        return i_2.wrap(services.callOnboardSectionCourseDetail(onboardId, sectionId, courseId));
    }

    public i_2<Response<BaseResponseList>> callCourseReviewList(int courseId, int page) {
        return i_2.wrap(services.callCourseReviewList(courseId, page));
    }

    public i_2<Response<Classes>> callClassesDetail(int classesId) {
        return i_2.wrap(services.callClassesDetail(classesId));
    }

    public i_2<Response<Session>> callClassesSessionDetail(int classesId, int sessionId) {
        return i_2.wrap(services.callClassesSessionDetail(classesId, sessionId));
    }

    public i_2<Response<ScheduleList>> callClassesScheduleList(int classesId) {
        return i_2.wrap(services.callClassesScheduleList(classesId));
    }

    public i_2<Response<BaseResponseList>> callClassesInbox(int classesId, int page) {
        return i_2.wrap(services.callClassesInbox(classesId, page));
    }

    public i_2<Response<BaseResponseList>> callClassesProgramList(int page, HashMap<String, Object> filter) {
        return i_2.wrap(services.callClassesProgramList(page, query(filter)));
    }

    public i_2<Response<LearningPath>> callLearningPathDetail(int learningPathId) {
        return i_2.wrap(services.callLearningPathDetail(learningPathId));
    }

    public i_2<Response<LearningPath>> callLearningPathScheduleDetail(int learningPathId) {
        return i_2.wrap(services.callLearningPathScheduleDetail(learningPathId));
    }

    public i_2<Response<BaseResponseList>> callNewSearchCategory(int page, HashMap<String, Object> filter, String keyword) {
        return i_2.wrap(services.callNewSearchCategory(page, query(filter), keyword));
    }

    public i_2<Response<BaseResponseList>> callNewSearchInstructor(int page, HashMap<String, Object> filter, String keyword) {
        return i_2.wrap(services.callNewSearchInstructor(page, query(filter), keyword));
    }

    public i_2<Response<BaseResponseList>> callSolvoFenContentSourceList(int page) {
        return i_2.wrap(services.callSolvoFenContentSourceList(page));
    }

    public i_2<Response<BaseResponseList>> callTeamDashboardLearningPlaylistList(int page, int pageSize) {
        return i_2.wrap(services.callTeamDashboardLearningPlaylistList(page, pageSize));
    }

    public i_2<Response<BaseResponseList>> callPlaylistLearnerProgress(int playlistId, int learnerId) {
        return i_2.wrap(services.callPlaylistLearnerProgress(playlistId, learnerId));
    }

    public i_2<Response<PlaylistPublishStatus>> callPlaylistPublishStatus(int playlistId) {
        return i_2.wrap(services.callPlaylistPublishStatus(playlistId));
    }

    public i_2<Response<Status>> callContentRequestStatus() {
        return i_2.wrap(services.callContentRequestStatus());
    }

    /**
     * A list filter as query parameters: unset entries are left out and a list goes as its items
     * joined by commas.
     */
    private static Map<String, Object> query(Map<String, ?> filter) {
        Map<String, Object> query = new HashMap<>();
        if (filter == null) return query;
        for (Map.Entry<String, ?> entry : filter.entrySet()) {
            Object value = entry.getValue();
            if (value == null) continue;
            if (value instanceof Iterable) {
                StringBuilder joined = new StringBuilder();
                for (Object item : (Iterable<?>) value) {
                    if (joined.length() > 0) joined.append(',');
                    joined.append(item);
                }
                value = joined.toString();
            }
            query.put(entry.getKey(), value);
        }
        return query;
    }

    // endregion
}
