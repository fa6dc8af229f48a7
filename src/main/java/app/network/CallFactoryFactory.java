package app.network;

import android.content.Context;

import app.prefs.PreferenceStore;
import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Builds the configured client (cookies, timeouts, flavour interceptors) through ApiClientFactory,
 * around the interceptor of the base client, and hands it out as the call factory.
 */
public final class CallFactoryFactory {

    public static Call.Factory provideCallFactory(final ApiClientFactory apiModule, final Context context,
            final OkHttpClient okHttpClient, final PreferenceStore preferenceStore) {
        OkHttpClient client = apiModule.createOkHttpClient(context, okHttpClient.interceptors().get(0),
                preferenceStore);
        return client::newCall;
    }
}
