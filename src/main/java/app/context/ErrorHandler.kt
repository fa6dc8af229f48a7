/*
 * Turns a failed request's status code into a reaction. Codes 400, 404, 500 and 504 show an error
 * through ApiRequest. Codes 401 and 403 clear the stored login flag and open a login screen. Any
 * other code is ignored.
 */
package app.context

import android.app.Activity

import app.prefs2.SharedPrefsStorage

import api.ApiRequest

import checker.FollowTypeChecker

import navigation.Navigator

import session.SessionStore

class ErrorHandler(
    private val session: SessionStore,
    private val navigator: Navigator,
    private val preferences: SharedPrefsStorage,
    private val packageFlavor: String
) {

    companion object {
        private val STATUS_CODE_RANGE_OK = FollowTypeChecker(200, 299)
        private val STATUS_CODE_RANGE_ERROR = FollowTypeChecker(400, 500)
    }

    fun handleError(activity: Activity, statusCode: Int) {
        when (statusCode) {
            400, 404, 500, 504 -> ApiRequest(activity, session, navigator).showError(
                statusCode
            )
            401, 403 -> {
                // Cleared for both 401 and 403, before any navigation happens.
                preferences.putBoolean("access_login", false)

                if (statusCode == 401) {
                    // Only a 401 under the lite package flavor also removes the stored domain key
                    // and opens the lite login. A 403 always goes to the normal login.
                    if ("talsazoLitePackageFlavor" == packageFlavor) {
                        preferences.remove2("LITE_PACK_PREF_KEY_DOMAIN")
                        navigator.navigateToLiteLogin(activity)
                    } else {
                        navigator.navigateToLogin(activity)
                    }
                } else {
                    navigator.navigateToLogin(activity)
                }
            }
        }
    }
}
