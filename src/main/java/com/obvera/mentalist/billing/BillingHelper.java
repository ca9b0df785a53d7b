/*
 * Wraps InAppBillingStore behind listener callbacks. startSetup answers at once on the calling
 * thread. queryInventoryAsync gathers owned SKUs and prices on a new thread and answers on the
 * main thread. launchPurchaseFlow starts the store's screen, whose result the caller's activity
 * must pass to handleActivityResult. The asyncOperation field guards the last two: flagStartAsync
 * sets it and throws if it is already set, and flagEndAsync clears it when the inventory answer
 * runs or the purchase result arrives.
 */
package com.obvera.mentalist.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.vending.billing.InAppBillingStore;

import java.util.List;

/**
 * In-app billing through the store: setup, inventory query and purchase flow. One asynchronous
 * operation runs at a time; starting another meanwhile throws BillingException.
 */
public class BillingHelper {
    public static class BillingException extends Exception {
        public BillingException(String message) {
            super(message);
        }
    }

    public interface SetupFinishedListener {
        void onIabSetupFinished(BillingResult result);
    }

    public interface InventoryListener {
        void onQueryInventoryFinished(BillingResult result, Inventory inventory);
    }

    public interface PurchaseFinishedListener {
        void onIabPurchaseFinished(BillingResult result, Purchase purchase);
    }

    /**
     * Bound to the main looper, so inventory listeners run on the main thread whatever thread
     * started the query.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean debugLogging;
    // Name of the asynchronous operation in progress, or null.
    private String asyncOperation;
    /**
     * Remembered so handleActivityResult can tell the purchase screen's answer from other activity
     * results.
     */
    private int purchaseRequestCode;
    private PurchaseFinishedListener purchaseListener;

    // The store's answers here are not signed, so the public key is not needed to check them; the
    // caller verifies each purchase itself.
    public BillingHelper(Context context, String publicKey) {
    }

    public void enableDebugLogging(boolean enable) {
        debugLogging = enable;
    }

    private void logDebug(String msg) {
        if (debugLogging)
            Log.d("billing", msg);
    }

    public void startSetup(SetupFinishedListener listener) {
        logDebug("Checking for in-app billing support.");
        // The listener runs before startSetup returns, with RESPONSE_OK or RESPONSE_ERROR
        // depending on the store's support check.
        listener.onIabSetupFinished(InAppBillingStore.isBillingSupported()
                ? new BillingResult(InAppBillingStore.RESPONSE_OK, "Setup successful.")
                : new BillingResult(InAppBillingStore.RESPONSE_ERROR, "In-app billing is not supported."));
    }

    /** Asks for the purchases owned and, when querySkuDetails, the details of moreItemSkus. */
    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreItemSkus,
                                    List<String> moreSubsSkus, final InventoryListener listener)
            throws BillingException {
        // moreSubsSkus goes unasked: the store sells no subscriptions.
        flagStartAsync("refresh inventory");
        new Thread(new Runnable() {
            public void run() {
                // Each owned SKU gets a Purchase with state 0, the purchased state, since
                // getOwnedSkus gives only SKU strings.
                final Inventory inventory = new Inventory();
                for (String sku : InAppBillingStore.getOwnedSkus())
                    inventory.purchases.put(sku, new Purchase(sku, 0));
                // Prices are asked for only when querySkuDetails is true and the list is not null;
                // a SKU whose price comes back null is left out, so getSkuDetails returns null for
                // it.
                for (int i = 0; querySkuDetails && moreItemSkus != null && i != moreItemSkus.size(); i++) {
                    String price = InAppBillingStore.getPrice(moreItemSkus.get(i));
                    if (price != null)
                        inventory.skuDetails.put(moreItemSkus.get(i), new SkuDetails(price));
                }
                // The guard stays set while this thread runs; on the main thread flagEndAsync
                // clears it before the listener is called, so the listener itself may start a
                // purchase flow.
                mainHandler.post(new Runnable() {
                    public void run() {
                        flagEndAsync();
                        listener.onQueryInventoryFinished(new BillingResult(
                                InAppBillingStore.RESPONSE_OK, "Inventory refresh successful."), inventory);
                    }
                });
            }
        }).start();
    }

    /** Starts the store's purchase screen; its answer comes back through handleActivityResult. */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   PurchaseFinishedListener listener, String payload)
            throws BillingException {
        // Throws before anything is stored, so a running operation keeps its request code and
        // listener.
        flagStartAsync("launchPurchaseFlow");
        logDebug("Launching buy intent for " + sku + ". Request code: " + requestCode);
        purchaseRequestCode = requestCode;
        purchaseListener = listener;
        // The answer comes back through the activity's onActivityResult, which must hand it to
        // handleActivityResult to end the operation and reach the listener.
        act.startActivityForResult(InAppBillingStore.getBuyIntent(act, sku), requestCode);
    }

    /** Returns false for a result that is not the purchase screen's answer. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with another request code leaves the guard set and returns false, so the caller
        // can handle it itself.
        if (requestCode != purchaseRequestCode)
            return false;
        flagEndAsync();
        // A missing intent counts as an error response, so a screen that returns no data still
        // reports failure.
        int response = data == null ? InAppBillingStore.RESPONSE_ERROR
                : data.getIntExtra(InAppBillingStore.RESPONSE_CODE, InAppBillingStore.RESPONSE_ERROR);
        // Both checks must pass: RESULT_OK with any response other than RESPONSE_OK still reports
        // failure, and a failed purchase passes a null purchase to the listener.
        if (resultCode == Activity.RESULT_OK && response == InAppBillingStore.RESPONSE_OK) {
            Purchase purchase = new Purchase(data.getStringExtra(InAppBillingStore.PRODUCT_ID),
                    data.getIntExtra(InAppBillingStore.PURCHASE_STATE, -1));
            logDebug("Purchase successful: " + purchase);
            purchaseListener.onIabPurchaseFinished(
                    new BillingResult(response, "Purchase successful."), purchase);
        } else {
            logDebug("Purchase failed. Result code: " + resultCode + ", response: " + response);
            purchaseListener.onIabPurchaseFinished(
                    new BillingResult(response, "Purchase not completed."), null);
        }
        return true;
    }

    private void flagStartAsync(String operation) throws BillingException {
        // Example: while "refresh inventory" is running, a call to launchPurchaseFlow throws a
        // message naming both operations, and the running one is left as it was.
        if (asyncOperation != null)
            throw new BillingException("Can't start async operation (" + operation
                    + ") because another async operation (" + asyncOperation + ") is in progress.");
        asyncOperation = operation;
        logDebug("Starting async operation: " + operation);
    }

    private void flagEndAsync() {
        logDebug("Ending async operation: " + asyncOperation);
        asyncOperation = null;
    }
}
