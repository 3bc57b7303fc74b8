/*
 * Shows a vertical list of live channels and opens a player fragment above it, either for a
 * channel passed in through the arguments or for a tapped row. setupViews schedules the
 * argument-driven open and then builds the list. The list is filled once, when a single service
 * request returns, with one entry filtered out by id. Both paths end in openFragment, which stacks
 * the player on main_container.
 */
package my.gov.jalbemex.mobile.v_fragments;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import my.gov.jalbemex.mobile.R;
import my.gov.jalbemex.mobile.adapter.PlayerHorizontalAdapter;
import my.gov.jalbemex.mobile.models.DataHeader;
import my.gov.jalbemex.mobile.models.Response;
import my.gov.jalbemex.mobile.services.APIBaseController;
import my.gov.jalbemex.mobile.services.ServiceCaller;

public class LiveTvFragment extends BaseFragment implements PlayerHorizontalAdapter.PlayerHorizontalInterface {
    /**
     * Uses the full runtime class name, so a subclass logs under its own name.
     */
    private final String TAG = getClass().getName();
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Must be bound from the layout before setupViews runs, because initLiveTv uses it there
     * directly.
     */
    @BindView(R.id.rv_siaran_tv)
    protected RecyclerView rv_live_tv;

    private PlayerHorizontalAdapter playerHorizontalAdapter;

    /**
     * Made with no looper argument, so it uses the looper of the thread that builds the fragment.
     * The delayed open then runs on that thread.
     */
    private final Handler handler = new Handler();

    public LiveTvFragment() { }

    /**
     * The header travels as a Serializable argument. If it is null, the delayed task finds nothing
     * and opens no player.
     */
    public static LiveTvFragment newInstance(DataHeader dataHeader) {
        LiveTvFragment fragment = new LiveTvFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, dataHeader);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_live_tv;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // Open the channel passed in the arguments once the list has had time to show
        // The header is taken out once its player is open, so a return to this screen opens no
        // second one; the wait ends with the view.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Arguments are null when the fragment is made through the empty constructor
                // instead of newInstance, and then nothing opens.
                if (getArguments() != null) {
                    DataHeader dataHeader = (DataHeader) getArguments().getSerializable(ARG_PARAM1);
                    if (dataHeader != null) {
                        openFragment(LiveVideoPlayerFragment.instance(getActivity(), dataHeader), "livevideoplayer");
                        getArguments().remove(ARG_PARAM1);
                    }
                }
            }
        }, 500);
        initLiveTv();
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    private void initLiveTv() {
        // A new adapter is made each time the view is set up, so the list starts empty and is
        // refilled by getLiveTv.
        playerHorizontalAdapter = new PlayerHorizontalAdapter(getActivity());
        playerHorizontalAdapter.setPlayerFrom("TAG_LIVE_TV");
        playerHorizontalAdapter.setPlayerHorizontalInterface(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity() , LinearLayoutManager.VERTICAL , false);
        rv_live_tv.setLayoutManager(layoutManager);
        rv_live_tv.setAdapter(playerHorizontalAdapter);
        getLiveTv();
    }

    private void getLiveTv() {
        // One request is sent with fixed arguments, and no further page is asked for.
        addDispose(
                ServiceCaller.getInstance(getActivity()).getPlayer("2001",
                        "dateAvailability",
                        0,
                        15,
                        new APIBaseController.APICallback<Response, String>() {
                            @Override
                            public void success(Response response) {
                                // The size is read before the loop, so a null data list would fail
                                // here.
                                Log.d(TAG, "success: " + response.getData().size());

                                List<DataHeader> newDatas = new ArrayList<>();
                                for (DataHeader dataHeader : response.getData()) {
                                    // Drops entries whose id is 3902 and keeps the rest in order.
                                    // For example, ids 10, 3902, 12 become 10, 12.
                                    if (dataHeader.getId().intValue() != 3902) {
                                        newDatas.add(dataHeader);
                                    }

                                }
                                playerHorizontalAdapter.addPlayers(newDatas);
                            }

                            @Override
                            public void error(String message) {
                                // Errors are only logged, so the list stays empty and nothing is
                                // retried.
                                Log.d(TAG, "error: " + message);

                            }
                        }));

    }

    @Override
    public void onPlayerClicked(DataHeader player, boolean is_suggested_program_clicked) {
        // Each tap adds a new player under the same tag. Two taps stack two players, and each
        // needs its own Back to remove it.
        openFragment(LiveVideoPlayerFragment.instance(getActivity() , player), "livevideoplayer");
    }

    /**
     * add() rather than replace() keeps this fragment under the player, and the back-stack entry
     * lets Back remove the player. The commit takes effect later, not at once, and is allowed
     * after the state is saved, as a delayed open may come then.
     */
    public void openFragment(Fragment fragment, String fragTag) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.main_container, fragment, fragTag);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

}
