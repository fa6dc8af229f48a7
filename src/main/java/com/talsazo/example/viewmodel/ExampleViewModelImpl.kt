/*
 * Turns user input into screen state: executeList grades the user and password text into a
 * ListState, while callLogin and fetchProfile run their use cases in viewModelScope. Each result
 * goes into a MutableLiveData, and the view reads it through the getters as a read-only LiveData.
 * Login results arrive as ProfileState and profile results arrive as ErrorState.
 */
package com.talsazo.example.viewmodel

import a6.ErrorState
import a6.ProfileState
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import android.util.Patterns
import kotlinx.coroutines.launch
import app.context.ListState
import w5.ExampleFetchLoginUseCase
import w5.ExampleFetchProfileUseCase
import auth2.LoginRequest
import auth2.ProfileRequest
import java.util.regex.Pattern

class ExampleViewModelImpl(
    private val exampleFetchLoginUseCase: ExampleFetchLoginUseCase,
    private val exampleFetchProfileUseCase: ExampleFetchProfileUseCase,
) : ExampleViewModel(), ExampleViewModel.Callbacks {

    /**
     * Each private MutableLiveData has a read-only alias below it, so only this class can post
     * values.
     */
    private val loginResult = MutableLiveData<ProfileState>()
    private val loginResultLive: LiveData<ProfileState> = loginResult
    private val profileResult = MutableLiveData<ErrorState>()
    private val profileResultLive: LiveData<ErrorState> = profileResult
    private val loginValidationResult = MutableLiveData<ListState>()
    private val loginValidationLive: LiveData<ListState> = loginValidationResult

    override fun getCallbacks(): ExampleViewModel.Callbacks = this
    override fun getProfileState() = loginResultLive
    override fun getErrorState() = profileResultLive
    override fun getListState() = loginValidationLive

    /**
     * The checks run in a fixed order and the first match wins: emptiness, then a length under 4,
     * then format. For example, user "abc" with pass "" gives PASS_EMPTY, and user "abc" with pass
     * "abcd" gives MINIMUM_USER.
     */
    override fun executeList(user: String, pass: String) {
        val login = user
        val password = pass
        if (login.length == 0 && password.length == 0) {
            loginValidationResult.postValue(ListState.EMPTY)
        } else if (login.length == 0) {
            loginValidationResult.postValue(ListState.USER_EMPTY)
        } else if (password.length == 0) {
            loginValidationResult.postValue(ListState.PASS_EMPTY)
        } else if (login.length < 4 && password.length < 4) {
            loginValidationResult.postValue(ListState.MINIMUM)
        } else if (login.length < 4) {
            loginValidationResult.postValue(ListState.MINIMUM_USER)
        } else if (password.length < 4) {
            loginValidationResult.postValue(ListState.MINIMUM_PASS)
        } else if (Patterns.EMAIL_ADDRESS.matcher(login).matches()) {
            loginValidationResult.postValue(ListState.SUCCESS)
        } else if (!Pattern.compile("[a-zA-Z0-9@&,.-]*").matcher(login).matches()) {
            loginValidationResult.postValue(ListState.FORMAT_VALIDATE)
        } else {
            loginValidationResult.postValue(ListState.SUCCESS)
        }
    }

    override fun fetchProfile(id: Int) {
        // The coroutine is cancelled when the ViewModel is cleared. postValue delivers on the main
        // thread, and if several posts arrive before delivery, only the last is kept.
        viewModelScope.launch {
            onSuccess(exampleFetchProfileUseCase.execute(ProfileRequest(id))) {
                profileResult.postValue(it)
            }
        }
    }

    override fun callLogin(user: String, pass: String) {
        viewModelScope.launch {
            onSuccess(exampleFetchLoginUseCase.execute(LoginRequest(user, pass))) {
                loginResult.postValue(it)
            }
        }
    }
}
