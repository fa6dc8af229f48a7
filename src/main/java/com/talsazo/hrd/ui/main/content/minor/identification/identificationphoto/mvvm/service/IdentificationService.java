/*
 * Retrofit declarations for the login-management identification endpoints. Two GETs read the
 * management record and its progress. A PATCH sends an UploadPhotoIdentificationRequest body to
 * one progress entry. Each call returns an RxJava Observable and takes a format query parameter.
 * IdentificationServiceDefaults fills in json when a caller omits the format, then calls the
 * matching interface method.
 */
package com.talsazo.hrd.ui.main.content.minor.identification.identificationphoto.mvvm.service;

import com.talsazo.hrd.data.model.request.UploadPhotoIdentificationRequest;
import com.talsazo.hrd.data.model.response.success.identification.IdentificationManagement;
import com.talsazo.hrd.data.model.response.success.identification.IdentificationManagementProgress;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface IdentificationService {
    /**
     * The paths have no leading slash, so Retrofit resolves them relative to the base URL's path.
     */
    @GET("identification/login-management/")
    Observable<IdentificationManagement> callIdentificationLoginManagement(
            @Query("format") String format);

    @GET("identification/login-management/progress/")
    Observable<IdentificationManagementProgress> callIdentificationLoginManagementProgress(
            @Query("format") String format);

    /**
     * The id fills the {id} segment, so id 7 targets identification/login-management/progress/7/
     * under the base URL.
     */
    @PATCH("identification/login-management/progress/{id}/")
    Observable<IdentificationManagementProgress> callPatchIdentificationLoginManagementProgress(
            @Path("id") int id,
            @Body UploadPhotoIdentificationRequest request,
            @Query("format") String format);

    /**
     * Each helper first rejects any non-null superCall. It then tests one bit of defaultMask for
     * the format argument before delegating.
     */
    final class IdentificationServiceDefaults {
        public static Observable callIdentificationLoginManagement(IdentificationService $this, String format, int defaultMask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: callIdentificationLoginManagement");
            }
            // Format is the first parameter here, so its bit is 1. Mask 1 sends format=json, while
            // mask 0 sends whatever format was passed.
            if ((defaultMask & 1) != 0) {
                format = "json";
            }
            return $this.callIdentificationLoginManagement(format);
        }

        public static Observable callIdentificationLoginManagementProgress(IdentificationService $this, String format, int defaultMask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: callIdentificationLoginManagementProgress");
            }
            if ((defaultMask & 1) != 0) {
                format = "json";
            }
            return $this.callIdentificationLoginManagementProgress(format);
        }

        public static Observable callPatchIdentificationLoginManagementProgress(IdentificationService $this, int id, UploadPhotoIdentificationRequest request, String format, int defaultMask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: callPatchIdentificationLoginManagementProgress");
            }
            // In the PATCH helper format is the third parameter, so its bit is 4. A mask of 4
            // overrides format with json and keeps id and request as given.
            if ((defaultMask & 4) != 0) {
                format = "json";
            }
            return $this.callPatchIdentificationLoginManagementProgress(id, request, format);
        }
    }
}
