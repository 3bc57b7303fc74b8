/*
 * A frame layout that sizes itself either from an aspect ratio or, in full-height mode, from the
 * screen width. Both settings come from the RatioView styleable, read once in the constructor.
 * onMeasure rewrites the incoming measure specs before handing them to FrameLayout, so children
 * are measured against the adjusted size.
 */
package my.gov.jalbemex.mobile.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import my.gov.jalbemex.mobile.R;
import my.gov.jalbemex.mobile.utils.Utils;

public class FullHeightFrameLayout extends FrameLayout {
    private boolean isFullHeight = false;
    /**
     * Width divided by height. It falls back to 1.3333 when styleable index 1 is not set.
     */
    private float aspectRatio;
    private String TAG = "FullHeightFrameLayout";

    public FullHeightFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Reads index 1 as the ratio and index 0 as the full-height flag. recycle() hands the
     * TypedArray back for reuse, so nothing may be read from it afterwards.
     */
    private void init(Context context, AttributeSet attrs) {
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatioView);
        aspectRatio = typedArray.getFloat(1, 1.3333f);
        isFullHeight = typedArray.getBoolean(0,false);
        typedArray.recycle();
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // In full-height mode the view's context must be an Activity, because getContext() is cast
        // to one to query the screen width.
        if(!isFullHeight) {
            if (heightMode == MeasureSpec.EXACTLY) {
                // Example: an exact width of 1080 with the default ratio gives a height of
                // (int)(1080 / 1.3333) = 810. A zero width falls through to deriving the width
                // from the height instead.
                if (widthMode == MeasureSpec.EXACTLY && width != 0) {
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / aspectRatio),
                            MeasureSpec.EXACTLY);
                } else {
                    // Example: an exact height of 600 gives a width of (int)(600 * 1.3333) = 799,
                    // because the cast truncates 799.98.
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (height * aspectRatio),
                            MeasureSpec.EXACTLY);
                }
            } else if (widthMode == MeasureSpec.EXACTLY) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / aspectRatio),
                        MeasureSpec.EXACTLY);
            } else {
                // Neither dimension is exact, so no ratio can be applied and FrameLayout measures
                // normally. The early return keeps the specs from being measured a second time
                // below.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
        }else{
            // Full-height mode: height is exactly the screen width, width keeps the parent's spec
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    Utils.getInstance().getScreenWidth((Activity) getContext()), MeasureSpec.EXACTLY);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, widthMode);
        }
        // Logs the packed spec integer, mode bits included, not a height in pixels.
        Log.d(TAG, "onMeasure: "+heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
