/*
 * Walks the trading-ticket purchase across three screens (stock, buy and pay), each built by hand
 * from the Intent its predecessor recorded, against the stub server. openBuy and buyFirstPackage
 * are shared steps: the first waits for the stock before buying, picks the first package, and
 * submits on the pay screen without waiting for the result. The tests then diverge on the payment
 * outcome. When the payment is unpaid, an alert dialog appears and the pay screen stays open. When
 * it is paid, a toast is shown, the pay screen finishes, and the stock is fetched a second time,
 * which stockRequests counts from the server's request log.
 */
package com.fenvelin.worker.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.fenvelin.old.OldScreens;
import com.fenvelin.worker.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TicketActivityTest extends TokenTest {

    /**
     * Counts every logged request whose text contains the stock path; the initial load of
     * TicketActivity makes one, so a count of 2 means a reload happened.
     */
    int stockRequests() {
        int n = 0;
        for (String request : server.requests()) {
            if (request.contains("/v32/ticket/stock")) n++;
        }
        return n;
    }

    /** The stock screen's buy button opens the buy screen; waits for its packages. */
    TicketBuyActivity openBuy(TicketActivity tickets) {
        tickets.btnBuy.performClick();
        Intent next = shadowOf(tickets).getNextStartedActivity();
        assertEquals(TicketBuyActivity.class.getName(), next.getComponent().getClassName());
        TicketBuyActivity buy = Robolectric.buildActivity(TicketBuyActivity.class, next).setup().get();
        // Both views are looked up once, outside the callable, so that each poll reads the same
        // TextView until its text becomes "10张".
        final TextView number = (TextView) buy.findViewById(R.id.layout_tacket1).findViewById(R.id.text_number);
        OldScreens.waitFor("the packages", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "10张".equals(number.getText().toString());
            }
        });
        return buy;
    }

    /** The stock screen, the buy screen with its first package chosen, and the pay screen. */
    TicketPayActivity buyFirstPackage(final TicketActivity tickets) {
        // Waiting for the stock first ensures TicketActivity's initial load has completed before
        // the buy screen opens, so stockRequests starts from exactly one.
        OldScreens.waitFor("the stock", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tickets.textStock.getText().toString().contains("12");
            }
        });

        TicketBuyActivity buy = openBuy(tickets);
        buy.findViewById(R.id.layout_tacket1).performClick();
        // "900" is the cost the first package is expected to show once chosen; a different package
        // or none would fail here, before payment.
        assertEquals("900", buy.textCost.getText().toString());
        buy.textPay.performClick();

        Intent next = shadowOf(buy).getNextStartedActivity();
        assertEquals(TicketPayActivity.class.getName(), next.getComponent().getClassName());
        TicketPayActivity pay = Robolectric.buildActivity(TicketPayActivity.class, next).setup().get();
        // Returns right after submitting; callers decide which outcome to wait for.
        pay.btnSubmit.performClick();
        return pay;
    }

    @Test
    public void stockShowsAndPaymentAnswersUnpaid() {
        TicketActivity tickets = Robolectric.buildActivity(TicketActivity.class).setup().get();
        final TicketPayActivity pay = buyFirstPackage(tickets);

        OldScreens.waitFor("the payment's answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                return dialog != null && dialog.isShowing() && "支付失败！4000".equals(String.valueOf(shadowOf(dialog).getMessage()));
            }
        });
        assertTrue(server.requests().toString(), server.requests().toString().contains("/v32/ticket/packagepay"));
        // The unpaid answer leaves the pay screen open, in contrast to the paid test, which waits
        // for it to finish.
        assertFalse(pay.isFinishing());
    }

    @Test
    public void paidPurchaseReloadsTheStock() {
        TicketActivity tickets = Robolectric.buildActivity(TicketActivity.class).setup().get();
        // Set before buyFirstPackage, because submitting on the pay screen inside that call
        // already starts the payment.
        PayTask.setNextPaid(true);
        final TicketPayActivity pay = buyFirstPackage(tickets);

        OldScreens.waitFor("the purchase", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pay.isFinishing();
            }
        });
        assertEquals("交易券购买成功", ShadowToast.getTextOfLatestToast());
        OldScreens.waitFor("the stock loaded again", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polled rather than asserted, since the second stock request is sent
                // asynchronously after the purchase.
                return stockRequests() == 2;
            }
        });
    }

    @Test
    public void aTypedCountReplacesTheChosenPackage() {
        TicketBuyActivity buy = openBuy(Robolectric.buildActivity(TicketActivity.class).setup().get());
        buy.findViewById(R.id.layout_tacket1).performClick();
        buy.editSize.setText("3");
        buy.textPay.performClick();

        Intent next = shadowOf(buy).getNextStartedActivity();
        // A typed count of 3 overrides the package clicked just before: the intent carries number
        // 3 and no "TicketPackage" extra.
        assertEquals(3, next.getIntExtra("number", 0));
        assertNull(next.getParcelableExtra("TicketPackage"));
    }
}
