/*
 * Wraps the network interfaces inherited from APIBaseController in one shared object and turns
 * each reactive request into a callback. Every request method builds an Observable from one of
 * those interfaces, runs it on the RxJava io scheduler and delivers the outcome on the Android
 * main thread through an APICallback. It returns the Disposable so the caller can drop the
 * subscription. Most methods first pass the reply through a map that throws on a null value, so
 * that case reaches the callback as an error with a fixed message; some unwrap a GlueResult, pick
 * a list's first item or reduce the reply to a Boolean. Failures become strings: usually the
 * throwable's own message, while the content-asset, registration, update, login and OAuth calls
 * use Utils.getErrorMessage, and resetPassword parses the HTTP error body. Instances come only
 * from getInstance, which keeps the Context from its first call.
 */
package my.gov.jalbemex.mobile.services;

import android.content.Context;

import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Objects;

import my.gov.jalbemex.mobile.exoplayer.ContentAssetView;
import my.gov.jalbemex.mobile.models.AssetView;
import my.gov.jalbemex.mobile.models.AvatarRequestBody;
import my.gov.jalbemex.mobile.models.BodyContentAssetView;
import my.gov.jalbemex.mobile.models.CategoryList;
import my.gov.jalbemex.mobile.models.ContentList;
import my.gov.jalbemex.mobile.models.ContinueWatchingResponse;
import my.gov.jalbemex.mobile.models.Crawler;
import my.gov.jalbemex.mobile.models.DataHeader;
import my.gov.jalbemex.mobile.models.ErrorResponseGlue;
import my.gov.jalbemex.mobile.models.GlueImage;
import my.gov.jalbemex.mobile.models.GlueResult;
import my.gov.jalbemex.mobile.models.GlueUserData;
import my.gov.jalbemex.mobile.models.GlueUserInfo;
import my.gov.jalbemex.mobile.models.OauthGlueFacebookPayload;
import my.gov.jalbemex.mobile.models.OauthGoogleGluePayload;
import my.gov.jalbemex.mobile.models.ReportAssetView;
import my.gov.jalbemex.mobile.models.ReportAssetViewJournal;
import my.gov.jalbemex.mobile.models.ReportContentView;
import my.gov.jalbemex.mobile.models.ResetPassword;
import my.gov.jalbemex.mobile.models.Response;
import my.gov.jalbemex.mobile.models.ResponseDelete;
import my.gov.jalbemex.mobile.models.ResponseDynamic;
import my.gov.jalbemex.mobile.models.ResponseEPG;
import my.gov.jalbemex.mobile.models.ResponseRTMKlik;
import my.gov.jalbemex.mobile.models.User;
import my.gov.jalbemex.mobile.models.UserImage;
import my.gov.jalbemex.mobile.models.UserLogin;
import my.gov.jalbemex.mobile.models.UserUpdate;
import my.gov.jalbemex.mobile.utils.Utils;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

public class ServiceCaller extends APIBaseController {

    /**
     * Single shared instance, created lazily by getInstance. It stays null until the first call
     * and is never reset in this class, so it lives as long as the class stays loaded.
     */
    private static ServiceCaller mInstance;

    /**
     * The same Context that is handed to the superclass constructor, kept from the first
     * getInstance call.
     */
    private Context context;

    /**
     * Private so that objects come only from getInstance; the superclass receives the Context
     * before this class stores it.
     */
    private ServiceCaller(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Builds the instance on the first call and returns that same object afterwards. The context
     * argument matters only on that first call; a later caller passing a different Context still
     * gets the object built with the first one.
     */
    public static ServiceCaller getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ServiceCaller(context);
        }
        return mInstance;
    }

    /**
     * Fetches the category list with no parameters. Throwing inside map ends the stream with an
     * error, so a null reply reaches callback.error with the fixed text instead of reaching
     * success.
     */
    public Disposable getCategoryList(final APICallback<CategoryList, String> callback) {

        Observable<CategoryList> observable = RTMApi.getCategoryList();
        // subscribeOn(Schedulers.io()) runs the request off the main thread and
        // observeOn(AndroidSchedulers.mainThread()) switches back, so both callback methods run on
        // the main thread and may touch views. Disposing the returned Disposable stops further
        // delivery. Throwable.getMessage() can be null for exceptions built without a message, so
        // callback.error may receive null.
        return observable.map(response -> {
            if (response == null) {
                throw new Exception("Could'nt retrieve data from server");
            }
            return response;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(callback::success, error -> callback.error(error.getMessage()));
    }

    /**
     * The third request argument is fixed as "3". Callers supply only the schemas, sort and
     * paging.
     */
    public Disposable getPlayer(String idSchemas, String sort, int offset, int limit, final APICallback<Response, String> callback) {

        // Paging passes straight through as offset then limit; nothing here checks that either
        // value is non-negative or that limit is above zero.
        Observable<Response> observable = RTMApi.getPlayer(idSchemas, sort, "3", offset, limit);
        return observable.map(response -> {
            if (response == null) {
                throw new Exception("Could'nt retrieve data from server");
            }
            return response;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(callback::success
                , error -> callback.error(error.getMessage())
        );
    }

    /**
     * Fetches public favourites with no user or paging arguments. A null reply becomes the fixed
     * error, and otherwise the Response is handed over as received.
     */
    public Disposable getPlayerFavouritePublic(final APICallback<Response, String> callback) {

        Observable<Response> observable = RTMApi.getPlayerFavouritePublic();
        return observable.map(response -> {
            if (response == null) {
                throw new Exception("Could'nt retrieve data from server");
            }
            return response;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(callback::success
                , error -> callback.error(error.getMessage())
        );
    }

    /**
     * Fetches one user's favourites a page at a time, offset then limit. It yields a
     * ContinueWatchingResponse rather than a Response, the same type getContinueWatching delivers.
     */
    public Disposable getPlayerFavouriteUser(String userId, int offset, int limit,final APICallback<ContinueWatchingResponse, String> callback) {

        Observable<ContinueWatchingResponse> observable = RTMApi.getPlayerFavouriteUser(userId, offset, limit);
        return observable.map(response -> {
            if (response == null) {
                throw new Exception("Could'nt retrieve data from server");
            }
            return response;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(callback::success
                , error -> callback.error(error.getMessage())
        );
    }

    /**
     * Asks for one user's favourite entry for a single content id. The result type matches
     * getPlayerFavouriteUser, so callers can read both replies the same way.
     */
    public Disposable getPlayerFavouriteUserByContent(String userId, String contentId,final APICallback<ContinueWatchingResponse, String> callback) {

        Observable<ContinueWatchingResponse> observable = RTMApi.getPlayerFavouriteUserByContent(userId, contentId);
        return observable.map(response -> {
                    if (response == null) {
                        throw new Exception("Could'nt retrieve data from server");
                    }
                    return response;
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(callback::success
                , error -> callback.error(error.getMessage())
        );
    }

    /**
     * Adds a public favourite for contentId. The raw Response is delivered untouched, so success
     * here means only that a non-null reply arrived; its contents are not checked.
     */
    public Disposable putFavouritePlayerPublic(String contentId, final APICallback<Response, String> callback) {

        Observable<Response> observable = RTMApi.putFavouritePlayerPublic(contentId);
        return observable.map(response -> {
            if (response == null) {
                throw new Exception("Could'nt retrieve data from server");
            }
            return response;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(callback::success
                , error -> callback.error(error.getMessage())
        );
    }

    /**
     * User-scoped counterpart of putFavouritePlayerPublic: userId is sent ahead of contentId, and
     * the reply is handled the same way. Swapping the two Strings would still compile.
     */
    public Disposable putFavouritePlayerUser(String userId, String contentId, final APICallback<Response, String> callback) {

        Observable<Response> observable = RTMApi.putFavouritePlayerUser(userId, contentId);
        return observable.map(response -> {
            if (response == null) {
                throw new Exception("Could'nt retrieve data from server");
            }
            return response;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(callback::success
                , error -> callback.error(error.getMessage())
        );
    }

    /**
     * Removes a public favourite. Unlike deleteFavouritePlayerUser, it does not inspect the reply
     * and hands over the Response itself.
     */
    public Disposable deleteFavouritePlayerPublic(String contentId, final APICallback<Response, String> callback) {

        Observable<Response> observable = RTMApi.deleteFavouritePlayerPublic(contentId);
        return observable.map(response -> {
            if (response == null) {
                throw new Exception("Could'nt retrieve data from server");
            }
            return response;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(callback::success
                , error -> callback.error(error.getMessage())
        );
    }

    /**
     * Reduces the delete reply to a Boolean instead of passing the ResponseDelete on, so callers
     * see only whether the server reported success.
     */
    public Disposable deleteFavouritePlayerUser(String userId, String contentId, final APICallback<Boolean, String> callback) {

        Observable<ResponseDelete> observable = RTMApi.deleteFavouritePlayerUser(userId, contentId);
        return observable.map(response -> {
            if (response == null) {
                throw new Exception("Could'nt retrieve data from server");
            }
            // True only when the data field equals "Success" exactly. Any other text, such as
            // "success" or "Failed", yields false and still goes to callback.success, not error.
            // If getData() returned null, calling equals on it would throw inside map, and the
            // callback would get error instead.
            return response.getData().equals("Success");
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(callback::success
                , error -> callback.error(error.getMessage())
        );
    }

    /**
     * Requests an image record by bucket name and image id, and keeps the
     * ResponseDynamic<GlueImage> wrapper intact for the caller to unwrap.
     */
    public Disposable getGlueImage(String bucketName, String imageId, final APICallback<ResponseDynamic<GlueImage>, String> callback) {

        Observable<ResponseDynamic<GlueImage>> observable = RTMApi.getGlueImage(bucketName, imageId);
        return observable.map(response -> {
            if (response == null) {
                throw new Exception("Could'nt retrieve data from server");
            }
            return response;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(callback::success
                , error -> callback.error(error.getMessage())
        );
    }

    /**
     * The second and third request arguments are fixed here, so every avatar request is the same
     * apart from the fileFullPath.
     */
    public Disposable getAvatar(String fileFullPath, final APICallback<Response, String> callback) {

        Observable<Response> observable = RTMApi.getAvatar(fileFullPath, "RTMKLIK", 20);
        return observable.map(response -> {
            if (response == null) {
                throw new Exception("Could'nt retrieve data from server");
            }
            return response;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(callback::success
                , error -> callback.error(error.getMessage())
        );
    }

    /**
     * The sort argument is fixed, so callers control only the field filter, paging and schemas,
     * not ordering.
     */
    public Disposable getCategory(String fieldPath, int fieldValue, int limit, int offset, String idSchemas, final APICallback<Response, String> callback) {

        // Arguments are forwarded in the order they are received, limit before offset, with the
        // fixed sort appended after idSchemas.
        Observable<Response> observable = RTMApi.getCategory(fieldPath, fieldValue, limit, offset, idSchemas, "-dateAvailability");
        return observable.map(response -> {
            if (response == null) {
                throw new Exception("Could'nt retrieve data from server");
            }
            return response;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(callback::success
                , error -> callback.error(error.getMessage())
        );
    }

    /**
     * The sort and the trailing "3" are fixed. Note that limit comes before offset here, as in
     * getCategory.
     */
    public Disposable getByCategory(String idSchemas, String fieldPath, int fieldValue, int limit, int offset, final APICallback<Response, String> callback) {

        // Here idSchemas moves to the front and the fixed sort sits between fieldValue and limit,
        // so the interface's parameter order differs from this method's. Keep both in step when
        // either signature changes.
        Observable<Response> observable = RTMApi.getByCategory(idSchemas, fieldPath, fieldValue, "-dateAvailability", limit, offset, "3");
        return observable.map(response -> {
            if (response == null) {
                throw new Exception("Could'nt retrieve data from server");
            }
            return response;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(callback::success
                , error -> callback.error(error.getMessage())
        );
    }

    /**
     * fieldValue is a String here, whereas getCategory and getByCategory take an int; the same
     * fixed "3" is appended. No offset or limit is sent from this method.
     */
    public Disposable getPlayerByCategory(String fieldPath, String fieldValue, final APICallback<Response, String> callback) {

        Observable<Response> observable = RTMApi.getPlayerByCategory(fieldPath, fieldValue, "3");
        return observable.map(response -> {
            if (response == null) {
                throw new Exception("Could'nt retrieve data from server");
            }
            return response;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(callback::success
                , error -> callback.error(error.getMessage())
        );
    }

    /**
     * This overload sends only limit and periodValue, with no idSchemas or periodType. The
     * four-argument overload below sends those as well.
     */
    public Disposable getTrending(int limit, int periodValue, final APICallback<Response, String> callback) {

        Observable<Response> observable = RTMApi.getTrending(limit, periodValue);
        return observable.map(response -> {
            if (response == null) {
                throw new Exception("Could'nt retrieve data from server");
            }
            return response;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(callback::success
                , error -> callback.error(error.getMessage())
        );
    }

    /**
     * Fetches the continue-watching list for a user; userId is passed on without any check for
     * null or empty text.
     */
    public Disposable getContinueWatching(String userId, final APICallback<ContinueWatchingResponse, String> callback) {

        Observable<ContinueWatchingResponse> observable = RTMApi.getContinueWatching(userId);
        return observable.map(response -> {
            if (response == null) {
                throw new Exception("Could'nt retrieve data from server");
            }
            return response;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(callback::success
                , error -> callback.error(error.getMessage())
        );
    }

    /**
     * Goes through rtmProdAPI instead of RTMApi, so this request uses a different inherited
     * interface from most methods here. Result handling is otherwise identical.
     */
    public Disposable getPilihanAnda(String userId, final APICallback<Response, String> callback) {

        Observable<Response> observable = rtmProdAPI.getPilihanAnda(userId);
        return observable.map(response -> {
            if (response == null) {
                throw new Exception("Could'nt retrieve data from server");
            }
            return response;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(callback::success
                , error -> callback.error(error.getMessage())
        );
    }

    /**
     * Also uses rtmProdAPI, but the reply is a list. The map step rejects a null or empty list
     * with the fixed message and otherwise delivers only one element.
     */
    public Disposable getPlayerTitle1(String userId, final APICallback<ResponseRTMKlik, String> callback) {

        Observable<List<ResponseRTMKlik>> observable = rtmProdAPI.getPlayerTitle1(userId);
        return observable.map(response -> {
            if (response == null || response.isEmpty()) {
                throw new Exception("Could'nt retrieve data from server");
            }
            // Further elements are dropped; for a reply of three items, only index 0 reaches
            // callback.success. The isEmpty check above keeps this get(0) from throwing
            // IndexOutOfBoundsException on an empty list.
            return response.get(0);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(callback::success
                , error -> callback.error(error.getMessage())
        );
    }

    /**
     * Same as getPlayerTitle1 but calls getPlayerTitle2 on rtmProdAPI. The empty-list rejection
     * and first-item pick apply equally.
     */
    public Disposable getPlayerTitle2(String userId, final APICallback<ResponseRTMKlik, String> callback) {

        Observable<List<ResponseRTMKlik>> observable = rtmProdAPI.getPlayerTitle2(userId);
        return observable.map(response -> {
            if (response == null || response.isEmpty()) {
                throw new Exception("Could'nt retrieve data from server");
            }
            return response.get(0);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(callback::success
                , error -> callback.error(error.getMessage())
        );
    }

    /**
     * Recommendations for a content item, sent to rtmProdAPI with contentId first and userId
     * second; both are Strings, so swapping them would compile unnoticed.
     */
    public Disposable getPlayerRecommendation(String contentId, String userId, final APICallback<Response, String> callback) {

        Observable<Response> observable = rtmProdAPI.getPlayerRecommendation(contentId, userId);
        return observable.map(response -> {
            if (response == null) {
                throw new Exception("Could'nt retrieve data from server");
            }
            return response;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(callback::success
                , error -> callback.error(error.getMessage())
        );
    }

    /**
     * This overload takes offset before limit, while the overload below takes limit before offset.
     * Swapping the ints compiles silently, so keep argument order in mind. The include, view
     * period and fields arguments are fixed here, and callers cannot change them.
     */
    public Disposable getPopular(String idSchemas, String sort, int offset, int limit, final APICallback<Response, String> callback) {

        // Of the nine arguments sent, only the first four come from the caller. Offset precedes
        // limit here, matching this method's own parameter order.
        Observable<Response> observable = RTMApi.getPopular(idSchemas, sort, offset, limit, "viewCount", "2", "day", "title,data.image", "3");
        return observable.map(response -> {
            if (response == null) {
                throw new Exception("Could'nt retrieve data from server");
            }
            return response;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(callback::success
                , error -> callback.error(error.getMessage())
        );
    }

    /**
     * This overload takes limit, then offset, then periodType and periodValue, and passes them
     * through unchanged. Note the order differs from the overload above.
     */
    public Disposable getPopular(String idSchemas, int limit, int offset, String periodType, String periodValue, final APICallback<Response, String> callback) {

        // All five caller values go through in the order received, with no fixed extras added,
        // unlike the overload above.
        Observable<Response> observable = RTMApi.getPopular(idSchemas, limit, offset, periodType, periodValue);
        return observable.map(response -> {
            if (response == null) {
                throw new Exception("Could'nt retrieve data from server");
            }
            return response;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(callback::success
                , error -> callback.error(error.getMessage())
        );
    }

    /**
     * periodValue is a String here, unlike the int of the overload above. The two are
     * resolved by parameter types.
     */
    public Disposable getTrending(String idSchemas, int limit, String periodType, String periodValue, final APICallback<Response, String> callback) {

        // Sends idSchemas, limit, periodType and periodValue with no offset, so this overload
        // cannot page past the first batch.
        Observable<Response> observable = RTMApi.getTrending(idSchemas, limit, periodType, periodValue);
        return observable.map(response -> {
            if (response == null) {
                throw new Exception("Could'nt retrieve data from server");
            }
            return response;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(callback::success
                , error -> callback.error(error.getMessage())
        );
    }

    public Disposable getVOD(String idSchemas, String sort, int offset, int limit, final APICallback<Response, String> callback) {

        // The fixed "title" is appended after paging, so callers control only schemas, sort,
        // offset and limit.
        Observable<Response> observable = RTMApi.getVOD(idSchemas, sort, offset, limit, "title");
        return observable.map(response -> {
            if (response == null) {
                throw new Exception("Could'nt retrieve data from server");
            }
            return response;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(callback::success
                , error -> callback.error(error.getMessage())
        );
    }

    /**
     * The trailing "3" is fixed, while idSchemas, isFeatured and sort come from the caller.
     */
    public Disposable getFeatured(String idSchemas, int isFeatured, String sort, final APICallback<Response, String> callback) {

        Observable<Response> observable = RTMApi.getFeatured(idSchemas, isFeatured, sort, "3");
        return observable.map(response -> {
            if (response == null) {
                throw new Exception("Could'nt retrieve data from server");
            }
            return response;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(callback::success
                , error -> callback.error(error.getMessage())
        );
    }

    /**
     * Filters one schema by a field path and value and forwards all three unchanged, without the
     * fixed extras that getFeatured adds.
     */
    public Disposable getFeatured2(String idSchema, String fieldPath, String fieldValue, final APICallback<Response, String> callback) {

        Observable<Response> observable = RTMApi.getFeatured2(idSchema, fieldPath, fieldValue);
        return observable.map(response -> {
            if (response == null) {
                throw new Exception("Could'nt retrieve data from server");
            }
            return response;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(callback::success
                , error -> callback.error(error.getMessage())
        );
    }

    public Disposable getPlayerDetail(String ids, String sort, String include,int offset, int limit, final APICallback<Response, String> callback) {

        // Passes ids, sort and include straight through. Here include is chosen by the caller
        // rather than fixed, as it is in the first getPopular overload.
        Observable<Response> observable = RTMApi.getPlayerDetail(ids, sort, include,offset, limit);
        return observable.map(response -> {
            if (response == null) {
                throw new Exception("Could'nt retrieve data from server");
            }
            return response;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(callback::success
                , error -> callback.error(error.getMessage())
        );
    }

    /**
     * Fetches a programme header as DataHeader rather than Response; the same null-to-error rule
     * applies.
     */
    public Disposable getProgramInfo(String programId, String sort, final APICallback<DataHeader, String> callback) {

        Observable<DataHeader> observable = RTMApi.getProgramInfo(programId, sort);
        return observable.map(response -> {
            if (response == null) {
                throw new Exception("Could'nt retrieve data from server");
            }
            return response;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(callback::success
                , error -> callback.error(error.getMessage())
        );
    }

    /**
     * This overload always sends 1 as the first argument and takes offset and limit after the
     * idSchemas. The other overload takes fieldPath and fieldValue first.
     */
    public Disposable getSearchPlayer(String idSchemas, int offset, int limit, String query, final APICallback<Response, String> callback) {

        // The literal 1 fills the interface's first parameter. The query string is sent last and
        // is not trimmed or checked for emptiness here.
        Observable<Response> observable = RTMApi.getSearchPlayer(1, idSchemas, offset, limit, query);
        return observable.map(response -> {
            if (response == null) {
                throw new Exception("Could'nt retrieve data from server");
            }
            return response;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(callback::success
                , error -> callback.error(error.getMessage())
        );
    }

    public Disposable getSearchPlayer(String fieldPath, String fieldValue, int offset, int limit, final APICallback<Response, String> callback) {

        // Filters by fieldPath and fieldValue with paging and no free-text query. Java tells this
        // overload from the one above by parameter types: two Strings then two ints here, against
        // String, int, int, String there.
        Observable<Response> observable = RTMApi.getSearchPlayer(fieldPath, fieldValue, offset, limit);
        return observable.map(response -> {
            if (response == null) {
                throw new Exception("Could'nt retrieve data from server");
            }
            return response;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(callback::success
                , error -> callback.error(error.getMessage())
        );
    }

    /**
     * The dates, timezone and embed are passed through as strings without any checking or
     * reformatting here.
     */
    public Disposable getEPG(int channelId, String dateStart, String dateEnd, String timezone, String embed, final APICallback<ResponseEPG, String> callback) {

        Observable<ResponseEPG> observable = RTMApi.getEPG(channelId, dateStart, dateEnd, timezone, embed);
        return observable.map(response -> {
            if (response == null) {
                throw new Exception("Could'nt retrieve data from server");
            }
            return response;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(callback::success
                , error -> callback.error(error.getMessage())
        );
    }

    /**
     * The current-programme variant takes one IANA timezone name and no date range; all three
     * values pass through unchanged.
     */
    public Disposable getEPGCurrent(int channelId, String ianaTimeZone, String embed, final APICallback<ResponseEPG, String> callback) {

        Observable<ResponseEPG> observable = RTMApi.getEPGCurrent(channelId, ianaTimeZone, embed);
        return observable.map(response -> {
            if (response == null) {
                throw new Exception("Could'nt retrieve data from server");
            }
            return response;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(callback::success
                , error -> callback.error(error.getMessage())
        );
    }

    /**
     * Sends the request body to RTMSLApi. Unlike the RTMApi readers, failures are turned into text
     * by Utils.getErrorMessage rather than by the throwable's own message.
     */
    public Disposable getContentAssetView(BodyContentAssetView body, final APICallback<ContentAssetView, String> callback) {

        Observable<ContentAssetView> observable = RTMSLApi.getContentAssetView(body);
        return observable.map(response -> {
            if (response == null) {
                throw new Exception("Could'nt retrieve data from server");
            }
            return response;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(callback::success
                , error -> callback.error(Utils.getInstance().getErrorMessage(error))
        );
    }

    public Disposable sendFeedback(String feedback, String name, String emailAddress, final APICallback<Integer, String> callback) {
        // fvv is both sent with the feedback and handed to callback.success, so success always
        // carries 1. It must stay effectively final because the anonymous Consumer below captures
        // it.
        int fvv = 1;
        Observable<ResponseBody> observable = ipsbApi.sendFeedback(feedback, name, emailAddress, fvv);
        // No null-check map here: any emitted ResponseBody counts as success, and its contents are
        // never read.
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody response) throws Exception {
                        callback.success(fvv);
                    }
                },

                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.error(throwable.getMessage());
                    }
                }
        );
    }

    /**
     * Reports a content view and signals only completion, not any reply data.
     */
    public Disposable reportContentView(ReportContentView body, final APICallback<Boolean, String> callback) {

        Observable<Void> observable = RTMApi.reportContentView(body);
        // ignoreElements drops any emitted items and yields a Completable, so the Action below
        // runs once when the stream completes. If the stream ends in error, only the Consumer
        // runs; if it never completes, neither runs.
        return observable.ignoreElements().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Action() {
                    @Override
                    public void run() throws Exception {
                        callback.success(true);
                    }
                },

                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.error(throwable.getMessage());
                    }
                }
        );
    }

    /**
     * Unlike reportContentView, the server's Boolean is passed through, so a false reply still
     * reaches callback.success rather than error.
     */
    public Disposable reportViewed(ReportContentView contentView, final APICallback<Boolean, String> callback) {

        Observable<Boolean> observable = RTMApi.reportViewed(contentView);
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean response) throws Exception {
                        callback.success(response);
                    }
                },

                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.error(throwable.getMessage());
                    }
                }
        );
    }

    /**
     * Posts to RTMSLApi and hands back the AssetView reply without a null check. Errors use the
     * plain throwable message, not Utils.getErrorMessage as in getContentAssetView.
     */
    public Disposable reportAssetView(ReportAssetView body, final APICallback<AssetView, String> callback) {

        Observable<AssetView> observable = RTMSLApi.reportAssetView(body);
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(

                new Consumer<AssetView>() {
                    @Override
                    public void accept(AssetView response) throws Exception {
                        callback.success(response);
                    }
                },

                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.error(throwable.getMessage());
                    }
                }
        );
    }

    /**
     * Reports a journal entry. The ResponseBody is ignored and success is always true, so callers
     * learn only that a reply arrived.
     */
    public Disposable reportAssetViewJournal(ReportAssetViewJournal journal, final APICallback<Boolean, String> callback) {

        Observable<ResponseBody> observable = RTMSLApi.reportAssetViewJournal(journal);
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                               @Override
                               public void accept(ResponseBody response) throws Exception {
                                   callback.success(true);
                               }
                           },

                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                callback.error(throwable.getMessage());
                            }
                        }
                );
    }

    /**
     * Registers a user and unwraps GlueResult, passing only getData() on. Anything else the
     * wrapper holds is discarded, and the data is not checked for null before delivery.
     */
    public Disposable register(User body, final APICallback<GlueUserData, String> callback) {

        Observable<GlueResult<GlueUserData>> observable = RTMApi.register(body);
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<GlueResult<GlueUserData>>() {
                               @Override
                               public void accept(GlueResult<GlueUserData> response) throws Exception {
                                   callback.success(response.getData());
                               }
                           },

                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Error text comes from Utils.getErrorMessage, as in updateUser,
                                // login and both OAuth methods, so all these account calls report
                                // failures the same way.
                                callback.error(Utils.getInstance().getErrorMessage(throwable));
                            }
                        }
                );
    }

    /**
     * Updates the user with this numeric id using the given body, and unwraps the result the same
     * way register does.
     */
    public Disposable updateUser(int id, UserUpdate body, final APICallback<GlueUserData, String> callback) {

        Observable<GlueResult<GlueUserData>> observable = RTMApi.updateUser(id, body);
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<GlueResult<GlueUserData>>() {
                               @Override
                               public void accept(GlueResult<GlueUserData> response) throws Exception {
                                   callback.success(response.getData());
                               }
                           },

                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                callback.error(Utils.getInstance().getErrorMessage(throwable));
                            }
                        }
                );
    }

    /**
     * Logs in with the given credentials object and delivers the unwrapped GlueUserData. Error
     * handling matches register.
     */
    public Disposable login(UserLogin userLogin, final APICallback<GlueUserData, String> callback) {

        Observable<GlueResult<GlueUserData>> observable = RTMApi.login(userLogin);
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<GlueResult<GlueUserData>>() {
                               @Override
                               public void accept(GlueResult<GlueUserData> response) throws Exception {
                                   callback.success(response.getData());
                               }
                           },

                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                callback.error(Utils.getInstance().getErrorMessage(throwable));
                            }
                        }
                );
    }

    /**
     * Facebook sign-in. The oauthType string and payload are passed through unchanged, and only
     * the user data reaches the caller.
     */
    public Disposable oauthGlueFacebook(String oauthType, OauthGlueFacebookPayload payload, final APICallback<GlueUserData, String> callback) {

        Observable<GlueResult<GlueUserData>> observable = RTMApi.oauthFacebook(oauthType, payload);
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<GlueResult<GlueUserData>>() {
                               @Override
                               public void accept(GlueResult<GlueUserData> response) throws Exception {
                                   callback.success(response.getData());
                               }
                           },

                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                callback.error(Utils.getInstance().getErrorMessage(throwable));
                            }
                        }
                );
    }

    /**
     * Google counterpart of oauthGlueFacebook: the same unwrapping and error formatting, with the
     * Google payload type and the interface's oauthGoogle call.
     */
    public Disposable oauthGlueGoogle(String oauthType, OauthGoogleGluePayload payload, final APICallback<GlueUserData, String> callback) {

        Observable<GlueResult<GlueUserData>> observable = RTMApi.oauthGoogle(oauthType, payload);
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<GlueResult<GlueUserData>>() {
                               @Override
                               public void accept(GlueResult<GlueUserData> response) throws Exception {
                                   callback.success(response.getData());
                               }
                           },

                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                callback.error(Utils.getInstance().getErrorMessage(throwable));
                            }
                        }
                );
    }

    /**
     * Checks an email and delivers the Boolean inside GlueResult. Errors use getMessage rather
     * than Utils.getErrorMessage, so error bodies from the server are not read here.
     */
    public Disposable checkUserEmail(String email, final APICallback<Boolean, String> callback) {

        Observable<GlueResult<Boolean>> observable = RTMApi.checkUserEmail(email);
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> callback.success(response.getData()),
                throwable -> callback.error(throwable.getMessage()));
    }

    /**
     * Fetches user data by id and unwraps GlueResult. Compare getUserInfoOnly, which receives a
     * GlueUserInfo directly with no wrapper.
     */
    public Disposable getUserInfo(int id, final APICallback<GlueUserData, String> callback) {

        Observable<GlueResult<GlueUserData>> observable = RTMApi.getUserInfo(id);
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<GlueResult<GlueUserData>>() {
                               @Override
                               public void accept(GlueResult<GlueUserData> response) throws Exception {
                                   callback.success(response.getData());
                               }
                           },

                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                callback.error(throwable.getMessage());
                            }
                        });
    }

    /**
     * Delivers the GlueUserInfo as received, without unwrapping or a null check.
     */
    public Disposable getUserInfoOnly(int id, final APICallback<GlueUserInfo, String> callback) {

        Observable<GlueUserInfo> observable = RTMApi.getUserInfoOnly(id);
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<GlueUserInfo>() {
                               @Override
                               public void accept(GlueUserInfo response) throws Exception {
                                   callback.success(response);
                               }
                           },

                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                callback.error(throwable.getMessage());
                            }
                        });
    }

    /**
     * Passes the server's Boolean straight to success, so a false reply is not treated as an
     * error; only the error path has special handling.
     */
    public Disposable resetPassword(ResetPassword body, final APICallback<Boolean, String> callback) {

        Observable<Boolean> observable = RTMApi.resetPassword(body);
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
                               @Override
                               public void accept(Boolean response) throws Exception {
                                   callback.success(response);
                               }
                           },

                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Network failures are not HTTP errors and carry no error body
                                if (!(throwable instanceof HttpException)) {
                                    callback.error(throwable.getMessage());
                                    return;
                                }
                                // The instanceof check above guarantees this cast succeeds.
                                HttpException exception = (HttpException)throwable;
                                // A new Gson is built for each failure; it is used only to read
                                // the error body into ErrorResponseGlue.
                                Gson gson = new Gson();
                                // Parsing is attempted only when the response carries an error
                                // body. Without one, the final else reports the throwable's
                                // message.
                                if (exception.response().errorBody() != null) {
                                    ErrorResponseGlue error;
                                    try {
                                        // charStream reads the OkHttp body as text. Such a body
                                        // can be consumed only once, so it is read in this single
                                        // place.
                                        error = gson.fromJson(Objects.requireNonNull(exception.response().errorBody()).charStream(), ErrorResponseGlue.class);
                                    } catch (RuntimeException e) {
                                        // Gson reports malformed or unreadable JSON with runtime
                                        // exceptions such as JsonSyntaxException. Catching
                                        // RuntimeException folds any parse failure into the null
                                        // case handled below.
                                        error = null;
                                    }

                                    // Gson returns null for an empty body, so in that case, or when
                                    // the body cannot be parsed or has no error object, the
                                    // generic HTTP exception message is used instead of the
                                    // server's display message.
                                    if (error != null && error.getError() != null)
                                        callback.error(error.getError().getDisplayMessage());
                                    else
                                        callback.error(exception.getMessage());
                                } else
                                    callback.error(throwable.getMessage());
                            }
                        });
    }

    /**
     * Fetches a content list by numeric id and delivers the ContentList unwrapped from GlueResult;
     * errors use the throwable's message.
     */
    public Disposable getContentList(int id, final APICallback<ContentList, String> callback) {

        Observable<GlueResult<ContentList>> observable = RTMApi.getContentList(id);
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<GlueResult<ContentList>>() {
                               @Override
                               public void accept(GlueResult<ContentList> response) throws Exception {
                                   callback.success(response.getData());
                               }
                           },

                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                callback.error(throwable.getMessage());
                            }
                        }
                );
    }

    public Disposable getCrawler(final APICallback<List<Crawler>, String> callback) {

        // Uses amazonAWSApi, another inherited interface. The list is delivered as received, so an
        // empty list still reaches success with no check.
        Observable<List<Crawler>> observable = amazonAWSApi.getCrawler();
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Crawler>>() {
                               @Override
                               public void accept(List<Crawler> response) throws Exception {
                                   callback.success(response);
                               }
                           },

                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                callback.error(throwable.getMessage());
                            }
                        }
                );
    }

    /**
     * Looks up content in one schema by a field path and value, like getFeatured2, but calls
     * getContentField and keeps the usual null check.
     */
    public Disposable getContentField(String idSchema, String fieldPath, String fieldValue, final APICallback<Response, String> callback) {

        Observable<Response> observable = RTMApi.getContentField(idSchema, fieldPath, fieldValue);
        return observable.map(response -> {
            if (response == null) {
                throw new Exception("Could'nt retrieve data from server");
            }
            return response;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(callback::success, error -> callback.error(error.getMessage()));
    }

    /**
     * Fetches the items tied to parentId; the id is sent unchanged and the Response is delivered
     * after the null check.
     */
    public Disposable getPlayersByParentId(String parentId, final APICallback<Response, String> callback) {

        Observable<Response> observable = RTMApi.getPlayersByParentId(parentId);
        return observable.map(response -> {
            if (response == null) {
                throw new Exception("Could'nt retrieve data from server");
            }
            return response;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(callback::success, error -> callback.error(error.getMessage()));
    }

    /**
     * Sends the avatar request body and returns the UserImage reply. This differs from getAvatar,
     * which reads by file path and yields a Response.
     */
    public Disposable setUserImage(AvatarRequestBody avatarRequestBody, final APICallback<UserImage, String> callback) {

        Observable<UserImage> observable = RTMApi.setUserImage(avatarRequestBody);
        return observable.map(response -> {
            if (response == null) {
                throw new Exception("Could'nt retrieve data from server");
            }
            return response;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(callback::success, error -> callback.error(error.getMessage()));
    }

    /**
     * Sends only the userId for account details and delivers the Response after the usual null
     * check.
     */
    public Disposable deleteAccUserDetails(String userId, final APICallback<Response, String> callback) {

        Observable<Response> observable = RTMApi.deleteAccUserDetails(userId);
        return observable.map(response -> {
            if (response == null) {
                throw new Exception("Could'nt retrieve data from server");
            }
            return response;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(callback::success
                , error -> callback.error(error.getMessage())
        );
    }

    /**
     * Sends the glue token as the only argument. This class does not store the token, and the
     * reply is delivered after the usual null check.
     */
    public Disposable deleteAccAuthenticate(String glueToken, final APICallback<Response, String> callback) {

        Observable<Response> observable = RTMApi.deleteAccAuthenticate(glueToken);
        return observable.map(response -> {
            if (response == null) {
                throw new Exception("Could'nt retrieve data from server");
            }
            return response;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(callback::success
                , error -> callback.error(error.getMessage())
        );
    }
}
