package com.quasavel.platform.common.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * Checks the device lookups in PhoneUtils within one Robolectric run, seeding each source through
 * its shadow. The sources are the Bluetooth adapter, telephony, secure settings, Wi-Fi info,
 * system properties, display qualifiers, a sticky battery broadcast and the account manager. The
 * granted permissions let the phone-state and Bluetooth calls proceed.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneUtilsTest {

    @Test
    @Config(qualifiers = "w400dp-h700dp-xhdpi")
    public void readsDeviceFacts() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.BLUETOOTH_CONNECT);

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setAddress("AA:BB:CC:DD:EE:FF");
        // The address comes back lower-cased with its colons removed.
        assertEquals("aabbccddeeff", PhoneUtils.getBluetoothAddress(app));
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        // Once Bluetooth is reported unsupported, the address is the empty string.
        assertEquals("", PhoneUtils.getBluetoothAddress(app));

        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("356938035643809");
        assertEquals("356938035643809", PhoneUtils.getImei(app));

        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", PhoneUtils.getAndroidId(app));

        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setMacAddress(" 00-11-22-AA-BB-CC ");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        // Surrounding spaces, dashes and upper case are all stripped: " 00-11-22-AA-BB-CC "
        // becomes 001122aabbcc.
        assertEquals("001122aabbcc", PhoneUtils.getMacAddress(app));

        // No USB sysfs files off a device: empty ids, and the serial from ro.serialno.
        ShadowSystemProperties.override("ro.serialno", "SN-42");
        assertEquals("", PhoneUtils.getPid());
        assertEquals("", PhoneUtils.getVid());
        assertEquals("SN-42", PhoneUtils.getAdbSn());

        PhoneUtils.ResolutionInfo resolution = PhoneUtils.getResolution(app);
        // w400dp-h700dp at xhdpi, scale 2, gives 800 by 1400 pixels and 320 dpi, printed as width
        // X height.
        assertEquals("800X1400", resolution.toString());
        assertEquals(320, resolution.densityDpi);

        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 50));
        // The level is reported as a percentage of the scale: 45 * 100 / 50 = 90.
        assertEquals(90, PhoneUtils.getBatteryLevel(app));

        shadowOf(AccountManager.get(app)).addAccount(new Account("amy@example.com", "com.google"));
        shadowOf(AccountManager.get(app)).addAccount(new Account("bo", "org.example"));
        // Each account is written as name:type followed by a semicolon, including the last one.
        assertEquals("amy@example.com:com.google;bo:org.example;", PhoneUtils.getAccounts(app));
    }
}
