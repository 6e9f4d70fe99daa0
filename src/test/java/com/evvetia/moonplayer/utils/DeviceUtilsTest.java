/*
 * Checks small device helpers against Robolectric's shadowed system services. It covers
 * VideoRenderType's code-to-name table, VolumeUtil's stream volume, NetUtils' network type checks
 * and its Wi-Fi address text. Each test configures the shadow state it relies on.
 */
package com.evvetia.moonplayer.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.evvetia.moonplayer.dataservice.model.VideoRenderType;
import com.evvetia.moonplayer.utils.net.NetUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void renderTypeCodesMapToTheNineValidNamesAndOthersToNone() {
        String[] names = { "panoramic", "stereo_sbs", "stereo_ou", "panoramic_stereo_sbs", "panoramic_stereo_ou",
                "mono", "one_eighty", "one_eighty_stereo_sbs", "one_eighty_stereo_ou" };
        // Codes 0 to 8 map to the names in array order; 9 and -1, just outside that range, give an
        // empty name, which IsValidValue rejects.
        for (int code = 0; code < names.length; code++) {
            assertEquals(names[code], VideoRenderType.transformRenderType(code));
            assertTrue(VideoRenderType.IsValidValue(names[code]));
        }
        assertEquals("", VideoRenderType.transformRenderType(9));
        assertEquals("", VideoRenderType.transformRenderType(-1));
        assertFalse(VideoRenderType.IsValidValue(""));
    }

    @Test
    public void volumeReadsAndSetsTheMusicStream() {
        // A maximum of 20 leaves 7 within range, so the value that is set reads back unchanged.
        shadowOf((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setStreamMaxVolume(20);
        VolumeUtil.setStreamVolume(context, 7);
        assertEquals(7, VolumeUtil.getStreamVolume(context));
        assertEquals(20, VolumeUtil.getStreamMaxVolume(context));
    }

    private void connect(int type) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type stands for no network at all and makes the active NetworkInfo null; any
        // other type sets a connected network of that type.
        shadowOf(connectivity).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void networkTypesAreToldApartAndWifiAddressIsDotted() throws Exception {
        connect(ConnectivityManager.TYPE_WIFI);
        assertTrue(NetUtils.isNetValid(context) && NetUtils.isWifiNet(context) && !NetUtils.isMobileNet(context));
        connect(ConnectivityManager.TYPE_MOBILE);
        assertTrue(NetUtils.isNetValid(context) && NetUtils.isMobileNet(context) && !NetUtils.isWifiNet(context));
        connect(-1);
        // With no active network all three checks must return false rather than fail on the null
        // info.
        assertFalse(NetUtils.isNetValid(context) || NetUtils.isMobileNet(context) || NetUtils.isWifiNet(context));

        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setConnectionInfo(info);
        // A fresh WifiInfo with no address set gives this text rather than an address.
        assertEquals("Not connect wifi", NetUtils.getWifiIpAddress(context));
        shadowOf(info).setInetAddress(InetAddress.getByAddress(new byte[] { 127, 0, 0, 1 }));
        assertEquals("127.0.0.1", NetUtils.getWifiIpAddress(context));
    }
}
