/*
 * Retrofit endpoint definitions for certificate data: two filter lists, a paged certificate search
 * and a certificate upload. Each method returns an RxJava Observable of the full Retrofit
 * Response, so callers can read the status code and error body as well as the parsed body. The
 * nested DefaultImpls helpers take a bit mask that decides whether the format argument is replaced
 * by a default.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.datasource.network;

import com.talsazo.hrd.data.model.response.base.BaseContentType;
import com.talsazo.hrd.data.model.response.success.filter.Filter;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import app.upload2.ObsaRenResponse;
import app.upload2.UploadObsaRenRequest;
import app.upload2.UploadObsaRenResponse;
import io.reactivex.Observable;

public interface ObsaRenApi {

    /**
     * The path is relative, so it resolves against the base URL of the Retrofit instance, and the
     * format value is sent as the format query parameter.
     */
    @GET("filter/content-type/")
    Observable<Response<ArrayList<BaseContentType>>> requestFilterContentType(
            @Query("format") final String apiFormat);

    @GET("filter/provider/")
    Observable<Response<ArrayList<Filter.Option>>> requestFilterProvider(
            @Query("format") final String apiFormat);

    /**
     * Besides type, search and page, each entry of queries is sent as an extra query parameter,
     * which lets callers pass any set of filters without a matching method parameter.
     */
    @GET("certificate/")
    Observable<Response<ObsaRenResponse>> requestObsaRenInternal(@Query("type") final String type,
                                                                   @Query("search") final String searchText,
                                                                   @Query("page") final int page,
                                                                   @QueryMap final HashMap<String, Object> queries);

    @POST("certificate/upload/")
    Observable<Response<UploadObsaRenResponse>> requestUploadObsaRen(@Body final UploadObsaRenRequest request);

    // Default-argument helpers: bit 0 of the mask selects the default "json" format
    final class DefaultImpls {
        /**
         * Example: mask 1 ignores apiFormat and requests "json", while mask 0 passes apiFormat
         * through unchanged; any non-null handler throws before a request is built.
         */
        public static Observable requestFilterContentTypeDefault(ObsaRenApi api, String apiFormat, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: requestFilterContentType");
            }
            return api.requestFilterContentType((mask & 1) != 0 ? "json" : apiFormat);
        }

        public static Observable requestFilterProviderDefault(ObsaRenApi api, String apiFormat, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: requestFilterProvider");
            }
            return api.requestFilterProvider((mask & 1) != 0 ? "json" : apiFormat);
        }
    }
}
