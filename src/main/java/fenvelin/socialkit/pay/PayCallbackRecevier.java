/*
 * Carries a payment outcome from code that calls ok, canceled or faild to registered receivers,
 * through an in-process LocalBroadcastManager broadcast whose action comes from the SocialKit
 * config. The sender puts one of three state codes in the state extra, and onReceive maps it to
 * one of the abstract hooks. A receiver gets results only between regist and unregist. Both sides
 * read the action at call time, so the config must be set first.
 */
package fenvelin.socialkit.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;

import fenvelin.socialkit.SocialKit;

/**
 * Pay callback
 * <p>
 *     Usage:
 *     <pre>
 *        new PayCallbackRecevier() {
 *           {@literal @}Override
 *           protected void onPaySuccess() {
 *               //TODO something
 *           }
 *
 *           {@literal @}Override
 *           protected void onPayFaild() {
 *               //TODO something
 *           }
 *
 *           {@literal @}Override
 *           protected void onPayCanceld() {
 *               //TODO something
 *           }
 *        }.regist(activity);
 *     </pre>
 *     Remember release no longer receiver:
 *     <pre>
 *         recevier.unregist(activity);
 *     </pre>
 * </p>
 *
 */
public abstract class PayCallbackRecevier extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast with no state extra counts as a failure, because RESP_ERR is the default;
        // any value other than the three codes falls to default and calls no hook.
        int state = intent.getIntExtra("state", RESP_ERR);
        switch (state) {
            case RESP_OK:
                onPaySuccess();
                break;
            case RESP_ERR:
                onPayFaild();
                break;
            case RESP_CANCEL:
                onPayCanceld();
                break;
            default:
                break;
        }
    }

    /**
     * Success is -1 and cancel is 0, so a state of 0 means cancelled, not success.
     */
    public static final int RESP_OK = -1;
    public static final int RESP_CANCEL = 0;
    public static final int RESP_ERR = 1;

    protected abstract void onPaySuccess();
    protected abstract void onPayFaild();
    protected abstract void onPayCanceld();

    protected static String getAction() {
        return SocialKit.getSocialKit().getConfig().getPayAction();
    }

    /**
     * Registers for the same action that send uses, so this receiver sees the broadcasts from ok,
     * canceled and faild made in the same process.
     */
    public void regist(Context context) {
        IntentFilter intentFliter = getIntentFilter();
        LocalBroadcastManager.getInstance(context).registerReceiver(this, intentFliter);
    }

    @NonNull
    public IntentFilter getIntentFilter() {
        return new IntentFilter(getAction());
    }

    public Intent getIntent() {
        return new Intent(getAction());
    }

    public void unregist(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
    }

    public static void ok(Context context) {
        send(context, RESP_OK);
    }

    public static void canceled(Context context) {
        send(context, RESP_CANCEL);
    }

    public static void faild(Context context) {
        send(context, RESP_ERR);
    }

    private static void send(Context context, int state) {
        Intent data = new Intent(getAction());
        data.putExtra("state", state);
        LocalBroadcastManager.getInstance(context).sendBroadcast(data);
    }
}
