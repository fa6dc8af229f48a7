package app.prefs2

/**
 * The look settings of the stored config, as SettingsConfigImpl reads them from the store.
 */
interface SettingsSource {
    val headerTextColor: String
    val progressCanceledColor: String
    val headerBackgroundColor: String
    val secondaryColor: String
    val loginButtonTextColor: String
    val loginButtonColor: String
    val primaryColor: String
    val buttonDisableColor: String
    val loginTextColor: String
    val bottomTextAlpha: Float
    val loginTitle: String
    val loginLogo: String
    val bottomLogoImageAlpha: Float

    // The names the example login screen reads these settings under: texts in the login text
    // colour, field errors in the secondary colour, the forgot link and the login button in the
    // login button colours, the page background in the light header text colour.
    fun getTitleFont(): String = loginTextColor

    fun getFillFont(): String = secondaryColor

    fun getButtonFont(): String = loginButtonColor

    fun getLoginFont(): String = loginButtonTextColor

    fun getRootBackground(): String = headerTextColor

    fun getLogoUrl(): String = loginLogo

    fun getBannerText(): String = loginTitle

    fun getCreditAlpha(): Float = bottomTextAlpha

    fun getIconAlpha(): Float = bottomLogoImageAlpha
}
