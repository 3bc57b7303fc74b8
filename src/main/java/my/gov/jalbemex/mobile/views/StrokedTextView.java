package my.gov.jalbemex.mobile.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import my.gov.jalbemex.mobile.R;

/**
 * A text view that draws an outline around its text, from the StrokedTextAttrs attributes. The
 * text is drawn filled first and the outline over it. While the hint shows, the hint colour and
 * width are used instead. A width of 0, the default, draws no outline.
 */
public class StrokedTextView extends AppCompatTextView {

    private int textStrokeColor;
    private float textStrokeWidth;
    private int textHintStrokeColor;
    private float textHintStrokeWidth;

    /**
     * True while onDraw swaps colours, so the invalidate each colour change asks for is skipped
     * instead of drawing again and again.
     */
    private boolean isDrawingStroke = false;

    public StrokedTextView(Context context) {
        this(context, null);
    }

    public StrokedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public StrokedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StrokedTextAttrs, defStyleAttr, 0);
        textStrokeColor = typedArray.getColor(R.styleable.StrokedTextAttrs_textStrokeColor, Color.TRANSPARENT);
        textStrokeWidth = typedArray.getDimension(R.styleable.StrokedTextAttrs_textStrokeWidth, 0f);
        textHintStrokeColor = typedArray.getColor(R.styleable.StrokedTextAttrs_textHintStrokeColor, Color.TRANSPARENT);
        textHintStrokeWidth = typedArray.getDimension(R.styleable.StrokedTextAttrs_textHintStrokeWidth, 0f);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // TextView draws the hint only while the text is empty.
        boolean hintShown = TextUtils.isEmpty(getText()) && !TextUtils.isEmpty(getHint());
        float strokeWidth = hintShown ? textHintStrokeWidth : textStrokeWidth;
        int strokeColor = hintShown ? textHintStrokeColor : textStrokeColor;

        if (strokeWidth <= 0) {
            super.onDraw(canvas);
            return;
        }

        // Filled text first.
        super.onDraw(canvas);

        // Then the outline in the stroke colour. TextView sets the paint colour from its text or
        // hint colour on every draw, so the colour is swapped for this pass and put back after.
        isDrawingStroke = true;
        Paint paint = getPaint();
        Paint.Style style = paint.getStyle();
        float width = paint.getStrokeWidth();
        ColorStateList colors = hintShown ? getHintTextColors() : getTextColors();

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(strokeWidth);
        if (hintShown) {
            setHintTextColor(strokeColor);
        } else {
            setTextColor(strokeColor);
        }

        super.onDraw(canvas);

        paint.setStyle(style);
        paint.setStrokeWidth(width);
        if (hintShown) {
            setHintTextColor(colors);
        } else {
            setTextColor(colors);
        }
        isDrawingStroke = false;
    }

    @Override
    public void invalidate() {
        if (isDrawingStroke) {
            return;
        }
        super.invalidate();
    }
}
