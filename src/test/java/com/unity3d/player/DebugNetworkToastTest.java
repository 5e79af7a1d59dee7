/*
 * Checks the debug menu button added on a test Wi-Fi network, the online state sent to the game
 * when connectivity changes, and the toast shown by LaunApp.SendMessage.
 */
package com.unity3d.player;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DebugNetworkToastTest {
    @Test
    public void debugMenuButtonOnlyOnTheTestWifi() {
        connectToWifi("home");
        // On another SSID the Unity view gets no child, so the button is never added.
        assertEquals(0, Game.start().mUnityPlayer.getChildCount());

        connectToWifi("testwifi-example");
        MainActivity activity = Game.start();
        assertEquals(1, Game.count(Game.analytics("IsDebug", "True")));
        ((ViewGroup) activity.mUnityPlayer.getChildAt(0)).getChildAt(0).performClick();
        // The clicked button is child 0 of a container that is itself child 0 of the Unity view,
        // and its click opened this popup.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Choosing the kill item from the popup sends Test1 to the game.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.kill));
        assertEquals(1, Game.count("SDK.Test1()"));
    }

    @Test
    public void connectivityChangeTellsTheGameWhetherItIsOnline() {
        Context app = Game.start().getApplication();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast is delivered on the main looper, so the test idles before it checks the
        // message.
        Game.idle(0);
        assertTrue(Game.sent().contains("SDK.NetworkCHange(true)"));

        // With no active network, the same broadcast must report false.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Game.idle(0);
        assertTrue(Game.sent().contains("SDK.NetworkCHange(false)"));
    }

    @Test
    public void sendMessageShowsAToast() {
        Game.start();
        LaunApp.SendMessage("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Sets the SSID that the shadow WifiManager reports; it must run before Game.start, because
     * the button is added during start.
     */
    private static void connectToWifi(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(info);
    }
}
