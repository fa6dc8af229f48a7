/*
 * Converts a LoginResponse into a ProfileState, passing its six fields by position, so their order
 * must match the constructor.
 */
package app.mapper

import domain.ProfileState
import profile.LoginResponse

fun LoginResponse.toDomain(): ProfileState {
    return ProfileState(
        userId,
        username,
        displayName,
        email,
        imageUrl,
        token
    )
}
