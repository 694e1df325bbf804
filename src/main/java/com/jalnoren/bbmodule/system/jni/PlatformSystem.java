/*
 * Static methods for device, app and storage information, a private key-value store and calls
 * passed on to the ad, timer and parent-center Pao classes. Methods that touch the context go
 * through App.get(), so they need the Application to have been created. Key-chain values live in
 * the "keychain" SharedPreferences file, apart from AKeyChain's and SpUtil's files, and the GUID
 * is kept there under "GUID".
 */
package com.jalnoren.bbmodule.system.jni;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.app.App;
import com.jalnoren.plugins.pao.AdManagerPao;
import com.jalnoren.plugins.pao.ParentCenterPao;
import com.jalnoren.plugins.pao.TimerPao;
import com.jalnoren.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;
import java.util.UUID;

/**
 * 系统能力：设备与应用信息、存储、KeyChain，以及转给各插件的调用
 */
public class PlatformSystem {
    private static final String KEY_CHAIN = "keychain";
    private static final String GUID_KEY = "GUID";

    private static SharedPreferences keyChain() {
        return App.get().getSharedPreferences(KEY_CHAIN, Context.MODE_PRIVATE);
    }

    public static void exit() {
        App.get().exit();
    }

    /**
     * True only when the application flags carry the debuggable bit, as set for debuggable builds.
     */
    public static boolean getDebug() {
        return (App.get().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    /**
     * 语言组：设备语言与地区
     */
    public static String getLangGroup() {
        // E.g. an English, United States default locale gives "en" + "_" + "US" = "en_US"; a
        // locale without a country gives "en_".
        return getLanguage() + "_" + getCountry();
    }

    public static String getDeviceInfo() {
        try {
            // Builds {"model":…,"brand":…,"osVersion":…}; on failure the caller gets an empty
            // string instead of JSON.
            return new JSONObject().put("model", Build.MODEL).put("brand", Build.BRAND)
                    .put("osVersion", Build.VERSION.RELEASE).toString();
        } catch (JSONException e) {
            LogUtil.e(e);
            return "";
        }
    }

    public static String getVersionName() {
        try {
            // Empty string when the app's own package cannot be found.
            return App.get().getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(e);
            return "";
        }
    }

    public static String getPackageName() {
        return App.get().getPackageName();
    }

    public static String getLocalMacAddress() {
        WifiManager wifi = (WifiManager) App.get().getSystemService(Context.WIFI_SERVICE);
        return wifi.getConnectionInfo().getMacAddress();
    }

    public static boolean isTablet() {
        // Keeps only the screen-size bits; the large and xlarge size classes count as tablets,
        // small and normal do not.
        int size = App.get().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    private static TelephonyManager telephony() {
        return (TelephonyManager) App.get().getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getCarrier() {
        return telephony().getNetworkOperatorName();
    }

    public static String getAndroidId() {
        return AiolosAnalytics.get().getAndroidId(App.get());
    }

    /**
     * 电话设备号，系统拒绝时用Android ID
     */
    public static String getDeviceId() {
        // When the system refuses the telephony identifier with a SecurityException, the Android
        // ID is returned instead; other exceptions propagate.
        try {
            return telephony().getDeviceId();
        } catch (SecurityException e) {
            return getAndroidId();
        }
    }

    private static StatFs externalStat() {
        return new StatFs(getSDCardPath());
    }

    public static String getSDTotalSize() {
        // Byte counts as decimal strings, e.g. a 32 GiB volume gives "34359738368".
        return String.valueOf(externalStat().getTotalBytes());
    }

    public static String getSDAvailableSize() {
        return String.valueOf(externalStat().getAvailableBytes());
    }

    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static void setKeyChain(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // following getKeyChain already sees the value.
        keyChain().edit().putString(key, value).apply();
    }

    public static String getKeyChain(String key) {
        // A missing key reads as the empty string, so an empty stored value and an absent key look
        // the same.
        return keyChain().getString(key, "");
    }

    public static void deleteKeyChain(String key) {
        keyChain().edit().remove(key).apply();
    }

    /**
     * 首次生成后保存的UUID
     */
    public static String getGUID() {
        // Generated on the first call and stored, so later calls return the same UUID until the
        // "GUID" key is deleted; an empty stored value counts as missing and is replaced.
        String guid = keyChain().getString(GUID_KEY, "");
        if (guid.isEmpty()) {
            guid = UUID.randomUUID().toString();
            setKeyChain(GUID_KEY, guid);
        }
        return guid;
    }

    public static boolean isOpenLocalBox() {
        // Reads the LOCAL_BOX meta-data flag and defaults to false; the methods below pass their
        // arguments straight to the Pao classes.
        return AdManagerPao.isOpenLocalBox();
    }

    public static void openLocalBox() {
        AdManagerPao.openLocalBox();
    }

    public static void openWebNavigator(String url, int type) {
        AdManagerPao.openWebNavigator(url, type);
    }

    public static void requestAdList(String type) {
        AdManagerPao.requestAdList(type);
    }

    public static String getADData(String kind) {
        return AdManagerPao.getADData(kind);
    }

    public static void handleLocalData(String type) {
        AdManagerPao.handleLocalData(type);
    }

    public static Object getDefaultData(String kind) {
        return AdManagerPao.getDefaultData(kind);
    }

    public static void showRest() {
        TimerPao.showRest();
    }

    public static void showVerify(int kind, String place) {
        ParentCenterPao.showVerify(kind, place);
    }

    public static void showParentCenter() {
        ParentCenterPao.showParentCenter();
    }

    public static String getAppAge() {
        return ParentCenterPao.getAppAge();
    }

    public static String getAge4Umeng() {
        return ParentCenterPao.getAge4Umeng();
    }
}
