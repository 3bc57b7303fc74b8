/*
 * Plays one video item with its details and related lists. initViews reads the DataHeader
 * argument, sets the guest lock, starts the related-list and favourite requests, and asks for the
 * item's content asset view; setupViews builds the paged episode list. Episode selections come
 * back through onPlayerClicked, which refreshes the info block and asks for a new asset view. Each
 * answer goes to setCurrentPlayerPlaying, which drops the old PlayerView and builds a new one once
 * the asset-view report returns. contentAssetView, assetView and startPosition feed the playback
 * reports sent from player events, lifecycle callbacks and a one-second poll.
 */
package my.gov.jalbemex.mobile.v_fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.bitmovin.player.api.source.SourceOptions;
import com.bitmovin.player.api.source.SourceType;
import com.bitmovin.player.api.ui.PlayerViewConfig;
import com.bitmovin.player.api.ui.UiConfig;
import com.bitmovin.player.ui.CustomMessageHandler;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.prongbang.eptv.ExpandableTextView;

import io.reactivex.disposables.Disposable;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import my.gov.jalbemex.mobile.R;
import my.gov.jalbemex.mobile.adapter.MoreEpisodeAdapter;
import my.gov.jalbemex.mobile.adapter.PlayerAdapter;
import my.gov.jalbemex.mobile.dbhelper.UserController;
import my.gov.jalbemex.mobile.dbhelper.entities.User;
import my.gov.jalbemex.mobile.exoplayer.ContentAssetView;
import my.gov.jalbemex.mobile.models.Actor;
import my.gov.jalbemex.mobile.models.AdsTagUrl;
import my.gov.jalbemex.mobile.models.AssetView;
import my.gov.jalbemex.mobile.models.BodyContentAssetView;
import my.gov.jalbemex.mobile.models.Cast;
import my.gov.jalbemex.mobile.models.Category;
import my.gov.jalbemex.mobile.models.ContinueWatchingHeader;
import my.gov.jalbemex.mobile.models.ContinueWatchingResponse;
import my.gov.jalbemex.mobile.models.DataHeader;
import my.gov.jalbemex.mobile.models.NewsEpisode;
import my.gov.jalbemex.mobile.models.PeriodicEpisode;
import my.gov.jalbemex.mobile.models.ProgramEpisode;
import my.gov.jalbemex.mobile.models.Response;
import my.gov.jalbemex.mobile.services.APIBaseController;
import my.gov.jalbemex.mobile.services.ServiceCaller;
import my.gov.jalbemex.mobile.share.Share;
import my.gov.jalbemex.mobile.utils.CustomFullscreenHandler;
import my.gov.jalbemex.mobile.utils.Utils;
import my.gov.jalbemex.mobile.v_activities.MainActivity;
import my.gov.jalbemex.mobile.v_activities.SignInMethodActivity;
import my.gov.jalbemex.mobile.views.RatioFrameLayout;

public class VideoPlayerFragment extends BaseFragment implements MoreEpisodeAdapter.PlayerHorizontalInterface {

    public final String TAG = VideoPlayerFragment.class.getName();
    @BindView(R.id.fl_player_container)
    protected RatioFrameLayout fl_player_container;
    @BindView(R.id.fl_error_container)
    protected FrameLayout fl_error_container;

    @BindView(R.id.iv_dummy_play)
    protected ImageView iv_dummy_play;
    @BindView(R.id.root)
    protected LinearLayout root;
    @BindView(R.id.fl_thumbnail_container)
    protected FrameLayout fl_thumbnail_container;


    @BindView(R.id.nsv_vod)
    protected NestedScrollView nsv_vod;
    @BindView(R.id.nsv_more_episode)
    protected NestedScrollView nsv_more_episode;

    @BindView(R.id.tv_program_title)
    protected TextView tv_program_title;
    @BindView(R.id.tv_program_episode)
    protected TextView tv_program_episode;
    @BindView(R.id.tv_classification)
    protected TextView tv_classification;
    @BindView(R.id.tv_genre)
    protected TextView tv_genre;
    @BindView(R.id.tv_pelakon)
    protected TextView tv_pelakon;
    @BindView(R.id.tv_tarikh_disunting)
    protected TextView tv_tarikh_disunting;

    @BindView(R.id.ll_genre_container)
    protected LinearLayout ll_genre_container;

    @BindView(R.id.ll_pelakon_container)
    protected LinearLayout ll_pelakon_container;

    @BindView(R.id.ll_tarikh_disunting_container)
    protected LinearLayout ll_tarikh_disunting_container;

    @BindView(R.id.tv_indicator_title)
    protected TextView tv_indicator_title;


    @BindView(R.id.tv_program_description)
    protected ExpandableTextView tv_program_description;
    @BindView(R.id.tv_btn_view_more)
    protected TextView tv_btn_view_more;

    @BindView(R.id.rv_more_episode)
    protected RecyclerView rv_more_episode;


    @BindView(R.id.rv_drama)
    protected RecyclerView rv_drama;
    /**
     * Package-private so VideoPlayerFragmentScrollListener can compare its item count with count.
     * It is null until initInfo runs, and initInfo replaces it with a fresh adapter each time.
     */
    MoreEpisodeAdapter moreEpisodeAdapter;
    @BindView(R.id.pb_more_episode)
    protected ProgressBar pb_more_episode;

    @BindView(R.id.btn_episod)
    protected LinearLayout btn_episod;

    @BindView(R.id.btn_rancangan_suka)
    protected LinearLayout btn_rancangan_suka;

    @BindView(R.id.ll_container_recommendation)
    protected LinearLayout ll_container_recommendation;

    @BindView(R.id.rv_recommendation)
    protected RecyclerView rv_recommendation;

    private PlayerAdapter recommendationPlayerAdapter;


    @BindView(R.id.tv_title)
    protected TextView tv_title;

    @BindView(R.id.iv_btn_favourite)
    protected ImageView iv_btn_favourite;

    @BindView(R.id.tv_sinopsis_title)
    protected TextView tv_sinopsis_title;

    @BindView(R.id.rl_btn_cont_as_guest)
    protected RelativeLayout rl_btn_cont_as_guest;


    protected PlayerView playerView;
    private Dialog mFullScreenDialog;
    private DataHeader dataHeader;
    /**
     * Starts as an empty object and is replaced in setCurrentPlayerPlaying. initializePlayer, the
     * recommendation request, every playback report and getTagAdsUrl read whichever value is
     * current.
     */
    private ContentAssetView contentAssetView = new ContentAssetView();
    /**
     * Stays null until the asset-view report answers, so reports sent before that pass null as the
     * asset view.
     */
    private AssetView assetView = null;
    private boolean mExoPlayerFullscreen = false;
    /**
     * 0 means no default episode. setupViews sets it to the opened item's id when that item
     * belongs to a program, and setMoreEpisode uses it to pick the episode that plays first.
     */
    private int currentDefaultPlayerID = 0;
    private int bitrate = 0;

    /**
     * Paging state for the episode list, package-private for the scroll listener. offset grows by
     * limit per loaded page, giving 0, 10, 20 and so on. count is the total reported by the latest
     * page response.
     */
    int offset = 0;
    int limit = 10;
    int count = 0;

    /**
     * Comma-separated episode ids built once by initInfo and sent unchanged with every page
     * request, so paging only moves offset.
     */
    private String moreepisodesids = "";
    /**
     * Only getFavouriteList sets this to true, and only a successful delete sets it back to false.
     * onFavouriteClick reads it to choose between delete and add.
     */
    private boolean isFav = false;

    /**
     * True only for a guest whose item carries category 1020 before any category 365. While true,
     * the play cover stays up, setCurrentPlayerPlaying is skipped and the episode adapter is told
     * the content is locked.
     */
    private boolean isContentLock = false;

    @BindView(R.id.iv_thumbnail)
    protected ImageView iv_thumbnail;

    @BindView(R.id.tv_player_error_msg)
    protected TextView tv_player_error_msg;


    /**
     * The pending content-asset-view request, kept in its own field rather than passed to
     * addDispose so that a new selection and onDestroyView can cancel just this one.
     */
    private Disposable dispose;

    /**
     * The polling task most recently posted by getTimePlaying. sendReport on pause and
     * onDestroyView remove it through handler.
     */
    Runnable runnable;


    private PlayerAdapter dramaPlayerAdapter;

    private static final CookieManager DEFAULT_COOKIE_MANAGER;

    static {
        DEFAULT_COOKIE_MANAGER = new CookieManager();
        // Shared by all instances; this policy accepts a cookie only when it comes from the server
        // that made the request.
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    private boolean isShowingTrackSelectionDialog;

    /**
     * Set from the "from" argument; it picks the BeritaVOD ad tag set instead of the VOD one in
     * getAdvertisingConfig and getTagAdsUrl.
     */
    private boolean isFromBerita = false;

    /**
     * With no "from" argument, initViews falls back to "VOD", so isFromBerita stays false for
     * fragments made here.
     */
    public static VideoPlayerFragment instance(Activity context, DataHeader data) {
        VideoPlayerFragment frag = new VideoPlayerFragment();
        Bundle b = new Bundle();
        b.putSerializable("data", data);
        frag.setArguments(b);
        return frag;
    }

    /**
     * Only the exact, case-sensitive value "berita" for from changes behaviour; any other string
     * acts like "VOD".
     */
    public static VideoPlayerFragment instance(Activity activity, DataHeader dataHeader, String from) {
        VideoPlayerFragment frag = new VideoPlayerFragment();
        Bundle b = new Bundle();
        b.putSerializable("data", dataHeader);
        b.putString("from", from);
        frag.setArguments(b);
        return frag;
    }


    @Override
    protected void initViews() {
        setHasOptionsMenu(false);
        hideBackButton();


        // The "data" argument is a precondition: every later step reads dataHeader without a null
        // check.
        if (getArguments() != null) {
            this.dataHeader = (DataHeader) getArguments().getSerializable("data");
            isFromBerita = getArguments().getString("from", "VOD").equals("berita");
        }


        Window window = getActivity().getWindow();

        // Light appearance on both bars asks for dark system icons, for use over the light screen
        // background.
        WindowInsetsControllerCompat windowInsetsController =
                WindowCompat.getInsetsController(window, window.getDecorView());

        windowInsetsController.setAppearanceLightStatusBars(true);
        windowInsetsController.setAppearanceLightNavigationBars(true);


        // The episode tab is shown first; onClickEpisode and onClickRancanganSuka switch between
        // the two lists.
        rv_more_episode.setVisibility(View.VISIBLE);
        rv_drama.setVisibility(View.GONE);


        getFavouriteList();


        // Stays true for signed-in users, because the category loop below runs only when there is
        // no stored user.
        boolean isDrama = true;

        // guests: category 1020 locks the item and keeps the drama list, category 365 switches
        // to news
        if (dataHeader.getData().getCategories().size() > 0 && UserController.getmInstance(getActivity()).getUser() == null) {

            // The loop stops at the first category that matches either id, so order decides.
            // Categories [365, 1020] give the news list without the lock, while [1020, 365] lock
            // the item and keep the drama list.
            for (Category category : dataHeader.getData().getCategories()) {
                if (category.getId() == 1020) {

                    isContentLock = true;
                    break;

                }
                if (category.getId() == 365) {

                    isDrama = false;
                    break;
                }


            }
        }

        initDrama(isDrama);
        // When locked, the player area shows the lock icon and the sign-in button. Otherwise the
        // area stays hidden until the asset view comes back.
        if (isContentLock) {
            rl_btn_cont_as_guest.setVisibility(View.VISIBLE);
            fl_player_container.setVisibility(View.VISIBLE);
            iv_dummy_play.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_content_lock));
        } else {
            fl_player_container.setVisibility(View.GONE);
            rl_btn_cont_as_guest.setVisibility(View.GONE);
            iv_dummy_play.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_playbtn_hover));
        }

        // Asks for the opened item's own asset view. A later onPlayerClicked cancels this request
        // if it is still pending and asks again for the chosen episode.
        getContentAssetView(dataHeader);


    }

    /**
     * Runs from setCurrentPlayerPlaying on every selection, so a fresh adapter replaces the old
     * one and the list starts empty before getPlayerRecommendation fills it.
     */
    private void initPlayerRecommendation() {

        recommendationPlayerAdapter = new PlayerAdapter(getActivity());
        recommendationPlayerAdapter.setLayoutRes(R.layout.layout_image_with_text);

        recommendationPlayerAdapter.setPlayerInterface(new PlayerAdapter.PlayerInterface() {
            @Override
            public void onPlayerClicked(DataHeader dataHeader) {
                // The slug is kept for onShareClick before navigating to the chosen item.
                currentSelectedSlug = dataHeader.getSlug();
                ((MainActivity) getActivity()).selectFragment(3, 0, dataHeader, "LATESTVIDEO");
            }

        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

        rv_recommendation.setLayoutManager(linearLayoutManager);
        rv_recommendation.setAdapter(recommendationPlayerAdapter);

        getPlayerRecommendation();


    }

    /**
     * Needs contentAssetView to hold the current selection, because its content id is sent along
     * with the user id.
     */
    private void getPlayerRecommendation() {


        addDispose(ServiceCaller.getInstance(getActivity()).getPlayerRecommendation(String.valueOf(contentAssetView.getContent().getId()), UserController.getmInstance(getActivity())
                .getUserID(), new APIBaseController.APICallback<Response, String>() {
            @Override
            public void success(Response reponse) {
                // An empty result hides the whole recommendation block instead of leaving an empty
                // row with a title.
                if (!reponse.getData().isEmpty()) {

                    ll_container_recommendation.setVisibility(View.VISIBLE);
                    tv_title.setText("More contents like " + dataHeader.getTitle());

                    recommendationPlayerAdapter.addPlayers(reponse.getData());
                } else {
                    ll_container_recommendation.setVisibility(View.GONE);
                }


            }

            @Override
            public void error(String errorMessage) {

                ll_container_recommendation.setVisibility(View.GONE);
                Log.d(TAG, "error: " + errorMessage);

            }

        }));


    }

    /**
     * Resets the icon to the not-favourite drawable first, then fetches the first 300 favourites
     * from offset 0. The filled icon returns only if one entry's content id equals the opened
     * item's id, so an item beyond those 300 shows as not favourite.
     */
    private void getFavouriteList() {

        iv_btn_favourite.setImageDrawable(getActivity().getDrawable(R.drawable.icon_favourite_v2));
        addDispose(ServiceCaller.getInstance(getActivity()).getPlayerFavouriteUser(UserController.getmInstance(getActivity())
                .getUserID(), 0, 300, new APIBaseController.APICallback<ContinueWatchingResponse, String>() {
            @Override
            public void success(ContinueWatchingResponse reponse) {

                if (reponse.getData().size() > 0) {

                    for (ContinueWatchingHeader continueWatchingHeader : reponse.getData()) {

                        // Entries with no content are skipped. The loop stops at the first match.
                        if (continueWatchingHeader.getContent() != null && continueWatchingHeader.getContent().getId().equals(dataHeader.getId())) {

                            isFav = true;
                            iv_btn_favourite.setImageDrawable(getActivity().getDrawable(R.drawable.icon_favourite));

                            break;
                        }

                    }


                }

            }

            @Override
            public void error(String errorMessage) {

                Log.d(TAG, "error: " + errorMessage);

            }

        }));


    }

    /**
     * Builds the second list as a two-column grid of portrait cards. Both getDrama and getBerita
     * append to this same adapter, and only one of them runs per fragment.
     */
    private void initDrama(boolean isDrama) {


        dramaPlayerAdapter = new PlayerAdapter(getActivity());
        dramaPlayerAdapter.setPlayerFrom("TAG_VOD");
        dramaPlayerAdapter.setImageType("TAG_IMAGE_FEATURED");

        dramaPlayerAdapter.setLayoutRes(R.layout.layout_image_with_text_portrait);

        dramaPlayerAdapter.setPlayerInterface(new PlayerAdapter.PlayerInterface() {
            @Override
            public void onPlayerClicked(DataHeader dataHeader) {
                currentSelectedSlug = dataHeader.getSlug();
                ((MainActivity) getActivity()).selectFragment(3, 0, dataHeader, "LATESTVIDEO");
            }

        });

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);

        rv_drama.setLayoutManager(gridLayoutManager);
        rv_drama.setAdapter(dramaPlayerAdapter);

        if (isDrama) {
            getDrama();
        } else {
            getBerita();
        }

    }

    /**
     * Fills the grid from a fixed category query, 10 items from offset 0. Errors are only logged,
     * so the grid stays empty.
     */
    private void getBerita() {

        addDispose(ServiceCaller.getInstance(getActivity()).getByCategory("2007", "", 365, 10, 0, new APIBaseController.APICallback<Response, String>() {
            @Override
            public void success(Response reponse) {

                dramaPlayerAdapter.addPlayers(reponse.getData());

            }

            @Override
            public void error(String errorMessage) {

                Log.d(TAG, "error: " + errorMessage);

            }

        }));
    }

    /**
     * Fills the grid with featured items for a fixed list of schema ids, sorted by the
     * "-dateFeature" key.
     */
    private void getDrama() {

        addDispose(ServiceCaller.getInstance(getActivity()).getFeatured("2003,2004,2005,2007,2009,2018,2020", 1, "-dateFeature", new APIBaseController.APICallback<Response, String>() {
            @Override
            public void success(Response reponse) {
                dramaPlayerAdapter.addPlayers(reponse.getData());
            }

            @Override
            public void error(String errorMessage) {

                Log.d(TAG, "error: " + errorMessage);

            }

        }));
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_video_player;
    }

    /**
     * An item that belongs to a program gets its episode list from the program, and its own id
     * becomes the default episode. Any other item is used directly as the info source.
     */
    @Override
    protected void setupViews(Bundle savedInstanceState) {

        if (dataHeader.getData().getProgram() != null) {
            initProgramInfo();
            currentDefaultPlayerID = dataHeader.getId();
        } else {
            initInfo(dataHeader);
        }


    }

    /**
     * Takes away the thumbnail cover. It calls play only when a PlayerView already exists, so a
     * tap before the player is built only hides the cover. Locked content gets a sign-in toast
     * instead.
     */
    @OnClick(R.id.iv_dummy_play)
    protected void ivDummyPlay() {


        if (!isContentLock) {
            fl_thumbnail_container.setVisibility(View.GONE);
            isFromDefault = false;
            if (playerView != null) {
                playerView.getPlayer().play();
            }
        } else {
            Toast.makeText(getActivity(), "Sila log masuk", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Opens the sign-in screen for a result, under request code 8888.
     */
    @OnClick(R.id.rl_btn_cont_as_guest)
    protected void btnLoginToWatch() {


        Intent intent = new Intent(getActivity(), SignInMethodActivity.class);
        startActivityForResult(intent, 8888);


    }

    /**
     * Fetches the program with its episode list sorted by the given key and hands the program
     * header to initInfo. On error only a log line is written, so the episode list is not set up.
     */
    private void initProgramInfo() {

        addDispose(ServiceCaller.getInstance(getActivity()).getProgramInfo(String.valueOf(dataHeader.getData().getProgram()
                        .getId()),
                "-data.episode_number/ns", new APIBaseController.APICallback<DataHeader, String>() {
                    @Override
                    public void success(DataHeader dataHeader) {
                        Log.d(TAG, "success: " + dataHeader.getData());
                        initInfo(dataHeader);
                    }

                    @Override
                    public void error(String errorMessage) {

                        Log.d(TAG, "error: " + errorMessage);
                    }
                }));


    }

    /**
     * Creates a new episode adapter, links this fragment as its selection listener and attaches
     * the paging scroll listener. It then builds moreepisodesids from the first non-empty list,
     * checked in this order: program, news, periodic, then shorts episodes.
     */
    private void initInfo(DataHeader data) {


        moreEpisodeAdapter = new MoreEpisodeAdapter(getActivity());
        moreEpisodeAdapter.setPlayerFrom("TAG_VOD");
        moreEpisodeAdapter.setPlayerHorizontalInterface(this);
        moreEpisodeAdapter.setContentLock(isContentLock);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        rv_more_episode.setLayoutManager(linearLayoutManager);
        rv_more_episode.setAdapter(moreEpisodeAdapter);


        nsv_vod.setOnScrollChangeListener(new VideoPlayerFragmentScrollListener(VideoPlayerFragment.this));


        // comma-separated episode ids, capped at the first 251
        StringBuilder builder = new StringBuilder();
        if (data.getData().getProgram_episode()!=null &&
                data.getData().getProgram_episode().size() > 0
        ){


            String currentPlayerID = String.valueOf(data.getData().getProgram_episode().get(0).getId());
            int counter = 0;
            int counter_limit = 0;

            for (ProgramEpisode programEpisode : data.getData().getProgram_episode()) {
                if(counter > 250){
                    break;
                }
                builder.append(programEpisode.getId());
                // A comma goes after every id but the last one written. Three episodes give
                // "a,b,c". With 300 episodes the loop stops after index 250: 251 ids, the first
                // 250 followed by commas, and no trailing comma.
                if(counter_limit < data.getData().getProgram_episode().size()-1 && counter_limit <= 249){
                    builder.append(",");
                }
                counter++;
                counter_limit++;
            }
        }else if(data.getData().getNews_episode()!=null &&
                data.getData().getNews_episode().size() > 0
        ){


            String currentPlayerID = String.valueOf(data.getData().getNews_episode().get(0).getId());
            int counter = 0;
            int counter_limit = 0;

            for (NewsEpisode newsEpisode : data.getData().getNews_episode()) {
                if(counter > 250){
                    break;
                }
                builder.append(newsEpisode.getId());
                if(counter_limit < data.getData().getNews_episode().size()-1 && counter_limit <= 249){
                    builder.append(",");
                }
                counter++;
                counter_limit++;
            }
        }else if(data.getData().getPeriodic_episode()!=null &&
                data.getData().getPeriodic_episode().size() > 0
        ){


            String currentPlayerID = String.valueOf(data.getData().getPeriodic_episode().get(0).getId());
            int counter = 0;
            int counter_limit = 0;

            for (PeriodicEpisode periodicEpisode : data.getData().getPeriodic_episode()) {
                if(counter > 250){
                    break;
                }
                builder.append(periodicEpisode.getId());
                if(counter_limit < data.getData().getPeriodic_episode().size()-1 && counter_limit <= 249){
                    builder.append(",");
                }
                counter++;
                counter_limit++;
            }
        }else if(data.getData().getShorts_episode()!=null &&
                data.getData().getShorts_episode().size() > 0
        ){


            String currentPlayerID = String.valueOf(data.getData().getShorts_episode().get(0).getId());
            int counter = 0;
            int counter_limit = 0;

            for (ProgramEpisode shortsEpisode : data.getData().getShorts_episode()) {
                if(counter > 250){
                    break;
                }
                builder.append(shortsEpisode.getId());
                if(counter_limit < data.getData().getShorts_episode().size()-1 && counter_limit <= 249){
                    builder.append(",");
                }
                counter++;
                counter_limit++;
            }
        }
        else{
            // With no episode list at all, the item's own id is the only id, so the list shows
            // just this item.
            String currentPlayerID = String.valueOf(data.getId());
            builder.append(String.valueOf(data.getId()));
        }
        moreepisodesids = builder.toString();


        // Requests the first page at the current offset, which is 0 unless the scroll listener has
        // already advanced it.
        getMoreEpisodeInfo();


    }

    /**
     * Package-private and final so the scroll listener can call it after moving offset. Each
     * response overwrites count and appends a page through setMoreEpisode. The progress bar is
     * hidden on success and on error alike.
     */
    final void getMoreEpisodeInfo() {

        Log.d(TAG, "onScrollChange>>>: " + offset);
        addDispose(ServiceCaller.getInstance(getActivity()).getPlayerDetail(moreepisodesids, "-dateAvailability", "title", offset, limit, new APIBaseController.APICallback<Response, String>() {
            @Override
            public void success(Response reponse) {
                Log.d(TAG, "success: " + reponse.getData().size());
                pb_more_episode.setVisibility(View.GONE);
                count = reponse.getCount();
                setMoreEpisode(reponse);

            }

            @Override
            public void error(String errorMessage) {
                pb_more_episode.setVisibility(View.GONE);
                Log.d(TAG, "error: " + errorMessage);
            }
        }));

    }

    /**
     * An empty page returns before the adapter is touched. With no default id, the current id
     * comes from the first item in the page's original order, before the sort below.
     */
    private void setMoreEpisode(Response reponse) {
        if (reponse.getData().isEmpty()) {
            return;
        }
        moreEpisodeAdapter.setCurrentPlayerID(currentDefaultPlayerID == 0 ? reponse.getData().get(0).getId() : currentDefaultPlayerID);

        List<DataHeader> tempSortedList = new ArrayList<>(reponse.getData());

        //sort
        Collections.sort(tempSortedList, new Comparator<DataHeader>() {
            @Override
            public int compare(DataHeader item1, DataHeader item2) {

                // Episode numbers arrive as strings. When either one is null or not a number, the
                // pair compares as equal and keeps its relative order from the response.
                String a1 = item1.getData().getEpsiode_number();
                String a2 = item2.getData().getEpsiode_number();

                if (a1 == null) {
                    return 0;
                }

                if (a2 == null) {
                    return 0;
                }

                try {
                    // The arguments are swapped, so the highest episode number comes first. For
                    // example, "3", "10" and "1" sort to 10, 3, 1.
                    return Integer.compare(Integer.parseInt(a2), Integer.parseInt(a1));
                } catch (Exception ex) {

                }

                return 0;

            }
        });


        // Runs for every page. With a default id, defaultPlay fires only for the page that
        // contains that episode. With no default id, each page's top item after sorting is passed
        // to defaultPlay.
        if (currentDefaultPlayerID != 0) {

            for (DataHeader dataHeader : tempSortedList) {
                if (dataHeader.getId() == currentDefaultPlayerID) {
                    moreEpisodeAdapter.defaultPlay(dataHeader);
                }
            }

        } else {
            moreEpisodeAdapter.defaultPlay(tempSortedList.get(0));
        }
        // The sorted page is appended after defaultPlay, so earlier pages keep their places above
        // it.
        moreEpisodeAdapter.addPlayers(tempSortedList);

    }


    @OnClick(R.id.tv_btn_view_more)
    protected void onBtnViewMoreClicked() {

        // The label is read inside post so that it sees maxLines after the expansion toggle has
        // been applied. A value of 2 there sets one label, and any other value sets the other.
        tv_program_description.cycleTextViewExpansion();
        tv_program_description.post(new Runnable() {
            @Override
            public void run() {
                if (tv_program_description.getMaxLines() == 2) {
                    tv_btn_view_more.setText("Tutup");
                } else {
                    tv_btn_view_more.setText("Lihat Lagi");
                }

            }
        });


    }

    @OnClick(R.id.btn_episod)
    protected void onClickEpisode() {

        // The two tab buttons swap their bottom-line backgrounds so that the active tab is marked;
        // the lists themselves are only shown or hidden.
        rv_more_episode.setVisibility(View.VISIBLE);
        rv_drama.setVisibility(View.GONE);


        btn_episod.setBackground(getResources().getDrawable(R.drawable.bg_line_bottom_active));
        btn_rancangan_suka.setBackground(getResources().getDrawable(R.drawable.bg_line_bottom_inactive));

    }

    @OnClick(R.id.btn_rancangan_suka)
    protected void onClickRancanganSuka() {

        rv_more_episode.setVisibility(View.GONE);
        rv_drama.setVisibility(View.VISIBLE);


        btn_rancangan_suka.setBackground(getResources().getDrawable(R.drawable.bg_line_bottom_active));
        btn_episod.setBackground(getResources().getDrawable(R.drawable.bg_line_bottom_inactive));

    }


    /**
     * Fills the info block for the selected episode. The titles, classification, production year
     * and description come from the passed header.
     */
    private void setInfo(DataHeader dataHeader) {


        // With a program title, the program title goes on top and the episode's own title goes
        // below it. Otherwise the item title goes on top, with "Episode N" shown only when a
        // number exists.
        if (dataHeader.getData().getProgram() != null && dataHeader.getData().getProgram().getTitle() != null) {
            tv_program_title.setText(dataHeader.getData().getProgram().getTitle());
            tv_program_episode.setText(dataHeader.getData().getTitle());
        } else {
            tv_program_title.setText(dataHeader.getData().getTitle());


            if (dataHeader.getData().getEpisode_number() != null) {
                tv_program_episode.setVisibility(View.VISIBLE);
                tv_program_episode.setText("Episode " + dataHeader.getData().getEpisode_number());
            } else {
                tv_program_episode.setVisibility(View.GONE);
            }
        }


        if (dataHeader.getData().getClassification() != null && dataHeader.getData().getClassification().getTitle() != null) {

            tv_classification.setText(dataHeader.getData().getClassification().getTitle().getEn_US());
            tv_classification.setVisibility(View.VISIBLE);
            tv_indicator_title.setVisibility(View.VISIBLE);
        } else {
            tv_classification.setVisibility(View.GONE);
            tv_indicator_title.setVisibility(View.GONE);
        }


        // genre and cast come from the opened program, not the selected episode
        if (this.dataHeader.getData().getCategories() != null && this.dataHeader.getData().getCategories().size() > 0) {

            StringBuilder stringBuilderGenre = new StringBuilder();
            int i = 0;
            for (Category category : this.dataHeader.getData().getCategories()) {
                // Categories are joined with a bullet between them, so ["A", "B"] becomes "A • B".
                // Each category must have a title.
                stringBuilderGenre.append(category.getTitle().getEn_US());

                if (i < this.dataHeader.getData().getCategories().size() - 1) {
                    stringBuilderGenre.append(" \u2022 ");
                }
                i++;
            }
            tv_genre.setText(stringBuilderGenre.toString());
            ll_genre_container.setVisibility(View.VISIBLE);
        } else {
            ll_genre_container.setVisibility(View.GONE);
            tv_genre.setText("");
        }


        if (this.dataHeader.getData().getCast() != null && this.dataHeader.getData().getCast().size() > 0) {

            ll_pelakon_container.setVisibility(View.VISIBLE);
            StringBuilder stringBuilderPelakon = new StringBuilder();
            for (Cast cast : this.dataHeader.getData().getCast()) {
                if (cast.getActor() != null && cast.getActor().getTitle() != null) {
                    stringBuilderPelakon.append(cast.getActor().getTitle().getEn_US());
                    // Each actor name gets a trailing comma, and the last one is removed below, so
                    // "X,Y," becomes "X,Y". Cast entries with no actor title are skipped. If all
                    // are skipped, the container stays visible with empty text.
                    stringBuilderPelakon.append(",");
                }

            }
            if (!stringBuilderPelakon.toString().equals("")) {
                stringBuilderPelakon.deleteCharAt(stringBuilderPelakon.length() - 1);
            }
            tv_pelakon.setText(stringBuilderPelakon.toString());
        } else {
            ll_pelakon_container.setVisibility(View.GONE);
            tv_pelakon.setText("");
        }

        if (dataHeader.getData().getProduction_year() != null && dataHeader.getData().getProduction_year().size() > 0) {
            ll_tarikh_disunting_container.setVisibility(View.VISIBLE);
            StringBuilder stringBuilderTarikhDisunting = new StringBuilder();
            for (Actor tarikhDisunting : dataHeader.getData().getProduction_year()) {
                if (tarikhDisunting.getTitle() != null) {
                    stringBuilderTarikhDisunting.append(tarikhDisunting.getTitle().getEn_US());
                    stringBuilderTarikhDisunting.append(",");
                }

            }
            if (!stringBuilderTarikhDisunting.toString().equals("")) {
                stringBuilderTarikhDisunting.deleteCharAt(stringBuilderTarikhDisunting.length() - 1);
            }
            // Unlike cast, an empty result after skipping untitled entries hides the
            // production-year row.
            if (stringBuilderTarikhDisunting.toString().equals("")) {
                ll_tarikh_disunting_container.setVisibility(View.GONE);
                tv_tarikh_disunting.setText("");
            } else {
                ll_tarikh_disunting_container.setVisibility(View.VISIBLE);
                tv_tarikh_disunting.setText(stringBuilderTarikhDisunting.toString());
            }

        } else {
            ll_tarikh_disunting_container.setVisibility(View.GONE);
            tv_tarikh_disunting.setText("");
        }


        String desc = Utils.getInstance().getDisplayedDescription(dataHeader.getData().getDescription());

        // Only a non-empty description replaces the text. When it is empty, just the synopsis
        // title is hidden and the description view keeps whatever text it held before.
        if (!desc.equals("")) {
            tv_program_description.setText(Html.fromHtml(desc));
        } else {
            tv_sinopsis_title.setVisibility(View.GONE);
        }


        // The line count is read in a post because it is only known after the new text has been
        // laid out. More than two lines shows the view-more button.
        tv_program_description.post(new Runnable() {
            @Override
            public void run() {
                if (tv_program_description.getLineCount() > 2) {
                    tv_btn_view_more.setVisibility(View.VISIBLE);
                } else {
                    tv_btn_view_more.setVisibility(View.GONE);
                }
            }
        });


    }

    /**
     * True when the episode adapter reports that a selection was made by default rather than by a
     * tap. The thumbnail cover then stays up until the play button is pressed.
     */
    private boolean isFromDefault = false;

    /**
     * Called by MoreEpisodeAdapter for taps and default picks. It records the slug for sharing,
     * redraws the info block, decides whether the cover shows, and asks for the chosen episode's
     * asset view, which later replaces the player.
     */
    @Override
    public void onPlayerClicked(DataHeader dataHeader, boolean isFromDefault) {
        this.isFromDefault = isFromDefault;
        currentSelectedSlug = dataHeader.getSlug();
        setInfo(dataHeader);
        if (isContentLock) {
            fl_thumbnail_container.setVisibility(View.VISIBLE);
        } else if (!this.isFromDefault) {
            fl_thumbnail_container.setVisibility(View.GONE);
        }
        getContentAssetView(dataHeader);

    }

    /**
     * Waits 500 ms so the list can lay out, then scrolls the outer scroll view to that row's y
     * offset. pos must index a child that the recycler view has laid out. fling(0) stops any
     * running fling before the smooth scroll.
     */
    @Override
    public void onScrollToPostion(DataHeader dataHeader, int pos) {

        rv_more_episode.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "run: " + pos);
                float y = rv_more_episode.getChildAt(pos).getY();

                nsv_vod.post(new Runnable() {
                    @Override
                    public void run() {
                        nsv_vod.fling(0);
                        nsv_vod.smoothScrollTo(0, (int) y);
                    }
                });

            }
        }, 500);


    }

    /**
     * Cancels any request still pending, so only the latest selection's answer arrives. The body
     * always asks for mobile quality, a progressive source and an HLS manifest, with only the
     * content id changing.
     */
    private void getContentAssetView(DataHeader dataHeader) {

        if (dispose != null) {
            dispose.dispose();
            dispose = null;
        }


        BodyContentAssetView param = new BodyContentAssetView();
        param.setIdContent(dataHeader.getId());
        param.setVideoQuality("mobile");
        param.setSource("progressive");
        param.setIsManifest("HLS");

        Log.d(TAG, "getContentAssetView: " + new Gson().toJson(param));
        dispose = ServiceCaller.getInstance(getActivity()).getContentAssetView(param,
                new APIBaseController.APICallback<ContentAssetView, String>() {
                    @Override
                    public void success(ContentAssetView reponse) {
                        Log.d(TAG, "success: " + reponse.getAsset().getHlsManifestPath());
                        fl_error_container.setVisibility(View.GONE);
                        fl_player_container.setVisibility(View.GONE);

                        // The poster URL prefers the thumbnail image, then the feature image, then
                        // the title image. If none exists, fullImgURL keeps its previous value.
                        if (dataHeader.getData().getImages() != null && dataHeader.getData().getImages().getThumbnail() != null) {
                            fullImgURL = "https://images.example/500x0/" + dataHeader.getData().getImages().getThumbnail().getPath();

                        } else if (dataHeader.getData().getImages() != null && dataHeader.getData().getImages().getFeature() != null) {
                            fullImgURL = "https://images.example/500x0/" +
                                    dataHeader.getData().getImages().getFeature().getPath();

                        } else if (dataHeader.getData().getImages() != null && dataHeader.getData().getImages().getTitle() != null) {
                            fullImgURL = "https://images.example/500x0/" +
                                    dataHeader.getData().getImages().getTitle().getPath();
                        }

                        // Loaded without disk caching. iv_thumbnail is set only when Glide
                        // delivers the image, while the placeholder drawable is what Glide shows
                        // during loading.
                        Glide.with(VideoPlayerFragment.this)
                                .load(fullImgURL).diskCacheStrategy(DiskCacheStrategy
                                .NONE).centerCrop()
                                .placeholder(getResources().getDrawable(R.drawable.noimage))
                                .into(new SimpleTarget<Drawable>() {

                                    @Override
                                    public void onResourceReady(Drawable resource,
                                                                Transition<? super Drawable> transition) {
                                        iv_thumbnail.setImageDrawable(resource);
                                    }
                                });

                        // Locked content still gets its thumbnail, but no report is sent and no
                        // player is built.
                        if (!isContentLock) {
                            setCurrentPlayerPlaying(reponse);
                        }
                    }

                    @Override
                    public void error(String errorMessage) {


                        Log.d(TAG, "error: " + errorMessage);

                        // On error the player area is shown with the message in place of the
                        // video.
                        fl_error_container.setVisibility(View.VISIBLE);
                        fl_player_container.setVisibility(View.VISIBLE);
                        tv_player_error_msg.setText(errorMessage);


                    }
                });


    }

    /**
     * Created fresh by each getTimePlaying call, together with runnable.
     */
    Handler handler = null;

    /**
     * Order matters here. releasePlayer removes the previous view from root before a new one is
     * added at index 0. contentAssetView must be assigned before initializePlayer and
     * initPlayerRecommendation read it. The player is built when the asset-view report answers,
     * so that it starts at the position that report gives.
     */
    private void setCurrentPlayerPlaying(ContentAssetView contentAssetView) {

        // Reported straight away, apart from the asset-view report whose answer builds the player.
        reportContentView(contentAssetView);

        reportAssetView(contentAssetView, new BaseCallback<AssetView, String>() {
            @Override
            public void success(AssetView assetView) {
                if (VideoPlayerFragment.this.contentAssetView != contentAssetView) {
                    return; // answers for an asset view that another selection has replaced
                }
                uuidAssetView = assetView.getUuidAssetView();

                VideoPlayerFragment.this.assetView = assetView;

                // A saved position of 0 or 1 restarts from the beginning. Otherwise playback
                // starts there (seconds, as the player's start offset).
                if (VideoPlayerFragment.this.assetView != null && VideoPlayerFragment.this.assetView.getPosition() > 1) {
                    startPosition = VideoPlayerFragment.this.assetView.getPosition();
                } else {

                    startPosition = 0;

                }
                releasePlayer();
                initializePlayer();
            }

            @Override
            public void error(String error) {
                // The player is built even without a report answer. startPosition is left as it
                // was, so it keeps the value the last successful report set.
                releasePlayer();
                initializePlayer();
            }
        });

        // Stops and removes the current player and records the new asset view. The replacement
        // player is built in the callback above.
        releasePlayer();
        this.contentAssetView = contentAssetView;

        // Scrolls back to the top so the player area is in view for the new selection.
        nsv_vod.smoothScrollTo(0, 0);

        initPlayerRecommendation();

    }


    /**
     * Seconds from which the next built player starts, set by the asset-view report callback. It
     * stays 0 until a report gives a saved position above 1.
     */
    private double startPosition = 0;

    /**
     * Builds a complete player for the current contentAssetView. It needs a MainActivity host and
     * must run after releasePlayer, because it always adds a new PlayerView at the top of root.
     */
    private void initializePlayer() {


        AnalyticsConfig analyticsConfig = new AnalyticsConfig(getActivity().getResources().getString(R.string.analytics_license_Key));
        PlayerConfig.Builder playerConfigBuilder = new PlayerConfig.Builder();
        // The ad schedule is read from the bundled JSON asset each time a player is built.
        playerConfigBuilder.setAdvertisingConfig(getAdvertisingConfig());

        Player player = new PlayerBuilder(getActivity()).setPlayerConfig(playerConfigBuilder.build())
                .configureAnalytics(analyticsConfig).build();
        // Play and Paused drive the playback reports, AdError is only logged, and Seek and Playing
        // are only logged.
        player.on(PlayerEvent.AdError.class, onAdErrorListener);
        player.on(PlayerEvent.Paused.class, onPausedListener);
        player.on(PlayerEvent.Play.class, onPlayListener);


        player.on(PlayerEvent.Seek.class, new EventListener<PlayerEvent.Seek>() {
            @Override
            public void onEvent(PlayerEvent.Seek seek) {
                Log.d(TAG, "event>>> seek: " + seek);
            }
        });

        player.on(PlayerEvent.Playing.class, new EventListener<PlayerEvent.Playing>() {
            @Override
            public void onEvent(PlayerEvent.Playing playing) {
                Log.d(TAG, "event>>> playing: " + playing);
            }
        });

        // Create a custom UI config
        PlayerViewConfig playerViewConfig = new PlayerViewConfig.Builder()
                .setUiConfig(new UiConfig.WebUi.Builder()
                        .setCssLocation("file:///android_asset/custom-bitmovinplayer-ui.min.css")
                        .setJsLocation("file:///android_asset/custom-bitmovinplayer-ui.min.js")
                        .build())
                .build();

        // Exposed to the player's web UI through the CustomMessageHandler set on the PlayerView
        // below.
        Object javaScriptInterface = new Object() {
            @JavascriptInterface
            public String closePlayer(String someString) {
                return null;
            }
        };
        CustomMessageHandler customMessageHandler = new CustomMessageHandler(javaScriptInterface);

        playerView = new PlayerView(getActivity(), player, playerViewConfig);
        playerView.setKeepScreenOn(true);

        playerView.setCustomMessageHandler(customMessageHandler);

        // The casts need the host activity to be a MainActivity. The handler also receives the
        // action bar, the bottom navigation, the tab bar and the player container.
        CustomFullscreenHandler customFullscreenHandler = new CustomFullscreenHandler(getActivity(), playerView, ((AppCompatActivity) getActivity()).getSupportActionBar(), ((MainActivity) getActivity()).bnv_main, ((MainActivity) getActivity()).ll_tab_bar_container, fl_player_container);
        customFullscreenHandler.setDataHeader(dataHeader);

        playerView.setFullscreenHandler(customFullscreenHandler);

        boolean isSport = false;
        // The schema id 2020 turns on the sport flag, which Utils.getVideoHeight takes into
        // account when sizing the player.
        if (dataHeader.getIdSchema() == 2020) {
            isSport = true;
        }
        int videoHeight = Utils.getInstance().getVideoHeight(getActivity(), isSport, false);


        FrameLayout.LayoutParams FLParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                videoHeight
        );

        // root is a LinearLayout, so the frame params are copied into LinearLayout params: full
        // width and the computed height.
        LinearLayout.LayoutParams layoutParamsPV = new LinearLayout.LayoutParams(FLParams);

        playerView.setLayoutParams(layoutParamsPV);

        // Both title and manifest come from contentAssetView, which setCurrentPlayerPlaying
        // assigns before this runs.
        String title = contentAssetView.getContent().getLongtitle();
        String manifestUrl = contentAssetView.getAsset().getHlsManifestPath();


        // Same image preference as in getContentAssetView, taken from the opened item's header.
        if (dataHeader.getData().getImages() != null && dataHeader.getData().getImages().getThumbnail() != null) {
            fullImgURL = "https://images.example/500x0/" + dataHeader.getData().getImages().getThumbnail().getPath();

        } else if (dataHeader.getData().getImages() != null && dataHeader.getData().getImages().getFeature() != null) {
            fullImgURL = "https://images.example/500x0/" +
                    dataHeader.getData().getImages().getFeature().getPath();

        } else if (dataHeader.getData().getImages() != null && dataHeader.getData().getImages().getTitle() != null) {
            fullImgURL = "https://images.example/500x0/" +
                    dataHeader.getData().getImages().getTitle().getPath();
        }

        Log.d(TAG, "initializePlayer fullImgURL: " + startPosition);

        SourceOptions sourceOptions = new SourceOptions();
        // The position the asset-view callback has set before it builds the player.
        sourceOptions.setStartOffset(startPosition);


        SourceConfig sourceConfig = new SourceConfig(manifestUrl, SourceType.Hls);
        sourceConfig.setTitle(title);
        sourceConfig.setPosterImage(fullImgURL, false);

        sourceConfig.setOptions(sourceOptions);

        LabelingConfig labelingConfig = new LabelingConfig();
        // Turns the language codes en, ms, ta and xm into the fixed labels below. Any other code,
        // or no code, returns null.
        labelingConfig.setSubtitleLabeler(new SubtitleLabeler() {
            @Override
            public String getSubtitleLabel(SubtitleTrack subtitleTrack) {

                Log.d(TAG, "getSubtitleLabel: " + subtitleTrack.getLanguage());
                Log.d(TAG, "getSubtitleLabel: " + subtitleTrack.getLabel());

                if (subtitleTrack.getLanguage() != null && subtitleTrack.getLanguage().equals("en")) {
                    return "English";
                } else if (subtitleTrack.getLanguage() != null && subtitleTrack.getLanguage().equals("ms")) {
                    return "Bahasa Melayu";
                } else if (subtitleTrack.getLanguage() != null && subtitleTrack.getLanguage().equals("ta")) {
                    return "தமிழ்";
                } else if (subtitleTrack.getLanguage() != null && subtitleTrack.getLanguage().equals("xm")) {
                    return "普通话";
                }

                return null;
            }
        });
        sourceConfig.setLabelingConfig(labelingConfig);


        // Analytics identify the video by the asset's uuid and use the long title shown in the
        // player.
        SourceMetadata sourceMetadata = new SourceMetadata.Builder()
                .setVideoId(contentAssetView.getAsset().getUuid())
                .setTitle(title)
                .build();


        player.load(new SourceBuilder(sourceConfig).configureAnalytics(sourceMetadata).build());
        // Index 0 puts the player above every other child of root, so it sits at the top of the
        // screen.
        root.addView(playerView, 0);

        customMessageHandler.sendMessage("Test1", "Test2");


    }

    /**
     * Shared by getContentAssetView, initializePlayer and onShareClick; each selection overwrites
     * it only when the item has an image.
     */
    String fullImgURL = "";

    /**
     * Reads the first entry of the BeritaVOD or VOD list, which must be non-empty, and builds
     * three IMA ad items. They play before the content, at the 50% position and after the content.
     */
    private AdvertisingConfig getAdvertisingConfig() {

        AdsTagUrl tagUrl = new Gson().fromJson(Utils.getInstance().loadJSONFromAsset(getActivity(), "data/ads_tag.json"), AdsTagUrl.class);


        String pre = "";
        String mid = "";
        String post = "";
        if (isFromBerita) {
            pre = tagUrl.getBeritaVOD().get(0).getUrl_tags_pre();
            mid = tagUrl.getBeritaVOD().get(0).getUrl_tags_mid();
            post = tagUrl.getBeritaVOD().get(0).getUrl_tags_post();
        } else {
            pre = tagUrl.getVOD().get(0).getUrl_tags_pre();
            mid = tagUrl.getVOD().get(0).getUrl_tags_mid();
            post = tagUrl.getVOD().get(0).getUrl_tags_post();
        }


        AdSource adSourcePreContent = new AdSource(
                AdSourceType.Ima,
                pre
        );
        AdItem preAdItem = new AdItem("pre", adSourcePreContent);


        AdSource adSourceMidContent = new AdSource(
                AdSourceType.Ima,
                mid
        );

        AdItem midAdItem4 = new AdItem("50%", adSourceMidContent);

        AdSource adSourcePostContent = new AdSource(
                AdSourceType.Ima,
                post
        );
        AdItem postAdItem = new AdItem("post", adSourcePostContent);

        AdvertisingConfig adConfig = new AdvertisingConfig(preAdItem, midAdItem4, postAdItem);


        return adConfig;
    }

    /**
     * Each pause sends a "pause" report and stops the one-second poll.
     */
    private final EventListener<PlayerEvent.Paused> onPausedListener =
            new EventListener<PlayerEvent.Paused>() {
                @Override
                public void onEvent(PlayerEvent.Paused event) {
                    sendReport("pause");
                }
            };

    /**
     * Each play event sends a "playing" report and starts the one-second poll again.
     */
    private final EventListener<PlayerEvent.Play> onPlayListener =
            new EventListener<PlayerEvent.Play>() {
                @Override
                public void onEvent(PlayerEvent.Play event) {
                    sendReport("play");
                }
            };

    private final EventListener<PlayerEvent.AdError> onAdErrorListener = adErrorEvent -> {
        Log.d(TAG, "AD Error: " + adErrorEvent);
        Log.d(TAG, "AD Error: " + adErrorEvent.getMessage());

    };

    /**
     * Reports the player's current time, the asset view's saved position and duration, and the
     * video height. When no video data is available yet, the height is 1080. "play" also starts
     * polling, and "pause" removes the current poll.
     */
    private void sendReport(String status) {

        if (status.equals("play")) {

            if (playerView != null && playerView.getPlayer() != null) {
                reportAssetViewJournal(contentAssetView, assetView, "playing", playerView.getPlayer().getCurrentTime(), contentAssetView.getPosition(), contentAssetView.getAsset().getDuration(), playerView.getPlayer().getPlaybackVideoData() != null ? playerView.getPlayer().getPlaybackVideoData().getHeight() : 1080d);
            }

            getTimePlaying();
        }

        if (status.equals("pause")) {

            if (playerView != null && playerView.getPlayer() != null) {
                Log.d(TAG, "sendReport pause: " + playerView.getPlayer().getCurrentTime());
                reportAssetViewJournal(contentAssetView, assetView, "pause", playerView.getPlayer().getCurrentTime(), contentAssetView.getPosition(), contentAssetView.getAsset().getDuration(), playerView.getPlayer().getPlaybackVideoData() != null ? playerView.getPlayer().getPlaybackVideoData().getHeight() : 1080d);
            }

            if (handler != null) {
                handler.removeCallbacks(runnable);
            }
        }


    }

    /**
     * Pauses before destroying, so the Paused listener sends a report, if the player delivers the
     * event. It then removes the view from root and clears the field, so every later null check
     * skips the old player.
     */
    private void releasePlayer() {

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
        // Lifecycle calls are passed to the PlayerView only while one exists.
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

        // Resuming with a built player sends a "resume" report with the current position.
        if (playerView != null && playerView.getPlayer() != null) {
            reportAssetViewJournal(contentAssetView, assetView, "resume", playerView.getPlayer().getCurrentTime(), contentAssetView.getPosition(), contentAssetView.getAsset().getDuration(), playerView.getPlayer().getPlaybackVideoData() != null ? playerView.getPlayer().getPlaybackVideoData().getHeight() : 1080d);
        }

    }

    @Override
    public void onPause() {
        // The PlayerView is paused before the fragment, and then a "pause" report is sent.
        if (playerView != null) {
            playerView.onPause();
        }
        super.onPause();

        if (playerView != null && playerView.getPlayer() != null) {
            reportAssetViewJournal(contentAssetView, assetView, "pause", playerView.getPlayer().getCurrentTime(), contentAssetView.getPosition(), contentAssetView.getAsset().getDuration(), playerView.getPlayer().getPlaybackVideoData() != null ? playerView.getPlayer().getPlaybackVideoData().getHeight() : 1080d);
        }

    }

    @Override
    public void onStop() {
        if (playerView != null) {
            playerView.onStop();
        }
        super.onStop();
        // Stopping sends a "stop" report after the view and fragment are stopped.
        if (playerView != null && playerView.getPlayer() != null) {
            reportAssetViewJournal(contentAssetView, assetView, "stop", playerView.getPlayer().getCurrentTime(), contentAssetView.getPosition(), contentAssetView.getAsset().getDuration(), playerView.getPlayer().getPlaybackVideoData() != null ? playerView.getPlayer().getPlaybackVideoData().getHeight() : 1080d);
        }

    }

    @Override
    public void onDestroy() {
        if (playerView != null) {
            playerView.onDestroy();
        }
        super.onDestroy();
        // A "stop" report is sent here as well when a player still exists at destroy time.
        if (playerView != null && playerView.getPlayer() != null) {
            reportAssetViewJournal(contentAssetView, assetView, "stop", playerView.getPlayer().getCurrentTime(), contentAssetView.getPosition(), contentAssetView.getAsset().getDuration(), playerView.getPlayer().getPlaybackVideoData() != null ? playerView.getPlayer().getPlaybackVideoData().getHeight() : 1080d);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a pending asset-view request and the poll, so neither touches views after they
        // are gone.
        if (dispose != null) {
            dispose.dispose();
            dispose = null;
        }
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void showControls() {}


    /**
     * Set on every selection, including recommendation and related-list taps. onShareClick adds it
     * to the link for schema ids 2005, 2007 and 2009.
     */
    private String currentSelectedSlug = "";


    /**
     * Returns the tag URL of the first BeritaVOD or VOD entry, with every "{ID}" placeholder
     * replaced by the current content id.
     */
    private String getTagAdsUrl() {

        AdsTagUrl tagUrl = new Gson().fromJson(Utils.getInstance().loadJSONFromAsset(getActivity(), "data/ads_tag.json"), AdsTagUrl.class);

        Log.d(TAG, "getTagAdsUrl: " + isFromBerita);
        if (isFromBerita) {
            return tagUrl.getBeritaVOD().get(0).getUrl_tags().replace("{ID}", String.valueOf(contentAssetView.getContent().getId()));
        } else {
            return tagUrl.getVOD().get(0).getUrl_tags().replace("{ID}", String.valueOf(contentAssetView.getContent().getId()));
        }
    }

    private void showToast(int messageId) {
        showToast(getString(messageId));
    }

    private void showToast(String message) {
        Toast.makeText(getActivity().getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    @OnClick(R.id.btn_tonton_kemudian)
    protected void onTontonKemudian() {
        Toast.makeText(getActivity(), "Feature not available", Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.iv_btn_favourite)
    protected void onFavouriteClick() {


        // Without a stored user, both actions stop with a sign-in toast before any request is
        // sent.
        User userDB = UserController.getmInstance(getActivity()).getUser();

        if (isFav) {


            if (userDB == null) {
                Toast.makeText(getActivity(), "Sila log masuk untuk membuang rancangan ini daripada senarai rancangan kesukaan anda.", Toast.LENGTH_SHORT).show();
                return;
            }


            addDispose(ServiceCaller.getInstance(getActivity()).deleteFavouritePlayerUser(String.valueOf(userDB.getGlueID()),
                    String.valueOf(dataHeader.getId()), new APIBaseController.APICallback<Boolean, String>() {
                        @Override
                        public void success(Boolean reponse) {

                            isFav = false;

                            // Any success clears isFav, even when the server answers false.
                            // getFavouriteList then checks again and sets the icon from the real
                            // list.
                            if (reponse) {
                                Toast.makeText(getActivity(), "Berjaya, rancangan ini telah dibuang daripada senarai rancangan kesukaan anda.", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), "Tidak berjaya. Sila cuba lagi.", Toast.LENGTH_SHORT).show();
                            }
                            getFavouriteList();
                        }

                        @Override
                        public void error(String errorMessage) {

                            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();

                        }
                    }));

        } else {

            if (userDB == null) {
                Toast.makeText(getActivity(), "Sila log masuk untuk suka rancangan ini.", Toast.LENGTH_SHORT).show();
                return;
            }


            addDispose(ServiceCaller.getInstance(getActivity()).putFavouritePlayerUser(String.valueOf(userDB.getGlueID()),
                    String.valueOf(dataHeader.getId()), new APIBaseController.APICallback<Response, String>() {
                        @Override
                        public void success(Response reponse) {
                            Toast.makeText(getActivity(), "Telah berjaya tambah didalam rancangan kegemaran anda.", Toast.LENGTH_SHORT).show();
                            // isFav is not set here. getFavouriteList sets it to true once the
                            // item appears in the refreshed list.
                            getFavouriteList();
                        }

                        @Override
                        public void error(String errorMessage) {

                            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
                        }
                    }));

        }


    }

    @OnClick(R.id.iv_btn_share)
    protected void onShareClick() {

        String share_link = "";

        // The schema id picks the link path. Ids 2003 and 2004 use only the item's slug, and ids
        // 2005, 2007 and 2009 add the selected episode's slug. Any other id links to the site
        // root.
        if (dataHeader.getIdSchema() == 2003) {
            share_link = "https://video.example/play/movie/" + dataHeader.getSlug() + "/";

        } else if (dataHeader.getIdSchema() == 2004) {
            share_link = "https://video.example/play/sport/" + dataHeader.getSlug() + "/";


        } else if (dataHeader.getIdSchema() == 2005) {
            share_link = "https://video.example/play/program/" + dataHeader.getSlug() + "/" + currentSelectedSlug + "/";

        } else if (dataHeader.getIdSchema() == 2007) {
            share_link = "https://video.example/play/news/" + dataHeader.getSlug() + "/" + currentSelectedSlug + "/";
        } else if (dataHeader.getIdSchema() == 2009) {
            share_link = "https://video.example/play/periodic/" + dataHeader.getSlug() + "/" + currentSelectedSlug + "/";

        } else {
            share_link = "https://video.example/";

        }

        // The shared image is the last poster URL set, and the title comes from the opened item.
        new Share().setLink(share_link).setImagePath(fullImgURL).setShare_title(dataHeader.getData().getTitle()).shareNow(getActivity());


    }

    /**
     * Null until a player has been built, and again after releasePlayer.
     */
    public PlayerView getPlayerView() {
        return playerView;
    }

    // polls every second and reports playback when the position hits a multiple of 40
    public void getTimePlaying() {

        // Each call removes the previous runnable, then makes a new Handler and runnable and
        // replaces the fields. sendReport on pause removes only the current one.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        // new Handler() binds to the looper of the calling thread.
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {


                if (playerView != null && playerView.getPlayer() != null && playerView.getPlayer().isPlaying()) {

                    // The report fires only when the whole-second position is a multiple of 40.
                    // For example, 80.0 and 80.5 report, while 81.0 does not.
                    double currentCalc = playerView.getPlayer().getCurrentTime();

                    Log.d(TAG, "runPlay>>>>: " + currentCalc);
                    if ((long) currentCalc % 40 == 0) {

                        reportAssetViewJournal(contentAssetView, assetView, "playing", playerView.getPlayer().getCurrentTime(), contentAssetView.getPosition(), contentAssetView.getAsset().getDuration(), playerView.getPlayer().getPlaybackVideoData() != null ? playerView.getPlayer().getPlaybackVideoData().getHeight() : 1080d);

                    }


                }
                // Reschedules every second even when not playing. The pause path and
                // onDestroyView remove it.
                handler.postDelayed(runnable, 1000 * 1);
            }
        };


        // The first check runs at once; after that each run posts the next one.
        handler.postDelayed(runnable, 0);

    }


}
