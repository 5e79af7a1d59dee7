// Stand-in for the AppLovin MAX SDK (ad service, not rebuilt): a banner view. A load always
// succeeds and is reported on the main thread; while auto-refresh is on, a new banner loads every
// 30 seconds.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends View {
    /**
     * Fixed here, while the real refresh interval is set per ad unit on the service.
     */
    private static final long REFRESH_MILLIS = 30000;

    private final String adUnitId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MaxAdViewAdListener listener;
    private boolean autoRefresh = true;
    private final Runnable load = new Runnable() {
        @Override
        public void run() {
            listener.onAdLoaded(new MaxAd(adUnitId, "BANNER"));
            if (autoRefresh) {
                handler.postDelayed(this, REFRESH_MILLIS);
            }
        }
    };

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    /** Extra parameters tune the real service; this stand-in has nothing to tune. */
    public void setExtraParameter(String key, String value) {
    }

    public void loadAd() {
        handler.removeCallbacks(load);
        handler.post(load);
    }

    public void startAutoRefresh() {
        autoRefresh = true;
        handler.removeCallbacks(load);
        handler.postDelayed(load, REFRESH_MILLIS);
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
        handler.removeCallbacks(load);
    }
}
