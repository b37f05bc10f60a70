/*
 * Converts units, checks the device type, and reads app metadata from the PackageManager. The
 * version code, channel, platform and beacon channel are each copied into a static field when
 * read. A call with a null context returns the stored value from an earlier call, or null (0 for
 * the version code) if there was none.
 */
package com.quasavel.platform.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

public class MiscUtils {

    private static String sChannel;
    private static int sVersionCode;
    private static String sPlatform;
    private static String sBeaconChannel;

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel. For
        // example, 7 dp at density 1.5 gives 10.5 + 0.5 = 11. For negative values the cast
        // truncates toward zero instead.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return px2dp(context, pxValue, scale);
    }

    public static int px2dp(Context context, float pxValue, float scale) {
        return (int) (pxValue / scale + 0.5f);
    }

    public static int f2c(int f) {
        // The cast truncates toward zero. For example, 100 °F gives 68 / 1.8 = 37.78, which
        // becomes 37, and c2f(37) gives 98.6, which becomes 98, so a round trip can drift by a
        // degree.
        return (int) ((f - 32) / 1.8);
    }

    public static int c2f(int c) {
        return (int) (((c * 1.8) + 32));
    }

    public static boolean isWatch(Context context) {
        PackageManager pm = context.getPackageManager();
        return pm.hasSystemFeature("android.hardware.type.watch");
    }

    public static int getVersionCode(Context context) {
        if (context == null) {
            // Without a context this returns the last value read, which is 0 before any successful
            // read.
            return sVersionCode;
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            sVersionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return sVersionCode;
    }

    public static String getChannel(Context context) {
        if (context == null) {
            return sChannel;
        }
        PackageManager pm = context.getPackageManager();
        ApplicationInfo appInfo;
        try {
            appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Tries a string first, then an int. Bundle.getInt returns 0 for a missing key, so an
            // absent entry becomes the string "0" rather than null.
            sChannel = appInfo.metaData.getString("InstallChannel");
            if (sChannel == null) {
                int channel = appInfo.metaData.getInt("InstallChannel");
                sChannel = channel + "";
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return sChannel;
    }

    public static String getPlatform(Context context) {
        if (context == null) {
            return sPlatform;
        }
        PackageManager pm = context.getPackageManager();
        ApplicationInfo appInfo;
        try {
            appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            sPlatform = appInfo.metaData.getString("Platform");
            if (sPlatform == null) {
                int platform = appInfo.metaData.getInt("Platform");
                sPlatform = platform + "";
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("MiscUtils", "", e);
        }
        return sPlatform;
    }

    public static String getVersionName(Context context) {
        // Joins the platform and channel with "|". A null part shows up as the text "null" through
        // string concatenation.
        return getPlatform(context) + "|" + getChannel(context);
    }

    public static String getBeaconChannel(Context context) {
        if (context == null) {
            return sBeaconChannel;
        }
        // Looked up only while the cached value is empty, so the first non-empty result, even "0",
        // is kept for the rest of the process.
        if (TextUtils.isEmpty(sBeaconChannel)) {
            sBeaconChannel = getMetaData(context, "CHANNEL_DENGTA");
        }
        Log.i("MiscUtils", "getBeaconChannel:" + sBeaconChannel);
        return sBeaconChannel;
    }

    public static String getMetaData(Context context, String key) {
        if (context == null) {
            // Unlike the getters above, this returns "" rather than a cached value when the
            // context is null, and it caches nothing.
            return "";
        }
        String result = "";
        PackageManager pm = context.getPackageManager();
        ApplicationInfo appInfo;
        try {
            appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            result = appInfo.metaData.getString(key);
            if (result == null) {
                int value = appInfo.metaData.getInt(key);
                result = value + "";
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("MiscUtils", "", e);
        }
        return result;
    }
}
