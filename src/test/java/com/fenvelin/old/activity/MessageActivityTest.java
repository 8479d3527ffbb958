/*
 * Robolectric tests for the message screen, which keeps order messages and system messages on two
 * pages of a ViewPager. The first test finds each page's LoadMoreListView by its adapter class and
 * waits for two laid-out rows. It checks each row's first text, switches pages by tapping the
 * indicator label, then clicks an order row and builds OrderActivity from the intent that click
 * started. The second test recreates the activity and counts its fragments.
 */
package com.fenvelin.old.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.fenvelin.old.OldScreens;
import com.fenvelin.old.R;
import com.fenvelin.old.adapter.OrderMsgAdapter;
import com.fenvelin.old.adapter.SysMsgAdapter;
import com.pritaria.widget.refreshloadlist.LoadMoreListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessageActivityTest extends ServerLoginTest {

    /**
     * Both conditions must hold. The adapter count must equal rows exactly, and at least that many
     * child views must exist, so the rows have been laid out and not merely loaded. The getChildAt
     * calls that follow depend on this; with rows 2, an adapter holding 3 items never satisfies
     * it.
     */
    static void waitForRows(final LoadMoreListView list, final int rows) {
        OldScreens.waitFor(rows + " messages", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return OrderListActivityTest.adapter(list).getCount() == rows && list.getChildCount() >= rows;
            }
        });
    }

    @Test
    public void listsOrderAndSystemMessagesAndOpensTheOrder() {
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);

        // order messages, newest first, their markup shown as text
        LoadMoreListView orders = OrderListActivityTest.list(pager, OrderMsgAdapter.class);
        waitForRows(orders, 2);
        assertEquals("新订单：赵敏预订了全程策划，请尽快确认", OldScreens.texts(orders.getChildAt(0)).get(0));
        assertEquals("李娜已支付订金，订单等待服务", OldScreens.texts(orders.getChildAt(1)).get(0));

        // system messages: the one to everybody and the one to this worker
        View indicator = activity.findViewById(R.id.msg_indicator);
        // the two labels share the indicator's width
        assertEquals(indicator.getWidth() / 2, OldScreens.withText(indicator, "系统消息").getWidth());
        // Tapping the label found by its text is what moves the pager; the next line asserts it
        // landed on page 1.
        OldScreens.click(indicator, "系统消息");
        assertEquals(1, pager.getCurrentItem());
        // The system list is looked up only after the page switch, again by adapter class rather
        // than position.
        LoadMoreListView system = OrderListActivityTest.list(pager, SysMsgAdapter.class);
        waitForRows(system, 2);
        assertEquals("平台服务规范已更新，请查看", OldScreens.texts(system.getChildAt(0)).get(0));
        assertEquals("您的店铺资料已通过审核", OldScreens.texts(system.getChildAt(1)).get(0));

        // an order message opens its order
        orders.performItemClick(orders.getChildAt(0), 0, 0);
        // The returned intent is handed unchanged to buildActivity, so OrderActivity receives
        // whatever extras the row click put in it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), intent.getComponent().getClassName());
        final OrderActivity order = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
        // The order's details appear only after setup, so the texts are read only once this wait
        // has seen the order number.
        OldScreens.waitFor("the order", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return OldScreens.texts(order.getWindow().getDecorView()).contains("订单号码 : DD20261205002");
            }
        });
        assertTrue(OldScreens.texts(order.getWindow().getDecorView()).contains("赵敏 13900000012"));
    }

    @Test
    public void theListSurvivesRecreation() {
        ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class).setup();
        controller.recreate();
        // A count of exactly 1 after recreate shows that restoring the activity did not add a
        // second fragment beside the restored one.
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }
}
