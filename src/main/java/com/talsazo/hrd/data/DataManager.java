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
        // Until a language is chosen, the config's default is the locale the stored dictionary
        // texts (SharedPrefsUtility) are read in.
        if (prefs.get(SharedPrefsHelper.PREF_KEY_LOCALE, "").isEmpty()) saveLocale(getLocale());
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
    /** Which ways into the app the login screen offers besides the password. */
    public boolean getIsForgotPassword() { return configFlag(SharedPrefsHelper.PREF_KEY_IS_FORGOT_PASSWORD); }
    public boolean getIsEnableRegister() { return configFlag(SharedPrefsHelper.PREF_KEY_IS_ENABLE_REGISTER); }
    public boolean getLoginQr() { return configFlag(SharedPrefsHelper.PREF_KEY_LOGIN_QR); }
    /** The single sign-on page the login screen opens in the web view ("" when there is none). */
    public String getLoginOAuth() { return configString(SharedPrefsHelper.PREF_KEY_LOGIN_OAUTH, ""); }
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
    public boolean getEnableScreenCapture() { return configFlag(SharedPrefsHelper.PREF_KEY_ENABLE_SCREEN_CAPTURE); }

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
    public String getLitePackageBaseUrlPath() { return prefs.get(SharedPrefsHelper.LITE_PACK_PREF_KEY_DOMAIN, ""); }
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

    /** type: 1 sends the OTP by email, 2 by phone. */
    public i_2<Response<ForgotPassword>> callForgotPasswordSendOtp(String emailOrUsername, int type) {
        Map<String, Object> body = new HashMap<>();
        body.put("email", emailOrUsername);
        body.put("type", type);
        return i_2.wrap(services.callForgotPasswordSendOtp(body));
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

    public i_2<Response<BaseResponseList>> callClassesList(int page, java.util.Map<String, Object> filter) {
        return i_2.wrap(services.callClassesList(page, query(filter), PAGE_SIZE));
    }

    public i_2<Response<BaseResponseList>> callClassesProgramClassList(int programId, int type, int page) {
        return i_2.wrap(services.callClassesProgramClassList(programId, type, page, PAGE_SIZE));
    }

    public i_2<Response<BaseResponseList>> callLearningPathList(int page, java.util.Map<String, Object> filter) {
        return i_2.wrap(services.callLearningPathList(page, query(filter), PAGE_SIZE));
    }

    public i_2<Response<BaseResponseList>> callLearningPathScheduleList(int page, java.util.Map<String, Object> filter) {
        return i_2.wrap(services.callLearningPathScheduleList(page, query(filter), PAGE_SIZE));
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

    public i_2<Response<BaseResponseList>> callSolvoFenList(int page, int contentSourceId, java.util.Map<String, Object> filter) {
        return i_2.wrap(services.callSolvoFenList(page, contentSourceId, query(filter)));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.solvofen.LearningResult>> callSolvoFenLearningResult(int learningId) {
        return i_2.wrap(services.callSolvoFenLearningResult(learningId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseAttachment>> callSolvoFenLearningResultUpload(String CSRF, int learningId, okhttp3.MultipartBody.Part file, java.util.Map<String, okhttp3.RequestBody> fileData) {
        return i_2.wrap(services.callSolvoFenLearningResultUpload(CSRF, learningId, file, fileData));
    }

    public i_2<Response<Object>> callSolvoFenLearningResultUploadDelete(String CSRF, int learningId, int uploadId) {
        return i_2.wrap(services.callSolvoFenLearningResultUploadDelete(CSRF, learningId, uploadId));
    }

    public i_2<Response<Object>> callSolvoFenLearningResultUploadCancel(String CSRF, int learningId) {
        return i_2.wrap(services.callSolvoFenLearningResultUploadCancel(CSRF, learningId));
    }

    public i_2<Response<Object>> callSolvoFenLearningResultSubmit(String CSRF, int learningId, java.util.Map<String, Object> body) {
        return i_2.wrap(services.callSolvoFenLearningResultSubmit(CSRF, learningId, body));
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

    // region calls of the other screens (parameters and models as their callers use them)

    public i_2<Response<com.talsazo.hrd.data.model.response.success.onboard.Information>> callActivityInformation(int activityId) {
        return i_2.wrap(services.callActivityInformation(activityId));
    }

    public i_2<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.publicrequest.Location>>> callFilterRequestFormLocation(int filter) {
        return i_2.wrap(services.callFilterRequestFormLocation(filter));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.classes.Curriculum>> callClassesCurriculumList(int classId) {
        return i_2.wrap(services.callClassesCurriculumList(classId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callContentProviderContentType(int idContentProvider, int idContentType, int page) {
        return i_2.wrap(services.callContentProviderContentType(idContentProvider, idContentType, page, PAGE_SIZE));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest>> callContentRequestDetail(int id) {
        return i_2.wrap(services.callContentRequestDetail(id));
    }

    public i_2<Response<okhttp3.ResponseBody>> callDownloadPdf(String url) {
        return i_2.wrap(services.callDownloadPdf(url));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.classes.Curriculum>> callLearningPathScheduleSectionClassesCurriculumList(int eventsId, int scheduleCourseId, int classId) {
        return i_2.wrap(services.callLearningPathScheduleSectionClassesCurriculumList(eventsId, scheduleCourseId, classId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callCategoryContentType(int courseId, int viewTypeId, int langId, java.util.Map<String, Object> filter) {
        return i_2.wrap(services.callCategoryContentType(courseId, viewTypeId, langId, query(filter)));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callContentProgramContentTypeDetail(int courseId, int viewTypeId, int langId, java.util.Map<String, Object> filter) {
        return i_2.wrap(services.callContentProgramContentTypeDetail(courseId, viewTypeId, langId, query(filter)));
    }

    public i_2<Response<okhttp3.ResponseBody>> callDownloadFile(String url) {
        return i_2.wrap(services.callDownloadFile(url));
    }

    public i_2<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.filter.Filter>>> callFilterProvider() {
        return i_2.wrap(services.callFilterProvider());
    }

    public i_2<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.category.SubCategory>>> callFilterSubcategory() {
        return i_2.wrap(services.callFilterSubcategory());
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callInstructorContentType(int courseId, int viewTypeId, int langId) {
        return i_2.wrap(services.callInstructorContentType(courseId, viewTypeId, langId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.material.Content>> callClassesSlotDetail(int courseId, int slotId) {
        return i_2.wrap(services.callClassesSlotDetail(courseId, slotId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.material.Content>> callCourseSlotDetail(int courseId, int slotId) {
        return i_2.wrap(services.callCourseSlotDetail(courseId, slotId));
    }

    public i_2<Response<java.util.List<com.talsazo.hrd.data.model.response.success.material.Material>>> callLearningPathScheduleSection(int id) {
        return i_2.wrap(services.callLearningPathScheduleSection(id));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.material.Content>> callLearningPathScheduleSectionClassesSlotDetail(int path, int learningPathSlotId, int courseId, int slotId) {
        return i_2.wrap(services.callLearningPathScheduleSectionClassesSlotDetail(path, learningPathSlotId, courseId, slotId));
    }

    public i_2<Response<java.util.List<com.talsazo.hrd.data.model.response.success.material.Material>>> callLearningPathSection(int id) {
        return i_2.wrap(services.callLearningPathSection(id));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.material.Content>> callLearningPathSectionCourseSlotDetail(int learningPathId, int courseId, int sectionId, int slotId) {
        return i_2.wrap(services.callLearningPathSectionCourseSlotDetail(learningPathId, courseId, sectionId, slotId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.material.Content>> callOnboardSectionCourseSlotDetail(int learningPathId, int courseId, int sectionId, int slotId) {
        return i_2.wrap(services.callOnboardSectionCourseSlotDetail(learningPathId, courseId, sectionId, slotId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callArticleReview(int id) {
        return i_2.wrap(services.callArticleReview(id));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callAudioReview(int id) {
        return i_2.wrap(services.callAudioReview(id));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse>> callAudioUGC(int id) {
        return i_2.wrap(services.callAudioUGC(id));
    }

    public i_2<Response<Object>> callContentRequestCancel(int contentId) {
        return i_2.wrap(services.callContentRequestCancel(contentId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callContentRequestProgressStepAccount(int contentId, int stepId, int progressType) {
        return i_2.wrap(services.callContentRequestProgressStepAccount(contentId, stepId, progressType));
    }

    public i_2<Response<Object>> callContentRequestStepAction(String CSRF, int contentId, com.talsazo.hrd.data.model.request.PublicRequestStepRequestRequest request) {
        return i_2.wrap(services.callContentRequestStepAction(CSRF, contentId, request));
    }

    public i_2<Response<Object>> callCourseSlotStamp(int courseId, int slotId, java.util.Map<String, Object> queryMap) {
        return i_2.wrap(services.callCourseSlotStamp(courseId, slotId, query(queryMap)));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callDocumentReview(int id) {
        return i_2.wrap(services.callDocumentReview(id));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.criteria.Criteria>> callExamCriteria(int id, int page) {
        return i_2.wrap(services.callExamCriteria(id, page, PAGE_SIZE));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.exam.Exam>> callExamDetail(int id) {
        return i_2.wrap(services.callExamDetail(id));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.transaction.Transaction>> callExamEnroll(int id) {
        return i_2.wrap(services.callExamEnroll(id));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callExamList(int page, java.util.Map<String, Object> filter) {
        return i_2.wrap(services.callExamList(page, query(filter)));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callCourseList(int page, java.util.Map<String, Object> filter) {
        return i_2.wrap(services.callCourseList(page, query(filter)));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseSearch>> callSearchSuggestion(String keyword) {
        return i_2.wrap(services.callSearchSuggestion(keyword));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseSearch>> callPlaylistSearchSuggestion(int playlistId, String keyword) {
        return i_2.wrap(services.callPlaylistSearchSuggestion(playlistId, keyword));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callExternalVideoReview(int id) {
        return i_2.wrap(services.callExternalVideoReview(id));
    }

    public i_2<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.filter.Filter>>> callFilterInstructor() {
        return i_2.wrap(services.callFilterInstructor());
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.criteria.Criteria>> callLearningPathCriteriaDetail(int id, int page) {
        return i_2.wrap(services.callLearningPathCriteriaDetail(id, page, PAGE_SIZE));
    }

    public i_2<Response<Object>> callLearningPathScheduleSectionCourseSlotStamp(int pathId, int sectionId, int classId, int slotId, java.util.Map<String, Object> queryMap) {
        return i_2.wrap(services.callLearningPathScheduleSectionCourseSlotStamp(pathId, sectionId, classId, slotId, query(queryMap)));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.exam.Exam>> callLearningPathScheduleSectionExamDetail(int learningPathId, int clazzId, int moduleId, int id) {
        return i_2.wrap(services.callLearningPathScheduleSectionExamDetail(learningPathId, clazzId, moduleId, id));
    }

    public i_2<Response<Object>> callLearningPathSectionCourseSlotStamp(int pathId, int sectionId, int classId, int slotId, java.util.Map<String, Object> queryMap) {
        return i_2.wrap(services.callLearningPathSectionCourseSlotStamp(pathId, sectionId, classId, slotId, query(queryMap)));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.exam.Exam>> callLearningPathSectionExamDetail(int learningPathId, int clazzId, int moduleId, int id) {
        return i_2.wrap(services.callLearningPathSectionExamDetail(learningPathId, clazzId, moduleId, id));
    }

    public i_2<Response<Object>> callOnboardSectionCourseSlotStamp(int onboardId, int onboardSectionId, int courseId, int slotId, java.util.Map<String, Object> queryMap) {
        return i_2.wrap(services.callOnboardSectionCourseSlotStamp(onboardId, onboardSectionId, courseId, slotId, query(queryMap)));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callVideoReview(int id) {
        return i_2.wrap(services.callVideoReview(id));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse>> callVideoUGC(int id) {
        return i_2.wrap(services.callVideoUGC(id));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callAccountGamificationChallenge() {
        return i_2.wrap(services.callAccountGamificationChallenge());
    }

    public i_2<Response<java.util.ArrayList<Object>>> callAccountSession(String dateStart, String dateEnd) {
        return i_2.wrap(services.callAccountSession(dateStart, dateEnd));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseCheckList>> callActivityChecklistList(int activityId) {
        return i_2.wrap(services.callActivityChecklistList(activityId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.criteria.Criteria>> callActivityCriteria(int activityId, int page) {
        return i_2.wrap(services.callActivityCriteria(activityId, page, PAGE_SIZE));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.activity.Activity>> callActivityDetail(int activityId) {
        return i_2.wrap(services.callActivityDetail(activityId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callArticleReviewEditPost(String CSRF, int id, com.talsazo.hrd.data.model.request.ReviewMessageRequest request) {
        return i_2.wrap(services.callArticleReviewEditPost(CSRF, id, request));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callArticleReviewPost(String CSRF, int id, com.talsazo.hrd.data.model.request.ReviewMessageRequest request) {
        return i_2.wrap(services.callArticleReviewPost(CSRF, id, request));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>> callAudioDetail(int i_id) {
        return i_2.wrap(services.callAudioDetail(i_id));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callAudioReviewEditPost(String CSRF, int id, com.talsazo.hrd.data.model.request.ReviewMessageRequest request) {
        return i_2.wrap(services.callAudioReviewEditPost(CSRF, id, request));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callAudioReviewPost(String CSRF, int id, com.talsazo.hrd.data.model.request.ReviewMessageRequest request) {
        return i_2.wrap(services.callAudioReviewPost(CSRF, id, request));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.identification.IdentifyStatus>> callCheckPointValidateOTP(String CSRF, int checkPointIndex, com.talsazo.hrd.data.model.response.success.identification.SendValidateOTP postValidateOTP) {
        return i_2.wrap(services.callCheckPointValidateOTP(CSRF, checkPointIndex, postValidateOTP));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.criteria.Criteria>> callClassCriteria(int classId, int page) {
        return i_2.wrap(services.callClassCriteria(classId, page, PAGE_SIZE));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.exam.Exam>> callClassesExamDetail(int clazzId, int moduleId, int id) {
        return i_2.wrap(services.callClassesExamDetail(clazzId, moduleId, id));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.exam.Section>> callClassesExamSectionDetail(int classesId, int classesSectionId, int classesExamId, int h) {
        return i_2.wrap(services.callClassesExamSectionDetail(classesId, classesSectionId, classesExamId, h));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.obsaren.Obsaren>> callClassesObsaren(int courseId) {
        return i_2.wrap(services.callClassesObsaren(courseId));
    }

    public i_2<Response<java.util.ArrayList<Object>>> callClassesRelatedContent(int classId) {
        return i_2.wrap(services.callClassesRelatedContent(classId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.live.Live>> callClassesSessionLiveDetail(int classId, int sessionId, int liveId) {
        return i_2.wrap(services.callClassesSessionLiveDetail(classId, sessionId, liveId));
    }

    public i_2<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.live.Messenger>>> callClassesSessionMessengerChunk(int classId, int sessionId, int maxAllowServerCount) {
        return i_2.wrap(services.callClassesSessionMessengerChunk(classId, sessionId, maxAllowServerCount));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.survey.SurveyList>> callClassesSurveyList(int id) {
        return i_2.wrap(services.callClassesSurveyList(id));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.provider.ContentProvider>> callContentProviderDetail(int id) {
        return i_2.wrap(services.callContentProviderDetail(id));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callContentProviderInstructor(int idContentProvider, int contentTypeId) {
        return i_2.wrap(services.callContentProviderInstructor(idContentProvider, contentTypeId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callContentRelatedMaterial(int contentType, int selectedArticleId) {
        return i_2.wrap(services.callContentRelatedMaterial(contentType, selectedArticleId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callContentRequestInquiryList(int contentId, java.util.Map<String, Object> filterContent) {
        return i_2.wrap(services.callContentRequestInquiryList(contentId, query(filterContent)));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callContentRequestKMS(int kmsId, java.util.Map<String, Object> map) {
        return i_2.wrap(services.callContentRequestKMS(kmsId, query(map)));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.criteria.Criteria>> callCourseCriteria(int courseId, int page) {
        return i_2.wrap(services.callCourseCriteria(courseId, page, PAGE_SIZE));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.exam.Exam>> callCourseExamDetail(int clazzId, int courseId, int moduleId, int id) {
        return i_2.wrap(services.callCourseExamDetail(clazzId, courseId, moduleId, id));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.identification.ButtonOTPStatus>> callCourseIdentificationSendOTP(String CSRF, int courseID, int courseGroup, int cpIndex, com.talsazo.hrd.data.model.response.success.identification.SendMethodRequest request) {
        return i_2.wrap(services.callCourseIdentificationSendOTP(CSRF, courseID, courseGroup, cpIndex, request));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.identification.IdentifyStatus>> callCourseIdentifyStatus(int courseID, int courseGroup) {
        return i_2.wrap(services.callCourseIdentifyStatus(courseID, courseGroup));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.obsaren.Obsaren>> callCourseObsaren(int courseId) {
        return i_2.wrap(services.callCourseObsaren(courseId));
    }

    public i_2<Response<Object>> callCourseRelatedContent(int courseId) {
        return i_2.wrap(services.callCourseRelatedContent(courseId));
    }

    public i_2<Response<Object>> callCourseReviewPost(String CSRF, int courseId, com.talsazo.hrd.data.model.request.ReviewMessageRequest request) {
        return i_2.wrap(services.callCourseReviewPost(CSRF, courseId, request));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseCheckList>> callCourseSectionActivityChecklistList(int courseId, int sectionId, int parentId, int activityId) {
        return i_2.wrap(services.callCourseSectionActivityChecklistList(courseId, sectionId, parentId, activityId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.activity.Activity>> callCourseSectionActivityDetail(int courseId, int sectionId, int parentId, int activityId) {
        return i_2.wrap(services.callCourseSectionActivityDetail(courseId, sectionId, parentId, activityId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.exam.Section>> callCourseSectionExamSectionDetail(int learningPathId, int sectionId, int section_exam, int h, int resourceId) {
        return i_2.wrap(services.callCourseSectionExamSectionDetail(learningPathId, sectionId, section_exam, h, resourceId));
    }

    public i_2<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.material.Material>>> callCourseSectionList(int courseId) {
        return i_2.wrap(services.callCourseSectionList(courseId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.syncprogress.SyncProgress>> callCourseSyncProgress(int courseId) {
        return i_2.wrap(services.callCourseSyncProgress(courseId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse>> callCreateCardCardId(String CSRF, int cardId, com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.FlashResponseCardIdBody flashCardBody) {
        return i_2.wrap(services.callCreateCardCardId(CSRF, cardId, flashCardBody));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>> callDocumentDetail(int i_id) {
        return i_2.wrap(services.callDocumentDetail(i_id));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callDocumentReviewEditPost(String CSRF, int id, com.talsazo.hrd.data.model.request.ReviewMessageRequest request) {
        return i_2.wrap(services.callDocumentReviewEditPost(CSRF, id, request));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callDocumentReviewPost(String CSRF, int id, com.talsazo.hrd.data.model.request.ReviewMessageRequest request) {
        return i_2.wrap(services.callDocumentReviewPost(CSRF, id, request));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.exam.Section>> callExamSectionDetail(int e, int h) {
        return i_2.wrap(services.callExamSectionDetail(e, h));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>> callExternalVideoDetail(int i_id) {
        return i_2.wrap(services.callExternalVideoDetail(i_id));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callExternalVideoReviewEditPost(String CSRF, int id, com.talsazo.hrd.data.model.request.ReviewMessageRequest request) {
        return i_2.wrap(services.callExternalVideoReviewEditPost(CSRF, id, request));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callExternalVideoReviewPost(String CSRF, int id, com.talsazo.hrd.data.model.request.ReviewMessageRequest request) {
        return i_2.wrap(services.callExternalVideoReviewPost(CSRF, id, request));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callGamificationPoint() {
        return i_2.wrap(services.callGamificationPoint());
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.exam.Exam>> callLearningPathClassExam(int learnPathId, int clazzId, int moduleId, int onboardId, int id, String passcode) {
        return i_2.wrap(services.callLearningPathClassExam(learnPathId, clazzId, moduleId, onboardId, id, passcode));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.exam.Exam>> callLearningPathCourseSectionExam(int learnPathId, int clazzId, int moduleId, int onboardId, int unitId, int id, String passcode) {
        return i_2.wrap(services.callLearningPathCourseSectionExam(learnPathId, clazzId, moduleId, onboardId, unitId, id, passcode));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>> callLearningPathDocumentSlotStamp(int i_id, int lfm_id, int host, int lfx_id, int sessionDesktop, int sessionWap, int sessionApps, int fps, String device, int vIndex) {
        return i_2.wrap(services.callLearningPathDocumentSlotStamp(i_id, lfm_id, host, lfx_id, sessionDesktop, sessionWap, sessionApps, fps, device, vIndex));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.obsaren.Obsaren>> callLearningPathEcertification(int id) {
        return i_2.wrap(services.callLearningPathEcertification(id));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>> callLearningPathLMAudioSlotStamp(int i_id, int lfm_id, int host, int lfx_id, int sessionDesktop, int sessionWap, int sessionApps, int fps, String device) {
        return i_2.wrap(services.callLearningPathLMAudioSlotStamp(i_id, lfm_id, host, lfx_id, sessionDesktop, sessionWap, sessionApps, fps, device));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>> callLearningPathLMExternalVideoSlotStamp(int i_id, int lfm_id, int host, int lfx_id, int sessionDesktop, int sessionWap, int sessionApps, int fps, String device) {
        return i_2.wrap(services.callLearningPathLMExternalVideoSlotStamp(i_id, lfm_id, host, lfx_id, sessionDesktop, sessionWap, sessionApps, fps, device));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>> callLearningPathLMVideoSlotStamp(int i_id, int lfm_id, int host, int lfx_id, int sessionDesktop, int sessionWap, int sessionApps, int fps, String device) {
        return i_2.wrap(services.callLearningPathLMVideoSlotStamp(i_id, lfm_id, host, lfx_id, sessionDesktop, sessionWap, sessionApps, fps, device));
    }

    public i_2<Response<okhttp3.ResponseBody>> callLearningPathObsarenImage(int id, String imageName) {
        return i_2.wrap(services.callLearningPathObsarenImage(id, imageName));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseCheckList>> callLearningPathScheduleSectionActivityChecklistList(int learningPathId, int sectionId, int courseId, int activityId) {
        return i_2.wrap(services.callLearningPathScheduleSectionActivityChecklistList(learningPathId, sectionId, courseId, activityId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.activity.Activity>> callLearningPathScheduleSectionActivityDetail(int learningPathId, int sectionId, int courseId, int activityId) {
        return i_2.wrap(services.callLearningPathScheduleSectionActivityDetail(learningPathId, sectionId, courseId, activityId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>> callLearningPathScheduleSectionAudioDetail(int i_id, int ctct_code, int lfm_id) {
        return i_2.wrap(services.callLearningPathScheduleSectionAudioDetail(i_id, ctct_code, lfm_id));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.exam.Exam>> callLearningPathScheduleSectionClassesExamDetail(int learnPathId, int onboardId, int clazzId, int moduleId, int id) {
        return i_2.wrap(services.callLearningPathScheduleSectionClassesExamDetail(learnPathId, onboardId, clazzId, moduleId, id));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.exam.Section>> callLearningPathScheduleSectionClassesExamSectionDetail(int lp, int sq, int classesId, int classesSectionId, int classesExamId, int h) {
        return i_2.wrap(services.callLearningPathScheduleSectionClassesExamSectionDetail(lp, sq, classesId, classesSectionId, classesExamId, h));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.live.Live>> callLearningPathScheduleSectionClassesSessionLiveDetail(int learningPathId, int scheduleId, int sectionId, int classId, int sessionId) {
        return i_2.wrap(services.callLearningPathScheduleSectionClassesSessionLiveDetail(learningPathId, scheduleId, sectionId, classId, sessionId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.survey.SurveyList>> callLearningPathScheduleSectionClassesSurveyList(int slug, int sectionId, int id) {
        return i_2.wrap(services.callLearningPathScheduleSectionClassesSurveyList(slug, sectionId, id));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.exam.Section>> callLearningPathScheduleSectionCourseExamSectionDetail(int learningPathId, int sectionId, int section_exam, int h, int course, int questionId, int resourceId) {
        return i_2.wrap(services.callLearningPathScheduleSectionCourseExamSectionDetail(learningPathId, sectionId, section_exam, h, course, questionId, resourceId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseCheckList>> callLearningPathScheduleSectionCourseSectionActivityChecklistList(int learningPathId, int sectionId, int courseId, int courseSectionId, int unitId, int activityId) {
        return i_2.wrap(services.callLearningPathScheduleSectionCourseSectionActivityChecklistList(learningPathId, sectionId, courseId, courseSectionId, unitId, activityId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.activity.Activity>> callLearningPathScheduleSectionCourseSectionActivityDetail(int learningPathId, int sectionId, int courseId, int courseSectionId, int unitId, int activityId) {
        return i_2.wrap(services.callLearningPathScheduleSectionCourseSectionActivityDetail(learningPathId, sectionId, courseId, courseSectionId, unitId, activityId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.exam.Exam>> callLearningPathScheduleSectionCourseSectionExamDetail(int learningPathId, int clazzId, int moduleId, int courseId, int unitId, int id) {
        return i_2.wrap(services.callLearningPathScheduleSectionCourseSectionExamDetail(learningPathId, clazzId, moduleId, courseId, unitId, id));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.syncprogress.SyncProgress>> callLearningPathScheduleSectionCourseSyncProgress(int learningPathId, int sectionId, int courseId) {
        return i_2.wrap(services.callLearningPathScheduleSectionCourseSyncProgress(learningPathId, sectionId, courseId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>> callLearningPathScheduleSectionDocumentDetail(int i_id, int ctct_code, int lfm_id) {
        return i_2.wrap(services.callLearningPathScheduleSectionDocumentDetail(i_id, ctct_code, lfm_id));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.classes.Classes>> callLearningPathScheduleSectionEventDetail(int eventProgramId, int sectionId, int eventId) {
        return i_2.wrap(services.callLearningPathScheduleSectionEventDetail(eventProgramId, sectionId, eventId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.classes.Classes>> callLearningPathScheduleSectionEventProgramEventDetail(int eventProgramId, int sectionId, int classId, int hasEventProgram) {
        return i_2.wrap(services.callLearningPathScheduleSectionEventProgramEventDetail(eventProgramId, sectionId, classId, hasEventProgram));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.exam.Section>> callLearningPathScheduleSectionExamSectionDetail(int learningPathId, int sectionId, int section_exam, int h, int resourceId) {
        return i_2.wrap(services.callLearningPathScheduleSectionExamSectionDetail(learningPathId, sectionId, section_exam, h, resourceId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>> callLearningPathScheduleSectionExternalVideoDetail(int i_id, int ctct_code, int lfm_id) {
        return i_2.wrap(services.callLearningPathScheduleSectionExternalVideoDetail(i_id, ctct_code, lfm_id));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>> callLearningPathScheduleSectionVideoDetail(int i_id, int ctct_code, int lfm_id) {
        return i_2.wrap(services.callLearningPathScheduleSectionVideoDetail(i_id, ctct_code, lfm_id));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseCheckList>> callLearningPathSectionActivityChecklistList(int learningPathId, int sectionId, int courseId, int activityId) {
        return i_2.wrap(services.callLearningPathSectionActivityChecklistList(learningPathId, sectionId, courseId, activityId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.activity.Activity>> callLearningPathSectionActivityDetail(int learningPathId, int sectionId, int courseId, int activityId) {
        return i_2.wrap(services.callLearningPathSectionActivityDetail(learningPathId, sectionId, courseId, activityId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>> callLearningPathSectionAudioDetail(int i_id, int ctct_code, int lfm_id) {
        return i_2.wrap(services.callLearningPathSectionAudioDetail(i_id, ctct_code, lfm_id));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.exam.Section>> callLearningPathSectionCourseExamSectionDetail(int learningPathId, int sectionId, int section_exam, int h, int course, int questionId, int resourceId) {
        return i_2.wrap(services.callLearningPathSectionCourseExamSectionDetail(learningPathId, sectionId, section_exam, h, course, questionId, resourceId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.obsaren.Obsaren>> callLearningPathSectionCourseObsaren(int sectionId, int subSectionId, int courseId) {
        return i_2.wrap(services.callLearningPathSectionCourseObsaren(sectionId, subSectionId, courseId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseCheckList>> callLearningPathSectionCourseSectionActivityChecklistList(int learningPathId, int sectionId, int courseId, int courseSectionId, int unitId, int activityId) {
        return i_2.wrap(services.callLearningPathSectionCourseSectionActivityChecklistList(learningPathId, sectionId, courseId, courseSectionId, unitId, activityId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.activity.Activity>> callLearningPathSectionCourseSectionActivityDetail(int learningPathId, int sectionId, int courseId, int courseSectionId, int unitId, int activityId) {
        return i_2.wrap(services.callLearningPathSectionCourseSectionActivityDetail(learningPathId, sectionId, courseId, courseSectionId, unitId, activityId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.exam.Exam>> callLearningPathSectionCourseSectionExamDetail(int learningPathId, int clazzId, int moduleId, int courseId, int unitId, int id) {
        return i_2.wrap(services.callLearningPathSectionCourseSectionExamDetail(learningPathId, clazzId, moduleId, courseId, unitId, id));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.syncprogress.SyncProgress>> callLearningPathSectionCourseSyncProgress(int learningPathId, int sectionId, int courseId) {
        return i_2.wrap(services.callLearningPathSectionCourseSyncProgress(learningPathId, sectionId, courseId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>> callLearningPathSectionDocumentDetail(int i_id, int ctct_code, int lfm_id) {
        return i_2.wrap(services.callLearningPathSectionDocumentDetail(i_id, ctct_code, lfm_id));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.classes.Classes>> callLearningPathSectionEventDetail(int eventProgramId, int sectionId, int eventId) {
        return i_2.wrap(services.callLearningPathSectionEventDetail(eventProgramId, sectionId, eventId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.classes.Classes>> callLearningPathSectionEventProgramEventDetail(int eventProgramId, int sectionId, int classId, int hasEventProgram) {
        return i_2.wrap(services.callLearningPathSectionEventProgramEventDetail(eventProgramId, sectionId, classId, hasEventProgram));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.exam.Section>> callLearningPathSectionExamSectionDetail(int learningPathId, int sectionId, int section_exam, int h, int resourceId) {
        return i_2.wrap(services.callLearningPathSectionExamSectionDetail(learningPathId, sectionId, section_exam, h, resourceId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>> callLearningPathSectionExternalVideoDetail(int i_id, int ctct_code, int lfm_id) {
        return i_2.wrap(services.callLearningPathSectionExternalVideoDetail(i_id, ctct_code, lfm_id));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>> callLearningPathSectionVideoDetail(int i_id, int ctct_code, int lfm_id) {
        return i_2.wrap(services.callLearningPathSectionVideoDetail(i_id, ctct_code, lfm_id));
    }

    public i_2<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.messenger.Message>>> callMessengerMessage(int id, Integer from_id, Integer to_id) {
        return i_2.wrap(services.callMessengerMessage(id, from_id, to_id));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callObviLinList(int sortBy, java.util.Map<String, Object> options) {
        return i_2.wrap(services.callObviLinList(sortBy, query(options)));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.obsaren.Obsaren>> callOnboardEcertification(int onboardPlanId) {
        return i_2.wrap(services.callOnboardEcertification(onboardPlanId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseCheckList>> callOnboardSectionActivityChecklistList(int onboardId, int sectionId, int unitId, int activityId) {
        return i_2.wrap(services.callOnboardSectionActivityChecklistList(onboardId, sectionId, unitId, activityId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.activity.Activity>> callOnboardSectionActivityDetail(int onboardId, int sectionId, int unitId, int activityId) {
        return i_2.wrap(services.callOnboardSectionActivityDetail(onboardId, sectionId, unitId, activityId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.obsaren.Obsaren>> callOnboardSectionCourseObsaren(int sectionId, int subSectionId, int courseId) {
        return i_2.wrap(services.callOnboardSectionCourseObsaren(sectionId, subSectionId, courseId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.exam.Exam>> callOnboardSectionCourseSectionExamDetail(int onboardId, int clazzId, int onboardModuleId, int courseId, int unitId, int id) {
        return i_2.wrap(services.callOnboardSectionCourseSectionExamDetail(onboardId, clazzId, onboardModuleId, courseId, unitId, id));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.exam.Section>> callOnboardSectionCourseSectionExamSectionDetail(int onboardId, int sectionId, int section_exam, int h, int course, int course2, int resourceId) {
        return i_2.wrap(services.callOnboardSectionCourseSectionExamSectionDetail(onboardId, sectionId, section_exam, h, course, course2, resourceId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.syncprogress.SyncProgress>> callOnboardSectionCourseSyncProgress(int onboardId, int sectionId, int courseId) {
        return i_2.wrap(services.callOnboardSectionCourseSyncProgress(onboardId, sectionId, courseId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.exam.Exam>> callOnboardSectionExamDetail(int onboardId, int clazzId, int onboardModuleId, int id) {
        return i_2.wrap(services.callOnboardSectionExamDetail(onboardId, clazzId, onboardModuleId, id));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.exam.Section>> callOnboardSectionExamSectionDetail(int onboardId, int sectionId, int section_exam, int h, int resourceId) {
        return i_2.wrap(services.callOnboardSectionExamSectionDetail(onboardId, sectionId, section_exam, h, resourceId));
    }

    public i_2<Response<Object>> callPasscode(int id, String passcode) {
        return i_2.wrap(services.callPasscode(id, passcode));
    }

    public i_2<Response<Object>> callPasscodeClasses(int clazzId, int moduleId, int id, String passcode) {
        return i_2.wrap(services.callPasscodeClasses(clazzId, moduleId, id, passcode));
    }

    public i_2<Response<Object>> callPasscodeCourseSectionSlot(int clazzId, int moduleId, int courseId, int id, String passcode) {
        return i_2.wrap(services.callPasscodeCourseSectionSlot(clazzId, moduleId, courseId, id, passcode));
    }

    public i_2<Response<Object>> callPasscodeLearningPathExam(int learnPathId, int clazzId, int moduleId, int examId, String passcode) {
        return i_2.wrap(services.callPasscodeLearningPathExam(learnPathId, clazzId, moduleId, examId, passcode));
    }

    public i_2<Response<Object>> callPasscodeLearningPathOnboardExam(int learnPathId, int clazzId, int onboardId, int moduleId, int unitId, int examId, String passcode) {
        return i_2.wrap(services.callPasscodeLearningPathOnboardExam(learnPathId, clazzId, onboardId, moduleId, unitId, examId, passcode));
    }

    public i_2<Response<Object>> callPasscodeOnboardExam(int onboardId, int clazzId, int onboardModuleId, int examId, String passcode) {
        return i_2.wrap(services.callPasscodeOnboardExam(onboardId, clazzId, onboardModuleId, examId, passcode));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callPlaylistRequestList(int playlistId, int page, int type, Integer status) {
        return i_2.wrap(services.callPlaylistRequestList(playlistId, page, type, status, PAGE_SIZE));
    }

    public i_2<Response<okhttp3.ResponseBody>> callSolvoFenDownloadUploadDetail(int knowId, int uploadId) {
        return i_2.wrap(services.callSolvoFenDownloadUploadDetail(knowId, uploadId));
    }

    public i_2<Response<java.util.List<com.talsazo.hrd.data.model.response.base.BaseContentType>>> callTransactionContentTypeList() {
        return i_2.wrap(services.callTransactionContentTypeList());
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>> callVideoDetail(int i_id) {
        return i_2.wrap(services.callVideoDetail(i_id));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callVideoReviewEditPost(String CSRF, int id, com.talsazo.hrd.data.model.request.ReviewMessageRequest request) {
        return i_2.wrap(services.callVideoReviewEditPost(CSRF, id, request));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callVideoReviewPost(String CSRF, int id, com.talsazo.hrd.data.model.request.ReviewMessageRequest request) {
        return i_2.wrap(services.callVideoReviewPost(CSRF, id, request));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.mylibrary.ContentDuration>> callAccountContentDuration() {
        return i_2.wrap(services.callAccountContentDuration());
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callAccountContentProvider(int page, Integer contentType) {
        return i_2.wrap(services.callAccountContentProvider(page, contentType, PAGE_SIZE));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callAccountContentProvider(int page, Integer contentType, String keyword) {
        return i_2.wrap(services.callAccountContentProvider(page, contentType, PAGE_SIZE, keyword));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callAccountContinueLearning() {
        return i_2.wrap(services.callAccountContinueLearning());
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callAccountProgress() {
        return i_2.wrap(services.callAccountProgress());
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callAccountTransaction() {
        return i_2.wrap(services.callAccountTransaction());
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callAccountTransactionContent(int page, int contentTypeId, String progressType, java.util.Map<String, Object> filter) {
        return i_2.wrap(services.callAccountTransactionContent(page, PAGE_SIZE, contentTypeId, progressType, query(filter)));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callAccountSuggestedContent(int page, int contentTypeId) {
        return i_2.wrap(services.callAccountSuggestedContent(page, PAGE_SIZE, contentTypeId));
    }

    public i_2<Response<Object>> callActivityCancelContent(String CSRF, int contentRequestId, com.talsazo.hrd.data.model.request.CancelContentRequest cancelContentRequest) {
        return i_2.wrap(services.callActivityCancelContent(CSRF, contentRequestId, cancelContentRequest));
    }

    public i_2<Response<okhttp3.ResponseBody>> callActivityChecklistDownloadUploadDetail(int idCourse, int idSection, int idActivity) {
        return i_2.wrap(services.callActivityChecklistDownloadUploadDetail(idCourse, idSection, idActivity));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseQrCode>> callActivityChecklistQrcode(int activityId, int checklistId) {
        return i_2.wrap(services.callActivityChecklistQrcode(activityId, checklistId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseAttachment>> callActivityChecklistUpload(String CSRF, java.util.Map<String, Object> place, okhttp3.MultipartBody.Part file, java.util.Map<String, okhttp3.RequestBody> metaData) {
        return i_2.wrap(services.callActivityChecklistUpload(CSRF, query(place), file, metaData));
    }

    public i_2<Response<Object>> callActivityChecklistFileRemove(String CSRF, java.util.Map<String, Object> place, int position) {
        return i_2.wrap(services.callActivityChecklistFileRemove(CSRF, query(place), position));
    }

    public i_2<Response<Object>> callActivityChecklistFileClear(String CSRF, java.util.Map<String, Object> place) {
        return i_2.wrap(services.callActivityChecklistFileClear(CSRF, query(place)));
    }

    public i_2<Response<Object>> callActivityChecklistSubmit(String CSRF, java.util.Map<String, Object> place, String note) {
        return i_2.wrap(services.callActivityChecklistSubmit(CSRF, query(place), note));
    }

    public i_2<Response<java.util.List<com.talsazo.hrd.data.model.response.success.instructor.Instructor>>> callActivityChecklistInspectorList(java.util.Map<String, Object> place) {
        return i_2.wrap(services.callActivityChecklistInspectorList(query(place)));
    }

    public i_2<Response<Object>> callActivityEnroll(int activityId) {
        return i_2.wrap(services.callActivityEnroll(activityId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callActivityList(int type, java.util.Map<String, Object> filter) {
        return i_2.wrap(services.callActivityList(type, query(filter)));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistContentSetting>> callAddSingleContentToMultiplePlaylist(String CSRF, com.talsazo.hrd.data.model.response.success.learningplaylist.AddContentToPlaylistRequest request) {
        return i_2.wrap(services.callAddSingleContentToMultiplePlaylist(CSRF, request));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistContentSetting>> callAddSingleContentToSinglePlaylist(String CSRF, int playlistId, com.talsazo.hrd.data.model.response.success.learningplaylist.AddContentToPlaylistRequest requestBody) {
        return i_2.wrap(services.callAddSingleContentToSinglePlaylist(CSRF, playlistId, requestBody));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>> callArticleDetail(int articleId) {
        return i_2.wrap(services.callArticleDetail(articleId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.transaction.Transaction>> callArticleEnroll(int articleId) {
        return i_2.wrap(services.callArticleEnroll(articleId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.criteria.Criteria>> callArticleGamificationPoint(int articleId) {
        return i_2.wrap(services.callArticleGamificationPoint(articleId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>> callArticleSlotStamp(int pathId, int courseId, int articleId, int sectionId, int slotId, int statusId, String device) {
        return i_2.wrap(services.callArticleSlotStamp(pathId, courseId, articleId, sectionId, slotId, statusId, device));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.transaction.Transaction>> callAudioEnroll(int i_id) {
        return i_2.wrap(services.callAudioEnroll(i_id));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.criteria.Criteria>> callAudioGamificationPoint(int i_id) {
        return i_2.wrap(services.callAudioGamificationPoint(i_id));
    }

    public i_2<Response<Object>> callAudioResumable(String CSRF, int id, okhttp3.MultipartBody.Part json, java.util.Map<String, okhttp3.RequestBody> map) {
        return i_2.wrap(services.callAudioResumable(CSRF, id, json, map));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>> callAudioSlotStamp(int ctct_id, int mId, int slot, int duration, int v_index, int mode, String device) {
        return i_2.wrap(services.callAudioSlotStamp(ctct_id, mId, slot, duration, v_index, mode, device));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.account.Avatar>> callAvatar() {
        return i_2.wrap(services.callAvatar());
    }

    public i_2<Response<java.util.List<com.talsazo.hrd.data.model.response.success.calendar.CalendarEvent>>> callCalendarAllDay(int year, int month, int day) {
        return i_2.wrap(services.callCalendarAllDay(year, month, day));
    }

    public i_2<Response<java.util.List<com.talsazo.hrd.data.model.response.success.calendar.CalendarMonth>>> callCalendarAllMonth(int year, int month) {
        return i_2.wrap(services.callCalendarAllMonth(year, month));
    }

    public i_2<Response<java.util.List<com.talsazo.hrd.data.model.response.success.calendar.CalendarEvent>>> callCalendarMyDay(int year, int month, int day) {
        return i_2.wrap(services.callCalendarMyDay(year, month, day));
    }

    public i_2<Response<java.util.List<com.talsazo.hrd.data.model.response.success.calendar.CalendarMonth>>> callCalendarMyMonth(int year, int month) {
        return i_2.wrap(services.callCalendarMyMonth(year, month));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callCancelContentReasonList() {
        return i_2.wrap(services.callCancelContentReasonList());
    }

    public i_2<Response<Object>> callCancelMultipleContent(String CSRF, com.talsazo.hrd.data.model.response.success.schduleconflict.CancelMultipleContentRequest cancelMultipleRequest) {
        return i_2.wrap(services.callCancelMultipleContent(CSRF, cancelMultipleRequest));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.FlashCardList>> callCardDuplicate(String CSRF, int cardId, com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.DuplicateResponse request) {
        return i_2.wrap(services.callCardDuplicate(CSRF, cardId, request));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.FlashCardList>> callCardDelete(String CSRF, int cardId, com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.DuplicateResponse request) {
        return i_2.wrap(services.callCardDelete(CSRF, cardId, request));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.FlashCardList>> callCardList(String CSRF, int cardId) {
        return i_2.wrap(services.callCardList(CSRF, cardId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.category.Category>> callCategoryDetail(int categoryId) {
        return i_2.wrap(services.callCategoryDetail(categoryId));
    }

    public i_2<Response<Object>> callChangePlaylistPublicType(String CSRF, int id, com.talsazo.hrd.data.model.response.success.learningplaylist.PostPlaylistType postPlaylistType) {
        return i_2.wrap(services.callChangePlaylistPublicType(CSRF, id, postPlaylistType));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.classes.CheckIn>> callCheckInConference(int classId, int sessionId) {
        return i_2.wrap(services.callCheckInConference(classId, sessionId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.classes.CheckIn>> callCheckOutConference(int classId, int sessionId) {
        return i_2.wrap(services.callCheckOutConference(classId, sessionId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>> callClassArticleDetail(int pathId, int classId, int articleId) {
        return i_2.wrap(services.callClassArticleDetail(pathId, classId, articleId));
    }

    public i_2<Response<Object>> callClassesExamCheck(int cq, int classes_section, int classe) {
        return i_2.wrap(services.callClassesExamCheck(cq, classes_section, classe));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.exam.ExamSlot>> callClassesExamDetailSlotDetail(int classesId, int classesSectionId, int classesExamId, int h) {
        return i_2.wrap(services.callClassesExamDetailSlotDetail(classesId, classesSectionId, classesExamId, h));
    }

    public i_2<Response<Object>> callClassesExamFinish(int classesId, int classesSectionId, int classesExamId) {
        return i_2.wrap(services.callClassesExamFinish(classesId, classesSectionId, classesExamId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.exam.Section>> callClassesExamSectionAnswerDetail(int classesId, int classesSectionId, int classesExamId, int h, int resourceId) {
        return i_2.wrap(services.callClassesExamSectionAnswerDetail(classesId, classesSectionId, classesExamId, h, resourceId));
    }

    public i_2<Response<Object>> callClassesExamSectionSubmit(String CSRF, int classesId, int classesSectionId, int classesExamId, int h, com.talsazo.hrd.data.model.request.ExamSubmitRequest examSubmit) {
        return i_2.wrap(services.callClassesExamSectionSubmit(CSRF, classesId, classesSectionId, classesExamId, h, examSubmit));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.exam.ExamStart>> callClassesExamStart(int classesId, int classesSectionId, int classesExamId) {
        return i_2.wrap(services.callClassesExamStart(classesId, classesSectionId, classesExamId));
    }

    public i_2<Response<Object>> callClassesExamStatus(int classesId, int classesSectionId, int classesExamId) {
        return i_2.wrap(services.callClassesExamStatus(classesId, classesSectionId, classesExamId));
    }

    public i_2<Response<okhttp3.ResponseBody>> callClassesObsarenImage(int courseId, String imageName) {
        return i_2.wrap(services.callClassesObsarenImage(courseId, imageName));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.classes.Classes>> callClassesProgramDetail(int programId) {
        return i_2.wrap(services.callClassesProgramDetail(programId));
    }

    public i_2<Response<Object>> callClassesReserve(String CSRF, int materialId, com.talsazo.hrd.data.model.request.EnrollSessionRequest request) {
        return i_2.wrap(services.callClassesReserve(CSRF, materialId, request));
    }

    public i_2<Response<Object>> callClassesReserveList(int materialId) {
        // The presenter takes the untyped reply and casts its body to the model the service declares.
        return (i_2) i_2.wrap(services.callClassesReserveList(materialId));
    }

    public i_2<Response<Object>> callClassesSLPScheduleConflictValidation(int learningPathId, int learningPathProficiencyLevelId, int materialId, java.util.Map<String, Object> param) {
        // The presenter takes the untyped reply and casts its body to the model the service declares.
        return (i_2) i_2.wrap(services.callClassesSLPScheduleConflictValidation(learningPathId, learningPathProficiencyLevelId, materialId, query(param)));
    }

    public i_2<Response<Object>> callClassesSLPScheduleConflictValidationLog(String CSRF, int previousClassID, int previousScheduleID, int id, com.talsazo.hrd.data.model.response.success.schduleconflict.ContentConflictLogRequest contentConflictLogRequest) {
        return i_2.wrap(services.callClassesSLPScheduleConflictValidationLog(CSRF, previousClassID, previousScheduleID, id, contentConflictLogRequest));
    }

    public i_2<Response<Object>> callClassesScheduleConflictValidation(int materialId) {
        // The presenter takes the untyped reply and casts its body to the model the service declares.
        return (i_2) i_2.wrap(services.callClassesScheduleConflictValidation(materialId));
    }

    public i_2<Response<Object>> callClassesScheduleConflictValidationLog(String CSRF, int id, com.talsazo.hrd.data.model.response.success.schduleconflict.ContentConflictLogRequest contentConflictLogRequest) {
        return i_2.wrap(services.callClassesScheduleConflictValidationLog(CSRF, id, contentConflictLogRequest));
    }

    public i_2<Response<Object>> callClassesSessionJoinLive(String CSRF, int liveId, int accountId, int enrollmentId) {
        return i_2.wrap(services.callClassesSessionJoinLive(CSRF, liveId, accountId, enrollmentId));
    }

    public i_2<Response<Object>> callClassesSessionLiveReaction(String CSRF, int classId, int sessionId, String reaction) {
        return i_2.wrap(services.callClassesSessionLiveReaction(CSRF, classId, sessionId, reaction));
    }

    public i_2<Response<Object>> callClassesSessionLiveSlotStamp(int liveId, int accountId, int enrollmentId, int status, int position, int duration, int cardId, int blockId, String device) {
        return i_2.wrap(services.callClassesSessionLiveSlotStamp(liveId, accountId, enrollmentId, status, position, duration, cardId, blockId, device));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callClassesSessionMessengerByID(int classId, int sessionId, int sessionMessengerId) {
        return i_2.wrap(services.callClassesSessionMessengerByID(classId, sessionId, sessionMessengerId));
    }

    public i_2<Response<Object>> callClassesSessionMessengerDelete(String CSRF, int classId, int sessionId, int sessionMessengerId) {
        return i_2.wrap(services.callClassesSessionMessengerDelete(CSRF, classId, sessionId, sessionMessengerId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseQrCode>> callClassesSessionQrcode(int classId, int sessionId) {
        return i_2.wrap(services.callClassesSessionQrcode(classId, sessionId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>> callClassesSlotDetail2(int classId, int slotId) {
        return i_2.wrap(services.callClassesSlotDetail2(classId, slotId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.material.SlotList>> callClassesSlotList(int classId) {
        return i_2.wrap(services.callClassesSlotList(classId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>> callClassesSlotSurveyDetail(int courseId, int classesId, int slotId) {
        return i_2.wrap(services.callClassesSlotSurveyDetail(courseId, classesId, slotId));
    }

    public i_2<Response<java.util.List<com.talsazo.hrd.data.model.response.success.survey.SurveySection>>> callClassesSlotSurveySection(int courseId, int learningPathCode, int semesterId) {
        return i_2.wrap(services.callClassesSlotSurveySection(courseId, learningPathCode, semesterId));
    }

    public i_2<Response<Object>> callClassesSlotSurveyStatus(int courseId, int id, int semesterId) {
        return i_2.wrap(services.callClassesSlotSurveyStatus(courseId, id, semesterId));
    }

    public i_2<Response<Object>> callClassesSlotSurveySubmit(String CSRF, int slotId, int superModuleCode, int semesterId, java.util.Map<String, Object> superModuleMap) {
        return i_2.wrap(services.callClassesSlotSurveySubmit(CSRF, slotId, superModuleCode, semesterId, superModuleMap));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callCompetency() {
        return i_2.wrap(services.callCompetency());
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.provider.ContentProviderAbout>> callContentProgramAbout(int contentProviderId) {
        return i_2.wrap(services.callContentProgramAbout(contentProviderId));
    }

    public i_2<Response<java.util.List<com.talsazo.hrd.data.model.response.base.BaseContentType>>> callContentProgramContentTypeList(int programId) {
        return i_2.wrap(services.callContentProgramContentTypeList(programId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.drabevex.DrabeVex>> callContentProgramDetail(int programId) {
        return i_2.wrap(services.callContentProgramDetail(programId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callContentProgramList(int page, int pageSize, java.util.Map<String, Object> filter) {
        return i_2.wrap(services.callContentProgramList(page, pageSize, query(filter)));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.provider.ContentProviderAbout>> callContentProviderAbout(int contentProviderId) {
        return i_2.wrap(services.callContentProviderAbout(contentProviderId));
    }

    public i_2<Response<java.util.List<com.talsazo.hrd.data.model.response.base.BaseContentType>>> callContentProviderContentTypeList(int id) {
        return i_2.wrap(services.callContentProviderContentTypeList(id));
    }

    public i_2<Response<java.util.List<com.talsazo.hrd.data.model.response.success.highlight.Highlight>>> callContentProviderHighlight(int idContentProvider) {
        return i_2.wrap(services.callContentProviderHighlight(idContentProvider));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callContentProviderList(int page, int pageSize, java.util.Map<String, Object> filter) {
        return i_2.wrap(services.callContentProviderList(page, pageSize, query(filter)));
    }

    public i_2<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.base.BaseContentType>>> callContentRequestContentTypeList() {
        return i_2.wrap(services.callContentRequestContentTypeList());
    }

    public i_2<Response<okhttp3.ResponseBody>> callContentRequestReport(int contentId) {
        return i_2.wrap(services.callContentRequestReport(contentId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.form.FormList>> callContentRequestRequestFormSectionInformation(int formId, int sectionId, int contentId) {
        return i_2.wrap(services.callContentRequestRequestFormSectionInformation(formId, sectionId, contentId));
    }

    public i_2<Response<Object>> callContentRequestRequestFormSectionSubmit(String CSRF, int formId, int sectionId, int contentId, java.util.Map<String, Object> requestFormAnswer) {
        return i_2.wrap(services.callContentRequestRequestFormSectionSubmit(CSRF, formId, sectionId, contentId, requestFormAnswer));
    }

    /** Typed as its callers read the body; handed on as the Object response they take. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public i_2<Response<Object>> callContentRequestRequestList(int contentRequestId) {
        return (i_2) i_2.wrap(services.callContentRequestRequestList(contentRequestId));
    }

    public i_2<Response<Object>> callCourseCancelContent(String CSRF, int courseId, com.talsazo.hrd.data.model.request.CancelContentRequest cancelContentRequest) {
        return i_2.wrap(services.callCourseCancelContent(CSRF, courseId, cancelContentRequest));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.transaction.Transaction>> callCourseEnroll(int id) {
        return i_2.wrap(services.callCourseEnroll(id));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.messenger.Messenger>> callCourseMessenger(int courseId) {
        return i_2.wrap(services.callCourseMessenger(courseId));
    }

    public i_2<Response<okhttp3.ResponseBody>> callCourseObsarenImage(int courseId, String imageName) {
        return i_2.wrap(services.callCourseObsarenImage(courseId, imageName));
    }

    public i_2<Response<okhttp3.ResponseBody>> callCourseSectionActivityChecklistDownloadUploadDetail(int idCourse, int idSection, int idActivity, int idCourseSection, int idCourseSectionActivity, int idCourseSectionCourse) {
        return i_2.wrap(services.callCourseSectionActivityChecklistDownloadUploadDetail(idCourse, idSection, idActivity, idCourseSection, idCourseSectionActivity, idCourseSectionCourse));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseQrCode>> callCourseSectionActivityChecklistQrCode(int sectionId, int activityId, int userId, int activityContentId, int checklistId) {
        return i_2.wrap(services.callCourseSectionActivityChecklistQrCode(sectionId, activityId, userId, activityContentId, checklistId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>> callCourseSectionArticleDetail(int pathId, int sectionId, int articleId) {
        return i_2.wrap(services.callCourseSectionArticleDetail(pathId, sectionId, articleId));
    }

    public i_2<Response<Object>> callCourseSectionExamCheck(int learningPathId, int sectionId, int section_exam, int h) {
        return i_2.wrap(services.callCourseSectionExamCheck(learningPathId, sectionId, section_exam, h));
    }

    public i_2<Response<Object>> callCourseSectionExamFinish(int learningPathId, int sectionId, int section_exam, int h) {
        return i_2.wrap(services.callCourseSectionExamFinish(learningPathId, sectionId, section_exam, h));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.exam.Section>> callCourseSectionExamSectionAnswerDetail(int learningPathId, int sectionId, int section_exam, int h, int course, int resourceId) {
        return i_2.wrap(services.callCourseSectionExamSectionAnswerDetail(learningPathId, sectionId, section_exam, h, course, resourceId));
    }

    public i_2<Response<Object>> callCourseSectionExamSectionSubmit(String CSRF, int learningPathId, int sectionId, int section_exam, int h, int questionId, com.talsazo.hrd.data.model.request.ExamSubmitRequest examSubmit) {
        return i_2.wrap(services.callCourseSectionExamSectionSubmit(CSRF, learningPathId, sectionId, section_exam, h, questionId, examSubmit));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.exam.ExamSlot>> callCourseSectionExamSlotDetail(int learningPathId, int sectionId, int section_exam, int h, int course) {
        return i_2.wrap(services.callCourseSectionExamSlotDetail(learningPathId, sectionId, section_exam, h, course));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.exam.ExamStart>> callCourseSectionExamStart(int learningPathId, int sectionId, int section_exam, int h) {
        return i_2.wrap(services.callCourseSectionExamStart(learningPathId, sectionId, section_exam, h));
    }

    public i_2<Response<Object>> callCourseSectionExamStatus(int learningPathId, int sectionId, int section_exam, int h) {
        return i_2.wrap(services.callCourseSectionExamStatus(learningPathId, sectionId, section_exam, h));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>> callCourseSectionSurveyDetail(int courseId, int classesId, int sectionId, int surveyId) {
        return i_2.wrap(services.callCourseSectionSurveyDetail(courseId, classesId, sectionId, surveyId));
    }

    public i_2<Response<java.util.List<com.talsazo.hrd.data.model.response.success.survey.SurveySection>>> callCourseSectionSurveyDetailSection(int coursePathCode, int semesterId, int courseId, int feedbackId) {
        return i_2.wrap(services.callCourseSectionSurveyDetailSection(coursePathCode, semesterId, courseId, feedbackId));
    }

    public i_2<Response<Object>> callCourseSectionSurveyDetailStatus(int coursePathCode, int semesterId, int feedbackId, int sectionId) {
        return i_2.wrap(services.callCourseSectionSurveyDetailStatus(coursePathCode, semesterId, feedbackId, sectionId));
    }

    public i_2<Response<Object>> callCourseSectionSurveyDetailSubmit(String CSRF, int coursePathCode, int semesterId, int courseId, int feedbackId, java.util.Map<String, Object> surveyMap) {
        return i_2.wrap(services.callCourseSectionSurveyDetailSubmit(CSRF, coursePathCode, semesterId, courseId, feedbackId, surveyMap));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>> callCourseSlotDetail2(int courseId, int slotId) {
        return i_2.wrap(services.callCourseSlotDetail2(courseId, slotId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.material.SlotLite>> callCourseSlotDetailIdentify(int slotId, int sectionId) {
        return i_2.wrap(services.callCourseSlotDetailIdentify(slotId, sectionId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>> callCourseSurveyDetail(int courseId, int classesId, int surveyId) {
        return i_2.wrap(services.callCourseSurveyDetail(courseId, classesId, surveyId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.survey.SurveyList>> callCourseSurveyList(int courseId) {
        return i_2.wrap(services.callCourseSurveyList(courseId));
    }

    public i_2<Response<java.util.List<com.talsazo.hrd.data.model.response.success.survey.SurveySection>>> callCourseSurveySection(int courseId, int coursePathCode, int surveyId) {
        return i_2.wrap(services.callCourseSurveySection(courseId, coursePathCode, surveyId));
    }

    public i_2<Response<Object>> callCourseSurveyStatus(int courseId, int coursePathCode, int surveyId) {
        return i_2.wrap(services.callCourseSurveyStatus(courseId, coursePathCode, surveyId));
    }

    public i_2<Response<Object>> callCourseSurveySubmit(String CSRF, int courseId, int coursePathCode, int surveyId, java.util.Map<String, Object> surveyMap) {
        return i_2.wrap(services.callCourseSurveySubmit(CSRF, courseId, coursePathCode, surveyId, surveyMap));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse>> callCreateAudioCardId(String CSRF, com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.FlashResponseBody flashCardBody) {
        return i_2.wrap(services.callCreateAudioCardId(CSRF, flashCardBody));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse>> callCreateCardId(String CSRF, com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.FlashResponseBody flashCardBody) {
        return i_2.wrap(services.callCreateCardId(CSRF, flashCardBody));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist>> callCreateLearningPlaylist(String CSRF, com.talsazo.hrd.data.model.response.success.learningplaylist.CreatePlaylistRequest createPlaylistRequest) {
        return i_2.wrap(services.callCreateLearningPlaylist(CSRF, createPlaylistRequest));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist>> callCreateLearningPlaylistByDuplicate(String CSRF, com.talsazo.hrd.data.model.response.success.learningplaylist.DuplicatePlaylistRequest duplicatePlaylistRequest) {
        return i_2.wrap(services.callCreateLearningPlaylistByDuplicate(CSRF, duplicatePlaylistRequest));
    }

    public i_2<Response<Object>> callDeleteLearningPlayList(String CSRF, int id) {
        return i_2.wrap(services.callDeleteLearningPlayList(CSRF, id));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.transaction.Transaction>> callDocumentEnroll(int i_id) {
        return i_2.wrap(services.callDocumentEnroll(i_id));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.criteria.Criteria>> callDocumentGamificationPoint(int i_id) {
        return i_2.wrap(services.callDocumentGamificationPoint(i_id));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>> callDocumentStamp(int ctct_id, int mId, int slot, int duration, int v_index, int mode, String device, int fps) {
        return i_2.wrap(services.callDocumentStamp(ctct_id, mId, slot, duration, v_index, mode, device, fps));
    }

    public i_2<Response<Object>> callEditProfile(String CSRF, int userId, java.util.Map<String, Object> formAnswer) {
        return i_2.wrap(services.callEditProfile(CSRF, userId, formAnswer));
    }

    public i_2<Response<Object>> callExamCheck(int e) {
        return i_2.wrap(services.callExamCheck(e));
    }

    public i_2<Response<Object>> callExamFinish(int nextQuestionId) {
        return i_2.wrap(services.callExamFinish(nextQuestionId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.exam.Section>> callExamSectionAnswerDetail(int e, int h, int resourceId) {
        return i_2.wrap(services.callExamSectionAnswerDetail(e, h, resourceId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.exam.ExamSlot>> callExamSlotDetail(int e, int h) {
        return i_2.wrap(services.callExamSlotDetail(e, h));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.exam.ExamStart>> callExamStart(int e) {
        return i_2.wrap(services.callExamStart(e));
    }

    public i_2<Response<Object>> callExamSubmit(String CSRF, int e, int h, com.talsazo.hrd.data.model.request.ExamSubmitRequest examSubmit) {
        return i_2.wrap(services.callExamSubmit(CSRF, e, h, examSubmit));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.transaction.Transaction>> callExternalVideoEnroll(int i_id) {
        return i_2.wrap(services.callExternalVideoEnroll(i_id));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.criteria.Criteria>> callExternalVideoGamificationPoint(int i_id) {
        return i_2.wrap(services.callExternalVideoGamificationPoint(i_id));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>> callExternalVideoSlotStamp(int ctct_id, int mId, int slot, int duration, int v_index, int mode, String device) {
        return i_2.wrap(services.callExternalVideoSlotStamp(ctct_id, mId, slot, duration, v_index, mode, device));
    }

    public i_2<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.filter.Department>>> callFilterTeamDashBoardDepartment() {
        return i_2.wrap(services.callFilterTeamDashBoardDepartment());
    }

    public i_2<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.filter.Filter>>> callFilterTeamDashBoardPosition() {
        return i_2.wrap(services.callFilterTeamDashBoardPosition());
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.FlashCardComponentResponse>> callFlashCardComponent(int cardId, int componentId) {
        return i_2.wrap(services.callFlashCardComponent(cardId, componentId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>> callFlashCardDetail(int i_id) {
        return i_2.wrap(services.callFlashCardDetail(i_id));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.flashcard.DropboxComponent>> callFlashCardDropBox(String CSRF, int cardId, int componentId, okhttp3.MultipartBody.Part body, java.util.Map<String, okhttp3.RequestBody> fileUpload) {
        return i_2.wrap(services.callFlashCardDropBox(CSRF, cardId, componentId, body, fileUpload));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.transaction.Transaction>> callFlashCardEnroll(int i_id) {
        return i_2.wrap(services.callFlashCardEnroll(i_id));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.criteria.Criteria>> callFlashCardGamificationPoint(int i_id) {
        return i_2.wrap(services.callFlashCardGamificationPoint(i_id));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callFlashCardReview(int i_id) {
        return i_2.wrap(services.callFlashCardReview(i_id));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse>> callFlashCardUGC(int id) {
        return i_2.wrap(services.callFlashCardUGC(id));
    }

    public i_2<Response<Object>> callFlashCardQuizAnswer(String CSRF, int cardId, int componentId, com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.QuizAnswerBody body) {
        return i_2.wrap(services.callFlashCardQuizAnswer(CSRF, cardId, componentId, body));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callFlashCardQuizResult(int componentId, int pageSize) {
        return i_2.wrap(services.callFlashCardQuizResult(componentId, pageSize));
    }

    public i_2<Response<Object>> callFlashCardSlideStamp(int id, java.util.Map<String, Object> queryMap) {
        return i_2.wrap(services.callFlashCardSlideStamp(id, query(queryMap)));
    }

    public i_2<Response<Object>> callLearningPathSectionSlideStamp(int pathId, int sectionId, int id, java.util.Map<String, Object> queryMap) {
        return i_2.wrap(services.callLearningPathSectionSlideStamp(pathId, sectionId, id, query(queryMap)));
    }

    public i_2<Response<Object>> callFollowPlaylist(String CSRF, int playlistId) {
        return i_2.wrap(services.callFollowPlaylist(CSRF, playlistId));
    }

    public i_2<Response<Object>> callForceResetPassword(String CSRF, com.talsazo.hrd.data.model.request.ResetPasswordForce resetPasswordForce) {
        return i_2.wrap(services.callForceResetPassword(CSRF, resetPasswordForce));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.form.FormList>> callFormActivityList(int offset, int limit) {
        return i_2.wrap(services.callFormActivityList(offset, limit));
    }

    public i_2<Response<Object>> callFormActivityStatus(int activityId, int formId) {
        return i_2.wrap(services.callFormActivityStatus(activityId, formId));
    }

    public i_2<Response<Object>> callFormActivitySubmit(String CSRF, int activityId, int formId, java.util.Map<String, Object> formAnswer) {
        return i_2.wrap(services.callFormActivitySubmit(CSRF, activityId, formId, formAnswer));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.form.FormList>> callFormArticleList(int offset, int limit) {
        return i_2.wrap(services.callFormArticleList(offset, limit));
    }

    public i_2<Response<Object>> callFormArticleStatus(int articleId, int formId) {
        return i_2.wrap(services.callFormArticleStatus(articleId, formId));
    }

    public i_2<Response<Object>> callFormArticleSubmit(String CSRF, int articleId, int formId, java.util.Map<String, Object> formAnswer) {
        return i_2.wrap(services.callFormArticleSubmit(CSRF, articleId, formId, formAnswer));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.form.FormList>> callFormAudioList(int offset, int limit) {
        return i_2.wrap(services.callFormAudioList(offset, limit));
    }

    public i_2<Response<Object>> callFormAudioStatus(int audioId, int formId) {
        return i_2.wrap(services.callFormAudioStatus(audioId, formId));
    }

    public i_2<Response<Object>> callFormAudioSubmit(String CSRF, int audioId, int formId, java.util.Map<String, Object> formAnswer) {
        return i_2.wrap(services.callFormAudioSubmit(CSRF, audioId, formId, formAnswer));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.form.FormList>> callFormClassesList(int offset, int limit) {
        return i_2.wrap(services.callFormClassesList(offset, limit));
    }

    public i_2<Response<Object>> callFormClassesStatus(int classesId, int formId) {
        return i_2.wrap(services.callFormClassesStatus(classesId, formId));
    }

    public i_2<Response<Object>> callFormClassesSubmit(String CSRF, int classesId, int formId, java.util.Map<String, Object> formAnswer) {
        return i_2.wrap(services.callFormClassesSubmit(CSRF, classesId, formId, formAnswer));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.form.FormList>> callFormCourseList(int fetchCount, int offset) {
        return i_2.wrap(services.callFormCourseList(fetchCount, offset));
    }

    public i_2<Response<Object>> callFormCourseStatus(int courseId, int formId) {
        return i_2.wrap(services.callFormCourseStatus(courseId, formId));
    }

    public i_2<Response<Object>> callFormCourseSubmit(String CSRF, int courseId, int formId, java.util.Map<String, Object> formAnswer) {
        return i_2.wrap(services.callFormCourseSubmit(CSRF, courseId, formId, formAnswer));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.form.FormList>> callFormDocumentList(int offset, int limit) {
        return i_2.wrap(services.callFormDocumentList(offset, limit));
    }

    public i_2<Response<Object>> callFormDocumentStatus(int documentId, int documentRevision) {
        return i_2.wrap(services.callFormDocumentStatus(documentId, documentRevision));
    }

    public i_2<Response<Object>> callFormDocumentSubmit(String CSRF, int documentId, int documentRevision, java.util.Map<String, Object> formAnswer) {
        return i_2.wrap(services.callFormDocumentSubmit(CSRF, documentId, documentRevision, formAnswer));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.form.FormList>> callFormExternalVideoList(int offset, int limit) {
        return i_2.wrap(services.callFormExternalVideoList(offset, limit));
    }

    public i_2<Response<Object>> callFormExternalVideoStatus(int externalVideoId, int formId) {
        return i_2.wrap(services.callFormExternalVideoStatus(externalVideoId, formId));
    }

    public i_2<Response<Object>> callFormExternalVideoSubmit(String CSRF, int externalVideoId, int formId, java.util.Map<String, Object> formAnswer) {
        return i_2.wrap(services.callFormExternalVideoSubmit(CSRF, externalVideoId, formId, formAnswer));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.form.FormList>> callFormLearningPathList(int fetchCount, int offset) {
        return i_2.wrap(services.callFormLearningPathList(fetchCount, offset));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.form.FormList>> callFormVideoList(int offset, int limit) {
        return i_2.wrap(services.callFormVideoList(offset, limit));
    }

    public i_2<Response<Object>> callFormVideoStatus(int videoId, int formId) {
        return i_2.wrap(services.callFormVideoStatus(videoId, formId));
    }

    public i_2<Response<Object>> callFormVideoSubmit(String CSRF, int videoId, int formId, java.util.Map<String, Object> formAnswer) {
        return i_2.wrap(services.callFormVideoSubmit(CSRF, videoId, formId, formAnswer));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.learninghistory.LearningHistoryReportResponse>> callGenerateLearningHistoryReport(String CSRF, com.talsazo.hrd.data.model.response.success.learninghistory.LearningHistoryReportRequest learningHistoryReportRequest) {
        return i_2.wrap(services.callGenerateLearningHistoryReport(CSRF, learningHistoryReportRequest));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.identification.IdentificationManagement>> callIdentificationLoginManagement() {
        return i_2.wrap(services.callIdentificationLoginManagement());
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.identification.IdentifyStatus>> callIdentificationStatusResult(int courseID, int courseGroup) {
        return i_2.wrap(services.callIdentificationStatusResult(courseID, courseGroup));
    }

    public i_2<Response<java.util.List<com.talsazo.hrd.data.model.response.base.BaseContentType>>> callInstructorContentTypeList(int id) {
        return i_2.wrap(services.callInstructorContentTypeList(id));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callInstructorList(int page, int pageSize, java.util.Map<String, Object> filter) {
        return i_2.wrap(services.callInstructorList(page, pageSize, query(filter)));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.instructor.InstructorProfile>> callInstructorProfile(int id) {
        return i_2.wrap(services.callInstructorProfile(id));
    }

    public i_2<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.live.Answer>>> callJoinLive(String CSRF, int lessonId) {
        return i_2.wrap(services.callJoinLive(CSRF, lessonId));
    }

    public i_2<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.LearningContentCover>>> callLearningContentCover() {
        return i_2.wrap(services.callLearningContentCover());
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callLearningHistoryList(int page) {
        return i_2.wrap(services.callLearningHistoryList(page, PAGE_SIZE));
    }

    public i_2<Response<okhttp3.ResponseBody>> callLearningHistoryReportStatus(int reportId) {
        return i_2.wrap(services.callLearningHistoryReportStatus(reportId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>> callLearningPathArticleSlotStamp(int pathId, int sectionId, int courseId, int articleId, int slotId, int slotStampId, int slotType, int status, String device) {
        return i_2.wrap(services.callLearningPathArticleSlotStamp(pathId, sectionId, courseId, articleId, slotId, slotStampId, slotType, status, device));
    }

    public i_2<Response<Object>> callLearningPathCancelContent(String CSRF, int id, com.talsazo.hrd.data.model.request.CancelContentRequest contentCancelRequest) {
        return i_2.wrap(services.callLearningPathCancelContent(CSRF, id, contentCancelRequest));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.classes.Classes>> callLearningPathClassesProgramDetail(int learningPathId, int programId, int classId) {
        return i_2.wrap(services.callLearningPathClassesProgramDetail(learningPathId, programId, classId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>> callLearningPathCourseSectionArticleDetail(int pathId, int courseId, int sectionId, int articleId, int slotId) {
        return i_2.wrap(services.callLearningPathCourseSectionArticleDetail(pathId, courseId, sectionId, articleId, slotId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.transaction.Transaction>> callLearningPathEnroll(int id) {
        return i_2.wrap(services.callLearningPathEnroll(id));
    }

    public i_2<Response<Object>> callLearningPathFormStatus(int learningPathId, int itemId) {
        return i_2.wrap(services.callLearningPathFormStatus(learningPathId, itemId));
    }

    public i_2<Response<Object>> callLearningPathFormSubmit(String CSRF, int learningPathId, int itemId, java.util.Map<String, Object> formAnswer) {
        return i_2.wrap(services.callLearningPathFormSubmit(CSRF, learningPathId, itemId, formAnswer));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>> callLearningPathScheduleArticleSlotStamp(int pathId, int sectionId, int courseId, int articleId, int slotId, int slotStampId, int slotType, int status, String device) {
        return i_2.wrap(services.callLearningPathScheduleArticleSlotStamp(pathId, sectionId, courseId, articleId, slotId, slotStampId, slotType, status, device));
    }

    public i_2<Response<Object>> callLearningPathScheduleCancelContent(String CSRF, int id, com.talsazo.hrd.data.model.request.CancelContentRequest contentCancelRequest) {
        return i_2.wrap(services.callLearningPathScheduleCancelContent(CSRF, id, contentCancelRequest));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>> callLearningPathScheduleClassSectionArticleDetail(int pathId, int scheduleId, int classId, int sectionId, int articleId) {
        return i_2.wrap(services.callLearningPathScheduleClassSectionArticleDetail(pathId, scheduleId, classId, sectionId, articleId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.classes.Classes>> callLearningPathScheduleClassesProgramDetail(int learningPathId, int programId, int classId) {
        return i_2.wrap(services.callLearningPathScheduleClassesProgramDetail(learningPathId, programId, classId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.schduleconflict.ContentConflictResponse>> callLearningPathScheduleConflictValidation(int id) {
        return i_2.wrap(services.callLearningPathScheduleConflictValidation(id));
    }

    public i_2<Response<Object>> callLearningPathScheduleConflictValidationLog(String CSRF, int id, com.talsazo.hrd.data.model.response.success.schduleconflict.ContentConflictLogRequest contentConflictLogRequest) {
        return i_2.wrap(services.callLearningPathScheduleConflictValidationLog(CSRF, id, contentConflictLogRequest));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>> callLearningPathScheduleCourseSectionArticleDetail(int pathId, int courseId, int sectionId, int articleId, int slotId) {
        return i_2.wrap(services.callLearningPathScheduleCourseSectionArticleDetail(pathId, courseId, sectionId, articleId, slotId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.obsaren.Obsaren>> callLearningPathScheduleEcertification(int id) {
        return i_2.wrap(services.callLearningPathScheduleEcertification(id));
    }

    public i_2<Response<okhttp3.ResponseBody>> callLearningPathScheduleObsarenImage(int id, String imageName) {
        return i_2.wrap(services.callLearningPathScheduleObsarenImage(id, imageName));
    }

    public i_2<Response<okhttp3.ResponseBody>> callLearningPathScheduleSectionActivityChecklistDownloadUploadDetail(int idLP, int idSection, int realIdCourse, int idSectionSelected, int idSelectedCourse, int idActivitySelected) {
        return i_2.wrap(services.callLearningPathScheduleSectionActivityChecklistDownloadUploadDetail(idLP, idSection, realIdCourse, idSectionSelected, idSelectedCourse, idActivitySelected));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseQrCode>> callLearningPathScheduleSectionActivityChecklistQrCode(int learningPathId, int courseId, int sectionId, int scheduleSectionId, int checklistId) {
        return i_2.wrap(services.callLearningPathScheduleSectionActivityChecklistQrCode(learningPathId, courseId, sectionId, scheduleSectionId, checklistId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>> callLearningPathScheduleSectionArticleDetail(int pathId, int sectionId, int articleId) {
        return i_2.wrap(services.callLearningPathScheduleSectionArticleDetail(pathId, sectionId, articleId));
    }

    public i_2<Response<Object>> callLearningPathScheduleSectionClassesExamCheck(int lp, int sq, int cq, int classes_section, int classe) {
        return i_2.wrap(services.callLearningPathScheduleSectionClassesExamCheck(lp, sq, cq, classes_section, classe));
    }

    public i_2<Response<Object>> callLearningPathScheduleSectionClassesExamFinish(int lp, int sq, int classesId, int classesSectionId, int classesExamId) {
        return i_2.wrap(services.callLearningPathScheduleSectionClassesExamFinish(lp, sq, classesId, classesSectionId, classesExamId));
    }

    public i_2<Response<Object>> callLearningPathScheduleSectionClassesExamSectionSubmit(String CSRF, int lp, int sq, int classesId, int classesSectionId, int classesExamId, int h, com.talsazo.hrd.data.model.request.ExamSubmitRequest examSubmit) {
        return i_2.wrap(services.callLearningPathScheduleSectionClassesExamSectionSubmit(CSRF, lp, sq, classesId, classesSectionId, classesExamId, h, examSubmit));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.exam.ExamStart>> callLearningPathScheduleSectionClassesExamStart(int lp, int sq, int classesId, int classesSectionId, int classesExamId) {
        return i_2.wrap(services.callLearningPathScheduleSectionClassesExamStart(lp, sq, classesId, classesSectionId, classesExamId));
    }

    public i_2<Response<Object>> callLearningPathScheduleSectionClassesExamStatus(int lp, int sq, int classesId, int classesSectionId, int classesExamId) {
        return i_2.wrap(services.callLearningPathScheduleSectionClassesExamStatus(lp, sq, classesId, classesSectionId, classesExamId));
    }

    public i_2<Response<Object>> callLearningPathScheduleSectionClassesReserve(String CSRF, int learningPathId, int learningPathProficiencyLevelId, int materialId, com.talsazo.hrd.data.model.request.EnrollSessionRequest request) {
        return i_2.wrap(services.callLearningPathScheduleSectionClassesReserve(CSRF, learningPathId, learningPathProficiencyLevelId, materialId, request));
    }

    public i_2<Response<Object>> callLearningPathScheduleSectionClassesReserveList(int learningPathId, int learningPathProficiencyLevelId, int materialId) {
        // The presenter takes the untyped reply and casts its body to the model the service declares.
        return (i_2) i_2.wrap(services.callLearningPathScheduleSectionClassesReserveList(learningPathId, learningPathProficiencyLevelId, materialId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.classes.Session>> callLearningPathScheduleSectionClassesSessionDetail(int learningPathId, int scheduleId, int classId, int sessionId) {
        return i_2.wrap(services.callLearningPathScheduleSectionClassesSessionDetail(learningPathId, scheduleId, classId, sessionId));
    }

    public i_2<Response<Object>> callLearningPathScheduleSectionClassesSessionJoinLive(String CSRF, int sPathId, int sSectionId, int liveId, int accountId, int enrollmentId) {
        return i_2.wrap(services.callLearningPathScheduleSectionClassesSessionJoinLive(CSRF, sPathId, sSectionId, liveId, accountId, enrollmentId));
    }

    public i_2<Response<Object>> callLearningPathScheduleSectionClassesSessionLiveSlotStamp(int pathID, int sessionID, int liveId, int accountId, int enrollmentId, int status, int position, int duration, int cardId, int blockId, String device) {
        return i_2.wrap(services.callLearningPathScheduleSectionClassesSessionLiveSlotStamp(pathID, sessionID, liveId, accountId, enrollmentId, status, position, duration, cardId, blockId, device));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>> callLearningPathScheduleSectionClassesSlotDetail2(int classScheduleId, int classSectionId, int classId, int slotId) {
        return i_2.wrap(services.callLearningPathScheduleSectionClassesSlotDetail2(classScheduleId, classSectionId, classId, slotId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.material.SlotList>> callLearningPathScheduleSectionClassesSlotList(int learningPathId, int learningPathScheduleId, int classId) {
        return i_2.wrap(services.callLearningPathScheduleSectionClassesSlotList(learningPathId, learningPathScheduleId, classId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>> callLearningPathScheduleSectionClassesSlotSurveyDetail(int scheduleId, int scheduleSectionId, int courseId, int classesId, int slotId) {
        return i_2.wrap(services.callLearningPathScheduleSectionClassesSlotSurveyDetail(scheduleId, scheduleSectionId, courseId, classesId, slotId));
    }

    public i_2<Response<java.util.List<com.talsazo.hrd.data.model.response.success.survey.SurveySection>>> callLearningPathScheduleSectionClassesSlotSurveySection(int scheduleId, int courseId, int slotId, int superModuleCode, int semesterId) {
        return i_2.wrap(services.callLearningPathScheduleSectionClassesSlotSurveySection(scheduleId, courseId, slotId, superModuleCode, semesterId));
    }

    public i_2<Response<Object>> callLearningPathScheduleSectionClassesSlotSurveyStatus(int slotId, int scheduleId, int courseId, int id, int semesterId) {
        return i_2.wrap(services.callLearningPathScheduleSectionClassesSlotSurveyStatus(slotId, scheduleId, courseId, id, semesterId));
    }

    public i_2<Response<Object>> callLearningPathScheduleSectionClassesSlotSurveySubmit(String CSRF, int scheduleId, int courseId, int slotId, int superModuleCode, int semesterId, java.util.Map<String, Object> superModuleMap) {
        return i_2.wrap(services.callLearningPathScheduleSectionClassesSlotSurveySubmit(CSRF, scheduleId, courseId, slotId, superModuleCode, semesterId, superModuleMap));
    }

    public i_2<Response<Object>> callLearningPathScheduleSectionCourseExamSectionSubmit(String CSRF, int learningPathId, int sectionId, int section_exam, int h, int course, int learningPathId2, int questionId, com.talsazo.hrd.data.model.request.ExamSubmitRequest examSubmit) {
        return i_2.wrap(services.callLearningPathScheduleSectionCourseExamSectionSubmit(CSRF, learningPathId, sectionId, section_exam, h, course, learningPathId2, questionId, examSubmit));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.obsaren.Obsaren>> callLearningPathScheduleSectionCourseObsaren(int segmentedId, int sectionId, int courseId) {
        return i_2.wrap(services.callLearningPathScheduleSectionCourseObsaren(segmentedId, sectionId, courseId));
    }

    public i_2<Response<okhttp3.ResponseBody>> callLearningPathScheduleSectionCourseSectionActivityChecklistDownloadUploadDetail(int idLP, int idSection, int realIdCourse, int realIdSectionSelected, int idSelectedCourse, int idSectionSelected, int idCourseSectionSelected, int idCourseSectionActivitySelected) {
        return i_2.wrap(services.callLearningPathScheduleSectionCourseSectionActivityChecklistDownloadUploadDetail(idLP, idSection, realIdCourse, realIdSectionSelected, idSelectedCourse, idSectionSelected, idCourseSectionSelected, idCourseSectionActivitySelected));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseQrCode>> callLearningPathScheduleSectionCourseSectionActivityChecklistQrCode(int learningPathId, int courseId, int scheduleSectionId, int courseSectionId, int courseSectionActivityId, int checklistId, int userId) {
        return i_2.wrap(services.callLearningPathScheduleSectionCourseSectionActivityChecklistQrCode(learningPathId, courseId, scheduleSectionId, courseSectionId, courseSectionActivityId, checklistId, userId));
    }

    public i_2<Response<Object>> callLearningPathScheduleSectionCourseSectionExamCheck(int learningPathId, int sectionId, int section_exam, int h, int course, int learningPathId2) {
        return i_2.wrap(services.callLearningPathScheduleSectionCourseSectionExamCheck(learningPathId, sectionId, section_exam, h, course, learningPathId2));
    }

    public i_2<Response<Object>> callLearningPathScheduleSectionCourseSectionExamFinish(int learningPathId, int sectionId, int section_exam, int h, int course, int learningPathSection) {
        return i_2.wrap(services.callLearningPathScheduleSectionCourseSectionExamFinish(learningPathId, sectionId, section_exam, h, course, learningPathSection));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.exam.Section>> callLearningPathScheduleSectionCourseSectionExamSectionAnswerDetail(int learningPathId, int sectionId, int section_exam, int h, int course, int questionId, int resourceId, int resourceType) {
        return i_2.wrap(services.callLearningPathScheduleSectionCourseSectionExamSectionAnswerDetail(learningPathId, sectionId, section_exam, h, course, questionId, resourceId, resourceType));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.exam.ExamSlot>> callLearningPathScheduleSectionCourseSectionExamSlotDetail(int learningPathId, int sectionId, int section_exam, int h, int course, int learningPathId2, int section_exam2) {
        return i_2.wrap(services.callLearningPathScheduleSectionCourseSectionExamSlotDetail(learningPathId, sectionId, section_exam, h, course, learningPathId2, section_exam2));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.exam.ExamStart>> callLearningPathScheduleSectionCourseSectionExamStart(int learningPathId, int sectionId, int section_exam, int h, int learningPathId2, int section_exam2) {
        return i_2.wrap(services.callLearningPathScheduleSectionCourseSectionExamStart(learningPathId, sectionId, section_exam, h, learningPathId2, section_exam2));
    }

    public i_2<Response<Object>> callLearningPathScheduleSectionCourseSectionExamStatus(int learningPathId, int sectionId, int section_exam, int h, int course, int learningPathId2) {
        return i_2.wrap(services.callLearningPathScheduleSectionCourseSectionExamStatus(learningPathId, sectionId, section_exam, h, course, learningPathId2));
    }

    public i_2<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.material.Material>>> callLearningPathScheduleSectionCourseSectionList(int learningPathId, int learningPathSectionId, int slotId) {
        return i_2.wrap(services.callLearningPathScheduleSectionCourseSectionList(learningPathId, learningPathSectionId, slotId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>> callLearningPathScheduleSectionCourseSectionSurveyDetail(int scheduleId, int scheduleSectionId, int courseId, int classesId, int courseSectionId, int surveyId) {
        return i_2.wrap(services.callLearningPathScheduleSectionCourseSectionSurveyDetail(scheduleId, scheduleSectionId, courseId, classesId, courseSectionId, surveyId));
    }

    public i_2<Response<java.util.List<com.talsazo.hrd.data.model.response.success.survey.SurveySection>>> callLearningPathScheduleSectionCourseSectionSurveySection(int courseId, int learningPathCode, int semesterId, int surveyId, int sectionId, int sectionSurveyId) {
        return i_2.wrap(services.callLearningPathScheduleSectionCourseSectionSurveySection(courseId, learningPathCode, semesterId, surveyId, sectionId, sectionSurveyId));
    }

    public i_2<Response<Object>> callLearningPathScheduleSectionCourseSectionSurveyStatus(int courseId, int learningPathCode, int semesterId, int surveyId, int sectionId, int sectionSurveyId) {
        return i_2.wrap(services.callLearningPathScheduleSectionCourseSectionSurveyStatus(courseId, learningPathCode, semesterId, surveyId, sectionId, sectionSurveyId));
    }

    public i_2<Response<Object>> callLearningPathScheduleSectionCourseSectionSurveySubmit(String CSRF, int courseId, int learningPathCode, int semesterId, int surveyId, int sectionId, int sectionSurveyId, java.util.Map<String, Object> superModuleMap) {
        return i_2.wrap(services.callLearningPathScheduleSectionCourseSectionSurveySubmit(CSRF, courseId, learningPathCode, semesterId, surveyId, sectionId, sectionSurveyId, superModuleMap));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.material.Content>> callLearningPathScheduleSectionCourseSlotDetail(int learningPathId, int learningPathSectionId, int slotId, int parentSlotId) {
        return i_2.wrap(services.callLearningPathScheduleSectionCourseSlotDetail(learningPathId, learningPathSectionId, slotId, parentSlotId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>> callLearningPathScheduleSectionCourseSurveyDetail(int scheduleId, int scheduleSectionId, int courseId, int classesId, int surveyId) {
        return i_2.wrap(services.callLearningPathScheduleSectionCourseSurveyDetail(scheduleId, scheduleSectionId, courseId, classesId, surveyId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.survey.SurveyList>> callLearningPathScheduleSectionCourseSurveyList(int segmentedId, int sectionId, int courseId) {
        return i_2.wrap(services.callLearningPathScheduleSectionCourseSurveyList(segmentedId, sectionId, courseId));
    }

    public i_2<Response<java.util.List<com.talsazo.hrd.data.model.response.success.survey.SurveySection>>> callLearningPathScheduleSectionCourseSurveySection(int courseId, int learningPathCode, int semesterId, int surveyId, int sectionId) {
        return i_2.wrap(services.callLearningPathScheduleSectionCourseSurveySection(courseId, learningPathCode, semesterId, surveyId, sectionId));
    }

    public i_2<Response<Object>> callLearningPathScheduleSectionCourseSurveyStatus(int courseId, int learningPathCode, int semesterId, int surveyId, int sectionId) {
        return i_2.wrap(services.callLearningPathScheduleSectionCourseSurveyStatus(courseId, learningPathCode, semesterId, surveyId, sectionId));
    }

    public i_2<Response<Object>> callLearningPathScheduleSectionCourseSurveySubmit(String CSRF, int courseId, int learningPathCode, int semesterId, int surveyId, int sectionId, java.util.Map<String, Object> superModuleMap) {
        return i_2.wrap(services.callLearningPathScheduleSectionCourseSurveySubmit(CSRF, courseId, learningPathCode, semesterId, surveyId, sectionId, superModuleMap));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.obsaren.Obsaren>> callLearningPathScheduleSectionEventObsaren(int slug, int section_id, int activityId) {
        return i_2.wrap(services.callLearningPathScheduleSectionEventObsaren(slug, section_id, activityId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.survey.SurveyList>> callLearningPathScheduleSectionEventSurveyList(int slug, int section_id, int activityId) {
        return i_2.wrap(services.callLearningPathScheduleSectionEventSurveyList(slug, section_id, activityId));
    }

    public i_2<Response<java.util.List<com.talsazo.hrd.data.model.response.success.survey.SurveySection>>> callLearningPathScheduleSectionEventSurveySectionList(int eventId, int learningPathCode, int learningEventSurveyId, int sectionId) {
        return i_2.wrap(services.callLearningPathScheduleSectionEventSurveySectionList(eventId, learningPathCode, learningEventSurveyId, sectionId));
    }

    public i_2<Response<Object>> callLearningPathScheduleSectionEventSurveyStatus(int eventId, int learningPathCode, int learningEventSurveyId, int sectionId, int eventSurveyId) {
        return i_2.wrap(services.callLearningPathScheduleSectionEventSurveyStatus(eventId, learningPathCode, learningEventSurveyId, sectionId, eventSurveyId));
    }

    public i_2<Response<Object>> callLearningPathScheduleSectionEventSurveySubmit(String CSRF, int eventId, int learningPathCode, int learningEventSurveyId, int sectionId, int eventSurveyId, java.util.Map<String, Object> superModuleMap) {
        return i_2.wrap(services.callLearningPathScheduleSectionEventSurveySubmit(CSRF, eventId, learningPathCode, learningEventSurveyId, sectionId, eventSurveyId, superModuleMap));
    }

    public i_2<Response<Object>> callLearningPathScheduleSectionExamCheck(int learningPathId, int sectionId, int section_exam, int h) {
        return i_2.wrap(services.callLearningPathScheduleSectionExamCheck(learningPathId, sectionId, section_exam, h));
    }

    public i_2<Response<Object>> callLearningPathScheduleSectionExamFinish(int learningPathId, int sectionId, int section_exam, int h) {
        return i_2.wrap(services.callLearningPathScheduleSectionExamFinish(learningPathId, sectionId, section_exam, h));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.exam.Section>> callLearningPathScheduleSectionExamSectionAnswerDetail(int learningPathId, int sectionId, int section_exam, int h, int resourceId, int resourceType) {
        return i_2.wrap(services.callLearningPathScheduleSectionExamSectionAnswerDetail(learningPathId, sectionId, section_exam, h, resourceId, resourceType));
    }

    public i_2<Response<Object>> callLearningPathScheduleSectionExamSectionSubmit(String CSRF, int learningPathId, int sectionId, int section_exam, int h, int questionId, com.talsazo.hrd.data.model.request.ExamSubmitRequest examSubmit) {
        return i_2.wrap(services.callLearningPathScheduleSectionExamSectionSubmit(CSRF, learningPathId, sectionId, section_exam, h, questionId, examSubmit));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.exam.ExamSlot>> callLearningPathScheduleSectionExamSlotDetail(int learningPathId, int sectionId, int section_exam, int h, int e) {
        return i_2.wrap(services.callLearningPathScheduleSectionExamSlotDetail(learningPathId, sectionId, section_exam, h, e));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.exam.ExamStart>> callLearningPathScheduleSectionExamStart(int learningPathId, int sectionId, int section_exam, int h) {
        return i_2.wrap(services.callLearningPathScheduleSectionExamStart(learningPathId, sectionId, section_exam, h));
    }

    public i_2<Response<Object>> callLearningPathScheduleSectionExamStatus(int learningPathId, int sectionId, int section_exam, int h) {
        return i_2.wrap(services.callLearningPathScheduleSectionExamStatus(learningPathId, sectionId, section_exam, h));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>> callLearningPathScheduleSectionFlashCardDetail(int state, int lfm_id, int i_id) {
        return i_2.wrap(services.callLearningPathScheduleSectionFlashCardDetail(state, lfm_id, i_id));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>> callLearningPathScheduleSectionSurveyDetail(int scheduleId, int scheduleSectionId, int courseSectionId, int surveyId) {
        return i_2.wrap(services.callLearningPathScheduleSectionSurveyDetail(scheduleId, scheduleSectionId, courseSectionId, surveyId));
    }

    public i_2<Response<java.util.List<com.talsazo.hrd.data.model.response.success.survey.SurveySection>>> callLearningPathScheduleSectionSurveySectionList(int courseCode, int learningPathCode, int semesterId, int surveyId) {
        return i_2.wrap(services.callLearningPathScheduleSectionSurveySectionList(courseCode, learningPathCode, semesterId, surveyId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>> callLearningPathScheduleSurveyDetail(int scheduleId, int scheduleSectionId, int surveyId) {
        return i_2.wrap(services.callLearningPathScheduleSurveyDetail(scheduleId, scheduleSectionId, surveyId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.survey.SurveyList>> callLearningPathScheduleSurveyList(int id) {
        return i_2.wrap(services.callLearningPathScheduleSurveyList(id));
    }

    public i_2<Response<java.util.List<com.talsazo.hrd.data.model.response.success.survey.SurveySection>>> callLearningPathScheduleSurveySectionList(int courseCode, int surveyId, int learningPathCode) {
        return i_2.wrap(services.callLearningPathScheduleSurveySectionList(courseCode, surveyId, learningPathCode));
    }

    public i_2<Response<okhttp3.ResponseBody>> callLearningPathSectionActivityChecklistDownloadUploadDetail(int idLP, int idSection, int realIdCourse, int idSectionSelected, int idSelectedCourse, int idActivitySelected) {
        return i_2.wrap(services.callLearningPathSectionActivityChecklistDownloadUploadDetail(idLP, idSection, realIdCourse, idSectionSelected, idSelectedCourse, idActivitySelected));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseQrCode>> callLearningPathSectionActivityChecklistQrCode(int learningPathId, int courseId, int sectionId, int scheduleSectionId, int checklistId) {
        return i_2.wrap(services.callLearningPathSectionActivityChecklistQrCode(learningPathId, courseId, sectionId, scheduleSectionId, checklistId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>> callLearningPathSectionArticleDetail(int pathId, int sectionId, int articleId) {
        return i_2.wrap(services.callLearningPathSectionArticleDetail(pathId, sectionId, articleId));
    }

    public i_2<Response<Object>> callLearningPathSectionCourseExamSectionSubmit(String CSRF, int learningPathId, int sectionId, int section_exam, int h, int course, int learningPathId2, int questionId, com.talsazo.hrd.data.model.request.ExamSubmitRequest examSubmit) {
        return i_2.wrap(services.callLearningPathSectionCourseExamSectionSubmit(CSRF, learningPathId, sectionId, section_exam, h, course, learningPathId2, questionId, examSubmit));
    }

    public i_2<Response<okhttp3.ResponseBody>> callLearningPathSectionCourseSectionActivityChecklistDownloadUploadDetail(int idLP, int idSection, int realIdCourse, int realIdSectionSelected, int idSelectedCourse, int idSectionSelected, int idCourseSectionSelected, int idCourseSectionActivitySelected) {
        return i_2.wrap(services.callLearningPathSectionCourseSectionActivityChecklistDownloadUploadDetail(idLP, idSection, realIdCourse, realIdSectionSelected, idSelectedCourse, idSectionSelected, idCourseSectionSelected, idCourseSectionActivitySelected));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseQrCode>> callLearningPathSectionCourseSectionActivityChecklistQrCode(int learningPathId, int courseId, int scheduleSectionId, int courseSectionId, int courseSectionActivityId, int checklistId, int userId) {
        return i_2.wrap(services.callLearningPathSectionCourseSectionActivityChecklistQrCode(learningPathId, courseId, scheduleSectionId, courseSectionId, courseSectionActivityId, checklistId, userId));
    }

    public i_2<Response<Object>> callLearningPathSectionCourseSectionExamCheck(int learningPathId, int sectionId, int section_exam, int h, int course, int learningPathId2) {
        return i_2.wrap(services.callLearningPathSectionCourseSectionExamCheck(learningPathId, sectionId, section_exam, h, course, learningPathId2));
    }

    public i_2<Response<Object>> callLearningPathSectionCourseSectionExamFinish(int learningPathId, int sectionId, int section_exam, int h, int course, int learningPathSection) {
        return i_2.wrap(services.callLearningPathSectionCourseSectionExamFinish(learningPathId, sectionId, section_exam, h, course, learningPathSection));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.exam.Section>> callLearningPathSectionCourseSectionExamSectionAnswerDetail(int learningPathId, int sectionId, int section_exam, int h, int course, int questionId, int resourceId, int resourceType) {
        return i_2.wrap(services.callLearningPathSectionCourseSectionExamSectionAnswerDetail(learningPathId, sectionId, section_exam, h, course, questionId, resourceId, resourceType));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.exam.ExamSlot>> callLearningPathSectionCourseSectionExamSlotDetail(int learningPathId, int sectionId, int section_exam, int h, int course, int learningPathId2, int section_exam2) {
        return i_2.wrap(services.callLearningPathSectionCourseSectionExamSlotDetail(learningPathId, sectionId, section_exam, h, course, learningPathId2, section_exam2));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.exam.ExamStart>> callLearningPathSectionCourseSectionExamStart(int learningPathId, int sectionId, int section_exam, int h, int learningPathId2, int section_exam2) {
        return i_2.wrap(services.callLearningPathSectionCourseSectionExamStart(learningPathId, sectionId, section_exam, h, learningPathId2, section_exam2));
    }

    public i_2<Response<Object>> callLearningPathSectionCourseSectionExamStatus(int learningPathId, int sectionId, int section_exam, int h, int course, int learningPathId2) {
        return i_2.wrap(services.callLearningPathSectionCourseSectionExamStatus(learningPathId, sectionId, section_exam, h, course, learningPathId2));
    }

    public i_2<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.material.Material>>> callLearningPathSectionCourseSectionList(int learningPathId, int learningPathSectionId, int slotId) {
        return i_2.wrap(services.callLearningPathSectionCourseSectionList(learningPathId, learningPathSectionId, slotId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>> callLearningPathSectionCourseSectionSurveyDetail(int scheduleId, int scheduleSectionId, int courseId, int classesId, int courseSectionId, int surveyId) {
        return i_2.wrap(services.callLearningPathSectionCourseSectionSurveyDetail(scheduleId, scheduleSectionId, courseId, classesId, courseSectionId, surveyId));
    }

    public i_2<Response<java.util.List<com.talsazo.hrd.data.model.response.success.survey.SurveySection>>> callLearningPathSectionCourseSectionSurveySection(int courseId, int learningPathCode, int semesterId, int surveyId, int sectionId, int sectionSurveyId) {
        return i_2.wrap(services.callLearningPathSectionCourseSectionSurveySection(courseId, learningPathCode, semesterId, surveyId, sectionId, sectionSurveyId));
    }

    public i_2<Response<Object>> callLearningPathSectionCourseSectionSurveyStatus(int courseId, int learningPathCode, int semesterId, int surveyId, int sectionId, int sectionSurveyId) {
        return i_2.wrap(services.callLearningPathSectionCourseSectionSurveyStatus(courseId, learningPathCode, semesterId, surveyId, sectionId, sectionSurveyId));
    }

    public i_2<Response<Object>> callLearningPathSectionCourseSectionSurveySubmit(String CSRF, int courseId, int learningPathCode, int semesterId, int surveyId, int sectionId, int sectionSurveyId, java.util.Map<String, Object> superModuleMap) {
        return i_2.wrap(services.callLearningPathSectionCourseSectionSurveySubmit(CSRF, courseId, learningPathCode, semesterId, surveyId, sectionId, sectionSurveyId, superModuleMap));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>> callLearningPathSectionCourseSlotDetail2(int pathId, int sectionId, int classId, int slotId) {
        return i_2.wrap(services.callLearningPathSectionCourseSlotDetail2(pathId, sectionId, classId, slotId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>> callLearningPathSectionCourseSurveyDetail(int scheduleId, int scheduleSectionId, int courseId, int classesId, int surveyId) {
        return i_2.wrap(services.callLearningPathSectionCourseSurveyDetail(scheduleId, scheduleSectionId, courseId, classesId, surveyId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.survey.SurveyList>> callLearningPathSectionCourseSurveyList(int segmentedId, int sectionId, int courseId) {
        return i_2.wrap(services.callLearningPathSectionCourseSurveyList(segmentedId, sectionId, courseId));
    }

    public i_2<Response<java.util.List<com.talsazo.hrd.data.model.response.success.survey.SurveySection>>> callLearningPathSectionCourseSurveySection(int courseId, int learningPathCode, int semesterId, int surveyId, int sectionId) {
        return i_2.wrap(services.callLearningPathSectionCourseSurveySection(courseId, learningPathCode, semesterId, surveyId, sectionId));
    }

    public i_2<Response<Object>> callLearningPathSectionCourseSurveyStatus(int courseId, int learningPathCode, int semesterId, int surveyId, int sectionId) {
        return i_2.wrap(services.callLearningPathSectionCourseSurveyStatus(courseId, learningPathCode, semesterId, surveyId, sectionId));
    }

    public i_2<Response<Object>> callLearningPathSectionCourseSurveySubmit(String CSRF, int courseId, int learningPathCode, int semesterId, int surveyId, int sectionId, java.util.Map<String, Object> superModuleMap) {
        return i_2.wrap(services.callLearningPathSectionCourseSurveySubmit(CSRF, courseId, learningPathCode, semesterId, surveyId, sectionId, superModuleMap));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.obsaren.Obsaren>> callLearningPathSectionEventObsaren(int slug, int section_id, int activityId) {
        return i_2.wrap(services.callLearningPathSectionEventObsaren(slug, section_id, activityId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.survey.SurveyList>> callLearningPathSectionEventSurveyList(int slug, int section_id, int activityId) {
        return i_2.wrap(services.callLearningPathSectionEventSurveyList(slug, section_id, activityId));
    }

    public i_2<Response<java.util.List<com.talsazo.hrd.data.model.response.success.survey.SurveySection>>> callLearningPathSectionEventSurveySectionList(int eventId, int learningPathCode, int learningEventSurveyId, int sectionId) {
        return i_2.wrap(services.callLearningPathSectionEventSurveySectionList(eventId, learningPathCode, learningEventSurveyId, sectionId));
    }

    public i_2<Response<Object>> callLearningPathSectionEventSurveyStatus(int eventId, int learningPathCode, int learningEventSurveyId, int sectionId, int eventSurveyId) {
        return i_2.wrap(services.callLearningPathSectionEventSurveyStatus(eventId, learningPathCode, learningEventSurveyId, sectionId, eventSurveyId));
    }

    public i_2<Response<Object>> callLearningPathSectionEventSurveySubmit(String CSRF, int eventId, int learningPathCode, int learningEventSurveyId, int sectionId, int eventSurveyId, java.util.Map<String, Object> superModuleMap) {
        return i_2.wrap(services.callLearningPathSectionEventSurveySubmit(CSRF, eventId, learningPathCode, learningEventSurveyId, sectionId, eventSurveyId, superModuleMap));
    }

    public i_2<Response<Object>> callLearningPathSectionExamCheck(int learningPathId, int sectionId, int section_exam, int h) {
        return i_2.wrap(services.callLearningPathSectionExamCheck(learningPathId, sectionId, section_exam, h));
    }

    public i_2<Response<Object>> callLearningPathSectionExamFinish(int learningPathId, int sectionId, int section_exam, int h) {
        return i_2.wrap(services.callLearningPathSectionExamFinish(learningPathId, sectionId, section_exam, h));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.exam.Section>> callLearningPathSectionExamSectionAnswerDetail(int learningPathId, int sectionId, int section_exam, int h, int resourceId, int resourceType) {
        return i_2.wrap(services.callLearningPathSectionExamSectionAnswerDetail(learningPathId, sectionId, section_exam, h, resourceId, resourceType));
    }

    public i_2<Response<Object>> callLearningPathSectionExamSectionSubmit(String CSRF, int learningPathId, int sectionId, int section_exam, int h, int questionId, com.talsazo.hrd.data.model.request.ExamSubmitRequest examSubmit) {
        return i_2.wrap(services.callLearningPathSectionExamSectionSubmit(CSRF, learningPathId, sectionId, section_exam, h, questionId, examSubmit));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.exam.ExamSlot>> callLearningPathSectionExamSlotDetail(int learningPathId, int sectionId, int section_exam, int h, int e) {
        return i_2.wrap(services.callLearningPathSectionExamSlotDetail(learningPathId, sectionId, section_exam, h, e));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.exam.ExamStart>> callLearningPathSectionExamStart(int learningPathId, int sectionId, int section_exam, int h) {
        return i_2.wrap(services.callLearningPathSectionExamStart(learningPathId, sectionId, section_exam, h));
    }

    public i_2<Response<Object>> callLearningPathSectionExamStatus(int learningPathId, int sectionId, int section_exam, int h) {
        return i_2.wrap(services.callLearningPathSectionExamStatus(learningPathId, sectionId, section_exam, h));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>> callLearningPathSectionFlashCardDetail(int state, int lfm_id, int i_id) {
        return i_2.wrap(services.callLearningPathSectionFlashCardDetail(state, lfm_id, i_id));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>> callLearningPathSectionSurveyDetail(int scheduleId, int scheduleSectionId, int courseSectionId, int surveyId) {
        return i_2.wrap(services.callLearningPathSectionSurveyDetail(scheduleId, scheduleSectionId, courseSectionId, surveyId));
    }

    public i_2<Response<java.util.List<com.talsazo.hrd.data.model.response.success.survey.SurveySection>>> callLearningPathSectionSurveySectionList(int courseCode, int learningPathCode, int semesterId, int surveyId) {
        return i_2.wrap(services.callLearningPathSectionSurveySectionList(courseCode, learningPathCode, semesterId, surveyId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>> callLearningPathSurveyDetail(int scheduleId, int scheduleSectionId, int surveyId) {
        return i_2.wrap(services.callLearningPathSurveyDetail(scheduleId, scheduleSectionId, surveyId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.survey.SurveyList>> callLearningPathSurveyList(int id) {
        return i_2.wrap(services.callLearningPathSurveyList(id));
    }

    public i_2<Response<java.util.List<com.talsazo.hrd.data.model.response.success.survey.SurveySection>>> callLearningPathSurveySectionList(int courseCode, int surveyId, int learningPathCode) {
        return i_2.wrap(services.callLearningPathSurveySectionList(courseCode, surveyId, learningPathCode));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist>> callLearningPlaylistDetail(int id) {
        return i_2.wrap(services.callLearningPlaylistDetail(id));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callLearningPlaylistExploreList(int page, java.util.Map<String, Object> filter) {
        return i_2.wrap(services.callLearningPlaylistExploreList(page, query(filter), PAGE_SIZE));
    }

    public i_2<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistGroup>>> callLearningPlaylistGroupList(int id) {
        return i_2.wrap(services.callLearningPlaylistGroupList(id));
    }

    public i_2<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.learningplaylist.CollaborateAccountGroup>>> callPlaylistCollaboratorList(int playlistId) {
        return i_2.wrap(services.callPlaylistCollaboratorList(playlistId));
    }

    public i_2<Response<BaseResponseList>> callPlaylistClassProgramClassList(int playlistId, int classProgramId, int page) {
        return i_2.wrap(services.callPlaylistClassProgramClassList(playlistId, classProgramId, page, PAGE_SIZE));
    }

    public i_2<Response<Object>> callPlaylistChangeClass(String CSRF, int playlistId, int classProgramId, int classId) {
        return i_2.wrap(services.callPlaylistChangeClass(CSRF, playlistId, classProgramId, classId));
    }

    public i_2<Response<Object>> callPlaylistAddClass(String CSRF, int playlistId, int classProgramId, int classId) {
        return i_2.wrap(services.callPlaylistAddClass(CSRF, playlistId, classProgramId, classId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.survey.SurveyList>> callClassesSessionSurveyList(int classId, int sessionId) {
        return i_2.wrap(services.callClassesSessionSurveyList(classId, sessionId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.survey.SurveyList>> callOnboardSurveyList(int onboardId) {
        return i_2.wrap(services.callOnboardSurveyList(onboardId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.survey.SurveyList>> callPublicRequestSurveyList(Integer publicRequestId) {
        return i_2.wrap(services.callPublicRequestSurveyList(publicRequestId));
    }

    public i_2<Response<BaseResponseList>> callMaterialDiscussionList(String contentType, int id, int page, String ordering) {
        return i_2.wrap(services.callMaterialDiscussionList(contentType, id, page, ordering, PAGE_SIZE));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.discussion.Discussion>> callMaterialDiscussionPost(String CSRF, String contentType, int id, com.talsazo.hrd.data.model.request.DiscussionRequest request) {
        return i_2.wrap(services.callMaterialDiscussionPost(CSRF, contentType, id, request));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.discussion.Discussion>> callMaterialDiscussionLike(String CSRF, String contentType, int id, int discussionId) {
        return i_2.wrap(services.callMaterialDiscussionLike(CSRF, contentType, id, discussionId));
    }

    public i_2<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.discussion.Discussion>>> callMaterialDiscussionReplyList(String contentType, int id, int discussionId) {
        return i_2.wrap(services.callMaterialDiscussionReplyList(contentType, id, discussionId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.discussion.Discussion>> callMaterialDiscussionEdit(String CSRF, String contentType, int id, int discussionId, java.util.HashMap<String, String> body) {
        return i_2.wrap(services.callMaterialDiscussionEdit(CSRF, contentType, id, discussionId, body));
    }

    public i_2<Response<Object>> callMaterialDiscussionDelete(String CSRF, String contentType, int id, int discussionId) {
        return i_2.wrap(services.callMaterialDiscussionDelete(CSRF, contentType, id, discussionId));
    }

    public i_2<Response<BaseResponseList>> callCourseDiscussionList(int courseId, int page, String ordering) {
        return i_2.wrap(services.callCourseDiscussionList(courseId, page, ordering, PAGE_SIZE));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.discussion.Discussion>> callCourseDiscussionPost(String CSRF, int courseId, com.talsazo.hrd.data.model.request.DiscussionRequest request) {
        return i_2.wrap(services.callCourseDiscussionPost(CSRF, courseId, request));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.discussion.Discussion>> callCourseDiscussionLike(String CSRF, int courseId, int discussionId) {
        return i_2.wrap(services.callCourseDiscussionLike(CSRF, courseId, discussionId));
    }

    public i_2<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.discussion.Discussion>>> callCourseDiscussionReplyList(int courseId, int discussionId) {
        return i_2.wrap(services.callCourseDiscussionReplyList(courseId, discussionId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.discussion.Discussion>> callCourseDiscussionEdit(String CSRF, int courseId, int discussionId, java.util.HashMap<String, String> body) {
        return i_2.wrap(services.callCourseDiscussionEdit(CSRF, courseId, discussionId, body));
    }

    public i_2<Response<Object>> callCourseDiscussionDelete(String CSRF, int courseId, int discussionId) {
        return i_2.wrap(services.callCourseDiscussionDelete(CSRF, courseId, discussionId));
    }

    public i_2<Response<BaseResponseList>> callPlaylistContentList(int playlistId, int page) {
        return i_2.wrap(services.callPlaylistContentList(playlistId, page, PAGE_SIZE));
    }

    public i_2<Response<Object>> callPlaylistContentMove(String CSRF, int playlistId, int fromPosition, int toPosition) {
        return i_2.wrap(services.callPlaylistContentMove(CSRF, playlistId, fromPosition, toPosition));
    }

    public i_2<Response<Object>> callPlaylistContentRemove(String CSRF, int playlistId, int contentSettingId) {
        return i_2.wrap(services.callPlaylistContentRemove(CSRF, playlistId, contentSettingId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistContentSetting>> callPlaylistContentRemovable(String CSRF, int playlistId, int contentSettingId, boolean isRemovable) {
        return i_2.wrap(services.callPlaylistContentRemovable(CSRF, playlistId, contentSettingId, isRemovable));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist>> callUpdatePlaylistImage(String CSRF, int playlistId, com.talsazo.hrd.data.model.response.success.learningplaylist.UpdatePlaylistRequestImage request) {
        return i_2.wrap(services.callUpdatePlaylistImage(CSRF, playlistId, request));
    }

    public i_2<Response<Object>> callPlaylistCollaborateUpdate(String CSRF, int playlistId, com.talsazo.hrd.data.model.response.success.learningplaylist.PostAccount postAccount) {
        return i_2.wrap(services.callPlaylistCollaborateUpdate(CSRF, playlistId, postAccount));
    }

    public i_2<Response<Object>> callPlaylistCollaborateDelete(String CSRF, int playlistId, com.talsazo.hrd.data.model.response.success.learningplaylist.DeleteCollaborateAccount deleteAccount) {
        return i_2.wrap(services.callPlaylistCollaborateDelete(CSRF, playlistId, deleteAccount));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callLearningPlaylistList(int page, String query, java.util.Map<String, Object> filter) {
        return i_2.wrap(services.callLearningPlaylistList(page, query, query(filter), PAGE_SIZE));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.learningplaylist.BasePlaylistProgressContent>> callLearningPlaylistProgress(int playlistId, Integer accountId, int type) {
        return i_2.wrap(services.callLearningPlaylistProgress(playlistId, accountId, type));
    }

    public i_2<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.live.Answer>>> callLiveActionLog(int liveID) {
        return i_2.wrap(services.callLiveActionLog(liveID));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.live.LastMessenger>> callLiveActionMessenger(int lessonId, float page, float count) {
        return i_2.wrap(services.callLiveActionMessenger(lessonId, page, count, PAGE_SIZE));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.schduleconflict.ContentConflictResponse>> callLiveConflictValidation(int liveId) {
        return i_2.wrap(services.callLiveConflictValidation(liveId));
    }

    public i_2<Response<Object>> callLiveConflictValidationLog(String CSRF, int id, com.talsazo.hrd.data.model.response.success.schduleconflict.ContentConflictLogRequest contentConflictLogRequest) {
        return i_2.wrap(services.callLiveConflictValidationLog(CSRF, id, contentConflictLogRequest));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.live.Live>> callLiveDetail(int id) {
        return i_2.wrap(services.callLiveDetail(id));
    }

    public i_2<Response<Void>> callLiveEnroll(int id) {
        return i_2.wrap(services.callLiveEnroll(id));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callLiveList(int type, java.util.Map<String, Object> filter) {
        return i_2.wrap(services.callLiveList(type, query(filter)));
    }

    public i_2<Response<Object>> callLiveSlotStamp(int lessonID, int position, int status, int screenHeight, int screenWidth, int duration, String device) {
        return i_2.wrap(services.callLiveSlotStamp(lessonID, position, status, screenHeight, screenWidth, duration, device));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callMaterialTypeTagList(int page) {
        return i_2.wrap(services.callMaterialTypeTagList(page, PAGE_SIZE));
    }

    public i_2<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.instructor.Instructor>>> callMessengerInstructor(int id) {
        return i_2.wrap(services.callMessengerInstructor(id));
    }

    public i_2<Response<Object>> callMessengerMessageComment(String CSRF, int chatUrl, com.talsazo.hrd.data.model.request.LiveMessengerRequest request) {
        return i_2.wrap(services.callMessengerMessageComment(CSRF, chatUrl, request));
    }

    /** Typed as its callers read the body; handed on as the Object response they take. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public i_2<Response<Object>> callMutiRequestFormList() {
        return (i_2) i_2.wrap(services.callMutiRequestFormList());
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callMyContent() {
        return i_2.wrap(services.callMyContent());
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseMyProfile>> callMyProfileDetail(int userId) {
        return i_2.wrap(services.callMyProfileDetail(userId));
    }

    public i_2<Response<java.util.List<com.talsazo.hrd.data.model.response.success.explore.Explore>>> callNewExplore() {
        return i_2.wrap(services.callNewExplore());
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callNewSearchContent(int page, java.util.Map<String, Object> filterMap, String keyWords) {
        return i_2.wrap(services.callNewSearchContent(page, query(filterMap), keyWords, PAGE_SIZE));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callNewSearchDrabeVex(int page, java.util.Map<String, Object> filterData, String keyWord) {
        return i_2.wrap(services.callNewSearchDrabeVex(page, query(filterData), keyWord, PAGE_SIZE));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callNewSearchProvider(int page, java.util.Map<String, Object> filterData, String keyword) {
        return i_2.wrap(services.callNewSearchProvider(page, query(filterData), keyword, PAGE_SIZE));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callNewSubCategorySearch(int page, int pageSize, String keyWords, java.util.Map<String, Object> filterMap) {
        return i_2.wrap(services.callNewSubCategorySearch(page, pageSize, keyWords, query(filterMap)));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callNotificationList(int id) {
        return i_2.wrap(services.callNotificationList(id));
    }

    public i_2<Response<Object>> callNotificationRead(String CSRF) {
        return i_2.wrap(services.callNotificationRead(CSRF));
    }

    public i_2<Response<Object>> callNotificationReadList(String CSRF, com.talsazo.hrd.data.model.request.NotificationReadRequest request) {
        return i_2.wrap(services.callNotificationReadList(CSRF, request));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.learningcontent.LearningContent>> callObviLinTagList(int sortBy, java.util.Map<String, Object> options, String title) {
        return i_2.wrap(services.callObviLinTagList(sortBy, query(options), title));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>> callOnboardArticleSlotStamp(int onboardId, int sectionId, int courseId, int pathId, int articleId, int slotId, int slotStampId, int slotType, int status, int courseType, String device) {
        return i_2.wrap(services.callOnboardArticleSlotStamp(onboardId, sectionId, courseId, pathId, articleId, slotId, slotStampId, slotType, status, courseType, device));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.criteria.Criteria>> callOnboardCriteria(int onboardId, int page) {
        return i_2.wrap(services.callOnboardCriteria(onboardId, page, PAGE_SIZE));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.onboard.Onboard>> callOnboardDetail(int onboardId) {
        return i_2.wrap(services.callOnboardDetail(onboardId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.messenger.Messenger>> callOnboardMessenger(int onboardId) {
        return i_2.wrap(services.callOnboardMessenger(onboardId));
    }

    public i_2<Response<okhttp3.ResponseBody>> callOnboardObsarenImage(int onboardPlanId, String imageName) {
        return i_2.wrap(services.callOnboardObsarenImage(onboardPlanId, imageName));
    }

    public i_2<Response<okhttp3.ResponseBody>> callOnboardSectionActivityChecklistDownloadUploadDetail(int idOnboard, int idSection, int rawIdCourse, int idCourse, int idSectionSelected, int idSectionActivity) {
        return i_2.wrap(services.callOnboardSectionActivityChecklistDownloadUploadDetail(idOnboard, idSection, rawIdCourse, idCourse, idSectionSelected, idSectionActivity));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseQrCode>> callOnboardSectionActivityChecklistQrcode(int batchId, int courseId, int sectionId, int activityId, int checklistId) {
        return i_2.wrap(services.callOnboardSectionActivityChecklistQrcode(batchId, courseId, sectionId, activityId, checklistId));
    }

    public i_2<Response<okhttp3.ResponseBody>> callOnboardSectionCourseSectionActivityChecklistDownloadUploadDetail(int idOnboard, int idSection, int idCourse, int idSectionSelected, int idActivitySelected, int idCourseSection, int idCourseSectionCourse, int idCourseSectionActivity) {
        return i_2.wrap(services.callOnboardSectionCourseSectionActivityChecklistDownloadUploadDetail(idOnboard, idSection, idCourse, idSectionSelected, idActivitySelected, idCourseSection, idCourseSectionCourse, idCourseSectionActivity));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseCheckList>> callOnboardSectionCourseSectionActivityChecklistList(int batchId, int courseId, int sectionId, int activityId, int courseSectionId, int activityContentId) {
        return i_2.wrap(services.callOnboardSectionCourseSectionActivityChecklistList(batchId, courseId, sectionId, activityId, courseSectionId, activityContentId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseQrCode>> callOnboardSectionCourseSectionActivityChecklistQrcode(int batchId, int courseId, int sectionId, int activityId, int activityContentId, int userId, int checklistId) {
        return i_2.wrap(services.callOnboardSectionCourseSectionActivityChecklistQrcode(batchId, courseId, sectionId, activityId, activityContentId, userId, checklistId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.activity.Activity>> callOnboardSectionCourseSectionActivityDetail(int batchId, int courseId, int sectionId, int activityId, int courseSectionId, int activityContentId) {
        return i_2.wrap(services.callOnboardSectionCourseSectionActivityDetail(batchId, courseId, sectionId, activityId, courseSectionId, activityContentId));
    }

    public i_2<Response<Object>> callOnboardSectionCourseSectionExamCheck(int onboardId, int sectionId, int section_exam, int h, int course, int learningPathId) {
        return i_2.wrap(services.callOnboardSectionCourseSectionExamCheck(onboardId, sectionId, section_exam, h, course, learningPathId));
    }

    public i_2<Response<Object>> callOnboardSectionCourseSectionExamFinish(int onboardId, int sectionId, int section_exam, int h, int course, int learningPathId) {
        return i_2.wrap(services.callOnboardSectionCourseSectionExamFinish(onboardId, sectionId, section_exam, h, course, learningPathId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.exam.Section>> callOnboardSectionCourseSectionExamSectionAnswerDetail(int onboardId, int sectionId, int section_exam, int h, int course, int course2, int course3, int resourceId) {
        return i_2.wrap(services.callOnboardSectionCourseSectionExamSectionAnswerDetail(onboardId, sectionId, section_exam, h, course, course2, course3, resourceId));
    }

    public i_2<Response<Object>> callOnboardSectionCourseSectionExamSectionSubmit(String CSRF, int onboardId, int sectionId, int section_exam, int h, int course, int learningPathId, int questionId, com.talsazo.hrd.data.model.request.ExamSubmitRequest examSubmit) {
        return i_2.wrap(services.callOnboardSectionCourseSectionExamSectionSubmit(CSRF, onboardId, sectionId, section_exam, h, course, learningPathId, questionId, examSubmit));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.exam.ExamSlot>> callOnboardSectionCourseSectionExamSlotDetail(int onboardId, int sectionId, int section_exam, int h, int course, int learningPathId, int section_exam2) {
        return i_2.wrap(services.callOnboardSectionCourseSectionExamSlotDetail(onboardId, sectionId, section_exam, h, course, learningPathId, section_exam2));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.exam.ExamStart>> callOnboardSectionCourseSectionExamStart(int onboardId, int sectionId, int section_exam, int h, int learningPathId, int section_exam2) {
        return i_2.wrap(services.callOnboardSectionCourseSectionExamStart(onboardId, sectionId, section_exam, h, learningPathId, section_exam2));
    }

    public i_2<Response<Object>> callOnboardSectionCourseSectionExamStatus(int onboardId, int learningPathId, int section_exam, int h, int course, int course2) {
        return i_2.wrap(services.callOnboardSectionCourseSectionExamStatus(onboardId, learningPathId, section_exam, h, course, course2));
    }

    public i_2<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.material.Material>>> callOnboardSectionCourseSectionList(int onBoardId, int onBoardSectionId, int slotId) {
        return i_2.wrap(services.callOnboardSectionCourseSectionList(onBoardId, onBoardSectionId, slotId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>> callOnboardSectionCourseSectionSurveyDetail(int sectionId, int courseId, int courseSectionId, int stemNumber, int stepNumber, int surveyId) {
        return i_2.wrap(services.callOnboardSectionCourseSectionSurveyDetail(sectionId, courseId, courseSectionId, stemNumber, stepNumber, surveyId));
    }

    public i_2<Response<java.util.List<com.talsazo.hrd.data.model.response.success.survey.SurveySection>>> callOnboardSectionCourseSectionSurveySection(int onboardCourseId, int learningPathCode, int semesterId, int surveyId, int sectionId, int sectionSurveyId) {
        return i_2.wrap(services.callOnboardSectionCourseSectionSurveySection(onboardCourseId, learningPathCode, semesterId, surveyId, sectionId, sectionSurveyId));
    }

    public i_2<Response<Object>> callOnboardSectionCourseSectionSurveyStatus(int onboardCourseId, int learningPathCode, int semesterId, int surveyId, int sectionId, int sectionSurveyId) {
        return i_2.wrap(services.callOnboardSectionCourseSectionSurveyStatus(onboardCourseId, learningPathCode, semesterId, surveyId, sectionId, sectionSurveyId));
    }

    public i_2<Response<Object>> callOnboardSectionCourseSectionSurveySubmit(String CSRF, int onboardCourseId, int learningPathCode, int semesterId, int surveyId, int sectionId, int sectionSurveyId, java.util.Map<String, Object> superModuleMap) {
        return i_2.wrap(services.callOnboardSectionCourseSectionSurveySubmit(CSRF, onboardCourseId, learningPathCode, semesterId, surveyId, sectionId, sectionSurveyId, superModuleMap));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>> callOnboardSectionCourseSlotArticleDetail(int onboardId, int sectionId, int courseId, int pathId, int articleId) {
        return i_2.wrap(services.callOnboardSectionCourseSlotArticleDetail(onboardId, sectionId, courseId, pathId, articleId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>> callOnboardSectionCourseSlotDetail2(int onboardId, int onboardSectionId, int courseId, int slotId) {
        return i_2.wrap(services.callOnboardSectionCourseSlotDetail2(onboardId, onboardSectionId, courseId, slotId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>> callOnboardSectionCourseSurveyDetail(int sectionId, int courseId, int courseSectionId, int stepNumber, int surveyId) {
        return i_2.wrap(services.callOnboardSectionCourseSurveyDetail(sectionId, courseId, courseSectionId, stepNumber, surveyId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.survey.SurveyList>> callOnboardSectionCourseSurveyList(int onboardId, int sectionId, int courseId) {
        return i_2.wrap(services.callOnboardSectionCourseSurveyList(onboardId, sectionId, courseId));
    }

    public i_2<Response<java.util.List<com.talsazo.hrd.data.model.response.success.survey.SurveySection>>> callOnboardSectionCourseSurveySection(int onboardCourseId, int learningPathCode, int semesterId, int surveyId, int sectionId) {
        return i_2.wrap(services.callOnboardSectionCourseSurveySection(onboardCourseId, learningPathCode, semesterId, surveyId, sectionId));
    }

    public i_2<Response<Object>> callOnboardSectionCourseSurveyStatus(int onboardCourseId, int learningPathCode, int semesterId, int surveyId, int sectionId) {
        return i_2.wrap(services.callOnboardSectionCourseSurveyStatus(onboardCourseId, learningPathCode, semesterId, surveyId, sectionId));
    }

    public i_2<Response<Object>> callOnboardSectionCourseSurveySubmit(String CSRF, int onboardCourseId, int learningPathCode, int semesterId, int surveyId, int sectionId, java.util.Map<String, Object> superModuleMap) {
        return i_2.wrap(services.callOnboardSectionCourseSurveySubmit(CSRF, onboardCourseId, learningPathCode, semesterId, surveyId, sectionId, superModuleMap));
    }

    public i_2<Response<Object>> callOnboardSectionExamCheck(int onboardId, int sectionId, int section_exam, int h) {
        return i_2.wrap(services.callOnboardSectionExamCheck(onboardId, sectionId, section_exam, h));
    }

    public i_2<Response<Object>> callOnboardSectionExamFinish(int onboardId, int sectionId, int section_exam, int h) {
        return i_2.wrap(services.callOnboardSectionExamFinish(onboardId, sectionId, section_exam, h));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.exam.Section>> callOnboardSectionExamSectionAnswerDetail(int onboardId, int sectionId, int section_exam, int h, int resourceId, int resourceType) {
        return i_2.wrap(services.callOnboardSectionExamSectionAnswerDetail(onboardId, sectionId, section_exam, h, resourceId, resourceType));
    }

    public i_2<Response<Object>> callOnboardSectionExamSectionSubmit(String CSRF, int onboardId, int sectionId, int section_exam, int h, int questionId, com.talsazo.hrd.data.model.request.ExamSubmitRequest examSubmit) {
        return i_2.wrap(services.callOnboardSectionExamSectionSubmit(CSRF, onboardId, sectionId, section_exam, h, questionId, examSubmit));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.exam.ExamSlot>> callOnboardSectionExamSlotDetail(int onboardId, int sectionId, int section_exam, int h, int e) {
        return i_2.wrap(services.callOnboardSectionExamSlotDetail(onboardId, sectionId, section_exam, h, e));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.exam.ExamStart>> callOnboardSectionExamStart(int onboardId, int sectionId, int section_exam, int h) {
        return i_2.wrap(services.callOnboardSectionExamStart(onboardId, sectionId, section_exam, h));
    }

    public i_2<Response<Object>> callOnboardSectionExamStatus(int onboardId, int sectionId, int section_exam, int h) {
        return i_2.wrap(services.callOnboardSectionExamStatus(onboardId, sectionId, section_exam, h));
    }

    public i_2<Response<java.util.List<com.talsazo.hrd.data.model.response.success.survey.SurveySection>>> callOnboardSurveySectionList(int onboardCourseId, int semesterId, int superModuleCode) {
        return i_2.wrap(services.callOnboardSurveySectionList(onboardCourseId, semesterId, superModuleCode));
    }

    public i_2<Response<Object>> callOnboardSurveyStatus(int onboardCourseId, int semesterId, int superModuleCode) {
        return i_2.wrap(services.callOnboardSurveyStatus(onboardCourseId, semesterId, superModuleCode));
    }

    public i_2<Response<Object>> callOnboardSurveySubmit(String CSRF, int onboardCourseId, int semesterId, int superModuleCode, java.util.Map<String, Object> superModuleMap) {
        return i_2.wrap(services.callOnboardSurveySubmit(CSRF, onboardCourseId, semesterId, superModuleCode, superModuleMap));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.exam.PassScoreStatus>> callPassScoreStatus(int classId, int courseId) {
        return i_2.wrap(services.callPassScoreStatus(classId, courseId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callPlaylistAccountList(int page, String search) {
        return i_2.wrap(services.callPlaylistAccountList(page, search, PAGE_SIZE));
    }

    public i_2<Response<Object>> callPlaylistApproveAllRequest(String CSRF, int playlistId, com.talsazo.hrd.data.model.response.success.learningplaylist.RequestTypeRequest request) {
        return i_2.wrap(services.callPlaylistApproveAllRequest(CSRF, playlistId, request));
    }

    public i_2<Response<Object>> callPlaylistApproveRejectRequestContent(String CSRF, int playlistId, int requestId, com.talsazo.hrd.data.model.response.success.learningplaylist.StatusRequest request) {
        return i_2.wrap(services.callPlaylistApproveRejectRequestContent(CSRF, playlistId, requestId, request));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistBreadcrumbs>> callPlaylistBreadcrumbs(int id, int type) {
        return i_2.wrap(services.callPlaylistBreadcrumbs(id, type));
    }

    public i_2<Response<Object>> callPlaylistDeleteRequestContent(String CSRF, int playlistId, int requestId) {
        return i_2.wrap(services.callPlaylistDeleteRequestContent(CSRF, playlistId, requestId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callPlaylistListToAddContent(int page, int limit, int sortBy, int filterBy) {
        return i_2.wrap(services.callPlaylistListToAddContent(page, limit, sortBy, filterBy, PAGE_SIZE));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callPlaylistPublishAccountList(int playlistId, int shareType, String query, java.util.List<Integer> selectedIdList) {
        return i_2.wrap(services.callPlaylistPublishAccountList(playlistId, shareType, query, selectedIdList));
    }

    public i_2<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistAccount>>> callPlaylistPublishAccountListResult(int playlistId) {
        return i_2.wrap(services.callPlaylistPublishAccountListResult(playlistId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistContentSetting>> callPlaylistRequestContent(String CSRF, int playlistId, com.talsazo.hrd.data.model.response.success.learningplaylist.RequestContentRequest requestBody) {
        return i_2.wrap(services.callPlaylistRequestContent(CSRF, playlistId, requestBody));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callPlaylistSearchContent(int playlistId, int page, String keyWords, java.util.Map<String, Object> filterMap) {
        return i_2.wrap(services.callPlaylistSearchContent(playlistId, page, keyWords, query(filterMap)));
    }

    public i_2<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistAccount>>> callPlaylistTeamAccountList(int playlistId) {
        return i_2.wrap(services.callPlaylistTeamAccountList(playlistId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callPlaylistTemplateList(int page, String rows) {
        return i_2.wrap(services.callPlaylistTemplateList(page, rows, PAGE_SIZE));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>> callPublicRequestSurveyDetail(int publicRequestId, int surveyId) {
        return i_2.wrap(services.callPublicRequestSurveyDetail(publicRequestId, surveyId));
    }

    public i_2<Response<java.util.List<com.talsazo.hrd.data.model.response.success.survey.SurveySection>>> callPublicRequestSurveySectionList(int courseCode, int learningPathCode) {
        return i_2.wrap(services.callPublicRequestSurveySectionList(courseCode, learningPathCode));
    }

    public i_2<Response<Object>> callPublicRequestSurveySubmit(String CSRF, int courseCode, int learningPathCode, java.util.Map<String, Object> superModuleMap) {
        return i_2.wrap(services.callPublicRequestSurveySubmit(CSRF, courseCode, learningPathCode, superModuleMap));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callRelateMaterialTagList(int size, java.util.Map<String, Object> filterData, int page, String filterid, String type) {
        return i_2.wrap(services.callRelateMaterialTagList(size, query(filterData), page, filterid, type, PAGE_SIZE));
    }

    public i_2<Response<okhttp3.ResponseBody>> callRequestFormDownload(int requestId) {
        return i_2.wrap(services.callRequestFormDownload(requestId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callRequestFormLearner(int pageNumber, int pageSize, String search) {
        return i_2.wrap(services.callRequestFormLearner(pageNumber, pageSize, search));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.form.FormList>> callRequestFormSectionInformation(int formId, int sectionId) {
        return i_2.wrap(services.callRequestFormSectionInformation(formId, sectionId));
    }

    public i_2<Response<Object>> callRequestFormSectionSubmit(String CSRF, int formId, int sectionId, java.util.Map<String, Object> requestFormAnswer) {
        return i_2.wrap(services.callRequestFormSectionSubmit(CSRF, formId, sectionId, requestFormAnswer));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.publicrequest.Summary>> callRequestFormSummary(int formId) {
        return i_2.wrap(services.callRequestFormSummary(formId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.publicrequest.Summary>> callContentRequestRequestFormSummary(int contentId, int formId) {
        return i_2.wrap(services.callContentRequestRequestFormSummary(contentId, formId));
    }

    public i_2<Response<Object>> callRequestFormSubmit(String CSRF, int formId) {
        return i_2.wrap(services.callRequestFormSubmit(CSRF, formId));
    }

    public i_2<Response<Object>> callContentRequestRequestFormSubmit(String CSRF, int contentId, int formId) {
        return i_2.wrap(services.callContentRequestRequestFormSubmit(CSRF, contentId, formId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseUpload>> callRequestFormUpload(String CSRF, okhttp3.MultipartBody.Part body, okhttp3.RequestBody name) {
        return i_2.wrap(services.callRequestFormUpload(CSRF, body, name));
    }

    public i_2<Response<Object>> callRequestFormUploadDelete(String CSRF, int uploadId) {
        return i_2.wrap(services.callRequestFormUploadDelete(CSRF, uploadId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callShapeList() {
        return i_2.wrap(services.callShapeList());
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.solvofen.SolvoFen>> callSolvoFenDetail(int id) {
        return i_2.wrap(services.callSolvoFenDetail(id));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callStickerList() {
        return i_2.wrap(services.callStickerList());
    }

    public i_2<Response<java.util.List<com.talsazo.hrd.data.model.response.success.category.SubCategory>>> callSubCategoryChildList(int categoryId) {
        return i_2.wrap(services.callSubCategoryChildList(categoryId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callSubCategoryDetailContent(int type, int categoryId, java.util.Map<String, Object> filter) {
        return i_2.wrap(services.callSubCategoryDetailContent(type, categoryId, query(filter)));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callSubCategoryList(int page, java.util.Map<String, Object> filter) {
        return i_2.wrap(services.callSubCategoryList(page, query(filter), PAGE_SIZE));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.criteria.Criteria>> callSurveyCriteria(int surveyId, int page) {
        return i_2.wrap(services.callSurveyCriteria(surveyId, page, PAGE_SIZE));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>> callSurveyDetail(int surveyId) {
        return i_2.wrap(services.callSurveyDetail(surveyId));
    }

    public i_2<Response<Object>> callSurveyLearningPathScheduleSectionStatus(int courseCode, int learningPathCode, int sectionId, int surveyId) {
        return i_2.wrap(services.callSurveyLearningPathScheduleSectionStatus(courseCode, learningPathCode, sectionId, surveyId));
    }

    public i_2<Response<Object>> callSurveyLearningPathScheduleSectionSubmit(String CSRF, int courseCode, int learningPathCode, int sectionId, int surveyId, java.util.Map<String, Object> superModuleMap) {
        return i_2.wrap(services.callSurveyLearningPathScheduleSectionSubmit(CSRF, courseCode, learningPathCode, sectionId, surveyId, superModuleMap));
    }

    public i_2<Response<Object>> callSurveyLearningPathScheduleStatus(int courseCode, int surveyId, int learningPathCode) {
        return i_2.wrap(services.callSurveyLearningPathScheduleStatus(courseCode, surveyId, learningPathCode));
    }

    public i_2<Response<Object>> callSurveyLearningPathScheduleSubmit(String CSRF, int courseCode, int surveyId, int learningPathCode, java.util.Map<String, Object> superModuleMap) {
        return i_2.wrap(services.callSurveyLearningPathScheduleSubmit(CSRF, courseCode, surveyId, learningPathCode, superModuleMap));
    }

    public i_2<Response<Object>> callSurveyLearningPathSectionStatus(int courseCode, int learningPathCode, int sectionId, int surveyId) {
        return i_2.wrap(services.callSurveyLearningPathSectionStatus(courseCode, learningPathCode, sectionId, surveyId));
    }

    public i_2<Response<Object>> callSurveyLearningPathSectionSubmit(String CSRF, int courseCode, int learningPathCode, int sectionId, int surveyId, java.util.Map<String, Object> superModuleMap) {
        return i_2.wrap(services.callSurveyLearningPathSectionSubmit(CSRF, courseCode, learningPathCode, sectionId, surveyId, superModuleMap));
    }

    public i_2<Response<Object>> callSurveyLearningPathStatus(int courseCode, int surveyId, int learningPathCode) {
        return i_2.wrap(services.callSurveyLearningPathStatus(courseCode, surveyId, learningPathCode));
    }

    public i_2<Response<Object>> callSurveyLearningPathSubmit(String CSRF, int courseCode, int surveyId, int learningPathCode, java.util.Map<String, Object> superModuleMap) {
        return i_2.wrap(services.callSurveyLearningPathSubmit(CSRF, courseCode, surveyId, learningPathCode, superModuleMap));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>> callSurveyOnboardDetail(int sectionId, int stepNumber, int surveyId) {
        return i_2.wrap(services.callSurveyOnboardDetail(sectionId, stepNumber, surveyId));
    }

    public i_2<Response<java.util.List<com.talsazo.hrd.data.model.response.success.survey.SurveySection>>> callSurveySection(int id) {
        return i_2.wrap(services.callSurveySection(id));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callSurveyStandaloneList(int page, java.util.Map<String, Object> filter) {
        return i_2.wrap(services.callSurveyStandaloneList(page, query(filter), PAGE_SIZE));
    }

    public i_2<Response<Object>> callSurveyStatus(int sectionId) {
        return i_2.wrap(services.callSurveyStatus(sectionId));
    }

    public i_2<Response<Object>> callSurveySubmit(String CSRF, int id, java.util.Map<String, Object> surveyMap) {
        return i_2.wrap(services.callSurveySubmit(CSRF, id, surveyMap));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callTeamDashBoardAccountCompetency(int teamId) {
        return i_2.wrap(services.callTeamDashBoardAccountCompetency(teamId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.mylibrary.ContentDuration>> callTeamDashBoardAccountContentDuration(int teamId) {
        return i_2.wrap(services.callTeamDashBoardAccountContentDuration(teamId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callTeamDashBoardAccountContentProvider(int teamId, int page, Integer contentType) {
        return i_2.wrap(services.callTeamDashBoardAccountContentProvider(teamId, page, contentType, PAGE_SIZE));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callTeamDashBoardAccountContentProvider(int teamId, int page, Integer contentType, String keyword) {
        return i_2.wrap(services.callTeamDashBoardAccountContentProvider(teamId, page, contentType, PAGE_SIZE, keyword));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callTeamDashBoardAccountGamification(int accountId) {
        return i_2.wrap(services.callTeamDashBoardAccountGamification(accountId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callTeamDashBoardAccountList(int page, String keyword, java.util.Map<String, Object> filter) {
        return i_2.wrap(services.callTeamDashBoardAccountList(page, keyword, query(filter), PAGE_SIZE));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.account.Profile>> callTeamDashBoardAccountProfile(int accountId) {
        return i_2.wrap(services.callTeamDashBoardAccountProfile(accountId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callTeamDashBoardAccountProgress(int teamId) {
        return i_2.wrap(services.callTeamDashBoardAccountProgress(teamId));
    }

    public i_2<Response<java.util.ArrayList<Object>>> callTeamDashBoardAccountSession(int teamId, String dateStart, String dateEnd) {
        return i_2.wrap(services.callTeamDashBoardAccountSession(teamId, dateStart, dateEnd));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callTeamDashBoardAccountTransaction(int teamId) {
        return i_2.wrap(services.callTeamDashBoardAccountTransaction(teamId));
    }

    public i_2<Response<Object>> callUnFollowPlaylist(String CSRF, int playlistId) {
        return i_2.wrap(services.callUnFollowPlaylist(CSRF, playlistId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.FlashCardComponentResponse>> callUpdateComponent(String CSRF, int cardId, int componentId, com.talsazo.hrd.data.model.request.FlashCardComponentRequest body) {
        return i_2.wrap(services.callUpdateComponent(CSRF, cardId, componentId, body));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse>> callUpdateImageSelect(String CSRF, int id, com.talsazo.hrd.data.model.request.UploadUgcImageSelectRequest body) {
        return i_2.wrap(services.callUpdateImageSelect(CSRF, id, body));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse>> callUpdateImageSelectAudio(String CSRF, int id, com.talsazo.hrd.data.model.request.UploadUgcImageAudioSelectRequest body) {
        return i_2.wrap(services.callUpdateImageSelectAudio(CSRF, id, body));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse>> callUpdateImageUpload(String CSRF, int id, com.talsazo.hrd.data.model.request.UploadUgcImageUploadRequest body) {
        return i_2.wrap(services.callUpdateImageUpload(CSRF, id, body));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse>> callUpdateFlashCard(String CSRF, int id, com.talsazo.hrd.data.model.request.UploadFlashcardImageRequest body) {
        return i_2.wrap(services.callUpdateFlashCard(CSRF, id, body));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse>> callUpdateVideoUGC(String CSRF, int id, com.talsazo.hrd.data.model.request.UploadUgcPatchRequest body) {
        return i_2.wrap(services.callUpdateVideoUGC(CSRF, id, body));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse>> callUpdateAudioUGC(String CSRF, int id, com.talsazo.hrd.data.model.request.UploadUgcPatchRequest body) {
        return i_2.wrap(services.callUpdateAudioUGC(CSRF, id, body));
    }

    public i_2<Response<Object>> callFlashCardRequestApproval(String CSRF, int id) {
        return i_2.wrap(services.callFlashCardRequestApproval(CSRF, id));
    }

    public i_2<Response<Object>> callFlashCardRequestCancel(String CSRF, int id) {
        return i_2.wrap(services.callFlashCardRequestCancel(CSRF, id));
    }

    public i_2<Response<Object>> callVideoRequestApproval(String CSRF, int id) {
        return i_2.wrap(services.callVideoRequestApproval(CSRF, id));
    }

    public i_2<Response<Object>> callVideoRequestCancel(String CSRF, int id) {
        return i_2.wrap(services.callVideoRequestCancel(CSRF, id));
    }

    public i_2<Response<Object>> callAudioRequestApproval(String CSRF, int id) {
        return i_2.wrap(services.callAudioRequestApproval(CSRF, id));
    }

    public i_2<Response<Object>> callAudioRequestCancel(String CSRF, int id) {
        return i_2.wrap(services.callAudioRequestCancel(CSRF, id));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse>> callUpdateImageUploadAudio(String CSRF, int id, com.talsazo.hrd.data.model.request.UploadUgcImageUploadRequest body) {
        return i_2.wrap(services.callUpdateImageUploadAudio(CSRF, id, body));
    }

    public vk.e_2<Response<Object>> callUpdateLearningPathViewType(String CSRF, int userId, com.talsazo.hrd.data.model.response.success.account.UpdateLearningPathViewTypeRequest request) {
        return vk.e_2.wrap(services.callUpdateLearningPathViewType(CSRF, userId, request));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist>> callUpdateLearningPlayList(String CSRF, int playlistId, com.talsazo.hrd.data.model.response.success.learningplaylist.UpdatePlaylistRequest updatePlaylistRequest) {
        return i_2.wrap(services.callUpdateLearningPlayList(CSRF, playlistId, updatePlaylistRequest));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist>> callUpdatePlaylistSetting(String CSRF, int id, com.talsazo.hrd.data.model.response.success.learningplaylist.PostPlaylistSetting postPlaylistSetting) {
        return i_2.wrap(services.callUpdatePlaylistSetting(CSRF, id, postPlaylistSetting));
    }

    public i_2<Response<Object>> callUpdateProfileLanguage(com.talsazo.hrd.data.model.request.UpdateProfileLanguageRequest request) {
        return i_2.wrap(services.callUpdateProfileLanguage(request));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseUpload>> callUpload(String CSRF, okhttp3.MultipartBody.Part body, okhttp3.RequestBody name) {
        return i_2.wrap(services.callUpload(CSRF, body, name));
    }

    public i_2<Response<Void>> callUploadDelete(String CSRF, int id) {
        return i_2.wrap(services.callUploadDelete(CSRF, id));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.account.Profile>> callUploadProfileImage(String CSRF, com.talsazo.hrd.data.model.request.UploadProfileImageRequest uploadProfileImageRequest) {
        return i_2.wrap(services.callUploadProfileImage(CSRF, uploadProfileImageRequest));
    }

    public i_2<Response<Object>> callVideo4Resumable(String CSRF, int id, okhttp3.MultipartBody.Part json, java.util.Map<String, okhttp3.RequestBody> map) {
        return i_2.wrap(services.callVideo4Resumable(CSRF, id, json, map));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse>> callVideoCardId(String CSRF, com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.FlashResponseBody flashCardBody) {
        return i_2.wrap(services.callVideoCardId(CSRF, flashCardBody));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.transaction.Transaction>> callVideoEnroll(int i_id) {
        return i_2.wrap(services.callVideoEnroll(i_id));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.criteria.Criteria>> callVideoGamificationPoint(int i_id) {
        return i_2.wrap(services.callVideoGamificationPoint(i_id));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>> callVideoSlotStamp(int ctct_id, int mId, int slot, int duration, int v_index, int mode, String device) {
        return i_2.wrap(services.callVideoSlotStamp(ctct_id, mId, slot, duration, v_index, mode, device));
    }

    public i_2<Response<Object>> updatePlaylistPublishStatus(String CSRF, int playlistId, com.talsazo.hrd.data.model.response.success.learningplaylist.PostPlaylistPublishStatus postPlaylistPublishStatus) {
        return i_2.wrap(services.updatePlaylistPublishStatus(CSRF, playlistId, postPlaylistPublishStatus));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.classes.CheckIn>> callCheckIn(String CSRF, java.util.Map<String, Object> body) {
        return i_2.wrap(services.callCheckIn(CSRF, body));
    }

    public i_2<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.messenger.Messenger>>> callMessengerList(int pageSize, java.util.Map<String, String> params, String search) {
        return i_2.wrap(services.callMessengerList(pageSize, params, search));
    }

    public i_2<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.messenger.Filter>>> callMessengerFilter() {
        return i_2.wrap(services.callMessengerFilter());
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.messenger.Messenger>> callMessengerInstructorRoom(int roomId, int instructorId) {
        return i_2.wrap(services.callMessengerInstructorRoom(roomId, instructorId));
    }

    public i_2<Response<com.talsazo.hrd.data.model.response.success.progresslog.ProgressLog>> callProgressLog(String contentType, int contentId, int page) {
        return i_2.wrap(services.callProgressLog(contentType, contentId, page, PAGE_SIZE));
    }

    public i_2<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.dependency.Dependency>>> callContentDependencyList(String contentType, int contentId) {
        return i_2.wrap(services.callContentDependencyList(contentType, contentId));
    }

    // endregion calls of the other screens
}
