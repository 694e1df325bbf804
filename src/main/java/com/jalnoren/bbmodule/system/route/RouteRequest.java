/*
 * One request: the action name and its parameters parsed as JSON.
 */
package com.jalnoren.bbmodule.system.route;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏发来的一次路由请求
 */
public class RouteRequest {
    public final String action;
    public final JSONObject params;

    public RouteRequest(String action, String params) throws JSONException {
        this.action = action;
        // Null or empty params become an empty object; malformed text throws JSONException, which
        // RouteManager reports as a param error.
        this.params = TextUtils.isEmpty(params) ? new JSONObject() : new JSONObject(params);
    }
}
