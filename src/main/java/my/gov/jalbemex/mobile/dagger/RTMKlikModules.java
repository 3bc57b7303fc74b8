/*
 * Supplies the app's dependencies to Dagger: a greenDAO session on the local database, a Gson,
 * OkHttp client builders, TinyDB storage, and five Retrofit service interfaces, each bound to its
 * own base URL. The constructor stores the Application in a static field. The database, TinyDB and
 * client providers all read that field, so the module must be constructed before any of them runs.
 * Each API provider builds its client from getUnsafeOkHttpClient. That client's
 * AuthTokenInterceptor rejects offline calls and attaches X-AUTH-TOKEN from TinyDB's temptoken or
 * from the stored user. Only Gson is scoped; every other provider builds a new object on each
 * injection.
 */
package my.gov.jalbemex.mobile.dagger;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import dagger.Module;
import dagger.Provides;

import java.io.IOException;
import java.security.KeyStore;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import my.gov.jalbemex.mobile.dbhelper.UserController;
import my.gov.jalbemex.mobile.dbhelper.entities.DaoMaster;
import my.gov.jalbemex.mobile.dbhelper.entities.DaoSession;
import my.gov.jalbemex.mobile.dbhelper.entities.User;
import my.gov.jalbemex.mobile.services.AmazonAWSApi;
import my.gov.jalbemex.mobile.services.IPSBApi;
import my.gov.jalbemex.mobile.services.RTMApi;
import my.gov.jalbemex.mobile.services.RTMProdAPI;
import my.gov.jalbemex.mobile.services.RTMSLApi;
import my.gov.jalbemex.mobile.utils.NetworkUtil;
import my.gov.jalbemex.mobile.utils.NoConnectivityException;
import my.gov.jalbemex.mobile.utils.TinyDB;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.greendao.database.Database;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@Module
public class RTMKlikModules {

    private static Context context;

    public RTMKlikModules(Application mApplication) {
        // Assigning a static field means that constructing a second module replaces the Context
        // for every provider.
        RTMKlikModules.context = mApplication;
    }

    @Provides
    static DaoSession provideDaoSession() {
        // Unscoped, so every injection opens a new DevOpenHelper on "rtbgo-db" and returns a new
        // session. greenDAO's DevOpenHelper drops and recreates all tables when the schema version
        // changes.
        Database db = new DaoMaster.DevOpenHelper(context, "rtbgo-db").getWritableDb();
        return new DaoMaster(db).newSession();
    }

    @Provides
    @Singleton
    static Gson gson() {
        return new Gson();
    }

    @Provides
    static OkHttpClient.Builder getUnsafeOkHttpClient() {
        try {

            final TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            // Verify server certificates against the platform's default trust store
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new java.security.SecureRandom());

            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            final OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // OkHttp needs the same trust manager the SSLContext was initialised with. The cast
            // takes the first entry, and a non-X509 manager there throws ClassCastException, which
            // the catch below wraps.
            builder.sslSocketFactory(sslSocketFactory, (X509TrustManager) trustManagers[0]);

            // Connect and read each wait up to five minutes; the write timeout stays at OkHttp's
            // default.
            builder.connectTimeout(5, TimeUnit.MINUTES);
            builder.readTimeout(5, TimeUnit.MINUTES);

            // Every request then passes the offline check and gets the auth header from
            // AuthTokenInterceptor.
            builder.addInterceptor(new RTMKlikModules.AuthTokenInterceptor(context));

            return builder;
        } catch (Exception e) {
            // Any setup failure, such as an unknown algorithm, a bad cast or an init error, is
            // rethrown unchecked and so surfaces when Dagger asks for the builder.
            throw new RuntimeException(e);
        }
    }

    @Provides
    static OkHttpClient.Builder OkHttpClient() {
        try {
            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
            httpClient.connectTimeout(5, TimeUnit.MINUTES);
            httpClient.readTimeout(5, TimeUnit.MINUTES);
            httpClient.addInterceptor(new RTMKlikModules.AuthTokenInterceptor(context));
            return httpClient;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Provides
    static RTMApi rtbgoApi() {
        Retrofit.Builder builder;
        OkHttpClient.Builder httpClient;

        // Two different literals are compared, so the test is false. Every API provider in this
        // module therefore takes the else branch and uses getUnsafeOkHttpClient.
        if ("https".equals("http")) {
            httpClient = OkHttpClient();
        } else {
            httpClient = getUnsafeOkHttpClient();
        }

        // Each call builds a separate OkHttpClient and Retrofit, so no connection pool is shared
        // between services or injections. Retrofit throws IllegalArgumentException if the base URL
        // lacks a trailing slash.
        builder = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClient.build())
                .baseUrl("https://api.example/");

        return builder.build().create(RTMApi.class);
    }

    /**
     * Same client and converter setup as rtbgoApi; only the base URL and the service interface
     * differ.
     */
    @Provides
    static RTMSLApi rtbgoslApi() {
        Retrofit.Builder builder;
        OkHttpClient.Builder httpClient;

        if ("https".equals("http")) {
            httpClient = OkHttpClient();
        } else {
            httpClient = getUnsafeOkHttpClient();
        }

        builder = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClient.build())
                .baseUrl("https://secondary-api.example/");

        return builder.build().create(RTMSLApi.class);
    }


    @Provides
    static IPSBApi ipsbApi() {
        Retrofit.Builder builder;
        OkHttpClient.Builder httpClient;

        if ("https".equals("http")) {
            httpClient = OkHttpClient();
        } else {
            httpClient = getUnsafeOkHttpClient();
        }

        builder = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClient.build())
                .baseUrl("https://docs.google.com/forms/u/0/d/e/FORM_ID_PLACEHOLDER/");

        return builder.build().create(IPSBApi.class);
    }

    /**
     * Another copy of the rtbgoApi pattern, this one binding AmazonAWSApi to its file host.
     */
    @Provides
    static AmazonAWSApi amazonAWSApiApi() {
        Retrofit.Builder builder;
        OkHttpClient.Builder httpClient;

        if ("https".equals("http")) {
            httpClient = OkHttpClient();
        } else {
            httpClient = getUnsafeOkHttpClient();
        }

        builder = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClient.build())
                .baseUrl("https://files.example/");

        return builder.build().create(AmazonAWSApi.class);
    }

    /**
     * The base URL ends in a path segment, so relative endpoint paths in RTMProdAPI resolve
     * beneath it.
     */
    @Provides
    static RTMProdAPI rtmProdAPI() {
        Retrofit.Builder builder;
        OkHttpClient.Builder httpClient;

        if ("https".equals("http")) {
            httpClient = OkHttpClient();
        } else {
            httpClient = getUnsafeOkHttpClient();
        }

        builder = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClient.build())
                .baseUrl("https://suggest.example/api/");

        return builder.build().create(RTMProdAPI.class);
    }

    /**
     * Runs on every call made through either client builder above, in the order: offline check,
     * token choice, logging, then forwarding.
     */
    public static class AuthTokenInterceptor implements Interceptor {

        private Context mContext;

        public AuthTokenInterceptor(Context context) {
            mContext = context;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {

            // Fails with NoConnectivityException before anything is sent whenever NetworkUtil
            // reports the device offline.
            if (!NetworkUtil.isOnline(mContext)) {
                throw new NoConnectivityException();
            }

            Request original = chain.request();
            Request newRequest;


            // Prefer the temporary token, otherwise fall back to the stored user's token
            String temptoken = tinyDB().getString("temptoken");

            // The stored string is dereferenced here, so getString must not return null for
            // "temptoken".
            if (!temptoken.equals("")) {
                // addHeader appends rather than replaces, so a request that already carries
                // X-AUTH-TOKEN ends up with two values.
                newRequest = original.newBuilder()
                        .addHeader("X-AUTH-TOKEN", temptoken)
                        .build();
            } else {

                // Reads the module's static context, not mContext. The user's glue token is used
                // only when no temporary token is stored.
                User user = UserController.getmInstance(context).getUser();

                if (user != null) {
                    newRequest = original.newBuilder()
                            .addHeader("X-AUTH-TOKEN", user.getGlueToken())
                            .build();
                } else {
                    // With no stored user, the request is forwarded unchanged, with no auth
                    // header.
                    newRequest = original;
                }
            }


            // Logs the original request, so the X-AUTH-TOKEN added above is not among the logged
            // headers.
            Log.d("BASEURL", "" + original.url());
            Log.d("BASEURL", "" + original.headers());

            return chain.proceed(newRequest);
        }
    }

    /**
     * Moves every request to a fixed host over https, after the same offline check as
     * AuthTokenInterceptor, and adds no auth header. Path and query are kept: a call to /a?b=1 on
     * any host goes to /a?b=1 on the partner host.
     */
    public static class IPSBInterceptor implements Interceptor {
        private Context mContext;

        public IPSBInterceptor(Context context) {
            mContext = context;
        }

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {

            if (!NetworkUtil.isOnline(mContext)) {
                throw new NoConnectivityException();
            }

            Request original = chain.request();

            // Redirect the request to the partner host over https
            HttpUrl originalHttpUrl = original.url();

            HttpUrl url = originalHttpUrl.newBuilder()
                    .scheme("https")
                    .host("partner.example")
                    .build();

            Request request = original.newBuilder()
                    .url(url)
                    .build();

            Log.d("BASEURL", "" + url);

            return chain.proceed(request);
        }
    }

    /**
     * A new TinyDB is made on every call, which includes every request AuthTokenInterceptor handles.
     */
    @Provides
    static TinyDB tinyDB() {
        return new TinyDB(context);
    }

}
