/*
 * Sends system route actions through the host and checks the answers against values the test
 * plants in Robolectric shadows, App's meta-data bundle, shared preferences and the key-chain
 * stores. The data helper requires a success code and gives the data; the code helper gives only
 * the code, for error cases. Also covered: exit paths that finish the activity and kill the
 * process, typed reads selected by parmType, and the patch path that records a 2D game version.
 */
package com.jalnoren.bbmodule.system.route.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.jalnoren.app.App;
import com.jalnoren.app.HostTest;
import com.jalnoren.bbmodule.system.route.RouteManager;
import com.jalnoren.bbmodule.system.route.RouteResult;
import com.jalnoren.plugins.pao.HotFixPao;
import com.jalnoren.utils.SpUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowStatFs;

import java.util.Locale;

public class SystemRouteHandlerTest extends HostTest {
    /**
     * Fails the test unless the route answers success.
     */
    private Object data(String action, String params) throws Exception {
        return routeData("system", action, params);
    }

    /**
     * Skips the success check, for actions that are expected to fail.
     */
    private int code(String action, String params) throws Exception {
        return route("system", action, params).getInt("code");
    }

    @Test
    public void exitFinishesActivityAndSuperAppExitShowsDialog() throws Exception {
        // The super-app exit shows a dialog and stores a positive SHUT_DOWN_LOAD value.
        data("exitGameForSuperApp", "");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(SpUtil.getLong("SHUT_DOWN_LOAD", 0L) > 0);
        // A plain exit finishes the activity and kills the process; ShadowProcess only records the
        // kill, so the test goes on.
        data("exit", "");
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void metaDataReadsEachType() throws Exception {
        // Values put directly into App's METADATA bundle, which getMetaData reads back by
        // parmType.
        App.get().METADATA.putInt("LEVEL", 3);
        App.get().METADATA.putLong("SIZE", 5L);
        App.get().METADATA.putDouble("RATE", 0.5);
        assertEquals("https://example.com/privacy", data("getMetaData", "{\"key\":\"PRIVACY_URL\"}"));
        // Both upper-case INT and lower-case names are accepted as parmType.
        assertEquals(3, data("getMetaData", "{\"key\":\"LEVEL\",\"parmType\":\"INT\"}"));
        assertEquals(5L, ((Number) data("getMetaData", "{\"key\":\"SIZE\",\"parmType\":\"long\"}")).longValue());
        assertEquals(0.5, data("getMetaData", "{\"key\":\"RATE\",\"parmType\":\"double\"}"));
        assertEquals(true, data("getMetaData", "{\"key\":\"INSPIRE_OPEN\",\"parmType\":\"boolean\"}"));
        // A missing key gives 0 for int, and an empty string when no parmType is given.
        assertEquals(0, data("getMetaData", "{\"key\":\"MISSING\",\"parmType\":\"int\"}"));
        assertEquals("", data("getMetaData", "{\"key\":\"MISSING\"}"));
    }

    @Test
    public void deviceAndAppFacts() throws Exception {
        // Plants an Android ID, a carrier name and a device id in the shadows, so each getter has
        // a known answer.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "android-1");
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setNetworkOperatorName("Carrier-1");
        shadowOf(telephony).setDeviceId("imei-1");
        assertEquals(false, data("getDebug", ""));
        assertEquals(Locale.getDefault().getLanguage(), data("getLanguage", ""));
        assertEquals(Locale.getDefault().getCountry(), data("getCountry", ""));
        assertEquals(Build.MODEL, new JSONObject((String) data("getDeviceInfo", "")).getString("model"));
        assertEquals("1.0", data("getVersionName", ""));
        assertEquals("com.jalnoren.app", data("getPackageName", ""));
        // The MAC answer is fixed text and does not depend on the planted values.
        assertEquals("02:00:00:00:00:00", data("getLocalMacAddress", ""));
        assertEquals(false, data("isTablet", ""));
        assertEquals(Build.MODEL, data("getDeviceModel", ""));
        assertEquals("Carrier-1", data("getCarrier", ""));
        assertEquals("android-1", data("getAndroidId", ""));
        // getNewDeviceId answers the Android ID, while getOldDeviceId answers the phone's device
        // id.
        assertEquals("android-1", data("getNewDeviceId", ""));
        assertEquals("imei-1", data("getOldDeviceId", ""));
        // where the system refuses the phone's id, the Android ID stands for it
        shadowOf(telephony).setReadPhoneStatePermission(false);
        assertEquals("android-1", data("getOldDeviceId", ""));
        // The GUID is 36 characters long, and a second call gives the same value.
        String guid = (String) data("getGUID", "");
        assertEquals(36, guid.length());
        assertEquals(guid, data("getGUID", ""));
    }

    @Test
    public void storageFacts() throws Exception {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Registers 100 total, 20 free and 10 available blocks at the external storage path. The
        // total size is 100 × BLOCK_SIZE, and the available size uses the 10 available blocks, not
        // the 20 free ones, returned as decimal text.
        ShadowStatFs.registerStats(path, 100, 20, 10);
        assertEquals(String.valueOf(100L * ShadowStatFs.BLOCK_SIZE), data("getSDTotalSize", ""));
        assertEquals(String.valueOf(10L * ShadowStatFs.BLOCK_SIZE), data("getSDCardAvailaleSize", ""));
        assertEquals(path, data("getSDCardPath", ""));
    }

    @Test
    public void preferencesReadBackByType() throws Exception {
        // A string set through the route reads back through both getSharedPreferences and
        // getStringForKey.
        data("setSharedPreferences", "{\"key\":\"name\",\"value\":\"bao\"}");
        assertEquals("bao", data("getSharedPreferences", "{\"key\":\"name\"}"));
        assertEquals("bao", data("getStringForKey", "{\"key\":\"name\"}"));
        // Typed values written directly into the jalnoren_sp preferences, which getStringForKey
        // reads by parmType; the float 0.5f comes back as the double 0.5.
        activity.getSharedPreferences("jalnoren_sp", Context.MODE_PRIVATE).edit()
                .putInt("i", 7).putFloat("f", 0.5f).putBoolean("b", true).apply();
        SpUtil.putLong("l", 9L);
        assertEquals(7, data("getStringForKey", "{\"key\":\"i\",\"parmType\":\"INT\"}"));
        // Compared through Number because a long read back from JSON can arrive as an Integer.
        assertEquals(9L, ((Number) data("getStringForKey", "{\"key\":\"l\",\"parmType\":\"long\"}")).longValue());
        assertEquals(0.5, data("getStringForKey", "{\"key\":\"f\",\"parmType\":\"double\"}"));
        assertEquals(true, data("getStringForKey", "{\"key\":\"b\",\"parmType\":\"boolean\"}"));
    }

    @Test
    public void keyChainAndSharedKeyChain() throws Exception {
        // Set, read, then delete: a deleted key reads back as an empty string.
        data("setKeyChain", "{\"key\":\"token\",\"value\":\"t1\"}");
        assertEquals("t1", data("getKeyChain", "{\"key\":\"token\"}"));
        data("deleteKeyChain", "{\"key\":\"token\"}");
        assertEquals("", data("getKeyChain", "{\"key\":\"token\"}"));
        // In the shared key chain, a set without a value stores an empty string. An unknown key
        // reads empty, and getAllAKeyChain answers JSON text holding the two stored keys.
        data("setAKeyChain", "{\"key\":\"a\",\"value\":\"1\"}");
        data("setAKeyChain", "{\"key\":\"empty\"}");
        assertEquals("1", data("getAKeyChain", "{\"key\":\"a\"}"));
        assertEquals("", data("getAKeyChain", "{\"key\":\"unknown\"}"));
        JSONObject all = new JSONObject((String) data("getAllAKeyChain", ""));
        assertEquals(2, all.length());
        assertEquals("", all.getString("empty"));
    }

    @Test
    public void gamePatchPathKeepsThe2dVersion() throws Exception {
        // Clears the log so the counts below see only this test's lines under the tag jalnoren.
        ShadowLog.clear();
        // The first request, with version 1.0, answers HotFixPao's patch path ending in /patch/1.0
        // and writes one log line.
        Object path = data("getGamePatchPath", "{\"version\":\"1.0\"}");
        assertEquals(HotFixPao.getGamePatchPath(), path);
        assertTrue(HotFixPao.getGamePatchPath().endsWith("/patch/1.0"));
        assertEquals(1, ShadowLog.getLogsForTag("jalnoren").size());
        // A new version updates the game2dversion preference to 1.1 without writing another log
        // line under the tag.
        data("getGamePatchPath", "{\"version\":\"1.1\"}");
        assertEquals("1.1", SpUtil.getString("game2dversion", ""));
        assertEquals(1, ShadowLog.getLogsForTag("jalnoren").size());
    }

    @Test
    public void errorBranches() throws Exception {
        // A missing key, or for setKeyChain a missing value, gives the key error code.
        assertEquals(RouteResult.CODE_KEY_ERROR, code("setKeyChain", "{\"key\":\"k\"}"));
        assertEquals(RouteResult.CODE_KEY_ERROR, code("getStringForKey", "{\"parmType\":\"int\"}"));
        assertEquals(RouteResult.CODE_KEY_ERROR, code("setSharedPreferences", "{\"value\":\"v\"}"));
        assertEquals(RouteResult.CODE_KEY_ERROR, code("getAKeyChain", ""));
        // a 2D game with no version answers "" and stores nothing
        assertEquals("", data("getGamePatchPath", ""));
        assertEquals("", SpUtil.getString("game2dversion", ""));
        // an unknown type sets nothing
        assertEquals("null", RouteManager.request("system", "getStringForKey", "{\"key\":\"k\",\"parmType\":\"char\"}"));
        assertEquals("null", RouteManager.request("system", "getMetaData", "{\"key\":\"u3d\",\"parmType\":\"char\"}"));
    }
}
