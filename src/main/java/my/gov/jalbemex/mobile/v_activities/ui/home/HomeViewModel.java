package my.gov.jalbemex.mobile.v_activities.ui.home;

import androidx.lifecycle.ViewModel;

/**
 * The home screen's view model from the drawer template. HomeFragment only obtains it, so it
 * holds nothing yet.
 */
public class HomeViewModel extends ViewModel {
}
