package com.obvera.mentalist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /** Starts the launcher as Android does and checks that it lists the five screens. */
    static SettingsActivity startLauncher() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.falstad.mentalist");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, launch).setup().get();
        assertEquals(5, settings.getListView().getAdapter().getCount());
        return settings;
    }

    /**
     * Opens the Upgrade header of a started launcher. Its layout listener asks for a new layout at
     * every layout, so frames run only as the clock is advanced, as on a device.
     */
    static SettingsActivity openUpgrade() {
        ShadowChoreographer.setPaused(true);
        SettingsActivity settings = startLauncher();
        // Position 4 is the last of the five headers, the Upgrade one.
        shadowOf(settings.getListView()).performItemClick(4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return settings;
    }

    @Test
    public void launcherOpensEachScreen() {
        SettingsActivity settings = startLauncher();
        ListView headers = settings.getListView();
        Class<?>[] screens = { CustomizeWordsActivity.class, CustomizePromptsActivity.class,
                SetBookingImageActivity.class, SetFakeHomeScreenActivity.class };
        // Only the first four headers start another activity; the fifth is checked below because
        // it opens a fragment inside the launcher.
        for (int i = 0; i != screens.length; i++) {
            shadowOf(headers).performItemClick(i);
            // getNextStartedActivity gives null when a click started nothing, so this line then
            // throws.
            assertEquals(screens[i].getName(),
                    shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        }
        // openUpgrade builds a second launcher, so the open fragment must belong to that one.
        assertSame(openUpgrade(), SettingsActivity.activeFragment.getActivity());
    }
}
