/*
 * Tests the order screen against the stub server's orders and coupon accounts. Orders are opened
 * either by tapping the first row of the list's new-orders page or by an intent carrying ORDER_ID.
 * Helpers read an order and a worker's coupon surplus back from the server JSON. Confirming goes
 * through a question dialog and, when it succeeds, uses a coupon and opens the client. Editing the
 * price round-trips through EditOrderActivity, whose result the test hands back to the order
 * screen by hand.
 */
package com.fenvelin.old.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvelin.old.OldScreens;
import com.fenvelin.old.R;
import com.fenvelin.old.adapter.NewOrdersAdapter;
import com.fenvelin.worker.data.bean.Client;
import com.fenvelin.worker.ui.ClientActivity;
import com.google.gson.JsonObject;
import com.pritaria.widget.refreshloadlist.LoadMoreListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderActivityTest extends ServerLoginTest {

    /**
     * The order in the server's list with that id.
     */
    JsonObject serverOrder(String id) {
        return StubServer.find(server.array("orders"), "id", id);
    }

    int surplus(String workerId) {
        // Looks up the worker's coupon account and returns -1 when it has no surplus field.
        return StubServer.num(StubServer.find(server.object("oldOrders").getAsJsonArray("coupons"), "workerId", workerId), "surplus", -1);
    }

    /** Opens the order list and taps the first new order (o2, waiting for confirmation). */
    OrderActivity openNewOrder() {
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        ViewPager pager = (ViewPager) list.findViewById(R.id.pager);
        // Reuses the list test's helpers: the new-orders page is found by its adapter type and
        // must hold exactly one row.
        final LoadMoreListView newList = OrderListActivityTest.list(pager, NewOrdersAdapter.class);
        OrderListActivityTest.waitForRows(newList, 1);
        newList.getChildAt(0).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
    }

    /**
     * Taps the confirm button, checks the question dialog's text and accepts it; the request goes
     * out only after this returns, so callers must wait for its effect.
     */
    static void confirm(Activity activity) {
        OldScreens.click(activity.getWindow().getDecorView(), "确认订单");
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(OldScreens.texts(ask.getWindow().getDecorView()).contains("您现在确认订单吗？"));
        ask.findViewById(R.id.btn_dialog_ok).performClick();
    }

    @Test
    public void confirmingAnOrderUsesACouponAndOpensItsClient() {
        final OrderActivity activity = openNewOrder();
        TextView status = (TextView) activity.findViewById(R.id.text_order_status);
        assertEquals("等待确认", status.getText().toString());
        assertTrue(OldScreens.texts(activity.getWindow().getDecorView()).contains("订单号码 : DD20261205002"));

        confirm(activity);
        OldScreens.waitFor("the client screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // the server holds the order as booked and one coupon fewer
        assertEquals(4, StubServer.num(serverOrder("o2"), "status", -1));
        // One coupon fewer: w1's surplus goes from 5, as the coupon screen shows it, to 4.
        assertEquals(4, surplus("w1"));
        // The order screen sets this result code before it finishes.
        assertEquals(256, shadowOf(activity).getResultCode());
        // and the order's client opens
        Intent client = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClientActivity.class.getName(), client.getComponent().getClassName());
        // The client screen receives the order's client as a Parcelable extra.
        assertEquals("c2", ((Client) client.getParcelableExtra("Client")).getClientId());
    }

    @Test
    public void withoutCouponsTheOrderStaysUnconfirmed() {
        // The surplus is set to 0 before the order opens, so the confirm request meets an empty
        // account.
        StubServer.find(server.object("oldOrders").getAsJsonArray("coupons"), "workerId", "w1").addProperty("surplus", 0);
        final OrderActivity activity = openNewOrder();
        // Captured before confirming, so the wait needs a dialog other than this one.
        final Dialog ask = ShadowDialog.getLatestDialog();
        confirm(activity);
        OldScreens.waitFor("the answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                // Only a shown dialog carrying the failure text ends the wait.
                return dialog != ask && dialog.isShowing()
                        && OldScreens.texts(dialog.getWindow().getDecorView()).contains("订单确认失败！\n交易券不足");
            }
        });
        // The order stays at status 3, waiting, and the screen keeps its status text.
        assertEquals(3, StubServer.num(serverOrder("o2"), "status", -1));
        assertFalse(activity.isFinishing());
        assertEquals("等待确认", ((TextView) activity.findViewById(R.id.text_order_status)).getText().toString());
    }

    @Test
    public void theWorkerChangesThePriceOfAnOrderAwaitingItsDeposit() {
        // An order at status 1 awaits its deposit; the stub serves it once it is added to the
        // orders array.
        JsonObject o = OrderListActivityTest.order("d1", "钱多", 1, System.currentTimeMillis());
        server.array("orders").add(o);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class);
        open.putExtra("ORDER_ID", "d1");
        // Opened straight by id; the price button appears only once the order has loaded.
        final OrderActivity activity = Robolectric.buildActivity(OrderActivity.class, open).setup().get();
        OldScreens.waitFor("the order", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return OldScreens.withText(activity.getWindow().getDecorView(), "修改价格") != null;
            }
        });
        assertEquals("待付订金", ((TextView) activity.findViewById(R.id.text_order_status)).getText().toString());

        OldScreens.click(activity.getWindow().getDecorView(), "修改价格");
        // The editor is started for a result, which the order screen needs in order to redraw the
        // price.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(EditOrderActivity.class.getName(), started.intent.getComponent().getClassName());
        final EditOrderActivity edit = Robolectric.buildActivity(EditOrderActivity.class, started.intent).setup().get();
        // The server's totalAmount of 100000 shows as 1000, because amounts are held in
        // hundredths.
        assertEquals("1000", ((EditText) edit.findViewById(R.id.edit_total_amount)).getText().toString());
        ((EditText) edit.findViewById(R.id.edit_total_amount)).setText("5000");
        ((EditText) edit.findViewById(R.id.edit_depost_amount)).setText("1500.5");
        OldScreens.click(edit.getWindow().getDecorView(), "保存");
        OldScreens.waitFor("the new price saved", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return edit.isFinishing();
            }
        });
        // 5000 becomes 500000 and 1500.5 becomes 150050 on the server.
        assertEquals(500000, StubServer.num(serverOrder("d1"), "totalAmount", 0));
        assertEquals(150050, StubServer.num(serverOrder("d1"), "depostAmount", 0));

        // the order screen shows the price the editor returns
        assertEquals(200, shadowOf(edit).getResultCode());
        // The two activities were built separately, so the editor's result is delivered to the
        // order screen by hand.
        shadowOf(activity).receiveResult(started.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("￥5,000.0", ((TextView) activity.findViewById(R.id.text_service_total)).getText().toString());
        // The tail is the total less the deposit: 5000 - 1500.5 = 3499.5.
        assertEquals("￥3,499.5", ((TextView) activity.findViewById(R.id.text_service_tail)).getText().toString());
    }

    @Test
    public void aDepositAboveTheTotalIsNotSent() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), EditOrderActivity.class);
        open.putExtra("DATA_ORDER", new com.fenvelin.old.beans.OrderBean());
        // Counts the requests before the editor opens, so any request sent by the save would show.
        int requests = server.requests().size();
        EditOrderActivity edit = Robolectric.buildActivity(EditOrderActivity.class, open).setup().get();
        ((EditText) edit.findViewById(R.id.edit_total_amount)).setText("100");
        ((EditText) edit.findViewById(R.id.edit_depost_amount)).setText("200");
        OldScreens.click(edit.getWindow().getDecorView(), "保存");
        // A deposit of 200 against a total of 100 is refused with a toast, and no request is sent.
        assertEquals("订金不能高于订单总价", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        assertEquals(requests, server.requests().size());
    }
}
