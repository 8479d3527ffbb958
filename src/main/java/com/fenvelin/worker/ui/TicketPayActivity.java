/*
 * Lets the user pick a payment method and pay for the tickets chosen on the previous screen.
 * onCreate builds three method buttons, selects the alipay one and reads either a TicketPackage or
 * a ticket count from the intent. Submitting asks the server for an order, through packagepay when
 * a package came in and singlepay otherwise. For alipay, the returned string is handed to the
 * Alipay PayTask on a worker thread. The outcome comes back to the main thread through
 * AliPayHandler, which reports it and, on success, broadcasts the bought count and closes the
 * screen.
 */
package com.fenvelin.worker.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.fenvelin.worker.R;
import com.fenvelin.worker.SuperActivity;
import com.fenvelin.worker.data.AutoCallback;
import com.fenvelin.worker.data.Server;
import com.fenvelin.worker.data.api.CommonApi;
import com.fenvelin.worker.data.bean.TicketPackage;
import com.fenvelin.worker.data.result.Result;
import com.fenvelin.worker.pay.AlipayResult;
import com.fenvelin.worker.recevier.TicketChangedRecevier;

import fenvelin.toolkit.ButtonUtil;
import fenvelin.toolkit.DimenUtil;
import fenvelin.uikit.RoundDrawable;
import fenvelin.uikit.StateListDrawableBuilder;
import fenvelin.viewkit.IconButton;

import rx.Observable;

public class TicketPayActivity extends SuperActivity {
    /**
     * Message code that forwardAliPay sends with the pay result and that AliPayHandler switches
     * on.
     */
    static final int REQ_ALIPAY = 2;
    /**
     * Used as the radio buttons' view ids, so radioGroup.check and getPaytype refer to the buttons
     * by these values.
     */
    static final int ID_WEIXIN = 10;
    static final int ID_ALIPAY = 11;
    static final int ID_UNION = 12;

    @BindView(R.id.btn_back) IconButton btnBack;
    @BindView(R.id.radio_group) RadioGroup radioGroup;
    @BindView(R.id.btn_submit) Button btnSubmit;

    TicketPackage ticketPackage;

    Integer number;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_pay);
        ButterKnife.bind(this);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                TicketPayActivity.this.finish();
            }
        });

        radioGroup.addView(makeRadioButton("微信支付", R.mipmap.ic_pay_weixin, ID_WEIXIN));
        radioGroup.addView(makeRadioButton("支付宝", R.mipmap.ic_pay_alipay, ID_ALIPAY));
        radioGroup.addView(makeRadioButton("银联无卡支付", R.mipmap.ic_pay_union, ID_UNION));
        ButtonUtil.setFillButtonStyle(btnSubmit, getColorRes(R.color.zhaowo_green), Color.WHITE, 4);
        // The alipay button is preselected, so a method is checked as soon as the screen opens.
        radioGroup.check(ID_ALIPAY);

        // The count defaults to 1 when absent and is used only when no package was passed. The
        // package extra is null when only a count was sent.
        number = getIntent().getIntExtra("number", 1);
        ticketPackage = getIntent().getParcelableExtra("TicketPackage");
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                pay();
            }
        });
    }

    private void pay() {
        CommonApi service = Server.getService(CommonApi.class);
        Observable<Result<String>> observable;
        // A package pays by its id and a plain count pays by number. Both requests send the method
        // string from getPaytype.
        if(ticketPackage == null){
            observable = service.singlepay(getPaytype(), number);
        }else{
            observable = service.packagepay(getPaytype(), ticketPackage.getId());
        }

        showProgress();
        new AutoCallback<String>(self) {
            @Override public void success(String data) {
                // Only the alipay choice acts on the returned string, treating it as the order
                // info for the payment SDK.
                if(getPaytype().equals("alipay")){
                    forwardAliPay(data);
                }
            }

            @Override public void faild(String code, String desc) {
                TicketPayActivity.this.alert(null, desc);
            }

            @Override public void error(Throwable e) {
                e.printStackTrace();
                TicketPayActivity.this.toast("网络异常，请检查网络");
            }

            @Override public void completed() {
                hideProgress();
            }
        }.accept(observable);
    }

    /**
     * Maps the checked button id to the method name sent to the server. If no button is checked,
     * the result stays null.
     */
    private String getPaytype() {
        String paytype = null;
        switch (radioGroup.getCheckedRadioButtonId()){
            case ID_WEIXIN:
                paytype = "weixin";
                break;
            case ID_ALIPAY:
                paytype = "alipay";
                break;
            case ID_UNION:
                paytype = "union";
                break;
        }
        return paytype;
    }

    @NonNull private RadioButton makeRadioButton(String text, int logo, int id) {
        StateListDrawableBuilder builder = new StateListDrawableBuilder();
        Drawable check = getDrawableRes(R.mipmap.ic_radio_check);
        builder.addCheckedState(check);
        builder.addNormalState(getDrawableRes(R.mipmap.ic_radio_uncheck));
        StateListDrawable right = builder.build();
        // setCompoundDrawables draws each drawable at its existing bounds, so the state list takes
        // the checked icon's bounds.
        right.setBounds(check.getBounds());
        RadioButton radioButton = new RadioButton(this);
        radioButton.setCompoundDrawables(getDrawableRes(logo), null, right, null);
        int padding = DimenUtil.dp2pxInt(15);
        radioButton.setPadding(padding, padding, padding, padding);
        radioButton.setCompoundDrawablePadding(padding);
        radioButton.setTextSize(14);
        radioButton.setTextColor(Color.BLACK);
        radioButton.setText(text);
        // A transparent button drawable hides the standard radio circle, so the right-hand state
        // icon alone shows the selection.
        radioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = DimenUtil.dp2pxInt(10);
        radioButton.setLayoutParams(params);
        RoundDrawable drawable = new RoundDrawable();
        drawable.setFillColor(Color.WHITE);
        drawable.setRadius(DimenUtil.dp2px(4));
        radioButton.setBackgroundDrawable(drawable);
        radioButton.setId(id);
        return radioButton;
    }

    /**
     * Created with the activity, this handler delivers messages on the thread that constructed it,
     * which is where handleMessage updates the UI.
     */
    Handler handler = new AliPayHandler();

    /**
     * PayTask.pay blocks until the payment flow ends, so it runs on a new thread. The result
     * string goes back as a REQ_ALIPAY message.
     */
    public void forwardAliPay(String sign) {
        System.out.println("ALIPAY ORDER INFO :" + sign);
        final String orderInfo = sign;
        Thread payThread = new Thread() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(TicketPayActivity.this.self);
                String result = alipay.pay(orderInfo, true);

                Message msg = new Message();
                msg.what = REQ_ALIPAY;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        payThread.start();
    }

    class AliPayHandler extends Handler {
        @Override public void handleMessage(Message msg) {
            // Results that arrive once the activity is finishing are dropped, so no dialog or
            // toast appears on a closing screen.
            if (TicketPayActivity.this.self == null || TicketPayActivity.this.self.isFinishing()) return;

            switch (msg.what) {
                case REQ_ALIPAY:
                    String result = (String) msg.obj;
                    AlipayResult payResult = new AlipayResult(result);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        toast("交易券购买成功");
                        // Listeners learn how many tickets were bought: the package's count, or
                        // the typed count for a single purchase.
                        TicketChangedRecevier.broadcast(self, ticketPackage == null?number : ticketPackage.getNumber());
                        finish();
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            alert(null, "支付结果确认中！请稍后查询交易券");
                        } else {
                            // A status of 6001 shows a cancel notice instead of a failure.
                            if (TextUtils.equals(resultStatus, "6001")) {
                                alert(null, "支付已取消！");
                            } else {
                                // 其他值判断为支付失败
                                alert(null, "支付失败！" + payResult.getResultStatus());
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
