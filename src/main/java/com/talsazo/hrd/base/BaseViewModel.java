/*
 * Base view model that owns an RxJava CompositeDisposable for subclass subscriptions, plus an
 * error LiveData. Subclasses post errors through getErrorState, and observers read them through
 * getErrorLiveData. The disposables are cleared when the ViewModel is cleared.
 */
package com.talsazo.hrd.base;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import kotlinx.coroutines.Dispatchers;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseViewModel extends ViewModel {

    private final CompositeDisposable disposables = new CompositeDisposable();

    private final MutableLiveData<Boolean> loadingState = new MutableLiveData<>();

    private final MutableLiveData<Throwable> errorState = new MutableLiveData<>();

    /**
     * This is the same object as errorState, typed as LiveData so that the public getter exposes
     * no setter.
     */
    private final LiveData<Throwable> errorLiveData = errorState;

    public BaseViewModel() {
        Dispatchers.getIO();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // clear disposes every subscription added so far but, unlike dispose, leaves the container
        // usable.
        this.disposables.clear();
    }

    public final CompositeDisposable getDisposables() {
        return disposables;
    }

    public final LiveData<Throwable> getErrorLiveData() {
        return errorLiveData;
    }

    protected final MutableLiveData<Throwable> getErrorState() {
        return errorState;
    }
}
