/*
 * Two static helpers around Google Mobile Ads: one loads a banner into the AdView with id adView
 * inside a given view, the other builds an interstitial and shows it as soon as it has loaded.
 */
package br.com.lorravia.util;

import android.app.Activity;
import android.view.View;

import br.com.lorravia.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads the app's ads: the banner a layout holds and the interstitial shown between questions.
 */
public class AdMobUtil {

    public static void addAdView(View view) {
        // The view must contain an R.id.adView; without it findViewById returns null and loadAd
        // throws.
        AdView adView = (AdView) view.findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public static void addAdInterstitial(Activity activity) {
        final InterstitialAd interstitial = new InterstitialAd(activity);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Shown from onAdLoaded, since an interstitial can only be shown once its ad has
                // loaded.
                interstitial.show();
            }
        });
        interstitial.loadAd(new AdRequest.Builder().build());
    }
}
