package com.obvera.mentalist;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;

/**
 * Button that shrinks its text from maxTextSize in steps of 2 px until the text's width fits in
 * three quarters of the available width, stopping at minTextSize.
 */
public class AutoResizeButton extends Button {
    // Maximum text size for this text view
    protected float maxTextSize = 0;
    // Status variable to know if we need to resize the text
    private boolean needsResize = false;
    private float minTextSize = 20;
    private float originalTextSize;
    private float lineSpacingMultiplier = 1.0f;
    private float lineSpacingAdd = 0.0f;

    /**
     * Override all constructors to support resizing when used in layout files
     * @param context The Context object of this application
     */
    public AutoResizeButton(Context context) {
        // Chains to the two-argument constructor, which chains to the three-argument one, so
        // gravity and maxTextSize end up set more than once with the same values.
        this(context, null);
        setGravity(Gravity.CENTER);
        maxTextSize = 100;
    }

    /**
     * Override all constructors to support resizing when used in layout files
     * @param context The Context object of this application
     * @param attrs The AttributeSet for this instance of a View
     */
    public AutoResizeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        setGravity(Gravity.CENTER);
        maxTextSize = 100;
    }

    /**
     * Override all constructors to support resizing when used in layout files
     * @param context The Context object of this application
     * @param attrs The AttributeSet for this instance of a View
     * @param defStyle The style defined for this instance of a View
     */
    public AutoResizeButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Initialize
        setGravity(Gravity.CENTER);
        // Recorded in pixels; resetTextSize restores it and resizeText skips resizing while it is
        // 0.
        originalTextSize = getTextSize();
        maxTextSize = 100;
    }

    /**
     * Restoring the original size here means each new text is measured from a known size rather
     * than from the last shrunk one.
     */
    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
        // Every time we update just flag that we need to resize
        // We will do it during onLayout
        needsResize = true;
        // Reset the text size to the original size
        resetTextSize();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only flags the resize; the actual work happens in onLayout, when the final bounds are
        // known.
        if (w != oldw || h != oldh) //scale only when size changes
            needsResize = true;
    }

    // We are overriding all of the setTextSize functions so we can store the actual size
    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        // getTextSize returns pixels whatever unit was passed, so the stored size is always in
        // pixels.
        originalTextSize = getTextSize();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // resizeText also calls this, so after a resize the shrunk size becomes the new
        // originalTextSize.
        originalTextSize = getTextSize();
    }

    @Override
    public void setLineSpacing(float add, float multiplier) {
        super.setLineSpacing(add, multiplier);
        lineSpacingMultiplier = multiplier;
        lineSpacingAdd = add;
    }

    public void setMaxTextSize(float maxTextSize) {
        this.maxTextSize = maxTextSize;
        requestLayout();
        invalidate();
    }

    public float getMaxTextSize() {
        return maxTextSize;
    }

    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
        requestLayout();
        invalidate();
    }

    public float getMinTextSize() {
        return minTextSize;
    }

    public void resetTextSize() {
        if (originalTextSize > 0) {
            // Calls the superclass directly so the restore does not overwrite originalTextSize.
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
        }
    }

    @Override
    protected void onLayout (boolean changed, int left, int top, int right, int bottom) {
        if (changed || needsResize) {
            // Compound padding includes any drawables, so the limits cover only the text area.
            int widthLimit = (right - left) - getCompoundPaddingLeft()
                    - getCompoundPaddingRight();
            int heightLimit = (bottom - top) - getCompoundPaddingBottom()
                    - getCompoundPaddingTop();
            // Runs before super.onLayout so the layout uses the new text size.
            resizeText(widthLimit, heightLimit);
        }
        super.onLayout(changed, left, top, right, bottom);
    }


    // Resize the text size with default width and height
    public void resizeText(int width, int height) {
        // Only a width check: the height passed in serves just as the zero guard below.
        String text = getText().toString();
        // Do not resize if the view does not have dimensions or there is no text
        if (text == null || text.length() == 0 || height <= 0 || width <= 0
                || originalTextSize == 0) {
            return;
        }

        // Get the TextView's Paint object
        TextPaint textPaint = getPaint();

        // Store the current text size
        float oldTextSize = textPaint.getTextSize();

        // Start from the max text size
        float targetTextSize = maxTextSize;

        // Get the required text width
        int textWidth = measureTextWidth(text, textPaint, targetTextSize);

        // Until we either fit within our text view or we had reached our min text size, incrementally try smaller sizes
        while (((textWidth > width*3/4))
                && targetTextSize > minTextSize) {
            // Steps 2 px at a time and never goes below minTextSize; for example, from 100 with a
            // minimum of 20 this takes at most 40 measurements.
            targetTextSize = Math.max(targetTextSize - 2, minTextSize);
            textWidth = measureTextWidth(text, textPaint, targetTextSize);
        }

        Log.d("artv", "resizing " + this + " " + maxTextSize + " " + targetTextSize + " " + (width*3/4));
        // Goes through the overridden setTextSize, so originalTextSize is set to the new size as
        // well.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, targetTextSize);

        // Cleared only after a real resize; the early returns above leave the flag set.
        needsResize = false;
    }

    private int measureTextWidth(String source, TextPaint paint, float textSize) {
        // Update the text paint object
        TextPaint paintCopy = new TextPaint(paint);
        paintCopy.setTextSize(textSize);
        Rect bounds = new Rect();
		paintCopy.getTextBounds(source, 0, source.length(), bounds);
		// Width of the tight glyph bounds, which leave out the side bearings.
		return bounds.width();
    }
}
