package com.jalnoren.plugins.pao;

import com.jalnoren.app.App;
import com.jalnoren.utils.SpUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for the ad manager plug-in, which this project does not hold: switches come from the
 * manifest's meta-data, ad lists are stored per type, the local box and web navigator are plain
 * dialogs.
 */
public class AdManagerPao {
    private static final String LIST_KEY = "AD_LIST_";

    public static boolean isInspireOpen() {
        return App.get().METADATA.getBoolean("INSPIRE_OPEN", false);
    }

    public static boolean isOpenLocalBox() {
        return App.get().METADATA.getBoolean("LOCAL_BOX", false);
    }

    public static void openLocalBox() {
        PaoDialog.show("LocalBox", "local box");
    }

    public static void openWebNavigator(String url, int type) {
        PaoDialog.show("WebNavigator", "url=" + url + " type=" + type);
    }

    public static void requestAdList(String type) {
        storeList(type, "remote");
    }

    public static void handleLocalData(String type) {
        storeList(type, "local");
    }

    private static void storeList(String type, String source) {
        Map<String, String> ad = Map.of("type", type, "source", source);
        SpUtil.putString(LIST_KEY + type, new JSONArray(Collections.singletonList(ad)).toString());
    }

    public static String getADData(String kind) {
        return SpUtil.getString(LIST_KEY + kind, "");
    }

    public static JSONObject getDefaultData(String kind) {
        return new JSONObject(Collections.singletonMap("kind", kind));
    }
}
