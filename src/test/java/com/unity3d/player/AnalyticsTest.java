/*
 * Checks that an event logged through each analytics manager reaches its library's log under the
 * event name, and that the Firebase user id stays the same across starts.
 */
package com.unity3d.player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    @Test
    public void eventsReachFirebaseAndAppsFlyer() {
        Game.start();
        MainActivity.firebaseManager.LogEvent("level_up", "3");
        MainActivity.appsFlyerManager.LogEvent("level_up", "3");
        assertTrue(Game.logs("FirebaseAnalytics").contains("logEvent level_up {level_up=3}"));
        assertTrue(Game.logs("AppsFlyerLib").contains("trackEvent level_up {level_up=3}"));
    }

    @Test
    public void firebaseUserIdIsMadeOnceAndKept() {
        Game.start();
        Game.start();
        String first = Game.logs("FirebaseAnalytics").get(0);
        assertTrue(first.startsWith("setUserId "));
        // Two starts log the same setUserId line, so the id is kept and not made again.
        assertEquals(first, Game.logs("FirebaseAnalytics").get(1));
        assertEquals("setUserId " + MainActivity.firebaseManager.getUserId(), first);
    }
}
