/*
 * Retrofit description of the main content and user backend. Each method maps to one HTTP call,
 * which is sent when the returned Observable is subscribed. Many methods share the v3/content path
 * and differ only in the query keys they send, so the method chosen decides the filter, sort and
 * paging. User, favourite, EPG, content-list and OAuth calls use versioned paths, and some put a
 * fixed query string in the path alongside their arguments. Bodies are converted to the models
 * types by the converter the Retrofit instance is built with.
 */
package my.gov.jalbemex.mobile.services;

import io.reactivex.Observable;

import my.gov.jalbemex.mobile.models.AvatarRequestBody;
import my.gov.jalbemex.mobile.models.CategoryList;
import my.gov.jalbemex.mobile.models.ContentList;
import my.gov.jalbemex.mobile.models.ContinueWatchingResponse;
import my.gov.jalbemex.mobile.models.DataHeader;
import my.gov.jalbemex.mobile.models.GlueImage;
import my.gov.jalbemex.mobile.models.GlueResult;
import my.gov.jalbemex.mobile.models.GlueUserData;
import my.gov.jalbemex.mobile.models.GlueUserInfo;
import my.gov.jalbemex.mobile.models.OauthGlueFacebookPayload;
import my.gov.jalbemex.mobile.models.OauthGoogleGluePayload;
import my.gov.jalbemex.mobile.models.ReportContentView;
import my.gov.jalbemex.mobile.models.ResetPassword;
import my.gov.jalbemex.mobile.models.Response;
import my.gov.jalbemex.mobile.models.ResponseDelete;
import my.gov.jalbemex.mobile.models.ResponseDynamic;
import my.gov.jalbemex.mobile.models.ResponseEPG;
import my.gov.jalbemex.mobile.models.User;
import my.gov.jalbemex.mobile.models.UserImage;
import my.gov.jalbemex.mobile.models.UserLogin;
import my.gov.jalbemex.mobile.models.UserUpdate;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Query arguments are positional and offset and limit come in different orders across methods.
 * getPlayer takes offset before limit, while getByCategory takes limit before offset, so each call
 * site must follow its own method's order.
 */
public interface RTMApi {

    /**
     * Searches on one field. With two Strings followed by two ints, Java picks this overload
     * rather than the one below, which takes an int schema status first.
     */
    @GET("v3/content")
    Observable<Response> getSearchPlayer(
            @Query("fieldPath") String fieldPath,
            @Query("fieldValue") String fieldValue,
            @Query("offset") int offset,
            @Query("limit") int limit
    );

    /**
     * Free-text search variant in which q carries the text and idSchemaStatus and idSchemas narrow
     * the schemas. Retrofit leaves out a query key whose String value is null, but the int keys
     * are always sent.
     */
    @GET("v3/content")
    Observable<Response> getSearchPlayer(
            @Query("idSchemaStatus") int idSchemaStatus,
            @Query("idSchemas") String idSchemas,
            @Query("offset") int offset,
            @Query("limit") int limit,
            @Query("q") String query
    );

    //Episodes
    @GET("v3/content")
    Observable<Response> getPlayersByParentId(
            @Query("idParents") String idParents
    );

    @GET("v3/content")
    Observable<Response> getPlayer(
            @Query("idSchemas") String idSchemas,
            @Query("sort") String sort,
            @Query("idApp") String idApp,
            @Query("offset") int offset,
            @Query("limit") int limit
    );

    /**
     * Looks items up by ids rather than by schema, yet it returns the same Response type as the
     * list queries.
     */
    @GET("v3/content")
    Observable<Response> getPlayerDetail(
            @Query("ids") String ids,
            @Query("sort") String sort,
            @Query("include") String include,
            @Query("offset") int offset,
            @Query("limit") int limit
    );

    /**
     * Filters a single schema by one field match. The key here is the singular idSchema, not the
     * idSchemas key most other content queries send, so the two are not interchangeable.
     */
    @GET("v3/content")
    Observable<Response>  getContentField(
            @Query("idSchema") String idSchema,
            @Query("fieldPath") String fieldPath,
            @Query("fieldValue") String fieldValue
    );

    /**
     * Sends the same three keys as getContentField; only the method name differs.
     */
    @GET("v3/content")
    Observable<Response> getFeatured2(
            @Query("idSchema") String idSchema,
            @Query("fieldPath") String fieldPath,
            @Query("fieldValue") String fieldValue
    );


    /**
     * isFeatured is an int, so the flag is sent as a number rather than as true or false.
     */
    @GET("v3/content")
    Observable<Response>  getFeatured(
            @Query("idSchemas") String idSchemas,
            @Query("isFeatured") int isFeatured,
            @Query("sort") String sort,
            @Query("idApp") String idApp
    );

    /**
     * Unlike getByCategory, fieldValue is a String here, and no schema, sort or paging key is
     * sent.
     */
    @GET("v3/content")
    Observable<Response>  getPlayerByCategory(
            @Query("fieldPath") String fieldPath,
            @Query("fieldValue") String fieldValue,
            @Query("idApp") String idAppInfo
    );

    /**
     * Category listing with paging. fieldValue is an int here, so a category id held as text must
     * be converted before the call.
     */
    @GET("v3/content")
    Observable<Response> getByCategory(
            @Query("idSchemas") String idSchemas,
            @Query("fieldPath") String fieldPath,
            @Query("fieldValue") int fieldValue,
            @Query("sort") String sort,
            @Query("limit") int limit,
            @Query("offset") int offset,
            @Query("idApp") String idAppInfo
    );

    /**
     * Sends the same keys as getByCategory except idApp, but limit and offset come before
     * idSchemas and sort in the parameter list.
     */
    @GET("v3/content")
    Observable<Response> getCategory(
            @Query("fieldPath") String fieldPath,
            @Query("fieldValue") int fieldValue,
            @Query("limit") int limit,
            @Query("offset") int offset,
            @Query("idSchemas") String idSchemas,
            @Query("sort") String sort
    );

    //Popular
    @GET("v3/content/sort/popular")
    Observable<Response> getPopular(
            @Query("idSchemas") String idSchemas,
            @Query("limit") int limit,
            @Query("offset") int offset,
            @Query("periodtype") String periodType,
            @Query("periodvalue") String periodValue
    );

    /**
     * Overload of getPopular that uses plain v3/content instead of the sort/popular path. It sends
     * camelCase viewPeriod and viewPeriodType keys where the other sends lowercase periodtype and
     * periodvalue, and it adds include, fields and idApp.
     */
    @GET("v3/content")
    Observable<Response> getPopular(
            @Query("idSchemas") String idSchemas,
            @Query("sort") String sort,
            @Query("offset") int offset,
            @Query("limit") int limit,
            @Query("include") String include,
            @Query("viewPeriod") String viewPeriod,
            @Query("viewPeriodType") String viewPeriodType,
            @Query("fields") String fields,
            @Query("idApp") String idAppInfo
    );


    //Trending
    @GET("v3/content/sort/trending")
    Observable<Response> getTrending(
            @Query("limit") int limit,
            @Query("periodvalue") int periodvalue

    );


    /**
     * Trending overload that adds idSchemas and a period type and takes periodvalue as a String.
     * The two-argument version sends periodvalue as an int and no type.
     */
    @GET("v3/content/sort/trending")
    Observable<Response> getTrending(
            @Query("idSchemas") String idSchemas,
            @Query("limit") int limit,
            @Query("periodtype") String periodType,
            @Query("periodvalue") String periodValue
    );


    //Check if Email is exist
    @GET("v1/user-email/{email}")
    Observable<GlueResult<Boolean>> checkUserEmail(@Path("email") String email);

    //-----------------User-----------------//

    //Register
    @POST("v1/user")
    Observable<GlueResult<GlueUserData>> register(@Body User user);

    //Login
    @POST("v1/user-session")
    Observable<GlueResult<GlueUserData>> login(@Body UserLogin userLogin);


    //forgot password
    @POST("v2/user/temporaryToken")
    Observable<Boolean> resetPassword(@Body ResetPassword resetPassword);


    //Get Glue User Info
    @GET("v3/user/{id}?format=json")
    Observable<GlueResult<GlueUserData>> getUserInfo(@Path("id") int id);

    //Update User
    @PUT("v1/user/{id}")
    Observable<GlueResult<GlueUserData>> updateUser(@Path("id") int id, @Body UserUpdate updateUser);

    //Avatar
    @GET("v2/asset/image")
    Observable<Response> getAvatar(@Query("fileFullPath") String fileFullPath, @Query("fileName") String fileName, @Query("limit") int limit);

    /**
     * Uploads an avatar described by the request body and maps the reply straight to a UserImage,
     * not to a wrapped result.
     */
    @POST("v3/asset/image/upload")
    Observable<UserImage> setUserImage(@Body AvatarRequestBody avatarRequestBody);


    /**
     * Takes no argument, so unlike getPlayerFavouriteUser it sends neither a user id nor paging.
     */
    @GET("v3/user/content/favourite")
    Observable<Response> getPlayerFavouritePublic();


    //Content Favourite (Public)
    //PUT = Add Favourite Data
    //DELETE = delete Favourite Data
    @PUT("v3/user/content/{idContent}/favourite")
    Observable<Response> putFavouritePlayerPublic(@Path("idContent") String idContent);

    @DELETE("v3/user/content/{idContent}/favourite")
    Observable<Response> deleteFavouritePlayerPublic(@Path("idContent") String idContent);


    /**
     * Returns a ContinueWatchingResponse rather than a Response, paged through the offset and
     * limit query keys.
     */
    @GET("v1/user/{idUser}/content/favourite?=300")
    Observable<ContinueWatchingResponse> getPlayerFavouriteUser(@Path("idUser") String idUser, @Query("offset") int offset, @Query("limit") int limit);


    //PUT = Add Favourite Data Once Signed in
    //DELETE = delete Favourite Data Once Signed in.
    @PUT("v3/user/{idUser}/content/{idContent}/favourite")
    Observable<Response> putFavouritePlayerUser(@Path("idUser") String idUser, @Path("idContent") String idContent);

    /**
     * The delete for a signed-in user uses a v1 path and yields ResponseDelete, while the matching
     * add above uses v3 and yields Response, so callers handle the two results as different types.
     */
    @DELETE("v1/user/{idUser}/content/{idContent}/favourite")
    Observable<ResponseDelete> deleteFavouritePlayerUser(@Path("idUser") String idUser, @Path("idContent") String idContent);

    //Check Content added to favourites
    @GET("v3/user/{idUser}/content/{idContent}/favourite")
    Observable<ContinueWatchingResponse> getPlayerFavouriteUserByContent(@Path("idUser") String idUser, @Path("idContent") String idContent);

    //Report Viewed
    @POST("report/viewed")
    Observable<Boolean> reportViewed(@Body ReportContentView reportContentView);

    /**
     * The watched=true filter is fixed in the path string, so every call sends the same filter and
     * only the user id changes.
     */
    @GET("v1/user/{idUser}/content/viewed?watched=true")
    Observable<ContinueWatchingResponse> getContinueWatching(@Path("idUser") String idUser);


    //-------Kategori Content----------//
    //Categories
    @GET("v1/content-list/7")
    Observable<CategoryList> getCategoryList();

    /**
     * Takes the list id as an argument and wraps the result in GlueResult. getCategoryList, by
     * contrast, has its id fixed in the path and returns CategoryList directly.
     */
    @GET("v1/content-list/{id}")
    Observable<GlueResult<ContentList>> getContentList(@Path("id") int id);


    //OauthGlue

    //Facebook
    @POST("v1/{oauthtype}/callback")
    Observable<GlueResult<GlueUserData>> oauthFacebook(@Path("oauthtype") String oauthType, @Body OauthGlueFacebookPayload oauthGlueFacebookPayload);

    //Google
    @POST("v1/{oauthtype}/callback")
    Observable<GlueResult<GlueUserData>> oauthGoogle(@Path("oauthtype") String oauthType, @Body OauthGoogleGluePayload oauthGoogleGluePayload);


    //Get Glue User Info
    @GET("v3/user/{id}?format=json")
    Observable<GlueUserInfo> getUserInfoOnly(@Path("id") int id);


    /**
     * Sends the same keys as getPlayerDetail except that idSchemas replaces ids, so it lists by
     * schema and passes include through.
     */
    @GET("v3/content")
    Observable<Response> getVOD(
            @Query("idSchemas") String idSchemas,
            @Query("sort") String sort,
            @Query("offset") int offset,
            @Query("limit") int limit,
            @Query("include") String include
    );

    //----------------EPG----------//
    @GET("v3/epg/{id}/ChannelSchedule")
    Observable<ResponseEPG> getEPG(
            @Path("id") int id,
            @Query("dateStart") String dateStart,
            @Query("dateEnd") String dateEnd,
            @Query("timezone") String timezone,
            @Query("embed") String embed
    );

    /**
     * Same endpoint as getEPG but without dateStart and dateEnd, so no date range is sent.
     */
    @GET("v3/epg/{id}/ChannelSchedule")
    Observable<ResponseEPG> getEPGCurrent(
            @Path("id") int id,
            @Query("timezone") String timezone,
            @Query("embed") String embed
    );


    //v3/content/{id}
    @GET("v3/content/{id}")
    Observable<DataHeader> getProgramInfo(@Path("id") String programId, @Query("sort") String sort);


    //DELETE Account


    @DELETE("v1/authenticate?iframe=parseMessageeb3f40066388df5b59bad47b15294ffb")
    Observable<Response> deleteAccAuthenticate(@Query("glueToken") String glueToken);

    /**
     * The argument fills the idUser path segment.
     */
    @DELETE("v3/user/{idUser}")
    Observable<Response> deleteAccUserDetails(@Path("idUser") String idUser);

    /**
     * Uses the same path and body as reportViewed but is declared with Void, so the response body
     * is not converted into a value.
     */
    @POST("report/viewed")
    Observable<Void> reportContentView(@Body ReportContentView reportContentView);


    //getS3FileUrl
    @GET("v3/asset/s3file")
    Observable<ResponseDynamic<GlueImage>> getGlueImage(@Query("bucket") String bucketName, @Query("folderName") String folderName);


}
