/*
 * Starts an Alipay payment from an order string the server has already signed and reports the
 * outcome through a PayCallback. pay runs the blocking PayTask.payV2 call on a ThreadManager
 * worker thread. The result map comes back in a Message to payHandler, which calls onPaySuccess or
 * onPayFailed on the handler's thread. Because the Handler is built with no Looper argument, the
 * helper must be constructed on a thread that already has a Looper.
 */
package com.jalnoren.plugin.payview.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.jalnoren.bean.BaseNetBean;
import com.jalnoren.managers.ThreadManager;
import com.jalnoren.plugin.payview.bean.AliOrderInfoBean;
import com.jalnoren.plugin.payview.bean.PayResult;
import com.jalnoren.plugin.payview.callback.PayCallback;
import com.jalnoren.umeng.UmengAnalytics;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.ToastUtil;

import java.util.Map;

import retrofit2.Call;

/**
 * 描述：支付宝支付接入帮助类
 */
public class AliPayHelper {

    /**
     * 支付结果标识符
     */
    private static final int MSG_PAY_RESULT = 1;
    /**
     * 描述:获取订单
     */
    private Call<BaseNetBean<AliOrderInfoBean>> orderCall;
    /**
     * 描述:支付回调接口
     */
    private PayCallback callback;

    /**
     * 构造方法
     *
     * @param callback 回调函数
     */
    public AliPayHelper(PayCallback callback) {
        // The callback must not be null: handleMessage calls it with no null check.
        this.callback = callback;
    }

    /**
     * 取消支付宝支付
     */
    public void cancelPay() {
        if (orderCall != null) {
            orderCall.cancel();
        }
    }

    /** 支付宝支付结果处理 */
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        // The no-argument Handler constructor binds to the constructing thread's Looper, so the
        // callbacks run there and not on the payment worker.
        @Override
        public void handleMessage(Message msg) {
            Log.e("Test", "handleMessage");
            // Only MSG_PAY_RESULT is handled, and other what values are ignored.
            switch (msg.what) {
                case MSG_PAY_RESULT: {
                    // msg.obj is the Map that payV2 returned in pay, so this unchecked cast
                    // matches what the worker thread sends.
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 支付成功
                        callback.onPaySuccess();
                    } else {
                        // 支付失败
                        callback.onPayFailed(resultStatus);
                    }
                    break;
                }
            }
        }
    };

    /**
     * 支付宝支付，需要从服务器获取加密后的订单信息字符串
     */
    public void pay(final Activity activity, String orderInfo) {
        // Null or empty order info only logs and shows a toast. Neither callback method is called,
        // so the caller gets no result.
        if (TextUtils.isEmpty(orderInfo)) {
            LogUtil.t("orderinfo error");
            ToastUtil.toastShort("服务器异常");
            return;
        }

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the user finishes in the Alipay flow, which is why it runs on
                // a worker thread and not the caller's.
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                // The result is posted back instead of calling the callback here, so the callback
                // never runs on the worker thread.
                Message msg = new Message();
                msg.what = MSG_PAY_RESULT;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };
        // 在子线程中调用
        ThreadManager.getInstance().run(payRunnable);
    }

    /**
     * 数据分析
     *
     * @param result 事件值
     */
    private void reportEvent(String result) {
        UmengAnalytics.get().sendEvent("523D3D653EA86FD6A542E26AC53C96F4", result);
    }

}
