/*
 * Reports plugin errors by logging "method error {params}" with the class name as tag.
 */
package com.jalnoren.utils;

import java.util.Map;

/**
 * 插件错误上报：写入日志
 */
public class MessageUtil {
    public static void error(String className, String method, Map<String, String> params) {
        LogUtil.e(className, method + " error " + params);
    }
}
