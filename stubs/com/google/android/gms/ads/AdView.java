/*
 * Stand-in for the Google Mobile Ads banner, which is not served here; the ad service is not
 * rebuilt. A load puts a plain labelled strip in its place, with no network.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

/**
 * A TextView here; Google's AdView is a ViewGroup.
 */
public final class AdView extends TextView {

    public String adUnitId;
    public boolean released;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
        setTextColor(Color.WHITE);
    }

    public void setAdUnitId(String id) {
        adUnitId = id;
    }

    public void loadAd(AdRequest request) {
        setText("Banner ad " + adUnitId);
    }

    /** Releases the banner. */
    public void a() {
        released = true;
    }
}
