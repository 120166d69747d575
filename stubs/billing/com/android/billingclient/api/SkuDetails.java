// Stand-in for Google Play Billing Library 1.x's SkuDetails (not served here); the stand-in client knows no products, so it makes none.
package com.android.billingclient.api;

public class SkuDetails {
    private String sku;
    private String price;

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }
}
