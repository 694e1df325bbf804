/*
 * Drives the ad route's actions through the host and checks their data, the alert dialogs they
 * show, the preferences they read and the ad-data lists they keep per kind. The data and dialogOf
 * helpers require a success code. Missing parameters must return the param error code and show no
 * dialog.
 */
package com.jalnoren.bbmodule.system.route.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.webkit.WebView;

import com.jalnoren.app.HostTest;
import com.jalnoren.bbmodule.system.route.RouteResult;
import com.jalnoren.utils.SpUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Locale;

public class AdRouteHandlerTest extends HostTest {
    /**
     * Fails the test unless the code is success, then gives the data.
     */
    private Object data(String action, String params) throws Exception {
        return routeData("ad", action, params);
    }

    /** Sends the action and gives the message of the dialog that it shows, closing it. */
    private String dialogOf(String action, String params) throws Exception {
        data(action, params);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        // String.valueOf turns a missing message into the text null instead of throwing.
        return String.valueOf(shadowOf(dialog).getMessage());
    }

    @Test
    public void localBoxAndWebNavigator() throws Exception {
        assertEquals(true, data("isOpenLocalBox", ""));
        assertEquals("local box", dialogOf("openLocalBox", ""));
        // The url passed in does not appear in the message, which shows an empty url and type 0.
        assertEquals("url= type=0", dialogOf("openWebNavigator", "{\"url\":\"ignored\"}"));
    }

    @Test
    public void restVerifyParentCenterAndPrivacy() throws Exception {
        assertEquals("time to rest", dialogOf("showRest", ""));
        assertEquals("kind=2 place=shop", dialogOf("showVerify", "{\"kind\":2,\"place\":\"shop\"}"));
        assertEquals("parent center", dialogOf("showParentCenter", ""));
        data("showWebPrivacyAgreement", "");
        AlertDialog privacy = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(privacy.isShowing());
        // The privacy dialog's view is a WebView; its last loaded url is the one
        // SystemRouteHandlerTest reads as PRIVACY_URL meta-data.
        WebView webView = (WebView) shadowOf(privacy).getView();
        assertEquals("https://example.com/privacy", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void ageAndLanguageGroup() throws Exception {
        // Both age actions read the APP_AGE preference and answer the same text.
        SpUtil.putString("APP_AGE", "5");
        assertEquals("5", data("getAppAge", ""));
        assertEquals("5", data("getAge4Umeng", ""));
        // The language group joins the default locale's language and country with an underscore,
        // for example en_US.
        assertEquals(Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry(), data("getLangGroup", ""));
    }

    @Test
    public void adDataBySwitchesAndSoundPath() throws Exception {
        // After requesting A55, getADData answers JSON array text whose first item has type A55.
        // An unrequested kind such as A54 answers an empty string until handleLocalData adds an
        // item whose source is local.
        data("requestAdList", "{\"type\":\"A55\"}");
        assertEquals("A55", new JSONArray((String) data("getADData", "{\"kind\":\"A55\"}")).getJSONObject(0).getString("type"));
        assertEquals("", data("getADData", "{\"kind\":\"A54\"}"));
        data("handleLocalData", "{\"type\":\"A54\"}");
        assertEquals("local", new JSONArray((String) data("getADData", "{\"kind\":\"A54\"}")).getJSONObject(0).getString("source"));
        // getDefaultData answers a JSONObject rather than text, with the kind echoed back.
        assertEquals("A55_2", ((JSONObject) data("getDefaultData", "{\"kind\":\"A55_2\"}")).getString("kind"));
        assertEquals(true, data("isInspireOpen", ""));
        assertTrue(((String) data("getSoundPath", "")).endsWith("/files/sound/"));
    }

    @Test
    public void missingParametersAreParamErrors() throws Exception {
        // Each row holds an action and its params; the action name labels a failing assertion.
        String[][] requests = {{"showVerify", "{\"place\":\"shop\"}"}, {"showVerify", "{\"kind\":1}"},
                {"requestAdList", ""}, {"getADData", ""}, {"handleLocalData", ""}, {"getDefaultData", ""}};
        for (String[] request : requests) {
            assertEquals(request[0], RouteResult.CODE_PARAM_ERROR, route("ad", request[0], request[1]).getInt("code"));
        }
        // None of these failing requests may show an alert dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
