/*
 * Holds the gallery screen's text in a MutableLiveData that starts with a fixed message, and
 * exposes it to observers as read-only LiveData.
 */
package my.gov.jalbemex.mobile.v_activities.ui.gallery;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class GalleryViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public GalleryViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is gallery fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
