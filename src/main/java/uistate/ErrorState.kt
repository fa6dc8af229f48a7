package uistate

import com.talsazo.example.model.ui.ProfileModel

/** A profile as the screens read it (from ProfileResponse.toDomain): its id and last activity. */
data class ErrorState(val id: Int, val lastActive: String) : ProfileModel {

    override fun lastActive(): String = lastActive
}
