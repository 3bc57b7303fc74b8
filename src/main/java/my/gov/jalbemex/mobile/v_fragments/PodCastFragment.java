/*
 * Shows a podcast screen made of an auto-cycling image slider, a horizontal strip of categories
 * and a grouped list of items, all filled from one request started in setupViews. The success
 * callback takes the first ten results for the slider, groups every result under each of its
 * categories, orders the groups by a fixed row number per category id, and hands the category list
 * and the flattened group list to their adapters. Taps on slides, items and categories open new
 * fragments on top through openFragment. A header passed to newInstance is opened in the player
 * half a second after setup, and onDestroyView cancels that pending open if the view goes first.
 */
package my.gov.jalbemex.mobile.v_fragments;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import my.gov.jalbemex.mobile.R;
import my.gov.jalbemex.mobile.adapter.CategoryAdapter;
import my.gov.jalbemex.mobile.adapter.PlayerAdapter;
import my.gov.jalbemex.mobile.adapter.PlayerWithHeaderAdapter;
import my.gov.jalbemex.mobile.adapter.SliderImageAdapter;
import my.gov.jalbemex.mobile.models.Category;
import my.gov.jalbemex.mobile.models.DataHeader;
import my.gov.jalbemex.mobile.models.GroupCategory;
import my.gov.jalbemex.mobile.models.GroupItem;
import my.gov.jalbemex.mobile.models.Response;
import my.gov.jalbemex.mobile.services.APIBaseController;
import my.gov.jalbemex.mobile.services.ServiceCaller;
import my.gov.jalbemex.mobile.v_activities.ViewAllPlaylistFragment;

public class PodCastFragment extends BaseFragment implements CategoryAdapter.PodcastCategoryInterface,
        SliderImageAdapter.SliderImageInterface, PlayerWithHeaderAdapter.PlayerWithHeaderInterface {
    /**
     * Key under which newInstance stores the header that the delayed runnable in setupViews reads
     * and then removes.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    @BindView(R.id.img_slider)
    protected SliderView img_slider;
    @BindView(R.id.fl_image_slider_container)
    protected FrameLayout fl_image_slider_container;
    /**
     * Replaced by a new adapter each time setTrendingResult runs.
     */
    private SliderImageAdapter sliderImageAdapter;
    @BindView(R.id.rv_hiburan)
    protected RecyclerView rv_podcast;
    @BindView(R.id.rv_category)
    protected RecyclerView rv_category;
    /**
     * Created in initPodcast and filled by the request's success callback; the arrow handlers skip
     * their work while its item list is null or empty.
     */
    private CategoryAdapter categoryAdapter;
    @BindView(R.id.ib_left_button)
    protected ImageButton ib_left_button;
    @BindView(R.id.ib_right_button)
    protected ImageButton ib_right_button;
    private LinearLayoutManager layoutManager;
    private PlayerWithHeaderAdapter podcastPlayerAdapter;
    /**
     * Holds the full response list from the last successful request, not only the ten slides.
     */
    private List<DataHeader> dataHeaders;
    public final String TAG = getClass().getName();
    /**
     * Created with the fragment and tied to the looper of the thread that constructs it; the
     * delayed player open is posted here so onDestroyView can cancel it.
     */
    private final Handler handler = new Handler();

    /**
     * The header goes into the arguments rather than a field, so it is still there if the system
     * recreates the fragment before the delayed open reads it.
     */
    public static PodCastFragment newInstance(DataHeader dataHeader) {
        PodCastFragment fragment = new PodCastFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, dataHeader);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_podcast;
    }

    @Override
    protected void initViews() {

    }

    /**
     * Builds a fresh slider adapter on each call and starts cycling at once: slides move rightward
     * every four seconds, and six pages either side of the current one are kept built.
     */
    private void setTrendingResult(List<DataHeader> dataHeaderList) {
        sliderImageAdapter = new SliderImageAdapter(getActivity());
        sliderImageAdapter.setSliderImageInterface(this);
        sliderImageAdapter.setPlayerFrom("TAG_PODCAST");

        sliderImageAdapter.addSliderItems(dataHeaderList);
        img_slider.setSliderAdapter(sliderImageAdapter);
        img_slider.setAutoCycleDirection(SliderView.AUTO_CYCLE_DIRECTION_RIGHT);
        img_slider.setIndicatorSelectedColor(resources.getColor(R.color.colorAccent));
        img_slider.setIndicatorUnselectedColor(resources.getColor(R.color.bg_gray_2));
        img_slider.setOffscreenPageLimit(6);
        img_slider.setScrollTimeInSec(4);
        img_slider.startAutoCycle();
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // The arguments are read only when the runnable fires. Missing arguments or a null header
        // open nothing.
        // The header is taken out once its player is open, so a return to this screen opens no
        // second one; the wait ends with the view.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getArguments() != null) {
                    DataHeader dataHeader = (DataHeader) getArguments().getSerializable(ARG_PARAM1);
                    if (dataHeader != null) {
                        openFragment(PodcastPlayerFragment.instance(getActivity(), dataHeader), "podcastplayer");
                        getArguments().remove(ARG_PARAM1);
                    }
                }
            }
        }, 500);

        // Runs straight away, so the category strip and the request are under way while the
        // half-second wait is still pending.
        initPodcast();
    }

    @Override
    public void onDestroyView() {
        // Passing null drops every callback and message queued on this handler, so the pending
        // open cannot fire after the view is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * The category adapter and its horizontal layout must exist before getPodcast, because the
     * success callback adds the categories to this adapter.
     */
    private void initPodcast() {
        categoryAdapter = new CategoryAdapter(getActivity());
        categoryAdapter.setPodcastCategoryInterface(this);
        categoryAdapter.setLayoutRes(-1);
        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        rv_category.setLayoutManager(layoutManager);
        rv_category.setAdapter(categoryAdapter);

        getPodcast();
    }

    private void getPodcast() {
        // One request feeds the slider, the category strip and the grouped list; the error
        // callback only logs, so on failure none of the three is filled.
        addDispose(ServiceCaller.getInstance(getActivity()).getPlayer("2003", "-dateAvailability", 0, 10000, new APIBaseController.APICallback<Response, String>() {
            @Override
            public void success(Response object) {
                Log.d(TAG, "success: " + object.getData().size());

                List<DataHeader> dataHeaderList = new ArrayList<>();
                // Takes results in response order and stops after ten: 25 results give 10 slides,
                // while 4 results give 4.
                int counter = 0;
                for (DataHeader dataHeader : object.getData()) {
                    if (counter == 10)
                        break;

                    dataHeaderList.add(dataHeader);

                    counter++;
                }

                setTrendingResult(dataHeaderList);

                // objectList becomes the flat list for the grouped adapter; categoryList and
                // groupCategoryList grow together, gaining one entry each per distinct category
                // id.
                List<Object> objectList = new ArrayList<>();
                List<GroupCategory> groupCategoryList = new ArrayList<>();
                List<Category> categoryList = new ArrayList<>();
                for (DataHeader dataHeader : object.getData()) {
                    // A header with several categories is added to the group of each one, so it
                    // can appear in more than one group.
                    for (Category category : dataHeader.getData().getCategory()) {
                        boolean isExists = false;
                        for (Category categoryFound : categoryList) {
                            if (categoryFound.getId().equals(category.getId())) {
                                isExists = true;
                                break;
                            }
                        }
                        // Both lists gain an entry at the same time, so a category already in
                        // categoryList is always found here too, and the header is appended to
                        // that existing group instead of starting a new one.
                        for (GroupCategory groupCategoryEach : groupCategoryList) {
                            if (groupCategoryEach.getCategory().getId().equals(category.getId())) {
                                groupCategoryEach.getGroupItem().getDataHeaders().add(dataHeader);
                                isExists = true;
                                break;
                            }
                        }

                        // Only the first Category object seen for an id is styled and kept; later
                        // objects with the same id serve only to find the group. Row numbers set
                        // the group order: 869 and every unlisted id get -1, then 861, 720, 722,
                        // 723, 189 and 721 get 0 to 5 in that order.
                        if (!isExists) {
                            if (category.getId() == 869) {
                                category.setRowNumber(-1);
                                category.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_corner_eb4034));
                            } else if (category.getId() == 861) {
                                category.setRowNumber(0);
                                category.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_corner_f1c40f));
                            } else if (category.getId() == 720) {
                                category.setRowNumber(1);
                                category.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_corner_3498db));
                            } else if (category.getId() == 722) {
                                category.setRowNumber(2);
                                category.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_corner_16a085));
                            } else if (category.getId() == 723) {
                                category.setRowNumber(3);
                                category.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_corner_f1c40f));
                            } else if (category.getId() == 189) {
                                category.setRowNumber(4);
                                category.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_corner_d35400));
                            } else if (category.getId() == 721) {
                                category.setRowNumber(5);
                                category.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_corner_bdc3c7));
                            } else {
                                category.setRowNumber(-1);
                                category.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_corner_d35400));
                            }
                            categoryList.add(category);

                            GroupCategory groupCategory = new GroupCategory();
                            groupCategory.setCategory(category);
                            GroupItem groupItem = new GroupItem();
                            List<DataHeader> dataHeaderList1 = new ArrayList<>();
                            dataHeaderList1.add(dataHeader);
                            groupItem.setDataHeaders(dataHeaderList1);
                            groupCategory.setGroupItem(groupItem);
                            groupCategoryList.add(groupCategory);
                        }
                    }
                }

                // Collections.sort is stable, so categories with equal row numbers, such as all
                // those at -1, keep the order they were first seen in. For example, ids first seen
                // as 721, 555, 720 get rows 5, -1, 1 and sort to 555, 720, 721.
                Collections.sort(categoryList, new Comparator<Category>() {
                    public int compare(Category obj1, Category obj2) {
                        // ## Ascending order
                        return Integer.compare(obj1.getRowNumber(), obj2.getRowNumber());
                    }
                });
                // Sorted by the same key as categoryList, so the strip and the grouped list show
                // the categories in the same order.
                Collections.sort(groupCategoryList, new Comparator<GroupCategory>() {
                    public int compare(GroupCategory obj1, GroupCategory obj2) {
                        // ## Ascending order
                        return Integer.compare(obj1.getCategory().getRowNumber(), obj2.getCategory().getRowNumber());
                    }
                });
                // Flattens each group into its Category followed by its GroupItem, giving
                // category, items, category, items and so on for the adapter.
                for (GroupCategory groupCategory : groupCategoryList) {
                    objectList.add(groupCategory.getCategory());
                    objectList.add(groupCategory.getGroupItem());
                }

                categoryAdapter.addCategories(categoryList);

                dataHeaders = object.getData();
                // A new adapter is built on every successful response and set on rv_podcast,
                // replacing any earlier one.
                podcastPlayerAdapter = new PlayerWithHeaderAdapter(getActivity());
                podcastPlayerAdapter.setLayoutRes(R.layout.layout_image_with_text_podcast);
                podcastPlayerAdapter.setPlayerWithHeaderInterface(PodCastFragment.this);
                podcastPlayerAdapter.setPlayerFrom("TAG_PODCAST");
                podcastPlayerAdapter.setImageType("TAG_IMAGE_FEATURED");
                podcastPlayerAdapter.addPlayers(objectList);
                // One column with every span size 1 means each entry, whether a category header or
                // its item group, takes a full row.
                GridLayoutManager rv_layoutManager = new GridLayoutManager(getActivity(), 1);
                rv_layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        podcastPlayerAdapter.isPositionHeader(position);
                        return 1;
                    }
                });
                new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false);
                rv_podcast.setLayoutManager(rv_layoutManager);
                rv_podcast.setAdapter(podcastPlayerAdapter);
            }

            @Override
            public void error(String error) {
                Log.d(TAG, "error: " + error);
            }
        }));
    }

    @Override
    public void onCategoryClicked(Category category) {
        // Opens the full list for the tapped category, passing its id and en_US title along with
        // the same content values getPodcast requests with.
        openFragment(ViewAllPlaylistFragment.instance("category", "2003", "TAG_PODCAST", category.getId(), category.getTitle().getEn_US()), "viewall");
    }

    @Override
    public void onPlayerClicked(DataHeader dataHeader) {
        // Same destination as a slide tap in onClickSliderImage.
        openFragment(PodcastPlayerFragment.instance(getActivity(), dataHeader), "podcastplayer");
    }

    /**
     * Adds rather than replaces, so this fragment stays in main_container beneath the new one and
     * shows again when the back stack pops. commitAllowingStateLoss lets the commit go through
     * even after the activity has saved its state, at the cost that the transaction is not
     * restored if the activity is later recreated.
     */
    public void openFragment(Fragment fragment, String backStackTag) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.main_container, fragment,backStackTag);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    @OnClick(R.id.ib_right_button)
    protected void onRightArrowClicked() {
        // Moves the selection one step right, clamped to the last category: with 7 categories and
        // position 6 selected, 7 is clamped back to 6. The adapter's selection is set first, then
        // the strip scrolls to it and the adapter is told of the new position.
        if (categoryAdapter.getPlayerItemList() != null && categoryAdapter.getPlayerItemList().size() > 0) {
            int position = categoryAdapter.getSelectedPosition() + 1;
            if (categoryAdapter.getPlayerItemList() != null && position > (categoryAdapter.getPlayerItemList().size() - 1))
                position = categoryAdapter.getPlayerItemList().size() - 1;
            categoryAdapter.setSelectedPosition(position);
            rv_category.smoothScrollToPosition(position);
            categoryAdapter.currentCategorySelected(position);
        }
    }

    @OnClick(R.id.ib_left_button)
    protected void onLeftArrowClicked() {
        // Moves the selection one step left, clamped at 0, so a press while the first category is
        // selected keeps it selected.
        if (categoryAdapter.getPlayerItemList() != null && categoryAdapter.getPlayerItemList().size() > 0) {
            int position = categoryAdapter.getSelectedPosition() - 1;
            if (position < 0)
                position = 0;
            categoryAdapter.setSelectedPosition(position);
            rv_category.smoothScrollToPosition(position);
            categoryAdapter.currentCategorySelected(position);
        }
    }

    @Override
    public void onClickSliderImage(DataHeader dataHeader) {
        openFragment(PodcastPlayerFragment.instance(getActivity(), dataHeader), "podcastplayer");
    }

    @Override
    public void getDataHeaders(Category category, PlayerAdapter adapter, int position, PlayerWithHeaderAdapter.ItemHolder itemHolder) {

    }
}
