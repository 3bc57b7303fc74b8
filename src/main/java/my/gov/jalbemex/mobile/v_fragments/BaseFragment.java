/*
 * Base fragment that inflates the subclass's layout, binds its views with ButterKnife, and then in
 * onActivityCreated sets up analytics, the cast context, mobile ads and the optional slider height
 * before calling initViews and setupViews. Up to three optional ad banners stay hidden until they
 * load, and are paused, resumed and destroyed along with the fragment. RxJava subscriptions from
 * the reporting calls are collected through addDispose and disposed in onDestroyView. The report
 * methods build request models from a ContentAssetView and send them through ServiceCaller.
 * reportAssetView returns an AssetView whose uuid gates reportAssetViewJournal. onResume
 * highlights tabs on the host BaseActivity according to which tagged fragments are visible.
 */
package my.gov.jalbemex.mobile.v_fragments;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.bitmovin.player.casting.BitmovinCastManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

import my.gov.jalbemex.mobile.R;
import my.gov.jalbemex.mobile.RTMKlikApp;
import my.gov.jalbemex.mobile.exoplayer.ContentAssetView;
import my.gov.jalbemex.mobile.models.AssetView;
import my.gov.jalbemex.mobile.models.ReportAssetView;
import my.gov.jalbemex.mobile.models.ReportAssetViewJournal;
import my.gov.jalbemex.mobile.models.ReportContentView;
import my.gov.jalbemex.mobile.services.APIBaseController;
import my.gov.jalbemex.mobile.services.ServiceCaller;
import my.gov.jalbemex.mobile.utils.TinyDB;
import my.gov.jalbemex.mobile.utils.Utils;
import my.gov.jalbemex.mobile.v_activities.BaseActivity;
import my.gov.jalbemex.mobile.v_activities.MoreActivity;
import my.gov.jalbemex.mobile.v_activities.SearchActivity;

public abstract class BaseFragment extends Fragment {
    private BaseCallback baseCallback;
    private boolean isHideBackButton = false;
    /**
     * The view binding looks this up as optional, so it is null when the layout has no toolbar
     * view.
     */
    @BindView(R.id.toolbar)
    protected Toolbar toolbar;
    /**
     * Set in onActivityCreated, so it is null before that callback runs.
     */
    public Resources resources;
    /**
     * Assigned in onActivityCreated; trackEvent and trackScreen dereference it, so they must not
     * run before then.
     */
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Each ad view is null when the subclass layout lacks its id, which is why every lifecycle use
     * checks for null first.
     */
    @Nullable
    @BindView(R.id.adView)
    protected AdManagerAdView adView;
    @Nullable
    @BindView(R.id.adView2)
    protected AdManagerAdView adView2;
    @Nullable
    @BindView(R.id.adView3)
    protected AdManagerAdView adView3;

    /**
     * When present, it is resized in onActivityCreated to three quarters of the screen height.
     */
    @Nullable
    @BindView(R.id.fl_slider_container)
    protected FrameLayout fl_slider_container;

    /**
     * Created lazily by the first addDispose call, so it stays null for fragments that never
     * subscribe.
     */
    private List<Disposable> disposables;

    protected String uuidAssetView = "";

    public MenuItem mediaRouteMenuItem = null;

    /**
     * Package-private so the members injector can assign it directly; filled during construction.
     */
    @Inject
    TinyDB tinyDB;

    /**
     * Injecting in the constructor sets tinyDB before any lifecycle callback runs, but the
     * application component must already exist when any fragment is instantiated.
     */
    public BaseFragment() {
        super();
        RTMKlikApp.getAppComponent().inject(this);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag the fragment manager would never call onCreateOptionsMenu or
        // onOptionsItemSelected here.
        setHasOptionsMenu(true);
    }

    /**
     * Binding must happen here, because onActivityCreated reads the bound slider and ad views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        view = inflater.inflate(getLayoutID(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        resources = getResources();

        // Points the cast manager at the current host activity each time a fragment's activity is
        // created.
        BitmovinCastManager.getInstance().updateContext(getActivity());

        // Initialization runs before any loadAd call below, and it is repeated for every fragment.
        MobileAds.initialize(getActivity());

        // A single request object is shared by all three ad views.
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();

        if(fl_slider_container != null) {
            ViewGroup.LayoutParams params = fl_slider_container.getLayoutParams();
            // The height is the screen height minus a quarter of it, with integer division: 1920 -
            // 1920 / 4 = 1920 - 480 = 1440, three quarters of the screen.
            params.height = Utils.getInstance().getScreenHeight(getActivity()) - Utils.getInstance().getScreenHeight(getActivity()) / 4;
            fl_slider_container.setLayoutParams(params);
        }

        // initViews runs after the slider is sized but before ads are set up and before
        // setupViews.
        initViews();
        if (adView != null) {
            // The banner stays hidden until onAdLoaded shows it; on failure it stays GONE and the
            // error is only logged.
            adView.setVisibility(View.GONE);
            adView.setAdListener(new AdListener(){
                @Override
                public void onAdLoaded() {
                    adView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    Log.d("ADMOB", "onAdFailedToLoad: "+ loadAdError.getMessage());
                }
            });
            adView.loadAd(adRequest);
        }

        if (adView2 != null) {
            adView2.setVisibility(View.GONE);
            adView2.setAdListener(new AdListener(){
                @Override
                public void onAdLoaded() {
                    adView2.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    Log.d("ADMOB", "onAdFailedToLoad: "+ loadAdError.getMessage());
                }
            });
            adView2.loadAd(adRequest);
        }

        if (adView3 != null) {
            adView3.setVisibility(View.GONE);
            adView3.setAdListener(new AdListener(){
                @Override
                public void onAdLoaded() {
                    adView3.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    Log.d("ADMOB", "onAdFailedToLoad: "+ loadAdError.getMessage());
                }
            });
            adView3.loadAd(adRequest);
        }

        // setupViews runs last, after all views and ads are set up, and receives the saved state.
        setupViews(savedInstanceState);
    }

    /**
     * Called at the end of onActivityCreated with the restored state, once ads have been set up.
     */
    protected abstract void setupViews(Bundle savedInstanceState);
    /**
     * Called in onActivityCreated after the slider is sized and before any ad is loaded.
     */
    protected abstract void initViews();

    /**
     * The layout resource inflated in onCreateView; view ids the layout lacks leave the matching
     * fields null.
     */
    protected abstract int getLayoutID();

    public void hideBackButton() {
        this.isHideBackButton = true;
    }

    /**
     * Inflates the toolbar menu with the activity's menu inflater rather than the one passed in,
     * and only while the fragment is attached to an activity.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        if (getActivity() != null && getActivity() != null) {
            getActivity().getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        }
    }

    @Optional
    @OnClick(R.id.rl_btn_search)
    protected void onSearchClicked() {
        Intent intent = new Intent(getContext(), SearchActivity.class);
        startActivityForResult(intent, 1111);
    }

    /**
     * Returns true for the search and more items it handles; any other item goes to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_search) {
            Intent intent = new Intent(getActivity(), SearchActivity.class);
            // Uses the activity's startActivityForResult, so the result for request 1111 is
            // delivered to the host activity, not to this fragment.
            getActivity().startActivityForResult(intent, 1111);
            return true;
        } else if (item.getItemId() == R.id.menu_more) {
            MoreActivity.instance(getActivity());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Duplicates are allowed. The list is not emptied by dispose, so entries added across view
     * recreations build up and are skipped once disposed.
     */
    public void addDispose(Disposable subscription) {
        if (disposables == null) disposables = new ArrayList<Disposable>();
        disposables.add(subscription);
    }

    /**
     * The isDisposed check skips subscriptions that already finished or were disposed on an
     * earlier call.
     */
    public void dispose() {
        if (disposables != null) {
            for(Disposable d : disposables) {
                if (!d.isDisposed()) d.dispose();
            }
        }
    }

    /**
     * Disposing here cancels outstanding report requests when the view goes away; ad views are
     * then destroyed, and the fragment object may outlive them.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dispose();

        if (adView != null) {
            adView.destroy();
        }

        if (adView2 != null) {
            adView2.destroy();
        }

        if (adView3 != null) {
            adView3.destroy();
        }
    }

    /**
     * Logs a SELECT_CONTENT event with the given id and name, always tagged with the content type
     * "image".
     */
    public void trackEvent(String id, String name) {

        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, id);
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
    }

    /**
     * Records the host activity's current screen name; no screen class override is passed.
     */
    public void trackScreen(String screenName) {
        mFirebaseAnalytics.setCurrentScreen(getActivity(), screenName, null);
    }

    /**
     * Sends the content id and long title with a fixed site label. The result is only logged, and
     * the request is disposed with the view.
     */
    public void reportContentView(ContentAssetView view) {

        ReportContentView data = new ReportContentView();
        data.setIdContent(view.getContent().getId());
        data.setContentTitle(view.getContent().getLongtitle());
        data.setSite("RTMKlik Android App");

        Gson gson = new Gson();
        String jsonData = gson.toJson(data);
        addDispose(
                ServiceCaller.getInstance(getContext()).reportViewed(data, new APIBaseController.APICallback<Boolean, String>() {
                    @Override
                    public void success(Boolean responseData) {
                        Log.d("REPORTPLAYER", "reportContentView SUCCESS");
                    }

                    @Override
                    public void error(String message) {
                        Log.d("REPORTPLAYER", "reportContentView FAILED\n" + message);
                    }
                })
        );
    }

    /**
     * Fills the report with ids and schema from the content, a fixed site label, logging flag "1"
     * and user id 0, then forwards success or error to the callback, which therefore must not be
     * null.
     */
    public void reportAssetView(ContentAssetView view, BaseCallback<AssetView, String> callback) {

        ReportAssetView data = new ReportAssetView();
        data.setIdContent(view.getContent().getId());
        data.setIdAsset(view.getAsset().getId());
        data.setIdSchema(view.getContent().getIdSchema());
        data.setSchema(view.getContent().getSchemaName());
        data.setSite("RTMKlik Android App");
        data.setTitle(view.getContent().getLongtitle());
        data.setDbLogging("1");
        data.setIsLiveAsset(view.getContent().getIsLiveAsset());
        data.setIdUser(0);

        addDispose(
                ServiceCaller.getInstance(getContext()).reportAssetView(data, new APIBaseController.APICallback<AssetView, String>() {
                    @Override
                    public void success(AssetView responseData) {
                        Log.d("REPORTPLAYER", "reportAssetView SUCCESS");
                        callback.success(responseData);
                    }

                    @Override
                    public void error(String message) {
                        Log.d("REPORTPLAYER", "reportAssetView FAILED\n" + message);
                        callback.error(message);
                    }
                })
        );
    }

    /**
     * Sends a playback journal entry only when the AssetView from reportAssetView carries a
     * non-empty uuid; otherwise it does nothing. Each double is narrowed to int, which truncates
     * toward zero (12.9 becomes 12) and clamps values beyond the int range.
     */
    public void reportAssetViewJournal(ContentAssetView view,
                                       AssetView assetViewResponse,
                                       String event,
                                       double progress,
                                       double previous,
                                       double duration,
                                       double trackBitrate
    ) {
        if (assetViewResponse != null) {
            if (assetViewResponse.getUuidAssetView() != null && assetViewResponse.getUuidAssetView() != null && !assetViewResponse.getUuidAssetView().equals("")) {

                ReportAssetViewJournal reportAssetViewJournal = new ReportAssetViewJournal();
                // Both id and idContent receive the content id.
                reportAssetViewJournal.setId(view.getContent().getId());
                reportAssetViewJournal.setIdContent(view.getContent().getId());
                reportAssetViewJournal.setSchemaName(view.getContent().getSchemaName());
                reportAssetViewJournal.setIdSchema(view.getContent().getIdSchema());
                reportAssetViewJournal.setIdUser(assetViewResponse.getIdUser());
                reportAssetViewJournal.setUuidAssetView(assetViewResponse.getUuidAssetView());
                reportAssetViewJournal.setPlayToken(view.getPlayToken());
                reportAssetViewJournal.setTitle(view.getContent().getTitle());
                reportAssetViewJournal.setCurrent((int) progress);
                reportAssetViewJournal.setPrevious((int) previous);
                reportAssetViewJournal.setEvent(event);
                reportAssetViewJournal.setDurationSeconds((int) duration);
                reportAssetViewJournal.setBitrate((int) trackBitrate);
                // Bitrate mode, manifest type, audio and subtitle are fixed values, not read from
                // the player.
                reportAssetViewJournal.setBitrateMode("auto");
                reportAssetViewJournal.setManifestType("hls");
                reportAssetViewJournal.setAudio("English");
                reportAssetViewJournal.setSubtitle("None");
                reportAssetViewJournal.setDbLogging("1");
                reportAssetViewJournal.setSite("RTMKlik Android App");
                reportAssetViewJournal.setIsLiveAsset(view.getContent().getIsLiveAsset());

                Gson gson = new Gson();
                // Logs the full request payload as JSON at debug level before sending.
                Log.d("reportAssetViewJournal", "reportAssetViewJournal: " + gson.toJson(reportAssetViewJournal));

                addDispose(
                        ServiceCaller.getInstance(getContext())
                                .reportAssetViewJournal(reportAssetViewJournal, new APIBaseController.APICallback<Boolean, String>() {
                                    @Override
                                    public void success(Boolean responseData) {
                                        Log.d("REPORTPLAYER", "reportAssetViewJournal Success");
                                    }

                                    @Override
                                    public void error(String message) {
                                        Log.d("REPORTPLAYER", "reportAssetViewJournal FAILED\n" + message);
                                    }
                                })
                );
            }
        }
    }

    /**
     * Ad views resume before the attachment check, so they resume even when the fragment is
     * detached.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (adView != null) {
            adView.resume();
        }

        if (adView2 != null) {
            adView2.resume();
        }

        if (adView3 != null) {
            adView3.resume();
        }

        // With no host activity there are no tabs to restyle.
        if (getActivity() == null) {
            return;
        }

        // The cast throws ClassCastException if a different fragment type holds this tag. The tab
        // views below must be non-null and the host must be a BaseActivity, or requireNonNull and
        // the cast will throw.
        LiveVideoPlayerFragment liveVideoPlayerFragment = (LiveVideoPlayerFragment)getActivity().getSupportFragmentManager().findFragmentByTag("livevideoplayer");

        // A visible live fragment gets the accent background and black text; otherwise the tab is
        // transparent with white text.
        if (liveVideoPlayerFragment != null && liveVideoPlayerFragment.isVisible()) {
            Objects.requireNonNull(((BaseActivity) getActivity()).ll_live_tv).setBackgroundColor(getActivity().getResources().getColor(R.color.colorAccent));
            Objects.requireNonNull(((BaseActivity) getActivity()).tv_live_tv).setTextColor(getActivity().getResources().getColor(R.color.black));
        } else {
            Objects.requireNonNull(((BaseActivity) getActivity()).ll_live_tv).setBackgroundColor(getActivity().getResources().getColor(android.R.color.transparent));
            Objects.requireNonNull(((BaseActivity) getActivity()).tv_live_tv).setTextColor(getActivity().getResources().getColor(R.color.white));
        }

        // The radio tab follows the same visible-or-not styling, keyed on the "radio" tag.
        RadioFragmentNew radioFragment = (RadioFragmentNew)getActivity().getSupportFragmentManager().findFragmentByTag("radio");

        if (radioFragment != null && radioFragment.isVisible()) {
            Objects.requireNonNull(((BaseActivity) getActivity()).ll_radio).setBackgroundColor(getActivity().getResources().getColor(R.color.colorAccent));
            Objects.requireNonNull(((BaseActivity) getActivity()).tv_radio).setTextColor(getActivity().getResources().getColor(R.color.black));
        } else {
            Objects.requireNonNull(((BaseActivity) getActivity()).ll_radio).setBackgroundColor(getActivity().getResources().getColor(android.R.color.transparent));
            Objects.requireNonNull(((BaseActivity) getActivity()).tv_radio).setTextColor(getActivity().getResources().getColor(R.color.white));
        }

        // The berita tab follows the same rule, keyed on the "berita" tag.
        BeritaFragment beritaFragment = (BeritaFragment)getActivity().getSupportFragmentManager().findFragmentByTag("berita");

        if (beritaFragment != null && beritaFragment.isVisible()) {
            Objects.requireNonNull(((BaseActivity) getActivity()).ll_berita).setBackgroundColor(getActivity().getResources().getColor(R.color.colorAccent));
            Objects.requireNonNull(((BaseActivity) getActivity()).tv_berita).setTextColor(getActivity().getResources().getColor(R.color.black));
        } else {
            Objects.requireNonNull(((BaseActivity) getActivity()).ll_berita).setBackgroundColor(getActivity().getResources().getColor(android.R.color.transparent));
            Objects.requireNonNull(((BaseActivity) getActivity()).tv_berita).setTextColor(getActivity().getResources().getColor(R.color.white));
        }


    }

    private void showIntroductoryOverlay() {
    }

    /**
     * Pauses every ad view present while the fragment is not in the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (adView != null) {
            adView.pause();
        }

        if (adView2 != null) {
            adView2.pause();
        }

        if (adView3 != null) {
            adView3.pause();
        }
    }

    /**
     * T is the success payload type and M the error type; reportAssetView uses AssetView and
     * String.
     */
    public interface BaseCallback<T, M> {
        void success(T response);
        void error(M error);
    }
}
