/*
 * Sets up process-wide services when the app process starts and offers media data-source factories
 * to the rest of the app. attachBaseContext installs multidex, then onCreate registers a default
 * font, computes the HTTP user agent, builds the dependency component kept in a static field,
 * requests the messaging token asynchronously and starts casting support. The data-source
 * factories read downloaded media from a SimpleCache first and fall back to the network. The
 * cache, its database provider, its directory and the notification helper are each created lazily
 * on first use and then reused.
 */
package my.gov.jalbemex.mobile;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.bitmovin.player.casting.BitmovinCastManager;
import com.google.android.exoplayer2.database.DatabaseProvider;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.offline.ActionFileUpgradeUtil;
import com.google.android.exoplayer2.offline.DefaultDownloadIndex;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.ui.DownloadNotificationHelper;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import java.io.File;
import java.io.IOException;

import my.gov.jalbemex.mobile.dagger.DaggerRTMKlikComponent;
import my.gov.jalbemex.mobile.dagger.RTMKlikComponent;
import my.gov.jalbemex.mobile.dagger.RTMKlikModules;

public class RTMKlikApp extends MultiDexApplication {
    /**
     * Public so other classes can post download notifications on the same channel that
     * getDownloadNotificationHelper uses.
     */
    public static final String DOWNLOAD_NOTIFICATION_CHANNEL_ID = "download_channel";
    private static final String TAG = "DemoApplication";
    private static final String DOWNLOAD_ACTION_FILE = "actions";
    private static final String DOWNLOAD_TRACKER_ACTION_FILE = "tracked_actions";
    private static final String DOWNLOAD_CONTENT_DIRECTORY = "downloads";

    protected String userAgent;

    /**
     * Static so getAppComponent can be reached without an application reference; it stays null
     * until onCreate assigns it.
     */
    private static RTMKlikComponent appComponent;

    public static RTMKlikComponent getAppComponent() {
        return appComponent;
    }

    private DownloadManager downloadManager;
    private File downloadDirectory;
    private Cache downloadCache;
    private DatabaseProvider databaseProvider;
    private DownloadNotificationHelper downloadNotificationHelper;

    @Override
    protected void attachBaseContext(Context base) {
        // Runs first, so classes outside the primary dex can load before anything else in the
        // process uses them.
        MultiDex.install(this);
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Views inflated through a ViewPump-wrapped context get this asset font by default unless
        // they set a font themselves.
        ViewPump.init(ViewPump.builder().addInterceptor(new CalligraphyInterceptor(
                new CalligraphyConfig.Builder()
                        .setDefaultFontPath("fonts/Inter-Light.ttf")
                        .build()))
                .build());

        // Must be set before buildHttpDataSourceFactory is called; before this line userAgent is
        // null.
        userAgent = Util.getUserAgent(this, "RTMKlik");
        DaggerRTMKlikComponent.create().inject(this);
        // Each buildComponent call creates a new component, so this one instance is what
        // getAppComponent hands out for the life of the process.
        this.appComponent = buildComponent();

        //Fetching the FCM registration token
        FirebaseMessaging.getInstance().getToken()
            .addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(@NonNull Task<String> task) {
                    // A failure is only logged and never retried; on success the token itself is
                    // neither logged nor stored.
                    if (!task.isSuccessful()) {
                        Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                        return;
                    }

                    android.util.Log.d(TAG, "onComplete: token received");
                }
            });

        /**
         * Cast initialization
         */
        BitmovinCastManager.initialize();
    }

    public  RTMKlikComponent buildComponent() {
        return DaggerRTMKlikComponent.builder()
                .rTMKlikModules(new RTMKlikModules(this))
                .build();
    }

    /**
     * Chain: the cache is consulted first, and misses go to a DefaultDataSourceFactory, which
     * reads local URIs directly and sends http(s) URIs through the user-agent HTTP factory;
     * calling this creates the cache on first use.
     */
    public DataSource.Factory buildDataSourceFactory() {
        return buildReadOnlyCacheDataSource(
                new DefaultDataSourceFactory(this, buildHttpDataSourceFactory()), getDownloadCache());
    }

    public HttpDataSource.Factory buildHttpDataSourceFactory() {
        return new DefaultHttpDataSourceFactory(userAgent);
    }

    /**
     * Read-only because the write sink factory is null, so data fetched upstream is never added to
     * the cache; FLAG_IGNORE_CACHE_ON_ERROR makes reads bypass the cache after a cache error.
     */
    protected static CacheDataSourceFactory buildReadOnlyCacheDataSource(
            DataSource.Factory upstreamFactory, Cache cache) {
        return new CacheDataSourceFactory(
                cache,
                upstreamFactory,
                new FileDataSource.Factory(),
                /* cacheWriteDataSinkFactory= */ null,
                CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR,
                /* eventListener= */ null);
    }

    /**
     * Lazy and unsynchronized, so the first call should come from one thread.
     */
    public DownloadNotificationHelper getDownloadNotificationHelper() {
        if (downloadNotificationHelper == null) {
            downloadNotificationHelper =
                    new DownloadNotificationHelper(this, DOWNLOAD_NOTIFICATION_CHANNEL_ID);
        }
        return downloadNotificationHelper;
    }


    /**
     * Synchronized so concurrent first calls create only one SimpleCache for the folder;
     * NoOpCacheEvictor never removes entries, so the cache grows until downloads are deleted.
     */
    protected synchronized Cache getDownloadCache() {
        if (downloadCache == null) {
            File downloadContentDirectory = new File(getDownloadDirectory(), DOWNLOAD_CONTENT_DIRECTORY);
            downloadCache = new SimpleCache(downloadContentDirectory, new NoOpCacheEvictor(), getDatabaseProvider());
        }
        return downloadCache;
    }

    private DatabaseProvider getDatabaseProvider() {
        if (databaseProvider == null) {
            databaseProvider = new ExoDatabaseProvider(this);
        }
        return databaseProvider;
    }

    /**
     * getExternalFilesDir returns null when external storage is unavailable, and the internal
     * files directory is then used; the choice is cached after the first call.
     */
    private File getDownloadDirectory() {
        if (downloadDirectory == null) {
            downloadDirectory = getExternalFilesDir(null);
            if (downloadDirectory == null) {
                downloadDirectory = getFilesDir();
            }
        }
        return downloadDirectory;
    }

    /**
     * Moves the entries of a legacy action file into the download index and deletes the file, also
     * on failure; an IOException is logged and swallowed.
     */
    private void upgradeActionFile(
            String fileName, DefaultDownloadIndex downloadIndex, boolean addNewDownloadsAsCompleted) {
        try {
            ActionFileUpgradeUtil.upgradeAndDelete(
                    new File(getDownloadDirectory(), fileName),
                    /* downloadIdProvider= */ null,
                    downloadIndex,
                    /* deleteOnFailure= */ true,
                    addNewDownloadsAsCompleted);
        } catch (IOException e) {
            Log.e(TAG, "Failed to upgrade action file: " + fileName, e);
        }
    }

}
