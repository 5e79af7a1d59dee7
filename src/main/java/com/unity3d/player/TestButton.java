/*
 * Adds a debug menu to the Unity view when the device is connected to one particular Wi-Fi
 * network. getSSID compares the connected network name with a fixed value. On a match it sets the
 * static isDebug flag, builds the overlay through SetButton and logs an IsDebug event through
 * AdManager. SetButton places a blue layout holding a small button on the UnityPlayer view, and
 * the button opens a popup menu whose kill item sends Test1 to the Unity object SDK.
 */
package com.unity3d.player;

import android.content.Context;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

public class TestButton {
    public static boolean isDebug =false;
    public static boolean isAB =false;
    public static void getSSID(Context context,UnityPlayer unityPlayer){
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String ssid = wifiInfo.getSSID();
        // The literal keeps the surrounding quotation marks because getSSID returns the network
        // name in quotes when it is valid UTF-8.
        if(ssid.equals("\"testwifi-example\"")){
            isDebug =true;
            SetButton(context,unityPlayer);
            AdManager.SendLogEvent("IsDebug","True");
        }
    }
    public static void SetButton(final Context context,UnityPlayer unityPlayer){

        final LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setBackgroundColor(Color.BLUE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        linearLayout.setLayoutParams(layoutParams);
        final Button menuButton = new Button(context);
        menuButton.setText("菜单");
        // setWidth and setHeight take pixels, so the button's physical size changes with screen
        // density.
        menuButton.setWidth(50);
        menuButton.setHeight(50);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(context,menuButton);
                popupMenu.getMenuInflater().inflate(R.menu.ment_pop,popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
                {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.kill){
                            UnityPlayer.UnitySendMessage("SDK","Test1","");
                        }
                        // Returning true marks every item click as handled, including items other
                        // than kill.
                        return  true;
                    }
                });
                popupMenu.show();
            }
        });
        linearLayout.addView(menuButton);
        // The layout is added as a direct child of the UnityPlayer view, with wrap-content size.
        unityPlayer.addView(linearLayout);

    }
    public static void SetTestDevice(){

    }
}
