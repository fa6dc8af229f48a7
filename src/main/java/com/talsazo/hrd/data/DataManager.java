/*
 * Keeps the app's settings, dictionary and session in one SharedPreferences store behind
 * SharedPrefsHelper, and passes each API call on to Services. Config arrives through
 * saveConfigJson, which spreads the config_list entries into single keys; the colour, flag and
 * text getters read these back with fallbacks. getDict parses the stored dictionary lazily and
 * keeps it until saveDict replaces the JSON. The call methods add only what Services needs beyond
 * the caller's arguments: the fixed page size, filter maps flattened by query, small bodies built
 * from parameters, or an untyped view of the result.
 */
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
import io.reactivex.Observable;
import io.reactivex.Single;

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
    /**
     * Fallback for the primary, header background and login button colours, which pick it instead
     * of DEFAULT_COLOR.
     */
    private static final String DEFAULT_PRIMARY_COLOR = "#1E63B5";
    /**
     * Fallback for the header text and login button text colours.
     */
    private static final String DEFAULT_LIGHT_COLOR = "#FFFFFF";
    /**
     * Sent as the page size by every call below that passes PAGE_SIZE. Calls that take their own
     * pageSize, limit or size from the caller send that value, and some send both.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Every call method returns the Single that Services builds, without subscribing, so no
     * request runs until the caller subscribes.
     */
    private final Services services;
    /**
     * Wraps the injected preferences; every config, dictionary and session key in this class goes
     * through it.
     */
    private final SharedPrefsHelper prefs;
    /**
     * Parses the stored dictionary and the username and password rule objects.
     */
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
        // Only services and the preference wrapper are kept; the Context argument is not stored.
        this.prefs = new SharedPrefsHelper(sharedPreferences);
    }

    // region config

    /**
     * Keeps the config JSON and puts each setting of its config_list in the store as text, under
     * its own key (the SharedPrefsHelper key values), where the getters below and SettingsSource
     * read it.
     */
    public void saveConfigJson(String json) {
        // The full JSON is stored first, so getConfigJson returns it even when the shape checks
        // below stop early.
        prefs.put(SharedPrefsHelper.PREF_KEY_CONFIG, json);
        // JsonParser throws on text that is not JSON; by then the raw string has already been
        // saved.
        JsonElement root = JsonParser.parseString(json);
        // Without a config_dict object nothing is spread into single keys, and the getters keep
        // whatever earlier saves left in the store.
        if (!root.isJsonObject() || !root.getAsJsonObject().has("config_dict")) return;
        JsonObject configDict = root.getAsJsonObject().getAsJsonObject("config_dict");
        // config_list must be an object. For example, {"config_dict":{"config_list":{"a":"x"}}}
        // stores "x" under the key a.
        if (!configDict.has("config_list") || !configDict.get("config_list").isJsonObject()) return;
        // Only keys present in this config_list are written or deleted; keys from an earlier
        // config that are missing now stay stored.
        for (Map.Entry<String, JsonElement> entry : configDict.getAsJsonObject("config_list").entrySet()) {
            JsonElement value = entry.getValue();
            // A JSON null deletes the key, so a setting the server clears falls back to its
            // getter's default instead of keeping an old value.
            if (value.isJsonNull()) {
                prefs.deleteSavedData(entry.getKey());
            } else {
                // Strings, numbers and booleans are stored as their text: true becomes "true" and
                // 1 becomes "1", and configFlag reads both as set. Arrays and objects are stored
                // as JSON text for getLibraryDashboardList and configObject to parse.
                prefs.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
        }
        // Until a language is chosen, the config's default is the locale the stored dictionary
        // texts (SharedPrefsUtility) are read in.
        if (prefs.get(SharedPrefsHelper.PREF_KEY_LOCALE, "").isEmpty()) saveLocale(getLocale());
    }

    /**
     * The last JSON given to saveConfigJson, or "" before any.
     */
    public String getConfigJson() {
        return prefs.get(SharedPrefsHelper.PREF_KEY_CONFIG, "");
    }

    /**
     * An empty stored value counts as unset, so a config entry of "" also yields the default.
     */
    private String configString(String key, String defaultValue) {
        String value = prefs.get(key, "");
        return value.isEmpty() ? defaultValue : value;
    }

    /** A flag is set by "true" or "1". */
    private boolean configFlag(String key) {
        // Any other text reads as false, including "false", "0", "yes" or an unset key. "TRUE"
        // counts because case is ignored, but only the exact text "1" does.
        String value = prefs.get(key, "");
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    private String color(String key) {
        return configString(key, DEFAULT_COLOR);
    }

    /**
     * Colours come back as the stored text without any check, so a malformed config value reaches
     * the caller's colour parser as it is.
     */
    public String getPrimaryColor() { return configString(SharedPrefsHelper.PREF_KEY_PRIMARY_COLOR, DEFAULT_PRIMARY_COLOR); }
    /**
     * No own default: an unset or empty value gives DEFAULT_COLOR.
     */
    public String getSecondaryColor() { return color(SharedPrefsHelper.PREF_KEY_SECONDARY_COLOR); }
    public String getHeaderBackgroundColor() { return configString(SharedPrefsHelper.PREF_KEY_HEADER_BACKGROUND_COLOR, DEFAULT_PRIMARY_COLOR); }
    public String getHeaderTextColor() { return configString(SharedPrefsHelper.PREF_KEY_HEADER_TEXT_COLOR, DEFAULT_LIGHT_COLOR); }
    public String getBlackColor() { return color(SharedPrefsHelper.PREF_KEY_BLACK_COLOR); }
    public String getRedColor() { return color(SharedPrefsHelper.PREF_KEY_RED_COLOR); }
    public String getGreenColor() { return color(SharedPrefsHelper.PREF_KEY_GREEN_COLOR); }
    public String getInformationColor() { return color(SharedPrefsHelper.PREF_KEY_INFORMATION_COLOR); }

    /**
     * The button colours all fall back to DEFAULT_COLOR.
     */
    public String getButtonEnrollColor() { return color(SharedPrefsHelper.PREF_KEY_BUTTON_ENROLL_COLOR); }
    public String getButtonDisableColor() { return color(SharedPrefsHelper.PREF_KEY_BUTTON_DISABLE_COLOR); }
    public String getButtonCheckInColor() { return color(SharedPrefsHelper.PREF_KEY_BUTTON_CHECK_IN_COLOR); }
    public String getButtonWaitingColor() { return color(SharedPrefsHelper.PREF_KEY_BUTTON_WAITING_COLOR); }

    /**
     * Each content type has its own key; unset ones share DEFAULT_COLOR.
     */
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

    /**
     * The material colours read the PREF_KEY_CONTENT_* keys, e.g. an article reads
     * PREF_KEY_CONTENT_ARTICLE_COLOR.
     */
    public String getMaterialArticleColor() { return color(SharedPrefsHelper.PREF_KEY_CONTENT_ARTICLE_COLOR); }
    public String getMaterialAudioColor() { return color(SharedPrefsHelper.PREF_KEY_CONTENT_AUDIO_COLOR); }
    public String getMaterialDocumentColor() { return color(SharedPrefsHelper.PREF_KEY_CONTENT_DOCUMENT_COLOR); }
    public String getMaterialFlashCardColor() { return color(SharedPrefsHelper.PREF_KEY_CONTENT_FLASHCARD_COLOR); }
    public String getMaterialVideoColor() { return color(SharedPrefsHelper.PREF_KEY_CONTENT_VIDEO_COLOR); }
    public String getMaterialYoutubeColor() { return color(SharedPrefsHelper.PREF_KEY_CONTENT_YOUTUBE_COLOR); }

    /**
     * The progress-state colours fall back to DEFAULT_COLOR.
     */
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

    /**
     * The label colours fall back to DEFAULT_COLOR.
     */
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

    /**
     * Unlike the login button colours, the login text falls back to DEFAULT_COLOR.
     */
    public String getLoginTextColor() { return color(SharedPrefsHelper.PREF_KEY_LOGIN_TEXT_COLOR); }
    public String getLoginButtonColor() { return configString(SharedPrefsHelper.PREF_KEY_LOGIN_BUTTON_COLOR, DEFAULT_PRIMARY_COLOR); }
    public String getLoginButtonTextColor() { return configString(SharedPrefsHelper.PREF_KEY_LOGIN_BUTTON_TEXT_COLOR, DEFAULT_LIGHT_COLOR); }
    /**
     * "" means no background is configured, so callers get empty text rather than a colour.
     */
    public String getLoginBackground() { return configString(SharedPrefsHelper.PREF_KEY_LOGIN_BACKGROUND, ""); }
    /** "0" or "1": which login screen layout the app shows. */
    public String getConfigLoginLayout() { return configString(SharedPrefsHelper.PREF_KEY_LOGIN_LAYOUT, "0"); }
    /** "-1" when the app has no mobile login. */
    public String getLoginMobile() { return configString(SharedPrefsHelper.PREF_KEY_LOGIN_MOBILE, "-1"); }
    /**
     * "" when the config names no backend.
     */
    public String getLoginBackend() { return configString(SharedPrefsHelper.PREF_KEY_LOGIN_BACKEND, ""); }
    /** Which ways into the app the login screen offers besides the password. */
    public boolean getIsForgotPassword() { return configFlag(SharedPrefsHelper.PREF_KEY_IS_FORGOT_PASSWORD); }
    public boolean getIsEnableRegister() { return configFlag(SharedPrefsHelper.PREF_KEY_IS_ENABLE_REGISTER); }
    public boolean getLoginQr() { return configFlag(SharedPrefsHelper.PREF_KEY_LOGIN_QR); }
    /** The single sign-on page the login screen opens in the web view ("" when there is none). */
    public String getLoginOAuth() { return configString(SharedPrefsHelper.PREF_KEY_LOGIN_OAUTH, ""); }
    /** Dictionary key of what the account signs in with (username, email, …). */
    public String getAccountLoginKey() { return configString(SharedPrefsHelper.PREF_KEY_ACCOUNT_LOGIN_KEY, "username"); }
    /**
     * "" means no chatbot address is configured.
     */
    public String getChatbotMobileUrl() { return configString(SharedPrefsHelper.PREF_KEY_CHATBOT_MOBILE_URL, ""); }

    /**
     * An unset rule is parsed from "{}", which gives a Validate with no fields set rather than
     * null.
     */
    public Validate getConfigAccountConditionUsername() { return configObject(SharedPrefsHelper.PREF_KEY_ACCOUNT_CONDITION_USERNAME, Validate.class); }
    public Validate getConfigAccountConditionPassword() { return configObject(SharedPrefsHelper.PREF_KEY_ACCOUNT_CONDITION_PASSWORD, Validate.class); }

    /**
     * Gson throws when the stored value is not valid JSON for the type.
     */
    private <T> T configObject(String key, Class<T> type) {
        return gson.fromJson(configString(key, "{}"), type);
    }

    /** The sections of the library dashboard, such as "progress" and "gamification". */
    public List<String> getLibraryDashboardList() {
        // A missing key is parsed as "[]", which gives an empty list.
        List<String> list = new ArrayList<>();
        JsonElement value = JsonParser.parseString(configString(SharedPrefsHelper.PREF_KEY_LIBRARY_DASHBOARD_LIST, "[]"));
        // A stored value that is not a JSON array also gives an empty list.
        if (value.isJsonArray()) {
            // Each element is read with getAsString, so ["progress","gamification"] gives those
            // two strings; an object element throws.
            for (JsonElement element : value.getAsJsonArray()) list.add(element.getAsString());
        }
        return list;
    }

    /** Largest file the upload screens accept, in bytes. */
    public long getLimitUploadFileSize() {
        // With no configured limit the result is Long.MAX_VALUE, so every size passes.
        String value = configString(SharedPrefsHelper.PREF_KEY_LIMIT_UPLOAD_FILE_SIZE, "");
        // Text that is not a whole number, such as "1.5" or "10MB", throws NumberFormatException.
        return value.isEmpty() ? Long.MAX_VALUE : Long.parseLong(value);
    }

    /**
     * Each feature flag below reads through configFlag, so a missing key turns the feature off.
     */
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
    /**
     * The identification flags are read one by one; none of them depends on
     * getIdentificationIsEnabled here.
     */
    public boolean getIdentificationIsEnabled() { return configFlag(SharedPrefsHelper.PREF_KEY_IDENTIFICATION_IS_ENABLED); }
    public boolean getIdentificationTypePhotoDisplay() { return configFlag(SharedPrefsHelper.PREF_KEY_IDENTIFICATION_TYPE_PHOTO_DISPLAY); }
    public boolean getIdentificationLivenessFaceLocationIsEnable() { return configFlag(SharedPrefsHelper.PREF_KEY_IDENTIFICATION_LIVENESS_FACE_LOCATION_IS_ENABLE); }
    public boolean getIdentificationLivenessFaceNumberIsEnable() { return configFlag(SharedPrefsHelper.PREF_KEY_IDENTIFICATION_LIVENESS_FACE_NUMBER_IS_ENABLE); }
    public boolean getIdentificationLivenessObjectDetectIsEnable() { return configFlag(SharedPrefsHelper.PREF_KEY_IDENTIFICATION_LIVENESS_OBJECT_DETECT_IS_ENABLE); }
    public boolean getEnableScreenCapture() { return configFlag(SharedPrefsHelper.PREF_KEY_ENABLE_SCREEN_CAPTURE); }

    // endregion

    // region dictionary

    public void saveDict(String json) {
        // Clearing the cached dict makes the next getDict parse the new JSON.
        prefs.put(SharedPrefsHelper.PREF_KEY_DICT, json);
        dict = null;
    }

    public void saveDictLastUpdate(String dateTime) {
        // Stored as given; nothing here parses or compares it.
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
        // A null key gives "" rather than echoing null.
        if (key == null) return "";
        // Checked before any parsing, so while the flag is set the dictionary is never loaded.
        if (getSuperAdmin()) return key;
        if (dict == null) {
            String json = prefs.get(SharedPrefsHelper.PREF_KEY_DICT, "");
            // With no saved dictionary the key itself is returned and nothing is cached, so each
            // call reads the store again until one is saved.
            if (json.isEmpty()) return key;
            // Parsed once and kept in dict until saveDict clears it; Gson throws on malformed
            // JSON.
            dict = gson.fromJson(json, DictResponse.class);
            // Gson returns null for JSON null, such as the stored text "null", and then every key
            // echoes.
            if (dict == null) return key;
        }
        // Any locale other than exactly "en" reads the th table, so "EN" or "ja" both use th.
        JsonObject table = "en".equals(getLocale()) ? dict.getEn() : dict.getTh();
        JsonElement element = table == null ? null : table.get(key);
        // A missing table, a missing key or a JSON null value all echo the key.
        if (element == null || element.isJsonNull()) return key;
        // A text or number value comes back as its text; an object value throws.
        return element.getAsString();
    }

    // endregion

    // region session and account

    public void saveAccessLogin(boolean accessLogin) { prefs.put(SharedPrefsHelper.PREF_KEY_ACCESS_LOGIN, accessLogin); }
    /**
     * false until saveAccessLogin(true).
     */
    public boolean getAccessLogin() { return prefs.get(SharedPrefsHelper.PREF_KEY_ACCESS_LOGIN, false); }

    /**
     * null is stored as "", the same as never set; each string saver that uses nonNull behaves
     * this way.
     */
    public void saveCSRFToken(String token) { prefs.put(SharedPrefsHelper.PREF_KEY_CSRF_TOKEN, nonNull(token)); }
    public String getCSRFToken() { return prefs.get(SharedPrefsHelper.PREF_KEY_CSRF_TOKEN, ""); }

    /** The session cookie the server set (kept by ServicesFactory), for the web views. */
    public String getSessionId() { return prefs.get(SharedPrefsHelper.PREF_KEY_SESSION_ID, ""); }

    public void saveUserId(int userId) { prefs.put(SharedPrefsHelper.PREF_KEY_USER_ID, userId); }
    /**
     * 0 when no id has been saved.
     */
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
    /**
     * false until saved, as for the other boolean session values.
     */
    public boolean getIsCreator() { return prefs.get(SharedPrefsHelper.PREF_KEY_IS_CREATOR, false); }

    public void saveIsShowTeamDashBoard(boolean isShow) { prefs.put(SharedPrefsHelper.PREF_KEY_TEAM_DASHBOARD_PROFILE, isShow); }
    public boolean getIsShowTeamDashBoard() { return prefs.get(SharedPrefsHelper.PREF_KEY_TEAM_DASHBOARD_PROFILE, false); }

    public void saveSuperAdmin(boolean superAdmin) {
        prefs.put(SharedPrefsHelper.PREF_KEY_SUPER_ADMIN, superAdmin);
    }
    /**
     * Also read by getDict, which returns raw keys while this is true.
     */
    public boolean getSuperAdmin() { return prefs.get(SharedPrefsHelper.PREF_KEY_SUPER_ADMIN, false); }

    public void saveOnboardWelcomeIsShown(boolean isShown) { prefs.put(SharedPrefsHelper.PREF_KEY_ONBOARD_IS_SHOWN, isShown); }
    /**
     * false until saveOnboardWelcomeIsShown(true).
     */
    public boolean getOnboardWelcomeIsShown() { return prefs.get(SharedPrefsHelper.PREF_KEY_ONBOARD_IS_SHOWN, false); }

    public void saveNewsUpdateDateTime(String dateTime) { prefs.put(SharedPrefsHelper.PREF_KEY_NEWS_UPDATE_DATETIME, nonNull(dateTime)); }
    /**
     * "" until a date-time has been saved.
     */
    public String getNewsUpdateDateTime() { return prefs.get(SharedPrefsHelper.PREF_KEY_NEWS_UPDATE_DATETIME, ""); }

    public void saveDynamicLinkUrl(String url) { prefs.put(SharedPrefsHelper.PREF_KEY_DYNAMIC_LINK_URL, nonNull(url)); }

    public void saveLocale(String locale) {
        prefs.put(SharedPrefsHelper.PREF_KEY_LOCALE, nonNull(locale));
    }

    /** The chosen language, else the config's default language, else "th". */
    public String getLocale() {
        // The config default applies only while no locale is stored. A stored "", e.g. from
        // saveLocale(null), is returned as it is, and getDict then reads the th table.
        return prefs.get(SharedPrefsHelper.PREF_KEY_LOCALE,
                configString(SharedPrefsHelper.PREF_KEY_DEFAULT_LANGUAGE, "th"));
    }

    public void saveLitePackageBaseUrlPath(String domain) { prefs.put(SharedPrefsHelper.LITE_PACK_PREF_KEY_DOMAIN, nonNull(domain)); }
    /**
     * "" when no workspace host is stored.
     */
    public String getLitePackageBaseUrlPath() { return prefs.get(SharedPrefsHelper.LITE_PACK_PREF_KEY_DOMAIN, ""); }
    /**
     * Removes the key outright, so the getter returns "" again.
     */
    public void clearLitePackageBaseUrlPath() { prefs.deleteSavedData(SharedPrefsHelper.LITE_PACK_PREF_KEY_DOMAIN); }

    /**
     * Lets the savers accept null from callers without storing null.
     */
    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    // endregion

    // region start chain

    public Single<Response<ConfigResponse>> callConfig(String app, String version) {
        // Only hands back Services' Single: no scheduler is applied here, so the caller chooses
        // threads, as CollaboratorPresenter does with io and the main thread.
        return services.callConfig(app, version);
    }

    public Single<Response<DictResponse>> callDict(String CSRF) {
        // The CSRF token comes from the caller; none of the calls in this class read getCSRFToken
        // themselves.
        return services.callDict(CSRF);
    }

    public Single<Response<Version>> callVersion(String version, String deviceType) {
        return services.callVersion(version, deviceType);
    }

    public Single<Response<Unit>> callAnalyticSession(String CSRF, AnalyticSessionRequest analyticSessionRequest) {
        return services.callAnalyticSession(CSRF, analyticSessionRequest);
    }

    public Single<Response<Profile>> callAccessJWT(AccessJWTRequest accessJWTRequest) {
        // The request object is passed as built by the caller.
        return services.callAccessJWT(accessJWTRequest);
    }

    public Single<Response<Unit>> callNewLogout() {
        return services.callNewLogout();
    }

    // endregion

    // region login

    public Single<Response<Profile>> callLogin(LoginRequest loginRequest) {
        // Both logins take the same LoginRequest type and differ only in the Services call they
        // use.
        return services.callLogin(loginRequest);
    }

    public Single<Response<Profile>> callLoginMobile(LoginRequest loginRequest) {
        return services.callLoginMobile(loginRequest);
    }

    public Single<Response<Profile>> callValidate(LoginValidateRequest loginValidateRequest) {
        return services.callValidate(loginValidateRequest);
    }

    public Single<Response<Profile>> callAccountOAuthAuthenticate(String token, boolean isMobile) {
        // The body is built here as {"token": token, "is_mobile": isMobile}.
        Map<String, Object> body = new HashMap<>();
        body.put("token", token);
        body.put("is_mobile", isMobile);
        return services.callAccountOAuthAuthenticate(body);
    }

    public Single<Response<Profile>> callAccountSsoAuthenticate(String token) {
        // The body is {"token": token}.
        Map<String, Object> body = new HashMap<>();
        body.put("token", token);
        return services.callAccountSsoAuthenticate(body);
    }

    public Single<Response<Profile>> callLoginQrcode(String code) {
        // The body is {"code": code}.
        Map<String, Object> body = new HashMap<>();
        body.put("code", code);
        return services.callLoginQrcode(body);
    }

    public Single<Response<Profile>> callLoginSocial(LoginSocialRequest loginSocialRequest) {
        return services.callLoginSocial(loginSocialRequest);
    }

    public Single<Response<Profile>> callProfile() {
        return services.callProfile();
    }

    public Single<Response<ConsentContent>> callPrivacyNoticeDetail() {
        return services.callPrivacyNoticeDetail();
    }

    public Single<Response<ConsentContent>> callTermsDetail() {
        return services.callTermsDetail();
    }

    public Single<Response<Profile>> callCheckPrivacyNoticeAccept(String CSRF, TermsAcceptRequest termsAcceptRequest) {
        // The privacy and terms acceptances both send the same TermsAcceptRequest type, with the
        // caller's CSRF token.
        return services.callCheckPrivacyNoticeAccept(CSRF, termsAcceptRequest);
    }

    public Single<Response<Profile>> callCheckTermsAccept(String CSRF, TermsAcceptRequest termsAcceptRequest) {
        return services.callCheckTermsAccept(CSRF, termsAcceptRequest);
    }

    public Single<Response<TermsAndPrivacyResponse>> checkIsTermAndPrivacyPublish() {
        return services.checkIsTermAndPrivacyPublish();
    }

    public Single<Response<Register>> callRegisterDetail() {
        return services.callRegisterDetail();
    }

    /**
     * formAnswer is sent as built; nothing here drops null answers.
     */
    public Single<Response<Profile>> callRegister(HashMap<String, Object> formAnswer) {
        return services.callRegister(formAnswer);
    }

    public Single<Response<ForgotPassword>> callForgotPasswordOTPResend(ForgotPasswordOTPResendRequest forgotPasswordOTPResendRequest) {
        return services.callForgotPasswordOTPResend(forgotPasswordOTPResendRequest);
    }

    public Single<Response<Unit>> callResetPasswordOTPCheck(String referenceId, String otp) {
        // The body is {"reference_id": referenceId, "otp": otp}; the OTP stays text, so leading
        // zeros are kept.
        Map<String, Object> body = new HashMap<>();
        body.put("reference_id", referenceId);
        body.put("otp", otp);
        return services.callResetPasswordOTPCheck(body);
    }

    public Single<Response<ForgotPassword>> callForgotPassword(ForgotPasswordRequest forgotPasswordRequest) {
        return services.callForgotPassword(forgotPasswordRequest);
    }

    public Single<Response<ForgotPassword>> callForgotPasswordOTPEmailUsername(String emailOrUsername) {
        // The one value goes under "email" whether it holds an email address or a username.
        Map<String, Object> body = new HashMap<>();
        body.put("email", emailOrUsername);
        return services.callForgotPasswordOTPEmailUsername(body);
    }

    /** type: 1 sends the OTP by email, 2 by phone. */
    public Single<Response<ForgotPassword>> callForgotPasswordSendOtp(String emailOrUsername, int type) {
        Map<String, Object> body = new HashMap<>();
        // The same "email" key as above, with the type number beside it.
        body.put("email", emailOrUsername);
        body.put("type", type);
        return services.callForgotPasswordSendOtp(body);
    }

    public Single<Response<Unit>> callResetPassword(ResetPasswordRequest resetPasswordRequest) {
        return services.callResetPassword(resetPasswordRequest);
    }

    public Single<Response<Unit>> callResetPasswordOTP(ResetPasswordRequestOTP resetPasswordRequestOTP) {
        return services.callResetPasswordOTP(resetPasswordRequestOTP);
    }

    // endregion

    // region home tab

    public Single<Response<List<HomeResponse>>> callNewHome() {
        return services.callNewHome();
    }

    public Single<Response<Checkpoint>> callIdentificationLoginManagementProgress() {
        return services.callIdentificationLoginManagementProgress();
    }

    public Single<Response<BaseResponseList>> callNewsUpdatePin() {
        return services.callNewsUpdatePin();
    }

    public Single<Response<BaseResponseList>> callNewsUpdateList(int page) {
        // Only the page is the caller's; callNewsUpdateList(2) sends page 2 with page size 10.
        return services.callNewsUpdateList(page, PAGE_SIZE);
    }

    public Single<Response<NewsUpdate>> callNewsUpdateDetail(int id) {
        return services.callNewsUpdateDetail(id);
    }

    public Single<Response<Checkpoint>> callCheckPoint(int checkpointId) {
        return services.callCheckPoint(checkpointId);
    }

    public Single<Response<IdentifyStatus>> callCheckPointValidate(int checkpointId) {
        return services.callCheckPointValidate(checkpointId);
    }

    public Single<Response<IdentifyStatus>> callCheckPointValidateStatus(String CSRF, int checkpointId, SendValidateStatus sendValidateStatus) {
        // The checkpoint id and body are passed unchanged with the caller's CSRF token.
        return services.callCheckPointValidateStatus(CSRF, checkpointId, sendValidateStatus);
    }

    public Single<Response<IdentifyStatus>> callCheckPointValidatePhoto(String CSRF, int checkpointId, SendValidateStatusPhoto sendValidateStatusPhoto) {
        return services.callCheckPointValidatePhoto(CSRF, checkpointId, sendValidateStatusPhoto);
    }

    public Single<Response<Checkpoint>> callPatchIdentificationLoginManagementProgress(String CSRF, int checkpointId, UploadPhotoIdentificationRequest uploadPhotoIdentificationRequest) {
        return services.callPatchIdentificationLoginManagementProgress(CSRF, checkpointId, uploadPhotoIdentificationRequest);
    }

    public Single<Response<ConsentContent>> callDataConsentDetail() {
        return services.callDataConsentDetail();
    }

    public Single<Response<Unit>> callCheckDataConsentAccept(String CSRF, TermsAcceptRequest termsAcceptRequest) {
        return services.callCheckDataConsentAccept(CSRF, termsAcceptRequest);
    }

    // endregion

    // region main screen

    public Single<Response<NotificationCount>> callNotificationCount() {
        // Takes no arguments; the session that identifies the account is not handled here.
        return services.callNotificationCount();
    }

    public Single<Response<Unit>> callNotificationRegister(String CSRF, NotificationRequest notificationRequest) {
        return services.callNotificationRegister(CSRF, notificationRequest);
    }

    public Single<Response<Unit>> updateProfileLanguage(String CSRF, UpdateProfileLanguageRequest updateProfileLanguageRequest) {
        return services.updateProfileLanguage(CSRF, updateProfileLanguageRequest);
    }

    // endregion

    // region more tab

    public Single<Response<List<Informative>>> callHomeInformative() {
        return services.callHomeInformative();
    }

    // endregion

    // region content screens

    public Single<Response<Course>> callCourseDetail(int courseId) {
        return services.callCourseDetail(courseId);
    }

    public Single<Response<Course>> callLearningPathSectionCourseDetail(int learningPathId, int sectionId, int courseId) {
        return services.callLearningPathSectionCourseDetail(learningPathId, sectionId, courseId);
    }

    public Single<Response<Course>> callLearningPathScheduleSectionCourseDetail(int learningPathId, int sectionId, int courseId) {
        return services.callLearningPathScheduleSectionCourseDetail(learningPathId, sectionId, courseId);
    }

    public Single<Response<Course>> callOnboardSectionCourseDetail(int onboardId, int sectionId, int courseId) {
        return services.callOnboardSectionCourseDetail(onboardId, sectionId, courseId);
    }

    public Single<Response<BaseResponseList>> callCourseReviewList(int courseId, int page) {
        // No page size is sent here, unlike the lists that add PAGE_SIZE.
        return services.callCourseReviewList(courseId, page);
    }

    public Single<Response<Classes>> callClassesDetail(int classesId) {
        return services.callClassesDetail(classesId);
    }

    public Single<Response<Session>> callClassesSessionDetail(int classesId, int sessionId) {
        return services.callClassesSessionDetail(classesId, sessionId);
    }

    public Single<Response<ScheduleList>> callClassesScheduleList(int classesId) {
        return services.callClassesScheduleList(classesId);
    }

    public Single<Response<BaseResponseList>> callClassesInbox(int classesId, int page) {
        return services.callClassesInbox(classesId, page);
    }

    public Single<Response<BaseResponseList>> callClassesProgramList(int page, HashMap<String, Object> filter) {
        // The filter goes through query, so {"type": [1, 2], "status": null} is sent as type "1,2"
        // with status left out.
        return services.callClassesProgramList(page, query(filter));
    }

    public Single<Response<BaseResponseList>> callClassesList(int page, java.util.Map<String, Object> filter) {
        // Both the flattened filter and PAGE_SIZE are sent.
        return services.callClassesList(page, query(filter), PAGE_SIZE);
    }

    public Single<Response<BaseResponseList>> callClassesProgramClassList(int programId, int type, int page) {
        // type and page pass as given, followed by PAGE_SIZE.
        return services.callClassesProgramClassList(programId, type, page, PAGE_SIZE);
    }

    public Single<Response<BaseResponseList>> callLearningPathList(int page, java.util.Map<String, Object> filter) {
        // The filter is flattened by query, then PAGE_SIZE is added.
        return services.callLearningPathList(page, query(filter), PAGE_SIZE);
    }

    public Single<Response<BaseResponseList>> callLearningPathScheduleList(int page, java.util.Map<String, Object> filter) {
        // Same parameters as the learning path list, with PAGE_SIZE added.
        return services.callLearningPathScheduleList(page, query(filter), PAGE_SIZE);
    }

    public Single<Response<LearningPath>> callLearningPathDetail(int learningPathId) {
        return services.callLearningPathDetail(learningPathId);
    }

    public Single<Response<LearningPath>> callLearningPathScheduleDetail(int learningPathId) {
        return services.callLearningPathScheduleDetail(learningPathId);
    }

    public Single<Response<BaseResponseList>> callNewSearchCategory(int page, HashMap<String, Object> filter, String keyword) {
        // keyword is not part of the filter map, so query's rules do not apply to it.
        return services.callNewSearchCategory(page, query(filter), keyword);
    }

    public Single<Response<BaseResponseList>> callNewSearchInstructor(int page, HashMap<String, Object> filter, String keyword) {
        // The filter is flattened by query; keyword is passed separately as given.
        return services.callNewSearchInstructor(page, query(filter), keyword);
    }

    public Single<Response<BaseResponseList>> callSolvoFenContentSourceList(int page) {
        return services.callSolvoFenContentSourceList(page);
    }

    public Single<Response<BaseResponseList>> callSolvoFenList(int page, int contentSourceId, java.util.Map<String, Object> filter) {
        // contentSourceId passes as given, and the filter is flattened by query.
        return services.callSolvoFenList(page, contentSourceId, query(filter));
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.solvofen.LearningResult>> callSolvoFenLearningResult(int learningId) {
        return services.callSolvoFenLearningResult(learningId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseAttachment>> callSolvoFenLearningResultUpload(String CSRF, int learningId, okhttp3.MultipartBody.Part file, java.util.Map<String, okhttp3.RequestBody> fileData) {
        // The file part and its data map go to Services untouched; only the CSRF token and id sit
        // beside them.
        return services.callSolvoFenLearningResultUpload(CSRF, learningId, file, fileData);
    }

    public Single<Response<Object>> callSolvoFenLearningResultUploadDelete(String CSRF, int learningId, int uploadId) {
        return services.callSolvoFenLearningResultUploadDelete(CSRF, learningId, uploadId);
    }

    public Single<Response<Object>> callSolvoFenLearningResultUploadCancel(String CSRF, int learningId) {
        return services.callSolvoFenLearningResultUploadCancel(CSRF, learningId);
    }

    public Single<Response<Object>> callSolvoFenLearningResultSubmit(String CSRF, int learningId, java.util.Map<String, Object> body) {
        // body is sent as built by the caller, not through query.
        return services.callSolvoFenLearningResultSubmit(CSRF, learningId, body);
    }

    public Single<Response<BaseResponseList>> callTeamDashboardLearningPlaylistList(int page, int pageSize) {
        // The page size comes from the caller rather than PAGE_SIZE.
        return services.callTeamDashboardLearningPlaylistList(page, pageSize);
    }

    public Single<Response<BaseResponseList>> callPlaylistLearnerProgress(int playlistId, int learnerId) {
        return services.callPlaylistLearnerProgress(playlistId, learnerId);
    }

    public Single<Response<PlaylistPublishStatus>> callPlaylistPublishStatus(int playlistId) {
        return services.callPlaylistPublishStatus(playlistId);
    }

    public Single<Response<Status>> callContentRequestStatus() {
        return services.callContentRequestStatus();
    }

    /**
     * A list filter as query parameters: unset entries are left out and a list goes as its items
     * joined by commas.
     */
    private static Map<String, Object> query(Map<String, ?> filter) {
        // A new map is built on every call, so the caller's filter is only read, never changed.
        Map<String, Object> query = new HashMap<>();
        // A null filter sends no filter parameters at all.
        if (filter == null) return query;
        for (Map.Entry<String, ?> entry : filter.entrySet()) {
            Object value = entry.getValue();
            // Null values are dropped; other values, including "" and 0, pass through.
            if (value == null) continue;
            // Any Iterable, e.g. a List<Integer> [3, 5, 8], becomes the text "3,5,8", and an empty
            // list becomes "" but is still sent. Arrays are not Iterable and pass through
            // unchanged.
            if (value instanceof Iterable) {
                StringBuilder joined = new StringBuilder();
                for (Object item : (Iterable<?>) value) {
                    // The comma depends on what is already written, not on position: an item whose
                    // text is empty adds nothing, so ["", "a"] gives "a". A null item is written
                    // as "null".
                    if (joined.length() > 0) joined.append(',');
                    joined.append(item);
                }
                value = joined.toString();
            }
            // Keys keep the caller's names, and values that are not lists keep their type for
            // Services to convert.
            query.put(entry.getKey(), value);
        }
        return query;
    }

    // endregion

    // region calls of the other screens (parameters and models as their callers use them)

    public Single<Response<com.talsazo.hrd.data.model.response.success.onboard.Information>> callActivityInformation(int activityId) {
        return services.callActivityInformation(activityId);
    }

    public Single<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.publicrequest.Location>>> callFilterRequestFormLocation(int filter) {
        // filter is a single int passed as given, not a map.
        return services.callFilterRequestFormLocation(filter);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.classes.Curriculum>> callClassesCurriculumList(int classId) {
        return services.callClassesCurriculumList(classId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callContentProviderContentType(int idContentProvider, int idContentType, int page) {
        // PAGE_SIZE is added after the page.
        return services.callContentProviderContentType(idContentProvider, idContentType, page, PAGE_SIZE);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest>> callContentRequestDetail(int id) {
        return services.callContentRequestDetail(id);
    }

    public Single<Response<okhttp3.ResponseBody>> callDownloadPdf(String url) {
        // The URL is passed whole; the ResponseBody gives the caller the raw content.
        return services.callDownloadPdf(url);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.classes.Curriculum>> callLearningPathScheduleSectionClassesCurriculumList(int eventsId, int scheduleCourseId, int classId) {
        return services.callLearningPathScheduleSectionClassesCurriculumList(eventsId, scheduleCourseId, classId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callCategoryContentType(int courseId, int viewTypeId, int langId, java.util.Map<String, Object> filter) {
        // The filter is flattened by query after the three ids.
        return services.callCategoryContentType(courseId, viewTypeId, langId, query(filter));
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callContentProgramContentTypeDetail(int courseId, int viewTypeId, int langId, java.util.Map<String, Object> filter) {
        // Same shape as callCategoryContentType, with the filter flattened by query.
        return services.callContentProgramContentTypeDetail(courseId, viewTypeId, langId, query(filter));
    }

    public Single<Response<okhttp3.ResponseBody>> callDownloadFile(String url) {
        return services.callDownloadFile(url);
    }

    public Single<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.filter.Filter>>> callFilterProvider() {
        return services.callFilterProvider();
    }

    public Single<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.category.SubCategory>>> callFilterSubcategory() {
        return services.callFilterSubcategory();
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callInstructorContentType(int courseId, int viewTypeId, int langId) {
        return services.callInstructorContentType(courseId, viewTypeId, langId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.material.Content>> callClassesSlotDetail(int courseId, int slotId) {
        return services.callClassesSlotDetail(courseId, slotId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.material.Content>> callCourseSlotDetail(int courseId, int slotId) {
        return services.callCourseSlotDetail(courseId, slotId);
    }

    public Single<Response<java.util.List<com.talsazo.hrd.data.model.response.success.material.Material>>> callLearningPathScheduleSection(int id) {
        return services.callLearningPathScheduleSection(id);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.material.Content>> callLearningPathScheduleSectionClassesSlotDetail(int path, int learningPathSlotId, int courseId, int slotId) {
        return services.callLearningPathScheduleSectionClassesSlotDetail(path, learningPathSlotId, courseId, slotId);
    }

    public Single<Response<java.util.List<com.talsazo.hrd.data.model.response.success.material.Material>>> callLearningPathSection(int id) {
        return services.callLearningPathSection(id);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.material.Content>> callLearningPathSectionCourseSlotDetail(int learningPathId, int courseId, int sectionId, int slotId) {
        return services.callLearningPathSectionCourseSlotDetail(learningPathId, courseId, sectionId, slotId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.material.Content>> callOnboardSectionCourseSlotDetail(int learningPathId, int courseId, int sectionId, int slotId) {
        return services.callOnboardSectionCourseSlotDetail(learningPathId, courseId, sectionId, slotId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callArticleReview(int id) {
        // This overload sends null where callArticleReview(id, page) sends the page.
        return services.callArticleReview(id, null);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callArticleReview(int id, int page) {
        return services.callArticleReview(id, page);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callAudioReview(int id) {
        // As with callArticleReview(int), the page is sent as null.
        return services.callAudioReview(id, null);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callAudioReview(int id, int page) {
        return services.callAudioReview(id, page);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse>> callAudioUGC(int id) {
        return services.callAudioUGC(id);
    }

    public Single<Response<Object>> callContentRequestCancel(int contentId) {
        return services.callContentRequestCancel(contentId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callContentRequestProgressStepAccount(int contentId, int stepId, int progressType) {
        return services.callContentRequestProgressStepAccount(contentId, stepId, progressType);
    }

    public Single<Response<Object>> callContentRequestStepAction(String CSRF, int contentId, com.talsazo.hrd.data.model.request.PublicRequestStepRequestRequest request) {
        return services.callContentRequestStepAction(CSRF, contentId, request);
    }

    public Single<Response<Object>> callCourseSlotStamp(int courseId, int slotId, java.util.Map<String, Object> queryMap) {
        // queryMap goes through query before Services sees it, like the other slot stamps here.
        return services.callCourseSlotStamp(courseId, slotId, query(queryMap));
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callDocumentReview(int id) {
        // The page is sent as null, as in the other one-argument review calls.
        return services.callDocumentReview(id, null);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callDocumentReview(int id, int page) {
        return services.callDocumentReview(id, page);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.criteria.Criteria>> callExamCriteria(int id, int page) {
        // Criteria pages also add PAGE_SIZE after the page.
        return services.callExamCriteria(id, page, PAGE_SIZE);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.exam.Exam>> callExamDetail(int id) {
        return services.callExamDetail(id);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.transaction.Transaction>> callExamEnroll(int id) {
        return services.callExamEnroll(id);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callExamList(int page, java.util.Map<String, Object> filter) {
        // The filter is flattened by query; no page size is added.
        return services.callExamList(page, query(filter));
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callCourseList(int page, java.util.Map<String, Object> filter) {
        // The filter is flattened by query; no page size is added.
        return services.callCourseList(page, query(filter));
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseSearch>> callSearchSuggestion(String keyword) {
        return services.callSearchSuggestion(keyword);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseSearch>> callPlaylistSearchSuggestion(int playlistId, String keyword) {
        return services.callPlaylistSearchSuggestion(playlistId, keyword);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callExternalVideoReview(int id) {
        // The page is sent as null, as in the other one-argument review calls.
        return services.callExternalVideoReview(id, null);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callExternalVideoReview(int id, int page) {
        return services.callExternalVideoReview(id, page);
    }

    public Single<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.filter.Filter>>> callFilterInstructor() {
        return services.callFilterInstructor();
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.criteria.Criteria>> callLearningPathCriteriaDetail(int id, int page) {
        // PAGE_SIZE is added after the page.
        return services.callLearningPathCriteriaDetail(id, page, PAGE_SIZE);
    }

    public Single<Response<Object>> callLearningPathScheduleSectionCourseSlotStamp(int pathId, int sectionId, int classId, int slotId, java.util.Map<String, Object> queryMap) {
        // queryMap is flattened by query after the four ids.
        return services.callLearningPathScheduleSectionCourseSlotStamp(pathId, sectionId, classId, slotId, query(queryMap));
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.exam.Exam>> callLearningPathScheduleSectionExamDetail(int learningPathId, int clazzId, int moduleId, int id) {
        return services.callLearningPathScheduleSectionExamDetail(learningPathId, clazzId, moduleId, id);
    }

    public Single<Response<Object>> callLearningPathSectionCourseSlotStamp(int pathId, int sectionId, int classId, int slotId, java.util.Map<String, Object> queryMap) {
        // queryMap is flattened by query after the four ids.
        return services.callLearningPathSectionCourseSlotStamp(pathId, sectionId, classId, slotId, query(queryMap));
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.exam.Exam>> callLearningPathSectionExamDetail(int learningPathId, int clazzId, int moduleId, int id) {
        return services.callLearningPathSectionExamDetail(learningPathId, clazzId, moduleId, id);
    }

    public Single<Response<Object>> callOnboardSectionCourseSlotStamp(int onboardId, int onboardSectionId, int courseId, int slotId, java.util.Map<String, Object> queryMap) {
        // queryMap is flattened by query after the four ids.
        return services.callOnboardSectionCourseSlotStamp(onboardId, onboardSectionId, courseId, slotId, query(queryMap));
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callVideoReview(int id) {
        // The page is sent as null, as in the other one-argument review calls.
        return services.callVideoReview(id, null);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callVideoReview(int id, int page) {
        return services.callVideoReview(id, page);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse>> callVideoUGC(int id) {
        return services.callVideoUGC(id);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callAccountGamificationChallenge() {
        return services.callAccountGamificationChallenge();
    }

    public Single<Response<java.util.ArrayList<Object>>> callAccountSession(String dateStart, String dateEnd) {
        // Both dates pass as the caller's strings; no format is checked here.
        return services.callAccountSession(dateStart, dateEnd);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseCheckList>> callActivityChecklistList(int activityId) {
        return services.callActivityChecklistList(activityId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.criteria.Criteria>> callActivityCriteria(int activityId, int page) {
        // PAGE_SIZE is added after the page.
        return services.callActivityCriteria(activityId, page, PAGE_SIZE);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.activity.Activity>> callActivityDetail(int activityId) {
        return services.callActivityDetail(activityId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callArticleReviewEditPost(String CSRF, int id, com.talsazo.hrd.data.model.request.ReviewMessageRequest request) {
        return services.callArticleReviewEditPost(CSRF, id, request);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callArticleReviewPost(String CSRF, int id, com.talsazo.hrd.data.model.request.ReviewMessageRequest request) {
        return services.callArticleReviewPost(CSRF, id, request);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>> callAudioDetail(int i_id) {
        return services.callAudioDetail(i_id);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callAudioReviewEditPost(String CSRF, int id, com.talsazo.hrd.data.model.request.ReviewMessageRequest request) {
        return services.callAudioReviewEditPost(CSRF, id, request);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callAudioReviewPost(String CSRF, int id, com.talsazo.hrd.data.model.request.ReviewMessageRequest request) {
        return services.callAudioReviewPost(CSRF, id, request);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.identification.IdentifyStatus>> callCheckPointValidateOTP(String CSRF, int checkPointIndex, com.talsazo.hrd.data.model.response.success.identification.SendValidateOTP postValidateOTP) {
        return services.callCheckPointValidateOTP(CSRF, checkPointIndex, postValidateOTP);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.criteria.Criteria>> callClassCriteria(int classId, int page) {
        // PAGE_SIZE is added after the page.
        return services.callClassCriteria(classId, page, PAGE_SIZE);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.exam.Exam>> callClassesExamDetail(int clazzId, int moduleId, int id) {
        return services.callClassesExamDetail(clazzId, moduleId, id);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.exam.Section>> callClassesExamSectionDetail(int classesId, int classesSectionId, int classesExamId, int h) {
        return services.callClassesExamSectionDetail(classesId, classesSectionId, classesExamId, h);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.obsaren.Obsaren>> callClassesObsaren(int courseId) {
        return services.callClassesObsaren(courseId);
    }

    public Single<Response<java.util.ArrayList<Object>>> callClassesRelatedContent(int classId) {
        return services.callClassesRelatedContent(classId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.live.Live>> callClassesSessionLiveDetail(int classId, int sessionId, int liveId) {
        return services.callClassesSessionLiveDetail(classId, sessionId, liveId);
    }

    public Single<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.live.Messenger>>> callClassesSessionMessengerChunk(int classId, int sessionId, int maxAllowServerCount) {
        // maxAllowServerCount passes as given; nothing here bounds it.
        return services.callClassesSessionMessengerChunk(classId, sessionId, maxAllowServerCount);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.survey.SurveyList>> callClassesSurveyList(int id) {
        return services.callClassesSurveyList(id);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.provider.ContentProvider>> callContentProviderDetail(int id) {
        return services.callContentProviderDetail(id);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callContentProviderInstructor(int idContentProvider, int contentTypeId) {
        return services.callContentProviderInstructor(idContentProvider, contentTypeId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callContentRelatedMaterial(int contentType, int selectedArticleId) {
        return services.callContentRelatedMaterial(contentType, selectedArticleId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callContentRequestInquiryList(int contentId, java.util.Map<String, Object> filterContent) {
        // filterContent is flattened by query.
        return services.callContentRequestInquiryList(contentId, query(filterContent));
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callContentRequestKMS(int kmsId, java.util.Map<String, Object> map) {
        // map is flattened by query after the kmsId.
        return services.callContentRequestKMS(kmsId, query(map));
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.criteria.Criteria>> callCourseCriteria(int courseId, int page) {
        // PAGE_SIZE is added after the page.
        return services.callCourseCriteria(courseId, page, PAGE_SIZE);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.exam.Exam>> callCourseExamDetail(int clazzId, int courseId, int moduleId, int id) {
        return services.callCourseExamDetail(clazzId, courseId, moduleId, id);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.identification.ButtonOTPStatus>> callCourseIdentificationSendOTP(String CSRF, int courseID, int courseGroup, int cpIndex, com.talsazo.hrd.data.model.response.success.identification.SendMethodRequest request) {
        return services.callCourseIdentificationSendOTP(CSRF, courseID, courseGroup, cpIndex, request);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.identification.IdentifyStatus>> callCourseIdentifyStatus(int courseID, int courseGroup) {
        return services.callCourseIdentifyStatus(courseID, courseGroup);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.obsaren.Obsaren>> callCourseObsaren(int courseId) {
        return services.callCourseObsaren(courseId);
    }

    public Single<Response<Object>> callCourseRelatedContent(int courseId) {
        return services.callCourseRelatedContent(courseId);
    }

    public Single<Response<Object>> callCourseReviewPost(String CSRF, int courseId, com.talsazo.hrd.data.model.request.ReviewMessageRequest request) {
        return services.callCourseReviewPost(CSRF, courseId, request);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseCheckList>> callCourseSectionActivityChecklistList(int courseId, int sectionId, int parentId, int activityId) {
        return services.callCourseSectionActivityChecklistList(courseId, sectionId, parentId, activityId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.activity.Activity>> callCourseSectionActivityDetail(int courseId, int sectionId, int parentId, int activityId) {
        return services.callCourseSectionActivityDetail(courseId, sectionId, parentId, activityId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.exam.Section>> callCourseSectionExamSectionDetail(int learningPathId, int sectionId, int section_exam, int h, int resourceId) {
        return services.callCourseSectionExamSectionDetail(learningPathId, sectionId, section_exam, h, resourceId);
    }

    public Single<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.material.Material>>> callCourseSectionList(int courseId) {
        return services.callCourseSectionList(courseId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.syncprogress.SyncProgress>> callCourseSyncProgress(int courseId) {
        return services.callCourseSyncProgress(courseId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse>> callCreateCardCardId(String CSRF, int cardId, com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.FlashResponseCardIdBody flashCardBody) {
        return services.callCreateCardCardId(CSRF, cardId, flashCardBody);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>> callDocumentDetail(int i_id) {
        return services.callDocumentDetail(i_id);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callDocumentReviewEditPost(String CSRF, int id, com.talsazo.hrd.data.model.request.ReviewMessageRequest request) {
        return services.callDocumentReviewEditPost(CSRF, id, request);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callDocumentReviewPost(String CSRF, int id, com.talsazo.hrd.data.model.request.ReviewMessageRequest request) {
        return services.callDocumentReviewPost(CSRF, id, request);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.exam.Section>> callExamSectionDetail(int e, int h) {
        return services.callExamSectionDetail(e, h);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>> callExternalVideoDetail(int i_id) {
        return services.callExternalVideoDetail(i_id);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callExternalVideoReviewEditPost(String CSRF, int id, com.talsazo.hrd.data.model.request.ReviewMessageRequest request) {
        return services.callExternalVideoReviewEditPost(CSRF, id, request);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callExternalVideoReviewPost(String CSRF, int id, com.talsazo.hrd.data.model.request.ReviewMessageRequest request) {
        return services.callExternalVideoReviewPost(CSRF, id, request);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callGamificationPoint() {
        return services.callGamificationPoint();
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.exam.Exam>> callLearningPathClassExam(int learnPathId, int clazzId, int moduleId, int onboardId, int id, String passcode) {
        return services.callLearningPathClassExam(learnPathId, clazzId, moduleId, onboardId, id, passcode);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.exam.Exam>> callLearningPathCourseSectionExam(int learnPathId, int clazzId, int moduleId, int onboardId, int unitId, int id, String passcode) {
        return services.callLearningPathCourseSectionExam(learnPathId, clazzId, moduleId, onboardId, unitId, id, passcode);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>> callLearningPathDocumentSlotStamp(int i_id, int lfm_id, int host, int lfx_id, int sessionDesktop, int sessionWap, int sessionApps, int fps, String device, int vIndex) {
        // The ten values pass by position. Most are ints, so a swapped pair still compiles; the
        // order must match the Services method exactly.
        return services.callLearningPathDocumentSlotStamp(i_id, lfm_id, host, lfx_id, sessionDesktop, sessionWap, sessionApps, fps, device, vIndex);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.obsaren.Obsaren>> callLearningPathEcertification(int id) {
        return services.callLearningPathEcertification(id);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>> callLearningPathLMAudioSlotStamp(int i_id, int lfm_id, int host, int lfx_id, int sessionDesktop, int sessionWap, int sessionApps, int fps, String device) {
        return services.callLearningPathLMAudioSlotStamp(i_id, lfm_id, host, lfx_id, sessionDesktop, sessionWap, sessionApps, fps, device);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>> callLearningPathLMExternalVideoSlotStamp(int i_id, int lfm_id, int host, int lfx_id, int sessionDesktop, int sessionWap, int sessionApps, int fps, String device) {
        return services.callLearningPathLMExternalVideoSlotStamp(i_id, lfm_id, host, lfx_id, sessionDesktop, sessionWap, sessionApps, fps, device);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>> callLearningPathLMVideoSlotStamp(int i_id, int lfm_id, int host, int lfx_id, int sessionDesktop, int sessionWap, int sessionApps, int fps, String device) {
        return services.callLearningPathLMVideoSlotStamp(i_id, lfm_id, host, lfx_id, sessionDesktop, sessionWap, sessionApps, fps, device);
    }

    public Single<Response<okhttp3.ResponseBody>> callLearningPathObsarenImage(int id, String imageName) {
        return services.callLearningPathObsarenImage(id, imageName);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseCheckList>> callLearningPathScheduleSectionActivityChecklistList(int learningPathId, int sectionId, int courseId, int activityId) {
        return services.callLearningPathScheduleSectionActivityChecklistList(learningPathId, sectionId, courseId, activityId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.activity.Activity>> callLearningPathScheduleSectionActivityDetail(int learningPathId, int sectionId, int courseId, int activityId) {
        return services.callLearningPathScheduleSectionActivityDetail(learningPathId, sectionId, courseId, activityId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>> callLearningPathScheduleSectionAudioDetail(int i_id, int ctct_code, int lfm_id) {
        return services.callLearningPathScheduleSectionAudioDetail(i_id, ctct_code, lfm_id);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.exam.Exam>> callLearningPathScheduleSectionClassesExamDetail(int learnPathId, int onboardId, int clazzId, int moduleId, int id) {
        return services.callLearningPathScheduleSectionClassesExamDetail(learnPathId, onboardId, clazzId, moduleId, id);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.exam.Section>> callLearningPathScheduleSectionClassesExamSectionDetail(int lp, int sq, int classesId, int classesSectionId, int classesExamId, int h) {
        return services.callLearningPathScheduleSectionClassesExamSectionDetail(lp, sq, classesId, classesSectionId, classesExamId, h);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.live.Live>> callLearningPathScheduleSectionClassesSessionLiveDetail(int learningPathId, int scheduleId, int sectionId, int classId, int sessionId) {
        return services.callLearningPathScheduleSectionClassesSessionLiveDetail(learningPathId, scheduleId, sectionId, classId, sessionId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.survey.SurveyList>> callLearningPathScheduleSectionClassesSurveyList(int slug, int sectionId, int id) {
        return services.callLearningPathScheduleSectionClassesSurveyList(slug, sectionId, id);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.exam.Section>> callLearningPathScheduleSectionCourseExamSectionDetail(int learningPathId, int sectionId, int section_exam, int h, int course, int questionId, int resourceId) {
        return services.callLearningPathScheduleSectionCourseExamSectionDetail(learningPathId, sectionId, section_exam, h, course, questionId, resourceId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseCheckList>> callLearningPathScheduleSectionCourseSectionActivityChecklistList(int learningPathId, int sectionId, int courseId, int courseSectionId, int unitId, int activityId) {
        return services.callLearningPathScheduleSectionCourseSectionActivityChecklistList(learningPathId, sectionId, courseId, courseSectionId, unitId, activityId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.activity.Activity>> callLearningPathScheduleSectionCourseSectionActivityDetail(int learningPathId, int sectionId, int courseId, int courseSectionId, int unitId, int activityId) {
        return services.callLearningPathScheduleSectionCourseSectionActivityDetail(learningPathId, sectionId, courseId, courseSectionId, unitId, activityId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.exam.Exam>> callLearningPathScheduleSectionCourseSectionExamDetail(int learningPathId, int clazzId, int moduleId, int courseId, int unitId, int id) {
        return services.callLearningPathScheduleSectionCourseSectionExamDetail(learningPathId, clazzId, moduleId, courseId, unitId, id);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.syncprogress.SyncProgress>> callLearningPathScheduleSectionCourseSyncProgress(int learningPathId, int sectionId, int courseId) {
        return services.callLearningPathScheduleSectionCourseSyncProgress(learningPathId, sectionId, courseId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>> callLearningPathScheduleSectionDocumentDetail(int i_id, int ctct_code, int lfm_id) {
        return services.callLearningPathScheduleSectionDocumentDetail(i_id, ctct_code, lfm_id);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.classes.Classes>> callLearningPathScheduleSectionEventDetail(int eventProgramId, int sectionId, int eventId) {
        return services.callLearningPathScheduleSectionEventDetail(eventProgramId, sectionId, eventId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.classes.Classes>> callLearningPathScheduleSectionEventProgramEventDetail(int eventProgramId, int sectionId, int classId, int hasEventProgram) {
        return services.callLearningPathScheduleSectionEventProgramEventDetail(eventProgramId, sectionId, classId, hasEventProgram);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.exam.Section>> callLearningPathScheduleSectionExamSectionDetail(int learningPathId, int sectionId, int section_exam, int h, int resourceId) {
        return services.callLearningPathScheduleSectionExamSectionDetail(learningPathId, sectionId, section_exam, h, resourceId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>> callLearningPathScheduleSectionExternalVideoDetail(int i_id, int ctct_code, int lfm_id) {
        return services.callLearningPathScheduleSectionExternalVideoDetail(i_id, ctct_code, lfm_id);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>> callLearningPathScheduleSectionVideoDetail(int i_id, int ctct_code, int lfm_id) {
        return services.callLearningPathScheduleSectionVideoDetail(i_id, ctct_code, lfm_id);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseCheckList>> callLearningPathSectionActivityChecklistList(int learningPathId, int sectionId, int courseId, int activityId) {
        return services.callLearningPathSectionActivityChecklistList(learningPathId, sectionId, courseId, activityId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.activity.Activity>> callLearningPathSectionActivityDetail(int learningPathId, int sectionId, int courseId, int activityId) {
        return services.callLearningPathSectionActivityDetail(learningPathId, sectionId, courseId, activityId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>> callLearningPathSectionAudioDetail(int i_id, int ctct_code, int lfm_id) {
        return services.callLearningPathSectionAudioDetail(i_id, ctct_code, lfm_id);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.exam.Section>> callLearningPathSectionCourseExamSectionDetail(int learningPathId, int sectionId, int section_exam, int h, int course, int questionId, int resourceId) {
        return services.callLearningPathSectionCourseExamSectionDetail(learningPathId, sectionId, section_exam, h, course, questionId, resourceId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.obsaren.Obsaren>> callLearningPathSectionCourseObsaren(int sectionId, int subSectionId, int courseId) {
        return services.callLearningPathSectionCourseObsaren(sectionId, subSectionId, courseId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseCheckList>> callLearningPathSectionCourseSectionActivityChecklistList(int learningPathId, int sectionId, int courseId, int courseSectionId, int unitId, int activityId) {
        return services.callLearningPathSectionCourseSectionActivityChecklistList(learningPathId, sectionId, courseId, courseSectionId, unitId, activityId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.activity.Activity>> callLearningPathSectionCourseSectionActivityDetail(int learningPathId, int sectionId, int courseId, int courseSectionId, int unitId, int activityId) {
        return services.callLearningPathSectionCourseSectionActivityDetail(learningPathId, sectionId, courseId, courseSectionId, unitId, activityId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.exam.Exam>> callLearningPathSectionCourseSectionExamDetail(int learningPathId, int clazzId, int moduleId, int courseId, int unitId, int id) {
        return services.callLearningPathSectionCourseSectionExamDetail(learningPathId, clazzId, moduleId, courseId, unitId, id);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.syncprogress.SyncProgress>> callLearningPathSectionCourseSyncProgress(int learningPathId, int sectionId, int courseId) {
        return services.callLearningPathSectionCourseSyncProgress(learningPathId, sectionId, courseId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>> callLearningPathSectionDocumentDetail(int i_id, int ctct_code, int lfm_id) {
        return services.callLearningPathSectionDocumentDetail(i_id, ctct_code, lfm_id);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.classes.Classes>> callLearningPathSectionEventDetail(int eventProgramId, int sectionId, int eventId) {
        return services.callLearningPathSectionEventDetail(eventProgramId, sectionId, eventId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.classes.Classes>> callLearningPathSectionEventProgramEventDetail(int eventProgramId, int sectionId, int classId, int hasEventProgram) {
        return services.callLearningPathSectionEventProgramEventDetail(eventProgramId, sectionId, classId, hasEventProgram);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.exam.Section>> callLearningPathSectionExamSectionDetail(int learningPathId, int sectionId, int section_exam, int h, int resourceId) {
        return services.callLearningPathSectionExamSectionDetail(learningPathId, sectionId, section_exam, h, resourceId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>> callLearningPathSectionExternalVideoDetail(int i_id, int ctct_code, int lfm_id) {
        return services.callLearningPathSectionExternalVideoDetail(i_id, ctct_code, lfm_id);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>> callLearningPathSectionVideoDetail(int i_id, int ctct_code, int lfm_id) {
        return services.callLearningPathSectionVideoDetail(i_id, ctct_code, lfm_id);
    }

    public Single<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.messenger.Message>>> callMessengerMessage(int id, Integer from_id, Integer to_id) {
        // from_id and to_id are boxed Integers, so callers may pass null for either.
        return services.callMessengerMessage(id, from_id, to_id);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callObviLinList(int sortBy, java.util.Map<String, Object> options) {
        // sortBy passes as given and options are flattened by query.
        return services.callObviLinList(sortBy, query(options));
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.obsaren.Obsaren>> callOnboardEcertification(int onboardPlanId) {
        return services.callOnboardEcertification(onboardPlanId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseCheckList>> callOnboardSectionActivityChecklistList(int onboardId, int sectionId, int unitId, int activityId) {
        return services.callOnboardSectionActivityChecklistList(onboardId, sectionId, unitId, activityId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.activity.Activity>> callOnboardSectionActivityDetail(int onboardId, int sectionId, int unitId, int activityId) {
        return services.callOnboardSectionActivityDetail(onboardId, sectionId, unitId, activityId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.obsaren.Obsaren>> callOnboardSectionCourseObsaren(int sectionId, int subSectionId, int courseId) {
        return services.callOnboardSectionCourseObsaren(sectionId, subSectionId, courseId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.exam.Exam>> callOnboardSectionCourseSectionExamDetail(int onboardId, int clazzId, int onboardModuleId, int courseId, int unitId, int id) {
        return services.callOnboardSectionCourseSectionExamDetail(onboardId, clazzId, onboardModuleId, courseId, unitId, id);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.exam.Section>> callOnboardSectionCourseSectionExamSectionDetail(int onboardId, int sectionId, int section_exam, int h, int course, int course2, int resourceId) {
        return services.callOnboardSectionCourseSectionExamSectionDetail(onboardId, sectionId, section_exam, h, course, course2, resourceId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.syncprogress.SyncProgress>> callOnboardSectionCourseSyncProgress(int onboardId, int sectionId, int courseId) {
        return services.callOnboardSectionCourseSyncProgress(onboardId, sectionId, courseId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.exam.Exam>> callOnboardSectionExamDetail(int onboardId, int clazzId, int onboardModuleId, int id) {
        return services.callOnboardSectionExamDetail(onboardId, clazzId, onboardModuleId, id);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.exam.Section>> callOnboardSectionExamSectionDetail(int onboardId, int sectionId, int section_exam, int h, int resourceId) {
        return services.callOnboardSectionExamSectionDetail(onboardId, sectionId, section_exam, h, resourceId);
    }

    public Single<Response<Object>> callPasscode(int id, String passcode) {
        return services.callPasscode(id, passcode);
    }

    public Single<Response<Object>> callPasscodeClasses(int clazzId, int moduleId, int id, String passcode) {
        return services.callPasscodeClasses(clazzId, moduleId, id, passcode);
    }

    public Single<Response<Object>> callPasscodeCourseSectionSlot(int clazzId, int moduleId, int courseId, int id, String passcode) {
        return services.callPasscodeCourseSectionSlot(clazzId, moduleId, courseId, id, passcode);
    }

    public Single<Response<Object>> callPasscodeLearningPathExam(int learnPathId, int clazzId, int moduleId, int examId, String passcode) {
        return services.callPasscodeLearningPathExam(learnPathId, clazzId, moduleId, examId, passcode);
    }

    public Single<Response<Object>> callPasscodeLearningPathOnboardExam(int learnPathId, int clazzId, int onboardId, int moduleId, int unitId, int examId, String passcode) {
        return services.callPasscodeLearningPathOnboardExam(learnPathId, clazzId, onboardId, moduleId, unitId, examId, passcode);
    }

    public Single<Response<Object>> callPasscodeOnboardExam(int onboardId, int clazzId, int onboardModuleId, int examId, String passcode) {
        return services.callPasscodeOnboardExam(onboardId, clazzId, onboardModuleId, examId, passcode);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callPlaylistRequestList(int playlistId, int page, int type, Integer status) {
        // status is an Integer that may be null; PAGE_SIZE is added at the end.
        return services.callPlaylistRequestList(playlistId, page, type, status, PAGE_SIZE);
    }

    public Single<Response<okhttp3.ResponseBody>> callSolvoFenDownloadUploadDetail(int knowId, int uploadId) {
        return services.callSolvoFenDownloadUploadDetail(knowId, uploadId);
    }

    public Single<Response<java.util.List<com.talsazo.hrd.data.model.response.base.BaseContentType>>> callTransactionContentTypeList() {
        return services.callTransactionContentTypeList();
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>> callVideoDetail(int i_id) {
        return services.callVideoDetail(i_id);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callVideoReviewEditPost(String CSRF, int id, com.talsazo.hrd.data.model.request.ReviewMessageRequest request) {
        return services.callVideoReviewEditPost(CSRF, id, request);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callVideoReviewPost(String CSRF, int id, com.talsazo.hrd.data.model.request.ReviewMessageRequest request) {
        return services.callVideoReviewPost(CSRF, id, request);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.mylibrary.ContentDuration>> callAccountContentDuration() {
        return services.callAccountContentDuration();
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callAccountContentProvider(int page, Integer contentType) {
        // contentType is an Integer that may be null; PAGE_SIZE follows it.
        return services.callAccountContentProvider(page, contentType, PAGE_SIZE);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callAccountContentProvider(int page, Integer contentType, String keyword) {
        // Same as the overload above, with keyword sent after PAGE_SIZE.
        return services.callAccountContentProvider(page, contentType, PAGE_SIZE, keyword);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callAccountContinueLearning() {
        return services.callAccountContinueLearning();
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callAccountProgress() {
        return services.callAccountProgress();
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callAccountTransaction() {
        return services.callAccountTransaction();
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callAccountTransactionContent(int page, int contentTypeId, String progressType, java.util.Map<String, Object> filter) {
        // PAGE_SIZE goes second here, before contentTypeId, and the filter, flattened by query,
        // goes last.
        return services.callAccountTransactionContent(page, PAGE_SIZE, contentTypeId, progressType, query(filter));
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callAccountSuggestedContent(int page, int contentTypeId) {
        // The page size again goes second, before contentTypeId.
        return services.callAccountSuggestedContent(page, PAGE_SIZE, contentTypeId);
    }

    public Single<Response<Object>> callActivityCancelContent(String CSRF, int contentRequestId, com.talsazo.hrd.data.model.request.CancelContentRequest cancelContentRequest) {
        return services.callActivityCancelContent(CSRF, contentRequestId, cancelContentRequest);
    }

    public Single<Response<okhttp3.ResponseBody>> callActivityChecklistDownloadUploadDetail(int idCourse, int idSection, int idActivity) {
        return services.callActivityChecklistDownloadUploadDetail(idCourse, idSection, idActivity);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseQrCode>> callActivityChecklistQrcode(int activityId, int checklistId) {
        return services.callActivityChecklistQrcode(activityId, checklistId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseAttachment>> callActivityChecklistUpload(String CSRF, java.util.Map<String, Object> place, okhttp3.MultipartBody.Part file, java.util.Map<String, okhttp3.RequestBody> metaData) {
        // place is flattened by query like a filter, and the metaData map of RequestBody parts is
        // passed untouched.
        return services.callActivityChecklistUpload(CSRF, query(place), file, metaData);
    }

    public Single<Response<Object>> callActivityChecklistFileRemove(String CSRF, java.util.Map<String, Object> place, int position) {
        // The same flattened place map identifies the checklist for remove, clear, submit and the
        // inspector list.
        return services.callActivityChecklistFileRemove(CSRF, query(place), position);
    }

    public Single<Response<Object>> callActivityChecklistFileClear(String CSRF, java.util.Map<String, Object> place) {
        return services.callActivityChecklistFileClear(CSRF, query(place));
    }

    public Single<Response<Object>> callActivityChecklistSubmit(String CSRF, java.util.Map<String, Object> place, String note) {
        // note is sent as given beside the flattened place map.
        return services.callActivityChecklistSubmit(CSRF, query(place), note);
    }

    public Single<Response<java.util.List<com.talsazo.hrd.data.model.response.success.instructor.Instructor>>> callActivityChecklistInspectorList(java.util.Map<String, Object> place) {
        return services.callActivityChecklistInspectorList(query(place));
    }

    public Single<Response<Object>> callActivityEnroll(int activityId) {
        return services.callActivityEnroll(activityId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callActivityList(int type, java.util.Map<String, Object> filter) {
        // type passes as given and the filter is flattened by query.
        return services.callActivityList(type, query(filter));
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistContentSetting>> callAddSingleContentToMultiplePlaylist(String CSRF, com.talsazo.hrd.data.model.response.success.learningplaylist.AddContentToPlaylistRequest request) {
        return services.callAddSingleContentToMultiplePlaylist(CSRF, request);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistContentSetting>> callAddSingleContentToSinglePlaylist(String CSRF, int playlistId, com.talsazo.hrd.data.model.response.success.learningplaylist.AddContentToPlaylistRequest requestBody) {
        return services.callAddSingleContentToSinglePlaylist(CSRF, playlistId, requestBody);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>> callArticleDetail(int articleId) {
        return services.callArticleDetail(articleId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.transaction.Transaction>> callArticleEnroll(int articleId) {
        return services.callArticleEnroll(articleId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.criteria.Criteria>> callArticleGamificationPoint(int articleId) {
        return services.callArticleGamificationPoint(articleId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>> callArticleSlotStamp(int pathId, int courseId, int articleId, int sectionId, int slotId, int statusId, String device) {
        return services.callArticleSlotStamp(pathId, courseId, articleId, sectionId, slotId, statusId, device);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.transaction.Transaction>> callAudioEnroll(int i_id) {
        return services.callAudioEnroll(i_id);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.criteria.Criteria>> callAudioGamificationPoint(int i_id) {
        return services.callAudioGamificationPoint(i_id);
    }

    public Single<Response<Object>> callAudioResumable(String CSRF, int id, okhttp3.MultipartBody.Part json, java.util.Map<String, okhttp3.RequestBody> map) {
        // The part and map pass unchanged for the upload.
        return services.callAudioResumable(CSRF, id, json, map);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>> callAudioSlotStamp(int ctct_id, int mId, int slot, int duration, int v_index, int mode, String device) {
        return services.callAudioSlotStamp(ctct_id, mId, slot, duration, v_index, mode, device);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.account.Avatar>> callAvatar() {
        return services.callAvatar();
    }

    public Single<Response<java.util.List<com.talsazo.hrd.data.model.response.success.calendar.CalendarEvent>>> callCalendarAllDay(int year, int month, int day) {
        return services.callCalendarAllDay(year, month, day);
    }

    public Single<Response<java.util.List<com.talsazo.hrd.data.model.response.success.calendar.CalendarMonth>>> callCalendarAllMonth(int year, int month) {
        return services.callCalendarAllMonth(year, month);
    }

    public Single<Response<java.util.List<com.talsazo.hrd.data.model.response.success.calendar.CalendarEvent>>> callCalendarMyDay(int year, int month, int day) {
        return services.callCalendarMyDay(year, month, day);
    }

    public Single<Response<java.util.List<com.talsazo.hrd.data.model.response.success.calendar.CalendarMonth>>> callCalendarMyMonth(int year, int month) {
        return services.callCalendarMyMonth(year, month);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callCancelContentReasonList() {
        return services.callCancelContentReasonList();
    }

    public Single<Response<Object>> callCancelMultipleContent(String CSRF, com.talsazo.hrd.data.model.response.success.schduleconflict.CancelMultipleContentRequest cancelMultipleRequest) {
        return services.callCancelMultipleContent(CSRF, cancelMultipleRequest);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.FlashCardList>> callCardDuplicate(String CSRF, int cardId, com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.DuplicateResponse request) {
        return services.callCardDuplicate(CSRF, cardId, request);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.FlashCardList>> callCardDelete(String CSRF, int cardId, com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.DuplicateResponse request) {
        return services.callCardDelete(CSRF, cardId, request);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.FlashCardList>> callCardList(String CSRF, int cardId) {
        return services.callCardList(CSRF, cardId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.category.Category>> callCategoryDetail(int categoryId) {
        return services.callCategoryDetail(categoryId);
    }

    public Single<Response<Object>> callChangePlaylistPublicType(String CSRF, int id, com.talsazo.hrd.data.model.response.success.learningplaylist.PostPlaylistType postPlaylistType) {
        return services.callChangePlaylistPublicType(CSRF, id, postPlaylistType);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.classes.CheckIn>> callCheckInConference(int classId, int sessionId) {
        return services.callCheckInConference(classId, sessionId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.classes.CheckIn>> callCheckOutConference(int classId, int sessionId) {
        return services.callCheckOutConference(classId, sessionId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>> callClassArticleDetail(int pathId, int classId, int articleId) {
        return services.callClassArticleDetail(pathId, classId, articleId);
    }

    public Single<Response<Object>> callClassesExamCheck(int cq, int classes_section, int classe) {
        return services.callClassesExamCheck(cq, classes_section, classe);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.exam.ExamSlot>> callClassesExamDetailSlotDetail(int classesId, int classesSectionId, int classesExamId, int h) {
        return services.callClassesExamDetailSlotDetail(classesId, classesSectionId, classesExamId, h);
    }

    public Single<Response<Object>> callClassesExamFinish(int classesId, int classesSectionId, int classesExamId) {
        return services.callClassesExamFinish(classesId, classesSectionId, classesExamId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.exam.Section>> callClassesExamSectionAnswerDetail(int classesId, int classesSectionId, int classesExamId, int h, int resourceId) {
        return services.callClassesExamSectionAnswerDetail(classesId, classesSectionId, classesExamId, h, resourceId);
    }

    public Single<Response<Object>> callClassesExamSectionSubmit(String CSRF, int classesId, int classesSectionId, int classesExamId, int h, com.talsazo.hrd.data.model.request.ExamSubmitRequest examSubmit) {
        return services.callClassesExamSectionSubmit(CSRF, classesId, classesSectionId, classesExamId, h, examSubmit);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.exam.ExamStart>> callClassesExamStart(int classesId, int classesSectionId, int classesExamId) {
        return services.callClassesExamStart(classesId, classesSectionId, classesExamId);
    }

    public Single<Response<Object>> callClassesExamStatus(int classesId, int classesSectionId, int classesExamId) {
        return services.callClassesExamStatus(classesId, classesSectionId, classesExamId);
    }

    public Single<Response<okhttp3.ResponseBody>> callClassesObsarenImage(int courseId, String imageName) {
        return services.callClassesObsarenImage(courseId, imageName);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.classes.Classes>> callClassesProgramDetail(int programId) {
        return services.callClassesProgramDetail(programId);
    }

    public Single<Response<Object>> callClassesReserve(String CSRF, int materialId, com.talsazo.hrd.data.model.request.EnrollSessionRequest request) {
        return services.callClassesReserve(CSRF, materialId, request);
    }

    /**
     * The raw Single cast changes only the static type; the emitted Response is the object
     * Services built.
     */
    public Single<Response<Object>> callClassesReserveList(int materialId) {
        // The presenter takes the untyped reply and casts its body to the model the service declares.
        return (Single) services.callClassesReserveList(materialId);
    }

    /**
     * param is flattened by query before the call.
     */
    public Single<Response<Object>> callClassesSLPScheduleConflictValidation(int learningPathId, int learningPathProficiencyLevelId, int materialId, java.util.Map<String, Object> param) {
        // The presenter takes the untyped reply and casts its body to the model the service declares.
        return (Single) services.callClassesSLPScheduleConflictValidation(learningPathId, learningPathProficiencyLevelId, materialId, query(param));
    }

    public Single<Response<Object>> callClassesSLPScheduleConflictValidationLog(String CSRF, int previousClassID, int previousScheduleID, int id, com.talsazo.hrd.data.model.response.success.schduleconflict.ContentConflictLogRequest contentConflictLogRequest) {
        return services.callClassesSLPScheduleConflictValidationLog(CSRF, previousClassID, previousScheduleID, id, contentConflictLogRequest);
    }

    /**
     * Cast the same way as callClassesReserveList.
     */
    public Single<Response<Object>> callClassesScheduleConflictValidation(int materialId) {
        // The presenter takes the untyped reply and casts its body to the model the service declares.
        return (Single) services.callClassesScheduleConflictValidation(materialId);
    }

    public Single<Response<Object>> callClassesScheduleConflictValidationLog(String CSRF, int id, com.talsazo.hrd.data.model.response.success.schduleconflict.ContentConflictLogRequest contentConflictLogRequest) {
        return services.callClassesScheduleConflictValidationLog(CSRF, id, contentConflictLogRequest);
    }

    public Single<Response<Object>> callClassesSessionJoinLive(String CSRF, int liveId, int accountId, int enrollmentId) {
        return services.callClassesSessionJoinLive(CSRF, liveId, accountId, enrollmentId);
    }

    public Single<Response<Object>> callClassesSessionLiveReaction(String CSRF, int classId, int sessionId, String reaction) {
        return services.callClassesSessionLiveReaction(CSRF, classId, sessionId, reaction);
    }

    public Single<Response<Object>> callClassesSessionLiveSlotStamp(int liveId, int accountId, int enrollmentId, int status, int position, int duration, int cardId, int blockId, String device) {
        return services.callClassesSessionLiveSlotStamp(liveId, accountId, enrollmentId, status, position, duration, cardId, blockId, device);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callClassesSessionMessengerByID(int classId, int sessionId, int sessionMessengerId) {
        return services.callClassesSessionMessengerByID(classId, sessionId, sessionMessengerId);
    }

    public Single<Response<Object>> callClassesSessionMessengerDelete(String CSRF, int classId, int sessionId, int sessionMessengerId) {
        return services.callClassesSessionMessengerDelete(CSRF, classId, sessionId, sessionMessengerId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseQrCode>> callClassesSessionQrcode(int classId, int sessionId) {
        return services.callClassesSessionQrcode(classId, sessionId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>> callClassesSlotDetail2(int classId, int slotId) {
        return services.callClassesSlotDetail2(classId, slotId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.material.SlotList>> callClassesSlotList(int classId) {
        return services.callClassesSlotList(classId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>> callClassesSlotSurveyDetail(int courseId, int classesId, int slotId) {
        return services.callClassesSlotSurveyDetail(courseId, classesId, slotId);
    }

    public Single<Response<java.util.List<com.talsazo.hrd.data.model.response.success.survey.SurveySection>>> callClassesSlotSurveySection(int courseId, int learningPathCode, int semesterId) {
        return services.callClassesSlotSurveySection(courseId, learningPathCode, semesterId);
    }

    public Single<Response<Object>> callClassesSlotSurveyStatus(int courseId, int id, int semesterId) {
        return services.callClassesSlotSurveyStatus(courseId, id, semesterId);
    }

    public Single<Response<Object>> callClassesSlotSurveySubmit(String CSRF, int slotId, int superModuleCode, int semesterId, java.util.Map<String, Object> superModuleMap) {
        // superModuleMap is the request body as the caller built it; it does not go through query.
        return services.callClassesSlotSurveySubmit(CSRF, slotId, superModuleCode, semesterId, superModuleMap);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callCompetency() {
        return services.callCompetency();
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.provider.ContentProviderAbout>> callContentProgramAbout(int contentProviderId) {
        return services.callContentProgramAbout(contentProviderId);
    }

    public Single<Response<java.util.List<com.talsazo.hrd.data.model.response.base.BaseContentType>>> callContentProgramContentTypeList(int programId) {
        return services.callContentProgramContentTypeList(programId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.drabevex.DrabeVex>> callContentProgramDetail(int programId) {
        return services.callContentProgramDetail(programId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callContentProgramList(int page, int pageSize, java.util.Map<String, Object> filter) {
        // The page size comes from the caller, then the filter flattened by query.
        return services.callContentProgramList(page, pageSize, query(filter));
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.provider.ContentProviderAbout>> callContentProviderAbout(int contentProviderId) {
        return services.callContentProviderAbout(contentProviderId);
    }

    public Single<Response<java.util.List<com.talsazo.hrd.data.model.response.base.BaseContentType>>> callContentProviderContentTypeList(int id) {
        return services.callContentProviderContentTypeList(id);
    }

    public Single<Response<java.util.List<com.talsazo.hrd.data.model.response.success.highlight.Highlight>>> callContentProviderHighlight(int idContentProvider) {
        return services.callContentProviderHighlight(idContentProvider);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callContentProviderList(int page, int pageSize, java.util.Map<String, Object> filter) {
        // The page size comes from the caller, then the filter flattened by query.
        return services.callContentProviderList(page, pageSize, query(filter));
    }

    public Single<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.base.BaseContentType>>> callContentRequestContentTypeList() {
        return services.callContentRequestContentTypeList();
    }

    public Single<Response<okhttp3.ResponseBody>> callContentRequestReport(int contentId) {
        return services.callContentRequestReport(contentId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.form.FormList>> callContentRequestRequestFormSectionInformation(int formId, int sectionId, int contentId) {
        return services.callContentRequestRequestFormSectionInformation(formId, sectionId, contentId);
    }

    public Single<Response<Object>> callContentRequestRequestFormSectionSubmit(String CSRF, int formId, int sectionId, int contentId, java.util.Map<String, Object> requestFormAnswer) {
        return services.callContentRequestRequestFormSectionSubmit(CSRF, formId, sectionId, contentId, requestFormAnswer);
    }

    /** Typed as its callers read the body; handed on as the Object response they take. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Single<Response<Object>> callContentRequestRequestList(int contentRequestId) {
        return (Single) services.callContentRequestRequestList(contentRequestId);
    }

    public Single<Response<Object>> callCourseCancelContent(String CSRF, int courseId, com.talsazo.hrd.data.model.request.CancelContentRequest cancelContentRequest) {
        return services.callCourseCancelContent(CSRF, courseId, cancelContentRequest);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.transaction.Transaction>> callCourseEnroll(int id) {
        return services.callCourseEnroll(id);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.messenger.Messenger>> callCourseMessenger(int courseId) {
        return services.callCourseMessenger(courseId);
    }

    public Single<Response<okhttp3.ResponseBody>> callCourseObsarenImage(int courseId, String imageName) {
        return services.callCourseObsarenImage(courseId, imageName);
    }

    public Single<Response<okhttp3.ResponseBody>> callCourseSectionActivityChecklistDownloadUploadDetail(int idCourse, int idSection, int idActivity, int idCourseSection, int idCourseSectionActivity, int idCourseSectionCourse) {
        return services.callCourseSectionActivityChecklistDownloadUploadDetail(idCourse, idSection, idActivity, idCourseSection, idCourseSectionActivity, idCourseSectionCourse);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseQrCode>> callCourseSectionActivityChecklistQrCode(int sectionId, int activityId, int userId, int activityContentId, int checklistId) {
        return services.callCourseSectionActivityChecklistQrCode(sectionId, activityId, userId, activityContentId, checklistId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>> callCourseSectionArticleDetail(int pathId, int sectionId, int articleId) {
        return services.callCourseSectionArticleDetail(pathId, sectionId, articleId);
    }

    public Single<Response<Object>> callCourseSectionExamCheck(int learningPathId, int sectionId, int section_exam, int h) {
        return services.callCourseSectionExamCheck(learningPathId, sectionId, section_exam, h);
    }

    public Single<Response<Object>> callCourseSectionExamFinish(int learningPathId, int sectionId, int section_exam, int h) {
        return services.callCourseSectionExamFinish(learningPathId, sectionId, section_exam, h);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.exam.Section>> callCourseSectionExamSectionAnswerDetail(int learningPathId, int sectionId, int section_exam, int h, int course, int resourceId) {
        return services.callCourseSectionExamSectionAnswerDetail(learningPathId, sectionId, section_exam, h, course, resourceId);
    }

    public Single<Response<Object>> callCourseSectionExamSectionSubmit(String CSRF, int learningPathId, int sectionId, int section_exam, int h, int questionId, com.talsazo.hrd.data.model.request.ExamSubmitRequest examSubmit) {
        return services.callCourseSectionExamSectionSubmit(CSRF, learningPathId, sectionId, section_exam, h, questionId, examSubmit);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.exam.ExamSlot>> callCourseSectionExamSlotDetail(int learningPathId, int sectionId, int section_exam, int h, int course) {
        return services.callCourseSectionExamSlotDetail(learningPathId, sectionId, section_exam, h, course);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.exam.ExamStart>> callCourseSectionExamStart(int learningPathId, int sectionId, int section_exam, int h) {
        return services.callCourseSectionExamStart(learningPathId, sectionId, section_exam, h);
    }

    public Single<Response<Object>> callCourseSectionExamStatus(int learningPathId, int sectionId, int section_exam, int h) {
        return services.callCourseSectionExamStatus(learningPathId, sectionId, section_exam, h);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>> callCourseSectionSurveyDetail(int courseId, int classesId, int sectionId, int surveyId) {
        return services.callCourseSectionSurveyDetail(courseId, classesId, sectionId, surveyId);
    }

    public Single<Response<java.util.List<com.talsazo.hrd.data.model.response.success.survey.SurveySection>>> callCourseSectionSurveyDetailSection(int coursePathCode, int semesterId, int courseId, int feedbackId) {
        return services.callCourseSectionSurveyDetailSection(coursePathCode, semesterId, courseId, feedbackId);
    }

    public Single<Response<Object>> callCourseSectionSurveyDetailStatus(int coursePathCode, int semesterId, int feedbackId, int sectionId) {
        return services.callCourseSectionSurveyDetailStatus(coursePathCode, semesterId, feedbackId, sectionId);
    }

    public Single<Response<Object>> callCourseSectionSurveyDetailSubmit(String CSRF, int coursePathCode, int semesterId, int courseId, int feedbackId, java.util.Map<String, Object> surveyMap) {
        return services.callCourseSectionSurveyDetailSubmit(CSRF, coursePathCode, semesterId, courseId, feedbackId, surveyMap);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>> callCourseSlotDetail2(int courseId, int slotId) {
        return services.callCourseSlotDetail2(courseId, slotId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.material.SlotLite>> callCourseSlotDetailIdentify(int slotId, int sectionId) {
        return services.callCourseSlotDetailIdentify(slotId, sectionId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>> callCourseSurveyDetail(int courseId, int classesId, int surveyId) {
        return services.callCourseSurveyDetail(courseId, classesId, surveyId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.survey.SurveyList>> callCourseSurveyList(int courseId) {
        return services.callCourseSurveyList(courseId);
    }

    public Single<Response<java.util.List<com.talsazo.hrd.data.model.response.success.survey.SurveySection>>> callCourseSurveySection(int courseId, int coursePathCode, int surveyId) {
        return services.callCourseSurveySection(courseId, coursePathCode, surveyId);
    }

    public Single<Response<Object>> callCourseSurveyStatus(int courseId, int coursePathCode, int surveyId) {
        return services.callCourseSurveyStatus(courseId, coursePathCode, surveyId);
    }

    public Single<Response<Object>> callCourseSurveySubmit(String CSRF, int courseId, int coursePathCode, int surveyId, java.util.Map<String, Object> surveyMap) {
        return services.callCourseSurveySubmit(CSRF, courseId, coursePathCode, surveyId, surveyMap);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse>> callCreateAudioCardId(String CSRF, com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.FlashResponseBody flashCardBody) {
        return services.callCreateAudioCardId(CSRF, flashCardBody);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse>> callCreateCardId(String CSRF, com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.FlashResponseBody flashCardBody) {
        return services.callCreateCardId(CSRF, flashCardBody);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist>> callCreateLearningPlaylist(String CSRF, com.talsazo.hrd.data.model.response.success.learningplaylist.CreatePlaylistRequest createPlaylistRequest) {
        return services.callCreateLearningPlaylist(CSRF, createPlaylistRequest);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist>> callCreateLearningPlaylistByDuplicate(String CSRF, com.talsazo.hrd.data.model.response.success.learningplaylist.DuplicatePlaylistRequest duplicatePlaylistRequest) {
        return services.callCreateLearningPlaylistByDuplicate(CSRF, duplicatePlaylistRequest);
    }

    public Single<Response<Object>> callDeleteLearningPlayList(String CSRF, int id) {
        return services.callDeleteLearningPlayList(CSRF, id);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.transaction.Transaction>> callDocumentEnroll(int i_id) {
        return services.callDocumentEnroll(i_id);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.criteria.Criteria>> callDocumentGamificationPoint(int i_id) {
        return services.callDocumentGamificationPoint(i_id);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>> callDocumentStamp(int ctct_id, int mId, int slot, int duration, int v_index, int mode, String device, int fps) {
        return services.callDocumentStamp(ctct_id, mId, slot, duration, v_index, mode, device, fps);
    }

    public Single<Response<Object>> callEditProfile(String CSRF, int userId, java.util.Map<String, Object> formAnswer) {
        // formAnswer is sent as built, with the user id in the call.
        return services.callEditProfile(CSRF, userId, formAnswer);
    }

    public Single<Response<Object>> callExamCheck(int e) {
        return services.callExamCheck(e);
    }

    public Single<Response<Object>> callExamFinish(int nextQuestionId) {
        return services.callExamFinish(nextQuestionId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.exam.Section>> callExamSectionAnswerDetail(int e, int h, int resourceId) {
        return services.callExamSectionAnswerDetail(e, h, resourceId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.exam.ExamSlot>> callExamSlotDetail(int e, int h) {
        return services.callExamSlotDetail(e, h);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.exam.ExamStart>> callExamStart(int e) {
        return services.callExamStart(e);
    }

    public Single<Response<Object>> callExamSubmit(String CSRF, int e, int h, com.talsazo.hrd.data.model.request.ExamSubmitRequest examSubmit) {
        return services.callExamSubmit(CSRF, e, h, examSubmit);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.transaction.Transaction>> callExternalVideoEnroll(int i_id) {
        return services.callExternalVideoEnroll(i_id);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.criteria.Criteria>> callExternalVideoGamificationPoint(int i_id) {
        return services.callExternalVideoGamificationPoint(i_id);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>> callExternalVideoSlotStamp(int ctct_id, int mId, int slot, int duration, int v_index, int mode, String device) {
        return services.callExternalVideoSlotStamp(ctct_id, mId, slot, duration, v_index, mode, device);
    }

    public Single<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.filter.Department>>> callFilterTeamDashBoardDepartment() {
        return services.callFilterTeamDashBoardDepartment();
    }

    public Single<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.filter.Filter>>> callFilterTeamDashBoardPosition() {
        return services.callFilterTeamDashBoardPosition();
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.FlashCardComponentResponse>> callFlashCardComponent(int cardId, int componentId) {
        return services.callFlashCardComponent(cardId, componentId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>> callFlashCardDetail(int i_id) {
        return services.callFlashCardDetail(i_id);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.flashcard.DropboxComponent>> callFlashCardDropBox(String CSRF, int cardId, int componentId, okhttp3.MultipartBody.Part body, java.util.Map<String, okhttp3.RequestBody> fileUpload) {
        return services.callFlashCardDropBox(CSRF, cardId, componentId, body, fileUpload);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.transaction.Transaction>> callFlashCardEnroll(int i_id) {
        return services.callFlashCardEnroll(i_id);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.criteria.Criteria>> callFlashCardGamificationPoint(int i_id) {
        return services.callFlashCardGamificationPoint(i_id);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callFlashCardReview(int i_id) {
        return services.callFlashCardReview(i_id);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse>> callFlashCardUGC(int id) {
        return services.callFlashCardUGC(id);
    }

    public Single<Response<Object>> callFlashCardQuizAnswer(String CSRF, int cardId, int componentId, com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.QuizAnswerBody body) {
        return services.callFlashCardQuizAnswer(CSRF, cardId, componentId, body);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callFlashCardQuizResult(int componentId, int pageSize) {
        return services.callFlashCardQuizResult(componentId, pageSize);
    }

    public Single<Response<Object>> callFlashCardSlideStamp(int id, java.util.Map<String, Object> queryMap) {
        // queryMap is flattened by query.
        return services.callFlashCardSlideStamp(id, query(queryMap));
    }

    public Single<Response<Object>> callLearningPathSectionSlideStamp(int pathId, int sectionId, int id, java.util.Map<String, Object> queryMap) {
        // queryMap is flattened by query after the three ids.
        return services.callLearningPathSectionSlideStamp(pathId, sectionId, id, query(queryMap));
    }

    public Single<Response<Object>> callFollowPlaylist(String CSRF, int playlistId) {
        return services.callFollowPlaylist(CSRF, playlistId);
    }

    public Single<Response<Object>> callForceResetPassword(String CSRF, com.talsazo.hrd.data.model.request.ResetPasswordForce resetPasswordForce) {
        return services.callForceResetPassword(CSRF, resetPasswordForce);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.form.FormList>> callFormActivityList(int offset, int limit) {
        // offset then limit, as the caller gives them.
        return services.callFormActivityList(offset, limit);
    }

    public Single<Response<Object>> callFormActivityStatus(int activityId, int formId) {
        return services.callFormActivityStatus(activityId, formId);
    }

    public Single<Response<Object>> callFormActivitySubmit(String CSRF, int activityId, int formId, java.util.Map<String, Object> formAnswer) {
        // formAnswer is sent as built by the screen, unfiltered.
        return services.callFormActivitySubmit(CSRF, activityId, formId, formAnswer);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.form.FormList>> callFormArticleList(int offset, int limit) {
        return services.callFormArticleList(offset, limit);
    }

    public Single<Response<Object>> callFormArticleStatus(int articleId, int formId) {
        return services.callFormArticleStatus(articleId, formId);
    }

    public Single<Response<Object>> callFormArticleSubmit(String CSRF, int articleId, int formId, java.util.Map<String, Object> formAnswer) {
        return services.callFormArticleSubmit(CSRF, articleId, formId, formAnswer);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.form.FormList>> callFormAudioList(int offset, int limit) {
        return services.callFormAudioList(offset, limit);
    }

    public Single<Response<Object>> callFormAudioStatus(int audioId, int formId) {
        return services.callFormAudioStatus(audioId, formId);
    }

    public Single<Response<Object>> callFormAudioSubmit(String CSRF, int audioId, int formId, java.util.Map<String, Object> formAnswer) {
        return services.callFormAudioSubmit(CSRF, audioId, formId, formAnswer);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.form.FormList>> callFormClassesList(int offset, int limit) {
        return services.callFormClassesList(offset, limit);
    }

    public Single<Response<Object>> callFormClassesStatus(int classesId, int formId) {
        return services.callFormClassesStatus(classesId, formId);
    }

    public Single<Response<Object>> callFormClassesSubmit(String CSRF, int classesId, int formId, java.util.Map<String, Object> formAnswer) {
        return services.callFormClassesSubmit(CSRF, classesId, formId, formAnswer);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.form.FormList>> callFormCourseList(int fetchCount, int offset) {
        // fetchCount comes first and offset second here, while the other form lists take offset
        // then limit.
        return services.callFormCourseList(fetchCount, offset);
    }

    public Single<Response<Object>> callFormCourseStatus(int courseId, int formId) {
        return services.callFormCourseStatus(courseId, formId);
    }

    public Single<Response<Object>> callFormCourseSubmit(String CSRF, int courseId, int formId, java.util.Map<String, Object> formAnswer) {
        return services.callFormCourseSubmit(CSRF, courseId, formId, formAnswer);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.form.FormList>> callFormDocumentList(int offset, int limit) {
        return services.callFormDocumentList(offset, limit);
    }

    public Single<Response<Object>> callFormDocumentStatus(int documentId, int documentRevision) {
        return services.callFormDocumentStatus(documentId, documentRevision);
    }

    public Single<Response<Object>> callFormDocumentSubmit(String CSRF, int documentId, int documentRevision, java.util.Map<String, Object> formAnswer) {
        return services.callFormDocumentSubmit(CSRF, documentId, documentRevision, formAnswer);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.form.FormList>> callFormExternalVideoList(int offset, int limit) {
        return services.callFormExternalVideoList(offset, limit);
    }

    public Single<Response<Object>> callFormExternalVideoStatus(int externalVideoId, int formId) {
        return services.callFormExternalVideoStatus(externalVideoId, formId);
    }

    public Single<Response<Object>> callFormExternalVideoSubmit(String CSRF, int externalVideoId, int formId, java.util.Map<String, Object> formAnswer) {
        return services.callFormExternalVideoSubmit(CSRF, externalVideoId, formId, formAnswer);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.form.FormList>> callFormLearningPathList(int fetchCount, int offset) {
        // fetchCount then offset, as in callFormCourseList.
        return services.callFormLearningPathList(fetchCount, offset);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.form.FormList>> callFormVideoList(int offset, int limit) {
        return services.callFormVideoList(offset, limit);
    }

    public Single<Response<Object>> callFormVideoStatus(int videoId, int formId) {
        return services.callFormVideoStatus(videoId, formId);
    }

    public Single<Response<Object>> callFormVideoSubmit(String CSRF, int videoId, int formId, java.util.Map<String, Object> formAnswer) {
        return services.callFormVideoSubmit(CSRF, videoId, formId, formAnswer);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.learninghistory.LearningHistoryReportResponse>> callGenerateLearningHistoryReport(String CSRF, com.talsazo.hrd.data.model.response.success.learninghistory.LearningHistoryReportRequest learningHistoryReportRequest) {
        return services.callGenerateLearningHistoryReport(CSRF, learningHistoryReportRequest);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.identification.IdentificationManagement>> callIdentificationLoginManagement() {
        return services.callIdentificationLoginManagement();
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.identification.IdentifyStatus>> callIdentificationStatusResult(int courseID, int courseGroup) {
        return services.callIdentificationStatusResult(courseID, courseGroup);
    }

    public Single<Response<java.util.List<com.talsazo.hrd.data.model.response.base.BaseContentType>>> callInstructorContentTypeList(int id) {
        return services.callInstructorContentTypeList(id);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callInstructorList(int page, int pageSize, java.util.Map<String, Object> filter) {
        // The page size comes from the caller, then the filter flattened by query.
        return services.callInstructorList(page, pageSize, query(filter));
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.instructor.InstructorProfile>> callInstructorProfile(int id) {
        return services.callInstructorProfile(id);
    }

    public Single<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.live.Answer>>> callJoinLive(String CSRF, int lessonId) {
        return services.callJoinLive(CSRF, lessonId);
    }

    public Single<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.LearningContentCover>>> callLearningContentCover() {
        return services.callLearningContentCover();
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callLearningHistoryList(int page) {
        // PAGE_SIZE is added after the page.
        return services.callLearningHistoryList(page, PAGE_SIZE);
    }

    public Single<Response<okhttp3.ResponseBody>> callLearningHistoryReportStatus(int reportId) {
        return services.callLearningHistoryReportStatus(reportId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>> callLearningPathArticleSlotStamp(int pathId, int sectionId, int courseId, int articleId, int slotId, int slotStampId, int slotType, int status, String device) {
        return services.callLearningPathArticleSlotStamp(pathId, sectionId, courseId, articleId, slotId, slotStampId, slotType, status, device);
    }

    public Single<Response<Object>> callLearningPathCancelContent(String CSRF, int id, com.talsazo.hrd.data.model.request.CancelContentRequest contentCancelRequest) {
        return services.callLearningPathCancelContent(CSRF, id, contentCancelRequest);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.classes.Classes>> callLearningPathClassesProgramDetail(int learningPathId, int programId, int classId) {
        return services.callLearningPathClassesProgramDetail(learningPathId, programId, classId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>> callLearningPathCourseSectionArticleDetail(int pathId, int courseId, int sectionId, int articleId, int slotId) {
        return services.callLearningPathCourseSectionArticleDetail(pathId, courseId, sectionId, articleId, slotId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.transaction.Transaction>> callLearningPathEnroll(int id) {
        return services.callLearningPathEnroll(id);
    }

    public Single<Response<Object>> callLearningPathFormStatus(int learningPathId, int itemId) {
        return services.callLearningPathFormStatus(learningPathId, itemId);
    }

    public Single<Response<Object>> callLearningPathFormSubmit(String CSRF, int learningPathId, int itemId, java.util.Map<String, Object> formAnswer) {
        return services.callLearningPathFormSubmit(CSRF, learningPathId, itemId, formAnswer);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>> callLearningPathScheduleArticleSlotStamp(int pathId, int sectionId, int courseId, int articleId, int slotId, int slotStampId, int slotType, int status, String device) {
        return services.callLearningPathScheduleArticleSlotStamp(pathId, sectionId, courseId, articleId, slotId, slotStampId, slotType, status, device);
    }

    public Single<Response<Object>> callLearningPathScheduleCancelContent(String CSRF, int id, com.talsazo.hrd.data.model.request.CancelContentRequest contentCancelRequest) {
        return services.callLearningPathScheduleCancelContent(CSRF, id, contentCancelRequest);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>> callLearningPathScheduleClassSectionArticleDetail(int pathId, int scheduleId, int classId, int sectionId, int articleId) {
        return services.callLearningPathScheduleClassSectionArticleDetail(pathId, scheduleId, classId, sectionId, articleId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.classes.Classes>> callLearningPathScheduleClassesProgramDetail(int learningPathId, int programId, int classId) {
        return services.callLearningPathScheduleClassesProgramDetail(learningPathId, programId, classId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.schduleconflict.ContentConflictResponse>> callLearningPathScheduleConflictValidation(int id) {
        return services.callLearningPathScheduleConflictValidation(id);
    }

    public Single<Response<Object>> callLearningPathScheduleConflictValidationLog(String CSRF, int id, com.talsazo.hrd.data.model.response.success.schduleconflict.ContentConflictLogRequest contentConflictLogRequest) {
        return services.callLearningPathScheduleConflictValidationLog(CSRF, id, contentConflictLogRequest);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>> callLearningPathScheduleCourseSectionArticleDetail(int pathId, int courseId, int sectionId, int articleId, int slotId) {
        return services.callLearningPathScheduleCourseSectionArticleDetail(pathId, courseId, sectionId, articleId, slotId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.obsaren.Obsaren>> callLearningPathScheduleEcertification(int id) {
        return services.callLearningPathScheduleEcertification(id);
    }

    public Single<Response<okhttp3.ResponseBody>> callLearningPathScheduleObsarenImage(int id, String imageName) {
        return services.callLearningPathScheduleObsarenImage(id, imageName);
    }

    public Single<Response<okhttp3.ResponseBody>> callLearningPathScheduleSectionActivityChecklistDownloadUploadDetail(int idLP, int idSection, int realIdCourse, int idSectionSelected, int idSelectedCourse, int idActivitySelected) {
        return services.callLearningPathScheduleSectionActivityChecklistDownloadUploadDetail(idLP, idSection, realIdCourse, idSectionSelected, idSelectedCourse, idActivitySelected);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseQrCode>> callLearningPathScheduleSectionActivityChecklistQrCode(int learningPathId, int courseId, int sectionId, int scheduleSectionId, int checklistId) {
        return services.callLearningPathScheduleSectionActivityChecklistQrCode(learningPathId, courseId, sectionId, scheduleSectionId, checklistId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>> callLearningPathScheduleSectionArticleDetail(int pathId, int sectionId, int articleId) {
        return services.callLearningPathScheduleSectionArticleDetail(pathId, sectionId, articleId);
    }

    public Single<Response<Object>> callLearningPathScheduleSectionClassesExamCheck(int lp, int sq, int cq, int classes_section, int classe) {
        return services.callLearningPathScheduleSectionClassesExamCheck(lp, sq, cq, classes_section, classe);
    }

    public Single<Response<Object>> callLearningPathScheduleSectionClassesExamFinish(int lp, int sq, int classesId, int classesSectionId, int classesExamId) {
        return services.callLearningPathScheduleSectionClassesExamFinish(lp, sq, classesId, classesSectionId, classesExamId);
    }

    public Single<Response<Object>> callLearningPathScheduleSectionClassesExamSectionSubmit(String CSRF, int lp, int sq, int classesId, int classesSectionId, int classesExamId, int h, com.talsazo.hrd.data.model.request.ExamSubmitRequest examSubmit) {
        return services.callLearningPathScheduleSectionClassesExamSectionSubmit(CSRF, lp, sq, classesId, classesSectionId, classesExamId, h, examSubmit);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.exam.ExamStart>> callLearningPathScheduleSectionClassesExamStart(int lp, int sq, int classesId, int classesSectionId, int classesExamId) {
        return services.callLearningPathScheduleSectionClassesExamStart(lp, sq, classesId, classesSectionId, classesExamId);
    }

    public Single<Response<Object>> callLearningPathScheduleSectionClassesExamStatus(int lp, int sq, int classesId, int classesSectionId, int classesExamId) {
        return services.callLearningPathScheduleSectionClassesExamStatus(lp, sq, classesId, classesSectionId, classesExamId);
    }

    public Single<Response<Object>> callLearningPathScheduleSectionClassesReserve(String CSRF, int learningPathId, int learningPathProficiencyLevelId, int materialId, com.talsazo.hrd.data.model.request.EnrollSessionRequest request) {
        return services.callLearningPathScheduleSectionClassesReserve(CSRF, learningPathId, learningPathProficiencyLevelId, materialId, request);
    }

    public Single<Response<Object>> callLearningPathScheduleSectionClassesReserveList(int learningPathId, int learningPathProficiencyLevelId, int materialId) {
        // The presenter takes the untyped reply and casts its body to the model the service declares.
        return (Single) services.callLearningPathScheduleSectionClassesReserveList(learningPathId, learningPathProficiencyLevelId, materialId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.classes.Session>> callLearningPathScheduleSectionClassesSessionDetail(int learningPathId, int scheduleId, int classId, int sessionId) {
        return services.callLearningPathScheduleSectionClassesSessionDetail(learningPathId, scheduleId, classId, sessionId);
    }

    public Single<Response<Object>> callLearningPathScheduleSectionClassesSessionJoinLive(String CSRF, int sPathId, int sSectionId, int liveId, int accountId, int enrollmentId) {
        return services.callLearningPathScheduleSectionClassesSessionJoinLive(CSRF, sPathId, sSectionId, liveId, accountId, enrollmentId);
    }

    public Single<Response<Object>> callLearningPathScheduleSectionClassesSessionLiveSlotStamp(int pathID, int sessionID, int liveId, int accountId, int enrollmentId, int status, int position, int duration, int cardId, int blockId, String device) {
        return services.callLearningPathScheduleSectionClassesSessionLiveSlotStamp(pathID, sessionID, liveId, accountId, enrollmentId, status, position, duration, cardId, blockId, device);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>> callLearningPathScheduleSectionClassesSlotDetail2(int classScheduleId, int classSectionId, int classId, int slotId) {
        return services.callLearningPathScheduleSectionClassesSlotDetail2(classScheduleId, classSectionId, classId, slotId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.material.SlotList>> callLearningPathScheduleSectionClassesSlotList(int learningPathId, int learningPathScheduleId, int classId) {
        return services.callLearningPathScheduleSectionClassesSlotList(learningPathId, learningPathScheduleId, classId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>> callLearningPathScheduleSectionClassesSlotSurveyDetail(int scheduleId, int scheduleSectionId, int courseId, int classesId, int slotId) {
        return services.callLearningPathScheduleSectionClassesSlotSurveyDetail(scheduleId, scheduleSectionId, courseId, classesId, slotId);
    }

    public Single<Response<java.util.List<com.talsazo.hrd.data.model.response.success.survey.SurveySection>>> callLearningPathScheduleSectionClassesSlotSurveySection(int scheduleId, int courseId, int slotId, int superModuleCode, int semesterId) {
        return services.callLearningPathScheduleSectionClassesSlotSurveySection(scheduleId, courseId, slotId, superModuleCode, semesterId);
    }

    public Single<Response<Object>> callLearningPathScheduleSectionClassesSlotSurveyStatus(int slotId, int scheduleId, int courseId, int id, int semesterId) {
        return services.callLearningPathScheduleSectionClassesSlotSurveyStatus(slotId, scheduleId, courseId, id, semesterId);
    }

    public Single<Response<Object>> callLearningPathScheduleSectionClassesSlotSurveySubmit(String CSRF, int scheduleId, int courseId, int slotId, int superModuleCode, int semesterId, java.util.Map<String, Object> superModuleMap) {
        return services.callLearningPathScheduleSectionClassesSlotSurveySubmit(CSRF, scheduleId, courseId, slotId, superModuleCode, semesterId, superModuleMap);
    }

    public Single<Response<Object>> callLearningPathScheduleSectionCourseExamSectionSubmit(String CSRF, int learningPathId, int sectionId, int section_exam, int h, int course, int learningPathId2, int questionId, com.talsazo.hrd.data.model.request.ExamSubmitRequest examSubmit) {
        return services.callLearningPathScheduleSectionCourseExamSectionSubmit(CSRF, learningPathId, sectionId, section_exam, h, course, learningPathId2, questionId, examSubmit);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.obsaren.Obsaren>> callLearningPathScheduleSectionCourseObsaren(int segmentedId, int sectionId, int courseId) {
        return services.callLearningPathScheduleSectionCourseObsaren(segmentedId, sectionId, courseId);
    }

    public Single<Response<okhttp3.ResponseBody>> callLearningPathScheduleSectionCourseSectionActivityChecklistDownloadUploadDetail(int idLP, int idSection, int realIdCourse, int realIdSectionSelected, int idSelectedCourse, int idSectionSelected, int idCourseSectionSelected, int idCourseSectionActivitySelected) {
        return services.callLearningPathScheduleSectionCourseSectionActivityChecklistDownloadUploadDetail(idLP, idSection, realIdCourse, realIdSectionSelected, idSelectedCourse, idSectionSelected, idCourseSectionSelected, idCourseSectionActivitySelected);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseQrCode>> callLearningPathScheduleSectionCourseSectionActivityChecklistQrCode(int learningPathId, int courseId, int scheduleSectionId, int courseSectionId, int courseSectionActivityId, int checklistId, int userId) {
        return services.callLearningPathScheduleSectionCourseSectionActivityChecklistQrCode(learningPathId, courseId, scheduleSectionId, courseSectionId, courseSectionActivityId, checklistId, userId);
    }

    public Single<Response<Object>> callLearningPathScheduleSectionCourseSectionExamCheck(int learningPathId, int sectionId, int section_exam, int h, int course, int learningPathId2) {
        return services.callLearningPathScheduleSectionCourseSectionExamCheck(learningPathId, sectionId, section_exam, h, course, learningPathId2);
    }

    public Single<Response<Object>> callLearningPathScheduleSectionCourseSectionExamFinish(int learningPathId, int sectionId, int section_exam, int h, int course, int learningPathSection) {
        return services.callLearningPathScheduleSectionCourseSectionExamFinish(learningPathId, sectionId, section_exam, h, course, learningPathSection);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.exam.Section>> callLearningPathScheduleSectionCourseSectionExamSectionAnswerDetail(int learningPathId, int sectionId, int section_exam, int h, int course, int questionId, int resourceId, int resourceType) {
        return services.callLearningPathScheduleSectionCourseSectionExamSectionAnswerDetail(learningPathId, sectionId, section_exam, h, course, questionId, resourceId, resourceType);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.exam.ExamSlot>> callLearningPathScheduleSectionCourseSectionExamSlotDetail(int learningPathId, int sectionId, int section_exam, int h, int course, int learningPathId2, int section_exam2) {
        return services.callLearningPathScheduleSectionCourseSectionExamSlotDetail(learningPathId, sectionId, section_exam, h, course, learningPathId2, section_exam2);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.exam.ExamStart>> callLearningPathScheduleSectionCourseSectionExamStart(int learningPathId, int sectionId, int section_exam, int h, int learningPathId2, int section_exam2) {
        return services.callLearningPathScheduleSectionCourseSectionExamStart(learningPathId, sectionId, section_exam, h, learningPathId2, section_exam2);
    }

    public Single<Response<Object>> callLearningPathScheduleSectionCourseSectionExamStatus(int learningPathId, int sectionId, int section_exam, int h, int course, int learningPathId2) {
        return services.callLearningPathScheduleSectionCourseSectionExamStatus(learningPathId, sectionId, section_exam, h, course, learningPathId2);
    }

    public Single<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.material.Material>>> callLearningPathScheduleSectionCourseSectionList(int learningPathId, int learningPathSectionId, int slotId) {
        return services.callLearningPathScheduleSectionCourseSectionList(learningPathId, learningPathSectionId, slotId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>> callLearningPathScheduleSectionCourseSectionSurveyDetail(int scheduleId, int scheduleSectionId, int courseId, int classesId, int courseSectionId, int surveyId) {
        return services.callLearningPathScheduleSectionCourseSectionSurveyDetail(scheduleId, scheduleSectionId, courseId, classesId, courseSectionId, surveyId);
    }

    public Single<Response<java.util.List<com.talsazo.hrd.data.model.response.success.survey.SurveySection>>> callLearningPathScheduleSectionCourseSectionSurveySection(int courseId, int learningPathCode, int semesterId, int surveyId, int sectionId, int sectionSurveyId) {
        return services.callLearningPathScheduleSectionCourseSectionSurveySection(courseId, learningPathCode, semesterId, surveyId, sectionId, sectionSurveyId);
    }

    public Single<Response<Object>> callLearningPathScheduleSectionCourseSectionSurveyStatus(int courseId, int learningPathCode, int semesterId, int surveyId, int sectionId, int sectionSurveyId) {
        return services.callLearningPathScheduleSectionCourseSectionSurveyStatus(courseId, learningPathCode, semesterId, surveyId, sectionId, sectionSurveyId);
    }

    public Single<Response<Object>> callLearningPathScheduleSectionCourseSectionSurveySubmit(String CSRF, int courseId, int learningPathCode, int semesterId, int surveyId, int sectionId, int sectionSurveyId, java.util.Map<String, Object> superModuleMap) {
        return services.callLearningPathScheduleSectionCourseSectionSurveySubmit(CSRF, courseId, learningPathCode, semesterId, surveyId, sectionId, sectionSurveyId, superModuleMap);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.material.Content>> callLearningPathScheduleSectionCourseSlotDetail(int learningPathId, int learningPathSectionId, int slotId, int parentSlotId) {
        return services.callLearningPathScheduleSectionCourseSlotDetail(learningPathId, learningPathSectionId, slotId, parentSlotId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>> callLearningPathScheduleSectionCourseSurveyDetail(int scheduleId, int scheduleSectionId, int courseId, int classesId, int surveyId) {
        return services.callLearningPathScheduleSectionCourseSurveyDetail(scheduleId, scheduleSectionId, courseId, classesId, surveyId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.survey.SurveyList>> callLearningPathScheduleSectionCourseSurveyList(int segmentedId, int sectionId, int courseId) {
        return services.callLearningPathScheduleSectionCourseSurveyList(segmentedId, sectionId, courseId);
    }

    public Single<Response<java.util.List<com.talsazo.hrd.data.model.response.success.survey.SurveySection>>> callLearningPathScheduleSectionCourseSurveySection(int courseId, int learningPathCode, int semesterId, int surveyId, int sectionId) {
        return services.callLearningPathScheduleSectionCourseSurveySection(courseId, learningPathCode, semesterId, surveyId, sectionId);
    }

    public Single<Response<Object>> callLearningPathScheduleSectionCourseSurveyStatus(int courseId, int learningPathCode, int semesterId, int surveyId, int sectionId) {
        return services.callLearningPathScheduleSectionCourseSurveyStatus(courseId, learningPathCode, semesterId, surveyId, sectionId);
    }

    public Single<Response<Object>> callLearningPathScheduleSectionCourseSurveySubmit(String CSRF, int courseId, int learningPathCode, int semesterId, int surveyId, int sectionId, java.util.Map<String, Object> superModuleMap) {
        return services.callLearningPathScheduleSectionCourseSurveySubmit(CSRF, courseId, learningPathCode, semesterId, surveyId, sectionId, superModuleMap);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.obsaren.Obsaren>> callLearningPathScheduleSectionEventObsaren(int slug, int section_id, int activityId) {
        return services.callLearningPathScheduleSectionEventObsaren(slug, section_id, activityId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.survey.SurveyList>> callLearningPathScheduleSectionEventSurveyList(int slug, int section_id, int activityId) {
        return services.callLearningPathScheduleSectionEventSurveyList(slug, section_id, activityId);
    }

    public Single<Response<java.util.List<com.talsazo.hrd.data.model.response.success.survey.SurveySection>>> callLearningPathScheduleSectionEventSurveySectionList(int eventId, int learningPathCode, int learningEventSurveyId, int sectionId) {
        return services.callLearningPathScheduleSectionEventSurveySectionList(eventId, learningPathCode, learningEventSurveyId, sectionId);
    }

    public Single<Response<Object>> callLearningPathScheduleSectionEventSurveyStatus(int eventId, int learningPathCode, int learningEventSurveyId, int sectionId, int eventSurveyId) {
        return services.callLearningPathScheduleSectionEventSurveyStatus(eventId, learningPathCode, learningEventSurveyId, sectionId, eventSurveyId);
    }

    public Single<Response<Object>> callLearningPathScheduleSectionEventSurveySubmit(String CSRF, int eventId, int learningPathCode, int learningEventSurveyId, int sectionId, int eventSurveyId, java.util.Map<String, Object> superModuleMap) {
        return services.callLearningPathScheduleSectionEventSurveySubmit(CSRF, eventId, learningPathCode, learningEventSurveyId, sectionId, eventSurveyId, superModuleMap);
    }

    public Single<Response<Object>> callLearningPathScheduleSectionExamCheck(int learningPathId, int sectionId, int section_exam, int h) {
        return services.callLearningPathScheduleSectionExamCheck(learningPathId, sectionId, section_exam, h);
    }

    public Single<Response<Object>> callLearningPathScheduleSectionExamFinish(int learningPathId, int sectionId, int section_exam, int h) {
        return services.callLearningPathScheduleSectionExamFinish(learningPathId, sectionId, section_exam, h);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.exam.Section>> callLearningPathScheduleSectionExamSectionAnswerDetail(int learningPathId, int sectionId, int section_exam, int h, int resourceId, int resourceType) {
        return services.callLearningPathScheduleSectionExamSectionAnswerDetail(learningPathId, sectionId, section_exam, h, resourceId, resourceType);
    }

    public Single<Response<Object>> callLearningPathScheduleSectionExamSectionSubmit(String CSRF, int learningPathId, int sectionId, int section_exam, int h, int questionId, com.talsazo.hrd.data.model.request.ExamSubmitRequest examSubmit) {
        return services.callLearningPathScheduleSectionExamSectionSubmit(CSRF, learningPathId, sectionId, section_exam, h, questionId, examSubmit);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.exam.ExamSlot>> callLearningPathScheduleSectionExamSlotDetail(int learningPathId, int sectionId, int section_exam, int h, int e) {
        return services.callLearningPathScheduleSectionExamSlotDetail(learningPathId, sectionId, section_exam, h, e);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.exam.ExamStart>> callLearningPathScheduleSectionExamStart(int learningPathId, int sectionId, int section_exam, int h) {
        return services.callLearningPathScheduleSectionExamStart(learningPathId, sectionId, section_exam, h);
    }

    public Single<Response<Object>> callLearningPathScheduleSectionExamStatus(int learningPathId, int sectionId, int section_exam, int h) {
        return services.callLearningPathScheduleSectionExamStatus(learningPathId, sectionId, section_exam, h);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>> callLearningPathScheduleSectionFlashCardDetail(int state, int lfm_id, int i_id) {
        return services.callLearningPathScheduleSectionFlashCardDetail(state, lfm_id, i_id);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>> callLearningPathScheduleSectionSurveyDetail(int scheduleId, int scheduleSectionId, int courseSectionId, int surveyId) {
        return services.callLearningPathScheduleSectionSurveyDetail(scheduleId, scheduleSectionId, courseSectionId, surveyId);
    }

    public Single<Response<java.util.List<com.talsazo.hrd.data.model.response.success.survey.SurveySection>>> callLearningPathScheduleSectionSurveySectionList(int courseCode, int learningPathCode, int semesterId, int surveyId) {
        return services.callLearningPathScheduleSectionSurveySectionList(courseCode, learningPathCode, semesterId, surveyId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>> callLearningPathScheduleSurveyDetail(int scheduleId, int scheduleSectionId, int surveyId) {
        return services.callLearningPathScheduleSurveyDetail(scheduleId, scheduleSectionId, surveyId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.survey.SurveyList>> callLearningPathScheduleSurveyList(int id) {
        return services.callLearningPathScheduleSurveyList(id);
    }

    public Single<Response<java.util.List<com.talsazo.hrd.data.model.response.success.survey.SurveySection>>> callLearningPathScheduleSurveySectionList(int courseCode, int surveyId, int learningPathCode) {
        return services.callLearningPathScheduleSurveySectionList(courseCode, surveyId, learningPathCode);
    }

    public Single<Response<okhttp3.ResponseBody>> callLearningPathSectionActivityChecklistDownloadUploadDetail(int idLP, int idSection, int realIdCourse, int idSectionSelected, int idSelectedCourse, int idActivitySelected) {
        return services.callLearningPathSectionActivityChecklistDownloadUploadDetail(idLP, idSection, realIdCourse, idSectionSelected, idSelectedCourse, idActivitySelected);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseQrCode>> callLearningPathSectionActivityChecklistQrCode(int learningPathId, int courseId, int sectionId, int scheduleSectionId, int checklistId) {
        return services.callLearningPathSectionActivityChecklistQrCode(learningPathId, courseId, sectionId, scheduleSectionId, checklistId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>> callLearningPathSectionArticleDetail(int pathId, int sectionId, int articleId) {
        return services.callLearningPathSectionArticleDetail(pathId, sectionId, articleId);
    }

    public Single<Response<Object>> callLearningPathSectionCourseExamSectionSubmit(String CSRF, int learningPathId, int sectionId, int section_exam, int h, int course, int learningPathId2, int questionId, com.talsazo.hrd.data.model.request.ExamSubmitRequest examSubmit) {
        return services.callLearningPathSectionCourseExamSectionSubmit(CSRF, learningPathId, sectionId, section_exam, h, course, learningPathId2, questionId, examSubmit);
    }

    public Single<Response<okhttp3.ResponseBody>> callLearningPathSectionCourseSectionActivityChecklistDownloadUploadDetail(int idLP, int idSection, int realIdCourse, int realIdSectionSelected, int idSelectedCourse, int idSectionSelected, int idCourseSectionSelected, int idCourseSectionActivitySelected) {
        return services.callLearningPathSectionCourseSectionActivityChecklistDownloadUploadDetail(idLP, idSection, realIdCourse, realIdSectionSelected, idSelectedCourse, idSectionSelected, idCourseSectionSelected, idCourseSectionActivitySelected);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseQrCode>> callLearningPathSectionCourseSectionActivityChecklistQrCode(int learningPathId, int courseId, int scheduleSectionId, int courseSectionId, int courseSectionActivityId, int checklistId, int userId) {
        return services.callLearningPathSectionCourseSectionActivityChecklistQrCode(learningPathId, courseId, scheduleSectionId, courseSectionId, courseSectionActivityId, checklistId, userId);
    }

    public Single<Response<Object>> callLearningPathSectionCourseSectionExamCheck(int learningPathId, int sectionId, int section_exam, int h, int course, int learningPathId2) {
        return services.callLearningPathSectionCourseSectionExamCheck(learningPathId, sectionId, section_exam, h, course, learningPathId2);
    }

    public Single<Response<Object>> callLearningPathSectionCourseSectionExamFinish(int learningPathId, int sectionId, int section_exam, int h, int course, int learningPathSection) {
        return services.callLearningPathSectionCourseSectionExamFinish(learningPathId, sectionId, section_exam, h, course, learningPathSection);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.exam.Section>> callLearningPathSectionCourseSectionExamSectionAnswerDetail(int learningPathId, int sectionId, int section_exam, int h, int course, int questionId, int resourceId, int resourceType) {
        return services.callLearningPathSectionCourseSectionExamSectionAnswerDetail(learningPathId, sectionId, section_exam, h, course, questionId, resourceId, resourceType);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.exam.ExamSlot>> callLearningPathSectionCourseSectionExamSlotDetail(int learningPathId, int sectionId, int section_exam, int h, int course, int learningPathId2, int section_exam2) {
        return services.callLearningPathSectionCourseSectionExamSlotDetail(learningPathId, sectionId, section_exam, h, course, learningPathId2, section_exam2);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.exam.ExamStart>> callLearningPathSectionCourseSectionExamStart(int learningPathId, int sectionId, int section_exam, int h, int learningPathId2, int section_exam2) {
        return services.callLearningPathSectionCourseSectionExamStart(learningPathId, sectionId, section_exam, h, learningPathId2, section_exam2);
    }

    public Single<Response<Object>> callLearningPathSectionCourseSectionExamStatus(int learningPathId, int sectionId, int section_exam, int h, int course, int learningPathId2) {
        return services.callLearningPathSectionCourseSectionExamStatus(learningPathId, sectionId, section_exam, h, course, learningPathId2);
    }

    public Single<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.material.Material>>> callLearningPathSectionCourseSectionList(int learningPathId, int learningPathSectionId, int slotId) {
        return services.callLearningPathSectionCourseSectionList(learningPathId, learningPathSectionId, slotId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>> callLearningPathSectionCourseSectionSurveyDetail(int scheduleId, int scheduleSectionId, int courseId, int classesId, int courseSectionId, int surveyId) {
        return services.callLearningPathSectionCourseSectionSurveyDetail(scheduleId, scheduleSectionId, courseId, classesId, courseSectionId, surveyId);
    }

    public Single<Response<java.util.List<com.talsazo.hrd.data.model.response.success.survey.SurveySection>>> callLearningPathSectionCourseSectionSurveySection(int courseId, int learningPathCode, int semesterId, int surveyId, int sectionId, int sectionSurveyId) {
        return services.callLearningPathSectionCourseSectionSurveySection(courseId, learningPathCode, semesterId, surveyId, sectionId, sectionSurveyId);
    }

    public Single<Response<Object>> callLearningPathSectionCourseSectionSurveyStatus(int courseId, int learningPathCode, int semesterId, int surveyId, int sectionId, int sectionSurveyId) {
        return services.callLearningPathSectionCourseSectionSurveyStatus(courseId, learningPathCode, semesterId, surveyId, sectionId, sectionSurveyId);
    }

    public Single<Response<Object>> callLearningPathSectionCourseSectionSurveySubmit(String CSRF, int courseId, int learningPathCode, int semesterId, int surveyId, int sectionId, int sectionSurveyId, java.util.Map<String, Object> superModuleMap) {
        return services.callLearningPathSectionCourseSectionSurveySubmit(CSRF, courseId, learningPathCode, semesterId, surveyId, sectionId, sectionSurveyId, superModuleMap);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>> callLearningPathSectionCourseSlotDetail2(int pathId, int sectionId, int classId, int slotId) {
        return services.callLearningPathSectionCourseSlotDetail2(pathId, sectionId, classId, slotId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>> callLearningPathSectionCourseSurveyDetail(int scheduleId, int scheduleSectionId, int courseId, int classesId, int surveyId) {
        return services.callLearningPathSectionCourseSurveyDetail(scheduleId, scheduleSectionId, courseId, classesId, surveyId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.survey.SurveyList>> callLearningPathSectionCourseSurveyList(int segmentedId, int sectionId, int courseId) {
        return services.callLearningPathSectionCourseSurveyList(segmentedId, sectionId, courseId);
    }

    public Single<Response<java.util.List<com.talsazo.hrd.data.model.response.success.survey.SurveySection>>> callLearningPathSectionCourseSurveySection(int courseId, int learningPathCode, int semesterId, int surveyId, int sectionId) {
        return services.callLearningPathSectionCourseSurveySection(courseId, learningPathCode, semesterId, surveyId, sectionId);
    }

    public Single<Response<Object>> callLearningPathSectionCourseSurveyStatus(int courseId, int learningPathCode, int semesterId, int surveyId, int sectionId) {
        return services.callLearningPathSectionCourseSurveyStatus(courseId, learningPathCode, semesterId, surveyId, sectionId);
    }

    public Single<Response<Object>> callLearningPathSectionCourseSurveySubmit(String CSRF, int courseId, int learningPathCode, int semesterId, int surveyId, int sectionId, java.util.Map<String, Object> superModuleMap) {
        return services.callLearningPathSectionCourseSurveySubmit(CSRF, courseId, learningPathCode, semesterId, surveyId, sectionId, superModuleMap);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.obsaren.Obsaren>> callLearningPathSectionEventObsaren(int slug, int section_id, int activityId) {
        return services.callLearningPathSectionEventObsaren(slug, section_id, activityId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.survey.SurveyList>> callLearningPathSectionEventSurveyList(int slug, int section_id, int activityId) {
        return services.callLearningPathSectionEventSurveyList(slug, section_id, activityId);
    }

    public Single<Response<java.util.List<com.talsazo.hrd.data.model.response.success.survey.SurveySection>>> callLearningPathSectionEventSurveySectionList(int eventId, int learningPathCode, int learningEventSurveyId, int sectionId) {
        return services.callLearningPathSectionEventSurveySectionList(eventId, learningPathCode, learningEventSurveyId, sectionId);
    }

    public Single<Response<Object>> callLearningPathSectionEventSurveyStatus(int eventId, int learningPathCode, int learningEventSurveyId, int sectionId, int eventSurveyId) {
        return services.callLearningPathSectionEventSurveyStatus(eventId, learningPathCode, learningEventSurveyId, sectionId, eventSurveyId);
    }

    public Single<Response<Object>> callLearningPathSectionEventSurveySubmit(String CSRF, int eventId, int learningPathCode, int learningEventSurveyId, int sectionId, int eventSurveyId, java.util.Map<String, Object> superModuleMap) {
        return services.callLearningPathSectionEventSurveySubmit(CSRF, eventId, learningPathCode, learningEventSurveyId, sectionId, eventSurveyId, superModuleMap);
    }

    public Single<Response<Object>> callLearningPathSectionExamCheck(int learningPathId, int sectionId, int section_exam, int h) {
        return services.callLearningPathSectionExamCheck(learningPathId, sectionId, section_exam, h);
    }

    public Single<Response<Object>> callLearningPathSectionExamFinish(int learningPathId, int sectionId, int section_exam, int h) {
        return services.callLearningPathSectionExamFinish(learningPathId, sectionId, section_exam, h);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.exam.Section>> callLearningPathSectionExamSectionAnswerDetail(int learningPathId, int sectionId, int section_exam, int h, int resourceId, int resourceType) {
        return services.callLearningPathSectionExamSectionAnswerDetail(learningPathId, sectionId, section_exam, h, resourceId, resourceType);
    }

    public Single<Response<Object>> callLearningPathSectionExamSectionSubmit(String CSRF, int learningPathId, int sectionId, int section_exam, int h, int questionId, com.talsazo.hrd.data.model.request.ExamSubmitRequest examSubmit) {
        return services.callLearningPathSectionExamSectionSubmit(CSRF, learningPathId, sectionId, section_exam, h, questionId, examSubmit);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.exam.ExamSlot>> callLearningPathSectionExamSlotDetail(int learningPathId, int sectionId, int section_exam, int h, int e) {
        return services.callLearningPathSectionExamSlotDetail(learningPathId, sectionId, section_exam, h, e);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.exam.ExamStart>> callLearningPathSectionExamStart(int learningPathId, int sectionId, int section_exam, int h) {
        return services.callLearningPathSectionExamStart(learningPathId, sectionId, section_exam, h);
    }

    public Single<Response<Object>> callLearningPathSectionExamStatus(int learningPathId, int sectionId, int section_exam, int h) {
        return services.callLearningPathSectionExamStatus(learningPathId, sectionId, section_exam, h);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>> callLearningPathSectionFlashCardDetail(int state, int lfm_id, int i_id) {
        return services.callLearningPathSectionFlashCardDetail(state, lfm_id, i_id);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>> callLearningPathSectionSurveyDetail(int scheduleId, int scheduleSectionId, int courseSectionId, int surveyId) {
        return services.callLearningPathSectionSurveyDetail(scheduleId, scheduleSectionId, courseSectionId, surveyId);
    }

    public Single<Response<java.util.List<com.talsazo.hrd.data.model.response.success.survey.SurveySection>>> callLearningPathSectionSurveySectionList(int courseCode, int learningPathCode, int semesterId, int surveyId) {
        return services.callLearningPathSectionSurveySectionList(courseCode, learningPathCode, semesterId, surveyId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>> callLearningPathSurveyDetail(int scheduleId, int scheduleSectionId, int surveyId) {
        return services.callLearningPathSurveyDetail(scheduleId, scheduleSectionId, surveyId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.survey.SurveyList>> callLearningPathSurveyList(int id) {
        return services.callLearningPathSurveyList(id);
    }

    public Single<Response<java.util.List<com.talsazo.hrd.data.model.response.success.survey.SurveySection>>> callLearningPathSurveySectionList(int courseCode, int surveyId, int learningPathCode) {
        return services.callLearningPathSurveySectionList(courseCode, surveyId, learningPathCode);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist>> callLearningPlaylistDetail(int id) {
        return services.callLearningPlaylistDetail(id);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callLearningPlaylistExploreList(int page, java.util.Map<String, Object> filter) {
        // The filter is flattened by query, then PAGE_SIZE is added.
        return services.callLearningPlaylistExploreList(page, query(filter), PAGE_SIZE);
    }

    public Single<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistGroup>>> callLearningPlaylistGroupList(int id) {
        return services.callLearningPlaylistGroupList(id);
    }

    public Single<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.learningplaylist.CollaborateAccountGroup>>> callPlaylistCollaboratorList(int playlistId) {
        return services.callPlaylistCollaboratorList(playlistId);
    }

    public Single<Response<BaseResponseList>> callPlaylistClassProgramClassList(int playlistId, int classProgramId, int page) {
        // PAGE_SIZE follows the page.
        return services.callPlaylistClassProgramClassList(playlistId, classProgramId, page, PAGE_SIZE);
    }

    public Single<Response<Object>> callPlaylistChangeClass(String CSRF, int playlistId, int classProgramId, int classId) {
        return services.callPlaylistChangeClass(CSRF, playlistId, classProgramId, classId);
    }

    public Single<Response<Object>> callPlaylistAddClass(String CSRF, int playlistId, int classProgramId, int classId) {
        return services.callPlaylistAddClass(CSRF, playlistId, classProgramId, classId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.survey.SurveyList>> callClassesSessionSurveyList(int classId, int sessionId) {
        return services.callClassesSessionSurveyList(classId, sessionId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.survey.SurveyList>> callOnboardSurveyList(int onboardId) {
        return services.callOnboardSurveyList(onboardId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.survey.SurveyList>> callPublicRequestSurveyList(Integer publicRequestId) {
        return services.callPublicRequestSurveyList(publicRequestId);
    }

    public Single<Response<BaseResponseList>> callMaterialDiscussionList(String contentType, int id, int page, String ordering) {
        // ordering passes as given after the page, then PAGE_SIZE.
        return services.callMaterialDiscussionList(contentType, id, page, ordering, PAGE_SIZE);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.discussion.Discussion>> callMaterialDiscussionPost(String CSRF, String contentType, int id, com.talsazo.hrd.data.model.request.DiscussionRequest request) {
        return services.callMaterialDiscussionPost(CSRF, contentType, id, request);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.discussion.Discussion>> callMaterialDiscussionLike(String CSRF, String contentType, int id, int discussionId) {
        return services.callMaterialDiscussionLike(CSRF, contentType, id, discussionId);
    }

    public Single<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.discussion.Discussion>>> callMaterialDiscussionReplyList(String contentType, int id, int discussionId) {
        return services.callMaterialDiscussionReplyList(contentType, id, discussionId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.discussion.Discussion>> callMaterialDiscussionEdit(String CSRF, String contentType, int id, int discussionId, java.util.HashMap<String, String> body) {
        // The edit body is a string map sent as it is, not through query.
        return services.callMaterialDiscussionEdit(CSRF, contentType, id, discussionId, body);
    }

    public Single<Response<Object>> callMaterialDiscussionDelete(String CSRF, String contentType, int id, int discussionId) {
        return services.callMaterialDiscussionDelete(CSRF, contentType, id, discussionId);
    }

    public Single<Response<BaseResponseList>> callCourseDiscussionList(int courseId, int page, String ordering) {
        // ordering passes as given, followed by PAGE_SIZE.
        return services.callCourseDiscussionList(courseId, page, ordering, PAGE_SIZE);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.discussion.Discussion>> callCourseDiscussionPost(String CSRF, int courseId, com.talsazo.hrd.data.model.request.DiscussionRequest request) {
        return services.callCourseDiscussionPost(CSRF, courseId, request);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.discussion.Discussion>> callCourseDiscussionLike(String CSRF, int courseId, int discussionId) {
        return services.callCourseDiscussionLike(CSRF, courseId, discussionId);
    }

    public Single<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.discussion.Discussion>>> callCourseDiscussionReplyList(int courseId, int discussionId) {
        return services.callCourseDiscussionReplyList(courseId, discussionId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.discussion.Discussion>> callCourseDiscussionEdit(String CSRF, int courseId, int discussionId, java.util.HashMap<String, String> body) {
        // The body map is sent as it is.
        return services.callCourseDiscussionEdit(CSRF, courseId, discussionId, body);
    }

    public Single<Response<Object>> callCourseDiscussionDelete(String CSRF, int courseId, int discussionId) {
        return services.callCourseDiscussionDelete(CSRF, courseId, discussionId);
    }

    public Single<Response<BaseResponseList>> callPlaylistContentList(int playlistId, int page) {
        // PAGE_SIZE follows the page.
        return services.callPlaylistContentList(playlistId, page, PAGE_SIZE);
    }

    public Single<Response<Object>> callPlaylistContentMove(String CSRF, int playlistId, int fromPosition, int toPosition) {
        // Both positions pass as given; nothing here checks their range.
        return services.callPlaylistContentMove(CSRF, playlistId, fromPosition, toPosition);
    }

    public Single<Response<Object>> callPlaylistContentRemove(String CSRF, int playlistId, int contentSettingId) {
        return services.callPlaylistContentRemove(CSRF, playlistId, contentSettingId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistContentSetting>> callPlaylistContentRemovable(String CSRF, int playlistId, int contentSettingId, boolean isRemovable) {
        return services.callPlaylistContentRemovable(CSRF, playlistId, contentSettingId, isRemovable);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist>> callUpdatePlaylistImage(String CSRF, int playlistId, com.talsazo.hrd.data.model.response.success.learningplaylist.UpdatePlaylistRequestImage request) {
        return services.callUpdatePlaylistImage(CSRF, playlistId, request);
    }

    public Single<Response<Object>> callPlaylistCollaborateUpdate(String CSRF, int playlistId, com.talsazo.hrd.data.model.response.success.learningplaylist.PostAccount postAccount) {
        return services.callPlaylistCollaborateUpdate(CSRF, playlistId, postAccount);
    }

    public Single<Response<Object>> callPlaylistCollaborateDelete(String CSRF, int playlistId, com.talsazo.hrd.data.model.response.success.learningplaylist.DeleteCollaborateAccount deleteAccount) {
        return services.callPlaylistCollaborateDelete(CSRF, playlistId, deleteAccount);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callLearningPlaylistList(int page, String query, java.util.Map<String, Object> filter) {
        // The String parameter named query is a local value, and query(filter) still calls the
        // static method because Java keeps method and variable names apart.
        return services.callLearningPlaylistList(page, query, query(filter), PAGE_SIZE);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.learningplaylist.BasePlaylistProgressContent>> callLearningPlaylistProgress(int playlistId, Integer accountId, int type) {
        // accountId is an Integer and may be null.
        return services.callLearningPlaylistProgress(playlistId, accountId, type);
    }

    public Single<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.live.Answer>>> callLiveActionLog(int liveID) {
        return services.callLiveActionLog(liveID);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.live.LastMessenger>> callLiveActionMessenger(int lessonId, float page, float count) {
        // page and count are floats passed as given, with PAGE_SIZE after them.
        return services.callLiveActionMessenger(lessonId, page, count, PAGE_SIZE);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.schduleconflict.ContentConflictResponse>> callLiveConflictValidation(int liveId) {
        return services.callLiveConflictValidation(liveId);
    }

    public Single<Response<Object>> callLiveConflictValidationLog(String CSRF, int id, com.talsazo.hrd.data.model.response.success.schduleconflict.ContentConflictLogRequest contentConflictLogRequest) {
        return services.callLiveConflictValidationLog(CSRF, id, contentConflictLogRequest);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.live.Live>> callLiveDetail(int id) {
        return services.callLiveDetail(id);
    }

    public Single<Response<Void>> callLiveEnroll(int id) {
        // With a Void body type the caller gets the status and headers but no body object.
        return services.callLiveEnroll(id);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callLiveList(int type, java.util.Map<String, Object> filter) {
        // type passes as given and the filter is flattened by query.
        return services.callLiveList(type, query(filter));
    }

    public Single<Response<Object>> callLiveSlotStamp(int lessonID, int position, int status, int screenHeight, int screenWidth, int duration, String device) {
        return services.callLiveSlotStamp(lessonID, position, status, screenHeight, screenWidth, duration, device);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callMaterialTypeTagList(int page) {
        // PAGE_SIZE follows the page.
        return services.callMaterialTypeTagList(page, PAGE_SIZE);
    }

    public Single<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.instructor.Instructor>>> callMessengerInstructor(int id) {
        return services.callMessengerInstructor(id);
    }

    public Single<Response<Object>> callMessengerMessageComment(String CSRF, int chatUrl, com.talsazo.hrd.data.model.request.LiveMessengerRequest request) {
        return services.callMessengerMessageComment(CSRF, chatUrl, request);
    }

    /** Typed as its callers read the body; handed on as the Object response they take. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Single<Response<Object>> callMutiRequestFormList() {
        return (Single) services.callMutiRequestFormList();
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callMyContent() {
        return services.callMyContent();
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseMyProfile>> callMyProfileDetail(int userId) {
        return services.callMyProfileDetail(userId);
    }

    public Single<Response<java.util.List<com.talsazo.hrd.data.model.response.success.explore.Explore>>> callNewExplore() {
        return services.callNewExplore();
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callNewSearchContent(int page, java.util.Map<String, Object> filterMap, String keyWords) {
        // The filter is flattened by query, keyWords passes as given, then PAGE_SIZE.
        return services.callNewSearchContent(page, query(filterMap), keyWords, PAGE_SIZE);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callNewSearchDrabeVex(int page, java.util.Map<String, Object> filterData, String keyWord) {
        // The filter is flattened by query, keyWord passes as given, then PAGE_SIZE.
        return services.callNewSearchDrabeVex(page, query(filterData), keyWord, PAGE_SIZE);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callNewSearchProvider(int page, java.util.Map<String, Object> filterData, String keyword) {
        // The filter is flattened by query, keyword passes as given, then PAGE_SIZE.
        return services.callNewSearchProvider(page, query(filterData), keyword, PAGE_SIZE);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callNewSubCategorySearch(int page, int pageSize, String keyWords, java.util.Map<String, Object> filterMap) {
        // pageSize is the caller's, and keyWords comes before the flattened filter here.
        return services.callNewSubCategorySearch(page, pageSize, keyWords, query(filterMap));
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callNotificationList(int id) {
        return services.callNotificationList(id);
    }

    public Single<Response<Object>> callNotificationRead(String CSRF) {
        return services.callNotificationRead(CSRF);
    }

    public Single<Response<Object>> callNotificationReadList(String CSRF, com.talsazo.hrd.data.model.request.NotificationReadRequest request) {
        return services.callNotificationReadList(CSRF, request);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.learningcontent.LearningContent>> callObviLinTagList(int sortBy, java.util.Map<String, Object> options, String title) {
        // options are flattened by query, and title passes as given.
        return services.callObviLinTagList(sortBy, query(options), title);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>> callOnboardArticleSlotStamp(int onboardId, int sectionId, int courseId, int pathId, int articleId, int slotId, int slotStampId, int slotType, int status, int courseType, String device) {
        return services.callOnboardArticleSlotStamp(onboardId, sectionId, courseId, pathId, articleId, slotId, slotStampId, slotType, status, courseType, device);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.criteria.Criteria>> callOnboardCriteria(int onboardId, int page) {
        // PAGE_SIZE is added after the page.
        return services.callOnboardCriteria(onboardId, page, PAGE_SIZE);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.onboard.Onboard>> callOnboardDetail(int onboardId) {
        return services.callOnboardDetail(onboardId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.messenger.Messenger>> callOnboardMessenger(int onboardId) {
        return services.callOnboardMessenger(onboardId);
    }

    public Single<Response<okhttp3.ResponseBody>> callOnboardObsarenImage(int onboardPlanId, String imageName) {
        return services.callOnboardObsarenImage(onboardPlanId, imageName);
    }

    public Single<Response<okhttp3.ResponseBody>> callOnboardSectionActivityChecklistDownloadUploadDetail(int idOnboard, int idSection, int rawIdCourse, int idCourse, int idSectionSelected, int idSectionActivity) {
        return services.callOnboardSectionActivityChecklistDownloadUploadDetail(idOnboard, idSection, rawIdCourse, idCourse, idSectionSelected, idSectionActivity);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseQrCode>> callOnboardSectionActivityChecklistQrcode(int batchId, int courseId, int sectionId, int activityId, int checklistId) {
        return services.callOnboardSectionActivityChecklistQrcode(batchId, courseId, sectionId, activityId, checklistId);
    }

    public Single<Response<okhttp3.ResponseBody>> callOnboardSectionCourseSectionActivityChecklistDownloadUploadDetail(int idOnboard, int idSection, int idCourse, int idSectionSelected, int idActivitySelected, int idCourseSection, int idCourseSectionCourse, int idCourseSectionActivity) {
        return services.callOnboardSectionCourseSectionActivityChecklistDownloadUploadDetail(idOnboard, idSection, idCourse, idSectionSelected, idActivitySelected, idCourseSection, idCourseSectionCourse, idCourseSectionActivity);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseCheckList>> callOnboardSectionCourseSectionActivityChecklistList(int batchId, int courseId, int sectionId, int activityId, int courseSectionId, int activityContentId) {
        return services.callOnboardSectionCourseSectionActivityChecklistList(batchId, courseId, sectionId, activityId, courseSectionId, activityContentId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseQrCode>> callOnboardSectionCourseSectionActivityChecklistQrcode(int batchId, int courseId, int sectionId, int activityId, int activityContentId, int userId, int checklistId) {
        return services.callOnboardSectionCourseSectionActivityChecklistQrcode(batchId, courseId, sectionId, activityId, activityContentId, userId, checklistId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.activity.Activity>> callOnboardSectionCourseSectionActivityDetail(int batchId, int courseId, int sectionId, int activityId, int courseSectionId, int activityContentId) {
        return services.callOnboardSectionCourseSectionActivityDetail(batchId, courseId, sectionId, activityId, courseSectionId, activityContentId);
    }

    public Single<Response<Object>> callOnboardSectionCourseSectionExamCheck(int onboardId, int sectionId, int section_exam, int h, int course, int learningPathId) {
        return services.callOnboardSectionCourseSectionExamCheck(onboardId, sectionId, section_exam, h, course, learningPathId);
    }

    public Single<Response<Object>> callOnboardSectionCourseSectionExamFinish(int onboardId, int sectionId, int section_exam, int h, int course, int learningPathId) {
        return services.callOnboardSectionCourseSectionExamFinish(onboardId, sectionId, section_exam, h, course, learningPathId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.exam.Section>> callOnboardSectionCourseSectionExamSectionAnswerDetail(int onboardId, int sectionId, int section_exam, int h, int course, int course2, int course3, int resourceId) {
        return services.callOnboardSectionCourseSectionExamSectionAnswerDetail(onboardId, sectionId, section_exam, h, course, course2, course3, resourceId);
    }

    public Single<Response<Object>> callOnboardSectionCourseSectionExamSectionSubmit(String CSRF, int onboardId, int sectionId, int section_exam, int h, int course, int learningPathId, int questionId, com.talsazo.hrd.data.model.request.ExamSubmitRequest examSubmit) {
        return services.callOnboardSectionCourseSectionExamSectionSubmit(CSRF, onboardId, sectionId, section_exam, h, course, learningPathId, questionId, examSubmit);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.exam.ExamSlot>> callOnboardSectionCourseSectionExamSlotDetail(int onboardId, int sectionId, int section_exam, int h, int course, int learningPathId, int section_exam2) {
        return services.callOnboardSectionCourseSectionExamSlotDetail(onboardId, sectionId, section_exam, h, course, learningPathId, section_exam2);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.exam.ExamStart>> callOnboardSectionCourseSectionExamStart(int onboardId, int sectionId, int section_exam, int h, int learningPathId, int section_exam2) {
        return services.callOnboardSectionCourseSectionExamStart(onboardId, sectionId, section_exam, h, learningPathId, section_exam2);
    }

    public Single<Response<Object>> callOnboardSectionCourseSectionExamStatus(int onboardId, int learningPathId, int section_exam, int h, int course, int course2) {
        return services.callOnboardSectionCourseSectionExamStatus(onboardId, learningPathId, section_exam, h, course, course2);
    }

    public Single<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.material.Material>>> callOnboardSectionCourseSectionList(int onBoardId, int onBoardSectionId, int slotId) {
        return services.callOnboardSectionCourseSectionList(onBoardId, onBoardSectionId, slotId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>> callOnboardSectionCourseSectionSurveyDetail(int sectionId, int courseId, int courseSectionId, int stemNumber, int stepNumber, int surveyId) {
        return services.callOnboardSectionCourseSectionSurveyDetail(sectionId, courseId, courseSectionId, stemNumber, stepNumber, surveyId);
    }

    public Single<Response<java.util.List<com.talsazo.hrd.data.model.response.success.survey.SurveySection>>> callOnboardSectionCourseSectionSurveySection(int onboardCourseId, int learningPathCode, int semesterId, int surveyId, int sectionId, int sectionSurveyId) {
        return services.callOnboardSectionCourseSectionSurveySection(onboardCourseId, learningPathCode, semesterId, surveyId, sectionId, sectionSurveyId);
    }

    public Single<Response<Object>> callOnboardSectionCourseSectionSurveyStatus(int onboardCourseId, int learningPathCode, int semesterId, int surveyId, int sectionId, int sectionSurveyId) {
        return services.callOnboardSectionCourseSectionSurveyStatus(onboardCourseId, learningPathCode, semesterId, surveyId, sectionId, sectionSurveyId);
    }

    public Single<Response<Object>> callOnboardSectionCourseSectionSurveySubmit(String CSRF, int onboardCourseId, int learningPathCode, int semesterId, int surveyId, int sectionId, int sectionSurveyId, java.util.Map<String, Object> superModuleMap) {
        return services.callOnboardSectionCourseSectionSurveySubmit(CSRF, onboardCourseId, learningPathCode, semesterId, surveyId, sectionId, sectionSurveyId, superModuleMap);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>> callOnboardSectionCourseSlotArticleDetail(int onboardId, int sectionId, int courseId, int pathId, int articleId) {
        return services.callOnboardSectionCourseSlotArticleDetail(onboardId, sectionId, courseId, pathId, articleId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.obvilin.ObviLin>> callOnboardSectionCourseSlotDetail2(int onboardId, int onboardSectionId, int courseId, int slotId) {
        return services.callOnboardSectionCourseSlotDetail2(onboardId, onboardSectionId, courseId, slotId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>> callOnboardSectionCourseSurveyDetail(int sectionId, int courseId, int courseSectionId, int stepNumber, int surveyId) {
        return services.callOnboardSectionCourseSurveyDetail(sectionId, courseId, courseSectionId, stepNumber, surveyId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.survey.SurveyList>> callOnboardSectionCourseSurveyList(int onboardId, int sectionId, int courseId) {
        return services.callOnboardSectionCourseSurveyList(onboardId, sectionId, courseId);
    }

    public Single<Response<java.util.List<com.talsazo.hrd.data.model.response.success.survey.SurveySection>>> callOnboardSectionCourseSurveySection(int onboardCourseId, int learningPathCode, int semesterId, int surveyId, int sectionId) {
        return services.callOnboardSectionCourseSurveySection(onboardCourseId, learningPathCode, semesterId, surveyId, sectionId);
    }

    public Single<Response<Object>> callOnboardSectionCourseSurveyStatus(int onboardCourseId, int learningPathCode, int semesterId, int surveyId, int sectionId) {
        return services.callOnboardSectionCourseSurveyStatus(onboardCourseId, learningPathCode, semesterId, surveyId, sectionId);
    }

    public Single<Response<Object>> callOnboardSectionCourseSurveySubmit(String CSRF, int onboardCourseId, int learningPathCode, int semesterId, int surveyId, int sectionId, java.util.Map<String, Object> superModuleMap) {
        return services.callOnboardSectionCourseSurveySubmit(CSRF, onboardCourseId, learningPathCode, semesterId, surveyId, sectionId, superModuleMap);
    }

    public Single<Response<Object>> callOnboardSectionExamCheck(int onboardId, int sectionId, int section_exam, int h) {
        return services.callOnboardSectionExamCheck(onboardId, sectionId, section_exam, h);
    }

    public Single<Response<Object>> callOnboardSectionExamFinish(int onboardId, int sectionId, int section_exam, int h) {
        return services.callOnboardSectionExamFinish(onboardId, sectionId, section_exam, h);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.exam.Section>> callOnboardSectionExamSectionAnswerDetail(int onboardId, int sectionId, int section_exam, int h, int resourceId, int resourceType) {
        return services.callOnboardSectionExamSectionAnswerDetail(onboardId, sectionId, section_exam, h, resourceId, resourceType);
    }

    public Single<Response<Object>> callOnboardSectionExamSectionSubmit(String CSRF, int onboardId, int sectionId, int section_exam, int h, int questionId, com.talsazo.hrd.data.model.request.ExamSubmitRequest examSubmit) {
        return services.callOnboardSectionExamSectionSubmit(CSRF, onboardId, sectionId, section_exam, h, questionId, examSubmit);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.exam.ExamSlot>> callOnboardSectionExamSlotDetail(int onboardId, int sectionId, int section_exam, int h, int e) {
        return services.callOnboardSectionExamSlotDetail(onboardId, sectionId, section_exam, h, e);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.exam.ExamStart>> callOnboardSectionExamStart(int onboardId, int sectionId, int section_exam, int h) {
        return services.callOnboardSectionExamStart(onboardId, sectionId, section_exam, h);
    }

    public Single<Response<Object>> callOnboardSectionExamStatus(int onboardId, int sectionId, int section_exam, int h) {
        return services.callOnboardSectionExamStatus(onboardId, sectionId, section_exam, h);
    }

    public Single<Response<java.util.List<com.talsazo.hrd.data.model.response.success.survey.SurveySection>>> callOnboardSurveySectionList(int onboardCourseId, int semesterId, int superModuleCode) {
        return services.callOnboardSurveySectionList(onboardCourseId, semesterId, superModuleCode);
    }

    public Single<Response<Object>> callOnboardSurveyStatus(int onboardCourseId, int semesterId, int superModuleCode) {
        return services.callOnboardSurveyStatus(onboardCourseId, semesterId, superModuleCode);
    }

    public Single<Response<Object>> callOnboardSurveySubmit(String CSRF, int onboardCourseId, int semesterId, int superModuleCode, java.util.Map<String, Object> superModuleMap) {
        return services.callOnboardSurveySubmit(CSRF, onboardCourseId, semesterId, superModuleCode, superModuleMap);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.exam.PassScoreStatus>> callPassScoreStatus(int classId, int courseId) {
        return services.callPassScoreStatus(classId, courseId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callPlaylistAccountList(int page, String search) {
        // search passes as given, then PAGE_SIZE.
        return services.callPlaylistAccountList(page, search, PAGE_SIZE);
    }

    public Single<Response<Object>> callPlaylistApproveAllRequest(String CSRF, int playlistId, com.talsazo.hrd.data.model.response.success.learningplaylist.RequestTypeRequest request) {
        return services.callPlaylistApproveAllRequest(CSRF, playlistId, request);
    }

    public Single<Response<Object>> callPlaylistApproveRejectRequestContent(String CSRF, int playlistId, int requestId, com.talsazo.hrd.data.model.response.success.learningplaylist.StatusRequest request) {
        return services.callPlaylistApproveRejectRequestContent(CSRF, playlistId, requestId, request);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistBreadcrumbs>> callPlaylistBreadcrumbs(int id, int type) {
        return services.callPlaylistBreadcrumbs(id, type);
    }

    public Single<Response<Object>> callPlaylistDeleteRequestContent(String CSRF, int playlistId, int requestId) {
        return services.callPlaylistDeleteRequestContent(CSRF, playlistId, requestId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callPlaylistListToAddContent(int page, int limit, int sortBy, int filterBy) {
        // Both the caller's limit and PAGE_SIZE are sent.
        return services.callPlaylistListToAddContent(page, limit, sortBy, filterBy, PAGE_SIZE);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callPlaylistPublishAccountList(int playlistId, int shareType, String query, java.util.List<Integer> selectedIdList) {
        // selectedIdList is passed as a List, not through query, so it is not joined into comma
        // text here.
        return services.callPlaylistPublishAccountList(playlistId, shareType, query, selectedIdList);
    }

    public Single<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistAccount>>> callPlaylistPublishAccountListResult(int playlistId) {
        return services.callPlaylistPublishAccountListResult(playlistId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistContentSetting>> callPlaylistRequestContent(String CSRF, int playlistId, com.talsazo.hrd.data.model.response.success.learningplaylist.RequestContentRequest requestBody) {
        return services.callPlaylistRequestContent(CSRF, playlistId, requestBody);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callPlaylistSearchContent(int playlistId, int page, String keyWords, java.util.Map<String, Object> filterMap) {
        // The flattened filter goes last, after keyWords.
        return services.callPlaylistSearchContent(playlistId, page, keyWords, query(filterMap));
    }

    public Single<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistAccount>>> callPlaylistTeamAccountList(int playlistId) {
        return services.callPlaylistTeamAccountList(playlistId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callPlaylistTemplateList(int page, String rows) {
        // rows passes as text, then PAGE_SIZE.
        return services.callPlaylistTemplateList(page, rows, PAGE_SIZE);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>> callPublicRequestSurveyDetail(int publicRequestId, int surveyId) {
        return services.callPublicRequestSurveyDetail(publicRequestId, surveyId);
    }

    public Single<Response<java.util.List<com.talsazo.hrd.data.model.response.success.survey.SurveySection>>> callPublicRequestSurveySectionList(int courseCode, int learningPathCode) {
        return services.callPublicRequestSurveySectionList(courseCode, learningPathCode);
    }

    public Single<Response<Object>> callPublicRequestSurveySubmit(String CSRF, int courseCode, int learningPathCode, java.util.Map<String, Object> superModuleMap) {
        return services.callPublicRequestSurveySubmit(CSRF, courseCode, learningPathCode, superModuleMap);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callRelateMaterialTagList(int size, java.util.Map<String, Object> filterData, int page, String filterid, String type) {
        // size is the caller's and PAGE_SIZE is also added at the end; filterData is flattened by
        // query.
        return services.callRelateMaterialTagList(size, query(filterData), page, filterid, type, PAGE_SIZE);
    }

    public Single<Response<okhttp3.ResponseBody>> callRequestFormDownload(int requestId) {
        return services.callRequestFormDownload(requestId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callRequestFormLearner(int pageNumber, int pageSize, String search) {
        // The page number and page size both come from the caller.
        return services.callRequestFormLearner(pageNumber, pageSize, search);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.form.FormList>> callRequestFormSectionInformation(int formId, int sectionId) {
        return services.callRequestFormSectionInformation(formId, sectionId);
    }

    public Single<Response<Object>> callRequestFormSectionSubmit(String CSRF, int formId, int sectionId, java.util.Map<String, Object> requestFormAnswer) {
        return services.callRequestFormSectionSubmit(CSRF, formId, sectionId, requestFormAnswer);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.publicrequest.Summary>> callRequestFormSummary(int formId) {
        return services.callRequestFormSummary(formId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.publicrequest.Summary>> callContentRequestRequestFormSummary(int contentId, int formId) {
        return services.callContentRequestRequestFormSummary(contentId, formId);
    }

    public Single<Response<Object>> callRequestFormSubmit(String CSRF, int formId) {
        return services.callRequestFormSubmit(CSRF, formId);
    }

    public Single<Response<Object>> callContentRequestRequestFormSubmit(String CSRF, int contentId, int formId) {
        return services.callContentRequestRequestFormSubmit(CSRF, contentId, formId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseUpload>> callRequestFormUpload(String CSRF, okhttp3.MultipartBody.Part body, okhttp3.RequestBody name) {
        return services.callRequestFormUpload(CSRF, body, name);
    }

    public Single<Response<Object>> callRequestFormUploadDelete(String CSRF, int uploadId) {
        return services.callRequestFormUploadDelete(CSRF, uploadId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callShapeList() {
        return services.callShapeList();
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.solvofen.SolvoFen>> callSolvoFenDetail(int id) {
        return services.callSolvoFenDetail(id);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callStickerList() {
        return services.callStickerList();
    }

    public Single<Response<java.util.List<com.talsazo.hrd.data.model.response.success.category.SubCategory>>> callSubCategoryChildList(int categoryId) {
        return services.callSubCategoryChildList(categoryId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callSubCategoryDetailContent(int type, int categoryId, java.util.Map<String, Object> filter) {
        // type and categoryId pass as given, and the filter is flattened by query.
        return services.callSubCategoryDetailContent(type, categoryId, query(filter));
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callSubCategoryList(int page, java.util.Map<String, Object> filter) {
        // The filter is flattened by query, then PAGE_SIZE.
        return services.callSubCategoryList(page, query(filter), PAGE_SIZE);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.criteria.Criteria>> callSurveyCriteria(int surveyId, int page) {
        // PAGE_SIZE is added after the page.
        return services.callSurveyCriteria(surveyId, page, PAGE_SIZE);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>> callSurveyDetail(int surveyId) {
        return services.callSurveyDetail(surveyId);
    }

    public Single<Response<Object>> callSurveyLearningPathScheduleSectionStatus(int courseCode, int learningPathCode, int sectionId, int surveyId) {
        return services.callSurveyLearningPathScheduleSectionStatus(courseCode, learningPathCode, sectionId, surveyId);
    }

    public Single<Response<Object>> callSurveyLearningPathScheduleSectionSubmit(String CSRF, int courseCode, int learningPathCode, int sectionId, int surveyId, java.util.Map<String, Object> superModuleMap) {
        return services.callSurveyLearningPathScheduleSectionSubmit(CSRF, courseCode, learningPathCode, sectionId, surveyId, superModuleMap);
    }

    public Single<Response<Object>> callSurveyLearningPathScheduleStatus(int courseCode, int surveyId, int learningPathCode) {
        return services.callSurveyLearningPathScheduleStatus(courseCode, surveyId, learningPathCode);
    }

    public Single<Response<Object>> callSurveyLearningPathScheduleSubmit(String CSRF, int courseCode, int surveyId, int learningPathCode, java.util.Map<String, Object> superModuleMap) {
        return services.callSurveyLearningPathScheduleSubmit(CSRF, courseCode, surveyId, learningPathCode, superModuleMap);
    }

    public Single<Response<Object>> callSurveyLearningPathSectionStatus(int courseCode, int learningPathCode, int sectionId, int surveyId) {
        return services.callSurveyLearningPathSectionStatus(courseCode, learningPathCode, sectionId, surveyId);
    }

    public Single<Response<Object>> callSurveyLearningPathSectionSubmit(String CSRF, int courseCode, int learningPathCode, int sectionId, int surveyId, java.util.Map<String, Object> superModuleMap) {
        return services.callSurveyLearningPathSectionSubmit(CSRF, courseCode, learningPathCode, sectionId, surveyId, superModuleMap);
    }

    public Single<Response<Object>> callSurveyLearningPathStatus(int courseCode, int surveyId, int learningPathCode) {
        return services.callSurveyLearningPathStatus(courseCode, surveyId, learningPathCode);
    }

    public Single<Response<Object>> callSurveyLearningPathSubmit(String CSRF, int courseCode, int surveyId, int learningPathCode, java.util.Map<String, Object> superModuleMap) {
        return services.callSurveyLearningPathSubmit(CSRF, courseCode, surveyId, learningPathCode, superModuleMap);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>> callSurveyOnboardDetail(int sectionId, int stepNumber, int surveyId) {
        return services.callSurveyOnboardDetail(sectionId, stepNumber, surveyId);
    }

    public Single<Response<java.util.List<com.talsazo.hrd.data.model.response.success.survey.SurveySection>>> callSurveySection(int id) {
        return services.callSurveySection(id);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callSurveyStandaloneList(int page, java.util.Map<String, Object> filter) {
        // The filter is flattened by query, then PAGE_SIZE.
        return services.callSurveyStandaloneList(page, query(filter), PAGE_SIZE);
    }

    public Single<Response<Object>> callSurveyStatus(int sectionId) {
        return services.callSurveyStatus(sectionId);
    }

    public Single<Response<Object>> callSurveySubmit(String CSRF, int id, java.util.Map<String, Object> surveyMap) {
        return services.callSurveySubmit(CSRF, id, surveyMap);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callTeamDashBoardAccountCompetency(int teamId) {
        return services.callTeamDashBoardAccountCompetency(teamId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.mylibrary.ContentDuration>> callTeamDashBoardAccountContentDuration(int teamId) {
        return services.callTeamDashBoardAccountContentDuration(teamId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callTeamDashBoardAccountContentProvider(int teamId, int page, Integer contentType) {
        // contentType may be null; PAGE_SIZE follows it.
        return services.callTeamDashBoardAccountContentProvider(teamId, page, contentType, PAGE_SIZE);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callTeamDashBoardAccountContentProvider(int teamId, int page, Integer contentType, String keyword) {
        // Same as the overload above, with keyword after PAGE_SIZE.
        return services.callTeamDashBoardAccountContentProvider(teamId, page, contentType, PAGE_SIZE, keyword);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callTeamDashBoardAccountGamification(int accountId) {
        return services.callTeamDashBoardAccountGamification(accountId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callTeamDashBoardAccountList(int page, String keyword, java.util.Map<String, Object> filter) {
        // keyword comes before the flattened filter, and PAGE_SIZE is last.
        return services.callTeamDashBoardAccountList(page, keyword, query(filter), PAGE_SIZE);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.account.Profile>> callTeamDashBoardAccountProfile(int accountId) {
        return services.callTeamDashBoardAccountProfile(accountId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callTeamDashBoardAccountProgress(int teamId) {
        return services.callTeamDashBoardAccountProgress(teamId);
    }

    public Single<Response<java.util.ArrayList<Object>>> callTeamDashBoardAccountSession(int teamId, String dateStart, String dateEnd) {
        // Both dates pass as the caller's strings.
        return services.callTeamDashBoardAccountSession(teamId, dateStart, dateEnd);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callTeamDashBoardAccountTransaction(int teamId) {
        return services.callTeamDashBoardAccountTransaction(teamId);
    }

    public Single<Response<Object>> callUnFollowPlaylist(String CSRF, int playlistId) {
        return services.callUnFollowPlaylist(CSRF, playlistId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.FlashCardComponentResponse>> callUpdateComponent(String CSRF, int cardId, int componentId, com.talsazo.hrd.data.model.request.FlashCardComponentRequest body) {
        return services.callUpdateComponent(CSRF, cardId, componentId, body);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse>> callUpdateImageSelect(String CSRF, int id, com.talsazo.hrd.data.model.request.UploadUgcImageSelectRequest body) {
        return services.callUpdateImageSelect(CSRF, id, body);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse>> callUpdateImageSelectAudio(String CSRF, int id, com.talsazo.hrd.data.model.request.UploadUgcImageAudioSelectRequest body) {
        return services.callUpdateImageSelectAudio(CSRF, id, body);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse>> callUpdateImageUpload(String CSRF, int id, com.talsazo.hrd.data.model.request.UploadUgcImageUploadRequest body) {
        return services.callUpdateImageUpload(CSRF, id, body);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse>> callUpdateFlashCard(String CSRF, int id, com.talsazo.hrd.data.model.request.UploadFlashcardImageRequest body) {
        return services.callUpdateFlashCard(CSRF, id, body);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse>> callUpdateVideoUGC(String CSRF, int id, com.talsazo.hrd.data.model.request.UploadUgcPatchRequest body) {
        return services.callUpdateVideoUGC(CSRF, id, body);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse>> callUpdateAudioUGC(String CSRF, int id, com.talsazo.hrd.data.model.request.UploadUgcPatchRequest body) {
        return services.callUpdateAudioUGC(CSRF, id, body);
    }

    public Single<Response<Object>> callFlashCardRequestApproval(String CSRF, int id) {
        return services.callFlashCardRequestApproval(CSRF, id);
    }

    public Single<Response<Object>> callFlashCardRequestCancel(String CSRF, int id) {
        return services.callFlashCardRequestCancel(CSRF, id);
    }

    public Single<Response<Object>> callVideoRequestApproval(String CSRF, int id) {
        return services.callVideoRequestApproval(CSRF, id);
    }

    public Single<Response<Object>> callVideoRequestCancel(String CSRF, int id) {
        return services.callVideoRequestCancel(CSRF, id);
    }

    public Single<Response<Object>> callAudioRequestApproval(String CSRF, int id) {
        return services.callAudioRequestApproval(CSRF, id);
    }

    public Single<Response<Object>> callAudioRequestCancel(String CSRF, int id) {
        return services.callAudioRequestCancel(CSRF, id);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse>> callUpdateImageUploadAudio(String CSRF, int id, com.talsazo.hrd.data.model.request.UploadUgcImageUploadRequest body) {
        return services.callUpdateImageUploadAudio(CSRF, id, body);
    }

    public Observable<Response<Object>> callUpdateLearningPathViewType(String CSRF, int userId, com.talsazo.hrd.data.model.response.success.account.UpdateLearningPathViewTypeRequest request) {
        // Returns an Observable rather than a Single like the calls around it, so callers
        // subscribe to a stream, not to one result.
        return services.callUpdateLearningPathViewType(CSRF, userId, request);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist>> callUpdateLearningPlayList(String CSRF, int playlistId, com.talsazo.hrd.data.model.response.success.learningplaylist.UpdatePlaylistRequest updatePlaylistRequest) {
        return services.callUpdateLearningPlayList(CSRF, playlistId, updatePlaylistRequest);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist>> callUpdatePlaylistSetting(String CSRF, int id, com.talsazo.hrd.data.model.response.success.learningplaylist.PostPlaylistSetting postPlaylistSetting) {
        return services.callUpdatePlaylistSetting(CSRF, id, postPlaylistSetting);
    }

    public Single<Response<Object>> callUpdateProfileLanguage(com.talsazo.hrd.data.model.request.UpdateProfileLanguageRequest request) {
        // Unlike updateProfileLanguage, this takes no CSRF argument.
        return services.callUpdateProfileLanguage(request);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseUpload>> callUpload(String CSRF, okhttp3.MultipartBody.Part body, okhttp3.RequestBody name) {
        return services.callUpload(CSRF, body, name);
    }

    public Single<Response<Void>> callUploadDelete(String CSRF, int id) {
        // As with callLiveEnroll, the Void body leaves the caller only the status.
        return services.callUploadDelete(CSRF, id);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.account.Profile>> callUploadProfileImage(String CSRF, com.talsazo.hrd.data.model.request.UploadProfileImageRequest uploadProfileImageRequest) {
        return services.callUploadProfileImage(CSRF, uploadProfileImageRequest);
    }

    public Single<Response<Object>> callVideo4Resumable(String CSRF, int id, okhttp3.MultipartBody.Part json, java.util.Map<String, okhttp3.RequestBody> map) {
        return services.callVideo4Resumable(CSRF, id, json, map);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse>> callVideoCardId(String CSRF, com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.FlashResponseBody flashCardBody) {
        return services.callVideoCardId(CSRF, flashCardBody);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.transaction.Transaction>> callVideoEnroll(int i_id) {
        return services.callVideoEnroll(i_id);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.criteria.Criteria>> callVideoGamificationPoint(int i_id) {
        return services.callVideoGamificationPoint(i_id);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>> callVideoSlotStamp(int ctct_id, int mId, int slot, int duration, int v_index, int mode, String device) {
        return services.callVideoSlotStamp(ctct_id, mId, slot, duration, v_index, mode, device);
    }

    public Single<Response<Object>> updatePlaylistPublishStatus(String CSRF, int playlistId, com.talsazo.hrd.data.model.response.success.learningplaylist.PostPlaylistPublishStatus postPlaylistPublishStatus) {
        return services.updatePlaylistPublishStatus(CSRF, playlistId, postPlaylistPublishStatus);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.classes.CheckIn>> callCheckIn(String CSRF, java.util.Map<String, Object> body) {
        return services.callCheckIn(CSRF, body);
    }

    public Single<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.messenger.Messenger>>> callMessengerList(int pageSize, java.util.Map<String, String> params, String search) {
        // params is a String map passed as it is, without query's filtering, and search is sent
        // separately.
        return services.callMessengerList(pageSize, params, search);
    }

    public Single<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.messenger.Filter>>> callMessengerFilter() {
        return services.callMessengerFilter();
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.messenger.Messenger>> callMessengerInstructorRoom(int roomId, int instructorId) {
        return services.callMessengerInstructorRoom(roomId, instructorId);
    }

    public Single<Response<com.talsazo.hrd.data.model.response.success.progresslog.ProgressLog>> callProgressLog(String contentType, int contentId, int page) {
        // contentType and contentId pass as given, with PAGE_SIZE after the page.
        return services.callProgressLog(contentType, contentId, page, PAGE_SIZE);
    }

    public Single<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.dependency.Dependency>>> callContentDependencyList(String contentType, int contentId) {
        return services.callContentDependencyList(contentType, contentId);
    }

    // endregion calls of the other screens
}
