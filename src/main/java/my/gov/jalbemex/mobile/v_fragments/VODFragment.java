/*
 * Builds a video-on-demand home screen with two parts: an auto-cycling image slider filled by a
 * featured request, and a vertical list of category headers. Each header has a horizontal row, and
 * PlayerWithHeaderAdapter fills each row by calling back into getDataHeaders. setupViews starts
 * both requests and, after a delay, may open a player for a DataHeader supplied through
 * newInstance. Slider, row and header clicks and the news button all end in openFragment, which
 * stacks the target over main_container with a back-stack entry. Network subscriptions are handed
 * to addDispose, and onDestroyView clears the delayed player-opening handler.
 */
package my.gov.jalbemex.mobile.v_fragments;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;
import java.util.List;

import my.gov.jalbemex.mobile.R;
import my.gov.jalbemex.mobile.adapter.PlayerAdapter;
import my.gov.jalbemex.mobile.adapter.PlayerWithHeaderAdapter;
import my.gov.jalbemex.mobile.adapter.ProgramAdapter;
import my.gov.jalbemex.mobile.adapter.SliderImageAdapter;
import my.gov.jalbemex.mobile.dbhelper.UserController;
import my.gov.jalbemex.mobile.models.AdsBottomVOD;
import my.gov.jalbemex.mobile.models.AdsMiddleVOD;
import my.gov.jalbemex.mobile.models.AdsTopVOD;
import my.gov.jalbemex.mobile.models.Category;
import my.gov.jalbemex.mobile.models.CategoryList;
import my.gov.jalbemex.mobile.models.ContinueWatchingHeader;
import my.gov.jalbemex.mobile.models.ContinueWatchingResponse;
import my.gov.jalbemex.mobile.models.DataHeader;
import my.gov.jalbemex.mobile.models.GroupItem;
import my.gov.jalbemex.mobile.models.Response;
import my.gov.jalbemex.mobile.models.Title;
import my.gov.jalbemex.mobile.services.APIBaseController;
import my.gov.jalbemex.mobile.services.ServiceCaller;
import my.gov.jalbemex.mobile.utils.GlobalVariable;
import my.gov.jalbemex.mobile.utils.Utils;
import my.gov.jalbemex.mobile.v_activities.ViewAllPlaylistFragment;

/**
 * Implements the callbacks of four adapter interfaces. The overrides below receive item clicks,
 * slider clicks, category-header clicks and the per-row data requests that drive most of the
 * screen's network traffic.
 */
public class VODFragment extends BaseFragment implements PlayerAdapter.PlayerInterface, ProgramAdapter.PodcastCategoryInterface, SliderImageAdapter.SliderImageInterface, PlayerWithHeaderAdapter.PlayerWithHeaderInterface {

    /**
     * Uses the fully qualified class name, and every success and error callback below logs under
     * it.
     */
    public final String TAG = VODFragment.class.getName();

    /**
     * Bound to the rv_hiburan view. It receives the flat header-and-row list that getVOD builds,
     * laid out by a single-span GridLayoutManager.
     */
    @BindView(R.id.rv_hiburan)
    protected RecyclerView rv_podcast;

    /**
     * Configured again, with a new adapter, on every successful featured response in
     * setTrendingResult.
     */
    @BindView(R.id.img_slider)
    protected SliderView img_slider;

    /**
     * Scrolled by the left and right arrow handlers so that it follows programAdapter's selected
     * position.
     */
    @BindView(R.id.rv_category)
    protected RecyclerView rv_category;

    /**
     * Hidden once the category list has loaded in getVOD.
     */
    @BindView(R.id.tv_category_selected)
    protected TextView tv_category_selected;

    /**
     * Its top margin is switched between 58 px and 0 in getTrending, depending on whether the
     * slider has any items to show.
     */
    @BindView(R.id.ll_strip_container)
    protected LinearLayout ll_strip_container;

    /**
     * Assigned in getVOD's success callback. The getDataHeaders callbacks use it to hide a header,
     * so they rely on the row adapter having been created by this instance first.
     */
    private PlayerWithHeaderAdapter vodPlayerAdapter;

    /**
     * Supplies the item list and selected position that both arrow handlers step through.
     */
    private ProgramAdapter programAdapter;

    /**
     * Replaced with a fresh instance each time setTrendingResult runs, so slides from an earlier
     * response are not kept.
     */
    private SliderImageAdapter sliderImageAdapter;

    /**
     * Key under which newInstance stores the DataHeader. The delayed runnable in setupViews reads
     * it and then removes it.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private List<DataHeader> dataHeaders;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * the delayed runnable in setupViews runs on that thread.
     */
    private final Handler handler = new Handler();

    public VODFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param dataHeader Parameter 1.
     * @return A new instance of fragment VODFragment.
     */
    public static VODFragment newInstance(DataHeader dataHeader) {
        // The header travels in the arguments Bundle, so the framework keeps it when it recreates
        // the fragment through the empty constructor. A null header is stored as is, and the
        // delayed check in setupViews then opens nothing.
        VODFragment fragment = new VODFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, dataHeader);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutID() {
        // Every view bound by @BindView and @OnClick in this class must exist in fragment_vod, or
        // ButterKnife binding fails.
        return R.layout.fragment_vod;
    }

    @Override
    protected void initViews() {
        // Registers the fragment for the host's options-menu callbacks.
        setHasOptionsMenu(true);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // The player for a DataHeader passed through newInstance opens 500 ms after setup. By then
        // initTrending and initVOD have already sent their requests. The arguments are read inside
        // the runnable, at the moment it fires.
        // The header is taken out once its player is open, so a return to this screen opens no
        // second one; the wait ends with the view.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Arguments are null when the fragment was built with the plain constructor rather
                // than newInstance; no player is opened then.
                if (getArguments() != null) {
                    DataHeader dataHeader = (DataHeader) getArguments().getSerializable(ARG_PARAM1);
                    if (dataHeader != null) {
                        openFragment(VideoPlayerFragment.instance(getActivity(), dataHeader, "videoplayer"), "videoplayer");
                        getArguments().remove(ARG_PARAM1);
                    }
                }
            }
        }, 500);
        // The two requests are independent and may answer in either order. Each touches only its
        // own views: the slider and strip margin, or the category list.
        initTrending();
        initVOD();
    }

    @Override
    public void onDestroyView() {
        // Passing null removes every pending callback and message on this handler, not only the
        // player-opening runnable.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @OnClick(R.id.ll_btn_berita)
    protected void onBtnBeritaClicked() {
        // Opens the news screen with a null second argument under the "beritapage" tag. Like every
        // openFragment call, it stacks a new instance on each click.
        openFragment(BeritaFragment.instance(getActivity(), null), "beritapage");
    }

    /**
     * Only delegates to getTrending, so the slider request has a single entry point from
     * setupViews.
     */
    private void initTrending() {
        getTrending();
    }

    private void getTrending() {
        // Requests featured entries for schema "2005", page 1, with the sort key "-dateFeature".
        // The response feeds only the slider and the strip margin, never the category rows.
        addDispose(ServiceCaller.getInstance(getActivity()).getFeatured("2005", 1, "-dateFeature", new APIBaseController.APICallback<Response, String>() {
            @Override
            public void success(Response data) {
                Log.d(TAG,"success: " + data.getData().size());
                List<DataHeader> tempHeader = new ArrayList<>();
                // Keeps only headers whose nested data has a non-empty content-type list. For
                // example, five featured items of which two lack content types give three slides.
                for (DataHeader dataHeader : data.getData()) {
                    if (dataHeader.getData() != null && dataHeader.getData().getContentType() != null && dataHeader.getData().getContentType().size() > 0) {
                        tempHeader.add(dataHeader);
                    }
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                // An empty filtered list hides the slider container and pushes the strip down by
                // 58. setMargins takes raw pixels, so this offset is not scaled for screen
                // density.
                if (tempHeader.size() == 0) {
                    fl_slider_container.setVisibility(View.GONE);
                    params.setMargins(0, 58, 0, 0);
                } else {
                    fl_slider_container.setVisibility(View.VISIBLE);
                    params.setMargins(0, 0, 0, 0);
                }
                // The new params replace the strip's existing LayoutParams entirely. Margins or
                // weights set in the layout XML are dropped in favour of full width, wrap-content
                // height and the margin chosen above.
                ll_strip_container.setLayoutParams(params);

                // Called even when the filtered list is empty, so the slider always gets an
                // adapter, even an empty one.
                setTrendingResult(tempHeader);
            }

            @Override
            public void error(String error) {
                Log.d(TAG,"error: " + error);
            }
        }));
    }

    /**
     * Registers this fragment as the slider interface, so slide taps arrive in onClickSliderImage.
     * The "TAG_VOD" source tag is passed to the adapter before the items are added.
     */
    private void setTrendingResult(List<DataHeader> dataHeaders) {
        sliderImageAdapter = new SliderImageAdapter(getActivity());
        sliderImageAdapter.setSliderImageInterface(this);
        sliderImageAdapter.setPlayerFrom("TAG_VOD");
        sliderImageAdapter.addSliderItems(dataHeaders);
        img_slider.setSliderAdapter(sliderImageAdapter);
        img_slider.setAutoCycleDirection(0);
        img_slider.setIndicatorSelectedColor(resources.getColor(R.color.colorAccent));
        img_slider.setIndicatorUnselectedColor(resources.getColor(R.color.white));
        img_slider.setIndicatorAnimation(IndicatorAnimationType.WORM);
        // Each slide stays for 4 seconds. Auto-cycling starts only after the adapter and indicator
        // settings are in place.
        img_slider.setScrollTimeInSec(4);
        img_slider.startAutoCycle();
    }

    /**
     * Only delegates to getVOD, so the category list has a single entry point from setupViews.
     */
    private void initVOD() {
        getVOD();
    }

    private void getVOD() {
        // On success, builds one flat List<Object> in display order: each Category header is
        // immediately followed by its GroupItem row, with ad markers placed between pairs. The
        // rows start empty; the adapter later asks getDataHeaders to fill each one.
        addDispose(ServiceCaller.getInstance(getActivity()).getCategoryList(new APIBaseController.APICallback<CategoryList, String>() {
            @Override
            public void success(CategoryList data) {
                List<Object> categoryGroupListVOD = new ArrayList<>();
                List<DataHeader> playerList = new ArrayList<>();
                List<DataHeader> playerListChild = new ArrayList<>();

                // The fixed categories use the ids 1000 to 1004, and getDataHeaders matches these
                // same ids to choose a request. The two places must stay in step, or a row falls
                // through to the generic category query.
                Title tempTrendingTitle = new Title();
                tempTrendingTitle.setEn_US("Jom Sambung");
                Category trendingTodayCategory = new Category();
                trendingTodayCategory.setId(1000);
                trendingTodayCategory.setIdList(7);
                trendingTodayCategory.setTitle(tempTrendingTitle);
                trendingTodayCategory.setRowNumber(0);
                trendingTodayCategory.setPosition(0);
                trendingTodayCategory.setDefault(false);
                trendingTodayCategory.setIdSchemas("2003,2004,2005,2007,2009,2020");

                GroupItem continueWatchList = new GroupItem();
                // A fresh list is created for each group so that no two rows share one backing
                // list. The lists created at the top of the callback are replaced before any use.
                playerList = new ArrayList<>();
                continueWatchList.setGroupID(trendingTodayCategory.getId());
                continueWatchList.setCategory(trendingTodayCategory);
                continueWatchList.setDataHeaders(playerList);
                continueWatchList.setPlayerFrom("TAG_CONTINUE_VIDEO");

                // The continue-watching pair is always added, even without a logged-in user.
                // getDataHeaders hides its header when the request returns nothing usable or
                // fails.
                categoryGroupListVOD.add(trendingTodayCategory);
                categoryGroupListVOD.add(continueWatchList);

                // ini utk user yang dah login aje
                Title tempFavTitle = new Title();
                tempFavTitle.setEn_US("Kegemaran");
                Category favouriteCategory = new Category();
                favouriteCategory.setId(1004);
                favouriteCategory.setIdList(7);
                favouriteCategory.setTitle(tempFavTitle);
                favouriteCategory.setRowNumber(0);
                favouriteCategory.setPosition(0);
                favouriteCategory.setDefault(false);
                favouriteCategory.setIdSchemas("1004");

                GroupItem groupItemFav = new GroupItem();
                playerListChild = new ArrayList<>();
                groupItemFav.setGroupID(favouriteCategory.getId());
                groupItemFav.setCategory(favouriteCategory);
                groupItemFav.setDataHeaders(playerListChild);
                groupItemFav.setLayoutres(R.layout.layout_image_with_text_portrait);
                // This group's source tag is the idSchemas string "1004", whereas the other fixed
                // groups use "TAG_..." strings.
                groupItemFav.setPlayerFrom(favouriteCategory.getIdSchemas());

                // Header and row are added together or not at all, which keeps the
                // Category-then-GroupItem pairing intact.
                if (UserController.getmInstance(getActivity()).getUser() != null) {
                    categoryGroupListVOD.add(favouriteCategory);
                    categoryGroupListVOD.add(groupItemFav);
                }

                Title tempPopularTitle = new Title();
                tempPopularTitle.setEn_US("Trending");
                Category popularCategory = new Category();
                popularCategory.setId(1001);
                popularCategory.setIdList(7);
                popularCategory.setTitle(tempPopularTitle);
                popularCategory.setRowNumber(0);
                popularCategory.setPosition(0);
                popularCategory.setDefault(false);
                popularCategory.setIdSchemas("2003,2004,2005,2007,2009,2020");

                GroupItem groupItemPopular = new GroupItem();
                playerListChild = new ArrayList<>();
                groupItemPopular.setGroupID(popularCategory.getId());
                groupItemPopular.setCategory(popularCategory);
                groupItemPopular.setDataHeaders(playerListChild);
                // Uses the numbered portrait layout, while the favourites, exclusive, drama and
                // movie rows use the plain portrait one.
                groupItemPopular.setLayoutres(R.layout.layout_image_with_text_portrait_number);
                groupItemPopular.setPlayerFrom("TAG_POPULAR");

                categoryGroupListVOD.add(popularCategory);
                categoryGroupListVOD.add(groupItemPopular);

                AdsTopVOD adsTopVOD = new AdsTopVOD();
                // Ad slots 1, 2 and 3 from Utils.getAdsUnit go to the top, middle and bottom
                // markers respectively.
                adsTopVOD.setAdsUnit(Utils.getInstance().getAdsUnit(getActivity(), 1));
                categoryGroupListVOD.add(adsTopVOD);

                Title tempTitle = new Title();
                tempTitle.setEn_US("Eksklusif RTMKLIK");
                Category exklusifCategory = new Category();
                // A real category id from GlobalVariable rather than a 100x id, so getDataHeaders
                // fetches it through its generic category branch. The same id is skipped in the
                // server loop below, so it is listed only once.
                exklusifCategory.setId(GlobalVariable.ID_CAT_EKSKLUSIF_RTMKLIK);
                exklusifCategory.setIdList(7);
                exklusifCategory.setTitle(tempTitle);
                exklusifCategory.setRowNumber(0);
                exklusifCategory.setPosition(0);
                exklusifCategory.setDefault(false);
                exklusifCategory.setIdSchemas("2003,2004,2005,2007,2009,2020");

                GroupItem groupItemExklusif = new GroupItem();
                playerListChild = new ArrayList<>();
                groupItemExklusif.setGroupID(exklusifCategory.getId());
                groupItemExklusif.setCategory(exklusifCategory);
                groupItemExklusif.setDataHeaders(playerListChild);
                groupItemExklusif.setLayoutres(R.layout.layout_image_with_text_portrait);

                categoryGroupListVOD.add(exklusifCategory);
                categoryGroupListVOD.add(groupItemExklusif);

                // The four custom pairs carry server category ids, so they load through
                // getDataHeaders' generic branch. Their ids are also in the skip list below.
                Category upComingCategory = setCustomCategory("Akan Datang", 370);
                GroupItem upComingGroupItem = setCustomGroupItem(upComingCategory);
                categoryGroupListVOD.add(upComingCategory);
                categoryGroupListVOD.add(upComingGroupItem);

                Category genXiCategory = setCustomCategory("Gong Xi Gong Xi", 3714);
                GroupItem genXiGroupItem = setCustomGroupItem(genXiCategory);
                categoryGroupListVOD.add(genXiCategory);
                categoryGroupListVOD.add(genXiGroupItem);

                Category shawalCategory = setCustomCategory("Puasa Tetap Puasa", 3715);
                GroupItem shawalGroupItem = setCustomGroupItem(shawalCategory);
                categoryGroupListVOD.add(shawalCategory);
                categoryGroupListVOD.add(shawalGroupItem);

                Category rayaCategory = setCustomCategory("Raya Tetap Raya", 3716);
                GroupItem rayaGroupItem = setCustomGroupItem(rayaCategory);
                categoryGroupListVOD.add(rayaCategory);
                categoryGroupListVOD.add(rayaGroupItem);

                Title tempAseanTitle = new Title();
                tempAseanTitle.setEn_US("The ASEAN Journey");
                Category aseanCategory = new Category();
                // No layout resource is set on this group, unlike the drama and movie groups, so
                // the row uses whatever GroupItem holds when none is set.
                aseanCategory.setId(GlobalVariable.ID_CAT_ASEAN_JOURNEY);
                aseanCategory.setIdList(7);
                aseanCategory.setTitle(tempAseanTitle);
                aseanCategory.setRowNumber(0);
                aseanCategory.setPosition(0);
                aseanCategory.setDefault(false);
                aseanCategory.setIdSchemas("2003,2004,2005,2007,2009,2020");

                GroupItem groupItemAsean = new GroupItem();
                playerListChild = new ArrayList<>();
                groupItemAsean.setGroupID(aseanCategory.getId());
                groupItemAsean.setCategory(aseanCategory);
                groupItemAsean.setDataHeaders(playerListChild);

                categoryGroupListVOD.add(aseanCategory);
                categoryGroupListVOD.add(groupItemAsean);

                Title dramaTitle = new Title();
                dramaTitle.setEn_US("Drama");
                Category dramaCategory = new Category();
                // Id 1002 makes getDataHeaders query GlobalVariable.ID_CAT_DRAMA with schema
                // "2005", not the idSchemas stored here.
                dramaCategory.setId(1002);
                dramaCategory.setIdList(7);
                dramaCategory.setTitle(dramaTitle);
                dramaCategory.setRowNumber(0);
                dramaCategory.setPosition(0);
                dramaCategory.setDefault(false);
                dramaCategory.setIdSchemas("2005");

                GroupItem dramaGroupItem = new GroupItem();
                playerListChild = new ArrayList<>();
                dramaGroupItem.setGroupID(dramaCategory.getId());
                dramaGroupItem.setCategory(dramaCategory);
                dramaGroupItem.setDataHeaders(playerListChild);
                dramaGroupItem.setLayoutres(R.layout.layout_image_with_text_portrait);

                categoryGroupListVOD.add(dramaCategory);
                categoryGroupListVOD.add(dramaGroupItem);

                Title moviesTitle = new Title();
                moviesTitle.setEn_US("Movie/Telemovie");
                Category moviesCategory = new Category();
                // Id 1003 makes getDataHeaders use getPlayer with "-dateAvailability" instead of a
                // category query.
                moviesCategory.setId(1003);
                moviesCategory.setIdList(7);
                moviesCategory.setTitle(moviesTitle);
                moviesCategory.setRowNumber(0);
                moviesCategory.setPosition(0);
                moviesCategory.setDefault(false);
                moviesCategory.setIdSchemas("2003");

                GroupItem moviesGroupItem = new GroupItem();
                playerListChild = new ArrayList<>();
                moviesGroupItem.setGroupID(moviesCategory.getId());
                moviesGroupItem.setCategory(moviesCategory);
                moviesGroupItem.setDataHeaders(playerListChild);
                moviesGroupItem.setLayoutres(R.layout.layout_image_with_text_portrait);

                categoryGroupListVOD.add(moviesCategory);
                categoryGroupListVOD.add(moviesGroupItem);

                // Appends one header-and-row pair for each server category, in response order,
                // after all the fixed pairs.
                for (CategoryList.Entry entry : data.getData().getEntries()) {
                    //335 drama
                    //1020 eksklusif
                    //2374 the asean journey
                    //370 akan datang
                    //3714 Gong Xi Gong Xi
                    //3715 Puasa tetap puasa
                    //3716 Raya tetap raya
                    if (entry.getId() == 365 || entry.getId() == GlobalVariable.ID_CAT_DRAMA || entry.getId() == GlobalVariable.ID_CAT_EKSKLUSIF_RTMKLIK || entry.getId() == 582 ||
                            entry.getId() == GlobalVariable.ID_CAT_ASEAN_JOURNEY || entry.getId() == 370 || entry.getId() == 3714 ||
                            entry.getId() == 3715 || entry.getId() == 3716) {
                        // Skips entries that already have a fixed pair above (the GlobalVariable
                        // ids and 370, 3714, 3715, 3716), as well as 365 and 582, so none of these
                        // ids is listed twice.
                        continue;
                    }
                    Title title = new Title();
                    title.setEn_US(entry.getValue().getEn_US());
                    Category vodCategory = new Category();
                    vodCategory.setId(entry.getId());
                    vodCategory.setIdList(entry.getIdList());
                    vodCategory.setTitle(title);
                    vodCategory.setRowNumber(0);
                    // Unlike the fixed categories, position and the default flag come from the
                    // server entry, and rowNumber stays 0.
                    vodCategory.setPosition(entry.getPosition());
                    vodCategory.setDefault(entry.isDefault());
                    // Server rows get a schema list with "2018" added to the one the fixed rows
                    // use. getDataHeaders' generic branch passes this string as the schema filter.
                    vodCategory.setIdSchemas("2003,2004,2005,2007,2009,2018,2020");

                    GroupItem groupItem = new GroupItem();
                    playerListChild = new ArrayList<>();
                    groupItem.setGroupID(vodCategory.getId());
                    groupItem.setDataHeaders(playerListChild);
                    groupItem.setCategory(vodCategory);

                    categoryGroupListVOD.add(vodCategory);
                    categoryGroupListVOD.add(groupItem);
                    // The middle ad follows category 376's row only when that entry is present in
                    // the response. Without it, the list has only the top and bottom ads.
                    if (entry.getId() == 376) {
                        AdsMiddleVOD adsMiddleVOD = new AdsMiddleVOD();
                        adsMiddleVOD.setAdsUnit(Utils.getInstance().getAdsUnit(getActivity(), 2));
                        categoryGroupListVOD.add(adsMiddleVOD);
                    }
                }
                AdsBottomVOD adsBottomVOD = new AdsBottomVOD();
                adsBottomVOD.setAdsUnit(Utils.getInstance().getAdsUnit(getActivity(), 3));
                categoryGroupListVOD.add(adsBottomVOD);
                // Created only after the whole list is built. A later success replaces both the
                // adapter and the rows it holds.
                vodPlayerAdapter = new PlayerWithHeaderAdapter(getActivity());
                vodPlayerAdapter.setPlayerWithHeaderInterface(VODFragment.this);
                vodPlayerAdapter.setLayoutRes(R.layout.layout_image_with_text_grid);
                vodPlayerAdapter.setPlayerFrom("TAG_VOD");
                vodPlayerAdapter.setImageType("TAG_IMAGE_FEATURED");
                vodPlayerAdapter.addPlayers(categoryGroupListVOD);

                // With a span count of 1, getSpanSize returns 1 for headers and rows alike. For
                // example, a header yields getSpanCount() = 1 and any other item yields 1, so
                // every item takes the full width.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return vodPlayerAdapter.isPositionHeader(position) ? gridLayoutManager.getSpanCount() : 1;
                    }
                });
                rv_podcast.setLayoutManager(gridLayoutManager);
                rv_podcast.setAdapter(vodPlayerAdapter);
                // Hidden once the list is shown; nothing in this class makes it visible again.
                tv_category_selected.setVisibility(View.GONE);
            }

            @Override
            public void error(String error) {
                // On failure only a log line is written. The category list keeps no adapter, and
                // tv_category_selected stays as the layout left it.
                Log.d(TAG,"error: " + error);
            }
        }));
    }


    /**
     * Builds a header Category with the same fixed fields as the hand-written categories in
     * getVOD, differing only in title and id. The matching row comes from setCustomGroupItem.
     */
    private Category setCustomCategory(String categoryTitle, int categoryID) {
        Title title = new Title();
        title.setEn_US(categoryTitle);
        Category tempCategory = new Category();
        tempCategory.setId(categoryID);
        tempCategory.setIdList(7);
        tempCategory.setTitle(title);
        tempCategory.setRowNumber(0);
        tempCategory.setPosition(0);
        tempCategory.setDefault(false);
        tempCategory.setIdSchemas("2003,2004,2005,2007,2009,2020");

        GroupItem customGroupItem = new GroupItem();
        List<DataHeader> playerListChild = new ArrayList<>();
        customGroupItem.setGroupID(tempCategory.getId());
        customGroupItem.setCategory(tempCategory);
        customGroupItem.setDataHeaders(playerListChild);

        return tempCategory;
    }

    /**
     * Returns a row bound to the given category's id, with its own empty player list and no layout
     * resource or source tag set.
     */
    private GroupItem setCustomGroupItem(Category category) {
        GroupItem customGroupItem = new GroupItem();
        List<DataHeader> playerListChild = new ArrayList<>();
        customGroupItem.setGroupID(category.getId());
        customGroupItem.setCategory(category);
        customGroupItem.setDataHeaders(playerListChild);

        return customGroupItem;
    }

    @Override
    public void onPlayerClicked(DataHeader dataHeader) {
        // Uses add rather than replace, so each tap stacks another player over this fragment under
        // the shared "videoplayer" tag.
        openFragment(VideoPlayerFragment.instance(getActivity(), dataHeader, "videoplayer"), "videoplayer");
    }

    @Override
    public void getDataHeaders(Category category, PlayerAdapter playerAdapter, int id, PlayerWithHeaderAdapter.ItemHolder itemHolder) {
        if (category.getId() == 1000) {
            // get continue watch list
            addDispose(ServiceCaller.getInstance(getActivity()).getContinueWatching(UserController.getmInstance(getActivity()).getUserID(), new APIBaseController.APICallback<ContinueWatchingResponse, String>() {
                @Override
                public void success(ContinueWatchingResponse data) {
                    // Skips wrappers with null content and those whose schema is 201 or 202, and
                    // skips duplicates found through DataHeader.equals. For example, [A, null, A,
                    // schema 201] gives [A], and the row is shown. A response where everything is
                    // skipped hides the header instead.
                    if (data.getData() != null && data.getData().size() > 0) {
                        List<DataHeader> dataHeaderList = new ArrayList<>();
                        for (ContinueWatchingHeader continueWatchingHeader : data.getData()) {
                            if (continueWatchingHeader.getContent() == null) {
                                continue;
                            }
                            Log.d(TAG, "success: " + continueWatchingHeader.getContent().getIdSchema());
                            if (continueWatchingHeader.getContent().getIdSchema() == 201 || continueWatchingHeader.getContent().getIdSchema() == 202) {
                                continue;
                            }
                            // The first occurrence wins: a later duplicate's last-watched date and
                            // position are not copied onto the content already in the list.
                            if (!dataHeaderList.contains(continueWatchingHeader.getContent())) {
                                continueWatchingHeader.getContent().setDateLastWatched(continueWatchingHeader.getDateLastWatched());
                                continueWatchingHeader.getContent().setPosition(continueWatchingHeader.getPosition());
                                dataHeaderList.add(continueWatchingHeader.getContent());
                            }
                        }
                        if (dataHeaderList.size() > 0) {
                            playerAdapter.addPlayers(dataHeaderList);
                            playerAdapter.notifyDataSetChanged();
                        } else {
                            vodPlayerAdapter.hideHeaderCategory(category.getId());
                        }
                    } else {
                        vodPlayerAdapter.hideHeaderCategory(category.getId());
                    }
                }

                @Override
                public void error(String error) {
                    Log.d(TAG, "error: " + error);
                    vodPlayerAdapter.hideHeaderCategory(category.getId());
                }
            }));
        } else if (category.getId() == 1001) {
            // get popular list
            addDispose(ServiceCaller.getInstance(getActivity()).getPopular("2003,2004,2005,2007,2009,2020", 10, 0, "day", "7", new APIBaseController.APICallback<Response, String>() {
                @Override
                public void success(Response data) {
                    if (data.getData().size() > 0) {
                        playerAdapter.addPlayers(data.getData());
                        playerAdapter.notifyDataSetChanged();
                    } else {
                        vodPlayerAdapter.hideHeaderCategory(category.getId());
                    }
                }

                @Override
                public void error(String error) {
                    Log.d(TAG, "error: " + error);
                    vodPlayerAdapter.hideHeaderCategory(category.getId());
                }
            }));
        } else if (category.getId() == 1002) {
            // get Drama list
            addDispose(ServiceCaller.getInstance(getActivity()).getByCategory("2005", "categories", GlobalVariable.ID_CAT_DRAMA, 10, 0, new APIBaseController.APICallback<Response, String>() {
                @Override
                public void success(Response data) {
                    if (data.getData().size() > 0) {
                        playerAdapter.addPlayers(data.getData());
                        playerAdapter.notifyDataSetChanged();
                    } else {
                        vodPlayerAdapter.hideHeaderCategory(category.getId());
                    }
                }

                @Override
                public void error(String error) {
                    Log.d(TAG, "error: " + error);
                    vodPlayerAdapter.hideHeaderCategory(category.getId());
                }
            }));
        } else if (category.getId() == 1003) {
            // get movie list
            addDispose(ServiceCaller.getInstance(getActivity()).getPlayer("2003", "-dateAvailability", 0, 10, new APIBaseController.APICallback<Response, String>() {
                @Override
                public void success(Response data) {
                    if (data.getData().size() > 0) {
                        playerAdapter.addPlayers(data.getData());
                        playerAdapter.notifyDataSetChanged();
                    } else {
                        vodPlayerAdapter.hideHeaderCategory(category.getId());
                    }
                }

                @Override
                public void error(String error) {
                    Log.d(TAG, "error: " + error);
                    vodPlayerAdapter.hideHeaderCategory(category.getId());
                }
            }));
        } else if (category.getId() == 1004) {
            addDispose(ServiceCaller.getInstance(getActivity()).getPlayerFavouriteUser(UserController.getmInstance(getActivity()).getUserID(), 0, 300, new APIBaseController.APICallback<ContinueWatchingResponse, String>() {
                @Override
                public void success(ContinueWatchingResponse data) {
                    // The header is hidden only when the response list itself is empty. A list
                    // whose entries all lack content leaves the header shown over an empty row.
                    if (data.getData().size() > 0) {
                        List<DataHeader> dataHeaderList = new ArrayList<>();
                        for (ContinueWatchingHeader continueWatchingHeader : data.getData()) {
                            if (continueWatchingHeader.getContent() != null && !dataHeaderList.contains(continueWatchingHeader.getContent())) {
                                continueWatchingHeader.getContent().setDateLastWatched(continueWatchingHeader.getDateLastWatched());
                                continueWatchingHeader.getContent().setPosition(continueWatchingHeader.getPosition());
                                dataHeaderList.add(continueWatchingHeader.getContent());
                            }
                        }
                        playerAdapter.addPlayers(dataHeaderList);
                        playerAdapter.notifyDataSetChanged();
                    } else {
                        vodPlayerAdapter.hideHeaderCategory(category.getId());
                    }
                }

                @Override
                public void error(String error) {
                    Log.d(TAG, "error: " + error);
                    vodPlayerAdapter.hideHeaderCategory(category.getId());
                }
            }));
        } else if (category.getId() == 365) {
            // Category 365 is queried with schema "2007" and an empty type string, instead of the
            // "categories" type the generic branch uses.
            addDispose(ServiceCaller.getInstance(getActivity()).getByCategory("2007", "", category.getId(), 10, 0, new APIBaseController.APICallback<Response, String>() {
                @Override
                public void success(Response data) {
                    if (data.getData().size() > 0) {
                        playerAdapter.addPlayers(data.getData());
                        playerAdapter.notifyDataSetChanged();
                    } else {
                        vodPlayerAdapter.hideHeaderCategory(category.getId());
                    }
                }

                @Override
                public void error(String error) {
                    Log.d(TAG, "error: " + error);
                    vodPlayerAdapter.hideHeaderCategory(category.getId());
                }
            }));
        } else {
            // The exclusive, ASEAN, custom and server-listed categories all reach this branch,
            // each filtered by its own idSchemas.
            addDispose(ServiceCaller.getInstance(getActivity()).getByCategory(category.getIdSchemas(), "categories", category.getId(), 10, 0, new APIBaseController.APICallback<Response, String>() {
                @Override
                public void success(Response data) {
                    if (data.getData().size() > 0) {
                        playerAdapter.addPlayers(data.getData());
                        playerAdapter.notifyDataSetChanged();
                    } else {
                        vodPlayerAdapter.hideHeaderCategory(category.getId());
                    }
                }

                @Override
                public void error(String error) {
                    Log.d(TAG, "error: " + error);
                    vodPlayerAdapter.hideHeaderCategory(category.getId());
                }
            }));
        }
    }

    public void openFragment(Fragment fragment, String tag) {
        // getActivity() must be non-null, so this only works while the fragment is attached.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // add keeps this fragment's view underneath the new one, and the back-stack entry makes
        // Back pop the new fragment off again.
        fragmentTransaction.add(R.id.main_container, fragment, tag);
        fragmentTransaction.addToBackStack(null);
        // commitAllowingStateLoss lets the commit go through after the activity has saved its
        // state. The transaction may then be lost if the activity is later restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onCategoryClicked(Category category) {
        // Copies only the id and title. The clicked category must have a non-null title, since its
        // English text becomes the screen's heading.
        Category cat = new Category();
        cat.setId(category.getId());
        cat.setTitle(category.getTitle());
        // Always uses the "categories" type, the "TAG_VOD" tag and one fixed schema list, whatever
        // idSchemas the clicked header carried.
        openFragment(ViewAllPlaylistFragment.instance("categories", "2003,2004,2005,2007,2009,2020", "TAG_VOD", cat.getId(), cat.getTitle().getEn_US()), "viewall");
    }

    @Override
    public void onClickSliderImage(DataHeader dataHeader) {
        // Slide taps open the same player, with the same tag, as row-item taps in onPlayerClicked.
        openFragment(VideoPlayerFragment.instance(getActivity(), dataHeader, "videoplayer"), "videoplayer");
    }

    @OnClick(R.id.ib_right_button)
    protected void onRightArrowClicked() {
        // Does nothing when the list is null or empty. Otherwise it moves one step right and
        // clamps at the last index: with five items and index 4 selected, 5 is clamped back to 4.
        if (programAdapter.getPlayerItemList() == null) return;
        if (programAdapter.getPlayerItemList().size() <= 0) return;
        int selectedPosition = programAdapter.getSelectedPosition() + 1;
        if (programAdapter.getPlayerItemList() != null) {
            if (selectedPosition > programAdapter.getPlayerItemList().size() - 1) {
                selectedPosition = programAdapter.getPlayerItemList().size() - 1;
            }
        }
        programAdapter.setSelectedPosition(selectedPosition);
        // Scrolls the category list and then tells the adapter about the new selection, in the
        // same order as the left handler.
        rv_category.smoothScrollToPosition(selectedPosition);
        programAdapter.currentCategorySelected(selectedPosition);
    }

    @OnClick(R.id.ib_left_button)
    protected void onLeftArrowClicked() {
        if (programAdapter.getPlayerItemList() == null) return;
        if (programAdapter.getPlayerItemList().size() <= 0) return;
        // Moves one step left and clamps at zero: with index 0 selected, -1 becomes 0, so the
        // selection stays on the first item.
        int selectedPosition = programAdapter.getSelectedPosition() - 1;
        if (selectedPosition < 0) selectedPosition = 0;
        programAdapter.setSelectedPosition(selectedPosition);
        rv_category.smoothScrollToPosition(selectedPosition);
        programAdapter.currentCategorySelected(selectedPosition);
    }

}
