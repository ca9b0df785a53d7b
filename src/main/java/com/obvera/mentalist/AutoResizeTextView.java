/*
 * Fits a TextView's text to its box. A text change or a size change sets a flag, and the next
 * onLayout works out the room inside the compound padding and calls resizeText. resizeText tries
 * sizes from maxTextSize downward and keeps the first that fits. measureTextHeight lays the text
 * out off screen with a StaticLayout that uses the view's paint and the line spacing that
 * setLineSpacing recorded, so the measured height matches what the view draws.
 */
package com.obvera.mentalist;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView that shrinks its text from maxTextSize in steps of 2 px until the text, laid out at the
 * available width, fits the available height, stopping at minTextSize.
 */
public class AutoResizeTextView extends TextView {
    // Maximum text size for this text view
    protected float maxTextSize = 100;
    // Status variable to know if we need to resize the text
    private boolean needsResize = false;
    private float minTextSize = 20;
    private float lineSpacingMultiplier = 1.0f;
    private float lineSpacingAdd = 0.0f;

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
        // Only sets the flag; the size is chosen in the next layout, once the box is known.
        needsResize = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w != oldw || h != oldh)
            needsResize = true;
    }

    @Override
    public void setLineSpacing(float add, float multiplier) {
        super.setLineSpacing(add, multiplier);
        // Recorded because measureTextHeight builds its own layout and must use the same spacing
        // as the view.
        lineSpacingMultiplier = multiplier;
        lineSpacingAdd = add;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // changed covers a new position or size from the parent; needsResize covers a new text
        // seen before the bounds moved.
        if (changed || needsResize) {
            int widthLimit = (right - left) - getCompoundPaddingLeft() - getCompoundPaddingRight();
            int heightLimit = (bottom - top) - getCompoundPaddingBottom() - getCompoundPaddingTop();
            resizeText(widthLimit, heightLimit);
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    void resizeText(int width, int height) {
        CharSequence text = getText();
        // Empty text or a box with no room leaves the size alone and the flag still set, so a
        // later layout tries again.
        if (text.length() == 0 || height <= 0 || width <= 0)
            return;
        float targetTextSize = maxTextSize;
        // Example with the defaults 100 and 20: if the text is too tall at 100, 98 and 96 but fits
        // at 94, the size becomes 94. Math.max keeps a last step from going under the minimum,
        // e.g. from 21 to 20 rather than 19, and the loop then stops even if the text still
        // overflows.
        while (measureTextHeight(text, targetTextSize, width) > height && targetTextSize > minTextSize)
            targetTextSize = Math.max(targetTextSize - 2, minTextSize);
        // The size is set in pixels, the unit the measuring paint used; the flag is cleared
        // afterwards, so only a new text or size causes another search.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, targetTextSize);
        needsResize = false;
    }

    private int measureTextHeight(CharSequence source, float textSize, int width) {
        TextPaint paint = new TextPaint(getPaint());
        paint.setTextSize(textSize);
        return new StaticLayout(source, paint, width, Layout.Alignment.ALIGN_NORMAL,
                lineSpacingMultiplier, lineSpacingAdd, true).getHeight();
    }
}
