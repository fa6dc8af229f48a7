/*
 * Maps a ProfileResponse to an ErrorState, keeping only its id and last-active value.
 */
package app.mapper

import domain.ErrorState
import profile.ProfileResponse

fun ProfileResponse.toDomain(): ErrorState {
    return ErrorState(
        id = getId(),
        lastActive = lastActive
    )
}
