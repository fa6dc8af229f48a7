/*
 * Defines the contract for an example screen's view model, which must supply a Callbacks object
 * and profile, error and list LiveData. In Callbacks, the default validate and login pass their
 * arguments unchanged to executeList and callLogin, so an implementer writes only the three
 * abstract methods and overrides those to change validation or login.
 */
package com.talsazo.example.viewmodel;

import androidx.lifecycle.LiveData;

import app.context.ListState;

import uistate.ErrorState;
import uistate.ProfileState;

import com.talsazo.core.base.BaseViewModel;

public abstract class ExampleViewModel extends BaseViewModel {

    public abstract Callbacks getCallbacks();

    public abstract LiveData<ProfileState> getProfileState();

    public abstract LiveData<ErrorState> getErrorState();

    public abstract LiveData<ListState> getListState();

    public interface ExampleCallbacks {

        void onSelect(int contentId);

        void onShare(String title, String description);

        void onNavigate(String id, String actionName);
    }

    /** What the example screen calls: the form check, the login, and the profile fetch. */
    public interface Callbacks {

        void executeList(String user, String pass);

        void callLogin(String user, String pass);

        void fetchProfile(int id);

        default void validate(String user, String pass) {
            executeList(user, pass);
        }

        default void login(String user, String pass) {
            callLogin(user, pass);
        }
    }

}
