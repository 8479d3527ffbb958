package com.fenvelin.old.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.fenvelin.old.R;
import com.fenvelin.old.adapter.NewOrdersAdapter;
import com.fenvelin.worker.data.bean.Client;
import com.fenvelin.worker.ui.ClientActivity;
import com.fenvelin.worker.ui.ClientTestApp;
import com.google.gson.JsonObject;
import com.pritaria.widget.refreshloadlist.LoadMoreListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = ClientTestApp.class)
public class OrderActivityTest {

    StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start().use();
        OldScreens.login("13800000001", "123456");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    JsonObject serverOrder(String id) {
        return StubServer.find(server.array("orders"), "id", id);
    }

    int surplus(String workerId) {
        return StubServer.num(StubServer.find(server.object("issue11").getAsJsonArray("coupons"), "workerId", workerId), "surplus", -1);
    }

    /** Opens the order list and taps the first new order (o2, waiting for confirmation). */
    OrderActivity openNewOrder() {
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        ViewPager pager = (ViewPager) list.findViewById(R.id.pager);
        final LoadMoreListView newList = OrderListActivityTest.list(pager, NewOrdersAdapter.class);
        OrderListActivityTest.waitForRows(newList, 1);
        newList.getChildAt(0).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
    }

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
        assertEquals(4, surplus("w1"));
        assertEquals(256, shadowOf(activity).getResultCode());
        // and the order's client opens
        Intent client = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClientActivity.class.getName(), client.getComponent().getClassName());
        assertEquals("c2", ((Client) client.getParcelableExtra("Client")).getClientId());
    }

    @Test
    public void withoutCouponsTheOrderStaysUnconfirmed() {
        StubServer.find(server.object("issue11").getAsJsonArray("coupons"), "workerId", "w1").addProperty("surplus", 0);
        final OrderActivity activity = openNewOrder();
        final Dialog ask = ShadowDialog.getLatestDialog();
        confirm(activity);
        OldScreens.waitFor("the answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != ask && dialog.isShowing()
                        && OldScreens.texts(dialog.getWindow().getDecorView()).contains("订单确认失败！\n交易券不足");
            }
        });
        assertEquals(3, StubServer.num(serverOrder("o2"), "status", -1));
        assertFalse(activity.isFinishing());
        assertEquals("等待确认", ((TextView) activity.findViewById(R.id.text_order_status)).getText().toString());
    }
}
