/*
 * Shows a live TV screen: it loads three channel lists into RecyclerViews through ServiceCaller,
 * picks a current channel, shows that channel's details and programme guide, and plays its stream
 * in a Bitmovin player. The current channel comes from the fragment arguments, or else from the
 * first item of the first list's response. Either a list tap or that default goes through setInfo
 * and getContentAssetView, whose result replaces the player. The fields dataHeader,
 * contentAssetView and assetView hold the current channel and its reporting data. Lifecycle
 * callbacks, play and pause events and a one-second poll read them to send journal reports.
 * contentAssetView must be stored before initializePlayer runs, because the ad tag, stream source
 * and analytics metadata are all read from it.
 */
package my.gov.jalbemex.mobile.v_fragments;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bitmovin.analytics.api.AnalyticsConfig;
import com.bitmovin.analytics.api.SourceMetadata;
import com.bitmovin.player.PlayerView;
import com.bitmovin.player.api.Player;
import com.bitmovin.player.api.PlayerBuilder;
import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.api.advertising.AdItem;
import com.bitmovin.player.api.advertising.AdSource;
import com.bitmovin.player.api.advertising.AdSourceType;
import com.bitmovin.player.api.advertising.AdvertisingConfig;
import com.bitmovin.player.api.event.EventListener;
import com.bitmovin.player.api.event.PlayerEvent;
import com.bitmovin.player.api.media.LabelingConfig;
import com.bitmovin.player.api.media.subtitle.SubtitleLabeler;
import com.bitmovin.player.api.media.subtitle.SubtitleTrack;
import com.bitmovin.player.api.source.SourceBuilder;
import com.bitmovin.player.api.source.SourceConfig;
import com.bitmovin.player.api.source.SourceType;
import com.bitmovin.player.api.ui.PlayerViewConfig;
import com.bitmovin.player.api.ui.UiConfig;
import com.bitmovin.player.ui.CustomMessageHandler;
import com.google.gson.Gson;
import com.prongbang.eptv.ExpandableTextView;

import io.reactivex.disposables.Disposable;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import my.gov.jalbemex.mobile.R;
import my.gov.jalbemex.mobile.adapter.EPGAdapter;
import my.gov.jalbemex.mobile.adapter.MoreEpisodeAdapter;
import my.gov.jalbemex.mobile.adapter.PlayerAdapter;
import my.gov.jalbemex.mobile.dagger.GlideApp;
import my.gov.jalbemex.mobile.exoplayer.ContentAssetView;
import my.gov.jalbemex.mobile.models.AdsTag;
import my.gov.jalbemex.mobile.models.AdsTagUrl;
import my.gov.jalbemex.mobile.models.AssetView;
import my.gov.jalbemex.mobile.models.BodyContentAssetView;
import my.gov.jalbemex.mobile.models.DataHeader;
import my.gov.jalbemex.mobile.models.Response;
import my.gov.jalbemex.mobile.models.ResponseEPG;
import my.gov.jalbemex.mobile.models.Schedule;
import my.gov.jalbemex.mobile.services.APIBaseController;
import my.gov.jalbemex.mobile.services.ServiceCaller;
import my.gov.jalbemex.mobile.share.Share;
import my.gov.jalbemex.mobile.utils.CustomFullscreenHandler;
import my.gov.jalbemex.mobile.utils.Utils;
import my.gov.jalbemex.mobile.v_activities.MainActivity;

/**
 * Two overloads of onPlayerClicked and onScrollToPostion come from the adapter callback
 * interfaces; this fragment is passed to each PlayerAdapter as its listener.
 */
public class LiveVideoPlayerFragment extends BaseFragment implements MoreEpisodeAdapter.PlayerHorizontalInterface, PlayerAdapter.PlayerInterface {

    public final String TAG = LiveVideoPlayerFragment.class.getName();
    private boolean isFromDefault = false;
    private boolean isShowingTrackSelectionDialog;
    public static final String TUNNELING_EXTRA = "tunneling";
    private static final String KEY_TRACK_SELECTOR_PARAMETERS = "track_selector_parameters";
    private static final String KEY_WINDOW = "window";
    private static final String KEY_POSITION = "position";
    private static final String KEY_AUTO_PLAY = "auto_play";
    private int bitrate = 0;
    /**
     * The channel now on screen. It is set from the arguments, from the first Siaran response
     * item, or by onPlayerClicked(DataHeader). getEPG, highlightPlaying, initializePlayer and
     * onShareClick read it without a null check of their own.
     */
    private DataHeader dataHeader;

    @BindView(R.id.rv_more_episode)
    protected RecyclerView rv_more_episode;
    @BindView(R.id.root)
    protected LinearLayout root;
    @BindView(R.id.tv_program_title)
    protected TextView tv_program_title;
    @BindView(R.id.tv_program_episode)
    protected TextView tv_program_episode;
    @BindView(R.id.tv_program_description)
    protected ExpandableTextView tv_program_description;
    @BindView(R.id.rv_siaran_tv)
    protected RecyclerView rv_siaran_tv;
    @BindView(R.id.rv_fast_belting)
    protected RecyclerView rv_fast_belting;
    @BindView(R.id.rv_saluran_khas)
    protected RecyclerView rv_saluran_khas;
    @BindView(R.id.tv_epg_tv_title)
    protected TextView tv_epg_tv_title;
    @BindView(R.id.tv_epg_harini_title)
    protected TextView tv_epg_harini_title;
    @BindView(R.id.rv_tv_epg)
    protected RecyclerView rv_tv_epg;
    @BindView(R.id.tv_btn_view_more)
    protected TextView tv_btn_view_more;
    @BindView(R.id.btn_epg_harini)
    protected LinearLayout btn_epg_harini;
    @BindView(R.id.btn_epg_akan_datang)
    protected LinearLayout btn_epg_akan_datang;
    @BindView(R.id.btn_epg_hari_berikutnya)
    protected TextView btn_epg_hari_berikutnya;
    @BindView(R.id.nsv_tv)
    protected NestedScrollView nsv_tv;
    @BindView(R.id.fl_error_container)
    protected FrameLayout fl_error_container;
    @BindView(R.id.tv_player_error_msg)
    protected TextView tv_player_error_msg;
    @BindView(R.id.ll_strip_container)
    protected LinearLayout ll_strip_container;
    @BindView(R.id.btn_saluran_tv)
    protected LinearLayout btn_saluran_tv;
    @BindView(R.id.iv_tv)
    protected ImageView iv_tv;

    /**
     * One adapter per channel strip; each is filled once by its own request started from
     * setupViews.
     */
    private PlayerAdapter siaranTVPlayerAdapter;
    private PlayerAdapter fastBeltingPlayerAdapter;
    private PlayerAdapter saluranKhasPlayerAdapter;

    /**
     * Holds only the pending content-asset-view request. It is kept apart from addDispose so that
     * a new channel selection can cancel the previous request before starting its own, and
     * onDestroyView can cancel it as well.
     */
    private Disposable dispose;

    /**
     * Starts as an empty object and is replaced when a content asset view arrives. Journal reports
     * only run once a player exists, and by then this holds the playing channel's data.
     */
    private ContentAssetView contentAssetView = new ContentAssetView();
    /**
     * Replaced when reportAssetView succeeds. Until then, reports made during playback carry this
     * empty default.
     */
    private AssetView assetView = new AssetView();
    protected PlayerView playerView;
    private Dialog mFullScreenDialog;

    private boolean mExoPlayerFullscreen = false;
    private EPGAdapter epgAdapter;
    /**
     * The day whose schedule getEPG requests: now for the today tab, and the next date from Utils
     * for the upcoming tab.
     */
    private Date epgViewDate = new Date();

    private static final CookieManager DEFAULT_COOKIE_MANAGER;
    static {
        DEFAULT_COOKIE_MANAGER = new CookieManager();
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }
    private Uri loadedAdTagUri;

    private boolean startAutoPlay;
    private int startWindow;
    private long startPosition;
    String fullImgURL = "";
    /**
     * Each new player registers these listeners in initializePlayer, so play and pause events of
     * whichever player is current reach sendReport.
     */
    private final EventListener<PlayerEvent.Paused> onPausedListener =
            paused -> sendReport("pause");

    private final EventListener<PlayerEvent.Play> onPlayListener =
            play -> sendReport("play");

    /**
     * Ad errors are only logged; no error view is shown for them.
     */
    private final EventListener<PlayerEvent.AdError> onAdErrorListener =
            e -> {
                Log.d(TAG, "AD Error: " +e);
                Log.d(TAG, "AD Error: " +e.getMessage());
            };

    /**
     * Stores the channel under the "data" key that initViews reads back. A null channel here
     * leaves the default to the Siaran response.
     */
    public static LiveVideoPlayerFragment instance(Activity a, DataHeader dataHeader){
        LiveVideoPlayerFragment fragment = new LiveVideoPlayerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data",dataHeader);
        fragment.setArguments(bundle);
        return  fragment;
    }

    @Override
    protected void initViews() {
        setHasOptionsMenu(true);
        // Without arguments, dataHeader stays null until getSiaranTV picks the first item it
        // receives.
        if (getArguments() != null){
            dataHeader = (DataHeader) getArguments().getSerializable("data");
        }
        // Starts with the programme list shown and the channel strip hidden, matching the today
        // tab.
        rv_tv_epg.setVisibility(View.VISIBLE);
        ll_strip_container.setVisibility(View.GONE);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // Each init method wires its adapter and starts its request at once. No player exists yet;
        // the first one is built only after the Siaran response leads through initInfo to a
        // content asset view.
        initSiaranTV();
        initFastBelting();
        initSaluranKhas();
        initPlayerView(savedInstanceState);
    }
    private void initPlayerView(Bundle savedInstanceState) {
        getActivity().getIntent();
    }

    private void initSiaranTV() {
        siaranTVPlayerAdapter = new PlayerAdapter(getActivity());
        siaranTVPlayerAdapter.setLayoutRes(R.layout.layout_image_2);
        siaranTVPlayerAdapter.setPlayerFrom("TAG_LIVE_TV");
        siaranTVPlayerAdapter.setImageType("TAG_IMAGE_FEATURED");
        siaranTVPlayerAdapter.setPlayerInterface(this);
        // Two columns, so four channels fill two rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        rv_siaran_tv.setLayoutManager(gridLayoutManager);
        rv_siaran_tv.setAdapter(siaranTVPlayerAdapter);

        getSiaranTV();
    }

    private void initSaluranKhas() {
        saluranKhasPlayerAdapter = new PlayerAdapter(getActivity());
        saluranKhasPlayerAdapter.setPlayerFrom("TAG_LIVE_TV");
        saluranKhasPlayerAdapter.setImageType("TAG_IMAGE_FEATURED");
        saluranKhasPlayerAdapter.setPlayerInterface(this);
        // The snap helper settles the horizontal list on one item after a fling.
        LinearSnapHelper linearSnapHelper1 = new LinearSnapHelper();
        linearSnapHelper1.attachToRecyclerView(rv_saluran_khas);
        rv_saluran_khas.setOnFlingListener(linearSnapHelper1);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity() , LinearLayoutManager.HORIZONTAL, false);
        rv_saluran_khas.setLayoutManager(linearLayoutManager);
        rv_saluran_khas.setAdapter(saluranKhasPlayerAdapter);
        getSaluranKhas();
    }

    private void initFastBelting() {
        fastBeltingPlayerAdapter = new PlayerAdapter(getActivity());
        fastBeltingPlayerAdapter.setPlayerFrom("TAG_LIVE_TV");
        fastBeltingPlayerAdapter.setImageType("TAG_IMAGE_FEATURED");
        fastBeltingPlayerAdapter.setPlayerInterface(this);
        LinearSnapHelper linearSnapHelper1 = new LinearSnapHelper();
        linearSnapHelper1.attachToRecyclerView(rv_fast_belting);
        rv_fast_belting.setOnFlingListener(linearSnapHelper1);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity() , LinearLayoutManager.HORIZONTAL, false);
        rv_fast_belting.setLayoutManager(linearLayoutManager);
        rv_fast_belting.setAdapter(fastBeltingPlayerAdapter);
        getFastBelting();

    }

    private void getFastBelting() {
        // The result replaces nothing: addPlayers is called once with what remains after items
        // with id 7 or 8 are dropped. For example, ids 7, 12 and 8 leave only 12. An empty
        // response adds nothing.
        addDispose(ServiceCaller.getInstance(getActivity()).getPlayer("2018", "dateAvailability", 0, 15, new APIBaseController.APICallback<Response, String>() {
            @Override
            public void success(Response response) {
                if (response.getData().size() > 0) {
                    List<DataHeader> dataHeaders = new ArrayList<>();
                    for (DataHeader dataHeader : response.getData()) {
                        if (dataHeader.getId() != 7 && dataHeader.getId() != 8) {
                            dataHeaders.add(dataHeader);
                        }
                    }
                    fastBeltingPlayerAdapter.addPlayers(dataHeaders);
                }

            }

            @Override
            public void error(String error) {
                Log.d(TAG, "error: " + error);
            }
        }));
    }

    private void getSiaranTV() {
        // Unlike the other two lists, this response also decides the default channel and triggers
        // the first info, guide and player load.
        addDispose(ServiceCaller.getInstance(getActivity()).getPlayer("2001", "dateAvailability", 0, 15, new APIBaseController.APICallback<Response, String>() {
            @Override
            public void success(Response response) {

                // Items with id 7 or 8 are kept out of the grid. No size check is made, so an
                // empty response passes an empty list to addPlayers.
                List<DataHeader> dataHeaders = new ArrayList<>();
                for (DataHeader dataHeader : response.getData()) {
                    if (dataHeader.getId() != 7 && dataHeader.getId() != 8) {
                        dataHeaders.add(dataHeader);
                    }
                }
                siaranTVPlayerAdapter.addPlayers(dataHeaders);
                // The default selection comes from the unfiltered response, so it can be an item
                // that the id filter above keeps out of the grid. With no default and an empty
                // response, dataHeader stays null and there is nothing to show.
                if (dataHeader == null && response.getData().size() > 0) {
                    dataHeader = response.getData().get(0);
                } else if (dataHeader != null && response.getData().size() > 0){
                    // highlight the current program selected.
                    highlightPlaying();
                }
                // This runs on every successful response, including when a channel was passed in,
                // so the passed channel's info, guide and stream load here.
                if (dataHeader != null) {
                    initInfo();
                }
            }

            @Override
            public void error(String error) {
                Log.d(TAG, "error: " + error);
            }
        }));
    }

    private void getSaluranKhas() {
        //  category_id = 2001 & category_id = 2012
        addDispose(ServiceCaller.getInstance(getActivity()).getPlayer("2001,2012", "-dateAvailability", 0, 15, new APIBaseController.APICallback<Response, String>() {
            @Override
            public void success(Response response) {

                List<DataHeader> dataHeaders = new ArrayList<>();
                for (DataHeader dataHeader : response.getData()) {
                    if (dataHeader.getId() != 1 && dataHeader.getId() != 2 && dataHeader.getId() != 3 && dataHeader.getId() != 4 && dataHeader.getId() != 5 && dataHeader.getId() != 6) {
                        dataHeaders.add(dataHeader);
                    }
                }
                saluranKhasPlayerAdapter.addPlayers(dataHeaders);
            }

            @Override
            public void error(String error) {
                Log.d(TAG, "error: " + error);
            }
        }));
    }

    /**
     * Compares ids with equals because getId returns an object. The grid is scrolled to the index
     * of each match, so with no match nothing moves. dataHeader must be non-null; both callers set
     * or check it first.
     */
    private void highlightPlaying() {
        int i = 0;
        for (DataHeader dataHeader1 : siaranTVPlayerAdapter.getPlayers()) {
            if (dataHeader1.getId().equals(dataHeader.getId())) {
                rv_siaran_tv.smoothScrollToPosition(i);
            }
            i++;
        }
    }

    /**
     * A new EPGAdapter replaces the old one on each call, so the guide list starts empty for each
     * new channel shown through initInfo.
     */
    private void initEPG() {
        epgAdapter = new EPGAdapter(getActivity());
        epgAdapter.setPlayerFrom("TAG_VOD");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rv_tv_epg.setLayoutManager(linearLayoutManager);
        rv_tv_epg.setAdapter(epgAdapter);
        getEPG();
    }

    private void getEPG(){
        // -1 means no guide exists for this channel. Each known channel id maps to a fixed guide
        // id; for example, channel 5 gives 7 and channel 16 gives 61. An unlisted id such as 9
        // keeps -1 and shows the placeholder row.
        int epgId = -1;
        if (dataHeader != null) {
            // map the channel id to its EPG id
            if (dataHeader.getId() == 5) {
                epgId = 7;
            } else if (dataHeader.getId() == 6) {
                epgId = 8;
            } else if (dataHeader.getId() == 7) {
                epgId = 9;
            } else if (dataHeader.getId() == 8) {
                epgId = 10;
            } else if (dataHeader.getId() == 1) {
                epgId = 1;
            } else if (dataHeader.getId() == 2) {
                epgId = 2;
            } else if (dataHeader.getId() == 3) {
                epgId = 3;
            } else if (dataHeader.getId() == 4) {
                epgId = 4;
            } else if (dataHeader.getId() == 16) {
                epgId = 61;
            } else if (dataHeader.getId() == 13669) {
                epgId = 57;
            } else if (dataHeader.getId() == 24095) {
                epgId = 70;
            } else if (dataHeader.getId() == 24099) {
                epgId = 84;
            } else if (dataHeader.getId() == 24100) {
                epgId = 85;
            } else if (dataHeader.getId() == 24101) {
                epgId = 81;
            } else if (dataHeader.getId() == 24102) {
                epgId = 88;
            } else if (dataHeader.getId() == 24103) {
                epgId = 89;
            } else if (dataHeader.getId() == 24104) {
                epgId = 83;
            }
            if (epgId != -1) {
                // A final copy is needed because the anonymous callback below captures it.
                int finalEpgid = epgId;
                // The same date string goes in as both start and end, so one day's schedule is
                // requested, in the time zone from Utils.
                addDispose(ServiceCaller.getInstance(getActivity()).getEPG(epgId,
                        Utils.getInstance().getDateStr(epgViewDate),
                        Utils.getInstance().getDateStr(epgViewDate),
                        Utils.getInstance().getTimeZone(),
                        "author,program",
                        new APIBaseController.APICallback<ResponseEPG, String>() {
                    @Override
                    public void success(ResponseEPG epg) {
                        List<Schedule> sc;
                        // A row with id -1 and a fixed title stands in for "no schedule". The null
                        // response, null schedule and empty list cases all use it, and so do the
                        // error, unmapped-id and null-channel paths below.
                        Schedule schedule1 = new Schedule();
                        schedule1.setIdEPGProgramSchedule(-1);
                        schedule1.setScheduleProgramTitle("Record tidak jumpai");
                        if (epg == null) {
                            sc = new ArrayList<>();
                            sc.add(schedule1);
                        } else if (epg.getSchedule() == null) {
                            sc = new ArrayList<>();
                            sc.add(schedule1);
                        } else if (epg.getSchedule().isEmpty()) {
                            sc = new ArrayList<>();
                            sc.add(schedule1);
                        } else {
                            sc = epg.getSchedule();
                        }
                        epgAdapter.addSchedules(sc);
                        // The current-programme lookup starts only after the day's rows are in the
                        // adapter, so there is a row to highlight. On error it is not requested.
                        getEPGCurrent(finalEpgid);
                    }

                    @Override
                    public void error(String error) {
                        List<Schedule> sc = new ArrayList<>();
                        Schedule schedule = new Schedule();
                        schedule.setIdEPGProgramSchedule(-1);
                        schedule.setScheduleProgramTitle("Record tidak jumpai");
                        sc.add(schedule);
                        epgAdapter.addSchedules(sc);
                        Log.d("EPG", "error: " + error);
                    }
                }));
            } else {
                List<Schedule> sc = new ArrayList<>();
                Schedule schedule = new Schedule();
                schedule.setIdEPGProgramSchedule(-1);
                schedule.setScheduleProgramTitle("Record tidak jumpai");
                sc.add(schedule);
                epgAdapter.addSchedules(sc);
            }
        } else {
            List<Schedule> sc = new ArrayList<>();
            Schedule schedule = new Schedule();
            schedule.setIdEPGProgramSchedule(-1);
            schedule.setScheduleProgramTitle("Record tidak jumpai");
            sc.add(schedule);
            epgAdapter.addSchedules(sc);
        }
    }

    private void getEPGCurrent(int epgId) {
        // Requests the programme airing now on this guide id. A failure is only logged and leaves
        // the list unhighlighted.
        addDispose(ServiceCaller.getInstance(getActivity()).getEPGCurrent(epgId,
                Utils.getInstance().getTimeZone(),
                "author,program",
                new APIBaseController.APICallback<ResponseEPG, String>() {
            @Override
            public void success(ResponseEPG epg) {
                highlightCurrentEPG(epg);
            }

            @Override
            public void error(String error) {
                Log.d("EPG", "error: " + error);
            }
        }));
    }

    private void highlightCurrentEPG(ResponseEPG epg) {
        // The first schedule entry is taken as the current programme. Nothing is highlighted when
        // the response or its schedule is null or empty.
        if (epg == null || epg.getSchedule() == null || epg.getSchedule().isEmpty()) {
            return;
        }
        // The adapter decides which row matches this schedule.
        Schedule schedule = epg.getSchedule().get(0);
        epgAdapter.highlightCurrentEPG(schedule);
    }

    /**
     * initEPG reads the dataHeader field, while setInfo and getContentAssetView take it as an
     * argument. The last call leads to a new player once its request succeeds.
     */
    private void  initInfo(){
        initEPG();
        setInfo(dataHeader);
        getContentAssetView(dataHeader);

    }

    @OnClick(R.id.tv_btn_view_more)
    protected void onBtnViewMoreClicked() {
        // The label is chosen in a posted runnable, so it reads maxLines after the expansion
        // toggle has run, not before.
        tv_program_description.cycleTextViewExpansion();
        tv_program_description.post(new Runnable() {
            @Override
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
        // The today tab: shows the guide list, raises and marks its own button, resets the date to
        // now, and refetches. setEPGInfo then updates the date title.
        rv_tv_epg.setVisibility(View.VISIBLE);
        ll_strip_container.setVisibility(View.GONE);
        btn_epg_harini.setTranslationZ(1);
        btn_epg_akan_datang.setTranslationZ(0);
        btn_epg_harini.setBackground(getResources().getDrawable(R.drawable.bg_line_bottom_active));
        btn_epg_akan_datang.setBackground(getResources().getDrawable(R.drawable.bg_line_bottom_inactive));
        btn_saluran_tv.setBackground(getResources().getDrawable(R.drawable.bg_line_bottom_inactive));
        epgViewDate = new Date();
        getEPG();
        setEPGInfo();
    }

    @OnClick(R.id.btn_epg_akan_datang)
    protected void onClickEPGAkanDatang() {
        // The upcoming tab fetches the next day's schedule. It does not call setEPGInfo, so the
        // date title keeps its last value.
        rv_tv_epg.setVisibility(View.VISIBLE);
        ll_strip_container.setVisibility(View.GONE);
        btn_epg_harini.setTranslationZ(0);
        btn_epg_akan_datang.setTranslationZ(1);
        btn_epg_harini.setBackground(getResources().getDrawable(R.drawable.bg_line_bottom_inactive));
        btn_epg_akan_datang.setBackground(getResources().getDrawable(R.drawable.bg_line_bottom_active));
        btn_saluran_tv.setBackground(getResources().getDrawable(R.drawable.bg_line_bottom_inactive));
        epgViewDate = Utils.getInstance().getNextDate(new Date());
        getEPG();
    }

    @OnClick(R.id.btn_saluran_tv)
    protected void onClickSaluranRadio() {
        // Shows the channel strip instead of the guide. No request is made, and epgViewDate keeps
        // its value for the next guide tab.
        rv_tv_epg.setVisibility(View.GONE);
        ll_strip_container.setVisibility(View.VISIBLE);
        btn_epg_harini.setTranslationZ(1);
        btn_epg_akan_datang.setTranslationZ(0);
        btn_epg_harini.setBackground(getResources().getDrawable(R.drawable.bg_line_bottom_inactive));
        btn_epg_akan_datang.setBackground(getResources().getDrawable(R.drawable.bg_line_bottom_inactive));
        btn_saluran_tv.setBackground(getResources().getDrawable(R.drawable.bg_line_bottom_active));
    }

    private void setEPGInfo() {
        // Formats epgViewDate with Utils' second date format for the guide header.
        tv_epg_harini_title.setText(Utils.getInstance().getDateStr2(epgViewDate));
    }

    /**
     * Works on the passed channel, not the field, so a caller can show info for a channel without
     * making it current.
     */
    private void setInfo(DataHeader dataHeader){
        tv_program_title.setText(dataHeader.getData().getTitle());
        tv_program_episode.setVisibility(View.GONE);
        tv_epg_tv_title.setText("Jadual " + dataHeader.getTitle());
        setEPGInfo();
        tv_program_description.setText(Html.fromHtml(Utils.getInstance().getDisplayedDescription(dataHeader.getData().getDescription())));
        // getLineCount is only known after layout, so the check is posted. Three or more lines
        // show the read-more button; one or two hide it.
        tv_program_description.post(new Runnable() {
            @Override
            public void run() {
                int lineCount = tv_program_description.getLineCount();
                if (lineCount > 2) {
                    tv_btn_view_more.setVisibility(View.VISIBLE);
                } else {
                    tv_btn_view_more.setVisibility(View.GONE);
                }
            }
        });
        String imgURL = "";
        // The 320-wide image URL is built only when the channel has a title image; otherwise Glide
        // is given an empty string, with the noimage drawable as placeholder.
        if (dataHeader.getData().getImages() != null && dataHeader.getData().getImages().getTitle() != null) {
            imgURL = "https://images.media.example/320x0/" + dataHeader.getData().getImages().getTitle().getPath();
        }
        GlideApp.with(this)
                .load(imgURL)
                .centerCrop()
                .placeholder(getResources().getDrawable(R.drawable.noimage))
                .into(iv_tv);
    }

    /**
     * This overload ignores isLive. It does not change dataHeader, the guide or the tabs; it only
     * shows info and loads the stream for the tapped channel.
     */
    @Override
    public void onPlayerClicked(DataHeader dataHeader, boolean isLive) {
        setInfo(dataHeader);
        getContentAssetView(dataHeader);
    }

    @Override
    public void onScrollToPostion(DataHeader dataHeader, int pos) {

        // The scroll is posted 500 ms later on the list's queue rather than run at once.
        rv_more_episode.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "run: " + pos);
                rv_more_episode.smoothScrollToPosition(pos);
            }
        }, 500);
    }

    private void getContentAssetView(DataHeader dataHeader){
        // reset subscription
        if (dispose != null) {
            dispose.dispose();
            dispose = null;
        }

        BodyContentAssetView bodyContentAssetView = new BodyContentAssetView();
        // The request asks for the "mobile" quality and the "progressive" source for this content
        // id; the player itself plays the HLS manifest path from the answer.
        bodyContentAssetView.setIdContent(dataHeader.getId());
        bodyContentAssetView.setVideoQuality("mobile");
        bodyContentAssetView.setSource("progressive");
        dispose = ServiceCaller.getInstance(getActivity()).getContentAssetView(bodyContentAssetView, new APIBaseController.APICallback<ContentAssetView, String>() {
            @Override
            public void success(ContentAssetView contentAssetView) {
                Log.d(TAG, "getContentAssetView: " + contentAssetView.getAsset().getHlsManifestPath());
                fl_error_container.setVisibility(View.GONE);

                setCurrentPlayerPlaying(contentAssetView);
            }

            @Override
            public void error(String error) {
                Log.d(TAG, "error: " + error);
                fl_error_container.setVisibility(View.VISIBLE);
                tv_player_error_msg.setText(error);
            }
        });
    }

    /**
     * Content-view and asset-view reports are sent first. The asset-view answer arrives later and
     * fills uuidAssetView and assetView. The old player is then released and the new data stored
     * before initializePlayer, which reads it.
     */
    private void setCurrentPlayerPlaying(ContentAssetView contentAssetView){
        reportContentView(contentAssetView);
        reportAssetView(contentAssetView, new BaseFragment.BaseCallback<AssetView, String>() {
            @Override
            public void success(AssetView assetView) {
                uuidAssetView = assetView.getUuidAssetView();
                LiveVideoPlayerFragment.this.assetView = assetView;
            }

            @Override
            public void error(String error) {

            }
        });
        releasePlayer();
        this.contentAssetView = contentAssetView;
        initializePlayer();
    }

    private void releasePlayer() {
        // Does nothing when no player is attached. Pausing comes before destroy, and the view is
        // removed from root so the next player view can take index 0.
        if (playerView != null && playerView.getPlayer() != null) {
            playerView.getPlayer().pause();
            playerView.getPlayer().destroy();
            root.removeView(playerView);
            playerView = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The PlayerView is forwarded each lifecycle step only once a player has been built.
        if (playerView != null) {
            playerView.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (playerView != null) {
            playerView.onResume();
        }
        // Reports a resume with the player's current time, the asset's stored position and
        // duration, and the video height; 1080 is sent when no playback video data is available.
        if (playerView != null && playerView.getPlayer() != null) {
            reportAssetViewJournal(contentAssetView,
                    assetView,
                    "resume",
                    playerView.getPlayer().getCurrentTime(),
                    contentAssetView.getPosition(),
                    contentAssetView.getAsset().getDuration(),
                    playerView.getPlayer().getPlaybackVideoData() != null ? playerView.getPlayer().getPlaybackVideoData().getHeight() : 1080);
        }
    }

    @Override
    public void onPause() {
        // The player view is paused before the superclass call, and the pause is journaled after
        // it.
        if (playerView != null) {
            playerView.onPause();
        }
        super.onPause();
        if (playerView != null && playerView.getPlayer() != null) {
            reportAssetViewJournal(contentAssetView,
                    assetView,
                    "pause",
                    playerView.getPlayer().getCurrentTime(),
                    contentAssetView.getPosition(),
                    contentAssetView.getAsset().getDuration(),
                    playerView.getPlayer().getPlaybackVideoData() != null ? playerView.getPlayer().getPlaybackVideoData().getHeight() : 1080);
        }
    }

    @Override
    public void onStop() {
        // Same order as onPause, with a "stop" journal entry.
        if (playerView != null) {
            playerView.onStop();
        }
        super.onStop();
        if (playerView != null && playerView.getPlayer() != null) {
            reportAssetViewJournal(contentAssetView,
                    assetView,
                    "stop",
                    playerView.getPlayer().getCurrentTime(),
                    contentAssetView.getPosition(),
                    contentAssetView.getAsset().getDuration(),
                    playerView.getPlayer().getPlaybackVideoData() != null ? playerView.getPlayer().getPlaybackVideoData().getHeight() : 1080);
        }
    }

    @Override
    public void onDestroy() {
        // Sends a second "stop" entry. The player view's onDestroy runs before the report, and the
        // report still reads from it.
        if (playerView != null) {
            playerView.onDestroy();
        }
        super.onDestroy();
        if (playerView != null && playerView.getPlayer() != null) {
            reportAssetViewJournal(contentAssetView,
                    assetView,
                    "stop",
                    playerView.getPlayer().getCurrentTime(),
                    contentAssetView.getPosition(),
                    contentAssetView.getAsset().getDuration(),
                    playerView.getPlayer().getPlaybackVideoData() != null ? playerView.getPlayer().getPlaybackVideoData().getHeight() : 1080);
        }
    }

    @Override
    public void onDestroyView() {
        // Leaving fullscreen lets the fullscreen handler restore the activity's bars before the
        // view hierarchy goes away. The pending asset request is cancelled too.
        super.onDestroyView();
        if (playerView != null) {
            playerView.exitFullscreen();
        }

        if (dispose != null) {
            dispose.dispose();
            dispose = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private String getTagUrl() {
        // Reads and parses the asset file on every call. The live TV entry whose id equals the
        // content id gives the tag URL; for example, content id 5 with an entry of id 5 returns
        // that entry's url_tags. An empty string is returned when none match.
        String jsonAds = Utils.getInstance().loadJSONFromAsset(getActivity(), "data/ads_tag.json");
        AdsTagUrl adsTagUrl = new Gson().fromJson(jsonAds, AdsTagUrl.class);
        for (AdsTag adsTag1 : adsTagUrl.getLiveTV()) {
            if (adsTag1.getId() == contentAssetView.getContent().getId().intValue()) {
                return adsTag1.getUrl_tags();
            }
        }
        return "";
    }

    private void initializePlayer() {
        // The analytics license key comes from a string resource.
        AnalyticsConfig analyticsConfig = new AnalyticsConfig(getActivity().getResources().getString(R.string.analytics_license_Key));

        // One IMA source wrapped as a pre-roll item; the advertising config takes it before the
        // player is built, so ads are fixed per player.
        AdSource ima = new AdSource(AdSourceType.Ima, getTagUrl());
        AdItem preroll = new AdItem("pre", ima);
        AdvertisingConfig advertisingConfig = new AdvertisingConfig(preroll);
        PlayerConfig.Builder playerConfigBuilder = new PlayerConfig.Builder();
        playerConfigBuilder.setAdvertisingConfig(advertisingConfig);
        Player player = new PlayerBuilder(getActivity())
                .setPlayerConfig(playerConfigBuilder.build()).configureAnalytics(analyticsConfig).build();
        player.on(PlayerEvent.AdError.class, onAdErrorListener);
        player.on(PlayerEvent.Paused.class, onPausedListener);
        player.on(PlayerEvent.Play.class, onPlayListener);
        // The player's web UI uses the custom CSS and JS bundled in assets instead of its
        // defaults.
        PlayerViewConfig playerViewConfig = new PlayerViewConfig.Builder()
                .setUiConfig(new UiConfig.WebUi.Builder()
                        .setCssLocation("file:///android_asset/custom-bitmovinplayer-ui.min.css")
                        .setJsLocation("file:///android_asset/custom-bitmovinplayer-ui.min.js")
                        .build())
                .build();

        // The object is exposed to the web UI through JavascriptInterface; closePlayer only
        // returns null.
        CustomMessageHandler messageHandler = new CustomMessageHandler(new Object() {
            @JavascriptInterface
            public String closePlayer(String arg) {
                return null;
            }
        });

        playerView = new PlayerView(getActivity(), player, playerViewConfig);
        playerView.setKeepScreenOn(true);
        playerView.setCustomMessageHandler(messageHandler);

        // Needs the host to be MainActivity with a support action bar, since it casts to reach the
        // bottom navigation and tab bar for the fullscreen handler to toggle.
        CustomFullscreenHandler fullscreenHandler = new CustomFullscreenHandler(getActivity(), playerView, ((AppCompatActivity)getActivity()).getSupportActionBar(), ((MainActivity)getActivity()).bnv_main,((MainActivity)getActivity()).ll_tab_bar_container, null);
        playerView.setFullscreenHandler(fullscreenHandler);

        int vHeight = Utils.getInstance().getVideoHeight(getActivity(),false, false);
        // A LinearLayout params object built from FrameLayout params keeps its size: full width
        // and the height from Utils.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, vHeight));
        playerView.setLayoutParams(params);

        String title = contentAssetView.getContent().getLongtitle();
        String source = contentAssetView.getAsset().getHlsManifestPath();


        // The 500-wide poster prefers the thumbnail, then the feature image, then the title image.
        // With none of these, fullImgURL is left unchanged.
        if (dataHeader.getData().getImages() != null && dataHeader.getData().getImages().getThumbnail() != null) {
            fullImgURL = "https://images.media.example/500x0/" +dataHeader.getData().getImages().getThumbnail().getPath();
        } else if (dataHeader.getData().getImages() != null && dataHeader.getData().getImages().getFeature() != null) {
            fullImgURL = "https://images.media.example/500x0/" +dataHeader.getData().getImages().getFeature().getPath();
        } else if (dataHeader.getData().getImages() != null && dataHeader.getData().getImages().getTitle() != null) {
            fullImgURL = "https://images.media.example/500x0/" +dataHeader.getData().getImages().getTitle().getPath();
        }
        Log.d(TAG, "initializePlayer fullImgURL: " + fullImgURL);

        SourceConfig sourceConfig = new SourceConfig(source, SourceType.Hls);
        sourceConfig.setTitle(title);
        sourceConfig.setPosterImage(fullImgURL, false);

        LabelingConfig labelingConfig = new LabelingConfig();
        // Track languages en, ms, ta and xm get fixed display names; any other or null language
        // returns null.
        labelingConfig.setSubtitleLabeler(new SubtitleLabeler() {
            @Override
            public String getSubtitleLabel(SubtitleTrack track) {
                Log.d(TAG, "getSubtitleLabel: " + track.getLanguage());
                Log.d(TAG, "getSubtitleLabel: " + track.getLabel());
                if (track.getLanguage() != null && track.getLanguage().equals("en")) {
                    return "English";
                } else if (track.getLanguage() != null && track.getLanguage().equals("ms")) {
                    return "Bahasa Melayu";
                } else if (track.getLanguage() != null && track.getLanguage().equals("ta")) {
                    return "தமிழ்";
                } else if (track.getLanguage() != null && track.getLanguage().equals("xm")) {
                    return "普通话";
                }
                return null;
            }
        });
        sourceConfig.setLabelingConfig(labelingConfig);

        // Analytics ties the session to the asset's uuid and the content's long title.
        SourceMetadata sourceMetadata = new SourceMetadata.Builder()
                .setVideoId(contentAssetView.getAsset().getUuid())
                .setTitle(title)
                .build();
        player.load(new SourceBuilder(sourceConfig).configureAnalytics(sourceMetadata).build());

        // Index 0 puts the player above the other children of root.
        root.addView(playerView, 0);
        messageHandler.sendMessage("Test1", "Test2");
    }

    private void sendReport(String state) {
        // On play, the current state is journaled as "playing" and a per-second progress poll is
        // started.
        if (state.equals("play")) {
            if (playerView != null && playerView.getPlayer() != null) {
                reportAssetViewJournal(contentAssetView,
                        assetView,
                        "playing",
                        playerView.getPlayer().getCurrentTime(),
                        contentAssetView.getPosition(),
                        contentAssetView.getAsset().getDuration(),
                        playerView.getPlayer().getPlaybackVideoData() != null ? playerView.getPlayer().getPlaybackVideoData().getHeight() : 1080);
            }
            getTimePlaying();
        }

        // On pause, the state is journaled and the poll is stopped. handler is null if play never
        // fired, so the check guards that case.
        if (state.equals("pause")) {
            if (playerView != null && playerView.getPlayer() != null) {
                Log.d(TAG, "sendReport pause: " + playerView.getPlayer().getCurrentTime());
                reportAssetViewJournal(contentAssetView,
                        assetView,
                        "pause",
                        playerView.getPlayer().getCurrentTime(),
                        contentAssetView.getPosition(),
                        contentAssetView.getAsset().getDuration(),
                        playerView.getPlayer().getPlaybackVideoData() != null ? playerView.getPlayer().getPlaybackVideoData().getHeight() : 1080);
            }
            if (handler != null) {
                handler.removeCallbacks(runnable);
            }
        }
    }

    private void showToast(int messageId) {
        showToast(getString(messageId));
    }

    private void showToast(String message) {
        Toast.makeText(getActivity().getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPlayerClicked(DataHeader dataHeader) {
        this.dataHeader = dataHeader;
        this.epgViewDate = new Date();
        setInfo(dataHeader);
        getContentAssetView(dataHeader);
        // open default tab
        onClickEPGHariIni();


        nsv_tv.scrollTo(0, 0);
        highlightPlaying();
    }

    @OnClick(R.id.btn_share)
    protected void onShareClick() {
        // The share link is built from the current channel's slug, so dataHeader must be set
        // before the share button is used.
        String link = "https://www.media.example/live/" + dataHeader.getSlug() + "/";
        new Share().setLink(link).setShare_title(dataHeader.getData().getTitle()).shareNow(getActivity());
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_live_video_player;
    }

    public PlayerView getPlayerView() {
        return playerView;
    }
    /**
     * Created in getTimePlaying and read by sendReport to remove the poll on pause.
     */
    Handler handler = null;
    Runnable runnable;
    public void getTimePlaying() {
        // Each play event creates a new Handler and Runnable and overwrites these fields.
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // report playback progress on every 40th second while playing
                if (playerView != null && playerView.getPlayer() != null && playerView.getPlayer().isPlaying()) {
                    double playerPosition = playerView.getPlayer().getCurrentTime();
                    Log.d(TAG, "runPlay>>>>: " + playerPosition);
                    // The report fires when the whole-second position is a multiple of 40. For
                    // example, 40.0 and 40.5 report, while 41.0 does not.
                    if ((long) playerPosition % 40 == 0 ) {
                        reportAssetViewJournal(contentAssetView,
                                assetView,
                                "playing",
                                playerView.getPlayer().getCurrentTime(),
                                contentAssetView.getPosition(),
                                contentAssetView.getAsset().getDuration(),
                                playerView.getPlayer().getPlaybackVideoData() != null ? playerView.getPlayer().getPlaybackVideoData().getHeight() : 1080);
                    }
                }

                // The poll reschedules itself each second whether or not the player is playing. It
                // stops only when sendReport("pause") removes the runnable held in the field.
                handler.postDelayed(runnable, 1000);
            }
        };

        // The first check runs right away, so a play that starts at a multiple of 40 seconds
        // reports again at once.
        handler.postDelayed(runnable, 0);
    }
}
