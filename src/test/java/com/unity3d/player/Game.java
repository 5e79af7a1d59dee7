/*
 * Helpers that the tests share: start builds and resumes MainActivity, and the others read
 * Robolectric's captured log, where messages to the game appear under UnityPlayer.TAG.
 */
package com.unity3d.player;

import android.os.Looper;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app as the launcher does and reads what it sent to the game. */
final class Game {
    private Game() {
    }

    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
        // Runs the tasks already due, so answers posted during start arrive before the caller
        // asserts.
        idle(0);
        return activity;
    }

    /** Runs what the main thread has due within the next millis. */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /** Messages to the game, as "SDK.method(text)". */
    static List<String> sent() {
        return logs(UnityPlayer.TAG);
    }

    static long count(String message) {
        // Counts exact matches only, across the whole log since it was last cleared.
        return sent().stream().filter(message::equals).count();
    }

    static String analytics(String event, String value) {
        // For example, analytics("VideoLoadSuccess", "yes") gives
        // SDK.ADAnalytics({"key1":"VideoLoadSuccess","key2":"yes"}).
        return "SDK.ADAnalytics({\"key1\":\"" + event + "\",\"key2\":\"" + value + "\"})";
    }
}
