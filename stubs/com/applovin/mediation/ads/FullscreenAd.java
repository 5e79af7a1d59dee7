// Stand-in for the AppLovin MAX SDK (ad service, not rebuilt): what an interstitial and a rewarded
// ad share. A load always succeeds and is reported on the main thread; an ad is ready from its load
// until it is shown; showing reports displayed, then hidden.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

abstract class FullscreenAd<L extends MaxAdListener> {
    private final String adUnitId;
    private final String format;
    protected L listener;
    private boolean ready;

    FullscreenAd(String adUnitId, String format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = true;
            listener.onAdLoaded(new MaxAd(adUnitId, format));
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * All callbacks run inside showAd, while the real SDK reports hidden only after the user
     * closes the ad.
     */
    public void showAd() {
        ready = false;
        MaxAd ad = new MaxAd(adUnitId, format);
        listener.onAdDisplayed(ad);
        played(ad);
        listener.onAdHidden(ad);
    }

    /** What happens between displayed and hidden. */
    void played(MaxAd ad) {
    }
}
