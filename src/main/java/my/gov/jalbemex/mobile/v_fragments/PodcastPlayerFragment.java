/*
 * Plays one podcast episode at a time in an ExoPlayer view and lists the program's episodes below
 * it. Setup reads the program header from the arguments, requests details for its episode ids and
 * fills the list. A selection comes back through onPlayerClicked, which shows the episode's text
 * and images, fetches its content asset view, reports the content and asset views, and then
 * rebuilds the player through onNewIntent and onResume. The start window, position and auto-play
 * flag, together with the track selector parameters, live in fields that outlast player release
 * and saved state, so a rebuilt player resumes where the last one stopped. Pause, resume, stop and
 * play-state changes send journal events with the position in seconds.
 */
package my.gov.jalbemex.mobile.v_fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.ErrorMessageProvider;
import com.google.android.exoplayer2.util.Util;
import com.prongbang.eptv.ExpandableTextView;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import my.gov.jalbemex.mobile.R;
import my.gov.jalbemex.mobile.RTMKlikApp;
import my.gov.jalbemex.mobile.adapter.MorePodcastEpisodeAdapter;
import my.gov.jalbemex.mobile.dagger.GlideApp;
import my.gov.jalbemex.mobile.exoplayer.ContentAssetView;
import my.gov.jalbemex.mobile.models.AssetView;
import my.gov.jalbemex.mobile.models.BodyContentAssetView;
import my.gov.jalbemex.mobile.models.DataHeader;
import my.gov.jalbemex.mobile.models.PlaylistHolder;
import my.gov.jalbemex.mobile.models.PodcastEpisode;
import my.gov.jalbemex.mobile.models.Response;
import my.gov.jalbemex.mobile.services.APIBaseController;
import my.gov.jalbemex.mobile.services.ServiceCaller;
import my.gov.jalbemex.mobile.share.Share;
import my.gov.jalbemex.mobile.utils.IntentUtil;
import my.gov.jalbemex.mobile.utils.Utils;

/**
 * Fragment that is also its own playback preparer, controller visibility listener and episode-list
 * callback, so the player view and the adapter call straight back into it.
 */
public class PodcastPlayerFragment extends BaseFragment implements PlaybackPreparer, PlayerControlView.VisibilityListener, MorePodcastEpisodeAdapter.PlayerHorizontalInterface {

    /**
     * Boolean extra read from the host activity's intent that asks for tunneled playback; it takes
     * effect only on API 21 and above.
     */
    public static final String TUNNELING_EXTRA = "tunneling";
    public final String TAG = PodcastPlayerFragment.class.getName();


    /**
     * Bound by ButterKnife to ids in the layout that getLayoutID names.
     */
    @BindView(R.id.player_view)
    protected PlayerView playerView;

    @BindView(R.id.tv_btn_view_more)
    protected TextView tv_btn_view_more;
    @BindView(R.id.tv_program_title)
    protected TextView tv_program_title;
    @BindView(R.id.tv_program_episode)
    protected TextView tv_program_episode;
    /**
     * Expandable description; its max line count sets the view-more label, and its line count
     * decides whether that button shows.
     */
    @BindView(R.id.tv_program_description)
    protected ExpandableTextView tv_program_description;


    /**
     * Lists the episodes returned by the player-detail request; setMoreEpisode fills it.
     */
    @BindView(R.id.rv_more_episode)
    protected RecyclerView rv_more_episode;
    @BindView(R.id.iv_img_card)
    protected ImageView iv_img_card;
    @BindView(R.id.tv_img_title)
    protected TextView tv_img_title;

    @BindView(R.id.iv_podcast_image)
    protected ImageView iv_podcast_image;

    /**
     * Built afresh on every successful episode request, replacing any earlier adapter.
     */
    private MorePodcastEpisodeAdapter morePodcastEpisodeAdapter;
    private DataSource.Factory dataSourceFactory;
    /**
     * Items for the current player; set to an empty list on release and rebuilt from the content
     * asset view the next time initializePlayer runs.
     */
    private List<MediaItem> mediaItems;
    private DefaultTrackSelector trackSelector;
    private DefaultTrackSelector.Parameters trackSelectorParameters;
    /**
     * Track groups last checked for unsupported audio or video, compared by reference so each new
     * set is checked once; reset to null for each new player.
     */
    private TrackGroupArray lastSeenTrackGroupArray;
    /**
     * Start state for the next player: auto-play, window index and position in milliseconds.
     * C.INDEX_UNSET in the window means no start, so the items' default position is used. They are
     * filled from a live player on release or save, from the asset view's saved seconds times
     * 1000, or from the saved state bundle.
     */
    private boolean startAutoPlay = false;
    private int startWindow;
    private long startPosition;
    private SimpleExoPlayer player;
    /**
     * Created lazily by getAdsLoader and kept across player rebuilds; only releaseAdsLoader
     * disposes of it.
     */
    private ImaAdsLoader adsLoader;
    private Uri loadedAdTagUri;

    // Saved instance state keys.
    private static final String KEY_TRACK_SELECTOR_PARAMETERS = "track_selector_parameters";
    private static final String KEY_WINDOW = "window";
    private static final String KEY_POSITION = "position";
    private static final String KEY_AUTO_PLAY = "auto_play";
    /**
     * Content and asset for the selected episode; starts as a new instance, and initializePlayer
     * does nothing while its asset is null.
     */
    private ContentAssetView contentAssetView = new ContentAssetView();
    /**
     * Asset view from the last successful report; its position, in seconds, seeds the start
     * position when the player is rebuilt.
     */
    private AssetView assetView = new AssetView();
    /**
     * One cookie manager for the whole process that accepts cookies only from the server that set
     * them; initPlayerView installs it as the default handler.
     */
    private static final CookieManager DEFAULT_COOKIE_MANAGER;

    static {
        DEFAULT_COOKIE_MANAGER = new CookieManager();
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * Program header from the arguments; its id and title go into the share link and program
     * title, and its episode ids drive the first request.
     */
    private DataHeader dataHeader;
    /**
     * Set by onPlayerClicked; when true, clearStartPosition turns auto-play off for the next
     * player.
     */
    private boolean isFromDefault = false;

    public PodcastPlayerFragment() {
    }

    /**
     * Stores the header in the arguments under "data", the key initViews reads back, so it is
     * there again when the fragment is recreated.
     */
    public static PodcastPlayerFragment instance(Activity activity, DataHeader dataHeader) {
        PodcastPlayerFragment podcastPlayerFragment = new PodcastPlayerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", dataHeader);
        podcastPlayerFragment.setArguments(bundle);
        return podcastPlayerFragment;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_podcast_player;
    }

    @Override
    protected void initViews() {
        setHasOptionsMenu(false);
        hideBackButton();
        if (getArguments() != null) {
            dataHeader = (DataHeader) getArguments().getSerializable("data");
        }

    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {


        initInfo();
        initPlayerView(savedInstanceState);
    }

    private void initPlayerView(Bundle savedInstanceState) {
        // Host activity's intent, read here only for the tunneling extra.
        Intent intent = getActivity().getIntent();

        dataSourceFactory = buildDataSourceFactory();
        // Installs the shared cookie manager as the process default unless it already is, so
        // HttpURLConnection requests in this process store and send cookies through it.
        CookieHandler cookieHandler = CookieHandler.getDefault();
        if (cookieHandler != DEFAULT_COOKIE_MANAGER) {
            CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER);
        }
        // Clears the last frame on player reset, and routes controller visibility and error text
        // to this fragment.
        playerView.setKeepContentOnPlayerReset(false);
        playerView.setControllerVisibilityListener(this);
        playerView.setErrorMessageProvider(new PlayerErrorMessageProvider());
        playerView.requestFocus();

        // Restores what onSaveInstanceState wrote; a fresh start builds default track parameters
        // instead.
        if (savedInstanceState != null) {
            trackSelectorParameters = savedInstanceState.getParcelable(KEY_TRACK_SELECTOR_PARAMETERS);
            startAutoPlay = savedInstanceState.getBoolean(KEY_AUTO_PLAY);
            startWindow = savedInstanceState.getInt(KEY_WINDOW);
            startPosition = savedInstanceState.getLong(KEY_POSITION);
        } else {
            DefaultTrackSelector.ParametersBuilder builder =
                    new DefaultTrackSelector.ParametersBuilder(getActivity());
            boolean tunnelingEnabled =
                    intent.getBooleanExtra(TUNNELING_EXTRA, false) && Util.SDK_INT >= 21;
            if (tunnelingEnabled) {
                builder.setTunnelingEnabled(tunnelingEnabled);
            }
            trackSelectorParameters = builder.build();
            // With isFromDefault still false, this turns auto-play on; assetView starts non-null,
            // so the window and position keep their zero defaults and the first player seeks to
            // window 0 at 0 ms.
            clearStartPosition();
        }
    }

    /**
     * Builds a comma-separated id list from the program's episodes; ids 5, 7 and 9 give "5,7,9"
     * with no trailing comma, because the last index skips it. A program without episodes sends
     * its own id instead.
     */
    private void initInfo() {
        StringBuilder ids = new StringBuilder();
        String id = "";
        if (dataHeader.getData().getPodcast_episode() != null && dataHeader.getData().getPodcast_episode().size() > 0) {
            id = String.valueOf(dataHeader.getData().getPodcast_episode().get(0).getId());
            int index = 0;
            for (PodcastEpisode podcastEpisode : dataHeader.getData().getPodcast_episode()) {
                ids.append(podcastEpisode.getId());
                if (index < dataHeader.getData().getPodcast_episode().size() - 1) {
                    ids.append(",");
                }
                index++;
            }
        } else {
            id = String.valueOf(dataHeader.getId());
            ids.append(String.valueOf(dataHeader.getId()));
        }
        getMoreEpisodeInfo(ids.toString());

    }

    /**
     * Requests details for the given ids, with the sort, field and paging arguments passed as they
     * stand; the subscription goes to addDispose, and a failure is only logged, leaving the list
     * without an adapter.
     */
    private void getMoreEpisodeInfo(String podcaseEpisodeIds) {
        addDispose(ServiceCaller.getInstance(getActivity()).getPlayerDetail(
                podcaseEpisodeIds,
                "-dateAvailability",
                "title",
                0,
                1000,

                new APIBaseController.APICallback<Response, String>() {
                    @Override
                    public void success(Response result) {
                        Log.d(TAG, "success: " + result.getData().size());
                        setMoreEpisode(result);
                    }

                    @Override
                    public void error(String error) {
                        Log.d(TAG, "error: " + error);
                    }
                }));

    }

    /**
     * Registers this fragment as the adapter's PlayerHorizontalInterface, whose onPlayerClicked
     * and onScrollToPostion are implemented below; the current id and default episode are set
     * before the items are added.
     */
    private void setMoreEpisode(Response result) {
        morePodcastEpisodeAdapter = new MorePodcastEpisodeAdapter(getActivity());
        morePodcastEpisodeAdapter.setPlayerFrom("TAG_PODCAST");
        morePodcastEpisodeAdapter.setPlayerHorizontalInterface(this);
        // The first item becomes the current and default episode; an empty result sets neither.
        if (!result.getData().isEmpty()) {
            morePodcastEpisodeAdapter.setCurrentPlayerID(result.getData().get(0).getId());
            morePodcastEpisodeAdapter.defaultPlay(result.getData().get(0));
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rv_more_episode.setLayoutManager(linearLayoutManager);
        rv_more_episode.setAdapter(morePodcastEpisodeAdapter);
        morePodcastEpisodeAdapter.addPlayers(result.getData());
    }

    /**
     * Toggles the description, then on a posted pass relabels the button from the new max line
     * count: exactly 2 gives one label, any other value the other.
     */
    @OnClick({R.id.tv_btn_view_more})
    protected void onBtnViewMoreClicked() {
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

    /**
     * Shows a selected episode. The program title comes from the fragment's own header, and the
     * episode title and description come from result; the description passes through the display
     * helper and is then parsed as HTML.
     */
    private void setInfo(DataHeader result) {
        tv_program_title.setText(dataHeader.getData().getTitle());
        tv_program_episode.setText(result.getData().getTitle());
        tv_program_description.setText(Html.fromHtml(Utils.getInstance().getDisplayedDescription(result.getData().getDescription())));
        // Line count is only known after layout, so the check is posted; more than 2 lines shows
        // the view-more button, otherwise it is hidden.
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

        // Card and detail images use one title-image path at two size variants; both stay empty
        // when the program has no title image.
        String image = "";
        String image_detail = "";
        if (dataHeader.getData().getImages() != null && dataHeader.getData().getImages().getTitle() != null) {
            image = "https://images.example/320x0/" + dataHeader.getData().getImages().getTitle().getPath();
            image_detail = "https://images.example/800x0/" + dataHeader.getData().getImages().getTitle().getPath();
        }
        // centerCrop fills the card, while fitCenter below keeps the whole detail image visible.
        GlideApp.with(this)
                .load(image)
                .centerCrop()
                .placeholder(getResources().getDrawable(R.drawable.noimage))
                .into(iv_img_card);


        tv_img_title.setText(result.getData().getTitle());
        GlideApp.with(this)
                .load(image_detail)
                .fitCenter()
                .placeholder(getResources().getDrawable(R.drawable.noimage))
                .into(iv_podcast_image);


    }

    @Override
    public void onVisibilityChange(int visibility) {

    }

    /**
     * Turns player state changes into journal events and checks track support for each new set of
     * track groups.
     */
    private class PlayerEventListener implements Player.EventListener {

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            if (playbackState == Player.STATE_ENDED) {
                showControls();
            }

            /** playing event */
            if (playWhenReady && playbackState == Player.STATE_READY) {
                // Ready with play-when-ready reports playing, and any state with play-when-ready
                // off reports pause, so buffering while playing reports nothing. The arguments are
                // the player position in whole seconds (65400 ms gives 65), the asset view's
                // stored position, the asset duration, and the video width, which is 0 when there
                // is no video format, as with audio-only episodes.
                reportAssetViewJournal(contentAssetView, assetView,
                        "playing",
                        (int) (player.getCurrentPosition() / 1000),
                        contentAssetView.getPosition().intValue(),
                        contentAssetView.getAsset().getDuration().intValue(),
                        player != null && player.getVideoFormat() != null ?
                                player.getVideoFormat().width : 0);
            } else if (!playWhenReady) {
                /** pause event */
                reportAssetViewJournal(contentAssetView, assetView,
                        "pause",
                        (int) (player.getCurrentPosition() / 1000),
                        contentAssetView.getPosition().intValue(),
                        contentAssetView.getAsset().getDuration().intValue(),
                        player != null && player.getVideoFormat() != null ?
                                player.getVideoFormat().width : 0);
            }


            updateButtonVisibility();
        }

        @Override
        public void onPlayerError(ExoPlaybackException e) {
            // When the source fell behind the live window, clearStartPosition runs (it resets the
            // start only when assetView is null) and initializePlayer re-seeks and re-prepares the
            // existing player, since it builds a new one only when player is null. Other errors
            // leave the message to the player view.
            if (isBehindLiveWindow(e)) {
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
            // Reference comparison: the same array instance means the same tracks, so each
            // unsupported-track toast appears once per new set.
            if (trackGroups != lastSeenTrackGroupArray) {
                MappingTrackSelector.MappedTrackInfo mappedTrackInfo =
                        trackSelector.getCurrentMappedTrackInfo();
                // Mapped info is null before the first selection; nothing is checked then, but the
                // array is still recorded.
                if (mappedTrackInfo != null) {
                    if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO)
                            == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                        showToast(R.string.error_unsupported_video);
                    }
                    if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_AUDIO)
                            == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                        showToast(R.string.error_unsupported_audio);
                    }
                }
                lastSeenTrackGroupArray = trackGroups;
            }
        }
    }

    private void showControls() {

    }


    /**
     * Maps renderer failures during decoder setup to specific messages; all other errors, source
     * errors included, get the generic text. The pair's first element is always 0.
     */
    private class PlayerErrorMessageProvider implements ErrorMessageProvider<ExoPlaybackException> {

        @Override
        public Pair<Integer, String> getErrorMessage(ExoPlaybackException e) {
            String errorString = getString(R.string.error_generic);
            if (e.type == ExoPlaybackException.TYPE_RENDERER) {
                Exception cause = e.getRendererException();
                if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
                    // Special case for decoder initialization failures.
                    MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
                            (MediaCodecRenderer.DecoderInitializationException) cause;
                    // No codec info means no usable decoder was found: a failed decoder query, a
                    // required secure decoder, or no decoder for the MIME type each get their own
                    // text. With codec info present, the named decoder failed to start.
                    if (decoderInitializationException.codecInfo == null) {
                        if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
                            errorString = getString(R.string.error_querying_decoders);
                        } else if (decoderInitializationException.secureDecoderRequired) {
                            errorString =
                                    getString(
                                            R.string.error_no_secure_decoder, decoderInitializationException.mimeType);
                        } else {
                            errorString =
                                    getString(R.string.error_no_decoder, decoderInitializationException.mimeType);
                        }
                    } else {
                        errorString =
                                getString(
                                        R.string.error_instantiating_decoder,
                                        decoderInitializationException.codecInfo.name);
                    }
                }
            }
            return Pair.create(0, errorString);
        }
    }

    /**
     * Builds the player for the episode whose asset view has arrived (nothing before one has), then
     * loads it from the saved window and position, or from its default position.
     */
    private boolean initializePlayer() {
        // Returning false leaves player null, so the next onResume tries again.
        if (contentAssetView.getAsset() == null) {
            return false;
        }
        if (player == null) {
            // Items come from a synthetic intent built from the asset; an empty list, from a
            // rejected action or a failed check in createMediaItems, leaves no player.
            mediaItems = createMediaItems(setIntentAssets());
            if (mediaItems.isEmpty()) {
                return false;
            }
            trackSelector = new DefaultTrackSelector(getActivity());
            trackSelector.setParameters(trackSelectorParameters);
            // Reset so the first track report of the new player is checked.
            lastSeenTrackGroupArray = null;
            // The source factory reads through the shared data source factory and asks
            // getAdsLoader for a loader when an item has an ads configuration, showing ads in
            // playerView.
            player = new SimpleExoPlayer.Builder(getActivity())
                    .setMediaSourceFactory(new DefaultMediaSourceFactory(dataSourceFactory)
                            .setAdsLoaderProvider(this::getAdsLoader).setAdViewProvider(playerView))
                    .setTrackSelector(trackSelector)
                    .build();
            player.addListener(new PlayerEventListener());
            // Set before any media, so playback starts on its own after prepare only when
            // startAutoPlay is true.
            player.setPlayWhenReady(startAutoPlay);
            playerView.setPlayer(player);
            playerView.setPlaybackPreparer(this);
        }
        // With a start window the player seeks first and the items are set without a position
        // reset; with C.INDEX_UNSET they are set with reset and start at their default position.
        // An asset view position of 90 gives seekTo(0, 90000).
        boolean haveStartPosition = startWindow != C.INDEX_UNSET;
        if (haveStartPosition) {
            player.seekTo(startWindow, startPosition);
        }
        player.setMediaItems(mediaItems, !haveStartPosition);
        player.prepare();
        return true;
    }

    /**
     * Builds a DRM license callback over the application's HTTP data source factory. The key
     * request array holds name and value pairs; the loop stops at length minus 1, so an odd last
     * entry is ignored: {"A","1","B"} sets only A=1.
     */
    private HttpMediaDrmCallback createMediaDrmCallback(
            String licenseUrl, String[] keyRequestPropertiesArray) {
        HttpDataSource.Factory licenseDataSourceFactory =
                ((RTMKlikApp) getActivity().getApplication()).buildHttpDataSourceFactory();
        HttpMediaDrmCallback drmCallback =
                new HttpMediaDrmCallback(licenseUrl, licenseDataSourceFactory);
        if (keyRequestPropertiesArray != null) {
            for (int i = 0; i < keyRequestPropertiesArray.length - 1; i += 2) {
                drmCallback.setKeyRequestProperty(keyRequestPropertiesArray[i], keyRequestPropertiesArray[i + 1]);
            }
        }
        return drmCallback;
    }

    /**
     * Called when the player view asks for a retry; player must be non-null here.
     */
    @Override
    public void preparePlayback() {
        player.retry();
    }

    /**
     * Attaches the current player on every request, because releasePlayer detaches it with
     * setPlayer(null) but keeps the loader.
     */
    private ImaAdsLoader getAdsLoader(MediaItem.AdsConfiguration adsConfiguration) {
        // Reuse the ads loader if one exists.
        if (adsLoader == null) {
            adsLoader = new ImaAdsLoader.Builder(getActivity()).build();
        }
        adsLoader.setPlayer(player);
        return adsLoader;
    }

    /**
     * Packs the single item from setPlaylist into a new intent through IntentUtil, with extension
     * decoders not preferred; createMediaItems reads it back.
     */
    private Intent setIntentAssets() {
        Intent intent = new Intent();
        intent.putExtra("prefer_extension_decoders", false);

        PlaylistHolder playlistHolder = setPlaylist(true);
        IntentUtil.addToIntent(playlistHolder.mediaItems, intent);
        return intent;
    }

    /**
     * Builds one item from the asset's HLS manifest path, titled with the content title; the MIME
     * type is inferred from the URI and the asset's file type, then mapped to its adaptive type.
     */
    private PlaylistHolder setPlaylist(boolean sample) {
        MediaItem.Builder playlistBuilder = new MediaItem.Builder();
        String name = contentAssetView.getContent().getTitle();
        Uri uri = Uri.parse(contentAssetView.getAsset().getHlsManifestPath());
        String mimeType = Util.getAdaptiveMimeTypeForContentType(Util.inferContentType(uri, contentAssetView.getAsset().getFileType()));
        playlistBuilder
                .setUri(uri)
                .setMediaMetadata(new MediaMetadata.Builder().setTitle(name).build())
                .setMimeType(mimeType);
        return new PlaylistHolder(
                name, Collections.singletonList(playlistBuilder.build()));
    }

    /**
     * With a player, saves its track parameters and position before release, so the next player
     * resumes there. Without one, it seeds the start from the asset view's saved seconds, so 42
     * gives 42000 ms in window 0 with auto-play on. Either way the ads loader is detached but
     * kept.
     */
    private void releasePlayer() {
        if (player != null) {
            updateTrackSelectorParameters();
            updateStartPosition();
            player.release();
            player = null;
            mediaItems = Collections.emptyList();
            trackSelector = null;
        } else {
            if (assetView != null) {
                startAutoPlay = true;
                startPosition = assetView.getPosition().intValue() * 1000;
                startWindow = 0;
            }
        }
        if (adsLoader != null) {
            adsLoader.setPlayer(null);
        }
    }

    /**
     * Also clears any ad views left in the player view's overlay frame.
     */
    private void releaseAdsLoader() {
        if (adsLoader != null) {
            adsLoader.release();
            adsLoader = null;
            loadedAdTagUri = null;
            playerView.getOverlayFrameLayout().removeAllViews();
        }
    }

    /**
     * Only a live selector holds the current choices; otherwise the last saved parameters stay.
     */
    private void updateTrackSelectorParameters() {
        if (trackSelector != null) {
            trackSelectorParameters = trackSelector.getParameters();
        }
    }

    /**
     * Copies the live player's play flag, its content position clamped to at least 0, and its
     * window index; without a player the fields stay as they are.
     */
    private void updateStartPosition() {
        if (player != null) {
            startAutoPlay = player.getPlayWhenReady();
            startPosition = Math.max(0, player.getContentPosition());
            startWindow = player.getCurrentWindowIndex();
        }
    }

    /**
     * Auto-play is off for a selection flagged as default and on otherwise. The start is reset to
     * C.INDEX_UNSET and C.TIME_UNSET only when there is no asset view, so a position already
     * seeded from one is kept.
     */
    private void clearStartPosition() {
        if (isFromDefault) {
            startAutoPlay = false;
        } else {
            startAutoPlay = true;
        }

        if (assetView == null) {
            startWindow = C.INDEX_UNSET;
            startPosition = C.TIME_UNSET;
        }
    }

    /**
     * Takes a fresh snapshot from the live player before writing, so the saved values match what
     * was playing; initPlayerView reads them back under the same keys.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        updateTrackSelectorParameters();
        updateStartPosition();
        outState.putParcelable(KEY_TRACK_SELECTOR_PARAMETERS, trackSelectorParameters);
        outState.putBoolean(KEY_AUTO_PLAY, startAutoPlay);
        outState.putInt(KEY_WINDOW, startWindow);
        outState.putLong(KEY_POSITION, startPosition);
    }

    @Override
    public void onStart() {
        super.onStart();
        // On API levels above 23 the player is built in onStart, and on 23 and below in onResume.
        // On all levels it is released in onStop.
        if (Util.SDK_INT > 23) {
            initializePlayer();
            if (playerView != null) {
                playerView.onResume();
            }
        }

    }

    @Override
    public void onResume() {
        // Building when player is null also covers newer levels, both after an onStart that had no
        // asset yet and for the direct call from setCurrentPlayerPlaying once onNewIntent has
        // released the player.
        if (Util.SDK_INT <= 23 || player == null) {
            initializePlayer();
            if (playerView != null) {
                playerView.onResume();
            }
        }
        super.onResume();
        /** resume event */
        if (playerView != null && player != null)
            reportAssetViewJournal(contentAssetView, assetView,
                    "resume",
                    (int) (player.getCurrentPosition() / 1000),
                    contentAssetView.getPosition().intValue(),
                    contentAssetView.getAsset().getDuration().intValue(),
                    player != null && player.getVideoFormat() != null ?
                            player.getVideoFormat().width : 0);
    }

    /**
     * Reports a pause but keeps the player; release happens in onStop.
     */
    @Override
    public void onPause() {
        super.onPause();
        /** pause event */
        if (playerView != null && player != null) {
            reportAssetViewJournal(contentAssetView, assetView,
                    "pause",
                    (int) (player.getCurrentPosition() / 1000),
                    contentAssetView.getPosition().intValue(),
                    contentAssetView.getAsset().getDuration().intValue(),
                    player != null && player.getVideoFormat() != null ?
                            player.getVideoFormat().width : 0);
        }
    }

    /**
     * Reports stop while the player still exists; releasePlayer then saves its position into the
     * start fields before dropping it.
     */
    @Override
    public void onStop() {
        /** stop event */
        if (playerView != null && player != null) {
            reportAssetViewJournal(contentAssetView, assetView,
                    "stop",
                    (int) (player.getCurrentPosition() / 1000),
                    contentAssetView.getPosition().intValue(),
                    contentAssetView.getAsset().getDuration().intValue(),
                    player != null && player.getVideoFormat() != null ?
                            player.getVideoFormat().width : 0);
        }
        if (playerView != null) {
            playerView.onPause();
        }
        releasePlayer();
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseAdsLoader();
        /** stop event */
        if (playerView != null && player != null)
            reportAssetViewJournal(contentAssetView, assetView,
                    "stop",
                    (int) (player.getCurrentPosition() / 1000),
                    contentAssetView.getPosition().intValue(),
                    contentAssetView.getAsset().getDuration().intValue(),
                    player != null && player.getVideoFormat() != null ?
                            player.getVideoFormat().width : 0);
    }


    /**
     * Releases the ads loader and, if a player is still held, reports stop, pauses the view and
     * releases the player, saving its position into the start fields.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseAdsLoader();
        /** stop event */
        if (playerView != null && player != null)
            reportAssetViewJournal(contentAssetView, assetView,
                    "stop",
                    (int) (player.getCurrentPosition() / 1000),
                    contentAssetView.getPosition().intValue(),
                    contentAssetView.getAsset().getDuration().intValue(),
                    player != null && player.getVideoFormat() != null ?
                            player.getVideoFormat().width : 0);

        if (playerView != null) {
            playerView.onPause();
        }
        releasePlayer();
    }

    /**
     * Comes from the application class and is shared by every player this fragment builds.
     */
    private DataSource.Factory buildDataSourceFactory() {
        return ((RTMKlikApp) getActivity().getApplication()).buildDataSourceFactory();
    }

    private void showToast(int messageId) {
        showToast(getString(messageId));
    }

    private void showToast(String message) {
        Toast.makeText(getActivity().getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    private void updateButtonVisibility() {
    }


    /**
     * Only source errors can carry this exception; the cause chain is walked to its end, so a
     * wrapped BehindLiveWindowException still counts.
     */
    private static boolean isBehindLiveWindow(ExoPlaybackException e) {
        if (e.type != ExoPlaybackException.TYPE_SOURCE) {
            return false;
        }
        Throwable cause = e.getSourceException();
        while (cause != null) {
            if (cause instanceof BehindLiveWindowException) {
                return true;
            }
            cause = cause.getCause();
        }
        return false;
    }

    /**
     * Reports the content view, then the asset view; the player restarts only after the asset view
     * report succeeds, and a failed report leaves the current player as it is.
     */
    private void setCurrentPlayerPlaying(ContentAssetView contentAssetView) {
        reportContentView(contentAssetView);
        reportAssetView(contentAssetView, new BaseCallback<AssetView, String>() {
            @Override
            public void success(AssetView assetView) {
                /** initiate play view */
                uuidAssetView = assetView.getUuidAssetView();
                // The new asset view is stored before onNewIntent runs, because onNewIntent
                // reads assetView to seed the start position, so this order makes the restart use
                // the new episode's saved position.
                PodcastPlayerFragment.this.assetView = assetView;
                onNewIntent(contentAssetView);
                // Called directly so the new episode starts at once: onNewIntent has left player
                // null, so onResume runs initializePlayer.
                onResume();
            }

            @Override
            public void error(String error) {

            }
        });
    }


    /**
     * Prepares for a new episode. It releases the player, saving the old position, then overrides
     * the start with the asset view's saved position in window 0. It drops the ads loader and sets
     * auto-play from isFromDefault, and only then stores the new content, which the next
     * initializePlayer plays.
     */
    public void onNewIntent(ContentAssetView contentAssetView) {
        releasePlayer();
        if (assetView != null) {
            startPosition = assetView.getPosition().intValue() * 1000;
            startWindow = 0;
        }
        releaseAdsLoader();
        clearStartPosition();
        this.contentAssetView = contentAssetView;
    }

    /**
     * The flag is stored before the asset request because clearStartPosition reads it later,
     * inside onNewIntent.
     */
    @Override
    public void onPlayerClicked(DataHeader result, boolean isFromDefault) {

        this.isFromDefault = isFromDefault;
        setInfo(result);
        getContentAssetView(result);

    }

    @Override
    public void onScrollToPostion(DataHeader result, int pos) {
        // Posted on the list itself, so the smooth scroll to pos runs 500 ms later.
        rv_more_episode.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "run: " + pos);
                rv_more_episode.smoothScrollToPosition(pos);
            }
        }, 500);

    }

    /**
     * Asks for the selected content's asset with quality "mobile" and source "progressive", passed
     * as they stand; success starts the report-and-restart chain in setCurrentPlayerPlaying, and
     * failure is only logged.
     */
    private void getContentAssetView(DataHeader result) {
        BodyContentAssetView bodyContentAssetView = new BodyContentAssetView();
        bodyContentAssetView.setIdContent(result.getId());
        bodyContentAssetView.setVideoQuality("mobile");
        bodyContentAssetView.setSource("progressive");
        addDispose(ServiceCaller.getInstance(getActivity()).getContentAssetView(
                bodyContentAssetView,

                new APIBaseController.APICallback<ContentAssetView, String>() {
                    @Override
                    public void success(ContentAssetView response) {
                        Log.d(TAG, "success: " + response.getAsset().getHlsManifestPath());
                        setCurrentPlayerPlaying(response);
                    }

                    @Override
                    public void error(String error) {
                        Log.d(TAG, "error: " + error);

                    }
                }));

    }

    /**
     * Accepts only the two view actions; any other action shows a toast and returns an empty list.
     * Each item must pass the cleartext, storage-permission and DRM-support checks, and the first
     * failure returns an empty list, which initializePlayer treats as nothing to play.
     */
    private List<MediaItem> createMediaItems(Intent intent) {
        String action = intent.getAction();
        List<MediaItem> mediaItems = null;
        if ("com.google.android.exoplayer.demo.action.VIEW_LIST".equals(action)
                || "com.google.android.exoplayer.demo.action.VIEW".equals(action)) {
            mediaItems = createMediaItemss(intent);
        } else {
            showToast(getString(R.string.unexpected_intent_action, action));
            return Collections.emptyList();
        }
        boolean hasAds = false;
        for (int i = 0; i < mediaItems.size(); i++) {
            MediaItem mediaItem = mediaItems.get(i);

            if (!Util.checkCleartextTrafficPermitted(mediaItem)) {
                showToast(R.string.error_cleartext_not_permitted);
                return Collections.emptyList();
            }
            // True when the library asked for the read-storage permission for this item.
            if (Util.maybeRequestReadExternalStoragePermission(/* activity= */ getActivity(), mediaItem)) {
                return Collections.emptyList();
            }

            MediaItem.DrmConfiguration drmConfiguration =
                    Assertions.checkNotNull(mediaItem.playbackProperties).drmConfiguration;
            if (drmConfiguration != null) {
                if (Util.SDK_INT < 18) {
                    showToast(R.string.error_drm_unsupported_before_api_18);
                    return Collections.emptyList();
                } else if (!FrameworkMediaDrm.isCryptoSchemeSupported(drmConfiguration.uuid)) {
                    showToast(R.string.error_drm_unsupported_scheme);
                    return Collections.emptyList();
                }
            }
            hasAds |= mediaItem.playbackProperties.adsConfiguration != null;
        }
        // When no item has an ads configuration, the existing ads loader is released.
        if (!hasAds) {
            releaseAdsLoader();
        }
        return mediaItems;
    }

    /**
     * Copies the items parsed from the intent into a new mutable list.
     */
    private static List<MediaItem> createMediaItemss(Intent intent) {
        List<MediaItem> mediaItems = new ArrayList<>();
        for (MediaItem item : IntentUtil.createMediaItemsFromIntent(intent)) {
            mediaItems.add(item);
        }
        return mediaItems;
    }

    /**
     * Returns the DRM request headers, or null when the item has no DRM configuration.
     */
    private static Map<String, String> getDrmRequestHeaders(MediaItem mediaItem) {
        MediaItem.DrmConfiguration drmConfig = mediaItem.playbackProperties.drmConfiguration;
        return drmConfig != null ? drmConfig.requestHeaders : null;
    }

    /**
     * Shares a link built from the program id and the current episode's content id, titled with
     * the program title.
     */
    @OnClick({R.id.rl_btn_share})
    protected void onShareClick() {
        new Share().setLink("https://www.podcasts.example/podcastplayer?id=" +
                dataHeader.getId() + "&eps_id=" + contentAssetView.getContent().getId())
                .setShare_title(dataHeader.getData().getTitle())
                .shareNow(getActivity());

    }
}
