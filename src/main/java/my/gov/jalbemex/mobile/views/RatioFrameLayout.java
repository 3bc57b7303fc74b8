package my.gov.jalbemex.mobile.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The player container's FrameLayout: FullHeightFrameLayout, sized by the same RatioView
 * attributes.
 */
public class RatioFrameLayout extends FullHeightFrameLayout {

    public RatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
