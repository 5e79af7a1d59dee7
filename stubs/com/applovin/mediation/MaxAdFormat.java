// Stand-in for the AppLovin MAX SDK: ad formats; a banner is the standard 50 dp high.
package com.applovin.mediation;

import android.content.Context;

import com.applovin.sdk.AppLovinSdkUtils;

public class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat(50);

    private final int height;

    private MaxAdFormat(int height) {
        this.height = height;
    }

    /**
     * Context ignored; the real height follows screen width.
     */
    public AppLovinSdkUtils.Size getAdaptiveSize(Context context) {
        return new AppLovinSdkUtils.Size(height);
    }
}
