/*
 * Checks the coupon screen against the stub server's coupon account for worker w1. It then follows
 * the purchase path from the coupon screen to the combo picker and on to payment. Each next screen
 * is built by hand from the intent the previous one started. Each step waits with
 * OldScreens.waitFor until the asynchronous answer has filled the views. The end state is read
 * back from the server's JSON: one unpaid payment and an account left as it was.
 */
package com.fenvelin.old.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenvelin.old.OldScreens;
import com.fenvelin.old.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CouponActivityTest extends ServerLoginTest {

    /**
     * Casts to TextView, so the id must name a TextView in the activity's layout; a missing id or
     * another view type makes the test fail here.
     */
    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheCouponsAndBuyingGoesToPaymentWhichStaysUnpaid() {
        final CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class).setup().get();
        OldScreens.waitFor("the coupons", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waiting for both the total and the bill line means both answers have arrived
                // before the other counts are read.
                return "20".equals(text(coupons, R.id.text_coupons_total))
                        && text(coupons, R.id.text_bill_info).length() > 0;
            }
        });
        assertEquals("5", text(coupons, R.id.text_coupons_turplus));
        // Uses is the total less the surplus: 20 - 5 = 15.
        assertEquals("15", text(coupons, R.id.text_coupons_uses));
        // The timestamp is formatted with the default locale and time zone of the test machine, so
        // the expected text matches wherever the test runs.
        String lastBuy = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(new Date(1796083200000L));
        assertEquals("上次购买:" + lastBuy + " 10张", text(coupons, R.id.text_bill_info));

        // buy: the combos on sale, cheapest first; the second one (30 coupons)
        OldScreens.click(coupons.getWindow().getDecorView(), "购买交易券");
        Intent intent = shadowOf(coupons).getNextStartedActivity();
        final BuyCouponActivity buy = Robolectric.buildActivity(BuyCouponActivity.class, intent).setup().get();
        OldScreens.waitFor("the combos", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The picker counts as filled once the label of its largest combo appears.
                return OldScreens.withText(buy.getWindow().getDecorView(), "60张") != null;
            }
        });
        assertEquals("10张", text(buy, R.id.layout_coupon_item1, R.id.text_amount));
        assertEquals("30张", text(buy, R.id.layout_coupon_item2, R.id.text_amount));
        // Item slots beyond the offered combos stay hidden; the fourth one is checked to be gone.
        assertEquals(View.GONE, buy.findViewById(R.id.layout_coupon_item4).getVisibility());
        buy.findViewById(R.id.layout_coupon_item2).performClick();
        Button buyButton = (Button) buy.findViewById(R.id.btn_buy_coupon);
        // The button text must carry the chosen combo's price, and that text is the failure
        // message when it does not.
        assertTrue(buyButton.getText().toString(), buyButton.getText().toString().contains("2,400.00"));
        buyButton.performClick();

        // payment: Alipay answers unpaid, so the screen stays and the server holds an unpaid order
        intent = shadowOf(buy).getNextStartedActivityForResult().intent;
        assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
        final PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        OldScreens.click(pay.getWindow().getDecorView(), "支付宝支付");
        OldScreens.waitFor("the payment's answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return OldScreens.texts(pay.getWindow().getDecorView()).contains("支付未完成，请重新支付");
            }
        });
        assertFalse(pay.isFinishing());
        JsonArray payments = server.array("payments");
        assertEquals(1, payments.size());
        JsonObject payment = payments.get(0).getAsJsonObject();
        assertEquals("coupons", StubServer.str(payment, "item"));
        assertEquals(30, StubServer.num(payment, "number", 0));
        // The fee is kept in hundredths: 240000 is the 2,400.00 shown on the button.
        assertEquals(240000, StubServer.num(payment, "fee", 0));
        assertFalse(payment.get("paid").getAsBoolean());
        JsonObject account = StubServer.find(server.object("oldOrders").getAsJsonArray("coupons"), "workerId", "w1");
        // An unpaid order adds nothing to the account: total and surplus stay at 20 and 5.
        assertEquals(20, StubServer.num(account, "total", 0));
        assertEquals(5, StubServer.num(account, "surplus", 0));
    }

    /**
     * The same text_amount id repeats in every combo item, so the lookup is scoped to the item
     * layout first.
     */
    static String text(android.app.Activity activity, int itemId, int id) {
        return ((TextView) activity.findViewById(itemId).findViewById(id)).getText().toString();
    }
}
