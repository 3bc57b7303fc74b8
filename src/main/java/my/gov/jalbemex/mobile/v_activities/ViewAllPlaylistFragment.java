/*
 * Shows a two-column grid of media items for one category, chosen by catId, and opens a player
 * when an item is tapped. setupViews builds the adapter and a scroll listener, then getPodcast
 * fetches the first page through one of several service calls picked by catId. Each success hands
 * the page to the adapter through setList and records count. Reaching the bottom of the scroll
 * view advances offset by limit and calls getPodcast again, and the progress bar's visibility
 * serves as the flag that a load is in flight. The package-level fields offset, limit, count,
 * pb_view_all and podcastPlayerAdapter are also read and written by PodcastScrollListener.
 */
package my.gov.jalbemex.mobile.v_activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import my.gov.jalbemex.mobile.R;
import my.gov.jalbemex.mobile.adapter.PlayerAdapter;
import my.gov.jalbemex.mobile.dbhelper.UserController;
import my.gov.jalbemex.mobile.models.ContinueWatchingHeader;
import my.gov.jalbemex.mobile.models.ContinueWatchingResponse;
import my.gov.jalbemex.mobile.models.DataHeader;
import my.gov.jalbemex.mobile.models.Response;
import my.gov.jalbemex.mobile.services.APIBaseController;
import my.gov.jalbemex.mobile.services.ServiceCaller;
import my.gov.jalbemex.mobile.v_fragments.BaseFragment;
import my.gov.jalbemex.mobile.v_fragments.PodcastPlayerFragment;
import my.gov.jalbemex.mobile.v_fragments.VideoPlayerFragment;

/**
 * Implements PlayerAdapter.PlayerInterface so the adapter reports taps back through
 * onPlayerClicked.
 */
public class ViewAllPlaylistFragment extends BaseFragment implements PlayerAdapter.PlayerInterface {
    private static final String ARG_FIELDSPATH = "fieldPath";
    private static final String ARG_IDSCHEMAS = "idsSchemas";
    private static final String ARG_FROM = "from";
    private static final String ARG_CATID = "catid";
    private static final String ARG_CATTITLE = "cattitle";
    /**
     * Created in initPodcast and fed each page through setList. Its item count is compared against
     * count to decide whether more pages remain.
     */
    PlayerAdapter podcastPlayerAdapter;
    /**
     * The runtime class name, used as the log tag in every callback.
     */
    public final String TAG = getClass().getName();
    /**
     * ViewAllPlaylistFragment_ViewBinding fills these three fields from the inflated layout.
     * rv_hiburan is the id of the grid.
     */
    @BindView(R.id.rv_hiburan)
    protected RecyclerView rv_podcast;
    @BindView(R.id.nsv_view_all)
    protected NestedScrollView nsv_view_all;
    @BindView(R.id.pb_view_all)
    protected ProgressBar pb_view_all;

    /**
     * Index of the first item requested. It starts at 0 and grows by limit for each page fetched
     * from scrolling, giving 0, 10, 20 and so on.
     */
    int offset = 0;
    /**
     * Page size passed to every paged service call.
     */
    int limit = 10;
    /**
     * The total reported by the last successful response. It stays 0 until then, which keeps
     * scroll paging from starting.
     */
    int count = 0;
    /**
     * Holds only the items of the latest response and is replaced on each success before setList
     * passes it on.
     */
    private List<DataHeader> dataHeaders = new ArrayList<>();
    /**
     * These strings stay empty until initViews copies the arguments in.
     */
    private String fieldPath = "";
    private String from = "";
    private String catTitle = "";
    private String idSchemas = "";
    /**
     * Selects which service call getPodcast makes. The values 1000, 1001, 1002, 1003, 1004, 1010,
     * 1011 and 365 have their own branches, and other values go by parent id or by category.
     */
    private int catId;

    /**
     * Packs the five values into the fragment's arguments bundle, which Android keeps when the
     * fragment is recreated.
     */
    public static ViewAllPlaylistFragment instance(String fieldPath, String idSchemas, String from, int catId, String catTitle) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_FIELDSPATH, fieldPath);
        bundle.putString(ARG_IDSCHEMAS, idSchemas);
        bundle.putString(ARG_FROM, from);
        bundle.putInt(ARG_CATID, catId);
        bundle.putString(ARG_CATTITLE, catTitle);
        ViewAllPlaylistFragment fragment = new ViewAllPlaylistFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_view_all_playlist;
    }

    @Override
    protected void initViews() {
        setHasOptionsMenu(false);
        hideBackButton();
        // Without arguments the fields keep their empty defaults and catId stays 0, which is not
        // in the parent-id list, so getPodcast takes the getCategory branch.
        if (getArguments() != null) {
            fieldPath = getArguments().getString(ARG_FIELDSPATH);
            idSchemas = getArguments().getString(ARG_IDSCHEMAS);
            from = getArguments().getString(ARG_FROM);
            catId = getArguments().getInt(ARG_CATID);
            catTitle = getArguments().getString(ARG_CATTITLE);
            // Sets the toolbar title to the category title through the host activity, cast to
            // BaseActivity.
            if (((BaseActivity) getActivity()) != null)
                ((BaseActivity) getActivity()).setToolbarTitle(catTitle);
        }
    }

    @Override
    protected void setupViews(@Nullable Bundle savedInstanceState) {
        // initPodcast must run first, because getPodcast's callbacks hand data to
        // podcastPlayerAdapter, which initPodcast creates. initPodcast also reads catId, so the
        // arguments must already be in the fields.
        initPodcast();
        getPodcast();
    }

    private void initPodcast() {
        dataHeaders = new ArrayList<>();
        podcastPlayerAdapter = new PlayerAdapter(getActivity());
        podcastPlayerAdapter.setPlayerInterface(this);
        podcastPlayerAdapter.setLayoutRes(R.layout.layout_image_with_text_grid);
        podcastPlayerAdapter.setPlayerFrom("TAG_VOD");
        podcastPlayerAdapter.setImageType("TAG_IMAGE_FEATURED");
        // Category 1020 marks the adapter as a favourites list, and every other category clears
        // that flag.
        if (catId == 1020)
            podcastPlayerAdapter.setFavouriteCat(true);
        else
            podcastPlayerAdapter.setFavouriteCat(false);
        // Two columns, so a page of ten items fills five rows.
        rv_podcast.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        rv_podcast.setAdapter(podcastPlayerAdapter);
        // Load the next page once the scroll view reaches its bottom
        nsv_view_all.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The bottom is reached when scrollY equals the content height minus the viewport
                // height, for example 1800 - 600 = 1200.
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    // Stops paging once the adapter holds count items, and waits while a page is
                    // loading. Before the first response count is 0, so nothing loads from scrolling.
                    if (podcastPlayerAdapter.getItemCount() < count && pb_view_all.getVisibility() != View.VISIBLE) {
                        // Showing the bar before the call marks the load as running, so later
                        // scroll events skip until a callback sets it back to GONE.
                        pb_view_all.setVisibility(View.VISIBLE);
                        // Offset advances before the call so getPodcast requests the next window,
                        // for example from 10 to 20 with a limit of 10.
                        offset = offset + limit;
                        getPodcast();
                    }
                }
            }
        });
    }

    /**
     * Fetches one page for catId and registers each request through addDispose. The paged branches
     * read offset and limit at call time. Each success replaces dataHeaders, sets count and calls
     * setList.
     */
    final void getPodcast() {
        //Continue Watching
        if (catId == 1000) {
            // Continue watching is fetched for the current user id without offset or limit, so the
            // whole list arrives in one response.
            addDispose(ServiceCaller.getInstance(getActivity()).getContinueWatching(UserController.getmInstance(getActivity()).getUserID(), new APIBaseController.APICallback<ContinueWatchingResponse, String>() {
                @Override
                public void success(ContinueWatchingResponse response) {
                    // A null or empty data list leaves count and the adapter unchanged.
                    if (response.getData() != null && response.getData().size() > 0) {
                        List<DataHeader> itemWatching = new ArrayList<>();
                        for (ContinueWatchingHeader con : response.getData()) {
                            Log.d(TAG, "success: " + con.getIdContent());
                            // Skips entries with no content, content of schema 201 or 202, and
                            // content already collected. The duplicate check uses DataHeader's
                            // equals.
                            if (con.getContent() != null && con.getContent().getIdSchema() != 201 && con.getContent().getIdSchema() != 202 && !itemWatching.contains(con.getContent())) {
                                // Copies the watch date and position from the wrapper onto the
                                // content item, so the adapter receives them with the item.
                                con.getContent().setDateLastWatched(con.getDateLastWatched());
                                con.getContent().setPosition(con.getPosition());
                                itemWatching.add(con.getContent());
                            }
                        }
                        pb_view_all.setVisibility(View.GONE);
                        dataHeaders = itemWatching;
                        // This list is not paged, so what it shows is all there is to load.
                        count = itemWatching.size();
                        setList();
                    }
                }

                @Override
                public void error(String data) {
                    Log.d(TAG, "error: " + data);
                    pb_view_all.setVisibility(View.GONE);
                }
            }));
        //Popular
        } else if (catId == 1001) {
            // Popular items for a fixed list of schema ids, paged by limit and offset. The two
            // trailing string arguments are passed as fixed values.
            addDispose(ServiceCaller.getInstance(getActivity()).getPopular("2003,2004,2005,2007,2009,2020", limit, offset, "day", "7", new APIBaseController.APICallback<Response, String>() {
                @Override
                public void success(Response response) {
                    processData(response);
                }

                @Override
                public void error(String data) {
                    pb_view_all.setVisibility(View.GONE);
                    Log.d(TAG, "error: " + data);
                }
            }));
        } else if (catId == 1002) {
            // Schema 2005 items in category 335, paged by limit and offset.
            addDispose(ServiceCaller.getInstance(getActivity()).getByCategory("2005", "categories", 335, limit, offset, new APIBaseController.APICallback<Response, String>() {
                @Override
                public void success(Response response) {
                    processData(response);
                }

                @Override
                public void error(String data) {
                    pb_view_all.setVisibility(View.GONE);
                    Log.d(TAG, "error: " + data);
                }
            }));
        } else if (catId == 1003) {
            // getPlayer takes offset before limit, the reverse of getPopular and getByCategory, so
            // the two must not be swapped here.
            addDispose(ServiceCaller.getInstance(getActivity()).getPlayer("2003", "-dateAvailability", offset, limit, new APIBaseController.APICallback<Response, String>() {
                @Override
                public void success(Response response) {
                    processData(response);
                }

                @Override
                public void error(String data) {
                    pb_view_all.setVisibility(View.GONE);
                    Log.d(TAG, "error: " + data);
                }
            }));
        // Saluran Kegemaran
        } else if (catId == 1004) {
            // User favourites, paged by offset and limit. Unlike continue watching, count comes
            // from the response total, so scrolling can fetch further pages.
            addDispose(ServiceCaller.getInstance(getActivity()).getPlayerFavouriteUser(UserController.getmInstance(getActivity()).getUserID(), offset, limit, new APIBaseController.APICallback<ContinueWatchingResponse, String>() {
                @Override
                public void success(ContinueWatchingResponse response) {
                    pb_view_all.setVisibility(View.GONE);
                    // An empty page leaves count and the adapter unchanged, but the bar is already
                    // hidden above.
                    if (response.getData().size() > 0) {
                        List<DataHeader> favourite = new ArrayList<>();
                        for (ContinueWatchingHeader contents : response.getData())
                            favourite.add(contents.getContent());
                        dataHeaders = favourite;
                        count = response.getCount();
                        setList();
                    }
                }

                @Override
                public void error(String data) {
                    pb_view_all.setVisibility(View.GONE);
                    Log.d(TAG, "error: " + data);
                }
            }));
        } else if (catId == 365) {
            // Category 365 passes an empty field path and its own id as the category, with schema
            // 2007.
            addDispose(ServiceCaller.getInstance(getActivity()).getByCategory("2007", "", catId, limit, offset, new APIBaseController.APICallback<Response, String>() {
                @Override
                public void success(Response response) {
                    processData(response);
                }

                @Override
                public void error(String data) {
                    pb_view_all.setVisibility(View.GONE);
                    Log.d(TAG, "error: " + data);
                }
            }));
        } else if (catId == 1010) {
            addDispose(ServiceCaller.getInstance(getActivity()).getPlayer("2001,2012", "dateAvailability", offset, limit, new APIBaseController.APICallback<Response, String>() {
                @Override
                public void success(Response response) {
                    pb_view_all.setVisibility(View.GONE);
                    List<DataHeader> listnetwork = new ArrayList<>();
                    // Skip the items with ids 1 to 6
                    for (DataHeader item: response.getData()) {
                            if (item.getId() != 1 && item.getId() != 2 && item.getId() != 3 && item.getId() != 4 && item.getId() != 5 && item.getId() != 6)
                                listnetwork.add(item);
                    }

                    dataHeaders = listnetwork;
                    // count is the server's total before filtering, so up to six fewer items can
                    // reach the adapter than count suggests.
                    count = response.getCount();
                    setList();
                }

                @Override
                public void error(String data) {
                    pb_view_all.setVisibility(View.GONE);
                    Log.d(TAG, "error: " + data);
                }
            }));

        } else if (catId == 1011) {
            addDispose(ServiceCaller.getInstance(getActivity()).getPlayer("2001", "dateAvailability", offset, limit, new APIBaseController.APICallback<Response, String>() {
                @Override
                public void success(Response response) {
                    pb_view_all.setVisibility(View.GONE);
                    // Unlike 1010, an empty page skips the update entirely.
                    if (response.getData().size() > 0) {
                        List<DataHeader> listchannel = new ArrayList<>();
                        // Skip the items with ids 7 and 8
                        for (DataHeader item: response.getData()) {
                            if (item.getId() != 7 && item.getId() != 8)
                                listchannel.add(item);
                        }

                        dataHeaders = listchannel;
                        count = response.getCount();
                        setList();
                    }
                }

                @Override
                public void error(String data) {
                    pb_view_all.setVisibility(View.GONE);
                    Log.d(TAG, "error: " + data);
                }
            }));

        } else {
            // Categories whose items are loaded by parent id
            List<Integer> ids = new ArrayList<>();
            Collections.addAll(ids, 31728, 31726, 31725, 31727, 31724, 22442, 22438, 22440, 22441, 22287, 12327, 12323, 12325, 12324, 12322, 5172, 5173, 9843, 6543, 5174, 9901, 7895, 38, 43, 19, 274);
            // Categories listed here are fetched by parent id in one call without offset or limit.
            // Any other catId falls through to getCategory.
            if (ids.contains(catId)) {
                addDispose(ServiceCaller.getInstance(getActivity()).getPlayersByParentId(String.valueOf(catId), new APIBaseController.APICallback<Response, String>() {
                    @Override
                    public void success(Response response) {
                        processData(response);
                    }

                    @Override
                    public void error(String data) {
                        Log.d(TAG, "error: " + data);
                    }
                }));
            } else {
                // The general path uses the field path, schema ids and catId taken from the
                // arguments, paged by limit and offset.
                addDispose(ServiceCaller.getInstance(getActivity()).getCategory(fieldPath, catId, limit, offset, idSchemas, new APIBaseController.APICallback<Response, String>() {
                    @Override
                    public void success(Response response) {
                        processData(response);
                    }

                    @Override
                    public void error(String data) {
                        pb_view_all.setVisibility(View.GONE);
                        Log.d(TAG, "error: " + data);
                    }
                }));
            }
        }
    }

    /**
     * The shared success handler for Response results. It hides the bar, records the server total
     * in count and forwards the page.
     */
    private void processData(Response response) {
        pb_view_all.setVisibility(View.GONE);
        dataHeaders = response.getData();
        count = response.getCount();
        setList();
    }

    private void setList() {
        // Gives the current page to the adapter. Whether it is added to or replaces the shown
        // items is decided inside PlayerAdapter.
        podcastPlayerAdapter.addPlayers(dataHeaders);
    }

    @Override
    public void onPlayerClicked(DataHeader playerHeader) {
        // TAG_PODCAST opens the podcast player, TAG_VOD and TAG_BERITA open the video player, and
        // any other from value ignores the tap.
        if (from.equals("TAG_PODCAST")) {
            openFragment(PodcastPlayerFragment.instance(getActivity(), playerHeader), "podcastplayer");
        } else if (from.equals("TAG_VOD") || from.equals("TAG_BERITA")) {
            openFragment(VideoPlayerFragment.instance(getActivity(), playerHeader, ""), "videoplayer");
        }
    }

    public void openFragment(Fragment fragment, String back_state) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // add, rather than replace, keeps this list underneath the player, and addToBackStack lets
        // Back remove the player again. back_state is used as the fragment tag.
        fragmentTransaction.add(R.id.main_container, fragment, back_state);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}
