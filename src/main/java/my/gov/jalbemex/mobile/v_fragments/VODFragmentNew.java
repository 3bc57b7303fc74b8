/*
 * Builds a video-on-demand home screen: a trending image slider followed by horizontal rows of
 * players, each row filled by its own ServiceCaller request. setupViews first wires the view-all
 * links. Each init method then creates a PlayerAdapter, attaches snapping and a horizontal layout
 * manager, and starts the request whose success callback fills that adapter; for the category rows
 * it also calls setViewAction, which shows or hides the row header and sets its title. Taps on
 * slider items or players, and a DataHeader passed to newInstance, open VideoPlayerFragment on top
 * of this screen through openFragment, while view-all taps open ViewAllPlaylistFragment with a
 * row-specific id and title. A single Handler carries the delayed auto-open and is cleared in
 * onDestroyView.
 */
package my.gov.jalbemex.mobile.v_fragments;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;
import java.util.List;

import my.gov.jalbemex.mobile.R;
import my.gov.jalbemex.mobile.adapter.PlayerAdapter;
import my.gov.jalbemex.mobile.adapter.PlayerWithHeaderAdapter;
import my.gov.jalbemex.mobile.adapter.ProgramAdapter;
import my.gov.jalbemex.mobile.adapter.SliderImageAdapter;
import my.gov.jalbemex.mobile.models.Category;
import my.gov.jalbemex.mobile.models.DataHeader;
import my.gov.jalbemex.mobile.models.Response;
import my.gov.jalbemex.mobile.services.APIBaseController;
import my.gov.jalbemex.mobile.services.ServiceCaller;
import my.gov.jalbemex.mobile.utils.GlobalVariable;
import my.gov.jalbemex.mobile.v_activities.ViewAllPlaylistFragment;

/**
 * Implements the listener interfaces itself: each adapter gets this fragment as its callback, and
 * onClick handles the view-all text views.
 */
public class VODFragmentNew extends BaseFragment implements PlayerAdapter.PlayerInterface,
        SliderImageAdapter.SliderImageInterface,
        PlayerWithHeaderAdapter.PlayerWithHeaderInterface, View.OnClickListener {
    /**
     * Argument key under which newInstance stores the DataHeader that setupViews reads after the
     * delay and then removes.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Rebuilt on every trending success, so the slider holds only the latest filtered list.
     */
    private SliderImageAdapter sliderImageAdapter;
    /**
     * One adapter per row. Each is created in its init method before that row's request starts,
     * because the request's success callback calls addPlayers on it.
     */
    private PlayerAdapter popularPlayerAdapter;
    private PlayerWithHeaderAdapter vodPlayerAdapter;
    private ProgramAdapter programAdapter;
    private PlayerAdapter dramaPlayerAdapter;
    private PlayerAdapter telefilemPlayerAdapter;
    private PlayerAdapter hiburanPlayerAdapter;
    private PlayerAdapter sukanPlayerAdapter;
    private PlayerAdapter majalahPlayerAdapter;
    private PlayerAdapter agamaPlayerAdapter;
    private PlayerAdapter bicarawaraPlayerAdapter;
    private PlayerAdapter eksklusifPlayerAdapter;
    private PlayerAdapter syukurSyawalPlayerAdapter;

    /**
     * ButterKnife assigns each of these fields from the view with the given id when it binds the
     * fragment, and generated binders cannot reach private fields, which is why they are
     * protected.
     */
    @BindView(R.id.img_slider)
    protected SliderView img_slider;
    @BindView(R.id.rv_popular)
    protected RecyclerView rv_popular;
    @BindView(R.id.rv_drama)
    protected RecyclerView rv_drama;
    @BindView(R.id.rv_telefilem)
    protected RecyclerView rv_telefilem;
    @BindView(R.id.rv_hiburan)
    protected RecyclerView rv_hiburan;
    @BindView(R.id.rv_sukan)
    protected RecyclerView rv_sukan;
    @BindView(R.id.rv_majalah)
    protected RecyclerView rv_majalah;
    /**
     * Each row has a header and view-all pair; for the category rows, setViewAction hides both
     * when the response is empty and shows both otherwise.
     */
    @BindView(R.id.tv_majalah)
    protected TextView tv_majalah;
    @BindView(R.id.tv_majalah_view_all)
    protected TextView tv_majalah_view_all;
    @BindView(R.id.tv_agama)
    protected TextView tv_agama;
    @BindView(R.id.tv_agama_view_all)
    protected TextView tv_agama_view_all;
    @BindView(R.id.rv_agama)
    protected RecyclerView rv_agama;
    @BindView(R.id.tv_bicarawara)
    protected TextView tv_bicarawara;
    @BindView(R.id.tv_bicarawara_view_all)
    protected TextView tv_bicarawara_view_all;
    @BindView(R.id.rv_bicarawara)
    protected RecyclerView rv_bicarawara;
    @BindView(R.id.tv_eksklusif)
    protected TextView tv_eksklusif;
    @BindView(R.id.tv_eksklusif_view_all)
    protected TextView tv_eksklusif_view_all;
    @BindView(R.id.rv_eksklusif)
    protected RecyclerView rv_eksklusif;
    @BindView(R.id.tv_syukur_syawal)
    protected TextView tv_syukur_syawal;
    @BindView(R.id.tv_syukur_syawal_view_all)
    protected TextView tv_syukur_syawal_view_all;
    @BindView(R.id.rv_syukur_syawal)
    protected RecyclerView rv_syukur_syawal;
    /**
     * getTrending replaces its layout params: a 58 top margin when the slider is hidden, 0 when it
     * shows.
     */
    @BindView(R.id.ll_strip_container)
    protected LinearLayout ll_strip_container;
    /**
     * Hidden when no trending item passes the content-type filter in getTrending.
     */
    @BindView(R.id.fl_image_slider_container)
    protected FrameLayout fl_image_slider_container;

    /**
     * The popular header pair is never passed to setViewAction, so its visibility stays as the
     * layout declares it.
     */
    @BindView(R.id.tv_popular)
    protected TextView tv_popular;
    @BindView(R.id.tv_popular_view_all)
    protected TextView tv_popular_view_all;
    @BindView(R.id.tv_drama)
    protected TextView tv_drama;
    @BindView(R.id.tv_drama_view_all)
    protected TextView tv_drama_view_all;
    @BindView(R.id.tv_telefilem)
    protected TextView tv_telefilem;
    @BindView(R.id.tv_telefilem_view_all)
    protected TextView tv_telefilem_view_all;
    @BindView(R.id.tv_hiburan)
    protected TextView tv_hiburan;
    @BindView(R.id.tv_hiburan_view_all)
    protected TextView tv_hiburan_view_all;
    @BindView(R.id.tv_sukan)
    protected TextView tv_sukan;
    @BindView(R.id.tv_sukan_view_all)
    protected TextView tv_sukan_view_all;

    /**
     * Log tag holding the fully qualified class name.
     */
    public final String TAG = VODFragmentNew.class.getName();
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the fragment.
     */
    private final Handler handler = new Handler();

    /**
     * Serializes the header into the argument bundle. A null header is stored as well, and
     * setupViews then skips the auto-open. Example: newInstance(h) puts h under param1; 500 ms
     * after setupViews, the player opens for h and the key is removed.
     */
    public static VODFragmentNew newInstance(DataHeader dataHeader) {
        VODFragmentNew vodFragmentNew = new VODFragmentNew();

        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, dataHeader);
        vodFragmentNew.setArguments(args);
        return vodFragmentNew;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_vod_new;
    }

    @Override
    protected void initViews() {
        // Registers the fragment for options-menu callbacks from its host.
        setHasOptionsMenu(true);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // Open the player for an item passed in the arguments, once the screen is laid out
        // The header is taken out once its player is open, so a return to this screen opens no
        // second one; the wait ends with the view.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Arguments are null when the fragment was built with the plain constructor, so
                // this check guards the getSerializable call.
                if (getArguments() != null) {
                    DataHeader dataHeader = (DataHeader) getArguments().getSerializable(ARG_PARAM1);
                    if (dataHeader != null) {
                        openFragment(VideoPlayerFragment.instance(getActivity(), dataHeader, "videoplayer"), "videoplayer");
                        getArguments().remove(ARG_PARAM1);
                    }
                }
            }
        }, 500);
        // Listeners are wired before the rows are built. Each success callback touches only its
        // own row's views and adapter, except the trending one, which also resizes the strip
        // container, so the init calls do not depend on one another's results.
        setViewAllListener();
        initTrending();
        initPopular();
        initDrama();
        initTelefilem();
        initSukan();
        initHiburan();
        initMajalah();
        initAgama();
        initBicarawara();
        initEksklusif();
        initSyukurSyawal();
    }

    @Override
    public void onDestroyView() {
        // A null token clears every callback and message queued on this handler, not only the
        // auto-open runnable.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * Registers this fragment as the click listener for nine view-all links; onClick tells them
     * apart by view id.
     */
    private void setViewAllListener() {
        tv_drama_view_all.setOnClickListener(this);
        tv_telefilem_view_all.setOnClickListener(this);
        tv_hiburan_view_all.setOnClickListener(this);
        tv_sukan_view_all.setOnClickListener(this);
        tv_majalah_view_all.setOnClickListener(this);
        tv_agama_view_all.setOnClickListener(this);
        tv_bicarawara_view_all.setOnClickListener(this);
        tv_eksklusif_view_all.setOnClickListener(this);
        tv_syukur_syawal_view_all.setOnClickListener(this);
    }

    private void initTrending() {
        getTrending();
    }

    private void getTrending() {
        // A single featured request; the result is filtered and then handed to a fresh slider
        // adapter.
        addDispose(ServiceCaller.getInstance(getActivity()).getFeatured("2005", 1, "-dateFeature", new APIBaseController.APICallback<Response, String>() {
            @Override
            public void success(Response response) {
                // This check guards only the debug log, which reads the first title; an empty list
                // still reaches the hide-slider branch below.
                if (!response.getData().isEmpty()) {
                    Log.d(TAG, "success: " + response.getData().get(0).getTitle());
                }
                List<DataHeader> temp = new ArrayList<>();
                for (DataHeader dataHeader : response.getData()) {
                    // Keeps a header only if its data exists and its content-type list has at
                    // least one entry. Example: of three headers, one with null data and one with
                    // an empty list, only the third reaches the slider.
                    if (dataHeader.getData() != null && dataHeader.getData().getContentType() != null && dataHeader.getData().getContentType().size() > 0) {
                        temp.add(dataHeader);
                    }
                }

                // New params replace the container's params on each response, so the margin
                // reflects only the latest result.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (temp.size() == 0) {
                    fl_image_slider_container.setVisibility(View.GONE);
                    // setMargins takes raw pixels, so this 58 offset is not scaled by screen
                    // density.
                    params.setMargins(0, 58, 0, 0);
                } else {
                    fl_image_slider_container.setVisibility(View.VISIBLE);
                    params.setMargins(0, 0, 0, 0);
                }
                ll_strip_container.setLayoutParams(params);
                setTrendingResult(temp);
            }

            @Override
            public void error(String messageError) {
                // A failure only logs; the slider and its container keep the state the layout or
                // an earlier response gave them.
                Log.d(TAG, "error: " + messageError);
            }
        }));
    }

    private void setTrendingResult(List<DataHeader> dataHeaders) {
        // A new adapter is attached on each call, replacing any earlier one rather than adding to
        // it.
        sliderImageAdapter = new SliderImageAdapter(getActivity());
        sliderImageAdapter.setSliderImageInterface(this);
        sliderImageAdapter.setPlayerFrom("TAG_VOD");
        sliderImageAdapter.addSliderItems(dataHeaders);
        img_slider.setSliderAdapter(sliderImageAdapter);
        img_slider.setAutoCycleDirection(0);
        img_slider.setIndicatorSelectedColor(resources.getColor(R.color.colorAccent));
        img_slider.setIndicatorUnselectedColor(resources.getColor(R.color.indicator_inactive));
        // Slides advance every 4 seconds; auto-cycling starts only after the adapter, indicator
        // colors and interval are in place.
        img_slider.setScrollTimeInSec(4);
        img_slider.startAutoCycle();
    }

    /**
     * The only row tagged TAG_POPULAR and the only one using the numbered item layout.
     */
    private void initPopular() {
        popularPlayerAdapter = new PlayerAdapter(getActivity());
        popularPlayerAdapter.setPlayerFrom("TAG_POPULAR");
        popularPlayerAdapter.setImageType("TAG_IMAGE_FEATURED");
        popularPlayerAdapter.setLayoutRes(R.layout.layout_image_with_text_number);
        popularPlayerAdapter.setPlayerInterface(this);

        LinearSnapHelper snapHelper = new LinearSnapHelper();
        // The helper must be attached while the RecyclerView has no fling listener, because
        // attachToRecyclerView throws IllegalStateException if one is already set; it installs
        // itself as that listener.
        snapHelper.attachToRecyclerView(rv_popular);
        rv_popular.setOnFlingListener(snapHelper);

        // Horizontal and not reversed, so items run left to right in list order.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_popular.setLayoutManager(layoutManager);

        rv_popular.setAdapter(popularPlayerAdapter);
        getPopular();
    }

    private void getPopular() {
        // This row has no setViewAction call, so an empty result leaves its header and view-all
        // link visible over an empty list.
        addDispose(ServiceCaller.getInstance(getActivity()).getPopular("2003,2004,2005,2007,2009,2020", 10, 0, "day", "7", new APIBaseController.APICallback<Response, String>() {
            @Override
            public void success(Response response) {
                // The list is passed as returned, with no filtering, unlike the trending slider.
                popularPlayerAdapter.addPlayers(response.getData());
            }

            @Override
            public void error(String messageError) {
                Log.d(TAG, "error: " + messageError);
            }
        }));
    }

    /**
     * Uses the portrait item layout with featured images; drama and telefilem are the only
     * category-area rows that set a layout resource.
     */
    private void initDrama() {
        dramaPlayerAdapter = new PlayerAdapter(getActivity());
        dramaPlayerAdapter.setPlayerFrom("TAG_VOD");
        dramaPlayerAdapter.setImageType("TAG_IMAGE_FEATURED");
        dramaPlayerAdapter.setLayoutRes(R.layout.layout_image_with_text_portrait);
        dramaPlayerAdapter.setPlayerInterface(this);

        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(rv_drama);
        rv_drama.setOnFlingListener(snapHelper);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_drama.setLayoutManager(layoutManager);

        rv_drama.setAdapter(dramaPlayerAdapter);
        getDrama();
    }

    private void getDrama() {
        // The category id used here is also what onClick passes for this row's view-all link, so
        // the row and the full playlist draw on the same category.
        addDispose(ServiceCaller.getInstance(getActivity()).getByCategory("2005", "categories", GlobalVariable.ID_CAT_DRAMA, 10, 0, new APIBaseController.APICallback<Response, String>() {
            @Override
            public void success(Response response) {
                // Hides the header pair on an empty response; otherwise titles it from the first
                // item's first category and shows it.
                setViewAction(tv_drama, tv_drama_view_all, response);
                dramaPlayerAdapter.addPlayers(response.getData());
            }

            @Override
            public void error(String messageError) {
                Log.d(TAG, "error: " + messageError);
            }
        }));
    }


    /**
     * Uses the portrait layout with thumbnail images, and is fetched through getPlayer rather than
     * by category.
     */
    private void initTelefilem() {
        telefilemPlayerAdapter = new PlayerAdapter(getActivity());
        telefilemPlayerAdapter.setLayoutRes(R.layout.layout_image_with_text_portrait);
        telefilemPlayerAdapter.setPlayerFrom("TAG_VOD");
        telefilemPlayerAdapter.setImageType("TAG_IMAGE_THUMBNAIL");
        telefilemPlayerAdapter.setPlayerInterface(this);

        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(rv_telefilem);
        rv_telefilem.setOnFlingListener(snapHelper);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_telefilem.setLayoutManager(layoutManager);

        rv_telefilem.setAdapter(telefilemPlayerAdapter);
        getTelefilem();
    }

    private void getTelefilem() {
        addDispose(ServiceCaller.getInstance(getActivity()).getPlayer("2003", "-dateAvailability", 1, 10, new APIBaseController.APICallback<Response, String>() {
            @Override
            public void success(Response response) {
                // setViewAction skips the title for this view id, so the telefilem header keeps
                // its layout text and only its visibility follows the response.
                setViewAction(tv_telefilem, tv_telefilem_view_all, response);
                telefilemPlayerAdapter.addPlayers(response.getData());
            }

            @Override
            public void error(String messageError) {
                Log.d(TAG, "error: " + messageError);
            }
        }));
    }

    /**
     * Thumbnail images and no layout resource, unlike drama and telefilem.
     */
    private void initSukan() {
        sukanPlayerAdapter = new PlayerAdapter(getActivity());
        sukanPlayerAdapter.setPlayerFrom("TAG_VOD");
        sukanPlayerAdapter.setImageType("TAG_IMAGE_THUMBNAIL");
        sukanPlayerAdapter.setPlayerInterface(this);

        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(rv_sukan);
        rv_sukan.setOnFlingListener(snapHelper);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_sukan.setLayoutManager(layoutManager);

        rv_sukan.setAdapter(sukanPlayerAdapter);
        getSukan();
    }

    private void getSukan() {
        addDispose(ServiceCaller.getInstance(getActivity()).getByCategory("2004", "categories", GlobalVariable.ID_CAT_SUKAN, 10, 0, new APIBaseController.APICallback<Response, String>() {
            @Override
            public void success(Response response) {
                // Runs before addPlayers; both use the same response, so the header state always
                // matches the list shown.
                setViewAction(tv_sukan, tv_sukan_view_all, response);
                sukanPlayerAdapter.addPlayers(response.getData());
            }

            @Override
            public void error(String messageError) {
                Log.d(TAG, "error: " + messageError);
            }
        }));
    }

    /**
     * Featured images and no layout resource; the rows after this one are built the same way.
     */
    private void initHiburan() {
        hiburanPlayerAdapter = new PlayerAdapter(getActivity());
        hiburanPlayerAdapter.setPlayerFrom("TAG_VOD");
        hiburanPlayerAdapter.setImageType("TAG_IMAGE_FEATURED");
        hiburanPlayerAdapter.setPlayerInterface(this);

        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(rv_hiburan);
        rv_hiburan.setOnFlingListener(snapHelper);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_hiburan.setLayoutManager(layoutManager);

        rv_hiburan.setAdapter(hiburanPlayerAdapter);
        getHiburan();
    }

    private void getHiburan() {
        // Hiburan and every row after it pass the same first argument string and differ only in
        // the category id.
        addDispose(ServiceCaller.getInstance(getActivity()).getByCategory("2005,2007,2009", "categories", GlobalVariable.ID_CAT_HIBURAN, 10, 0, new APIBaseController.APICallback<Response, String>() {
            @Override
            public void success(Response response) {
                setViewAction(tv_hiburan, tv_hiburan_view_all, response);
                hiburanPlayerAdapter.addPlayers(response.getData());
            }

            @Override
            public void error(String messageError) {
                // A failure only logs, leaving the header pair as the layout set it and the row
                // empty.
                Log.d(TAG, "error: " + messageError);
            }
        }));
    }

    /**
     * Same setup as hiburan; only the views, adapter field and category id differ.
     */
    private void initMajalah() {
        majalahPlayerAdapter = new PlayerAdapter(getActivity());
        majalahPlayerAdapter.setPlayerFrom("TAG_VOD");
        majalahPlayerAdapter.setImageType("TAG_IMAGE_FEATURED");
        majalahPlayerAdapter.setPlayerInterface(this);

        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(rv_majalah);
        rv_majalah.setOnFlingListener(snapHelper);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_majalah.setLayoutManager(layoutManager);

        rv_majalah.setAdapter(majalahPlayerAdapter);
        getMajalah();
    }

    private void getMajalah() {
        addDispose(ServiceCaller.getInstance(getActivity()).getByCategory("2005,2007,2009", "categories", GlobalVariable.ID_CAT_MAJALAH, 10, 0, new APIBaseController.APICallback<Response, String>() {
            @Override
            public void success(Response response) {
                // The header text set here becomes the playlist title that onClick passes for this
                // row's view-all link.
                setViewAction(tv_majalah, tv_majalah_view_all, response);
                majalahPlayerAdapter.addPlayers(response.getData());
            }

            @Override
            public void error(String messageError) {
                Log.d(TAG, "error: " + messageError);
            }
        }));
    }

    /**
     * Same setup as hiburan, bound to the agama views.
     */
    private void initAgama() {
        agamaPlayerAdapter = new PlayerAdapter(getActivity());
        agamaPlayerAdapter.setPlayerFrom("TAG_VOD");
        agamaPlayerAdapter.setImageType("TAG_IMAGE_FEATURED");
        agamaPlayerAdapter.setPlayerInterface(this);

        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(rv_agama);
        rv_agama.setOnFlingListener(snapHelper);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_agama.setLayoutManager(layoutManager);

        rv_agama.setAdapter(agamaPlayerAdapter);
        getAgama();
    }

    private void getAgama() {
        addDispose(ServiceCaller.getInstance(getActivity()).getByCategory("2005,2007,2009", "categories", GlobalVariable.ID_CAT_AGAMA, 10, 0, new APIBaseController.APICallback<Response, String>() {
            @Override
            public void success(Response response) {
                setViewAction(tv_agama, tv_agama_view_all, response);
                agamaPlayerAdapter.addPlayers(response.getData());
            }

            @Override
            public void error(String messageError) {
                Log.d(TAG, "error: " + messageError);
            }
        }));
    }

    /**
     * Same setup as hiburan, bound to the bicarawara views.
     */
    private void initBicarawara() {
        bicarawaraPlayerAdapter = new PlayerAdapter(getActivity());
        bicarawaraPlayerAdapter.setPlayerFrom("TAG_VOD");
        bicarawaraPlayerAdapter.setImageType("TAG_IMAGE_FEATURED");
        bicarawaraPlayerAdapter.setPlayerInterface(this);

        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(rv_bicarawara);
        rv_bicarawara.setOnFlingListener(snapHelper);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_bicarawara.setLayoutManager(layoutManager);

        rv_bicarawara.setAdapter(bicarawaraPlayerAdapter);
        getBicarawara();
    }

    private void getBicarawara() {
        addDispose(ServiceCaller.getInstance(getActivity()).getByCategory("2005,2007,2009", "categories", GlobalVariable.ID_CAT_BICARAWARA, 10, 0, new APIBaseController.APICallback<Response, String>() {
            @Override
            public void success(Response response) {
                setViewAction(tv_bicarawara, tv_bicarawara_view_all, response);
                bicarawaraPlayerAdapter.addPlayers(response.getData());
            }

            @Override
            public void error(String messageError) {
                Log.d(TAG, "error: " + messageError);
            }
        }));
    }

    /**
     * Same setup as hiburan, bound to the eksklusif views.
     */
    private void initEksklusif() {
        eksklusifPlayerAdapter = new PlayerAdapter(getActivity());
        eksklusifPlayerAdapter.setPlayerFrom("TAG_VOD");
        eksklusifPlayerAdapter.setImageType("TAG_IMAGE_FEATURED");
        eksklusifPlayerAdapter.setPlayerInterface(this);

        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(rv_eksklusif);
        rv_eksklusif.setOnFlingListener(snapHelper);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_eksklusif.setLayoutManager(layoutManager);

        rv_eksklusif.setAdapter(eksklusifPlayerAdapter);
        getEksklusif();
    }

    private void getEksklusif() {
        addDispose(ServiceCaller.getInstance(getActivity()).getByCategory("2005,2007,2009", "categories", GlobalVariable.ID_CAT_EKSKLUSIF, 10, 0, new APIBaseController.APICallback<Response, String>() {
            @Override
            public void success(Response response) {
                setViewAction(tv_eksklusif, tv_eksklusif_view_all, response);
                eksklusifPlayerAdapter.addPlayers(response.getData());
            }

            @Override
            public void error(String messageError) {
                Log.d(TAG, "error: " + messageError);
            }
        }));
    }

    /**
     * Precondition: the response holds at least one item, and that item has data with at least one
     * category. setViewAction calls this only after checking that the list is non-empty. Reads the
     * en_US title.
     */
    private String getTitleCategory(Response response) {
        return response.getData().get(0).getData().getCategories().get(0).getTitle().getEn_US();
    }

    /**
     * Last row built by setupViews, with the same setup as hiburan.
     */
    private void initSyukurSyawal() {
        syukurSyawalPlayerAdapter = new PlayerAdapter(getActivity());
        syukurSyawalPlayerAdapter.setPlayerFrom("TAG_VOD");
        syukurSyawalPlayerAdapter.setImageType("TAG_IMAGE_FEATURED");
        syukurSyawalPlayerAdapter.setPlayerInterface(this);

        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(rv_syukur_syawal);
        rv_syukur_syawal.setOnFlingListener(snapHelper);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_syukur_syawal.setLayoutManager(layoutManager);

        rv_syukur_syawal.setAdapter(syukurSyawalPlayerAdapter);
        getSyukurSyawal();
    }

    private void getSyukurSyawal() {
        // Like the other category rows, the success callback runs setViewAction and then fills the
        // adapter.
        addDispose(ServiceCaller.getInstance(getActivity()).getByCategory("2005,2007,2009", "categories", GlobalVariable.ID_CAT_SYUKUR_SYAWAL, 10, 0, new APIBaseController.APICallback<Response, String>() {
            @Override
            public void success(Response response) {
                setViewAction(tv_syukur_syawal, tv_syukur_syawal_view_all, response);
                syukurSyawalPlayerAdapter.addPlayers(response.getData());
            }

            @Override
            public void error(String messageError) {
                Log.d(TAG, "error: " + messageError);
            }
        }));
    }

    /**
     * Shows or hides the header and view-all link together. Example: an empty drama response hides
     * tv_drama and tv_drama_view_all; a response whose first item's first category has the en_US
     * title T sets tv_drama to T and shows both.
     */
    private void setViewAction(TextView textView, TextView textViewAll, Response response) {
        if (response.getData().size() == 0) {
            textView.setVisibility(View.GONE);
            textViewAll.setVisibility(View.GONE);
        } else {
            // The telefilem header keeps its layout text; every other row takes its title from the
            // first item's category, which is read only in this non-empty branch.
            if (textView.getId() != R.id.tv_telefilem) {
                textView.setText(getTitleCategory(response));
            }
            textView.setVisibility(View.VISIBLE);
            textViewAll.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPlayerClicked(DataHeader item) {
        // Each tap opens a new VideoPlayerFragment above this screen, tagged videoplayer.
        openFragment(VideoPlayerFragment.instance(getActivity(), item, "videoplayer"), "videoplayer");
    }

    /**
     * No work is done for this interface method.
     */
    @Override
    public void getDataHeaders(Category category, PlayerAdapter playerAdapter, int position, PlayerWithHeaderAdapter.ItemHolder itemHolder) {

    }

    /**
     * Needs an attached activity, because getActivity() supplies the fragment manager; every
     * player and view-all path goes through here.
     */
    public void openFragment(Fragment fragment, String title) {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        // add rather than replace, so this fragment and its loaded rows stay underneath the new
        // one.
        fragmentTransaction.add(R.id.main_container, fragment, title);
        // The back stack entry lets Back pop the added fragment and return to this screen.
        fragmentTransaction.addToBackStack(null);
        // Allows the commit even after the host has saved its state, which the delayed auto-open
        // can hit; the transaction is then not kept if that saved state is later restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onClickSliderImage(DataHeader item) {
        // Slider taps open the player the same way as taps on rows.
        openFragment(VideoPlayerFragment.instance(getActivity(), item, "videoplayer"), "videoplayer");
    }

    @Override
    public void onClick(View v) {
        // A view matching no branch keeps -1 and an empty title, and the fragment still opens with
        // those values.
        int playlistid = -1;
        String playlistTitle = "";
        if (v.getId() == tv_popular_view_all.getId()) {
            // The popular and telefilem lists have no category id, so they pass the negative
            // values -2 and -3 in place of one.
            playlistid = -2;
            playlistTitle = "Popular";
        } else if (v.getId() == tv_telefilem_view_all.getId()) {
            playlistid = -3;
            playlistTitle = "Movie/Telemovie";
        } else if (v.getId() == tv_drama_view_all.getId()) {
            playlistid = GlobalVariable.ID_CAT_DRAMA;
            // Uses the header's current text: the category title once setViewAction has run,
            // otherwise the layout's own text.
            playlistTitle = tv_drama.getText().toString();
        } else if (v.getId() == tv_hiburan_view_all.getId()) {
            playlistid = GlobalVariable.ID_CAT_HIBURAN;
            playlistTitle = tv_hiburan.getText().toString();
        } else if (v.getId() == tv_sukan_view_all.getId()) {
            playlistid = GlobalVariable.ID_CAT_SUKAN;
            playlistTitle = tv_sukan.getText().toString();
        } else if (v.getId() == tv_majalah_view_all.getId()) {
            playlistid = GlobalVariable.ID_CAT_MAJALAH;
            playlistTitle = tv_majalah.getText().toString();
        } else if (v.getId() == tv_agama_view_all.getId()) {
            playlistid = GlobalVariable.ID_CAT_AGAMA;
            playlistTitle = tv_agama.getText().toString();
        } else if (v.getId() == tv_bicarawara_view_all.getId()) {
            playlistid = GlobalVariable.ID_CAT_BICARAWARA;
            playlistTitle = tv_bicarawara.getText().toString();
        } else if (v.getId() == tv_eksklusif_view_all.getId()) {
            playlistid = GlobalVariable.ID_CAT_EKSKLUSIF;
            playlistTitle = tv_eksklusif.getText().toString();
        } else if (v.getId() == tv_syukur_syawal_view_all.getId()) {
            playlistid = GlobalVariable.ID_CAT_SYUKUR_SYAWAL;
            playlistTitle = tv_syukur_syawal.getText().toString();
        }
        // All view-all taps pass the same type and filter strings; only the id and title vary.
        // Example: tapping tv_sukan_view_all passes ID_CAT_SUKAN and tv_sukan's text.
        openFragment(ViewAllPlaylistFragment.instance("categories", "2005,2007,2009", "TAG_VOD", playlistid, playlistTitle), "viewall");
    }
}
