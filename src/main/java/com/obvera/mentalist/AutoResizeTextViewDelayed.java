package com.obvera.mentalist;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Same as AutoResizeTextView except that every constructor sets the starting size to 10.
 */
public class AutoResizeTextViewDelayed extends AutoResizeTextView {
    public AutoResizeTextViewDelayed(Context context) {
        // The chained constructors reassign the same value, so the last assignment always leaves
        // it at 10.
        this(context, null);
        maxTextSize = 10;
    }

    /**
     * Override all constructors to support resizing when used in layout files
     * @param context The Context object of this application
     * @param attrs The AttributeSet for this instance of a View
     */
    public AutoResizeTextViewDelayed(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        maxTextSize = 10;
    }

    /**
     * Override all constructors to support resizing when used in layout files
     * @param context The Context object of this application
     * @param attrs The AttributeSet for this instance of a View
     * @param defStyle The style defined for this instance of a View
     */
    public AutoResizeTextViewDelayed(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        maxTextSize = 10;
    }
}
