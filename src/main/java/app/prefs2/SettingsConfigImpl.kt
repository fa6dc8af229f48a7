/*
 * Exposes login-screen and theme configuration as read-only SettingsSource properties. Each getter
 * reads its key from SharedPrefsStorage on every access, so a changed stored value shows up on the
 * next read. Missing or unreadable entries fall back to the given default.
 */
package app.prefs2

class SettingsConfigImpl(
    private val storage: SharedPrefsStorage,
) : SettingsSource {

    override val headerTextColor: String
        get() = storage.getString("header_text_color", "")

    /**
     * Unlike the other colors, a missing value here yields "0" rather than an empty string.
     */
    override val progressCanceledColor: String
        get() = storage.getString("progress_canceled_color", "0")

    override val headerBackgroundColor: String
        get() = storage.getString("header_background_color", "")

    override val secondaryColor: String
        get() = storage.getString("secondary_color", "")

    override val loginButtonTextColor: String
        get() = storage.getString("login_button_text_color", "")

    override val loginButtonColor: String
        get() = storage.getString("login_button_color", "")

    override val primaryColor: String
        get() = storage.getString("primary_color", "")

    override val buttonDisableColor: String
        get() = storage.getString("button_disable_color", "")

    override val loginTextColor: String
        get() = storage.getString("login_text_color", "")

    /**
     * Read through getFloat, so the stored value must be a parsable string: "0.5" gives 0.5, while
     * "abc" or an absent key gives 1.
     */
    override val bottomTextAlpha: Float
        get() = storage.getFloat("config-login-bottom-text-alpha", 1f)

    override val loginTitle: String
        get() = storage.getString("login_title", "")

    override val loginLogo: String
        get() = storage.getString("login_logo", "")

    override val bottomLogoImageAlpha: Float
        get() = storage.getFloat("config-login-bottom-logo-image-alpha", 1f)
}
