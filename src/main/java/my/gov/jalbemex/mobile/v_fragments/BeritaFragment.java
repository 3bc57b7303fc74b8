/*
 * Builds a news screen from two requests to the same category. The smaller result fills an
 * auto-cycling image slider. The larger one becomes a list of groups: each is a Category followed
 * by its GroupItem, two fixed groups are followed by an ad, and a bottom ad comes last. Taps on
 * slider images and players open a video player, and category taps open a view-all list; each
 * screen is stacked on top of main_container through openFragment. When the fragment was created
 * with a DataHeader argument, a delayed task opens that item's player. The arrow buttons move
 * programAdapter's selection within its list bounds.
 */
package my.gov.jalbemex.mobile.v_fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import my.gov.jalbemex.mobile.R;
import my.gov.jalbemex.mobile.adapter.PlayerAdapter;
import my.gov.jalbemex.mobile.adapter.PlayerWithHeaderAdapter;
import my.gov.jalbemex.mobile.adapter.ProgramAdapter;
import my.gov.jalbemex.mobile.adapter.SliderImageAdapter;
import my.gov.jalbemex.mobile.models.AdsBottomVOD;
import my.gov.jalbemex.mobile.models.AdsMiddleVOD;
import my.gov.jalbemex.mobile.models.AdsTopVOD;
import my.gov.jalbemex.mobile.models.Category;
import my.gov.jalbemex.mobile.models.DataHeader;
import my.gov.jalbemex.mobile.models.GroupItem;
import my.gov.jalbemex.mobile.models.Response;
import my.gov.jalbemex.mobile.models.Title;
import my.gov.jalbemex.mobile.services.APIBaseController;
import my.gov.jalbemex.mobile.services.ServiceCaller;
import my.gov.jalbemex.mobile.utils.Utils;
import my.gov.jalbemex.mobile.v_activities.ViewAllPlaylistFragment;

/**
 * Receives every adapter callback through the implemented interfaces: slider taps, player taps,
 * category taps and requests to fill a group's players.
 */
public class BeritaFragment extends BaseFragment implements PlayerAdapter.PlayerInterface, ProgramAdapter.PodcastCategoryInterface, SliderImageAdapter.SliderImageInterface, PlayerWithHeaderAdapter.PlayerWithHeaderInterface {
    public final String TAG = BeritaFragment.class.getName();
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    @BindView(R.id.img_slider)
    protected SliderView img_slider;

    @BindView(R.id.rv_category)
    protected RecyclerView rv_category;

    @BindView(R.id.rv_hiburan)
    protected RecyclerView rv_podcast;

    @BindView(R.id.tv_category_selected)
    protected TextView tv_category_selected;

    @BindView(R.id.ll_strip_container)
    protected LinearLayout ll_strip_container;

    private ProgramAdapter programAdapter;
    private SliderImageAdapter sliderImageAdapter;
    private PlayerWithHeaderAdapter vodPlayerAdapter;

    private List<DataHeader> dataHeaders;

    /**
     * Holds the delayed player-opening task so onDestroyView can cancel it. Built with no
     * arguments, it posts to the looper of the thread that constructs the fragment.
     */
    private final Handler handler = new Handler();

    public BeritaFragment() {
    }

    /**
     * Stores the header under "data", the key the delayed task in setupViews reads and then
     * deletes.
     */
    public static BeritaFragment instance(Activity activity, DataHeader dataHeader) {
        BeritaFragment fragment = new BeritaFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", dataHeader);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews() {
        // Asks the host to route options-menu callbacks to this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // This runs 500 ms later, after both requests below have been started. It reads the
        // arguments at that time, so a fragment built without arguments opens no player.
        // The header is taken out once its player is open, so a return to this screen opens no
        // second one; the wait ends with the view.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getArguments() != null) {
                    DataHeader dataHeaders = (DataHeader) getArguments().getSerializable("data");
                    if (dataHeaders != null) {
                        openFragment(VideoPlayerFragment.instance(getActivity(), dataHeaders, "berita"), "videoplayer");
                        getArguments().remove("data");
                    }
                }
            }
        }, 500);
        initBerita();
        initBeritaList();
    }

    @Override
    public void onDestroyView() {
        // Passing null clears every pending runnable and message on this handler, not just one
        // token.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    private void initBerita() {
        getBerita();
    }

    private void getBerita() {
        // Sends the same category request as getVOD, except that 10 is passed where getVOD passes
        // 20. The subscription goes to addDispose from the base class.
        addDispose(ServiceCaller.getInstance(getActivity()).getByCategory("2007", "", 365, 10, 0, new APIBaseController.APICallback<Response, String>() {
            @Override
            public void success(Response content) {
                // An empty result leaves the slider and the strip layout as they were; only a
                // non-empty list reaches setTrendingResult.
                if (content.getData().size() > 0) {
                    List<DataHeader> temps = content.getData();
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    if (temps.size() == 0) {
                        fl_slider_container.setVisibility(View.GONE);
                        layoutParams.setMargins(0, 58, 0, 0);
                    } else {
                        fl_slider_container.setVisibility(View.VISIBLE);
                        // With results, the slider container is shown and the strip's top margin
                        // is reset to 0. setMargins works in raw pixels, not density units.
                        layoutParams.setMargins(0, 0, 0, 0);
                    }
                    // The new LayoutParams replace the strip's old ones, so any other margins it
                    // had are dropped.
                    ll_strip_container.setLayoutParams(layoutParams);
                    setTrendingResult(temps);
                }
            }

            @Override
            public void error(String message) {
                Log.d(TAG, "error: " + message);
            }
        }));
    }

    private void setTrendingResult(List<DataHeader> dataHeaders) {
        // Each call builds a fresh adapter and gives it to the slider, replacing whatever was
        // shown before; taps come back to onClickSliderImage.
        sliderImageAdapter = new SliderImageAdapter(getActivity());
        sliderImageAdapter.setSliderImageInterface(this);
        sliderImageAdapter.setPlayerFrom("TAG_VOD");
        sliderImageAdapter.addSliderItems(dataHeaders);
        img_slider.setSliderAdapter(sliderImageAdapter);
        img_slider.setAutoCycleDirection(0);
        img_slider.setIndicatorSelectedColor(resources.getColor(R.color.colorAccent));
        img_slider.setIndicatorUnselectedColor(resources.getColor(R.color.white));
        img_slider.setIndicatorAnimation(IndicatorAnimationType.WORM);
        // Images change every 4 seconds once auto-cycling starts.
        img_slider.setScrollTimeInSec(4);
        img_slider.startAutoCycle();
    }

    private void initBeritaList() {
        getVOD();
    }

    private void getVOD() {
        addDispose(ServiceCaller.getInstance(getActivity()).getByCategory("2007", "", 365, 20, 0, new APIBaseController.APICallback<Response, String>() {
            @Override
            public void success(Response content) {
                if (content.getData().size() > 0) {
                    // Builds the whole grouped list from this one response. Each group starts with
                    // an empty header list, and players reach it later through getDataHeaders.
                    List<Object> players = new ArrayList<>();
                    List<Category> categories = new ArrayList<>();

                    // A fixed "Berita" category with ID 365 and row number -1 is added first
                    // whenever the response is non-empty, whatever else it holds.
                    Title title = new Title();
                    title.setEn_US("Berita");

                    Category category = new Category();
                    category.setId(365);
                    category.setEpisodeIDs("");
                    category.setIdList(365);
                    category.setTitle(title);
                    category.setRowNumber(-1);
                    category.setShown(true);
                    category.setIdSchemas("2003,2004,2005,2007,2009,2018,2020");
                    categories.add(category);

                    // Only response items whose ID is in this array become categories. The row
                    // numbers set below follow the array order, from -11 for the first entry to 15
                    // for the last, 27 entries in all.
                    Integer[] lists = new Integer[]{31728, 31726, 31725, 31727, 31724, 22442, 22438, 22440, 22441, 22287, 12327, 19979, 12323, 12325, 12324, 12322, 5172, 5173, 9843, 6543, 5174, 9901, 7895, 38, 43, 19, 274};
                    List<Integer> ids = new ArrayList<>();
                    Collections.addAll(ids, lists);

                    for (DataHeader dataHeader : content.getData()) {
                        if (ids.contains(dataHeader.getId())) {
                            Title t = new Title();
                            t.setEn_US(dataHeader.getTitle());

                            Category c = new Category();
                            c.setId(dataHeader.getId());
                            c.setEpisodeIDs("");
                            c.setIdList(dataHeader.getId());
                            c.setTitle(t);
                            // Each ID matches at most one of these checks. For example, ID 22438
                            // gets -5 and ID 274 gets 15, so after the sort the group for 22438
                            // comes before the group for 274.
                            if (dataHeader.getId() == 31728) {
                                c.setRowNumber(-11);
                            }
                            if (dataHeader.getId() == 31726) {
                                c.setRowNumber(-10);
                            }
                            if (dataHeader.getId() == 31725) {
                                c.setRowNumber(-9);
                            }
                            if (dataHeader.getId() == 31727) {
                                c.setRowNumber(-8);
                            }
                            if (dataHeader.getId() == 31724) {
                                c.setRowNumber(-7);
                            }
                            if (dataHeader.getId() == 22442) {
                                c.setRowNumber(-6);
                            }
                            if (dataHeader.getId() == 22438) {
                                c.setRowNumber(-5);
                            }
                            if (dataHeader.getId() == 22440) {
                                c.setRowNumber(-4);
                            }
                            if (dataHeader.getId() == 22441) {
                                c.setRowNumber(-3);
                            }
                            if (dataHeader.getId() == 22287) {
                                c.setRowNumber(-2);
                            }
                            if (dataHeader.getId() == 12327) {
                                c.setRowNumber(-1);
                            }
                            if (dataHeader.getId() == 19979) {
                                c.setRowNumber(0);
                            }
                            if (dataHeader.getId() == 12323) {
                                c.setRowNumber(1);
                            }
                            if (dataHeader.getId() == 12325) {
                                c.setRowNumber(2);
                            }
                            if (dataHeader.getId() == 12324) {
                                c.setRowNumber(3);
                            }
                            if (dataHeader.getId() == 12322) {
                                c.setRowNumber(4);
                            }
                            if (dataHeader.getId() == 5172) {
                                c.setRowNumber(5);
                            }
                            if (dataHeader.getId() == 5173) {
                                c.setRowNumber(6);
                            }
                            if (dataHeader.getId() == 9843) {
                                c.setRowNumber(7);
                            }
                            if (dataHeader.getId() == 6543) {
                                c.setRowNumber(8);
                            }
                            if (dataHeader.getId() == 5174) {
                                c.setRowNumber(9);
                            }
                            if (dataHeader.getId() == 9901) {
                                c.setRowNumber(10);
                            }
                            if (dataHeader.getId() == 7895) {
                                c.setRowNumber(11);
                            }
                            if (dataHeader.getId() == 38) {
                                c.setRowNumber(12);
                            }
                            if (dataHeader.getId() == 43) {
                                c.setRowNumber(13);
                            }
                            if (dataHeader.getId() == 19) {
                                c.setRowNumber(14);
                            }
                            if (dataHeader.getId() == 274) {
                                c.setRowNumber(15);
                            }

                            c.setShown(true);
                            // The position is copied from the response item but plays no part in
                            // the ordering below.
                            c.setPosition(dataHeader.getPosition());
                            c.setIdSchemas("2003,2004,2005,2007,2009,2018,2020");
                            categories.add(c);
                        }
                    }

                    // Sorts ascending by row number. Collections.sort is stable, so at the tie on
                    // -1 the fixed Berita category, added first, stays ahead of ID 12327. Repeated
                    // IDs keep their response order.
                    Collections.sort(categories, new Comparator<Category>() {
                        @Override
                        public int compare(Category category, Category t1) {
                            return Integer.compare(category.getRowNumber(), t1.getRowNumber());
                        }
                    });

                    // Each category adds two entries in a row: the Category itself, then a
                    // GroupItem with the same ID and an empty header list.
                    for (Category groupCategory : categories) {
                        GroupItem groupItem = new GroupItem();
                        List<DataHeader> dataHeaders = new ArrayList<>();
                        groupItem.setGroupID(groupCategory.getId());
                        groupItem.setDataHeaders(dataHeaders);
                        groupItem.setCategory(groupCategory);
                        players.add(groupCategory);
                        players.add(groupItem);

                        // The ad is inserted right after the group for ID 22438 (unit 1), and
                        // another after the group for ID 12323 (unit 2). Each ad therefore follows
                        // its group wherever the sort placed it. If either ID is absent from the
                        // response, its ad is not added.
                        if (groupCategory.getId() == 22438) {
                            AdsTopVOD adsTop = new AdsTopVOD();
                            adsTop.setAdsUnit(Utils.getInstance().getAdsUnit(getActivity(), 1));
                            players.add(adsTop);
                        }
                        if (groupCategory.getId() == 12323) {
                            AdsMiddleVOD adsMiddle = new AdsMiddleVOD();
                            adsMiddle.setAdsUnit(Utils.getInstance().getAdsUnit(getActivity(), 2));
                            players.add(adsMiddle);
                        }
                    }

                    // The unit-3 ad always ends the list, even when the only category before it is
                    // the fixed one.
                    AdsBottomVOD adsBottom = new AdsBottomVOD();
                    adsBottom.setAdsUnit(Utils.getInstance().getAdsUnit(getActivity(), 3));
                    players.add(adsBottom);

                    // A new adapter is built on every successful response and replaces the
                    // previous one on rv_podcast.
                    vodPlayerAdapter = new PlayerWithHeaderAdapter(getActivity());
                    vodPlayerAdapter.setPlayerWithHeaderInterface(BeritaFragment.this);
                    vodPlayerAdapter.setLayoutRes(R.layout.layout_image_with_text_grid);
                    vodPlayerAdapter.setPlayerFrom("TAG_BERITA");
                    vodPlayerAdapter.setImageType("TAG_IMAGE_FEATURED");
                    vodPlayerAdapter.setHideViewAll(false);
                    vodPlayerAdapter.addPlayers(players);
                    // A span count of 1, with every item spanning 1, gives each entry a full row,
                    // so the grid acts as a single column.
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int i) {
                            vodPlayerAdapter.isPositionHeader(i);
                            return 1;
                        }
                    });
                    rv_podcast.setLayoutManager(gridLayoutManager);
                    rv_podcast.setAdapter(vodPlayerAdapter);
                    // The selected-category label stays hidden once the grouped list is shown.
                    tv_category_selected.setVisibility(View.GONE);
                }
            }

            @Override
            public void error(String message) {
                Log.d(TAG, "error: " + message);
            }
        }));
    }

    @Override
    public void onPlayerClicked(DataHeader dataHeader) {
        openFragment(VideoPlayerFragment.instance(getActivity(), dataHeader, "berita"), "videoplayer");
    }

    @Override
    public void getDataHeaders(Category category, PlayerAdapter adapter, int pageNumber, PlayerWithHeaderAdapter.ItemHolder item) {
        if (category.getId() == 365) {
            addDispose(ServiceCaller.getInstance(getActivity()).getByCategory("2007", "", 365, 10, 0, new APIBaseController.APICallback<Response, String>() {
                @Override
                public void success(Response content) {
                    adapter.addPlayers(content.getData());
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void error(String message) {
                    Log.d(TAG, "error: " + message);
                }
            }));
        } else {
            addDispose(ServiceCaller.getInstance(getActivity()).getPlayersByParentId(category.getId().toString(), new APIBaseController.APICallback<Response, String>() {
                @Override
                public void success(Response body) {
                    Log.d(TAG, "success: " + body.getData().size());
                    adapter.addPlayers(body.getData());
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void error(String message) {
                    Log.d(TAG, "error: " + message);
                }
            }));
        }

    }

    public void openFragment(Fragment fragment, String tag) {
        // Using add rather than replace keeps this fragment's view alive under the new one, and
        // addToBackStack lets Back remove the new screen. commitAllowingStateLoss avoids an
        // exception when this runs after the activity has saved its state, as a network callback
        // or the delayed task may, but then the change can be lost on restore.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.main_container, fragment, tag);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onCategoryClicked(Category category) {
        // Only the ID and title are carried over. The view-all screen gets the ID, the English
        // title, the schema list "2005,2007,2009" and the source tag "TAG_VOD".
        Category viewAllCategory = new Category();
        viewAllCategory.setId(category.getId());
        viewAllCategory.setTitle(category.getTitle());

        Log.d(TAG, ">>>>>>>>>>>>>>>: " + category.getId());

        openFragment(ViewAllPlaylistFragment.instance("categories", "2005,2007,2009", "TAG_VOD", viewAllCategory.getId(), viewAllCategory.getTitle().getEn_US()), "viewall");
    }

    @Override
    public void onClickSliderImage(DataHeader dataHeader) {
        openFragment(VideoPlayerFragment.instance(getActivity(), dataHeader, "berita"), "videoplayer");
    }

    @OnClick(R.id.ib_right_button)
    protected void onRightArrowClicked() {
        // Does nothing when the list is null or empty. Otherwise the selection moves one step
        // right, clamped to the last index. With 5 items and index 4 selected, 5 is clamped back
        // to 4. The selection, the scroll and the adapter's current category are then updated to
        // the same index.
        if (programAdapter.getPlayerItemList() != null && programAdapter.getPlayerItemList().size() > 0) {
            int newIndex = programAdapter.getSelectedPosition() + 1;
            if (programAdapter.getPlayerItemList() != null && newIndex > programAdapter.getPlayerItemList().size() - 1) {
                newIndex = programAdapter.getPlayerItemList().size() - 1;
            }
            programAdapter.setSelectedPosition(newIndex);
            rv_category.smoothScrollToPosition(newIndex);
            programAdapter.currentCategorySelected(newIndex);
        }
    }

    @OnClick(R.id.ib_left_button)
    protected void onLeftArrowClicked() {
        // Moves one step left, clamped at 0, so from index 0 the selection stays at 0. A null or
        // empty list leaves everything unchanged.
        if (programAdapter.getPlayerItemList() != null && programAdapter.getPlayerItemList().size() > 0) {
            int newIndex = programAdapter.getSelectedPosition() - 1;
            if (newIndex < 0) {
                newIndex = 0;
            }
            programAdapter.setSelectedPosition(newIndex);
            rv_category.smoothScrollToPosition(newIndex);
            programAdapter.currentCategorySelected(newIndex);
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_berita;
    }
}
