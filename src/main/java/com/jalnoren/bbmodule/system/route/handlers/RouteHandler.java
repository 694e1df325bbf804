/*
 * Base for route handlers: RouteManager passes each request to handle, the subclass reads
 * parameters with the getParam helpers and records one result through the set helpers, and
 * RouteManager then reads getResult. The request and result live in fields, so one request is
 * processed at a time.
 */
package com.jalnoren.bbmodule.system.route.handlers;

import com.jalnoren.bbmodule.system.route.RouteRequest;
import com.jalnoren.bbmodule.system.route.RouteResult;

/**
 * 路由处理基类：保存当前请求，读取参数，设置结果
 */
public abstract class RouteHandler {
    private final String route;
    private RouteRequest request;
    private RouteResult result;

    public RouteHandler(String route) {
        this.route = route;
    }

    public String getRoute() {
        return route;
    }

    /**
     * Clearing the result makes an action that sets none yield null; this must run before the
     * getParam helpers, which read the stored request.
     */
    public void handle(RouteRequest request) {
        this.request = request;
        this.result = null;
    }

    public RouteResult getResult() {
        return result;
    }

    protected String getParam(String name) {
        return getParam(name, "");
    }

    protected String getParam(String name, String defaultValue) {
        return request.params.optString(name, defaultValue);
    }

    protected int getIntParam(String name, int defaultValue) {
        // optInt also converts numeric strings and truncates doubles, so {"n":"5"} and {"n":5.9}
        // both give 5; a missing or non-numeric value gives the default.
        return request.params.optInt(name, defaultValue);
    }

    protected void setResult(RouteResult result) {
        this.result = result;
    }

    protected void setObjectValue(Object value) {
        // Wraps any value in a success result; the typed setters below only box into this.
        RouteResult success = RouteResult.success();
        success.data = value;
        setResult(success);
    }

    protected void setValue(String value) {
        setObjectValue(value);
    }

    protected void setBooleanValue(boolean value) {
        setObjectValue(value);
    }

    protected void setIntValue(int value) {
        setObjectValue(value);
    }

    protected void setLongValue(long value) {
        setObjectValue(value);
    }

    protected void setDoubleValue(double value) {
        setObjectValue(value);
    }
}
