/*
 * Checks that one start creates every manager, that the application is LaunApp and is kept in
 * LaunApp.launApp, and that prices reach the game.
 */
package com.unity3d.player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startCreatesEveryManagerUnderLaunApp() {
        // Static fields can keep values from earlier tests, so they are nulled first to prove that
        // this start sets them.
        MainActivity.firebaseManager = null;
        MainActivity.appsFlyerManager = null;
        MainActivity.adManager = null;
        MainActivity.iapManager = null;
        MainActivity.googleSave = null;
        MainActivity.inAppComment = null;

        MainActivity activity = Game.start();

        assertTrue(activity.getApplication() instanceof LaunApp);
        assertSame(activity.getApplication(), LaunApp.launApp);
        assertNotNull(MainActivity.firebaseManager);
        assertNotNull(MainActivity.appsFlyerManager);
        assertNotNull(MainActivity.adManager);
        assertNotNull(MainActivity.iapManager);
        assertNotNull(MainActivity.googleSave);
        assertNotNull(MainActivity.inAppComment);
        // SetPrice is sent during the start itself, by the time Game.start has idled.
        assertTrue(Game.sent().stream().anyMatch(m -> m.startsWith("SDK.SetPrice([")));
    }
}
