/*
 * Gson type token so onProfilesLoaded can parse results into Profile collections.
 */
package app.learningpath4

import com.talsazo.hrd.data.model.response.success.account.Profile
import com.google.gson.reflect.TypeToken

class ProfileListToken : TypeToken<Collection<Profile>>()
