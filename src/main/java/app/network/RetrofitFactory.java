package app.network;

import android.content.Context;

import app.prefs.PreferenceStore;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Builds Retrofit through ApiClientFactory (base URL, converters, call adapter) and sends its calls
 * through the given call factory.
 */
public final class RetrofitFactory {

    public static Retrofit provideRetrofit(final ApiClientFactory apiModule, final Context context,
            final Call.Factory callFactory, final PreferenceStore preferenceStore) {
        return apiModule.createRetrofit(context, new OkHttpClient(), preferenceStore).newBuilder()
                .callFactory(callFactory)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
