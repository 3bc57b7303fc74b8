/*
 * Fragment that gets a HomeViewModel from a ViewModelProvider scoped to itself, so the same
 * instance survives configuration changes. It inflates its layout without attaching it to the
 * container, because the fragment manager adds the returned view itself.
 */
package my.gov.jalbemex.mobile.v_activities.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import my.gov.jalbemex.mobile.R;

public class HomeFragment extends Fragment {

    private HomeViewModel homeViewModel;

    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        homeViewModel =
                new ViewModelProvider(this).get(HomeViewModel.class);
        View root = inflater.inflate(R.layout.fragment_gallery, container, false);

        return root;
    }
}
