package com.android.billingclient.api;

/** Test side of the billing stand-in: lets a test make its purchase flow end paid. */
public final class BillingHook {

    public static void setPaid(boolean paid) {
        BillingClient.paid = paid;
    }
}
