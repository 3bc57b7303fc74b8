// Stand-in for the expandable text view library (com.prongbang.eptv) as this app calls it (served by no registry): a TextView that collapses to a few lines and expands on request.
package com.prongbang.eptv;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Starts collapsed to {@code android:maxLines} (2 when the layout sets none).
 * {@link #cycleTextViewExpansion()} expands to the whole text or collapses again, animating the
 * line limit over a short time: right after the call {@link #getMaxLines()} still reports the
 * state being left, and when the animation ends it is the collapsed limit or
 * {@link Integer#MAX_VALUE} (expanded).
 */
public class ExpandableTextView extends AppCompatTextView {

    private static final int DEFAULT_COLLAPSED_LINES = 2;
    private static final long ANIMATION_DURATION_MS = 300;

    private final int collapsedLines;
    private boolean expanded;
    private ValueAnimator animator;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int maxLines = getMaxLines();
        collapsedLines = maxLines > 0 && maxLines < Integer.MAX_VALUE ? maxLines : DEFAULT_COLLAPSED_LINES;
        setMaxLines(collapsedLines);
        if (getEllipsize() == null) {
            setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    /** Expands a collapsed text, or collapses an expanded one. */
    public void cycleTextViewExpansion() {
        if (animator != null && animator.isRunning()) {
            animator.end();
        }
        final boolean expand = !expanded;
        expanded = expand;
        int fullLines = countFullLines();
        int from = expand ? collapsedLines : Math.max(getLineCount(), collapsedLines);
        int to = expand ? Math.max(fullLines, collapsedLines) : collapsedLines;
        animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(ANIMATION_DURATION_MS);
        animator.addUpdateListener(animation -> setMaxLines((Integer) animation.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setMaxLines(expand ? Integer.MAX_VALUE : collapsedLines);
            }
        });
        animator.start();
    }

    /** Lines the whole text takes at the current width (the collapsed count when not laid out). */
    private int countFullLines() {
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        CharSequence text = getText();
        if (width <= 0 || text == null) {
            return collapsedLines;
        }
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), getPaint(), width)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
                .setIncludePad(getIncludeFontPadding())
                .build();
        return layout.getLineCount();
    }
}
