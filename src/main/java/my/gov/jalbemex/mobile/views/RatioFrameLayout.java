package my.gov.jalbemex.mobile.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import my.gov.jalbemex.mobile.R;

/**
 * A FrameLayout that keeps width/height equal to the RatioView ratio attribute, measured by the
 * same rules as FullHeightFrameLayout. With isFullHeight set the ratio is not applied and the
 * parent's height spec is used as it is.
 */
public class RatioFrameLayout extends FrameLayout {
    private boolean isFullHeight = false;
    private float aspectRatio;

    public RatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatioView);
        // Same default as the other RatioView views, about 4:3.
        aspectRatio = typedArray.getFloat(R.styleable.RatioView_ratio, 1.3333f);
        isFullHeight = typedArray.getBoolean(R.styleable.RatioView_isFullHeight, false);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isFullHeight) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // An exact nonzero width decides the height. An exact height decides the width only when
        // the width is not exact.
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
            // Neither side is exact, so there is nothing to scale from and the ratio is ignored.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
