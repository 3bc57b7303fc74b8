// Stand-in for the autoimageslider library (com.smarteist) as this app calls it (served by no registry): a view showing one page of a SliderViewAdapter, with dot indicators.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;

/**
 * Shows the adapter's current page (page 0 first) as its child, bound through one view holder,
 * and draws a row of dots at the bottom (the current one in the selected colour). Once started,
 * auto-cycling shows the next page every scrollTimeInSec seconds.
 */
public class SliderView extends FrameLayout {

    public static final int AUTO_CYCLE_DIRECTION_RIGHT = 0;

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Runnable dataObserver = new Runnable() {
        @Override
        public void run() {
            dataSetChanged();
        }
    };

    /** Moves to the next page every scrollTimeInSec while cycling and shown (after the last page, page 0). */
    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            int count = adapter != null ? adapter.getCount() : 0;
            if (autoCycling && count > 0 && isAttachedToWindow()) {
                currentPosition = (currentPosition + 1) % count;
                showCurrentPage();
                postDelayed(this, scrollTimeInSec * 1000L);
            }
        }
    };

    private SliderViewAdapter<SliderViewAdapter.ViewHolder> adapter;
    private SliderViewAdapter.ViewHolder holder;
    private int currentPosition;

    private int autoCycleDirection = AUTO_CYCLE_DIRECTION_RIGHT;
    private int indicatorSelectedColor = Color.WHITE;
    private int indicatorUnselectedColor = Color.GRAY;
    private IndicatorAnimationType indicatorAnimation = IndicatorAnimationType.WORM;
    private int scrollTimeInSec = 2;
    private boolean autoCycling;
    private boolean infiniteAdapterEnabled;
    private int offscreenPageLimit = 1;

    public SliderView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public SliderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    @SuppressWarnings("unchecked")
    public void setSliderAdapter(SliderViewAdapter<?> sliderAdapter) {
        if (adapter != null) {
            adapter.unregisterObserver(dataObserver);
        }
        removeAllViews();
        holder = null;
        currentPosition = 0;
        adapter = (SliderViewAdapter<SliderViewAdapter.ViewHolder>) sliderAdapter;
        if (adapter != null) {
            adapter.registerObserver(dataObserver);
        }
        showCurrentPage();
    }

    /** Shows the adapter's data again (the current page, or page 0 when it is gone). */
    public void dataSetChanged() {
        showCurrentPage();
    }

    public void setAutoCycleDirection(int direction) {
        this.autoCycleDirection = direction;
    }

    public void setIndicatorSelectedColor(int color) {
        this.indicatorSelectedColor = color;
        invalidate();
    }

    public void setIndicatorUnselectedColor(int color) {
        this.indicatorUnselectedColor = color;
        invalidate();
    }

    public void setIndicatorAnimation(IndicatorAnimationType animationType) {
        this.indicatorAnimation = animationType;
    }

    public void setScrollTimeInSec(int seconds) {
        this.scrollTimeInSec = seconds;
    }

    public void startAutoCycle() {
        this.autoCycling = true;
        removeCallbacks(cycle);
        postDelayed(cycle, scrollTimeInSec * 1000L);
    }

    public void setInfiniteAdapterEnabled(boolean enabled) {
        this.infiniteAdapterEnabled = enabled;
    }

    public void setOffscreenPageLimit(int limit) {
        this.offscreenPageLimit = limit;
    }

    private void showCurrentPage() {
        int count = adapter != null ? adapter.getCount() : 0;
        if (count == 0) {
            removeAllViews();
            currentPosition = 0;
            invalidate();
            return;
        }
        if (currentPosition < 0 || currentPosition >= count) {
            currentPosition = 0;
        }
        if (holder == null) {
            holder = adapter.onCreateViewHolder(this);
        }
        if (holder.itemView.getParent() != this) {
            removeAllViews();
            if (holder.itemView.getParent() instanceof ViewGroup) {
                ((ViewGroup) holder.itemView.getParent()).removeView(holder.itemView);
            }
            addView(holder.itemView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        adapter.onBindViewHolder(holder, currentPosition);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = adapter != null ? adapter.getCount() : 0;
        if (count < 2) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float radius = 3 * density;
        float gap = 8 * density;
        float rowWidth = (count - 1) * (2 * radius + gap) + 2 * radius;
        float x = (getWidth() - rowWidth) / 2f + radius;
        float y = getHeight() - 12 * density;
        for (int i = 0; i < count; i++) {
            dotPaint.setColor(i == currentPosition ? indicatorSelectedColor : indicatorUnselectedColor);
            canvas.drawCircle(x, y, radius, dotPaint);
            x += 2 * radius + gap;
        }
    }
}
