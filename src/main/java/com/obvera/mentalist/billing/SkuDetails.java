package com.obvera.mentalist.billing;

/** What the store tells of an item for sale. */
public class SkuDetails {
    private final String price;

    public SkuDetails(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }
}
