/*
 * Holds the slideshow screen's text in a MutableLiveData set to a fixed message at construction,
 * and exposes it to observers only as read-only LiveData.
 */
package my.gov.jalbemex.mobile.v_activities.ui.slideshow;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class SlideshowViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public SlideshowViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is slideshow fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
