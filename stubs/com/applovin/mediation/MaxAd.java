// Stand-in for the AppLovin MAX SDK: the ad a callback is about.
package com.applovin.mediation;

public class MaxAd {
    private final String adUnitId;
    private final String format;

    /**
     * No getters, unlike the real MaxAd.
     */
    public MaxAd(String adUnitId, String format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    @Override
    public String toString() {
        return "MaxAd{adUnitId=" + adUnitId + ", format=" + format + "}";
    }
}
