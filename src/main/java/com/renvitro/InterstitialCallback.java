/*
 * Handles the outcome of one Admob interstitial load. requestAdmobInterstitial builds the ad and
 * attaches this listener, a() shows the ad if it reports loaded, and a failed load falls back to a
 * Chartboost interstitial while gmstart still has a live instance.
 */
package com.renvitro;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

final class InterstitialCallback extends AdListener {
    private final InterstitialAd interstitial;

    InterstitialCallback (InterstitialAd interstitial) {

	    this.interstitial = interstitial;
    }

    // Show the interstitial once it is ready
    @Override
    public void a () {

        if (interstitial.isLoaded()) {

            interstitial.show();
        }
        else
        {

            Log.d("Request_admob_Interstitial", "Interstitial ad was not ready to be shown.");
        }
    }

    @Override
    public void onAdFailedToLoad (int errorCode)
    {
        if (gmstart.instance != null)  {

            gmstart.showChartboostInterstitial ();
        }
    }
}
