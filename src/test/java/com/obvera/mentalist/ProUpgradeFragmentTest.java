/*
 * Robolectric check of the upgrade screen. It waits for the background inventory query to show the
 * price. It then runs one purchase the store leaves unpaid and one it marks paid, checking the
 * error alert, AppState.isPremium and whether the settings screen closes.
 */
package com.obvera.mentalist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingStore;
import com.falstad.mentalist.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ProUpgradeFragmentTest {
    /** Clicks Buy, runs the store's purchase screen and hands its answer back as Android does. */
    static void buy(SettingsActivity settings) {
        settings.findViewById(R.id.buyButton).performClick();
        // The Buy click must start the store's purchase screen for a result.
        ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        Activity store = Robolectric.buildActivity(InAppBillingStore.PurchaseActivity.class, request.intent)
                .create().get();
        // Only create is run, and the store screen is expected to have set its result and finished
        // by then.
        assertTrue(store.isFinishing());
        // The result goes back to the settings screen as Android would deliver it;
        // SettingsActivity.onActivityResult passes it on to activeFragment when one is set.
        shadowOf(settings).receiveResult(request.intent, shadowOf(store).getResultCode(),
                shadowOf(store).getResultIntent());
    }

    @Test
    public void unpaidPurchaseAlertsAndPaidOneMakesThePremiumUpgrade() throws InterruptedException {
        // Reset first because isPremium is a static field that outlives a single test.
        AppState.isPremium = false;
        SettingsActivity settings = SettingsActivityTest.openUpgrade();
        TextView label = settings.findViewById(R.id.buyLabel);
        // The inventory is queried on another thread and answered on the main one.
        for (int i = 0; i != 500 && !label.getText().toString().startsWith("Click"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals("Click to Buy!\n" + InAppBillingStore.getPrice("premium"), label.getText().toString());
        assertFalse(AppState.isPremium);

        buy(settings);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .startsWith("Error: Error purchasing"));
        // An unpaid purchase must leave premium off and keep the settings screen open.
        assertFalse(AppState.isPremium);
        assertFalse(settings.isFinishing());

        // The next purchase is paid, so the same flow must set isPremium and close the settings
        // screen.
        InAppBillingStore.makeNextPurchasePaid();
        buy(settings);
        assertTrue(AppState.isPremium);
        assertTrue(settings.isFinishing());
    }
}
