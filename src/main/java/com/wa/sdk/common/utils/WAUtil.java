package com.wa.sdk.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class WAUtil {

    private WAUtil() {
    }

    /**
     * The meta-data of the app's manifest, or null when it can't be read.
     */
    public static Bundle getMataDatasFromManifest(Context context) {
        try {
            return context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("WAUtil", "read meta-data failed: " + e);
            return null;
        }
    }

    /**
     * One meta-data value as text, or null when the key is absent.
     */
    public static String getMataDataFromManifest(Context context, String key) {
        Bundle metaData = getMataDatasFromManifest(context);
        Object value = metaData == null ? null : metaData.get(key);
        return value == null ? null : String.valueOf(value);
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The Android id: the one device id an app may read without a privileged permission.
     */
    public static String getDeviceId(Context context) {
        return getAndroidId(context);
    }

    /**
     * The Wi-Fi MAC address, or "" where the device does not give it.
     */
    public static String getMac(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager == null ? null : wifiManager.getConnectionInfo();
            return wifiInfo == null || wifiInfo.getMacAddress() == null ? "" : wifiInfo.getMacAddress();
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * The channel named by an entry "META-INF/&lt;prefix&gt;_&lt;channel&gt;" of the app's APK, "" when
     * there is none.
     */
    public static String getChannelFromMetaInf(Context context, String prefix) {
        String start = "META-INF/" + prefix + "_";
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            Enumeration<? extends ZipEntry> entries = apk.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(start)) {
                    return name.substring(start.length());
                }
            }
        } catch (IOException | RuntimeException e) {
            LogUtil.w("WAUtil", "read channel failed: " + e);
        }
        return "";
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    /**
     * "pad" for a screen at least 600dp wide at its narrowest, else "phone".
     */
    public static String getDeviceType() {
        Configuration configuration = Resources.getSystem().getConfiguration();
        return configuration.smallestScreenWidthDp >= 600 ? "pad" : "phone";
    }

    /**
     * The lower-case hex MD5 of the text's UTF-8 bytes.
     */
    public static String getMD5Hex(String text) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    /**
     * The platform code and the extra in one JSON text, {"plafCode":…,"extra":…}, for a login
     * component to read back; a null extra is left out.
     */
    public static String extraWrapper(String plafCode, String extra) {
        JSONObject wrapper = new JSONObject();
        try {
            wrapper.put("plafCode", plafCode);
            wrapper.put("extra", extra);
        } catch (JSONException e) {
            LogUtil.e("WAUtil", LogUtil.getStackTrace(e));
        }
        return wrapper.toString();
    }
}
