/*
 * Checks the ad manager of a started MainActivity only through what reaches the game: ADAnalytics
 * and SDK messages counted with Game, plus the banner view. The tests cover the loads at start,
 * banner refresh, rewarded and interstitial shows with and without a loaded ad, old and new users
 * read from the firstTime preference, and the doubling retry delay. Time passes only through
 * Game.idle, so every delay here is simulated main-thread time.
 */
package com.unity3d.player;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * Each successful load sends one such message, so counting the message counts loads.
     */
    private static final String VIDEO_LOADED = Game.analytics("VideoLoadSuccess", "yes");
    private static final String INTER_LOADED = Game.analytics("InterADLoadSuccess", "yes");
    private static final String BANNER_LOADED = Game.analytics("BannerADLoadSuccess", "yes");

    @Test
    public void startLoadsTheThreeAdsWithTheBannerAtTheBottom() {
        Activity activity = Game.start();

        assertEquals(1, Game.count(VIDEO_LOADED));
        assertEquals(1, Game.count(INTER_LOADED));
        assertEquals(1, Game.count(BANNER_LOADED));
        ViewGroup content = activity.findViewById(android.R.id.content);
        View banner = content.getChildAt(content.getChildCount() - 1);
        assertTrue(banner instanceof MaxAdView);
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
    }

    @Test
    public void bannerShowsAndRefreshesThenHidesAndStops() {
        Activity activity = Game.start();
        // Child 1 is taken as the banner, which relies on exactly one view coming before it in the
        // content layout.
        View banner = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(1);

        MainActivity.adManager.HideBanner();
        assertEquals(View.GONE, banner.getVisibility());
        // A full minute while hidden still leaves one load, so hiding stops the refresh timer.
        Game.idle(60000);
        assertEquals(1, Game.count(BANNER_LOADED));

        MainActivity.adManager.ShowBanner();
        assertEquals(View.VISIBLE, banner.getVisibility());
        // A second load arrives within 30 seconds of showing again, so showing restarts the
        // refresh.
        Game.idle(30000);
        assertEquals(2, Game.count(BANNER_LOADED));
    }

    @Test
    public void rewardedVideoRewardsAndOnlyTheFirstRewardIsLogged() {
        Game.start();

        MainActivity.adManager.showRewared("revive");
        assertEquals("revive", AdManager.actionName);
        assertEquals(1, Game.count(Game.analytics("RewardShow", "revive")));
        assertEquals(1, Game.count("SDK.GiveReward()"));
        assertEquals(1, Game.count("SDK.FirstRewaredLogEvent()"));
        assertEquals(1, Game.count(Game.analytics("VideoADHidden", "激励视频关闭")));

        // the next video is still loading
        MainActivity.adManager.showRewared("revive");
        // With no ad ready, the game gets NotRewaredAd and the reward count stays at one.
        assertEquals(1, Game.count("SDK.NotRewaredAd()"));
        assertEquals(1, Game.count("SDK.GiveReward()"));

        // Running what is due now lets the queued reload finish, so the video is ready again.
        Game.idle(0);
        assertEquals(2, Game.count(VIDEO_LOADED));
        MainActivity.adManager.showRewared("revive");
        assertEquals(2, Game.count("SDK.GiveReward()"));
        assertEquals(1, Game.count("SDK.FirstRewaredLogEvent()"));
    }

    @Test
    public void interstitialCallsBackWhenShownAndWhenNotReady() {
        Game.start();

        MainActivity.adManager.showInter();
        assertEquals(1, Game.count(Game.analytics("InterADDisPlayed", "yes")));
        assertEquals(1, Game.count("SDK.CallBackInterAd()"));

        // With the next interstitial still loading, nothing is displayed, yet CallBackInterAd is
        // still sent, so the game gets an answer either way.
        MainActivity.adManager.showInter();
        assertEquals(1, Game.count(Game.analytics("InterADDisPlayed", "yes")));
        assertEquals(2, Game.count("SDK.CallBackInterAd()"));

        Game.idle(0);
        assertEquals(2, Game.count(INTER_LOADED));
    }

    @Test
    public void firstStartOnAnEarlierDayMakesAnOldUser() {
        // A first start dated yesterday marks an old user: RemainLogEvent is sent and the old
        // rewarded unit id is logged.
        firstStartAt(daysFromNow(0, -1));
        Game.start();
        assertTrue(Game.count("SDK.RemainLogEvent()") > 0);
        assertTrue(Game.logs("ADListener").stream().anyMatch(m -> m.contains("YOUR_OLD_REWARDED_AD_UNIT_ID")));

        // Clearing the log makes the counts below cover only the second start.
        ShadowLog.clear();
        firstStartAt(System.currentTimeMillis());
        Game.start();
        assertEquals(0, Game.count("SDK.RemainLogEvent()"));
        assertTrue(Game.logs("ADListener").stream().anyMatch(m -> m.contains("=YOUR_REWARDED_AD_UNIT_ID")));
    }

    @Test
    public void descriptiveDataCountsEarlierDaysAndYearsAsOld() {
        // Today and tomorrow are not old, but an earlier calendar day is. So is a year ago
        // tomorrow, whose day of the year is later than today's, so the check compares years and
        // not day of year alone.
        assertFalse(AdManager.descriptiveData(daysFromNow(0, 0)));
        assertFalse(AdManager.descriptiveData(daysFromNow(0, 1)));
        assertTrue(AdManager.descriptiveData(daysFromNow(0, -1)));
        // a year ago tomorrow
        assertTrue(AdManager.descriptiveData(daysFromNow(-1, 1)));
    }

    @Test
    public void failedLoadsRetryAfterADoublingDelayThatASuccessResets() {
        Activity activity = Game.start();
        MaxError error = new MaxError(204, "no fill");
        MaxVideoAd video = new MaxVideoAd(MainActivity.adManager);

        // One failure logs VideoLoadFailed with the error's text and schedules a reload 2000 ms
        // later.
        video.onAdLoadFailed("video", error);
        assertEquals(1, Game.count(Game.analytics("VideoLoadFailed", error.toString())));
        assertVideoReloadsAfter(2000);
        video.onAdLoadFailed("video", error);
        // A second failure in a row doubles the delay to 4000 ms.
        assertVideoReloadsAfter(4000);
        video.onAdLoaded(new MaxAd("video", "REWARDED"));
        // A successful load in between resets the delay, so the next failure waits 2000 ms again.
        video.onAdLoadFailed("video", error);
        assertVideoReloadsAfter(2000);

        MaxInterstitialAd interstitial = new MaxInterstitialAd("inter", activity);
        MaxInterAd inter = new MaxInterAd(interstitial);
        interstitial.setListener(inter);
        inter.onAdLoadFailed("inter", error);
        assertEquals(1, Game.count(Game.analytics("InterADLoadFailed", error.toString())));
        // After its failure, a reload 2000 ms later brings the interstitial load count to two.
        Game.idle(2000);
        assertEquals(2, Game.count(INTER_LOADED));

        new MaxBannerAd(new MaxAdView("banner", activity)).onAdLoadFailed("banner", error);
        assertEquals(1, Game.count(Game.analytics("BannerADLoadFailed", error.toString())));
    }

    /**
     * Idles one millisecond short of the delay and checks that nothing loaded, then idles one more
     * and checks that exactly one load arrived. For 2000 that means no load at 1999 ms and a load
     * at 2000.
     */
    private static void assertVideoReloadsAfter(long millis) {
        long loads = Game.count(VIDEO_LOADED);
        Game.idle(millis - 1);
        assertEquals(loads, Game.count(VIDEO_LOADED));
        Game.idle(1);
        assertEquals(loads + 1, Game.count(VIDEO_LOADED));
    }

    /**
     * Shifts the current time by the years, then by the days; (-1, 1) gives today one year ago
     * plus a day.
     */
    private static long daysFromNow(int years, int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.YEAR, years);
        day.add(Calendar.DAY_OF_YEAR, days);
        return day.getTimeInMillis();
    }

    /**
     * Writes the first-start time as a decimal string under firstTime in the data preferences;
     * commit writes synchronously, so the next Game.start reads it.
     */
    private static void firstStartAt(long millis) {
        RuntimeEnvironment.getApplication().getSharedPreferences("data", Activity.MODE_PRIVATE).edit()
                .putString("firstTime", String.valueOf(millis)).commit();
    }
}
