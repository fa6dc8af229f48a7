package auth;

import okhttp3.OkHttpClient;

/**
 * Builds the base client of the application graph with the AuthInterceptor on it.
 */
public final class OkHttpClientFactory {

    public static OkHttpClient provideOkHttpClient(final InterceptorModule module,
            final AuthInterceptor interceptor) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder().addInterceptor(interceptor);
        return builder.build();
    }
}
