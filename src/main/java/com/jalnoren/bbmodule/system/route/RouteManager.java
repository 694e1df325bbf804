/*
 * Dispatches a game request by route name to a registered handler and returns a JSON string: the
 * handler's result, or a param-error result when the route is unknown or the params are not valid
 * JSON.
 */
package com.jalnoren.bbmodule.system.route;

import com.jalnoren.bbmodule.system.route.handlers.AdRouteHandler;
import com.jalnoren.bbmodule.system.route.handlers.RouteHandler;
import com.jalnoren.bbmodule.system.route.handlers.SystemRouteHandler;

import org.json.JSONException;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏调用的路由入口：按路由名找到处理者，返回其结果的JSON
 */
public class RouteManager {
    private static final Map<String, RouteHandler> HANDLERS = new HashMap<>();

    static {
        // Handlers are keyed by their route, "system" and "ad"; a repeated route would replace the
        // earlier handler.
        for (RouteHandler handler : new RouteHandler[]{new SystemRouteHandler("system"), new AdRouteHandler("ad")}) {
            HANDLERS.put(handler.getRoute(), handler);
        }
    }

    /**
     * Synchronized because each handler keeps the current request and result in fields between
     * handle and getResult, and concurrent calls would mix them.
     */
    public static synchronized String request(String route, String action, String params) {
        RouteHandler handler = HANDLERS.get(route);
        if (handler == null) {
            return RouteResult.paramError().toString();
        }
        try {
            handler.handle(new RouteRequest(action, params));
        } catch (JSONException e) {
            return RouteResult.paramError().toString();
        }
        // 没有设置结果的action返回JSON的null
        return String.valueOf(handler.getResult());
    }
}
