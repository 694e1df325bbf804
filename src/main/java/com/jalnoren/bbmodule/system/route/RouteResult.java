/*
 * Result envelope with a code (0 success, 1 param error, 2 key error), a message and optional
 * data, serialized by toString.
 */
package com.jalnoren.bbmodule.system.route;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 路由结果：code、message与data，toString为JSON
 */
public class RouteResult {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_PARAM_ERROR = 1;
    public static final int CODE_KEY_ERROR = 2;

    public final int code;
    public final String message;
    public Object data;

    private RouteResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static RouteResult success() {
        return new RouteResult(CODE_SUCCESS, "success");
    }

    public static RouteResult paramError() {
        return new RouteResult(CODE_PARAM_ERROR, "param error");
    }

    public static RouteResult keyError() {
        return new RouteResult(CODE_KEY_ERROR, "key error");
    }

    @Override
    public String toString() {
        try {
            return new JSONObject().put("code", code).put("message", message)
                    .put("data", data == null ? JSONObject.NULL : data).toString();
        } catch (JSONException e) {
            // Building fails for instance on a non-finite double in data; the exception text is
            // returned instead of JSON.
            return String.valueOf(e);
        }
    }
}
