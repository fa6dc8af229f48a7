package com.talsazo.example.model.ui

/** A profile as the example screen shows it. */
interface ProfileModel {
    fun lastActive(): String
}
