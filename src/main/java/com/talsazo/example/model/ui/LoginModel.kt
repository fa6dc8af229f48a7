package com.talsazo.example.model.ui

/** A login as the example screen shows it: the account's names and what its profile is fetched by. */
interface LoginModel {
    fun firstName(): String

    fun lastName(): String

    fun token(): Int
}
