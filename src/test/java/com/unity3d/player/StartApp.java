/*
 * Has no assertions, so it fails only if starting the activity throws.
 */
package com.unity3d.player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The host's part of the start: opens MainActivity under Robolectric and prints what the app logs,
 * the messages to the game among them, while its main thread runs what is due. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        // Prints each log line to standard output as it is written.
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(MainActivity.class).create().start().resume();
        // Runs the main-thread tasks due now without moving the clock, so delayed retries and
        // refreshes never run.
        ShadowLooper.idleMainLooper();
    }
}
