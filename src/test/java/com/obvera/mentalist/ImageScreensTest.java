/*
 * Robolectric checks, with native graphics, of three screens: the booking card image, the fake
 * home screen image with its on/off setting, and the screen that places the home screen label by
 * touch. A picked image is supplied by writing a PNG to the cache and answering the screen's
 * chooser request with its file URI. Results are read from the app's files directory, the image
 * view and the default SharedPreferences.
 */
package com.obvera.mentalist;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.falstad.mentalist.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageScreensTest {
    /** Writes a PNG of the size to the app's cache, as a gallery would hand one over. */
    static File pngFile(int width, int height) throws Exception {
        // Each call overwrites the same file, so each test gets an image of exactly the size it
        // asked for.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank bitmap is enough because only sizes and bytes are checked; PNG, being
            // lossless, ignores the quality argument.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Clicks the pick button and answers the chooser with the file. */
    static void pick(Activity activity, File picked) {
        activity.findViewById(R.id.pickImageButton).performClick();
        // The pick button must start a chooser for a result; receiveResult then delivers the
        // file's URI as if the user had picked it.
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
    }

    static Bitmap shown(Activity activity) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imageView)).getDrawable()).getBitmap();
    }

    @Test
    public void bookingImageIsScaledSavedShownAndDeleted() throws Exception {
        Activity booking = Robolectric.buildActivity(SetBookingImageActivity.class).setup().get();
        // Kept so the test can later check that deleting the image brings this default back.
        Bitmap defaultCard = shown(booking);
        pick(booking, pngFile(3000, 1000));
        File card = new File(booking.getFilesDir(), "card.jpg");
        Bitmap saved = BitmapFactory.decodeFile(card.getPath());
        // A 3000 by 1000 picture must come out 1500 wide, both in the saved JPEG and on screen.
        assertEquals(1500, saved.getWidth());
        assertEquals(1500, shown(booking).getWidth());

        // A fresh instance of the screen must read the saved file back and show the same 1500-wide
        // image.
        booking = Robolectric.buildActivity(SetBookingImageActivity.class).setup().get();
        assertEquals(1500, shown(booking).getWidth());
        booking.findViewById(R.id.deleteImageButton).performClick();
        assertFalse(card.exists());
        // Delete must remove the file and show the default card again, compared pixel by pixel
        // with sameAs.
        assertTrue(shown(booking).sameAs(defaultCard));
    }

    @Test
    public void fakeHomeScreenSavesImageAndSettingAndOpensTheLabelEditor() throws Exception {
        Activity home = Robolectric.buildActivity(SetFakeHomeScreenActivity.class).setup().get();
        File picked = pngFile(40, 80);
        pick(home, picked);
        // The home screen image must be stored byte for byte as picked, even under a .jpg name,
        // and shown at its own width of 40.
        assertArrayEquals(Files.readAllBytes(picked.toPath()),
                Files.readAllBytes(new File(home.getFilesDir(), "homescreen.jpg").toPath()));
        assertEquals(40, shown(home).getWidth());

        // The click toggles the checkbox; reopening the screen shows the setting was saved rather
        // than kept only in the view.
        home.findViewById(R.id.checkbox).performClick();
        home = Robolectric.buildActivity(SetFakeHomeScreenActivity.class).setup().get();
        assertTrue(((CheckBox) home.findViewById(R.id.checkbox)).isChecked());

        home.findViewById(R.id.adjustLabelButton).performClick();
        // The adjust button must open the label placement screen.
        assertEquals(SetFakeHomePosActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void labelMovesAndResizesAndIsSaved() throws Exception {
        Activity pos = Robolectric.buildActivity(SetFakeHomePosActivity.class).setup().get();
        TextView label = pos.findViewById(R.id.textView);
        long now = SystemClock.uptimeMillis();
        // A touch at (150, 300) must store X as 150 and Y as 300 less twice the label's height.
        pos.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 150, 300, 0));
        var prefs = PreferenceManager.getDefaultSharedPreferences(pos);
        assertEquals(150, prefs.getInt("LaunchScreenLabelX", 0));
        assertEquals(300 - label.getHeight() * 2, prefs.getInt("LaunchScreenLabelY", 0));

        float size = label.getTextSize();
        pos.findViewById(R.id.smallerButton).performClick();
        // One click on smaller must store 14, and the drawn text must shrink.
        assertEquals(14, prefs.getInt("LaunchScreenLabelSize", 0));
        assertTrue(label.getTextSize() < size);
        pos.findViewById(R.id.largerButton).performClick();
        pos.findViewById(R.id.largerButton).performClick();
        // Two clicks on larger after that must store 16, and the drawn text must end larger than
        // at the start.
        assertEquals(16, prefs.getInt("LaunchScreenLabelSize", 0));
        assertTrue(label.getTextSize() > size);
    }
}
