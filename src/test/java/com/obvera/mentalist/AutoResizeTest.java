/*
 * Robolectric checks of the auto-resizing text views, run with native graphics so that text is
 * really measured. Each test lays a view out at a fixed size and compares its final text size with
 * the view's limits.
 */
package com.obvera.mentalist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AutoResizeTest {
    final Context context = RuntimeEnvironment.getApplication();

    /** Lays the view out at the size, and again after the resize has asked for a new layout. */
    static void layOut(TextView view, String text, int width, int height) {
        view.setText(text);
        // Two passes are needed because the first layout's resize changes the text size and asks
        // for another layout, and the second pass lays out with the new size.
        for (int pass = 0; pass != 2; pass++) {
            view.requestLayout();
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, width, height);
        }
    }

    @Test
    public void buttonTextShrinksToThreeQuartersOfTheWidthButNotBelowTheMinimum() {
        AutoResizeButton button = new AutoResizeButton(context);
        layOut(button, "Pick a card", 300, 120);
        // At 300 by 120, a short label must end strictly between the button's limits.
        assertTrue(button.getTextSize() < button.getMaxTextSize());
        assertTrue(button.getTextSize() > button.getMinTextSize());
        Rect bounds = new Rect();
        button.getPaint().getTextBounds("Pick a card", 0, 11, bounds);
        int available = 300 - button.getCompoundPaddingLeft() - button.getCompoundPaddingRight();
        // Its drawn width must stay within three quarters of the room inside the padding, worked
        // out with integer division, e.g. 3 * 280 / 4 = 210 when the padding takes 20.
        assertTrue(bounds.width() <= available * 3 / 4);

        AutoResizeButton longer = new AutoResizeButton(context);
        layOut(longer, "Pick a card, any card at all, and remember it well", 300, 120);
        // A text this long cannot fit the rule at any size, so the size is expected to stop
        // exactly at the minimum.
        assertEquals(longer.getMinTextSize(), longer.getTextSize(), 0);
    }

    @Test
    public void textViewShrinksTooTallTextUntilItFits() {
        AutoResizeTextView view = new AutoResizeTextView(context);
        layOut(view, "Think of one of the words on this list and keep it in mind", 400, 200);
        // The view starts from maxTextSize 100, so a size under 100 shows that the search ran, and
        // the final layout must fit the 200 px height.
        assertTrue(view.getTextSize() < 100);
        assertTrue(view.getLayout().getHeight() <= 200);

        AutoResizeTextViewDelayed delayed = new AutoResizeTextViewDelayed(context);
        layOut(delayed, "Hi", 400, 200);
        // The delayed subclass is expected to end at 10 px for a two-letter text in the same 400
        // by 200 box.
        assertEquals(10, delayed.getTextSize(), 0);
    }
}
