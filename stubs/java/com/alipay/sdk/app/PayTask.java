/*
 * Stand-in for Alipay's com.alipay.sdk.app.PayTask: no payment service can be had here, so a
 * payment answers unpaid (resultStatus 4000, failed) unless a test's own call to setNextPaid
 * makes the next payment go through (resultStatus 9000). Only the members that the app calls,
 * plus that test switch.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static boolean nextPaid;

    /**
     * For tests: whether the next pay() call is answered as paid; it holds for one call.
     */
    public static synchronized void setNextPaid(boolean paid) {
        nextPaid = paid;
    }

    private static synchronized boolean takeNextPaid() {
        boolean paid = nextPaid;
        nextPaid = false;
        return paid;
    }

    public PayTask(Activity activity) {
    }

    /**
     * Pays the signed order; blocks like the real call, so it is run off the main thread.
     *
     * @return "resultStatus={..};memo={..};result={..}"
     */
    public String pay(String orderInfo, boolean showPayLoading) {
        // showPayLoading is ignored here, while the SDK shows a loading view when it is true.
        if (takeNextPaid()) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={4000};memo={订单支付失败};result={}";
    }
}
