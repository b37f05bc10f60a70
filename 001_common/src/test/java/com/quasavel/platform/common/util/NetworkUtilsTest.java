package com.quasavel.platform.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

/**
 * Drives NetworkUtils through Robolectric's ConnectivityManager shadow by setting the active
 * NetworkInfo's type and availability. It then reads back usability, the type enum and its string.
 * A real loopback ServerSocket on a free port, named through two system properties, tests the
 * outbound connectivity probe, and tearDown clears those properties after each test.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    private void setActiveNetwork(int type, boolean available) {
        ConnectivityManager cm =
                (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type stands for no active network, so the shadow gets null; any other type
        // becomes a CONNECTED info with the given availability.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, available,
                NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        System.clearProperty("quasavel.network.test_host");
        System.clearProperty("quasavel.network.test_port");
    }

    @Test
    public void reportsWifiMobileAndNoNetwork() {
        setActiveNetwork(ConnectivityManager.TYPE_WIFI, true);
        assertTrue(NetworkUtils.isNetworkUseable(mContext));
        // Wi-Fi maps to WIFI and the string wifi; mobile, below, maps to MOBILE and mobile.
        assertEquals(NetworkUtils.NetworkType.WIFI, NetworkUtils.getNetworkType(mContext));
        assertEquals("wifi", NetworkUtils.getNetworkTypeString(mContext));
        assertTrue(NetworkUtils.isWifiNetwork(mContext));

        setActiveNetwork(ConnectivityManager.TYPE_MOBILE, true);
        assertEquals(NetworkUtils.NetworkType.MOBILE, NetworkUtils.getNetworkType(mContext));
        assertEquals("mobile", NetworkUtils.getNetworkTypeString(mContext));
        assertFalse(NetworkUtils.isWifiNetwork(mContext));

        // With no active network the usability check is false and the string falls back to none.
        setActiveNetwork(-1, false);
        assertFalse(NetworkUtils.isNetworkUseable(mContext));
        assertEquals("none", NetworkUtils.getNetworkTypeString(mContext));
    }

    @Test
    public void unavailableAndOtherNetworksCountAsNone() {
        // A connected but unavailable Wi-Fi counts as unusable and is reported as none.
        setActiveNetwork(ConnectivityManager.TYPE_WIFI, false);
        assertFalse(NetworkUtils.isNetworkUseable(mContext));
        assertEquals("none", NetworkUtils.getNetworkTypeString(mContext));

        // Ethernet counts as usable, yet it has no matching enum value, so the type comes out
        // NONE.
        setActiveNetwork(ConnectivityManager.TYPE_ETHERNET, true);
        assertTrue(NetworkUtils.isNetworkUseable(mContext));
        assertEquals(NetworkUtils.NetworkType.NONE, NetworkUtils.getNetworkType(mContext));
    }

    @Test
    public void testOutNetworkConnectsToTheSetHost() throws IOException {
        // Port 0 lets the OS choose a free port, and a backlog of 1 covers the single probe
        // connection.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        int port = server.getLocalPort();
        System.setProperty("quasavel.network.test_host", "127.0.0.1");
        System.setProperty("quasavel.network.test_port", String.valueOf(port));
        try {
            assertTrue(NetworkUtils.testOutNetwork());
        } finally {
            server.close();
        }
        // Once the server is closed, the same host and port refuse the connection, so the probe
        // reports false.
        assertFalse(NetworkUtils.testOutNetwork());
    }
}
