/*
 * Builds the home screen as a vertical stack of horizontal content rows under an auto-cycling
 * banner slider, each filled by its own remote request through ServiceCaller. setupViews calls the
 * init method of each row it lists; each init configures a PlayerAdapter, attaches it to its
 * RecyclerView with a horizontal LinearLayoutManager, then issues the request. The request's
 * callback either hands the items to that adapter or hides the row's container. The slider chains
 * two requests: featured items first, then banners, which are turned into DataHeader objects and
 * placed ahead of the featured items. Taps come back to handlers in this fragment, which route
 * them to MainActivity.selectFragment by schema id. View-all links push a list fragment on top of
 * the home screen.
 */
package my.gov.jalbemex.mobile.v_fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.SliderView;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import my.gov.jalbemex.mobile.R;
import my.gov.jalbemex.mobile.adapter.LiveTvPlayerAdapter;
import my.gov.jalbemex.mobile.adapter.PlayerAdapter;
import my.gov.jalbemex.mobile.adapter.RadioPlayerAdapter;
import my.gov.jalbemex.mobile.adapter.SliderImageAdapter;
import my.gov.jalbemex.mobile.dbhelper.UserController;
import my.gov.jalbemex.mobile.models.Category;
import my.gov.jalbemex.mobile.models.ContinueWatchingHeader;
import my.gov.jalbemex.mobile.models.ContinueWatchingResponse;
import my.gov.jalbemex.mobile.models.DataDetail;
import my.gov.jalbemex.mobile.models.DataHeader;
import my.gov.jalbemex.mobile.models.Feature;
import my.gov.jalbemex.mobile.models.Images;
import my.gov.jalbemex.mobile.models.Response;
import my.gov.jalbemex.mobile.models.ResponseRTMKlik;
import my.gov.jalbemex.mobile.models.Title;
import my.gov.jalbemex.mobile.services.APIBaseController;
import my.gov.jalbemex.mobile.services.APIBaseController.APICallback;
import my.gov.jalbemex.mobile.services.ServiceCaller;
import my.gov.jalbemex.mobile.utils.GlobalVariable;
import my.gov.jalbemex.mobile.v_activities.MainActivity;
import my.gov.jalbemex.mobile.v_activities.ViewAllPlaylistFragment;

/**
 * Acts as the click listener for the slider adapter, the player adapters, the radio adapter and
 * the live TV adapter. Each handler either calls MainActivity.selectFragment or, for a slider
 * banner that did not map to a live channel, opens the banner's link with ACTION_VIEW. The
 * handlers cast getActivity() to MainActivity, so the fragment must be hosted by that activity.
 */
public class HomeFragment extends BaseFragment implements SliderImageAdapter.SliderImageInterface, PlayerAdapter.PlayerInterface, RadioPlayerAdapter.RadioInterface, LiveTvPlayerAdapter.LiveTvInterface {

    /**
     * Keys under which newInstance stores its two strings in the argument Bundle.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Log tag shared by every request's error log and by the slider and continue-watching success
     * logs.
     */
    private static final String TAG = "HomeFragment";

    /**
     * Each ll_container_* view is the outer view of one row. Its request callback sets it GONE
     * when the row has nothing to show, so an empty row takes no space on the screen.
     */
    @BindView(R.id.ll_container_continue_watching)
    LinearLayout ll_container_continue_watching;
    @BindView(R.id.ll_container_pilihan_anda)
    LinearLayout ll_container_pilihan_anda;
    @BindView(R.id.ll_container_setulushati)
    LinearLayout ll_container_setulushati;
    @BindView(R.id.ll_container_rancangankhas)
    LinearLayout ll_container_rancangankhas;
    @BindView(R.id.ll_container_salurankhas)
    LinearLayout ll_container_salurankhas;
    @BindView(R.id.ll_container_akandatang)
    LinearLayout ll_container_akandatang;
    @BindView(R.id.ll_container_hiburan)
    LinearLayout ll_container_hiburan;
    @BindView(R.id.ll_container_esklusif_rtmklik)
    LinearLayout ll_container_esklusif_rtmklik;
    @BindView(R.id.ll_container_vertical_content)
    LinearLayout ll_container_vertical_content;
    @BindView(R.id.ll_container_asean_journey)
    LinearLayout ll_container_asean_journey;
    @BindView(R.id.ll_container_popular)
    LinearLayout ll_container_popular;
    @BindView(R.id.ll_container_festival)
    LinearLayout ll_container_festival;
    @BindView(R.id.ll_container_mypru15)
    LinearLayout ll_container_mypru15;
    @BindView(R.id.ll_container_sukan)
    LinearLayout ll_container_sukan;
    @BindView(R.id.ll_container_berita)
    LinearLayout ll_container_berita;
    @BindView(R.id.ll_container_drama)
    LinearLayout ll_container_drama;
    /**
     * Banner slider, given items only after the featured request and then the banner request have
     * returned, or after the banner request fails.
     */
    @BindView(R.id.img_slider)
    protected SliderView img_slider;
    @BindView(R.id.rv_pilihan_anda)
    protected RecyclerView rv_pilihan_anda;
    @BindView(R.id.rv_continue_watching)
    protected RecyclerView rv_continue_watching;
    @BindView(R.id.rv_title_1)
    protected RecyclerView rv_title_1;
    @BindView(R.id.rv_title_2)
    protected RecyclerView rv_title_2;
    @BindView(R.id.ll_container_fast_belting)
    LinearLayout ll_container_fast_belting;
    @BindView(R.id.ll_container_siaran_tv)
    LinearLayout ll_container_siaran_tv;
    @BindView(R.id.ll_container_title_1)
    LinearLayout ll_container_title_1;
    @BindView(R.id.ll_container_title_2)
    LinearLayout ll_container_title_2;
    @BindView(R.id.ll_container_favourite)
    LinearLayout ll_container_favourite;
    /**
     * Heading of the vertical-content row. getVerticalContent replaces its text with a category
     * title from the loaded items, and the view-all handler reads that text back as the list
     * title.
     */
    @BindView(R.id.tv_header_vertical_content)
    protected TextView tv_header_vertical_content;

    @BindView(R.id.rv_fast_belting)
    protected RecyclerView rv_fast_belting;
    @BindView(R.id.rv_siaran_tv)
    protected RecyclerView rv_siaran_tv;
    @BindView(R.id.rv_favourite)
    protected RecyclerView rv_favourite;
    @BindView(R.id.rv_salurankhas)
    protected RecyclerView rv_saluran_khas;
    @BindView(R.id.rv_akandatang)
    protected RecyclerView rv_akan_datang;
    @BindView(R.id.rv_setulushati)
    protected RecyclerView rv_setulushati;
    @BindView(R.id.rv_rancangankhas)
    protected RecyclerView rv_rancangan_khas;
    @BindView(R.id.rv_hiburan)
    protected RecyclerView rv_hiburan;
    @BindView(R.id.rv_esklusif_rtmklik)
    protected RecyclerView rv_esklusif_rtmklik;
    @BindView(R.id.rv_vertical_content)
    protected RecyclerView rv_vertical_content;
    @BindView(R.id.rv_asean_journey)
    protected RecyclerView rv_asean_journey;
    @BindView(R.id.rv_popular)
    protected RecyclerView rv_popular;
    @BindView(R.id.rv_mypru15)
    protected RecyclerView rv_mypru15;
    @BindView(R.id.rv_sukan)
    protected RecyclerView rv_sukan;
    @BindView(R.id.rv_berita)
    protected RecyclerView rv_berita;
    @BindView(R.id.rv_telefilem)
    protected RecyclerView rv_telefilem;
    @BindView(R.id.ll_container_telefilem)
    LinearLayout ll_container_telefilem;
    @BindView(R.id.rv_drama)
    protected RecyclerView rv_drama;
    /**
     * Headings of the two titled rows, set from the title field of their responses rather than
     * from fixed text.
     */
    @BindView(R.id.tv_title_1)
    protected TextView tv_title_1;
    @BindView(R.id.tv_title_2)
    protected TextView tv_title_2;

    /**
     * Slider adapter, replaced by a new instance each time setSliderItems runs.
     */
    private SliderImageAdapter sliderImageAdapter;
    /**
     * Each row has one PlayerAdapter, created in that row's init method before its request starts,
     * so the success callback always finds the field assigned.
     */
    private PlayerAdapter pilihanAndaPlayerAdapter, contWatchingVideoPlayerAdapter, favouritePlayerAdapter;
    private PlayerAdapter fastBeltingPlayerAdapter, siaranTVPlayerAdapter;
    private PlayerAdapter salurankhasPlayerAdapter, title1PlayerAdapter, title2PlayerAdapter;
    private PlayerAdapter akandatangPlayerAdapter;
    private PlayerAdapter setulusHatiPlayerAdapter;
    private PlayerAdapter rancangankhasPlayerAdapter;
    private PlayerAdapter hiburanPlayerAdapter;
    private PlayerAdapter eksklusifRTMKLIKPlayerAdapter;
    private PlayerAdapter verticalContentPlayerAdapter;
    private PlayerAdapter ASEANJourneyPlayerAdapter;
    private PlayerAdapter popularPlayerAdapter;
    private PlayerAdapter mypru15PlayerAdapter;
    private PlayerAdapter sukanPlayerAdapter;
    private PlayerAdapter beritaPlayerAdapter;
    private PlayerAdapter telefilemPlayerAdapter;
    private PlayerAdapter dramaPlayerAdapter;

    /**
     * Empty public constructor, which the framework needs in order to re-create the fragment.
     * Arguments are supplied through newInstance instead.
     */
    public HomeFragment() {
    }

    /**
     * Creates the fragment, packs the two strings into its argument Bundle under ARG_PARAM1 and
     * ARG_PARAM2, and returns it.
     */
    public static HomeFragment newInstance(String param1, String param2) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_home;
    }

    /**
     * Starts the rows in a fixed order: slider, continue watching, personalised picks, the two
     * titled rows, then the channel and category rows. This order is the order in which their
     * requests are issued.
     */
    @Override
    protected void setupViews(Bundle savedInstanceState) {
        initSlider();
        initContinueWatching();
        initPilihanAnda();
        initTitle1();
        initTitle2();
        initFastBelting();
        intiSiaranTV();
        initSaluranKhas();
        initFavourite();
        initAkanDatang();
        initSetulusHati();
        initEksklusifRTMKLIK();
        initVerticalContent();
        initASEANJourney();
        initPopular();
        initDrama();
        initTelefilem();
        initBerita();
        initSukan();
        initHiburan();
    }

    @OnClick(R.id.tv_btn_view_all_setulushati)
    protected void onClikedViewAllSetulushati() {
        // Every view-all below but Fast Belting's passes the same schema list, field "categories"
        // and TAG_VOD. Only the category id and title differ between them.
        String idSchema = "2003,2004,2005,2007,2009,2018,2020";
        String tag = "TAG_VOD";
        // 364 is the same category that getSetulusHati loads, so the full list continues the row
        // the user just saw.
        int idCats = 364;
        String title = "Betul-Betul Baharu";
        Fragment fragment = ViewAllPlaylistFragment.instance("categories", idSchema, tag, idCats, title);
        openFragment(fragment, "viewall");
    }

    @OnClick(R.id.tv_btn_view_all_rancangankhas)
    protected void onClikedViewAllRancanganKhas() {
        String idSchema = "2003,2004,2005,2007,2009,2018,2020";
        String tag = "TAG_VOD";
        // 658 matches getRancanganKhas, which fetches up to 30 items of this category for its row.
        int idCats = 658;
        String title = "Rancangan Khas";
        Fragment fragment = ViewAllPlaylistFragment.instance("categories", idSchema, tag, idCats, title);
        openFragment(fragment, "viewall");
    }

    @OnClick(R.id.tv_btn_view_all_salurankhas)
    protected void onClikedViewAllSaluranKhas() {
        String idSchema = "2003,2004,2005,2007,2009,2018,2020";
        String tag = "TAG_VOD";
        // The Saluran Khas row is built from schemas 2001 and 2012 rather than from a category;
        // only this full list is selected by category 1010.
        int idCats = 1010;
        String title = "Saluran Khas";
        Fragment fragment = ViewAllPlaylistFragment.instance("categories", idSchema, tag, idCats, title);
        openFragment(fragment, "viewall");
    }

    @OnClick(R.id.tv_btn_view_all_akandatang)
    protected void onClikedViewAllAkanDatang() {
        String idSchema = "2003,2004,2005,2007,2009,2018,2020";
        String tag = "TAG_VOD";
        // 370 matches getAkanDatang, so this list extends that ten-item row.
        int idCats = 370;
        String title = "Akan Datang";
        Fragment fragment = ViewAllPlaylistFragment.instance("categories", idSchema, tag, idCats, title);
        openFragment(fragment, "viewall");
    }

    @OnClick(R.id.tv_btn_view_all_salurantv)
    protected void onClikedViewAllSaluranTV() {
        String idSchema = "2003,2004,2005,2007,2009,2018,2020";
        String tag = "TAG_VOD";
        // The Siaran TV row is loaded by schema 2001, while this full list asks for category 1011.
        int idCats = 1011;
        String title = "Saluran TV";
        Fragment fragment = ViewAllPlaylistFragment.instance("categories", idSchema, tag, idCats, title);
        openFragment(fragment, "viewall");
    }

    @OnClick(R.id.tv_btn_view_all_kegemaran)
    protected void onClikedViewAllKegemaran() {
        String idSchema = "2003,2004,2005,2007,2009,2018,2020";
        String tag = "TAG_VOD";
        // 1004 is also the value that initFavourite passes to the favourites adapter through
        // setPlayerFrom.
        int idCats = 1004;
        String title = "Kegemaran";
        Fragment fragment = ViewAllPlaylistFragment.instance("categories", idSchema, tag, idCats, title);
        openFragment(fragment, "viewall");
    }

    @OnClick(R.id.tv_btn_view_all_jomsambung)
    protected void onClikedViewAllJomSambung() {
        String idSchema = "2003,2004,2005,2007,2009,2018,2020";
        String tag = "TAG_VOD";
        int idCats = 1000;
        String title = "Jom Sambung";
        Fragment fragment = ViewAllPlaylistFragment.instance("categories", idSchema, tag, idCats, title);
        openFragment(fragment, "viewall");
    }

    @OnClick(R.id.tv_btn_view_all_drama)
    protected void onClikedViewAllDrama() {
        String idSchema = "2003,2004,2005,2007,2009,2018,2020";
        String tag = "TAG_VOD";
        // The Drama row loads GlobalVariable.ID_CAT_DRAMA from schema 2005 alone, while this list
        // asks for category 1002 across the full schema list.
        int idCats = 1002;
        String title = "Drama";
        Fragment fragment = ViewAllPlaylistFragment.instance("categories", idSchema, tag, idCats, title);
        openFragment(fragment, "viewall");
    }

    @OnClick(R.id.tv_btn_view_all_telefilem)
    protected void onClikedViewAllTelefilem() {
        String idSchema = "2003,2004,2005,2007,2009,2018,2020";
        String tag = "TAG_VOD";
        // The Telefilem row is loaded by schema 2003 and sorted on -dateAvailability, while this
        // list asks for category 1003 instead.
        int idCats = 1003;
        String title = "Movie/Telemovie";
        Fragment fragment = ViewAllPlaylistFragment.instance("categories", idSchema, tag, idCats, title);
        openFragment(fragment, "viewall");
    }

    @OnClick(R.id.tv_btn_view_all_berita)
    protected void onClikedViewAllBerita() {
        // News opens its own BeritaFragment instead of the generic playlist. The cast needs
        // getContext() to be an Activity, and the fragment is stored under the tag beritapage.
        openFragment(BeritaFragment.instance((Activity) getContext(), null), "beritapage"); // open beritapage
    }

    @OnClick(R.id.tv_btn_view_all_hiburan)
    protected void onClikedViewAllHiburan() {
        String idSchema = "2003,2004,2005,2007,2009,2018,2020";
        String tag = "TAG_VOD";
        // This is the same category constant that getHiburan uses, but the list spans the whole
        // schema list while the row reads schema 2005 only.
        int idCats = GlobalVariable.ID_CAT_HIBURAN;
        String title = "Hiburan";
        Fragment fragment = ViewAllPlaylistFragment.instance("categories", idSchema, tag, idCats, title);
        openFragment(fragment, "viewall");
    }

    @OnClick(R.id.tv_btn_view_all_esklusif_rtmklik)
    protected void onClikedViewAllEksklusifRTMKlik() {
        // The row's request leaves 2018 out of its schema list, while this list includes it, so
        // the list can hold items the row never shows.
        String idSchema = "2003,2004,2005,2007,2009,2018,2020";
        String tag = "TAG_VOD";
        int idCats = GlobalVariable.ID_CAT_EKSKLUSIF_RTMKLIK;
        String title = "Eksklusif RTMKLIK";
        Fragment fragment = ViewAllPlaylistFragment.instance("categories", idSchema, tag, idCats, title);
        openFragment(fragment, "viewall");
    }

    @OnClick(R.id.tv_btn_view_all_vertical_content)
    protected void onClikedViewVerticalContent() {
        String idSchema = "2003,2004,2005,2007,2009,2018,2020";
        String tag = "TAG_VOD";
        int idCats = GlobalVariable.ID_CAT_VERTICAL_CONTENT;
        // The title is read from the row heading at tap time. Before getVerticalContent succeeds,
        // it is whatever text the layout gives that heading.
        String title = tv_header_vertical_content.getText().toString();
        Fragment fragment = ViewAllPlaylistFragment.instance("categories", idSchema, tag, idCats, title);
        openFragment(fragment, "viewall");
    }

    @OnClick(R.id.tv_btn_view_all_fast_belting)
    protected void onClikedViewAllFastBelting() {
        // The row is the Fast Belting schema, not a category, so the list is asked for by schema
        // alone, with no field path, as the news list is.
        String idSchema = GlobalVariable.ID_SCHEME_FAST_BELTING;
        String tag = "TAG_VOD";
        int idCats = 0;
        String title = "Fast Belting";
        Fragment fragment = ViewAllPlaylistFragment.instance("", idSchema, tag, idCats, title);
        openFragment(fragment, "viewall");
    }

    @OnClick(R.id.tv_btn_view_all_asean_journey)
    protected void onClikedViewAllASEANJourney() {
        String idSchema = "2003,2004,2005,2007,2009,2018,2020";
        String tag = "TAG_VOD";
        // This list uses the same constant and the same schema list as getASEANJourney, so it
        // matches the row's source.
        int idCats = GlobalVariable.ID_CAT_ASEAN_JOURNEY;
        String title = "The ASEAN Journey";
        Fragment fragment = ViewAllPlaylistFragment.instance("categories", idSchema, tag, idCats, title);
        openFragment(fragment, "viewall");
    }

    /**
     * Adds the fragment over main_container instead of replacing the content, so the home screen
     * stays underneath. addToBackStack lets Back remove the pushed fragment and return here. The
     * cast needs getContext() to be an AppCompatActivity, and the tag is the name the fragment
     * manager stores the fragment under.
     */
    public void openFragment(Fragment fragment, String tag) {
        FragmentTransaction fragmentTransaction = ((AppCompatActivity) getContext()).getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.main_container, fragment, tag);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Live-style row: items are marked TAG_LIVE_TV for the adapter and use the adapter's default
     * layout and image type.
     */
    private void initFastBelting() {
        fastBeltingPlayerAdapter = new PlayerAdapter(getActivity());
        fastBeltingPlayerAdapter.setPlayerFrom("TAG_LIVE_TV");
        fastBeltingPlayerAdapter.setPlayerInterface(this);
        LinearLayoutManager linearLayout = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_fast_belting.setLayoutManager(linearLayout);
        rv_fast_belting.setAdapter(fastBeltingPlayerAdapter);
        getFastBelting();
    }

    private void getFastBelting() {
        // The arguments are schema, sort key, skip and total, in the same order as getSukan's
        // named locals. Here that means up to 15 items of schema 2018 from offset 0, sorted on
        // dateAvailability without the leading minus used by the VOD rows.
        addDispose(ServiceCaller.getInstance(getActivity()).getPlayer("2018", "dateAvailability", 0, 15, new APICallback<Response, String>() {
            @Override
            public void success(Response result) {
                // The emptiness test runs on the raw response, before ids 7 and 8 are removed from
                // it.
                if (result.getData().size() > 0) { // api okey
                    List<DataHeader> datas = new ArrayList<>();
                    for (DataHeader header : result.getData()) {
                        if (header.getId() != 7 && header.getId() != 8) { // remove channel 7 and 8
                            datas.add(header);
                        }
                    }
                    fastBeltingPlayerAdapter.addPlayers(datas);
                } else {
                    // An empty response hides the whole row, so no empty strip is left on the
                    // screen.
                    ll_container_fast_belting.setVisibility(View.GONE);
                }
            }

            @Override
            public void error(String message) {
                // A failure is only logged; the row stays visible with whatever the adapter
                // already holds.
                Log.d(TAG, "error: " + message);
            }
        }));
    }

    /**
     * Built the same way as the Fast Belting row; the two differ only in the schema they request.
     */
    private void intiSiaranTV() {
        siaranTVPlayerAdapter = new PlayerAdapter(getActivity());
        siaranTVPlayerAdapter.setPlayerFrom("TAG_LIVE_TV");
        siaranTVPlayerAdapter.setPlayerInterface(this);
        LinearLayoutManager linearLayout = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_siaran_tv.setLayoutManager(linearLayout);
        rv_siaran_tv.setAdapter(siaranTVPlayerAdapter);
        getSiaranTV();
    }

    private void getSiaranTV() {
        // Requests up to 15 channels of schema 2001. For example, if ids 1 to 8 come back, the
        // filter below passes ids 1 to 6, and six cards are shown.
        addDispose(ServiceCaller.getInstance(getActivity()).getPlayer("2001", "dateAvailability", 0, 15, new APICallback<Response, String>() {
            @Override
            public void success(Response result) {
                if (result.getData().size() > 0) { // api okey
                    List<DataHeader> datas = new ArrayList<>();
                    for (DataHeader header : result.getData()) {
                        if (header.getId() != 7 && header.getId() != 8) { // remove channel 7 and 8
                            datas.add(header);
                        }
                    }
                    siaranTVPlayerAdapter.addPlayers(datas);
                } else {
                    ll_container_siaran_tv.setVisibility(View.GONE);
                }
            }

            @Override
            public void error(String message) {
                Log.d(TAG, "error: " + message);
            }
        }));
    }

    /**
     * Uses the landscape image-with-text layout and the TAG_LIVE_TV marker, unlike the other live
     * rows, which keep the default layout.
     */
    private void initSaluranKhas() {
        salurankhasPlayerAdapter = new PlayerAdapter(getActivity());
        salurankhasPlayerAdapter.setLayoutRes(R.layout.layout_image_with_text);
        salurankhasPlayerAdapter.setPlayerFrom("TAG_LIVE_TV");
        salurankhasPlayerAdapter.setPlayerInterface(this);
        LinearLayoutManager linearLayout = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_saluran_khas.setLayoutManager(linearLayout);
        rv_saluran_khas.setAdapter(salurankhasPlayerAdapter);
        getSaluranKhas();
    }

    private void getSaluranKhas() {
        // Requests schemas 2001 and 2012 together, sorted on -dateAvailability, and keeps only ids
        // other than 1 to 6. If ids 1 to 8 come back, only 7 and 8 reach the adapter.
        addDispose(ServiceCaller.getInstance(getActivity()).getPlayer("2001,2012", "-dateAvailability", 0, 15, new APICallback<Response, String>() {
            @Override
            public void success(Response result) {
                List<DataHeader> datas = new ArrayList<>();
                for (DataHeader header : result.getData()) {
                    if (header.getId() != 1 && header.getId() != 2 && header.getId() != 3 && header.getId() != 4 && header.getId() != 5 && header.getId() != 6) { // remove channel 1, 2, 3, 4, 5 and 6
                        datas.add(header);
                    }
                }
                // This test runs on the filtered list, so a response that held only ids 1 to 6
                // hides the row.
                if (datas.size() > 0) { // api okey
                    salurankhasPlayerAdapter.addPlayers(datas);
                } else {
                    ll_container_salurankhas.setVisibility(View.GONE);
                }
            }

            @Override
            public void error(String message) {
                Log.d(TAG, "error: " + message);
            }
        }));
    }

    private void initFavourite() {
        // The row is built only when UserController holds a non-empty user id. Otherwise the
        // container is hidden and no favourites request is made.
        if (!UserController.getmInstance(getActivity()).getUserID().equals("")) {
            ll_container_favourite.setVisibility(View.VISIBLE);
            favouritePlayerAdapter = new PlayerAdapter(getActivity());
            // Portrait poster cards. The player-from value for this row is the string 1004 rather
            // than one of the TAG_ names.
            favouritePlayerAdapter.setImageType("TAG_IMAGE_POSTER");
            favouritePlayerAdapter.setLayoutRes(R.layout.layout_image_with_text_portrait);
            favouritePlayerAdapter.setPlayerFrom("1004");
            favouritePlayerAdapter.setPlayerInterface(this);
            LinearLayoutManager linearLayout = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            rv_favourite.setLayoutManager(linearLayout);
            rv_favourite.setAdapter(favouritePlayerAdapter);
            getFavorite();
        } else {
            ll_container_favourite.setVisibility(View.GONE);
        }
    }

    private void getFavorite() {
        // Asks for the current user's favourites, passing 0 and 300 as the paging values.
        addDispose(ServiceCaller.getInstance(getActivity()).getPlayerFavouriteUser(UserController.getmInstance(getActivity()).getUserID(), 0, 300, new APICallback<ContinueWatchingResponse, String>() {
            @Override
            public void success(ContinueWatchingResponse result) {
                // Each wrapper carries a content item plus the user's last-watched date and
                // position. Those two values are copied onto the content item so that they reach
                // the adapter with it.
                if (result.getData().size() > 0) {
                    List<DataHeader> datas = new ArrayList<>();
                    for (ContinueWatchingHeader watchingHeader : result.getData()) {
                        // Entries without content are skipped. contains relies on
                        // DataHeader.equals, so an entry equal to one already added is not added a
                        // second time.
                        if (watchingHeader.getContent() != null) {
                            if (!datas.contains(watchingHeader.getContent())) {
                                watchingHeader.getContent().setDateLastWatched(watchingHeader.getDateLastWatched());
                                watchingHeader.getContent().setPosition(watchingHeader.getPosition());
                                datas.add(watchingHeader.getContent());
                            }
                        }
                    }
                    // If every entry lacked content, an empty list is passed here and the row
                    // stays visible.
                    favouritePlayerAdapter.addPlayers(datas);
                } else {
                    ll_container_favourite.setVisibility(View.GONE);
                }
            }

            @Override
            public void error(String message) {
                Log.d(TAG, "error: " + message);
                // Unlike most rows, a failed favourites request hides the row.
                ll_container_favourite.setVisibility(View.GONE);
            }
        }));
    }

    /**
     * Landscape image-with-text cards with no player-from marker set.
     */
    private void initAkanDatang() {
        akandatangPlayerAdapter = new PlayerAdapter(getActivity());
        akandatangPlayerAdapter.setLayoutRes(R.layout.layout_image_with_text);
        akandatangPlayerAdapter.setPlayerInterface(this);
        LinearLayoutManager linearLayout = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_akan_datang.setLayoutManager(linearLayout);
        rv_akan_datang.setAdapter(akandatangPlayerAdapter);
        getAkanDatang();
    }

    private void getAkanDatang() {
        String idSchema = "2003,2004,2005,2007,2009,2018,2020";
        int idCats = 370;
        int total = 10;
        int skip = 0;
        String field = "categories";
        // getByCategory takes schema, field, category, total, then skip. Here that asks for up to
        // 10 items of category 370 from offset 0, matched on the categories field, across the full
        // schema list.
        addDispose(ServiceCaller.getInstance(getActivity()).getByCategory(idSchema, field, idCats, total, skip, new APICallback<Response, String>() {
            @Override
            public void success(Response result) {
                if (result.getData().size() > 0) { // api okey
                    akandatangPlayerAdapter.addPlayers(result.getData());
                } else {
                    ll_container_akandatang.setVisibility(View.GONE);
                }
            }

            @Override
            public void error(String message) {
                Log.d(TAG, "error: " + message);
            }
        }));
    }

    /**
     * Built like the Akan Datang row: landscape cards, with this fragment as the click target.
     */
    private void initSetulusHati() {
        setulusHatiPlayerAdapter = new PlayerAdapter(getActivity());
        setulusHatiPlayerAdapter.setLayoutRes(R.layout.layout_image_with_text);
        setulusHatiPlayerAdapter.setPlayerInterface(this);
        LinearLayoutManager linearLayout = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_setulushati.setLayoutManager(linearLayout);
        rv_setulushati.setAdapter(setulusHatiPlayerAdapter);
        getSetulusHati();
    }

    private void getSetulusHati() {
        String idSchema = "2003,2004,2005,2007,2009,2018,2020";
        int idCats = 364;
        int total = 10;
        int skip = 0;
        String field = "categories";
        // Loads up to 10 items of category 364, the same category its view-all link opens.
        addDispose(ServiceCaller.getInstance(getActivity()).getByCategory(idSchema, field, idCats, total, skip, new APICallback<Response, String>() {
            @Override
            public void success(Response result) {
                if (result.getData().size() > 0) { // api okey
                    setulusHatiPlayerAdapter.addPlayers(result.getData());
                } else {
                    ll_container_setulushati.setVisibility(View.GONE);
                }
            }

            @Override
            public void error(String message) {
                Log.d(TAG, "error: " + message);
            }
        }));
    }

    /**
     * Built like the Setulus Hati row, with the landscape image-with-text layout.
     */
    private void intiRancanganKhas() {
        rancangankhasPlayerAdapter = new PlayerAdapter(getActivity());
        rancangankhasPlayerAdapter.setLayoutRes(R.layout.layout_image_with_text);
        rancangankhasPlayerAdapter.setPlayerInterface(this);
        LinearLayoutManager linearLayout = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_rancangan_khas.setLayoutManager(linearLayout);
        rv_rancangan_khas.setAdapter(rancangankhasPlayerAdapter);
        getRancanganKhas();
    }

    private void getRancanganKhas() {
        String idSchema = "2003,2004,2005,2007,2009,2018,2020";
        int idCats = 658;
        int total = 30;
        int skip = 0;
        String field = "categories";
        // Fetches up to 30 items of category 658, three times the usual count of 10.
        addDispose(ServiceCaller.getInstance(getActivity()).getByCategory(idSchema, field, idCats, total, skip, new APICallback<Response, String>() {
            @Override
            public void success(Response result) {
                if (result.getData().size() > 0) { // api okey
                    rancangankhasPlayerAdapter.addPlayers(result.getData());
                } else {
                    ll_container_rancangankhas.setVisibility(View.GONE);
                }
            }

            @Override
            public void error(String message) {
                Log.d(TAG, "error: " + message);
            }
        }));
    }

    /**
     * Uses the adapter's default layout with thumbnail images and the TAG_VOD marker.
     */
    private void initHiburan() {
        hiburanPlayerAdapter = new PlayerAdapter(getActivity());
        hiburanPlayerAdapter.setPlayerFrom("TAG_VOD");
        hiburanPlayerAdapter.setImageType("TAG_IMAGE_THUMBNAIL");
        hiburanPlayerAdapter.setPlayerInterface(this);
        LinearLayoutManager linearLayout = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_hiburan.setLayoutManager(linearLayout);
        rv_hiburan.setAdapter(hiburanPlayerAdapter);
        getHiburan();
    }

    private void getHiburan() {
        /**
         * 2005 - VOD Hiburan
         */
        String idSchema = "2005";
        int idCats = GlobalVariable.ID_CAT_HIBURAN;
        // A count of 10000 lets the row take as many items of the category as the server returns,
        // up to that limit, all in one response.
        int total = 10000;
        int skip = 0;
        String field = "categories";
        addDispose(ServiceCaller.getInstance(getActivity()).getByCategory(idSchema, field, idCats, total, skip, new APICallback<Response, String>() {
            @Override
            public void success(Response result) {
                if (result.getData().size() > 0) { // api okey
                    hiburanPlayerAdapter.addPlayers(result.getData());
                } else {
                    ll_container_hiburan.setVisibility(View.GONE);
                }
            }

            @Override
            public void error(String message) {
                Log.d(TAG, "error: " + message);
            }
        }));
    }

    /**
     * Portrait poster cards. This row and the vertical-content row are the only ones that call
     * setFavouriteCat(false).
     */
    private void initEksklusifRTMKLIK() {
        eksklusifRTMKLIKPlayerAdapter = new PlayerAdapter(getActivity());
        eksklusifRTMKLIKPlayerAdapter.setPlayerFrom("TAG_VOD");
        eksklusifRTMKLIKPlayerAdapter.setImageType("TAG_IMAGE_POSTER");
        eksklusifRTMKLIKPlayerAdapter.setLayoutRes(R.layout.layout_image_with_text_portrait);
        eksklusifRTMKLIKPlayerAdapter.setPlayerInterface(this);
        eksklusifRTMKLIKPlayerAdapter.setFavouriteCat(false);
        LinearLayoutManager linearLayout = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_esklusif_rtmklik.setLayoutManager(linearLayout);
        rv_esklusif_rtmklik.setAdapter(eksklusifRTMKLIKPlayerAdapter);
        getEksklusifRTMKLIK();
    }

    private void getEksklusifRTMKLIK() {
        // This schema list leaves out 2018, unlike the list most category rows use.
        String idSchema = "2003,2004,2005,2007,2009,2020";
        int idCats = GlobalVariable.ID_CAT_EKSKLUSIF_RTMKLIK;
        int total = 10;
        int skip = 0;
        String field = "categories";
        addDispose(ServiceCaller.getInstance(getActivity()).getByCategory(idSchema, field, idCats, total, skip, new APICallback<Response, String>() {
            @Override
            public void success(Response result) {
                if (result.getData().size() > 0) { // api okey
                    eksklusifRTMKLIKPlayerAdapter.addPlayers(result.getData());
                } else {
                    ll_container_esklusif_rtmklik.setVisibility(View.GONE);
                }
            }

            @Override
            public void error(String message) {
                Log.d(TAG, "error: " + message);
            }
        }));
    }

    /**
     * Same card setup as the Eksklusif RTMKLIK row: portrait posters, TAG_VOD, and
     * setFavouriteCat(false).
     */
    private void initVerticalContent() {
        verticalContentPlayerAdapter = new PlayerAdapter(getActivity());
        verticalContentPlayerAdapter.setPlayerFrom("TAG_VOD");
        verticalContentPlayerAdapter.setImageType("TAG_IMAGE_POSTER");
        verticalContentPlayerAdapter.setLayoutRes(R.layout.layout_image_with_text_portrait);
        verticalContentPlayerAdapter.setPlayerInterface(this);
        verticalContentPlayerAdapter.setFavouriteCat(false);
        LinearLayoutManager linearLayout = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_vertical_content.setLayoutManager(linearLayout);
        rv_vertical_content.setAdapter(verticalContentPlayerAdapter);
        getVerticalContent();
    }

    private void getVerticalContent() {
        String idSchema = "2003,2004,2005,2007,2009,2020";
        int idCats = GlobalVariable.ID_CAT_VERTICAL_CONTENT;
        int total = 10;
        int skip = 0;
        String field = "categories";
        addDispose(ServiceCaller.getInstance(getActivity()).getByCategory(idSchema, field, idCats, total, skip, new APICallback<Response, String>() {
            @Override
            public void success(Response result) {
                if (result.getData().size() > 0) { // api okey
                    verticalContentPlayerAdapter.addPlayers(result.getData());
                    // The heading is taken from the first item only. Among that item's categories,
                    // the code finds the one whose id equals ID_CAT_VERTICAL_CONTENT and shows its
                    // en_US title. If the first item has no such category, the heading keeps its
                    // layout text.
                    result.getData().get(0).getData().getCategories().stream().filter(category -> category.getId() == GlobalVariable.ID_CAT_VERTICAL_CONTENT)
                            .findFirst().ifPresent(category -> {
                                tv_header_vertical_content.setText(category.getTitle().getEn_US());
                            });
                } else {
                    ll_container_vertical_content.setVisibility(View.GONE);
                }
            }

            @Override
            public void error(String message) {
                Log.d(TAG, "error: " + message);
                // Unlike most rows, a failure here also hides the row.
                ll_container_vertical_content.setVisibility(View.GONE);
            }
        }));
    }

    /**
     * Landscape image-with-text cards, loaded by category across the full schema list.
     */
    private void initASEANJourney() {
        ASEANJourneyPlayerAdapter = new PlayerAdapter(getActivity());
        ASEANJourneyPlayerAdapter.setLayoutRes(R.layout.layout_image_with_text);
        ASEANJourneyPlayerAdapter.setPlayerInterface(this);
        LinearLayoutManager linearLayout = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_asean_journey.setLayoutManager(linearLayout);
        rv_asean_journey.setAdapter(ASEANJourneyPlayerAdapter);
        getASEANJourney();
    }

    private void getASEANJourney() {
        String idSchema = "2003,2004,2005,2007,2009,2018,2020";
        int idCats = GlobalVariable.ID_CAT_ASEAN_JOURNEY;
        int total = 10;
        int skip = 0;
        String field = "categories";
        addDispose(ServiceCaller.getInstance(getActivity()).getByCategory(idSchema, field, idCats, total, skip, new APICallback<Response, String>() {
            @Override
            public void success(Response result) {
                if (result.getData().size() > 0) { // api okey
                    ASEANJourneyPlayerAdapter.addPlayers(result.getData());
                } else {
                    ll_container_asean_journey.setVisibility(View.GONE);
                }
            }

            @Override
            public void error(String message) {
                Log.d(TAG, "error: " + message);
            }
        }));
    }

    /**
     * The numbered portrait layout and the TAG_POPULAR marker set this row apart from the other
     * poster rows.
     */
    private void initPopular() {
        popularPlayerAdapter = new PlayerAdapter(getActivity());
        popularPlayerAdapter.setPlayerFrom("TAG_POPULAR");
        popularPlayerAdapter.setImageType("TAG_IMAGE_POSTER");
        popularPlayerAdapter.setLayoutRes(R.layout.layout_image_with_text_portrait_number);
        popularPlayerAdapter.setPlayerInterface(this);
        LinearLayoutManager linearLayout = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_popular.setLayoutManager(linearLayout);
        rv_popular.setAdapter(popularPlayerAdapter);
        getPopular();
    }

    private void getPopular() {
        String idSchema = "2003,2004,2005,2007,2009,2020";
        int total = 10;
        int skip = 0;
        String timeScale = "day";
        String timeVal = "7";
        // Asks for 10 items from offset 0 of these schemas. The time window is passed to
        // getPopular as the strings day and 7.
        addDispose(ServiceCaller.getInstance(getActivity()).getPopular(idSchema, total, skip, timeScale, timeVal, new APICallback<Response, String>() {
            @Override
            public void success(Response result) {
                if (result.getData().size() > 0) { // api okey
                    popularPlayerAdapter.addPlayers(result.getData());
                } else {
                    ll_container_popular.setVisibility(View.GONE);
                }
            }

            @Override
            public void error(String message) {
                Log.d(TAG, "error: " + message);
            }
        }));
    }

    /**
     * Featured-image cards with the default layout and the TAG_VOD marker.
     */
    private void initMYPRU15() {
        mypru15PlayerAdapter = new PlayerAdapter(getActivity());
        mypru15PlayerAdapter.setPlayerFrom("TAG_VOD");
        mypru15PlayerAdapter.setImageType("TAG_IMAGE_FEATURED");
        mypru15PlayerAdapter.setPlayerInterface(this);
        LinearLayoutManager linearLayout = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_mypru15.setLayoutManager(linearLayout);
        rv_mypru15.setAdapter(mypru15PlayerAdapter);
        getMYPRU15();
    }

    private void getMYPRU15() {
        String idSchema = "2003,2004,2005,2007,2009,2020";
        int idCats = 702; // 702 - Category id for MYPRU15
        int total = 10;
        int skip = 0;
        String field = "categories";
        // Loads up to 10 items of category 702 from a schema list that leaves out 2018.
        addDispose(ServiceCaller.getInstance(getActivity()).getByCategory(idSchema, field, idCats, total, skip, new APICallback<Response, String>() {
            @Override
            public void success(Response result) {
                if (result.getData().size() > 0) { // api okey
                    mypru15PlayerAdapter.addPlayers(result.getData());
                } else {
                    ll_container_mypru15.setVisibility(View.GONE);
                }
            }

            @Override
            public void error(String message) {
                Log.d(TAG, "error: " + message);
            }
        }));
    }

    /**
     * Thumbnail cards with the default layout, loaded by schema rather than by category.
     */
    private void initSukan() {
        sukanPlayerAdapter = new PlayerAdapter(getActivity());
        sukanPlayerAdapter.setPlayerFrom("TAG_VOD");
        sukanPlayerAdapter.setImageType("TAG_IMAGE_THUMBNAIL");
        sukanPlayerAdapter.setPlayerInterface(this);
        LinearLayoutManager linearLayout = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_sukan.setLayoutManager(linearLayout);
        rv_sukan.setAdapter(sukanPlayerAdapter);
        getSukan();
    }

    private void getSukan() {
        /**
         * 2004 - VOD Sukan
         */
        String idSchema = "2004";
        int total = 15;
        int skip = 0;
        String orderBy = "-dateAvailability";
        // Same argument order as getFastBelting (schema, sort key, skip, total), so this asks for
        // up to 15 items from offset 0, sorted on -dateAvailability.
        addDispose(ServiceCaller.getInstance(getActivity()).getPlayer(idSchema, orderBy, skip, total, new APICallback<Response, String>() {
            @Override
            public void success(Response result) {
                if (result.getData().size() > 0) { // api okey
                    sukanPlayerAdapter.addPlayers(result.getData());
                } else {
                    ll_container_sukan.setVisibility(View.GONE);
                }
            }

            @Override
            public void error(String message) {
                Log.d(TAG, "error: " + message);
            }
        }));
    }

    /**
     * Featured-image cards with the default layout, like the MYPRU15 row.
     */
    private void initBerita() {
        beritaPlayerAdapter = new PlayerAdapter(getActivity());
        beritaPlayerAdapter.setPlayerFrom("TAG_VOD");
        beritaPlayerAdapter.setImageType("TAG_IMAGE_FEATURED");
        beritaPlayerAdapter.setPlayerInterface(this);
        LinearLayoutManager linearLayout = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_berita.setLayoutManager(linearLayout);
        rv_berita.setAdapter(beritaPlayerAdapter);
        getBerita();
    }

    private void getBerita() {
        /**
         * 2007 - VOD Berita
         */
        String idSchema = "2007";
        int idCats = 365; // 365 - Category Berita
        int total = 1000;
        int skip = 0;
        // Unlike the other category rows, the field is empty, as in the Fast Belting view-all. The
        // request asks for up to 1000 items from offset 0.
        String field = "";
        addDispose(ServiceCaller.getInstance(getActivity()).getByCategory(idSchema, field, idCats, total, skip, new APICallback<Response, String>() {
            @Override
            public void success(Response result) {
                if (result.getData().size() > 0) { // api okey
                    beritaPlayerAdapter.addPlayers(result.getData());
                } else {
                    ll_container_berita.setVisibility(View.GONE);
                }
            }

            @Override
            public void error(String message) {
                Log.d(TAG, "error: " + message);
            }
        }));
    }

    /**
     * Thumbnail cards marked TAG_CONTINUE_VIDEO. The row gets its own inline click handler instead
     * of this fragment.
     */
    private void initContinueWatching() {
        contWatchingVideoPlayerAdapter = new PlayerAdapter(getActivity());
        contWatchingVideoPlayerAdapter.setPlayerFrom("TAG_CONTINUE_VIDEO");
        contWatchingVideoPlayerAdapter.setImageType("TAG_IMAGE_THUMBNAIL");
        contWatchingVideoPlayerAdapter.setPlayerInterface(new PlayerAdapter.PlayerInterface() {
            @Override
            public void onPlayerClicked(DataHeader header) {
                // Schemas 2001 and 2012 open fragment 1, and every other schema opens fragment 3.
                // Unlike onPlayerClicked, schema 2018 is not sent to fragment 1 here, so it takes
                // the VOD branch.
                if (header.getIdSchema() == 2001 || header.getIdSchema() == 2012) { // live stream
                    ((MainActivity) getActivity()).selectFragment(1, 0, header, "");
                } else { // vod stream
                    ((MainActivity) getActivity()).selectFragment(3, 0, header, "");
                }
            }
        });
        LinearLayoutManager linearLayout = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_continue_watching.setLayoutManager(linearLayout);
        rv_continue_watching.setAdapter(contWatchingVideoPlayerAdapter);
        getContinueWatching();
    }

    private void getContinueWatching() {
        // Requests the continue-watching list for whichever user id UserController currently
        // holds.
        addDispose(ServiceCaller.getInstance(getActivity()).getContinueWatching(
                UserController.getmInstance(getActivity()).getUserID(),
                new APICallback<ContinueWatchingResponse, String>() {
                    @Override
                    public void success(ContinueWatchingResponse watchingResponse) {
                        // Null data, an empty list and an error all hide the row; only a non-empty
                        // list makes it VISIBLE.
                        if (watchingResponse.getData() != null) {
                            if (watchingResponse.getData().size() > 0) {
                                ll_container_continue_watching.setVisibility(View.VISIBLE);
                                List<DataHeader> datas = new ArrayList<>();
                                for (ContinueWatchingHeader watchingHeader : watchingResponse.getData()) {
                                    // Wrappers without content are skipped before their schema is
                                    // read, so the log and the schema test below never see a null
                                    // content.
                                    if (watchingHeader.getContent() == null) {
                                        continue;
                                    }
                                    Log.d(TAG, "success: " + watchingHeader.getContent().getIdSchema());
                                    // Content of schemas 201 and 202 is left out of the row. For
                                    // example, wrappers holding items of schema 2003, 201 and 2003
                                    // give at most two cards, and only one if the two 2003 items
                                    // are equal.
                                    if (watchingHeader.getContent().getIdSchema() != 201 && watchingHeader.getContent().getIdSchema() != 202) {
                                        if (watchingHeader.getContent() != null) {
                                            // The first wrapper for an item wins: its date and
                                            // position are copied onto the item, and later equal
                                            // entries are skipped.
                                            if (!datas.contains(watchingHeader.getContent())) {
                                                watchingHeader.getContent().setDateLastWatched(watchingHeader.getDateLastWatched());
                                                watchingHeader.getContent().setPosition(watchingHeader.getPosition());
                                                datas.add(watchingHeader.getContent());
                                            }
                                        }
                                    }
                                }
                                // If every entry was filtered out, the row stays visible with an
                                // empty adapter.
                                contWatchingVideoPlayerAdapter.addPlayers(datas);
                            } else {
                                ll_container_continue_watching.setVisibility(View.GONE);
                            }
                        } else {
                            ll_container_continue_watching.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void error(String message) {
                        Log.d(TAG, "error: " + message);
                        ll_container_continue_watching.setVisibility(View.GONE);
                    }
                }
        ));
    }

    /**
     * Landscape image-with-text cards, filled with picks chosen for the current user.
     */
    private void initPilihanAnda() {
        pilihanAndaPlayerAdapter = new PlayerAdapter(getActivity());
        pilihanAndaPlayerAdapter.setLayoutRes(R.layout.layout_image_with_text);
        pilihanAndaPlayerAdapter.setPlayerInterface(this);
        LinearLayoutManager linearLayout = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_pilihan_anda.setLayoutManager(linearLayout);
        rv_pilihan_anda.setAdapter(pilihanAndaPlayerAdapter);
        getPilihanAnda();
    }

    private void getPilihanAnda() {
        // Requests picks for the current user id. An empty result and an error both hide the row.
        addDispose(ServiceCaller.getInstance(getActivity()).getPilihanAnda(UserController.getmInstance(getActivity()).getUserID(), new APICallback<Response, String>() {
            @Override
            public void success(Response result) {
                if (result.getData().size() > 0) {
                    pilihanAndaPlayerAdapter.addPlayers(result.getData());
                } else {
                    ll_container_pilihan_anda.setVisibility(View.GONE);
                }
            }

            @Override
            public void error(String message) {
                ll_container_pilihan_anda.setVisibility(View.GONE);
                Log.d(TAG, "error: " + message);
            }
        }));
    }

    /**
     * Landscape cards; the row's heading is set only once data arrives.
     */
    private void initTitle1() {
        title1PlayerAdapter = new PlayerAdapter(getActivity());
        title1PlayerAdapter.setLayoutRes(R.layout.layout_image_with_text);
        title1PlayerAdapter.setPlayerInterface(this);
        LinearLayoutManager linearLayout = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_title_1.setLayoutManager(linearLayout);
        rv_title_1.setAdapter(title1PlayerAdapter);
        getTitle1();
    }

    private void getTitle1() {
        // The heading is set from the response's own title and only when items came back, so the
        // server decides what the row is called.
        addDispose(ServiceCaller.getInstance(getActivity()).getPlayerTitle1(UserController.getmInstance(getActivity()).getUserID(), new APICallback<ResponseRTMKlik, String>() {
            @Override
            public void success(ResponseRTMKlik result) {
                if (!result.getData().isEmpty()) {
                    tv_title_1.setText(result.getTitle());
                    title1PlayerAdapter.addPlayers(result.getData());
                } else {
                    ll_container_title_1.setVisibility(View.GONE);
                }
            }

            @Override
            public void error(String message) {
                ll_container_title_1.setVisibility(View.GONE);
                Log.d(TAG, "error: " + message);
            }
        }));
    }

    /**
     * Same setup as the first titled row, fed by a separate request.
     */
    private void initTitle2() {
        title2PlayerAdapter = new PlayerAdapter(getActivity());
        title2PlayerAdapter.setLayoutRes(R.layout.layout_image_with_text);
        title2PlayerAdapter.setPlayerInterface(this);
        LinearLayoutManager linearLayout = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_title_2.setLayoutManager(linearLayout);
        rv_title_2.setAdapter(title2PlayerAdapter);
        getTitle2();
    }

    private void getTitle2() {
        // Mirrors getTitle1 but calls getPlayerTitle2. The heading and the items come from the
        // same response, and an empty result or an error hides the row.
        addDispose(ServiceCaller.getInstance(getActivity()).getPlayerTitle2(UserController.getmInstance(getActivity()).getUserID(), new APICallback<ResponseRTMKlik, String>() {
            @Override
            public void success(ResponseRTMKlik result) {
                if (!result.getData().isEmpty()) {
                    tv_title_2.setText(result.getTitle());
                    title2PlayerAdapter.addPlayers(result.getData());
                } else {
                    ll_container_title_2.setVisibility(View.GONE);
                }
            }

            @Override
            public void error(String message) {
                ll_container_title_2.setVisibility(View.GONE);
                Log.d(TAG, "error: " + message);
            }
        }));
    }

    /**
     * Portrait poster cards marked TAG_VOD.
     */
    private void initDrama() {
        dramaPlayerAdapter = new PlayerAdapter(getActivity());
        dramaPlayerAdapter.setPlayerFrom("TAG_VOD");
        dramaPlayerAdapter.setImageType("TAG_IMAGE_POSTER");
        dramaPlayerAdapter.setLayoutRes(R.layout.layout_image_with_text_portrait);
        dramaPlayerAdapter.setPlayerInterface(this);
        LinearLayoutManager linearLayout = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_drama.setLayoutManager(linearLayout);
        rv_drama.setAdapter(dramaPlayerAdapter);
        getDrama();
    }

    private void getDrama() {
        /**
         * 2005 - VOD Hiburan
         */
        String idSchema = "2005";
        // Requests up to 15 items of this category constant from offset 0, reading schema 2005
        // only.
        int idCats = GlobalVariable.ID_CAT_DRAMA; // 335 - Category Drama
        int total = 15;
        int skip = 0;
        String field = "categories";
        addDispose(ServiceCaller.getInstance(getActivity()).getByCategory(idSchema, field, idCats, total, skip, new APICallback<Response, String>() {
            @Override
            public void success(Response result) {
                if (result.getData().size() > 0) { // api okey
                    dramaPlayerAdapter.addPlayers(result.getData());
                } else {
                    ll_container_drama.setVisibility(View.GONE);
                }
            }

            @Override
            public void error(String message) {
                Log.d(TAG, "error: " + message);
            }
        }));
    }

    /**
     * Portrait poster cards, loaded by schema rather than by category.
     */
    private void initTelefilem() {
        telefilemPlayerAdapter = new PlayerAdapter(getActivity());
        telefilemPlayerAdapter.setLayoutRes(R.layout.layout_image_with_text_portrait);
        telefilemPlayerAdapter.setPlayerFrom("TAG_VOD");
        telefilemPlayerAdapter.setImageType("TAG_IMAGE_POSTER");
        telefilemPlayerAdapter.setPlayerInterface(this);
        LinearLayoutManager linearLayout = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_telefilem.setLayoutManager(linearLayout);
        rv_telefilem.setAdapter(telefilemPlayerAdapter);
        getTelefilem();
    }

    private void getTelefilem() {
        /**
         * 2003 - VOD Telefilem
         */
        String idSchema = "2003";
        int total = 10;
        int skip = 0;
        String orderBy = "-dateAvailability";
        // Same argument order as getSukan: up to 10 items of schema 2003 from offset 0, sorted on
        // -dateAvailability.
        addDispose(ServiceCaller.getInstance(getActivity()).getPlayer(idSchema, orderBy, skip, total, new APICallback<Response, String>() {
            @Override
            public void success(Response result) {
                if (result.getData().size() > 0) { // api okey
                    telefilemPlayerAdapter.addPlayers(result.getData());
                } else {
                    ll_container_telefilem.setVisibility(View.GONE);
                }
            }

            @Override
            public void error(String message) {
                Log.d(TAG, "error: " + message);
            }
        }));
    }

    /**
     * First of two chained requests, asking for a single featured item ordered on -dateFeature
     * across the full schema list. On success, setSlider fetches the banners before anything is
     * shown; on failure, the error is only logged and the slider receives no items.
     */
    private void initSlider() {
        String idSchema = "2003,2004,2005,2007,2009,2018,2020";
        int total = 1;
        String orderBy = "-dateFeature";
        addDispose(ServiceCaller.getInstance(getActivity()).getFeatured(idSchema, total, orderBy, new APICallback<Response, String>() {
            @Override
            public void success(Response result) {
                // This log reports how many featured items came back before setSlider runs.
                Log.d(TAG, "success: " + result.getData().size());
                setSlider(result);
            }

            @Override
            public void error(String message) {
                Log.d(TAG, "error: " + message);
            }
        }));
    }

    /**
     * Passes straight through to setCustomeFeaturedBanner with the featured response.
     */
    private void setSlider(Response response) {
        setCustomeFeaturedBanner(response);
    }

    private void setCustomeFeaturedBanner(Response response) {
        // The featured list is held in headerList so that both callbacks below can use it once the
        // banner request returns.
        List<DataHeader> headerList = response.getData();
        /**
         * 2014 - id_schema for <banner>
         */
        addDispose(ServiceCaller.getInstance(getActivity()).getContentField("2014", "position", "771", new APIBaseController.APICallback<Response, String>() {
            @Override
            public void success(Response response) {
                // Each banner entry becomes a new DataHeader, so the slider adapter can handle
                // banners and featured items alike.
                List<DataHeader> datas = new ArrayList<>();
                for (DataHeader header : response.getData()) {
                    // A null or empty link becomes the empty string, which skips the path mapping
                    // and leaves id and schema at -1.
                    String url = (header.getData().getBanner().getLink() != null && !header.getData().getBanner().getLink().equals("")) ? header.getData().getBanner().getLink() : "";
                    // A schema of -1 marks a banner that did not map to a live channel;
                    // onClickSliderImage opens such a banner's link with ACTION_VIEW.
                    int mid = -1;
                    String title = "";
                    int cid = -1;
                    if (!url.equals("") && url != null) {
                        // Only the path of the link decides the mapping, so host, query and
                        // fragment are ignored and the match is case-sensitive. For example, a
                        // link whose path is /live/tv2 gives schema 2001, title TV2 and id 2, and
                        // tapping it opens the live fragment. A malformed link maps to an empty
                        // path and so falls to the default case.
                        String path;
                        try {
                            path = URI.create(header.getData().getBanner().getLink()).getPath();
                        } catch (IllegalArgumentException e) {
                            path = "";
                        }
                        switch (path) {
                            case "/live/tv1":
                                mid = 2001;
                                title = "TV1";
                                cid = 1;
                                break;
                            case "/live/tv2":
                                mid = 2001;
                                title = "TV2";
                                cid = 2;
                                break;
                            case "/live/okey":
                                mid = 2001;
                                title = "Okey";
                                cid = 3;
                                break;
                            case "/live/sukan":
                                mid = 2001;
                                title = "Sukan RTM";
                                cid = 4;
                                break;
                            case "/live/berita":
                                mid = 2001;
                                title = "Berita RTM";
                                cid = 5;
                                break;
                            case "/live/tv6":
                                mid = 2001;
                                title = "TV6";
                                cid = 6;
                                break;
                            case "/live/dewanrakyat":
                                mid = 2001;
                                title = "Dewan Rakyat";
                                cid = 7;
                                break;
                            case "/live/dewannegara":
                                mid = 2001;
                                title = "Dewan Negara";
                                cid = 8;
                                break;
                            // Any path not listed above resets the values to -1 and empty, so the
                            // banner is treated as an external link.
                            default:
                                mid = -1;
                                title = "";
                                cid = -1;
                        }
                    }
                    // The channel number goes into id and the schema into idSchema, so a mapped
                    // banner is handled like a live channel item when tapped.
                    DataHeader dataHeader = new DataHeader();
                    dataHeader.setId(cid);
                    dataHeader.setIdSchema(mid);
                    dataHeader.setTitle(title);
                    dataHeader.setLongTitle("");
                    // The slug comes from the banner entry, while the title is the mapped channel
                    // name, empty for unmapped banners.
                    dataHeader.setSlug(header.getSlug());
                    DataDetail dataDetail = new DataDetail();
                    // The banner's title and caption become the detail's title and description.
                    dataDetail.setTitle(header.getData().getBanner().getTitle());
                    dataDetail.setDescription(header.getData().getBanner().getCaption());
                    Images images = new Images();
                    Title title1 = new Title();
                    // The mobile banner path fills both the title image and the feature image, so
                    // either image slot gives the same picture.
                    title1.setPath(header.getData().getMobile_banner().getPath());
                    images.setTitle(title1);
                    Feature feature = new Feature();
                    feature.setPath(header.getData().getMobile_banner().getPath());
                    images.setFeature(feature);
                    Category category = new Category();
                    Title title2 = new Title();
                    // The banner position's en_US title becomes the single category of the new
                    // item, written through both of the Title setters.
                    title2.setEn_US(header.getData().getPosition().getTitle().getEn_US());
                    title2.setEnUS(header.getData().getPosition().getTitle().getEn_US());
                    category.setTitle(title2);
                    List<Category> categoryList = new ArrayList<>();
                    categoryList.add(category);
                    dataDetail.setCategories(categoryList);
                    dataDetail.setImages(images);
                    // The original banner object is kept on the detail, because onClickSliderImage
                    // reads its link back from there.
                    dataDetail.setBanner(header.getData().getBanner());
                    dataHeader.setData(dataDetail);
                    datas.add(dataHeader);
                }
                // Featured items go after the banners. For example, two banners and one featured
                // item produce the slides banner, banner, featured.
                datas.addAll(headerList);
                // Indicator colours, the WORM animation, the four-second interval and the infinite
                // adapter are set only on this path; the error path below fills the slider without
                // them.
                img_slider.setAutoCycleDirection(0);
                img_slider.setIndicatorSelectedColor(resources.getColor(R.color.colorAccent));
                img_slider.setIndicatorUnselectedColor(resources.getColor(R.color.white));
                img_slider.setIndicatorAnimation(IndicatorAnimationType.WORM);
                img_slider.setScrollTimeInSec(4);
                img_slider.startAutoCycle();
                img_slider.setInfiniteAdapterEnabled(true);

                setSliderItems(datas);
            }

            // A failed banner call still shows the featured items fetched earlier in the slider.
            @Override
            public void error(String message) {
                Log.d(TAG, "error: " + message);
                // A failed banner request still shows the featured items fetched earlier, without
                // the indicator setup from the success path.
                setSliderItems(headerList);
            }
        }));
    }

    /**
     * Builds a new SliderImageAdapter on every call, marked TAG_HOME with this fragment as its
     * click target, then swaps it into the slider. dataSetChanged then refreshes the slider with
     * the new items.
     */
    private void setSliderItems(List<DataHeader> items) {
        sliderImageAdapter = new SliderImageAdapter(getActivity());
        sliderImageAdapter.setPlayerFrom("TAG_HOME");
        sliderImageAdapter.setSliderImageInterface(HomeFragment.this);
        sliderImageAdapter.addSliderItems(items);
        img_slider.setSliderAdapter(sliderImageAdapter);
        img_slider.dataSetChanged();
    }

    @Override
    public void onClickSliderImage(DataHeader header) {
        // A banner keeps schema -1 unless its path mapped to a live channel. For such a banner the
        // link is opened with ACTION_VIEW, and a null or empty link does nothing. Mapped banners
        // carry schema 2001 and open fragment 1. Featured items keep their server schema, so they
        // open fragment 3 unless that schema is 2001.
        if (header.getIdSchema() == -1) {
            if (header.getData().getBanner().getLink() != null && !header.getData().getBanner().getLink().equals("")) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(header.getData().getBanner().getLink())));
            }
        } else if (header.getIdSchema() == 2001) { // live stream
            ((MainActivity) getActivity()).selectFragment(1, 0, header, "");
        } else { // vod stream
            ((MainActivity) getActivity()).selectFragment(3, 0, header, "");
        }
    }

    @Override
    public void onPlayerClicked(DataHeader header) {
        // Schemas 2001, 2012 and 2018 all open fragment 1, and any other schema opens fragment 3,
        // with category 0 and an empty source.
        if (header.getIdSchema() == 2001 || header.getIdSchema() == 2012) { // live stream
            ((MainActivity) getActivity()).selectFragment(1, 0, header, "");
        } else if (header.getIdSchema() == 2018) {
            ((MainActivity) getActivity()).selectFragment(1, 0, header, "");
        } else { // vod stream
            ((MainActivity) getActivity()).selectFragment(3, 0, header, "");
        }
    }

    /**
     * Radio taps open fragment 2, passing the tapped category and HOME as the source.
     */
    @Override
    public void onRadioClicked(DataHeader header, int selCategory) {
        ((MainActivity) getActivity()).selectFragment(2, selCategory, header, "HOME");
    }

    /**
     * Live TV taps open fragment 1, passing the tapped category and HOME as the source, unlike
     * onPlayerClicked, which passes category 0 and an empty source.
     */
    @Override
    public void onLiveTvClicked(DataHeader header, int selCategory) {
        ((MainActivity) getActivity()).selectFragment(1, selCategory, header, "HOME");
    }
}
