/*
 * Stand-in for the store's in-app billing service and its purchase screen, which this machine
 * lacks. Billing is supported; the catalogue holds the premium SKU with a price; nothing is owned.
 * The purchase screen finishes at once unpaid (a canceled answer), unless a test's own call to
 * makeNextPurchasePaid has made the next purchase paid: then it answers with the purchase, and the
 * store owns that SKU from then on.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class InAppBillingStore {
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String PRODUCT_ID = "PRODUCT_ID";
    public static final String PURCHASE_STATE = "PURCHASE_STATE";
    public static final int RESPONSE_OK = 0;
    public static final int RESPONSE_USER_CANCELED = 1;
    public static final int RESPONSE_ERROR = 6;

    private static final Map<String, String> catalogue = Collections.singletonMap("premium", "$2.99");
    private static final Set<String> owned = Collections.synchronizedSet(new HashSet<String>());
    private static boolean nextPurchasePaid;

    public static boolean isBillingSupported() {
        return true;
    }

    /** The SKU's price, or null when the catalogue lacks it. */
    public static String getPrice(String sku) {
        return catalogue.get(sku);
    }

    public static List<String> getOwnedSkus() {
        synchronized (owned) {
            return new ArrayList<String>(owned);
        }
    }

    public static Intent getBuyIntent(Context context, String sku) {
        return new Intent(context, PurchaseActivity.class).putExtra(PRODUCT_ID, sku);
    }

    /** Makes the next purchase paid. Only a test calls this. */
    public static void makeNextPurchasePaid() {
        nextPurchasePaid = true;
    }

    /** The purchase screen: answers at once. */
    public static class PurchaseActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            String sku = getIntent().getStringExtra(PRODUCT_ID);
            if (nextPurchasePaid) {
                nextPurchasePaid = false;
                owned.add(sku);
                setResult(RESULT_OK, new Intent().putExtra(RESPONSE_CODE, RESPONSE_OK)
                        .putExtra(PRODUCT_ID, sku).putExtra(PURCHASE_STATE, 0));
            } else {
                setResult(RESULT_CANCELED, new Intent().putExtra(RESPONSE_CODE, RESPONSE_USER_CANCELED));
            }
            finish();
        }
    }
}
