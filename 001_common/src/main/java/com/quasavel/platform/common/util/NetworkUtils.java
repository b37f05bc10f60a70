/*
 * Answers connectivity questions for the app. isNetworkUseable and getNetworkType ask the
 * ConnectivityManager about the active network, and the string and Wi-Fi helpers build on
 * getNetworkType. testOutNetwork instead tries a real TCP connection to a host that system
 * properties can set.
 */
package com.quasavel.platform.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

/**
 * 网络工具类
 */
public class NetworkUtils {
    /** 网络类型 */
    public enum NetworkType{NONE, WIFI, MOBILE};

    /**
     * 网络是否可用
     * @param context
     * @return
     */
    public static boolean isNetworkUseable(Context context){
        // Stays false when the service is missing, no network is active or it is unavailable; each
        // call logs the result.
        boolean use = false;
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null){
            NetworkInfo network = cm.getActiveNetworkInfo();
            if (network != null && network.isAvailable()){
                use = true;
            }
        }
        Log.i("NetworkUtils", "isNetworkUseable:"+use);
        return use;
    }

    /**
     * 获取当前网络类型
     * @param context
     * @return 返回NONE, WIFI, MOBILE
     */
    public static NetworkType getNetworkType(Context context){
        // Only Wi-Fi and mobile are told apart; an available active network of any other type also
        // yields NONE.
        NetworkType networkType = NetworkType.NONE;
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null){
            NetworkInfo network = cm.getActiveNetworkInfo();
            if (network != null && network.isAvailable()){
                int type = network.getType();
                if (type == ConnectivityManager.TYPE_WIFI){
                    networkType = NetworkType.WIFI;
                }else if (type == ConnectivityManager.TYPE_MOBILE){
                    networkType = NetworkType.MOBILE;
                }
            }
        }

        return networkType;
    }
    /**
     * 获取当前网络类型
     * @param context
     * @return 返回 none, wifi, mobile
     */
    public static String getNetworkTypeString(Context context){
        // Maps the enum to lowercase names; any other value falls back to "none".
        NetworkType type = getNetworkType(context);
        if (type == NetworkType.NONE){
            return "none";
        }else if (type == NetworkType.WIFI){
            return "wifi";
        }else if (type == NetworkType.MOBILE){
            return "mobile";
        }else{
            return "none";
        }
    }

    public static boolean isWifiNetwork(Context context){
        NetworkType networkType = getNetworkType(context);
        if (networkType == NetworkType.WIFI){
            return true;
        }else{
            return false;
        }
    }

    /** 网络是否可用 */
    public static boolean testOutNetwork() {
        // Host and port can be overridden through system properties; the defaults apply when they
        // are unset.
        String hostip = System.getProperty("quasavel.network.test_host", "115.239.210.26");
        int port = Integer.getInteger("quasavel.network.test_port", 80);
        Socket sock = null;
        boolean ok = false;
        try {
            SocketAddress sockaddr = new InetSocketAddress(hostip, port);
            sock = new Socket();
            int timeoutMs = 10000;
            // Blocks the calling thread for up to 10 seconds while connecting.
            sock.connect(sockaddr, timeoutMs);
            sock.getOutputStream();
            // Any exception, such as an unknown host, timeout or refusal, is printed and leaves ok
            // false.
            ok = sock.isConnected();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            // Close errors are ignored because the result was already captured.
            if (sock != null) {
                try {
                    sock.close();
                }
                catch (Exception e) {
                }
            }
        }

        return ok;
    }
}
