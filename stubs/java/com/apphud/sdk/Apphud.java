package com.apphud.sdk;

/**
 * Stand-in for the Apphud subscription SDK, a billing service that is not rebuilt here: no
 * purchase is ever made through it, so it answers unpaid.
 */
public class Apphud {

    public static boolean hasActiveSubscription() {
        return false;
    }

    public static void syncPurchases() {
    }
}
