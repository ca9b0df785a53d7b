/*
 * Immutable record of one store item's SKU and purchase state, built by BillingHelper from the
 * owned list or from the purchase screen's answer; toString gives a log form such as "premium
 * (state 0)".
 */
package com.obvera.mentalist.billing;

/** An item bought from the store; purchase state 0 is purchased. */
public class Purchase {
    private final String sku;
    private final int purchaseState;

    public Purchase(String sku, int purchaseState) {
        this.sku = sku;
        this.purchaseState = purchaseState;
    }

    public String getSku() {
        return sku;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    @Override
    public String toString() {
        return sku + " (state " + purchaseState + ")";
    }
}
