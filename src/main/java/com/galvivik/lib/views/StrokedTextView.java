/*
 * Text view whose text can be outlined. With a positive stroke width, each draw fills the text in
 * its own colour and then strokes the same glyphs in the stroke colour on top. After that pass it
 * puts the text colour back. An invalidate issued while that pass is under way is dropped, which
 * keeps the temporary colour change from triggering an endless cycle of redraws.
 */
package com.galvivik.lib.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.galvivik.lib.R;

public class StrokedTextView extends AppCompatTextView {

    private static final int DEFAULT_STROKE_WIDTH = 0;

    private int _strokeColor;
    private float _strokeWidth;
    private boolean isDrawing;

    public StrokedTextView(Context context) {
        this(context, null);
    }

    public StrokedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrokedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(
                    attrs,
                    R.styleable.StrokedTextAttrs
            );

            // Falls back to the text colour current at construction when no stroke colour
            // attribute is given.
            _strokeColor = a.getColor(R.styleable.StrokedTextAttrs_strokeColorGalvivik, getCurrentTextColor());
            // The width attribute is a float in sp, zero when absent, and zero means the text is
            // drawn plainly.
            _strokeWidth = a.getFloat(R.styleable.StrokedTextAttrs_strokeWidthGalvivik, DEFAULT_STROKE_WIDTH);
            a.recycle();
        } else {
            _strokeColor = getCurrentTextColor();
            _strokeWidth = DEFAULT_STROKE_WIDTH;
        }

        // Runs the sp value through the sp-to-pixel conversion so the stored width is in pixels.
        setStrokeWidth(_strokeWidth);
    }

    @Override
    public void invalidate() {
        if (isDrawing) {
            return;
        }

        super.invalidate();
    }

    public void setStrokeColor(int color) {
        // Changing the colour alone does not redraw; it shows on the next draw.
        _strokeColor = color;
    }

    public void setStrokeWidth(float width) {
        _strokeWidth = ConvertUtil.spToPx(getContext(), width);
    }

    public void setStrokeWidth(int unit, float width) {
        // Lets callers give the width in any TypedValue unit; 3 in COMPLEX_UNIT_PX stays 3 px.
        _strokeWidth = TypedValue.applyDimension(
                unit,
                width,
                getContext().getResources().getDisplayMetrics()
        );
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (_strokeWidth > 0) {
            isDrawing = true;

            Paint paint = getPaint();
            // The fill style is set each time because the previous stroke pass left the shared
            // paint in STROKE mode.
            paint.setStyle(Paint.Style.FILL);
            super.onDraw(canvas);

            // Captured between the two passes so the colour put back afterwards is the text's own.
            int currentColor = getCurrentTextColor();

            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(_strokeWidth);
            setTextColor(_strokeColor);

            super.onDraw(canvas);

            setTextColor(currentColor);

            // Clearing the flag lets later invalidate calls through again.
            isDrawing = false;
        } else {
            super.onDraw(canvas);
        }
    }
}
