/*
 * Serves system-level route actions: device and app facts, storage sizes and paths, key-value
 * storage, game patch versioning and exiting. handle dispatches on the request's action string to
 * one private method each. That method either returns a value through the typed setters or reports
 * success or keyError through setResult. Key-value data is reached through three separate action
 * groups: the keychain behind PlatformSystem, the AKeyChain singleton and SpUtil preferences. The
 * preferences also hold the 2D game version that syncGamePatchVersion keeps. Typed reads of
 * preferences and of app metadata choose their getter from a parmType parameter that defaults to
 * string.
 */
package com.jalnoren.bbmodule.system.route.handlers;

import android.text.TextUtils;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.app.App;
import com.jalnoren.bbmodule.system.jni.PlatformSystem;
import com.jalnoren.bbmodule.system.route.RouteRequest;
import com.jalnoren.bbmodule.system.route.RouteResult;
import com.jalnoren.plugins.pao.HotFixPao;
import com.jalnoren.plugins.pao.ShutdownPao;
import com.jalnoren.sharedspace.AKeyChain;
import com.jalnoren.utils.SpUtil;

public class SystemRouteHandler extends RouteHandler {
    public SystemRouteHandler(String route) {
        super(route);
    }

    @Override
    public void handle(RouteRequest request) {
        // The base handling runs first, before any action method reads a parameter or sets a
        // result.
        super.handle(request);
        // Several action names differ from the method they reach, for example getStringForKey to
        // getTypedSpValue and getGamePatchPath to syncGamePatchVersion. Each string must match
        // what callers send exactly, and an unlisted action sets no result here.
        switch (request.action) {
            case "exit":
                exit();
                break;
            case "getMetaData":
                getMetaData();
                break;
            case "getDebug":
                getDebug();
                break;
            case "getLanguage":
                getLanguage();
                break;
            case "getDeviceInfo":
                getDeviceInfo();
                break;
            case "getVersionName":
                getVersionName();
                break;
            case "getPackageName":
                getPackageName();
                break;
            case "getCountry":
                getCountry();
                break;
            case "getLocalMacAddress":
                getLocalMacAddress();
                break;
            case "isTablet":
                isTablet();
                break;
            case "getDeviceModel":
                getDeviceModel();
                break;
            case "getCarrier":
                getCarrier();
                break;
            case "getAndroidId":
                getAndroidId();
                break;
            case "getOldDeviceId":
                getDeviceId();
                break;
            case "getNewDeviceId":
                getAndroidIdFromAnalytics();
                break;
            case "getSDTotalSize":
                getSDTotalSize();
                break;
            case "getSDCardAvailaleSize":
                getSDAvailableSize();
                break;
            case "getSDCardPath":
                getSDCardPath();
                break;
            case "getStringForKey":
                getTypedSpValue();
                break;
            case "setKeyChain":
                setKeyChain();
                break;
            case "getKeyChain":
                getKeyChain();
                break;
            case "deleteKeyChain":
                deleteKeyChain();
                break;
            case "getGUID":
                getGuid();
                break;
            case "getGamePatchPath":
                syncGamePatchVersion();
                break;
            case "exitGameForSuperApp":
                exitGameForSuperApp();
                break;
            case "setSharedPreferences":
                setSharedPreferences();
                break;
            case "getSharedPreferences":
                getSharedPreferences();
                break;
            case "setAKeyChain":
                setKeyChainValue();
                break;
            case "getAKeyChain":
                getKeyChainValue();
                break;
            case "getAllAKeyChain":
                getAllKeyChain();
                break;
        }
    }

    /**
     * 获取所有的AKeyChain值
     */
    private void getAllKeyChain() {
        setValue(AKeyChain.get().getAllData());
    }

    /**
     * 从AKeyChain中获取值
     */
    private void getKeyChainValue() {
        String key = getParam("key");
        if (TextUtils.isEmpty(key)) {
            setResult(RouteResult.keyError());
        } else {
            // A key with no stored entry returns an empty string, so callers cannot tell an absent
            // key from one stored as empty.
            setValue(AKeyChain.get().getExtra(key, ""));
        }
    }

    /**
     * 向AKeyChain中设置值
     */
    private void setKeyChainValue() {
        String key = getParam("key");
        String value = getParam("value");
        // Only the key is checked; an empty or absent value is still passed to putExtra, unlike
        // setKeyChain, which requires both.
        if (TextUtils.isEmpty(key)) {
            setResult(RouteResult.keyError());
        } else {
            AKeyChain.get().putExtra(key, value);
            setResult(RouteResult.success());
        }
    }

    /**
     * 获取游戏补丁路径，同时进行版本管理
     */
    private void syncGamePatchVersion() {
        // For a 2D game the version is stored under "game2dversion". A hot-fix info request starts
        // only when nothing was stored before: a first call with "1.0" stores it and starts the
        // request, and a later call with "1.1" only overwrites it. A changed version alone does
        // not start a new request.
        String version = this.getParam("version", "");
        // A Unity game (u3d true) skips the version handling entirely and goes straight to
        // returning the patch path, whatever version was sent.
        if (!App.get().u3d) {
            // 仅限2d游戏处理
            if (TextUtils.isEmpty(version)) {
                setValue("");
                // This early return means a 2D game that sends no version gets "" and never
                // reaches getGamePatchPath.
                return;
            }
            // 如果为空，则表示未进行更新管理，此时请求对应的热更信息
            if (TextUtils.isEmpty(SpUtil.getString("game2dversion", ""))) {
                // 存储版本数据
                SpUtil.putString("game2dversion", version);
                // 进行相应的热更管理
                HotFixPao.startRequestServiceHotFixInfo();
            } else {
                // 不为空直接存贮新版本
                SpUtil.putString("game2dversion", version);
            }
        }
        // 最终获取
        setValue(HotFixPao.getGamePatchPath());
    }

    /**
     * 通过统计模块获取AndroidId
     */
    private void getAndroidIdFromAnalytics() {
        setValue(AiolosAnalytics.get().getAndroidId(App.get()));
    }

    /**
     * 获取SD卡总容量
     */
    private void getSDTotalSize() {
        setValue(PlatformSystem.getSDTotalSize());
    }

    /**
     * 获取SD卡可用容量
     */
    private void getSDAvailableSize() {
        setValue(PlatformSystem.getSDAvailableSize());
    }

    private void getSDCardPath() {
        setValue(PlatformSystem.getSDCardPath());
    }

    /**
     * 根据key和类型，从存储中获取对应的值
     */
    private void getTypedSpValue() {
        String key = getParam("key", "");
        // The key is checked before the type. The type is lower-cased, so "INT" and "int" pick the
        // same getter, and a missing parmType reads a string.
        String type = getParam("parmType", "string");
        if (TextUtils.isEmpty(key)) {
            setResult(RouteResult.keyError());
            return;
        }
        // 根据存储的数据类型再选择对应action执行
        switch (type.toLowerCase()) {
            case "string":
                setValue(SpUtil.getString(key, ""));
                break;
            case "int":
                setIntValue(SpUtil.getInt(key, 0));
                break;
            case "long":
                setLongValue(SpUtil.getLong(key, 0L));
                break;
            case "double":
                // The "double" case reads a stored float and widens it to double, so values saved
                // as float come back with float precision.
                setDoubleValue(SpUtil.getFloat(key, 0.0F));
                break;
            case "boolean":
                setBooleanValue(SpUtil.getBoolean(key, false));
                break;
            // An unrecognised type sets no value or result, unlike an empty key, which reports
            // keyError.
            default:
                break;
        }
    }

    /**
     * 设置KeyChain值
     */
    private void setKeyChain() {
        String key = this.getParam("key", "");
        String value = this.getParam("value", "");
        // Both key and value must be non-empty; an empty value gives keyError rather than storing
        // or clearing the entry.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            PlatformSystem.setKeyChain(key, value);
            setResult(RouteResult.success());
        } else {
            setResult(RouteResult.keyError());
        }
    }

    /**
     * 获取KeyChain值
     */
    private void getKeyChain() {
        String key = this.getParam("key", "");
        if (TextUtils.isEmpty(key)) {
            setResult(RouteResult.keyError());
        } else {
            setValue(PlatformSystem.getKeyChain(key));
        }
    }

    /**
     * 删除KeyChain值
     */
    private void deleteKeyChain() {
        String key = this.getParam("key", "");
        if (TextUtils.isEmpty(key)) {
            setResult(RouteResult.keyError());
        } else {
            PlatformSystem.deleteKeyChain(key);
            setResult(RouteResult.success());
        }
    }

    /**
     * 获取GUID
     */
    private void getGuid() {
        setValue(PlatformSystem.getGUID());
    }

    private void getDeviceId() {
        setValue(PlatformSystem.getDeviceId());
    }

    private void getAndroidId() {
        setValue(PlatformSystem.getAndroidId());
    }

    private void getCarrier() {
        setValue(PlatformSystem.getCarrier());
    }

    private void getDeviceModel() {
        setValue(PlatformSystem.getDeviceModel());
    }

    private void isTablet() {
        setBooleanValue(PlatformSystem.isTablet());
    }

    private void getCountry() {
        setValue(PlatformSystem.getCountry());
    }

    private void getLocalMacAddress() {
        setValue(PlatformSystem.getLocalMacAddress());
    }

    private void getPackageName() {
        setValue(PlatformSystem.getPackageName());
    }

    private void getVersionName() {
        setValue(PlatformSystem.getVersionName());
    }

    private void getDeviceInfo() {
        setValue(PlatformSystem.getDeviceInfo());
    }

    private void getLanguage() {
        setValue(PlatformSystem.getLanguage());
    }

    private void getDebug() {
        setBooleanValue(PlatformSystem.getDebug());
    }

    private void exit() {
        PlatformSystem.exit();
        setResult(RouteResult.success());
    }

    private void getMetaData() {
        // The key is validated before parmType is read, so a missing key gives keyError whatever
        // type was asked for.
        String key = getParam("key");
        if (TextUtils.isEmpty(key)) {
            setResult(RouteResult.keyError());
            return;
        }
        // 根据数据类型再选择对应action执行
        String type = getParam("parmType", "string");
        // The same parmType names as getTypedSpValue are used, but here "double" reads a real
        // double from METADATA; each missing key falls back to the zero, false or empty default.
        switch (type.toLowerCase()) {
            case "string":
                setValue(App.get().METADATA.getString(key, ""));
                break;
            case "int":
                setIntValue(App.get().METADATA.getInt(key, 0));
                break;
            case "long":
                setLongValue(App.get().METADATA.getLong(key, 0L));
                break;
            case "double":
                setDoubleValue(App.get().METADATA.getDouble(key, 0.0D));
                break;
            case "boolean":
                setBooleanValue(App.get().METADATA.getBoolean(key, false));
                break;
            default:
                break;
        }
    }

    private void exitGameForSuperApp() {
        ShutdownPao.exitGameForSuperApp();
        setResult(RouteResult.success());
    }

    private void setSharedPreferences() {
        String key = getParam("key", "");
        // Only string values are written here, and an absent value is stored as "". Typed values
        // can still be read through getStringForKey.
        String value = getParam("value", "");
        if (TextUtils.isEmpty(key)) {
            setResult(RouteResult.keyError());
        } else {
            // These preferences are the same SpUtil store that holds "game2dversion", so any key a
            // caller passes, including that one, can be read or overwritten here.
            SpUtil.putString(key, value);
            setResult(RouteResult.success());
        }
    }

    private void getSharedPreferences() {
        String key = getParam("key", "");
        if (TextUtils.isEmpty(key)) {
            setResult(RouteResult.keyError());
        } else {
            // A missing entry comes back as "", the same as a stored empty string.
            setValue(SpUtil.getString(key, ""));
        }
    }
}
