/*
 * Wraps one Android SharedPreferences store with typed read and write helpers and a catalogue of
 * key names for theme colors, login and session values, and feature switches. Callers pass a
 * companion constant, or any other string, as the key, and the matching put or get overload is
 * picked by the value's static type. Each put opens its own editor, writes one entry and calls
 * apply, so a later get on the same store sees the new value at once while the disk write finishes
 * in the background. Reads fall back to the caller's default when the key is absent. Lists go in
 * as JSON text, and no list reader exists here, so callers read them back with the String get and
 * decode them themselves.
 */
package com.talsazo.hrd.data

import android.content.SharedPreferences

import com.google.gson.Gson

/**
 * All reads and writes go straight to the injected store, with no caching in this class, so other
 * code sharing the same SharedPreferences instance sees the same values. Which file and mode that
 * store uses is decided by whoever builds it.
 */
class SharedPrefsHelper (private val sharedPreferences: SharedPreferences) {
    /**
     * The string values, not the constant names, are the identities on disk. Changing a value
     * leaves data saved under the old string unreachable, and any code that reads a key by a
     * literal must spell it exactly as written here, with its hyphens or underscores.
     */
    companion object {
        const val PREF_KEY_LOGO = "logo"
        const val PREF_KEY_BLUE_COLOR = "blue_color"
        const val PREF_KEY_RED_COLOR = "red_color"
        const val PREF_KEY_YELLOW_COLOR = "yellow_color"
        const val PREF_KEY_GREEN_COLOR = "green_color"
        const val PREF_KEY_BLACK_COLOR = "black_color"
        const val PREF_KEY_LIGHT_GREEN_COLOR = "light_green_color"

        const val PREF_KEY_INFORMATION_COLOR = "information_color"
        const val PREF_KEY_NOTIFICATION_COLOR = "notification_color"
        const val PREF_KEY_PROGRESS_NOT_START_COLOR = "progress_not_start_color"
        const val PREF_KEY_PROGRESS_IN_PROGRESS_COLOR = "progress_in_progress_color"
        const val PREF_KEY_PROGRESS_WAITING_FORM_COLOR = "progress_waiting_form_color"
        const val PREF_KEY_PROGRESS_WAITING_LIST_COLOR = "progress_waiting_list_color"
        const val PREF_KEY_PROGRESS_WAITING_APPROVE_COLOR = "progress_waiting_approve_color"
        const val PREF_KEY_PROGRESS_VERIFYING_COLOR = "progress_verifying_color"
        const val PREF_KEY_PROGRESS_COMPLETED_COLOR = "progress_completed_color"
        const val PREF_KEY_PROGRESS_CANCELED_COLOR = "progress_canceled_color"
        const val PREF_KEY_PROGRESS_REJECTED_COLOR = "progress_rejected_color"
        const val PREF_KEY_PROGRESS_EXPIRED_COLOR = "progress_expired_color"
        const val PREF_KEY_PROGRESS_FAILED_COLOR = "progress_failed_color"
        /**
         * This value mixes a config_ prefix with a hyphen, unlike the other progress color keys
         * beside it. Stored data is found only under this exact string.
         */
        const val PREF_KEY_PROGRESS_RE_SUBMIT_COLOR = "config_progress_re-submit_color"

        const val PREF_KEY_LABEL_ASSINGED_COLOR = "label_assigned_color"
        const val PREF_KEY_LABEL_NEW_COLOR = "label_new_color"
        const val PREF_KEY_LABEL_ONGOING_COLOR = "label_ongoing_color"
        const val PREF_KEY_LABEL_UPCOMING_COLOR = "label_upcoming_color"
        const val PREF_KEY_LABEL_OPEN_TO_ENROLL_COLOR = "label_open_to_enroll_color"
        const val PREF_KEY_LABEL_ENROLLED_COLOR = "label_enrolled_color"
        const val PREF_KEY_LABEL_END_TO_ENROLL_COLOR = "label_end_to_enroll_color"
        const val PREF_KEY_LABEL_ENDED_COLOR = "label_ended_color"
        const val PREF_KEY_LABEL_FULL_COLOR = "label_full_color"
        const val PREF_KEY_LABEL_CANCELED_COLOR = "label_canceled_color"

        const val PREF_KEY_BUTTON_ENROLL_COLOR = "button_enroll_color"
        const val PREF_KEY_BUTTON_DISABLE_COLOR = "button_disable_color"
        const val PREF_KEY_BUTTON_CHECK_IN_COLOR = "button_check_in_color"
        const val PREF_KEY_BUTTON_WAITING_COLOR = "button_waiting_color"
        const val PREF_KEY_BUTTON_FULL_COLOR = "button_full_color"

        const val PREF_KEY_HEADER_BACKGROUND_COLOR = "header_background_color"
        const val PREF_KEY_HEADER_TEXT_COLOR = "header_text_color"
        const val PREF_KEY_PRIMARY_COLOR = "primary_color"
        const val PREF_KEY_SECONDARY_COLOR = "secondary_color"
        const val PREF_KEY_TAG_IS_SCHOOL = "tag_is_school"
        const val PREF_KEY_TAG_IS_CLUSTER = "tag_is_cluster"

        const val PREF_KEY_CONTENT_ACTIVITY_COLOR = "content_activity_color"
        /**
         * The constant name and its value differ here: lookups through this constant use the
         * external-video key string, not a youtube one. The same name-to-value mismatch applies to
         * the article, document and flash card keys below.
         */
        const val PREF_KEY_CONTENT_YOUTUBE_COLOR = "content-material-external-video-color"
        const val PREF_KEY_CONTENT_ARTICLE_COLOR = "content-material-article-color"
        const val PREF_KEY_CONTENT_VIDEO_COLOR = "content_material_video_color"
        const val PREF_KEY_CONTENT_DOCUMENT_COLOR = "content-material-document-color"
        const val PREF_KEY_CONTENT_AUDIO_COLOR = "content_material_audio_color"
        const val PREF_KEY_CONTENT_SURVEY_COLOR = "content_survey_color"
        const val PREF_KEY_CONTENT_EXAM_COLOR = "content_exam_color"
        const val PREF_KEY_CONTENT_FLASHCARD_COLOR = "content-material-flash-card-color"
        const val PREF_KEY_CONTENT_ONBOARD_COLOR = "content_onboard_color"
        const val PREF_KEY_CONTENT_COURSE_COLOR = "content_course_color"
        const val PREF_KEY_CONTENT_LEARNING_PATH_COLOR = "content_learning_path_color"
        const val PREF_KEY_CONTENT_EVENT_COLOR = "content_event_color"
        const val PREF_KEY_CONTENT_SCORM_COLOR = "content_scorm_color"
        const val PREF_KEY_CONTENT_LIVE_COLOR = "content_live_color"
        const val PREF_KEY_CONTENT_PROGRAM_COLOR = "content_program_color"
        const val PREF_KEY_CONTENT_KM_COLOR = "content_km_color"
        const val PREF_KEY_CONTENT_PUBLIC_LEARNING_COLOR = "content_public_learning_color"


        const val PREF_KEY_LOGIN_TITLE = "login_title"
        const val PREF_KEY_EMAIL_PROFILE = "email_profile"
        const val PREF_KEY_PHONE_NUMBER_PROFILE = "phone_number_profile"
        /**
         * These session and profile values run words together without separators (userid,
         * sessionid, csrftoken), so literal lookups elsewhere must match that spelling.
         */
        const val PREF_KEY_USER_ID = "userid"
        const val PREF_KEY_SESSION_ID = "sessionid"
        const val PREF_KEY_CSRF_TOKEN = "csrftoken"
        const val PREF_KEY_ACCESS_LOGIN = "access_login"
        const val PREF_KEY_ACCESS_TOKEN = "access_token"
        const val PREF_KEY_ACCESS_COOKIE = "access_cookie"
        const val PREF_KEY_USER_NAME = "username"
        const val PREF_KEY_FIRST_NAME = "firstname"
        const val PREF_KEY_LAST_NAME = "lastname"
        const val PREF_KEY_FCM_TOKEN = "fcmtoken"
        const val PREF_KEY_IMAGE_PROFILE = "image_profile"
        const val PREF_KEY_DEFAULT_LANGUAGE = "default_language"
        const val PREF_KEY_LOCALE = "locale"
        const val PREF_KEY_DICT = "dict"
        const val PREF_KEY_DICT_LAST_DATETIME_UPDATE = "dict_last_datetime_update"
        const val PREF_KEY_IS_ENCRYPTED = "is_encrypted"
        const val PREF_KEY_PAYLOAD = "payload"
        const val PREF_KEY_ONBOARD_IS_SHOWN = "onboard_show_welcome_is_shown"
        const val PREF_KEY_CONFIG = "config"
        const val PREF_KEY_CONFIG_DICT = "config_dict"
        const val PREF_KEY_ACCOUNT_IMAGE_CHANGE = "account_image_change"
        const val PREF_KEY_ACCOUNT_LOGIN_KEY = "account_login_key"
        const val PREF_KEY_ACCOUNT_CONDITION_USERNAME = "config_account_condition_username"
        const val PREF_KEY_ACCOUNT_CONDITION_PASSWORD = "config_account_condition_password"
        const val PREF_KEY_IS_FORGOT_PASSWORD = "is_forgot_password"
        const val PREF_KEY_LOGIN_BACKGROUND = "login_background"
        const val PREF_KEY_LOGIN_FORM_BACKGROUND = "login_form_background"
        const val PREF_KEY_LOGIN_FOOTER = "login_footer"
        const val PREF_KEY_LOGIN_LOGO = "login_logo"
        const val PREF_KEY_LOGIN_BACKEND = "login_backend"
        const val PREF_KEY_LOGIN_MOBILE = "login_mobile"
        const val PREF_KEY_LOGIN_QR = "login_qr"
        const val PREF_KEY_LOGIN_LAYOUT = "config_login_layout"
        const val PREF_KEY_LOGIN_TEXT_COLOR = "login_text_color"
        const val PREF_KEY_LOGIN_BUTTON_COLOR = "login_button_color"
        const val PREF_KEY_LOGIN_BUTTON_TEXT_COLOR = "login_button_text_color"
        const val PREF_KEY_LOGIN_OAUTH = "config-redirect-oauth"
        const val PREF_KEY_REGISTER_REDIRECT = "config-register-redirect"
        const val PREF_KEY_MOBILE_LOGIN_TALSAZO_IS_ENABLED = "config-mobile-login-talsazo-is-enabled"
        const val PREF_KEY_IS_ENABLE_REGISTER = "is_enable_register"
        const val PREF_KEY_IS_ENABLE_FACEBOOK_AUTHENTICATION = "is_enable_facebook_authentication"
        const val PREF_KEY_IS_ENABLE_GOOGLE_AUTHENTICATION = "is_enable_google_authentication"

        const val PREF_KEY_CHATBOT_MOBILE_URL = "chatbot-mobile-url"
        const val PREF_KEY_MAINTENANCE_IMAGE_MOBILE = "maintenance_image_mobile"
        const val PREF_KEY_SUPER_ADMIN = "super_admin"

        const val PREF_KEY_LEARNING_HISTORY_IS_ENABLED = "learning_history_is_enabled"
        const val PREF_KEY_TEAM_DASHBOARD_PROFILE = "team_dashboard_profile"
        const val PREF_KEY_DYNAMIC_CARD_IS_ENABLED = "config_dynamic_card_is_enabled"
        const val PREF_KEY_SUGGESTION_IS_ENABLED = "suggestion_is_enabled"

        const val PREF_KEY_SCHEDULE_CONFLICT_IS_ENABLED = "schedule-conflict-is-enabled"
        const val PREF_KEY_CONTENT_COURSE_ENABLE = "content_course_enable"
        const val PREF_KEY_CONTENT_EXAM_ENABLE = "content_exam_enable"
        const val PREF_KEY_CONTENT_EVENT_ENABLE = "content_event_enable"
        const val PREF_KEY_CONTENT_KM_ENABLE = "content_km_enable"
        const val PREF_KEY_CONTENT_ACTIVITY_ENABLE = "content_activity_enable"
        const val PREF_KEY_CONTENT_ONBOARD_ENABLE = "content_onboard_enable"
        const val PREF_KEY_CONTENT_SURVEY_ENABLE = "content_survey_enable"

        const val PREF_KEY_EVENT_IS_ENABLED = "event_is_enabled"
        const val PREF_KEY_LEARNING_PLAYLIST_IS_ENABLED = "learning-playlist-is-enabled"
        const val PREF_KEY_SCAN_QR_IS_ENABLED = "scan_qr_is_enabled"
        const val PREF_KEY_INSTRUCTOR_IS_ENABLED = "instructor_is_enabled"
        const val PREF_KEY_MESSENGER_IS_ENABLED = "messenger_is_enabled"

        const val PREF_KEY_MESSENGER_CONTENT_IS_CREATE_INSTRUCTOR_ROOM =
            "messenger_content_is_create_instructor_room"
        const val PREF_KEY_PROVIDER_IS_ENABLED = "provider_is_enabled"
        const val PREF_KEY_GAMIFICATION_IS_ENABLED = "gamification_is_enabled"
        const val PREF_KEY_SYNC_PROGRESS_IS_ENABLED = "sync_progress_is_enabled"
        const val PREF_KEY_TAG_MATERIAL_IS_REQUIRED = "tag-material-type-is-required"
        const val PREF_KEY_TAG_MATERIAL_IS_DISPLAY = "tag-material-type-is-display"
        const val PREF_KEY_NEWS_UPDATE_DATETIME = "news_update_datetime"

        const val PREF_KEY_EVENT_SESSION_CONFERENCE_DURATION_CHECK_IN =
            "event_session_conference_duration_check_in"
        /**
         * Unlike most keys, this value is the upper-case constant name itself, the same pattern
         * used by the lite pack, dynamic link and dashboard priority keys.
         */
        const val PREF_KEY_LOGOUT_401_STATUS = "PREF_KEY_LOGOUT_401_STATUS"
        const val PREF_KEY_ENABLE_SCREEN_CAPTURE = "enable_screen_capture"
        const val PREF_KEY_SUB_CATEGORY_IS_ENABLED = "sub-category-content-is-enabled"
        const val PREF_KEY_CONFIG_EXPLORE_IS_ENABLE = "config-explore-is-enable"
        const val PREF_KEY_IDENTIFICATION_IS_ENABLED = "identification-is-enabled"
        const val PREF_KEY_LOGIN_BOTTOM_LOGO_IMAGE_ALPHA = "config-login-bottom-logo-image-alpha"
        const val PREF_KEY_LOGIN_BOTTOM_TEXT_ALPHA = "config-login-bottom-text-alpha"
        const val PREF_KEY_IDENTIFICATION_TYPE_PHOTO_DISPLAY = "identification-type-photo-display"

        const val PREF_KEY_CONTENT_REQUEST_IS_ENABLED = "content_request_is_enabled"
        const val PREF_KEY_REQUEST_LEARNING_ENABLED = "request_learning_enabled"
        const val PREF_KEY_CHECK_ROOT = "config-android-root-detected"

        /**
         * Lite pack keys share the same store as the rest, so clearAll wipes them along with
         * session data.
         */
        const val LITE_PACK_PREF_KEY_DOMAIN = "LITE_PACK_PREF_KEY_DOMAIN"
        const val LITE_PACK_PREF_KEY_IMG_SPLASH_SCREEN = "LITE_PACK_PREF_KEY_IMG_SPLASH_SCREEN"

        const val PREF_KEY_CONTENT_EVENT_PROGRAM_IS_ENABLED = "content_event_program_is_enabled"
        const val PREF_KEY_KMS_IS_ENABLE = "kms-is-enable"
        const val PREF_KEY_ENABLE_USER_DASHBOARD = "enable_user_dashboard"
        const val PREF_KEY_CONICLEX_PROJECT_CODE = "coniclex_project_code"

        const val PREF_KEY_LOGIN_AZURE_TYPE = "login_azure_type"
        const val PREF_KEY_LOGIN_AZURE_TENANT = "login_azure_tenant"
        const val PREF_KEY_LOGIN_AZURE_CLIENT_ID = "login_azure_client_id"
        const val PREF_KEY_LOGIN_AZURE_REDIRECT_URI = "login_azure_path_redirect_uri"
        const val PREF_KEY_USER_GENERATED_PUBLIC_PLAYLIST =
            "user-generated-public-playlist-is-enabled"
        const val PREF_KEY_DYNAMIC_LINK_URL = "PREF_KEY_DYNAMIC_LINK_URL"
        const val PREF_KEY_DASHBOARD_PRIORITY = "PREF_KEY_DASHBOARD_PRIORITY"
        const val PREF_KEY_IS_MAINTENANCE = "is_maintenance"

        const val PREF_KEY_REQUEST_FORM_LEARNER_ACCOMODATION_FEE_ENABLE =
            "request_form_learner_accommodation_fee_enable"
        const val PREF_KEY_REQUEST_FORM_LEARNER_ALLOWANCE_FEE_ENABLE =
            "request_form_learner_allowance_fee_enable"
        const val PREF_KEY_REQUEST_FORM_LEARNER_APPAREL_FEE_ENABLE =
            "request_form_learner_apparel_fee_enable"

        const val PREF_KEY_IS_CREATOR = "is-creator"

        const val PREF_KEY_IS_USE_LEARNING_PATH_CARD_VIEW =
            "PREF_KEY_IS_USE_LEARNING_PATH_CARD_VIEW"

        const val PREF_KEY_LIBRARY_DASHBOARD_LIST = "library_dashboard_list"

        const val PREF_KEY_LIMIT_UPLOAD_FILE_SIZE = "limit_upload_file_size"

        const val PREF_KEY_IDENTIFICATION_LIVENESS_FACE_LOCATION_IS_ENABLE =
            "identification-liveness-face-location-is-enable"
        const val PREF_KEY_IDENTIFICATION_LIVENESS_FACE_NUMBER_IS_ENABLE =
            "identification-liveness-face-number-is-enable"
        const val PREF_KEY_IDENTIFICATION_LIVENESS_OBJECT_DETECT_IS_ENABLE =
            "identification-liveness-object-detect-is-enable"
    }

    /**
     * Removes every entry in this store in one editor, including tokens, cached config and all
     * feature flags. Afterwards every get returns the caller's default until values are written
     * again.
     */
    fun clearAll() {
        sharedPreferences.edit().clear().apply()
    }

    /**
     * Removing a key that is not present changes nothing. After removal, any typed get on that key
     * returns its default rather than throwing.
     */
    fun deleteSavedData(key: String) {
        sharedPreferences.edit().remove(key).apply()
    }

    /**
     * Overwrites whatever was stored under the key, even a value of another type, since
     * SharedPreferences keeps one entry per key. A key written here must later be read with the
     * String get, or the typed getters throw ClassCastException.
     */
    fun put(key: String, value: String) {
        sharedPreferences.edit().putString(key, value).apply()
    }

    /**
     * Returns the stored string, or defaultValue when the key is absent. The elvis turns a null
     * from the platform call into an empty string so the non-null return type holds. Example:
     * get(PREF_KEY_LOCALE, "en") returns "en" until put(PREF_KEY_LOCALE, "th") has run, then "th".
     */
    fun get(key: String, defaultValue: String): String {
        return sharedPreferences.getString(key, defaultValue) ?: ""
    }

    /**
     * Stores an Int entry. Reading the same key through the Float or Long getters of
     * SharedPreferences does not convert it.
     */
    fun put(key: String, value: Int) {
        sharedPreferences.edit().putInt(key, value).apply()
    }

    /**
     * Returns default only when the key is missing. If the key holds a String or Boolean, getInt
     * throws ClassCastException instead of falling back. Example: after put(k, 5), get(k, 0)
     * returns 5, and after deleteSavedData(k) it returns 0.
     */
    fun get(key: String, default: Int): Int {
        return sharedPreferences.getInt(key, default)
    }

    /**
     * Stores a Float entry. A whole number written earlier through the Int overload is a different
     * type and is not read back by the Float get.
     */
    fun put(key: String, value: Float) {
        sharedPreferences.edit().putFloat(key, value).apply()
    }

    /**
     * Returns the stored Float or default for a missing key, and throws ClassCastException if the
     * key holds another type.
     */
    fun get(key: String, default: Float): Float {
        return sharedPreferences.getFloat(key, default)
    }

    /**
     * Used for the many is_enabled flags above. The overload is chosen at compile time, so passing
     * a Kotlin Boolean always writes a Boolean entry.
     */
    fun put(key: String, value: Boolean) {
        sharedPreferences.edit().putBoolean(key, value).apply()
    }

    /**
     * Returns default only when the key is absent, so a flag written as false stays false even if
     * the caller's default is true.
     */
    fun get(key: String, default: Boolean): Boolean {
        return sharedPreferences.getBoolean(key, default)
    }

    // Stores the list as a JSON array string
    fun put(key: String, value: List<String>) {
        // Builds a new Gson for each call and encodes the list, for example listOf("a", "b")
        // becomes ["a","b"] and an empty list becomes []. Null elements inside the list are
        // written as JSON null.
        val json = Gson().toJson(value)
        // Saved with putString, so the same key reads back through the String get as the raw JSON
        // text, and the caller must decode it into a list again.
        sharedPreferences.edit().putString(key, json).apply()
    }
}
