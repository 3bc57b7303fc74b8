/*
 * Retrofit service for recommendation endpoints, keyed by user id and, for item recommendations,
 * also by content id. All ids are String path segments, and the results come either as the shared
 * Response type or as a plain list.
 */
package my.gov.jalbemex.mobile.services;

import io.reactivex.Observable;

import java.util.List;

import my.gov.jalbemex.mobile.models.Response;
import my.gov.jalbemex.mobile.models.ResponseRTMKlik;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface RTMProdAPI {

    @GET("item-recommendation/{contentId}/{userId}")
    Observable<Response> getPlayerRecommendation(
            @Path("contentId") String contentId,
            @Path("userId") String userId
    );


    /**
     * Differs from getPlayerTitle2 only in the last path segment. Like that method, it yields a
     * bare list of ResponseRTMKlik rather than a Response.
     */
    @GET("recommendation-by-schema/{userId}/1")
    Observable<List<ResponseRTMKlik>> getPlayerTitle1(@Path("userId") String userId);

    @GET("recommendation-by-schema/{userId}/2")
    Observable<List<ResponseRTMKlik>> getPlayerTitle2(@Path("userId") String userId);


    @GET("user-recommendation/{userId}")
    Observable<Response> getPilihanAnda(@Path("userId") String userId);


}
