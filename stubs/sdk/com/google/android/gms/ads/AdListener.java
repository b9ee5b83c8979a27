/*
 * Stand-in for Google's Mobile Ads SDK, which is not served here: only the members AdMobUtil calls.
 * No ad ever loads.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
