/*
 * Retrofit service whose one GET fetches the news-ticker JSON array and converts it into a list of
 * Crawler items.
 */
package my.gov.jalbemex.mobile.services;

import io.reactivex.Observable;

import java.util.List;

import my.gov.jalbemex.mobile.models.Crawler;

import retrofit2.http.GET;

public interface AmazonAWSApi {

    @GET("news-ticker.json")
    Observable<List<Crawler>> getCrawler();

}
