/*
 * Exposes the SharedPrefsUtility instance it is given as the PreferenceStore.
 */
package app.prefs

class SharedPrefsModule {
    fun providePreferenceStore(sharePreferenceUtilityUtility: SharedPrefsUtility): PreferenceStore {
        return sharePreferenceUtilityUtility
    }

}
