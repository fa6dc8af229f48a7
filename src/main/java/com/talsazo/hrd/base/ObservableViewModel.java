/*
 * Lets a ViewModel act as a data binding Observable by keeping its own PropertyChangeRegistry, to
 * which bound views add property callbacks and from which they remove them.
 */
package com.talsazo.hrd.base;

import androidx.databinding.Observable;
import androidx.databinding.PropertyChangeRegistry;
import androidx.lifecycle.ViewModel;

public class ObservableViewModel extends ViewModel  implements Observable {

    private final PropertyChangeRegistry callbacks = new PropertyChangeRegistry();

    @Override
    public void addOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * Notifies listeners that all properties of this instance have changed.
     */
    public final void notifyChange() {
        // Id 0 is the data binding id for all properties, and null passes no extra argument to the
        // callbacks.
        callbacks.notifyCallbacks(this, 0, null);
    }

}
