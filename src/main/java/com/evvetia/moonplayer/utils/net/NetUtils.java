/*
 * Classifies the device's active network as none, mobile or Wi-Fi through ConnectivityManager. The
 * three public checks each call getNetworkType and compare its result with one constant.
 * getWifiIpAddress separately formats the Wi-Fi interface's IPv4 address from the integer that
 * WifiManager reports.
 */
package com.evvetia.moonplayer.utils.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class NetUtils {

    /**
     * These values are only ever compared for equality, never combined as bits.
     */
    private static final int NETWORK_TYPE_NONE = 1;
    private static final int NETWORK_TYPE_MOBILE = 2;
    private static final int NETWORK_TYPE_WIFI = 4;

    public static boolean isNetValid(Context context) {
        return getNetworkType(context) != NETWORK_TYPE_NONE;
    }

    public static boolean isMobileNet(Context context) {
        return getNetworkType(context) == NETWORK_TYPE_MOBILE;
    }

    public static boolean isWifiNet(Context context) {
        return getNetworkType(context) == NETWORK_TYPE_WIFI;
    }

    private static int getNetworkType(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context
                .getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null or unavailable active network counts as none; any type other than mobile and Wi-Fi
        // (ethernet, etc.) is also reported as none.
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if ((networkInfo != null)
                && (networkInfo.isAvailable())) {
            switch (networkInfo.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    return NETWORK_TYPE_MOBILE;
                case ConnectivityManager.TYPE_WIFI:
                    return NETWORK_TYPE_WIFI;
                default:
                    break;
            }
        }

        return NETWORK_TYPE_NONE;
    }

    /**
     * An address of 0 yields the text "Not connect wifi" instead of an address, so callers cannot
     * treat the result as always being an IP string.
     */
    public static String getWifiIpAddress(Context context) {
        String ipAddress;
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ip = wifiInfo.getIpAddress();
        if (ip == 0) {
            ipAddress = "Not connect wifi";

        } else {

            ipAddress = (ip & 0xFF) + "."
                    + ((ip >> 8) & 0xFF) + "."
                    + ((ip >> 16) & 0xFF) + "."
                    + (ip >> 24 & 0xFF);
        }

        return ipAddress;
    }


}
