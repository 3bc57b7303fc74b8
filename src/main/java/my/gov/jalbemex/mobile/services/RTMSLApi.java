/*
 * Retrofit service whose three POSTs send playback and asset-view data as converted bodies.
 * getContentAssetView, despite its name, is a POST and returns a ContentAssetView from the player
 * package. reportAssetView yields an AssetView, and the journal report returns the raw
 * ResponseBody unconverted.
 */
package my.gov.jalbemex.mobile.services;

import io.reactivex.Observable;

import my.gov.jalbemex.mobile.exoplayer.ContentAssetView;
import my.gov.jalbemex.mobile.models.AssetView;
import my.gov.jalbemex.mobile.models.BodyContentAssetView;
import my.gov.jalbemex.mobile.models.ReportAssetView;
import my.gov.jalbemex.mobile.models.ReportAssetViewJournal;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RTMSLApi {


    //v3/content-asset-view
    @POST("v3/content-asset-view")
    Observable<ContentAssetView> getContentAssetView(@Body BodyContentAssetView bodyContentAssetView);

    @POST("v2/asset-view")
    Observable<AssetView> reportAssetView(@Body ReportAssetView reportAssetView);

    @POST("report/asset-view-journal")
    Observable<ResponseBody> reportAssetViewJournal(@Body ReportAssetViewJournal reportAssetJournals);

}
