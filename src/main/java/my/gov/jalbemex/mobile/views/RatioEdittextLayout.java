/*
 * An edit text that keeps a fixed width-to-height ratio, read once from the RatioView styleable
 * (index 1, default 1.3333). Whichever dimension arrives as EXACTLY drives the other. Width wins
 * when both are exact and the width is nonzero. When neither is exact, the view measures normally.
 */
package my.gov.jalbemex.mobile.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import my.gov.jalbemex.mobile.R;

public class RatioEdittextLayout extends AppCompatEditText {

    private float aspectRatio;

    public RatioEdittextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatioView);
        aspectRatio = typedArray.getFloat(1, 1.3333f);
        typedArray.recycle();
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Example: an exact height of 100 with a width that is not exact gives a width of
        // (int)(100 * 1.3333) = 133.
        if (heightMode == MeasureSpec.EXACTLY) {
            if (widthMode == MeasureSpec.EXACTLY && width != 0) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / aspectRatio),
                        MeasureSpec.EXACTLY);
            } else {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (height * aspectRatio),
                        MeasureSpec.EXACTLY);
            }
        } else if (widthMode == MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / aspectRatio),
                    MeasureSpec.EXACTLY);
        } else {
            // Returns early so the unchanged specs are not measured a second time below.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
