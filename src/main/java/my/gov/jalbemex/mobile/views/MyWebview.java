/*
 * A WebView whose constructors all pass straight through to WebView. Its one change is filtering
 * window-visibility callbacks, so hiding the window never reaches WebView's own handling.
 */
package my.gov.jalbemex.mobile.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

public class MyWebview extends WebView {
    public MyWebview(Context context) {
        super(context);
    }

    public MyWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyWebview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyWebview(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
        super(context, attrs, defStyle, privateBrowsing);
    }

    public MyWebview(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    // Window visibility changes to GONE or INVISIBLE are not passed on to the WebView
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // Of the three View visibility values, only VISIBLE reaches the superclass.
        if (visibility != View.GONE && visibility != View.INVISIBLE)
            super.onWindowVisibilityChanged(visibility);
    }
}
