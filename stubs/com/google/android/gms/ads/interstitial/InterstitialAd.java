package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

/**
 * Stand-in for the Google Mobile Ads interstitial. No ad is ever served: every load fails at once.
 */
public class InterstitialAd {

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        // This callback runs synchronously here; the real SDK reports the result asynchronously
        // later.
        callback.onAdFailedToLoad(new LoadAdError(3, "No fill."));
    }

    public void show(Activity activity) {
    }
}
