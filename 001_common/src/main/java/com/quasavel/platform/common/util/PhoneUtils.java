/*
 * Collects device identifiers and state for reporting. It gives Bluetooth and Wi-Fi MAC addresses
 * as lowercase strings with separators removed, plus the IMEI and Android ID. It reads USB
 * product, vendor and serial values from sysfs files, and the serial falls back to a system
 * property. It also returns screen resolution, battery percentage and a flat account list. The
 * methods are static and independent, taking a Context where a system service is needed.
 */
package com.quasavel.platform.common.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.SystemProperties;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.File;

/**
 * 手机信息 
 */
public final class PhoneUtils {

    private static final String TAG = PhoneUtils.class.getSimpleName();
	
	/**
	 * USB gadget directory in sysfs; the three files below are read by getPid, getVid and
	 * getAdbSn.
	 */
	private static final String SYS_ANDROID_DIR = "/sys/class/android_usb/android0/";
	private static final String SERIAL_FILE = SYS_ANDROID_DIR + "iSerial";
	private static final String PID_FILE = SYS_ANDROID_DIR + "idProduct";
	private static final String VID_FILE = SYS_ANDROID_DIR + "idVendor";
	
	/**
	 * Registering a null receiver with this filter returns the sticky battery broadcast without
	 * subscribing to later ones.
	 */
	private static final IntentFilter BATTERY_CHANGED_INTENT_FILTER = new IntentFilter( Intent.ACTION_BATTERY_CHANGED );

    /**获取蓝牙MAC地址*/
    public static String getBluetoothAddress(Context context){
        // getDefaultAdapter returns null on devices without Bluetooth, which have no address.
        BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
        String str = ba != null ? ba.getAddress() : null;
        if (str != null) {
            str = str.trim();
            // Removing colons, dots and dashes and lowercasing makes every separator style yield
            // the same plain string.
            str = str.replace(":", "").replace(".", "").replace("-", "").toLowerCase();
            return str;
        } else {
            // A device without an adapter or address gives an empty string rather than null.
            return "";
        }
    }


    /**获取手机IMEI*/
    public static String getImei(Context context){
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Returns the telephony value as reported, with none of the normalizing the MAC getters
        // apply.
        return tm.getDeviceId();
    }

    /**获取Android ID*/
    public static String getAndroidId(Context context){
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
    
    /**获取wifi MAC 地址**/
    public static String getMacAddress(Context context){  
        WifiManager wifi=(WifiManager)context.getSystemService(Context.WIFI_SERVICE);  //获取MAC地址的时候最好系wifi是打开的  
        WifiInfo info = wifi.getConnectionInfo();
        // Same trimming and separator removal as getBluetoothAddress; null becomes "".
        String str = info.getMacAddress();  
        if (str != null) {
            str = str.trim();
            str = str.replace(":", "").replace(".", "").replace("-", "").toLowerCase();
            return str;
        } else {
            return "";
        }
    }
    
    /**
     * @return Product id (idProduct)
     */
    public static String getPid() {
    	String pid = "";
		File pidFile = new File(PID_FILE);
		if (pidFile.exists()) {
			final String content = FileUtils.readFileToString(pidFile);
			if (content != null) {
				// Strips every newline, e.g. "0001\n" becomes "0001"; a missing file or null
				// content leaves "".
				pid = content.replaceAll("\\n", "");
			}
		}
		
		return pid;
    }
    
    /**
     * @return Vendor id (idVendor)
     */
    public static String getVid() {
    	String vid = "";
		File vidFile = new File(VID_FILE);
		if (vidFile.exists()) {
			final String content = FileUtils.readFileToString(vidFile);
			if (content != null) {
				vid = content.replaceAll("\\n", "");
			}
		}
		
		return vid;
    }
    
    /**
     * @return Serial Name (iSerial)
     */
    public static String getAdbSn() {
    	String sn = "";
		File snFile = new File(SERIAL_FILE);
		if (snFile.exists()) {
			final String content = FileUtils.readFileToString(snFile);
			if (content != null) {
				sn = content.replaceAll("\\n", "");
			}
		}
		// A missing file, null content or empty content all fall back to the ro.serialno property.
		if (TextUtils.isEmpty(sn)) {
			sn = SystemProperties.get("ro.serialno");
		}
		
		return sn;
    }
    
    public static class ResolutionInfo {
    	public int width;
    	public int height;
    	public int densityDpi;
    	
    	@Override
    	public String toString() {
    		// Density is left out, giving e.g. "320X320".
    		return this.width + "X" + this.height;
    	}
    }
    
    /**
     * @return 屏幕分辨率
     */
    public static ResolutionInfo getResolution(Context context) {
    	ResolutionInfo resolution = new ResolutionInfo();
    	DisplayMetrics dm = context.getResources().getDisplayMetrics();
    	resolution.width = dm.widthPixels;
    	resolution.height = dm.heightPixels;
    	resolution.densityDpi = dm.densityDpi;
    	
    	return resolution;
    }

    /**
     * @return 手机当前电量
     */
    public static int getBatteryLevel(Context context) {
        Intent batteryIntent = context.registerReceiver(null, BATTERY_CHANGED_INTENT_FILTER);
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        double scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        int percentLevel = 0;
        if (level >= 0 && scale > 0) {
            // scale is a double, so the division keeps its fraction before truncation, e.g. level
            // 45 of 50 gives 90; a missing extra reads as -1 and gives 0.
            percentLevel = (int) (level * 100 / scale);
        }
        return percentLevel;
    }
    
    /**
     * Returns all accounts on the device as "name:type;" entries
     * @return 
     */
    public static String getAccounts(Context context) {
    	Account[] accounts = AccountManager.get(context).getAccounts();
    	StringBuilder sb = new StringBuilder();
    	for(Account account : accounts) {
    		// Each account adds "name:type;"; no accounts gives an empty string.
    		sb.append(String.format("%s:%s;", account.name, account.type));
    	}
    	return sb.toString();
    }
}
