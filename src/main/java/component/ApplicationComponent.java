package component;

import android.content.Context;

import com.talsazo.hrd.data.DataManager;

/**
 * Application-wide graph: one DataManager for the process, built from {@link di2.AppDependencies}.
 * Activity and fragment graphs (ConfigPersistentComponent) read their dependencies from here.
 */
public interface ApplicationComponent {
    Context context();

    DataManager dataManager();
}
