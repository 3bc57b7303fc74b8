/*
 * Shows one radio station and lets the user switch between stations: three station lists are
 * parsed from bundled JSON assets into two-column grids, and the chosen station plays through a
 * web page loaded in wv_radio with the station's player id. The field dataHeader is the shared
 * state: it comes from the fragment arguments, falls back to the first national entry, is replaced
 * on every grid click, and nearly every method reads it. For the current station the fragment
 * shows its title, description and thumbnail, and requests its schedule for today or the next day,
 * highlighting the current program. A content asset request runs alongside and reports content and
 * asset views. Helpers for ExoPlayer state saving, error messages and intent validation work on
 * the player, trackSelector and adsLoader fields.
 */
package my.gov.jalbemex.mobile.v_fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackPreparer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.ErrorMessageProvider;
import com.google.android.exoplayer2.util.Util;
import com.google.gson.Gson;
import com.prongbang.eptv.ExpandableTextView;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import my.gov.jalbemex.mobile.R;
import my.gov.jalbemex.mobile.RTMKlikApp;
import my.gov.jalbemex.mobile.adapter.EPGAdapter;
import my.gov.jalbemex.mobile.adapter.MoreEpisodeAdapter;
import my.gov.jalbemex.mobile.adapter.PlayerAdapter;
import my.gov.jalbemex.mobile.dagger.GlideApp;
import my.gov.jalbemex.mobile.exoplayer.ContentAssetView;
import my.gov.jalbemex.mobile.models.AssetView;
import my.gov.jalbemex.mobile.models.BodyContentAssetView;
import my.gov.jalbemex.mobile.models.DataHeader;
import my.gov.jalbemex.mobile.models.PlaylistHolder;
import my.gov.jalbemex.mobile.models.Response;
import my.gov.jalbemex.mobile.models.ResponseEPG;
import my.gov.jalbemex.mobile.models.Schedule;
import my.gov.jalbemex.mobile.services.APIBaseController;
import my.gov.jalbemex.mobile.services.ServiceCaller;
import my.gov.jalbemex.mobile.share.Share;
import my.gov.jalbemex.mobile.utils.IntentUtil;
import my.gov.jalbemex.mobile.utils.Utils;
import my.gov.jalbemex.mobile.views.MyWebview;

/**
 * Implements the adapter callbacks so each station grid reports clicks back here, plus ExoPlayer's
 * control-visibility and playback-preparer hooks.
 */
public class RadioPlayerFragment extends BaseFragment implements MoreEpisodeAdapter.PlayerHorizontalInterface, PlaybackPreparer, PlayerControlView.VisibilityListener, PlayerAdapter.PlayerInterface {

    public static final String TUNNELING_EXTRA = "tunneling";
    /**
     * One cookie manager shared by every instance of the class, built once in the static block.
     */
    private static final CookieManager DEFAULT_COOKIE_MANAGER;
    public final String TAG = RadioPlayerFragment.class.getName();
    /**
     * Bundle keys under which onSaveInstanceState stores track selector parameters, window index,
     * position and the autoplay flag.
     */
    private static final String KEY_TRACK_SELECTOR_PARAMETERS = "track_selector_parameters";
    private static final String KEY_WINDOW = "window";
    private static final String KEY_POSITION = "position";
    private static final String KEY_AUTO_PLAY = "auto_play";

    /**
     * ButterKnife fills these view fields when the fragment's view is bound; before that they are
     * null.
     */
    @BindView(R.id.player_view)
    protected PlayerView playerView;
    @BindView(R.id.tv_epg_harini_title)
    protected TextView tv_epg_harini_title;
    @BindView(R.id.rv_radio_nasional)
    protected RecyclerView rv_radio_nasional;
    @BindView(R.id.rv_radio_negeri)
    protected RecyclerView rv_radio_negeri;
    @BindView(R.id.rv_radio_tempatan)
    protected RecyclerView rv_radio_tempatan;
    @BindView(R.id.rv_tv_epg)
    protected RecyclerView rv_tv_epg;
    @BindView(R.id.btn_epg_harini)
    protected LinearLayout btn_epg_harini;
    @BindView(R.id.btn_epg_akan_datang)
    protected LinearLayout btn_epg_akan_datang;
    @BindView(R.id.btn_epg_hari_berikutnya)
    protected TextView btn_epg_hari_berikutnya;
    @BindView(R.id.btn_saluran_radio)
    protected LinearLayout btn_saluran_radio;
    @BindView(R.id.iv_radio)
    protected ImageView iv_radio;
    /**
     * Shown only for stations whose id is not -1; see initInfo.
     */
    @BindView(R.id.ll_schedule_container)
    protected LinearLayout ll_schedule_container;
    @BindView(R.id.tv_program_description)
    protected ExpandableTextView tv_program_description;
    @BindView(R.id.tv_program_episode)
    protected TextView tv_program_episode;
    @BindView(R.id.tv_program_title)
    protected TextView tv_program_title;
    @BindView(R.id.tv_radio_nasional)
    protected TextView tv_radio_nasional;
    @BindView(R.id.tv_radio_negeri)
    protected TextView tv_radio_negeri;
    @BindView(R.id.tv_radio_tempatan)
    protected TextView tv_radio_tempatan;
    @BindView(R.id.tv_btn_view_more)
    protected TextView tv_btn_view_more;
    /**
     * Swapped with rv_tv_epg: hidden on the two schedule tabs, shown on the channel tab.
     */
    @BindView(R.id.ll_strip_container)
    protected LinearLayout ll_strip_container;
    @BindView(R.id.tv_epg_tv_title)
    protected TextView tv_epg_tv_title;
    @BindView(R.id.rv_more_episode)
    protected RecyclerView rv_more_episode;
    @BindView(R.id.iv_tv)
    protected ImageView iv_tv;
    @BindView(R.id.fl_player_container)
    protected AspectRatioFrameLayout fl_player_container;
    /**
     * Station audio is played by the page loaded into this web view, not by the ExoPlayer fields
     * below.
     */
    @BindView(R.id.wv_radio)
    protected MyWebview wv_radio;
    @BindView(R.id.nsv_tv)
    protected NestedScrollView nsv_tv;
    private SimpleExoPlayer player;
    private DataSource.Factory dataSourceFactory;
    private List<MediaItem> mediaItems;
    private DefaultTrackSelector.Parameters trackSelectorParameters;
    private TrackGroupArray lastSeenTrackGroupArray;
    private boolean isShowingTrackSelectionDialog;
    private boolean startAutoPlay;
    /**
     * startAutoPlay, startWindow and startPosition are captured by updateStartPosition and reset
     * by clearStartPosition.
     */
    private int startWindow;
    private long startPosition;

    private int bitrate = 0;
    /**
     * Currently selected station; stays null only if no argument was passed and the national list
     * is empty.
     */
    private DataHeader dataHeader = null;
    /**
     * Holds a freshly constructed object until getContentAssetView succeeds; onShareClick,
     * setPlaylist and the event listener read its content and asset.
     */
    private ContentAssetView contentAssetView = new ContentAssetView();
    private PlayerAdapter radioNasionalPlayerAdapter;
    private PlayerAdapter radioNegeriPlayerAdapter;
    private PlayerAdapter radioTempatanPlayerAdapter;
    private PlayerAdapter siaranTVPlayerAdapter;
    private EPGAdapter epgAdapter;
    /**
     * Replaced when reportAssetView succeeds, then passed to every journal report.
     */
    private AssetView assetView = new AssetView();
    private Dialog mFullScreenDialog;
    private boolean mExoPlayerFullscreen = false;
    private ImageButton exo_fullscreen, exo_setting, exo_exit_fullscreen;
    /**
     * Day whose schedule is requested and shown: today on the first tab and after a station
     * change, the next day on the second tab.
     */
    private Date epgViewDate = new Date();

    /**
     * The header goes into the arguments under "data" so that initViews can read it back,
     * including after the system recreates the fragment.
     */
    public static RadioPlayerFragment instance(Activity context, DataHeader dataHeader) {
        RadioPlayerFragment fragment = new RadioPlayerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", dataHeader);
        fragment.setArguments(bundle);
        return fragment;
    }

    static {
        // Cookies are accepted only from the server that set them.
        DEFAULT_COOKIE_MANAGER = new CookieManager();
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_radio_player;
    }

    @Override
    protected void initViews() {
        // When no header was passed, dataHeader stays null here and getRadioNasional picks a
        // default later; the first tab's view state is set up as the starting state.
        setHasOptionsMenu(false);
        if (getArguments() != null) {
            dataHeader = (DataHeader) getArguments().getSerializable("data");
        }
        rv_tv_epg.setVisibility(View.VISIBLE);
        ll_strip_container.setVisibility(View.GONE);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // Order matters: the national list loads first because it may fill a null dataHeader, and
        // initRadioPlayer then reads dataHeader to build the page address and the asset request.
        initRadioNasional();
        initRadioNegeri();
        initRadioTempatan();
        initRadioPlayer();
    }

    /**
     * Runs on setup and again on every station click, so the web view settings are reapplied, the
     * page reloads, a new asset request is sent and the info section is refreshed each time.
     */
    private void initRadioPlayer() {
        // A plain WebViewClient keeps link navigation inside the web view instead of handing it to
        // another app.
        wv_radio.setWebChromeClient(new WebChromeClient());
        wv_radio.getSettings().setAllowFileAccess(true);
        wv_radio.getSettings().setPluginState(WebSettings.PluginState.ON);
        // This second call replaces the first, so ON_DEMAND is the plugin state in effect.
        wv_radio.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
        wv_radio.setWebViewClient(new WebViewClient());
        // The page is loaded with JavaScript and DOM storage on; LOAD_NO_CACHE makes each load go
        // to the network instead of the cache.
        wv_radio.getSettings().setJavaScriptEnabled(true);
        wv_radio.getSettings().setLoadWithOverviewMode(true);
        wv_radio.getSettings().setUseWideViewPort(true);
        wv_radio.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wv_radio.getSettings().setAllowContentAccess(true);
        wv_radio.getSettings().setDomStorageEnabled(true);
        wv_radio.getSettings().setBlockNetworkImage(false);
        wv_radio.getSettings().setLoadsImagesAutomatically(true);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int mHeightPixels = metrics.heightPixels;
        int mWidthPixels = metrics.widthPixels;

        String html = "https://streams.example/index.html?radio=" + dataHeader.getData().getPlayer_id();
        // The station's player id is appended as the radio query value; for a player id of 5 the
        // address ends with ?radio=5.
        wv_radio.loadUrl("https://streams.example/index.html?radio=" + dataHeader.getData().getPlayer_id());
        // Asynchronous; the result arrives later in setCurrentPlayerPlaying.
        getContentAssetView(dataHeader);

        // Fills the schedule section and text for the same header whose page was just loaded.
        initInfo();
    }

    /**
     * The three grids are configured the same way: two columns, layout_image_2, "TAG_RADIO",
     * thumbnail images and this fragment as click receiver; only the asset file and heading
     * differ.
     */
    private void initRadioNasional() {
        radioNasionalPlayerAdapter = new PlayerAdapter(getActivity());
        radioNasionalPlayerAdapter.setLayoutRes(R.layout.layout_image_2);
        radioNasionalPlayerAdapter.setPlayerFrom("TAG_RADIO");
        radioNasionalPlayerAdapter.setImageType("TAG_IMAGE_THUMBNAIL");
        radioNasionalPlayerAdapter.setPlayerInterface(this);
        GridLayoutManager lm = new GridLayoutManager(getActivity(), 2);
        rv_radio_nasional.setLayoutManager(lm);
        rv_radio_nasional.setAdapter(radioNasionalPlayerAdapter);
        getRadioNasional();
    }

    /**
     * Reads and parses the asset on the calling thread; an empty list hides the heading but is
     * still passed to the adapter.
     */
    private void getRadioNasional() {
        String jsonStr = Utils.getInstance().loadJSONFromAsset(getActivity(), "data/radio_nasional.json");
        Response response = new Gson().fromJson(jsonStr, Response.class);
        if (response.getData().size() == 0) {
            tv_radio_nasional.setVisibility(View.GONE);
        } else {
            if (dataHeader == null) {
                // Only the national list supplies a default station, and only when none came from
                // the arguments.
                dataHeader = response.getData().get(0);
            }
            tv_radio_nasional.setVisibility(View.VISIBLE);
        }
        radioNasionalPlayerAdapter.addPlayers(response.getData());
    }

    private void initRadioNegeri() {
        radioNegeriPlayerAdapter = new PlayerAdapter(getActivity());
        radioNegeriPlayerAdapter.setLayoutRes(R.layout.layout_image_2);
        radioNegeriPlayerAdapter.setPlayerFrom("TAG_RADIO");
        radioNegeriPlayerAdapter.setImageType("TAG_IMAGE_THUMBNAIL");
        radioNegeriPlayerAdapter.setPlayerInterface(this);
        GridLayoutManager lm = new GridLayoutManager(getActivity(), 2);
        rv_radio_negeri.setLayoutManager(lm);
        rv_radio_negeri.setAdapter(radioNegeriPlayerAdapter);
        getRadioNegeri();
    }

    /**
     * Same flow as getRadioNasional without choosing a default station.
     */
    private void getRadioNegeri() {
        String jsonStr = Utils.getInstance().loadJSONFromAsset(getActivity(), "data/radio_negeri.json");
        Response response = new Gson().fromJson(jsonStr, Response.class);
        if (response.getData().size() == 0) {
            tv_radio_negeri.setVisibility(View.GONE);
        } else {
            tv_radio_negeri.setVisibility(View.VISIBLE);
        }
        radioNegeriPlayerAdapter.addPlayers(response.getData());
    }

    private void initRadioTempatan() {
        radioTempatanPlayerAdapter = new PlayerAdapter(getActivity());
        radioTempatanPlayerAdapter.setLayoutRes(R.layout.layout_image_2);
        radioTempatanPlayerAdapter.setPlayerFrom("TAG_RADIO");
        radioTempatanPlayerAdapter.setImageType("TAG_IMAGE_THUMBNAIL");
        radioTempatanPlayerAdapter.setPlayerInterface(this);
        GridLayoutManager lm = new GridLayoutManager(getActivity(), 2);
        rv_radio_tempatan.setLayoutManager(lm);
        rv_radio_tempatan.setAdapter(radioTempatanPlayerAdapter);
        getRadioTempatan();
    }

    private void getRadioTempatan() {
        String jsonStr = Utils.getInstance().loadJSONFromAsset(getActivity(), "data/radio_tempatan.json");
        Response response = new Gson().fromJson(jsonStr, Response.class);
        if (response.getData().size() == 0) {
            tv_radio_tempatan.setVisibility(View.GONE);
        } else {
            tv_radio_tempatan.setVisibility(View.VISIBLE);
        }
        radioTempatanPlayerAdapter.addPlayers(response.getData());
    }

    /**
     * Needs at least one entry with at least one category; get(0) on an empty list throws
     * IndexOutOfBoundsException.
     */
    private String getTitleCategory(Response response) {
        return response.getData().get(0).getData().getCategories().get(0).getTitle().getEn_US();
    }

    /**
     * Runs again on every station change through initInfo, so rv_tv_epg gets a fresh adapter
     * before getEPG fills it.
     */
    private void initEPG() {
        epgAdapter = new EPGAdapter(getActivity());
        epgAdapter.setPlayerFrom("TAG_VOD");
        LinearLayoutManager lm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rv_tv_epg.setLayoutManager(lm);
        rv_tv_epg.setAdapter(epgAdapter);
        getEPG();
    }

    /**
     * Requests one day of schedule by passing epgViewDate as both start and end date. Any empty
     * result, error or missing header shows a single placeholder row instead of an empty list.
     */
    private void getEPG() {
        if (dataHeader != null) {
            addDispose(ServiceCaller.getInstance(getActivity()).getEPG(dataHeader.getId(), Utils.getInstance().getDateStr(epgViewDate), Utils.getInstance().getDateStr(epgViewDate), Utils.getInstance().getTimeZone(), "author,program", new APIBaseController.APICallback<ResponseEPG, String>() {
                @Override
                public void success(ResponseEPG model) {
                    List<Schedule> list = new ArrayList<>();
                    Schedule schedule = new Schedule();
                    // Id -1 and the fixed not-found title form the placeholder row shown when
                    // there is nothing to list.
                    schedule.setIdEPGProgramSchedule(-1);
                    schedule.setScheduleProgramTitle("Record tidak jumpai");
                    if (model == null) {
                        list.add(schedule);
                    } else if (model.getSchedule() == null) {
                        list.add(schedule);
                    } else if (model.getSchedule().isEmpty()) {
                        list.add(schedule);
                    } else {
                        // A non-empty server list is handed to the adapter as is.
                        list = model.getSchedule();
                    }
                    epgAdapter.addSchedules(list);
                    // The current-program request starts only after the day's rows are in the
                    // adapter, so the highlight has rows to match; on error no highlight is
                    // requested.
                    getEPGCurrent();
                }

                @Override
                public void error(String error) {
                    List<Schedule> list = new ArrayList<>();
                    Schedule schedule = new Schedule();
                    schedule.setIdEPGProgramSchedule(-1);
                    schedule.setScheduleProgramTitle("Record tidak jumpai");
                    list.add(schedule);
                    epgAdapter.addSchedules(list);
                    Log.d("EPG", "error: " + error);
                }
            }));
        } else {
            List<Schedule> list = new ArrayList<>();
            Schedule schedule = new Schedule();
            schedule.setIdEPGProgramSchedule(-1);
            schedule.setScheduleProgramTitle("Record tidak jumpai");
            list.add(schedule);
            epgAdapter.addSchedules(list);
        }
    }

    /**
     * Reads dataHeader when the callback fires, so after a quick station switch it asks for the
     * new station's current program. Errors are only logged and leave the list unhighlighted.
     */
    private void getEPGCurrent() {
        addDispose(ServiceCaller.getInstance(getActivity()).getEPGCurrent(dataHeader.getId(), Utils.getInstance().getTimeZone(), "author,program", new APIBaseController.APICallback<ResponseEPG, String>() {
            @Override
            public void success(ResponseEPG model) {
                highlightCurrentEPG(model);
            }

            @Override
            public void error(String error) {
                Log.d("EPG", "error: " + error);
            }
        }));
    }

    private void highlightCurrentEPG(ResponseEPG models) {
        // Nothing is highlighted when the response or its schedule is null or empty.
        if (models == null || models.getSchedule() == null || models.getSchedule().isEmpty()) {
            return;
        }
        // Only the first entry of the current-program response is highlighted.
        epgAdapter.highlightCurrentEPG(models.getSchedule().get(0));
    }

    private void initInfo() {
        // An id of -1 marks a station without a schedule: the section is hidden and no schedule
        // request is sent; setInfo runs in both cases.
        if (dataHeader.getId() != -1) {
            ll_schedule_container.setVisibility(View.VISIBLE);
            initEPG();
        } else {
            ll_schedule_container.setVisibility(View.GONE);
        }
        setInfo(dataHeader);
    }

    @OnClick(R.id.tv_btn_view_more)
    protected void onBtnViewMoreClicked() {
        // Each click toggles between the collapsed and expanded text.
        tv_program_description.cycleTextViewExpansion();
        // Posted; getMaxLines still reports the state being left while the toggle animates, so 2
        // means the text is expanding.
        tv_program_description.post(new Runnable() {
            public void run() {
                if (tv_program_description.getMaxLines() == 2) {
                    tv_btn_view_more.setText("READ LESS");
                } else {
                    tv_btn_view_more.setText("READ MORE");
                }
            }
        });
    }

    @OnClick(R.id.btn_epg_harini)
    protected void onClickEPGHariIni() {
        // First tab: the schedule list replaces the channel strip, this button is raised and
        // styled active and the other two inactive.
        rv_tv_epg.setVisibility(View.VISIBLE);
        ll_strip_container.setVisibility(View.GONE);
        btn_epg_harini.setTranslationZ(1f);
        btn_epg_akan_datang.setTranslationZ(0f);
        btn_epg_harini.setBackground(getResources().getDrawable(R.drawable.bg_line_bottom_active));
        btn_epg_akan_datang.setBackground(getResources().getDrawable(R.drawable.bg_line_bottom_inactive));
        btn_saluran_radio.setBackground(getResources().getDrawable(R.drawable.bg_line_bottom_inactive));
        // Resetting to today before getEPG makes the request and the heading from setEPGInfo use
        // the same day.
        epgViewDate = new Date();
        getEPG();
        setEPGInfo();
    }

    @OnClick(R.id.btn_epg_akan_datang)
    protected void onClickEPGAkanDatang() {
        rv_tv_epg.setVisibility(View.VISIBLE);
        ll_strip_container.setVisibility(View.GONE);
        btn_epg_harini.setTranslationZ(0f);
        btn_epg_akan_datang.setTranslationZ(1f);
        btn_epg_harini.setBackground(getResources().getDrawable(R.drawable.bg_line_bottom_inactive));
        btn_epg_akan_datang.setBackground(getResources().getDrawable(R.drawable.bg_line_bottom_active));
        btn_saluran_radio.setBackground(getResources().getDrawable(R.drawable.bg_line_bottom_inactive));
        // Computed from the current time rather than from epgViewDate, so pressing this tab again
        // stays on the next day instead of advancing further.
        epgViewDate = Utils.getInstance().getNextDate(new Date());
        getEPG();
    }

    @OnClick(R.id.btn_saluran_radio)
    protected void onClickSaluranRadio() {
        // Channel tab: only swaps the schedule list for the strip and restyles the tabs; no
        // schedule request is sent.
        rv_tv_epg.setVisibility(View.GONE);
        ll_strip_container.setVisibility(View.VISIBLE);
        btn_epg_harini.setTranslationZ(1f);
        btn_epg_akan_datang.setTranslationZ(0f);
        btn_epg_harini.setBackground(getResources().getDrawable(R.drawable.bg_line_bottom_inactive));
        btn_epg_akan_datang.setBackground(getResources().getDrawable(R.drawable.bg_line_bottom_inactive));
        btn_saluran_radio.setBackground(getResources().getDrawable(R.drawable.bg_line_bottom_active));
    }

    /**
     * Fills title, clears the episode line, prefixes the schedule heading with "Jadual " and
     * converts the description through getDisplayedDescription and Html.fromHtml before showing
     * it.
     */
    private void setInfo(DataHeader dataHeader) {
        tv_program_title.setText(dataHeader.getData().getTitle());
        tv_program_episode.setText("");
        tv_epg_tv_title.setText("Jadual " + dataHeader.getData().getTitle());
        setEPGInfo();
        tv_program_description.setText(Html.fromHtml(Utils.getInstance().getDisplayedDescription(dataHeader.getData().getDescription())));
        // Posted because the line count is known only after layout; three or more lines show the
        // read-more button, two or fewer hide it.
        tv_program_description.post(new Runnable() {
            public void run() {
                if (tv_program_description.getLineCount() > 2) {
                    tv_btn_view_more.setVisibility(View.VISIBLE);
                } else {
                    tv_btn_view_more.setVisibility(View.GONE);
                }
            }
        });
        // Uses the field rather than the parameter; callers set the field first, so both point to
        // the same header. The thumbnail path is resolved inside the bundled image/radio asset
        // folder.
        String imageURL = "file:///android_asset/image/radio/" + this.dataHeader.getData().getImages().getThumbnail().getPath();
        // Glide center-crops the asset image and shows the noimage drawable while it loads.
        GlideApp.with(this)
                .load(imageURL)
                .centerCrop()
                .placeholder(getResources().getDrawable(R.drawable.noimage))
                .into(iv_radio);
    }

    private void setEPGInfo() {
        // The heading is formatted from epgViewDate by getDateStr2.
        tv_epg_harini_title.setText(Utils.getInstance().getDateStr2(epgViewDate));
    }

    @Override
    public void onScrollToPostion(DataHeader dataHeader, final int pos) {
        // Waits 500 ms on rv_more_episode's queue, then animates the scroll to pos.
        rv_more_episode.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "run: " + pos);
                rv_more_episode.smoothScrollToPosition(pos);
            }
        }, 500);
    }

    /**
     * The two-argument variant does nothing; station clicks are handled by the one-argument
     * overload below.
     */
    @Override
    public void onPlayerClicked(DataHeader dataHeader, boolean isTV) {

    }

    @Override
    public void onPlayerClicked(DataHeader dataHeader) {
        // The field is set before setInfo and initRadioPlayer because both read it, for the
        // thumbnail and the page address.
        this.dataHeader = dataHeader;
        epgViewDate = new Date();
        setInfo(dataHeader);
        // Reloads the page and asset request, then onClickEPGHariIni resets the tabs to today's
        // schedule and nsv_tv returns to the top.
        initRadioPlayer();
        onClickEPGHariIni();
        nsv_tv.scrollTo(0, 0);
    }

    @Override
    public void onVisibilityChange(int visibility) {

    }

    /**
     * The request body carries the station id with quality "mobile" and source "progressive"; an
     * error is only logged and leaves the previous contentAssetView in place.
     */
    private void getContentAssetView(DataHeader dataHeader) {
        BodyContentAssetView bodyContentAssetView = new BodyContentAssetView();
        bodyContentAssetView.setIdContent(dataHeader.getId());
        bodyContentAssetView.setVideoQuality("mobile");
        bodyContentAssetView.setSource("progressive");
        addDispose(ServiceCaller.getInstance(getActivity()).getContentAssetView(bodyContentAssetView, new APIBaseController.APICallback<ContentAssetView, String>() {
            @Override
            public void success(ContentAssetView model) {
                Log.d(TAG, "success: " + model.getAsset().getHlsManifestPath());
                setCurrentPlayerPlaying(model);
            }

            @Override
            public void error(String error) {
                Log.d(TAG, "error: " + error);
            }
        }));

    }

    private void setCurrentPlayerPlaying(ContentAssetView model) {
        // The model is stored first so later reports and the player listener read this station's
        // data. onResume here only forwards to the superclass.
        contentAssetView = model;
        onResume();
        reportContentView(model);
        reportAssetView(model, new BaseCallback<AssetView, String>() {
            @Override
            public void success(AssetView model1) {
                // The returned uuid and asset view are kept for the journal reports sent by
                // PlayerEventListener; a failed report leaves the previous values.
                uuidAssetView = model1.getUuidAssetView();
                assetView = model1;
            }

            @Override
            public void error(String error) {

            }
        });
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // WebView.resumeTimers acts on every web view in the process, not only wv_radio.
        wv_radio.resumeTimers();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // deleteAllData clears web storage for all origins used by the app's web views;
        // clearCache(true) also removes disk files, and destroy comes last because the web view
        // may not be used after it.
        WebStorage.getInstance().deleteAllData();
        wv_radio.clearCache(true);
        wv_radio.destroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both helpers do nothing while their objects are null, so the bundle then holds the
        // fields' current values, initially false, 0, 0 and null.
        updateTrackSelectorParameters();
        updateStartPosition();
        outState.putParcelable(KEY_TRACK_SELECTOR_PARAMETERS, trackSelectorParameters);
        outState.putBoolean(KEY_AUTO_PLAY, startAutoPlay);
        outState.putInt(KEY_WINDOW, startWindow);
        outState.putLong(KEY_POSITION, startPosition);
    }

    // PlaybackPreparer implementation

    @Override
    public void preparePlayback() {
        // ExoPlayer's control view calls this when playback has to be prepared; it retries with
        // the existing player instance.
        player.retry();
    }

    private boolean initializePlayer() {
        return true;
    }

    private void showControls() {

    }

    // Internal methods

    private ImaAdsLoader adsLoader;
    private Uri loadedAdTagUri;
    /**
     * The loader is built once and reused; each call rebinds it to whatever player currently
     * holds, which may be null.
     */
    private ImaAdsLoader getAdsLoader(MediaItem.AdsConfiguration adsConfiguration) {
        // Reuses the existing ads loader if one was already built.
        if (adsLoader == null) {
            adsLoader = new ImaAdsLoader.Builder(getActivity()).build();
        }
        adsLoader.setPlayer(player);
        return adsLoader;
    }

    /**
     * Packs the single media item from setPlaylist into an intent through IntentUtil, with
     * extension decoders turned off.
     */
    private Intent setIntentAssets() {
        Intent intent = new Intent();
        intent.putExtra("prefer_extension_decoders", false);
        IntentUtil.addToIntent(setPlaylist(true).mediaItems, intent);
        return intent;
    }

    /**
     * Builds one MediaItem from contentAssetView. The file type overrides the URI's extension when
     * inferring the content type: a file type of "m3u8" gives TYPE_HLS and the HLS MIME type,
     * while a progressive type gives no adaptive MIME type, so none is set.
     */
    private PlaylistHolder setPlaylist(boolean usePlaylist) {
        MediaItem.Builder builder = new MediaItem.Builder();
        String title = contentAssetView.getContent().getTitle();
        Uri uri = Uri.parse(contentAssetView.getAsset().getHlsManifestPath());
        String mimeType_asset = Util.getAdaptiveMimeTypeForContentType(
                Util.inferContentType(uri, contentAssetView.getAsset().getFileType()));
        builder
                .setUri(uri)
                .setMediaMetadata(new MediaMetadata.Builder().setTitle(title).build())
                .setMimeType(mimeType_asset);

        return new PlaylistHolder(title, Collections.singletonList(builder.build()));
    }

    private void releasePlayer() {
        if (player != null) {
            // State is captured before release because both helpers read player and trackSelector,
            // which are cleared right after.
            updateTrackSelectorParameters();
            updateStartPosition();
            player.release();
            player = null;
            mediaItems = Collections.emptyList();
            trackSelector = null;
        }
        if (adsLoader != null) {
            // The ads loader survives a player release but is detached; releaseAdsLoader frees it
            // fully.
            adsLoader.setPlayer(null);
        }
    }

    private void releaseAdsLoader() {
        if (adsLoader != null) {
            adsLoader.release();
            adsLoader = null;
            loadedAdTagUri = null;
            // Ad views left in the player's overlay are removed along with the loader.
            playerView.getOverlayFrameLayout().removeAllViews();
        }
    }

    private void updateTrackSelectorParameters() {
        if (trackSelector != null) {
            trackSelectorParameters = trackSelector.getParameters();
        }
    }

    private void updateStartPosition() {
        if (player != null) {
            startAutoPlay = player.getPlayWhenReady();
            startWindow = player.getCurrentWindowIndex();
            // Negative positions are clamped; a content position of -200 ms is stored as 0.
            startPosition = Math.max(0, player.getContentPosition());
        }
    }

    private void clearStartPosition() {
        startAutoPlay = true;
        // The unset values mean the next start uses the default window and position, with autoplay
        // on.
        startWindow = C.INDEX_UNSET;
        startPosition = C.TIME_UNSET;
    }

    // User controls

    private void updateButtonVisibility() {

    }

    private DataSource.Factory buildDataSourceFactory() {
        // Requires the hosting application object to be the app's own class; any other class fails
        // the cast with ClassCastException.
        return ((RTMKlikApp) getActivity().getApplication()).buildDataSourceFactory();
    }

    private void showToast(int messageId) {
        showToast(getString(messageId));
    }

    private void showToast(String message) {
        // Needs the fragment to be attached, since getActivity() is dereferenced.
        Toast.makeText(getActivity().getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    private static boolean isBehindLiveWindow(ExoPlaybackException e) {
        // The type check comes first because getSourceException throws unless the error type is
        // TYPE_SOURCE.
        if (e.type != ExoPlaybackException.TYPE_SOURCE) {
            return false;
        }
        Throwable cause = e.getSourceException();
        // Walks the whole cause chain, so a BehindLiveWindowException wrapped inside an
        // IOException still returns true.
        while (cause != null) {
            if (cause instanceof BehindLiveWindowException) {
                return true;
            }
            cause = cause.getCause();
        }
        return false;
    }

    @OnClick(R.id.btn_share)
    protected void onShareClick() {
        // The link uses the station slug while the title comes from the asset response, so the
        // title depends on getContentAssetView having succeeded.
        new Share().setLink("https://web.example/" + dataHeader.getSlug())
                .setShare_title(contentAssetView.getContent().getTitle())
                .shareNow(getActivity());
    }

    /**
     * Reports "playing" when playback becomes ready with play requested and "pause" whenever play
     * is not requested, with the position in whole seconds and the video width.
     */
    private class PlayerEventListener implements Player.EventListener {

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            if (playbackState == Player.STATE_ENDED) {
                showControls();
            }
            if (playWhenReady && playbackState == Player.STATE_READY) {
                // Width stays 0 when there is no video format, as with audio-only streams; 65,400
                // ms of playback is reported as 65 seconds.
                int width = 0;
                if (player != null && player.getVideoFormat() != null) {
                    width = player.getVideoFormat().width;
                }
                reportAssetViewJournal(contentAssetView, assetView, "playing", (int) (player.getCurrentPosition() / 1000), contentAssetView.getPosition(), contentAssetView.getAsset().getDuration(), width);
            } else if (!playWhenReady) {
                int width = 0;
                if (player != null && player.getVideoFormat() != null) {
                    width = player.getVideoFormat().width;
                }
                reportAssetViewJournal(contentAssetView, assetView, "pause", (int) (player.getCurrentPosition() / 1000), contentAssetView.getPosition(), contentAssetView.getAsset().getDuration(), width);
            }
            updateButtonVisibility();
        }

        @Override
        public void onPlayerError(ExoPlaybackException e) {
            if (isBehindLiveWindow(e)) {
                // Clearing the start position before reinitializing means playback restarts at the
                // default position instead of the position that fell behind the live window.
                clearStartPosition();
                initializePlayer();
            } else {
                updateButtonVisibility();
                showControls();
            }
        }

        @SuppressWarnings("ReferenceEquality")
        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            updateButtonVisibility();
            // Reference comparison so the unsupported-track toasts show once per new track set
            // rather than on every callback.
            if (trackGroups != lastSeenTrackGroupArray) {
                MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
                if (mappedTrackInfo != null) {
                    // RENDERER_SUPPORT_UNSUPPORTED_TRACKS means renderers exist for the type but
                    // none of them can play its tracks.
                    if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO) == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                        showToast(R.string.error_unsupported_video);
                    }
                    if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_AUDIO) == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                        showToast(R.string.error_unsupported_audio);
                    }
                }
                lastSeenTrackGroupArray = trackGroups;
            }
        }
    }

    private class PlayerErrorMessageProvider implements ErrorMessageProvider<ExoPlaybackException> {

        @Override
        public Pair<Integer, String> getErrorMessage(ExoPlaybackException e) {
            // The generic message is used unless the error is a renderer decoder initialization
            // failure; the first value of the pair is always 0.
            String errorString = getString(R.string.error_generic);
            if (e.type == ExoPlaybackException.TYPE_RENDERER) {
                Exception cause = e.getRendererException();
                if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
                    // Special case for decoder initialization failures.
                    MediaCodecRenderer.DecoderInitializationException decoderInitializationException = (MediaCodecRenderer.DecoderInitializationException) cause;
                    // No codec info means no decoder was chosen: the query failed, a required
                    // secure decoder is missing, or no decoder handles the MIME type. Otherwise
                    // the chosen decoder failed to start and its name is reported.
                    if (decoderInitializationException.codecInfo == null) {
                        if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
                            errorString = getString(R.string.error_querying_decoders);
                        } else if (decoderInitializationException.secureDecoderRequired) {
                            errorString = getString(R.string.error_no_secure_decoder, decoderInitializationException.mimeType);
                        } else {
                            errorString = getString(R.string.error_no_decoder, decoderInitializationException.mimeType);
                        }
                    } else {
                        errorString = getString(R.string.error_instantiating_decoder, decoderInitializationException.codecInfo.name);
                    }
                }
            }
            return Pair.create(0, errorString);
        }
    }

    private DefaultTrackSelector trackSelector;

    private List<MediaItem> createMediaItems(Intent intent) {
        // Only the two list and single-item view actions are accepted; any other action shows a
        // toast and yields an empty list.
        String action = intent.getAction();
        boolean actionIsListView = "com.google.android.exoplayer.demo.action.VIEW_LIST".equals(action);
        if (!actionIsListView && !"com.google.android.exoplayer.demo.action.VIEW".equals(action)) {
            showToast(getString(R.string.unexpected_intent_action, action));
            return Collections.emptyList();
        }

        List<MediaItem> mediaItems = createMediaItemss(intent);
        boolean hasAdsConfigurations = false;
        for (int i = 0; i < mediaItems.size(); i++) {
            MediaItem mediaItem = mediaItems.get(i);
            // Each item is checked in turn, and the first failure returns an empty list so nothing
            // partial is played.
            if (!Util.checkCleartextTrafficPermitted(mediaItem)) {
                showToast(R.string.error_cleartext_not_permitted);
                return Collections.emptyList();
            }
            // Returns true when a storage permission request had to be started, so no items are
            // returned until it is granted.
            if (Util.maybeRequestReadExternalStoragePermission(getActivity(), mediaItem)) {
                return Collections.emptyList();
            }

            // checkNotNull throws when an item has no playback properties.
            MediaItem.DrmConfiguration drmConfiguration = Assertions.checkNotNull(mediaItem.playbackProperties).drmConfiguration;
            if (drmConfiguration != null) {
                // DRM playback needs API 18 and a supported crypto scheme.
                if (Util.SDK_INT < 18) {
                    showToast(R.string.error_drm_unsupported_before_api_18);
                    return Collections.emptyList();
                } else if (!FrameworkMediaDrm.isCryptoSchemeSupported(drmConfiguration.uuid)) {
                    showToast(R.string.error_drm_unsupported_scheme);
                    return Collections.emptyList();
                }
            }
            // Accumulates across items: one item with an ads configuration is enough to keep the
            // ads loader.
            hasAdsConfigurations |= mediaItem.playbackProperties.adsConfiguration != null;
        }
        if (!hasAdsConfigurations) {
            releaseAdsLoader();
        }
        return mediaItems;
    }

    /**
     * Copies the parsed items into a mutable ArrayList.
     */
    private static List<MediaItem> createMediaItemss(Intent intent) {
        List<MediaItem> mediaItems = new ArrayList<>();
        for (MediaItem item : IntentUtil.createMediaItemsFromIntent(intent)) {
            mediaItems.add(item);
        }
        return mediaItems;
    }

    private static Map<String, String> getDrmRequestHeaders(MediaItem mediaItem) {
        // Expects playbackProperties to be set; returns null when the item has no DRM
        // configuration.
        MediaItem.DrmConfiguration drmConfiguration = mediaItem.playbackProperties.drmConfiguration;
        return drmConfiguration != null ? drmConfiguration.requestHeaders : null;
    }

    /**
     * Returning true from shouldOverrideUrlLoading stops the web view from following any link, and
     * cancelling the handler stops any page with a certificate error from loading.
     */
    private class MyBrowser extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }
    }

}
