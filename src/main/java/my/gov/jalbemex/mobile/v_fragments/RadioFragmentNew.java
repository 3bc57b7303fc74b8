/*
 * Shows three two-column grids of radio stations (nasional, negeri, tempatan), each filled from
 * its own bundled JSON file through a separate PlayerAdapter. Every adapter reports taps back
 * here, and a tap stacks a RadioPlayerFragment over main_container. A header passed to newInstance
 * is opened in a VideoPlayerFragment by a delayed task on the shared handler, which onDestroyView
 * empties. setupViews posts that task before it builds the grids, but the delay makes it run after
 * them.
 */
package my.gov.jalbemex.mobile.v_fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;

import my.gov.jalbemex.mobile.R;
import my.gov.jalbemex.mobile.adapter.PlayerAdapter;
import my.gov.jalbemex.mobile.adapter.PlayerWithHeaderAdapter;
import my.gov.jalbemex.mobile.models.Category;
import my.gov.jalbemex.mobile.models.DataHeader;
import my.gov.jalbemex.mobile.models.Response;
import my.gov.jalbemex.mobile.utils.Utils;

public class RadioFragmentNew extends BaseFragment implements PlayerAdapter.PlayerInterface,
    PlayerWithHeaderAdapter.PlayerWithHeaderInterface {
    public final String TAG = RadioFragmentNew.class.getName();

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    @BindView(R.id.rv_radio_nasional)
    protected RecyclerView rv_radio_nasional;

    @BindView(R.id.rv_radio_negeri)
    protected RecyclerView rv_radio_negeri;

    @BindView(R.id.rv_radio_tempatan)
    protected RecyclerView rv_radio_tempatan;

    @BindView(R.id.tv_radio_nasional)
    protected TextView tv_radio_nasional;

    @BindView(R.id.tv_radio_negeri)
    protected TextView tv_radio_negeri;

    @BindView(R.id.tv_radio_tempatan)
    protected TextView tv_radio_tempatan;

    @BindView(R.id.ll_strip_container)
    protected LinearLayout ll_strip_container;

    /**
     * There is one adapter per grid. Each is created in its init method and then receives that
     * grid's parsed stations.
     */
    private PlayerAdapter radioNasionalPlayerAdapter;
    private PlayerAdapter radioNegeriPlayerAdapter;
    private PlayerAdapter radioTempatanPlayerAdapter;
    /**
     * It is created with the fragment, so it posts to the looper of the thread that constructed
     * the fragment.
     */
    private final Handler handler = new Handler();


    @Override
    protected int getLayoutID() {
        return R.layout.fragment_radio_new;
    }

    /**
     * The header is stored as a Serializable under ARG_PARAM1. Passing null stores a null value,
     * and the delayed task then opens nothing.
     */
    public static RadioFragmentNew newInstance(DataHeader param1) {
        RadioFragmentNew fragment = new RadioFragmentNew();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews() {

        // Declares that this fragment takes part in the options menu.
        setHasOptionsMenu(true);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // Open the header passed in the arguments, if any, after a short delay

        // Runs 500 ms later on the current thread's looper, after the three lists below have been
        // filled. The arguments are read when the runnable runs, not when it is posted.
        // The header is taken out once its player is open, so a return to this screen opens no
        // second one; the wait ends with the view.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getArguments() != null) {
                    DataHeader dat = (DataHeader) getArguments().getSerializable(ARG_PARAM1);
                    if (dat != null) {
                        openFragment(VideoPlayerFragment.instance(getActivity(), dat, "videoplayer"), "videoplayer");
                        getArguments().remove(ARG_PARAM1);
                    }
                }
            }
        }, 500);

        initRadioNasional();
        initRadioNegeri();
        initRadioTempatan();
    }

    @Override
    public void onDestroyView() {
        // Passing null removes every pending runnable and message, including the header task if
        // its 500 ms have not passed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * Sets up the nasional grid with two columns, the layout_image_2 cell, the radio and thumbnail
     * tags and this fragment as click receiver, then loads its data. The adapter field must be set
     * before getRadioNasional uses it.
     */
    private void initRadioNasional() {

        radioNasionalPlayerAdapter = new PlayerAdapter(getActivity());
        radioNasionalPlayerAdapter.setLayoutRes(R.layout.layout_image_2);
        radioNasionalPlayerAdapter.setPlayerFrom("TAG_RADIO");
        radioNasionalPlayerAdapter.setImageType("TAG_IMAGE_THUMBNAIL");
        radioNasionalPlayerAdapter.setPlayerInterface(this);
        // With 2 spans, five stations fill three rows, and the last row holds one cell.
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(getActivity(), 2);
        rv_radio_nasional.setLayoutManager(mGridLayoutManager);
        rv_radio_nasional.setAdapter(radioNasionalPlayerAdapter);

        getRadioNasional();

    }

    /**
     * Reads radio_nasional.json from assets as a string, maps it with Gson onto Response, and
     * hands its list to the adapter.
     */
    private void getRadioNasional() {
        String data;
        data = Utils.getInstance().loadJSONFromAsset(getActivity(), "data/radio_nasional.json");

        Gson gson = new Gson();
        Response response = gson.fromJson(data, Response.class);
        // An empty list hides the section title. The grid still gets the empty list, so the
        // section shows nothing at all.
        if (response.getData().size() == 0) {
            tv_radio_nasional.setVisibility(View.GONE);
        } else {
            tv_radio_nasional.setVisibility(View.VISIBLE);
        }
        radioNasionalPlayerAdapter.addPlayers(response.getData());
    }

    /**
     * Same setup as initRadioNasional, for the negeri grid. A change to the cell layout or the
     * tags has to be made in all three init methods to keep the grids alike.
     */
    private void initRadioNegeri() {

        radioNegeriPlayerAdapter = new PlayerAdapter(getActivity());
        radioNegeriPlayerAdapter.setLayoutRes(R.layout.layout_image_2);
        radioNegeriPlayerAdapter.setPlayerFrom("TAG_RADIO");
        radioNegeriPlayerAdapter.setImageType("TAG_IMAGE_THUMBNAIL");
        radioNegeriPlayerAdapter.setPlayerInterface(this);
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(getActivity(), 2);
        rv_radio_negeri.setLayoutManager(mGridLayoutManager);
        rv_radio_negeri.setAdapter(radioNegeriPlayerAdapter);

        getRadioNegeri();

    }

    /**
     * Same parsing as getRadioNasional, from radio_negeri.json, and it toggles tv_radio_negeri.
     */
    private void getRadioNegeri() {
        String data;
        data = Utils.getInstance().loadJSONFromAsset(getActivity(), "data/radio_negeri.json");

        Gson gson = new Gson();
        Response response = gson.fromJson(data, Response.class);
        if (response.getData().size() == 0) {
            tv_radio_negeri.setVisibility(View.GONE);
        } else {
            tv_radio_negeri.setVisibility(View.VISIBLE);
        }
        radioNegeriPlayerAdapter.addPlayers(response.getData());
    }

    /**
     * Third copy of the grid setup, for the tempatan list.
     */
    private void initRadioTempatan() {

        radioTempatanPlayerAdapter = new PlayerAdapter(getActivity());
        radioTempatanPlayerAdapter.setLayoutRes(R.layout.layout_image_2);
        radioTempatanPlayerAdapter.setPlayerFrom("TAG_RADIO");
        radioTempatanPlayerAdapter.setImageType("TAG_IMAGE_THUMBNAIL");
        radioTempatanPlayerAdapter.setPlayerInterface(this);
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(getActivity(), 2);
        rv_radio_tempatan.setLayoutManager(mGridLayoutManager);
        rv_radio_tempatan.setAdapter(radioTempatanPlayerAdapter);

        getRadioTempatan();

    }


    /**
     * Loads radio_tempatan.json, and its title is hidden when the list is empty.
     */
    private void getRadioTempatan() {
        String data;
        data = Utils.getInstance().loadJSONFromAsset(getActivity(), "data/radio_tempatan.json");

        Gson gson = new Gson();
        Response response = gson.fromJson(data, Response.class);
        if (response.getData().size() == 0) {
            tv_radio_tempatan.setVisibility(View.GONE);
        } else {
            tv_radio_tempatan.setVisibility(View.VISIBLE);
        }
        radioTempatanPlayerAdapter.addPlayers(response.getData());
    }

    /**
     * Any of the three adapters calls this, since each was given this fragment as its interface.
     * The tapped station opens in RadioPlayerFragment under the tag radioplayer.
     */
    @Override
    public void onPlayerClicked(DataHeader object) {
        openFragment(RadioPlayerFragment.instance(getActivity(), object), "radioplayer");
    }

    /**
     * Adds rather than replaces, so this fragment stays beneath the new one in main_container, and
     * the back-stack entry lets Back remove it. commitAllowingStateLoss allows the commit after
     * the activity has saved its state, as when the delayed task fires late, but the change can
     * then be lost on restore. It needs the fragment attached, since getActivity() supplies the
     * manager.
     */
    public void openFragment(final Fragment fragment, String TAG) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(R.id.main_container, fragment, TAG);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    /**
     * Required by PlayerWithHeaderInterface. No PlayerWithHeaderAdapter is built in this class, so
     * the body is empty.
     */
    @Override
    public void getDataHeaders(Category category, PlayerAdapter playerAdapter, int position, PlayerWithHeaderAdapter.ItemHolder holder) {
    }
}
