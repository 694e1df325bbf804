/*
 * Answers ad, age, language and parent-screen actions sent along one route: handle reads the
 * action string of a RouteRequest and calls one private method for it. Most methods forward to
 * static PlatformSystem calls. Each then returns either the call's result through setValue,
 * setBooleanValue or setObjectValue, or a success or paramError RouteResult through setResult.
 * Methods that take input read it with getParam or getIntParam and reject a missing value before
 * any platform call. The inspire switch, the sound path and the privacy dialog come from plugin
 * classes instead of PlatformSystem.
 */
package com.jalnoren.bbmodule.system.route.handlers;

import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.bbmodule.system.jni.PlatformSystem;
import com.jalnoren.bbmodule.system.route.RouteRequest;
import com.jalnoren.bbmodule.system.route.RouteResult;
import com.jalnoren.plugins.pao.AccountPao;
import com.jalnoren.plugins.pao.AdManagerPao;
import com.jalnoren.plugins.pao.GoogleDownloadSoundPao;
import com.jalnoren.utils.UIUtil;

public class AdRouteHandler extends RouteHandler {
    public AdRouteHandler(String route) {
        super(route);
    }

    @Override
    public void handle(RouteRequest request) {
        // The base handling runs before the switch, so it comes before any action method reads a
        // parameter or sets a result.
        super.handle(request);
        // There is no default branch, so an action name not listed here sets no result in this
        // method.
        switch (request.action) {
            case "isOpenLocalBox":
                isLocalBoxOpen();
                break;
            case "openLocalBox":
                openLocalBox();
                break;
            case "openWebNavigator":
                openWebNavigator();
                break;
            case "showRest":
                showRest();
                break;
            case "showVerify":
                showVerify();
                break;
            case "showParentCenter":
                showParentCenter();
                break;
            case "getAge4Umeng":
                // 年龄信息（UMeng统计）
                getAge4Umeng();
                break;
            case "getAppAge":
                // 获取年龄信息
                getAppAge();
                break;
            case "getLangGroup":
                // 获取语言组
                getLangGroup();
                break;
            case "requestAdList":
                // 请求广告列表
                requestAdList();
                break;
            case "getADData":
                // 进行分类广告数据获取
                getADData();
                break;
            case "handleLocalData":
                // 处理本地数据
                handleLocalData();
                break;
            case "getDefaultData":
                // 进行分类默认数据获取
                getDefaultData();
                break;
            case "getSoundPath":
                // 获取游戏声音目录
                getSoundPath();
                break;
            case "isInspireOpen":
                // 激励开关
                isInspireOpen();
                break;
            case "showWebPrivacyAgreement":
                // 显示Web版本的隐私协议
                showWebPrivacyAgreement();
                break;
        }
    }

    private void isLocalBoxOpen() {
        setBooleanValue(PlatformSystem.isOpenLocalBox());
    }

    private void openLocalBox() {
        PlatformSystem.openLocalBox();
        setResult(RouteResult.success());
    }

    private void openWebNavigator() {
        PlatformSystem.openWebNavigator("", 0);
        setResult(RouteResult.success());
    }

    private void showRest() {
        PlatformSystem.showRest();
        setResult(RouteResult.success());
    }

    private void showVerify() {
        // -1 is the marker for an absent kind, so an explicit kind of -1 is also rejected: kind=-1
        // with place="home" gives paramError, the same as a missing kind.
        int kind = getIntParam("kind", -1);
        String place = getParam("place");
        // Both parameters are checked before the platform call, so PlatformSystem.showVerify never
        // receives the marker value or an empty place.
        if (kind == -1 || TextUtils.isEmpty(place)) {
            setResult(RouteResult.paramError());
            return;
        }
        PlatformSystem.showVerify(kind, place);
        setResult(RouteResult.success());
    }

    private void showParentCenter() {
        PlatformSystem.showParentCenter();
        setResult(RouteResult.success());
    }

    // 年龄信息（UMeng统计）
    private void getAge4Umeng() {
        setValue(PlatformSystem.getAge4Umeng());
    }

    // 获取年龄信息
    private void getAppAge() {
        setValue(PlatformSystem.getAppAge());
    }

    // 获取语言组
    private void getLangGroup() {
        setValue(PlatformSystem.getLangGroup());
    }

    // 请求广告列表
    private void requestAdList() {
        // requestAdList only triggers the request and reports success; no ad data is returned
        // here, and getADData is the call that returns data.
        String type = getParam("type");
        if (!TextUtils.isEmpty(type)) {
            PlatformSystem.requestAdList(type);
            setResult(RouteResult.success());
        } else {
            setResult(RouteResult.paramError());
        }
    }

    // 进行分类广告数据获取
    private void getADData() {
        String kind = getParam("kind");
        if (!TextUtils.isEmpty(kind)) {
            // The kind string is passed through unchanged and the platform result goes back
            // through setValue; getDefaultData below uses setObjectValue for its result instead.
            setValue(PlatformSystem.getADData(kind));
        } else {
            setResult(RouteResult.paramError());
        }
    }

    // 处理本地数据
    private void handleLocalData() {
        String type = getParam("type");
        if (!TextUtils.isEmpty(type)) {
            PlatformSystem.handleLocalData(type);
            setResult(RouteResult.success());
        } else {
            setResult(RouteResult.paramError());
        }
    }

    // 进行分类默认数据获取
    private void getDefaultData() {
        String kind = getParam("kind");
        if (!TextUtils.isEmpty(kind)) {
            setObjectValue(PlatformSystem.getDefaultData(kind));
        } else {
            setResult(RouteResult.paramError());
        }
    }

    // 激励开关
    private void isInspireOpen() {
        // This flag comes from AdManagerPao, not from PlatformSystem like the other switches in
        // this handler.
        setBooleanValue(AdManagerPao.isInspireOpen());
    }

    // 获取游戏声音目录
    private void getSoundPath() {
        setValue(GoogleDownloadSoundPao.gameGetSoundPath());
    }

    // 显示Web版本的隐私协议
    private void showWebPrivacyAgreement() {
        // The dialog is built in a posted task, and App.get().curActivity is read when the task
        // runs, not when it is posted.
        UIUtil.postTaskSafely(new Runnable() {
            @Override
            public void run() {
                AccountPao.showWebPrivacyAgreementDialog(App.get().curActivity, null);
            }
        });
        // Success is set right after posting, without waiting for the dialog to appear or close.
        setResult(RouteResult.success());
    }
}
