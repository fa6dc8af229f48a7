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
}
