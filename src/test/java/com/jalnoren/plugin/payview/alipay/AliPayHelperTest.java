/*
 * Pays through AliPayHelper with a callback that records each answer, then polls the main looper
 * until an answer arrives or about five seconds pass. An unpaid order fails with status 6001, an
 * empty order shows a toast and gives no answer, and the PaidPayTask shadow makes payV2 report
 * 9000, which must reach onPaySuccess.
 */
package com.jalnoren.plugin.payview.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alipay.sdk.app.PayTask;
import com.jalnoren.app.HostTest;
import com.jalnoren.plugin.payview.callback.PayCallback;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AliPayHelperTest extends HostTest {
    /**
     * Answers in arrival order; pay stops waiting once this list holds one.
     */
    private final List<String> answers = new ArrayList<>();
    private final AliPayHelper helper = new AliPayHelper(new PayCallback() {
        @Override
        public void onPaySuccess() {
            answers.add("success");
        }

        @Override
        public void onPayFailed(String status) {
            answers.add("failed " + status);
        }
    });

    /** Pays and runs the main looper until the background answer has arrived. */
    private void pay(String orderInfo) throws InterruptedException {
        helper.pay(activity, orderInfo);
        // Up to 500 rounds of a 10 ms real sleep and an idle, so the background answer can post to
        // the main looper.
        for (int i = 0; i < 500 && answers.isEmpty(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    @Test
    public void unpaidOrderFailsAndEmptyOrderToasts() throws Exception {
        pay("order-1");
        assertEquals(List.of("failed 6001"), answers);
        answers.clear();
        // An empty order gives no answer, so this loop runs all 500 rounds.
        pay("");
        assertTrue(answers.isEmpty());
        assertEquals("服务器异常", ShadowToast.getTextOfLatestToast());
        helper.cancelPay();
    }

    /** The billing service answering paid: for this test alone. */
    @Implements(PayTask.class)
    public static class PaidPayTask {
        @Implementation
        protected Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
            return Map.of("resultStatus", "9000", "result", "paid " + orderInfo);
        }
    }

    @Test
    @Config(shadows = PaidPayTask.class)
    public void paidOrderSucceeds() throws Exception {
        pay("order-2");
        assertEquals(List.of("success"), answers);
    }
}
