/*
 * Exercises the three tabs of ProInfoActivity under Robolectric against the inherited stub server.
 * start builds the activity before each test. fragment(index) asserts that exactly one fragment is
 * visible and that it is the tab class for that index, so a test must switch tabs by clicking the
 * tab label and settling first. Child screens such as EditServiceActivity are built from the
 * intents the activity started, and their results are fed back with receiveResult. Assertions read
 * worker w1's stored info from the server through info and service, and chip finds checkable tag
 * or city views by their text.
 */
package com.fenvelin.old.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenvelin.old.BaseApp;
import com.fenvelin.old.LoggedInTest;
import com.fenvelin.old.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static com.fenvelin.old.OldScreens.click;
import static com.fenvelin.old.OldScreens.find;
import static com.fenvelin.old.OldScreens.info;
import static com.fenvelin.old.OldScreens.latestDialog;
import static com.fenvelin.old.OldScreens.settle;
import static com.fenvelin.old.OldScreens.texts;
import static com.fenvelin.old.OldScreens.waitFor;
import static com.fenvelin.old.OldScreens.waitForRequest;
import static com.fenvelin.old.OldScreens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The service info screen as the main screen opens it: a service is added and edited through
 * EditServiceActivity, service cities are chosen and saved, the deposit rate and tags are saved.
 */
public class ProInfoActivityTest extends LoggedInTest {

    /**
     * Rebuilt before each test by start, so no test sees another's screen state.
     */
    ProInfoActivity activity;
    /**
     * The decor view, searched by text to click the tab labels.
     */
    View root;

    @Before
    public void start() throws Exception {
        // setup runs the lifecycle through resume, so the first tab's fragment is attached before
        // a test looks for it.
        activity = Robolectric.buildActivity(ProInfoActivity.class).setup().get();
        root = activity.getWindow().getDecorView();
    }

    @Test
    public void aServiceIsAddedAndEdited() {
        GridView grid = grid();
        // Each assertion's message lists every text in the grid, so a failure shows what was
        // actually rendered.
        assertTrue(texts(grid).toString(), texts(grid).contains("全程策划"));

        // the trailing cell adds a service; the first type not yet offered is chosen
        tap(grid, grid.getAdapter().getCount() - 1);
        // The add cell starts EditServiceActivity for a result, and the editor is built from that
        // intent so it receives the same extras.
        Intent add = shadowOf(activity).getNextStartedActivityForResult().intent;
        final EditServiceActivity editor = Robolectric.buildActivity(EditServiceActivity.class, add).setup().get();
        // The editor fetches the service types, so the test waits until the type field shows 婚礼主持
        // while the worker already offers 全程策划.
        waitFor("service types", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "婚礼主持".equals(((TextView) editor.findViewById(R.id.text_service_type)).getText().toString());
            }
        });
        ((EditText) editor.findViewById(R.id.edit_service_price)).setText("3000.5");
        ((EditText) editor.findViewById(R.id.edit_service_desc)).setText("主持全场");
        ((CheckBox) editor.findViewById(R.id.check_confirm)).setChecked(true);
        click(editor.getWindow().getDecorView(), "保存");
        waitForRequest(server, "/worker/v1/service/add.do");
        JsonObject added = service("sv2");
        // The price is stored in hundredths, so the entered 3000.5 becomes 300050.
        assertEquals(300050, added.get("displayPrice").getAsInt());
        assertEquals("主持全场", StubServer.str(added, "serverMemo"));
        // The editor closes only after the server answers, so this is polled.
        waitFor("editor closed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return editor.isFinishing();
            }
        });

        // back on the list, which reloads the worker's info
        shadowOf(activity).receiveResult(add, Activity.RESULT_OK, null);
        // A RESULT_OK answer makes the list reload, and the new service then shows its price
        // grouped by thousands with its unit.
        waitForText(grid, "婚礼主持");
        assertTrue(texts(grid).toString(), texts(grid).contains("3,000.5元/场"));

        // edit it
        tap(grid, 1);
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        EditServiceActivity editor2 = Robolectric.buildActivity(EditServiceActivity.class, edit).setup().get();
        EditText price = (EditText) editor2.findViewById(R.id.edit_service_price);
        // The stored 300050 is shown back as 3000.5, so the editor turns hundredths back into the
        // entered form.
        assertEquals("3000.5", price.getText().toString());
        price.setText("3500");
        ((CheckBox) editor2.findViewById(R.id.check_confirm)).setChecked(true);
        click(editor2.getWindow().getDecorView(), "保存");
        waitForRequest(server, "/worker/v1/service/update.do");
        // 3500 is stored as 350000 in hundredths.
        assertEquals(350000, service("sv2").get("displayPrice").getAsInt());
        // The list still holds two services, so the update changed sv2 in place rather than adding
        // another.
        assertEquals(2, info(server, "w1").getAsJsonArray("serviceList").size());
    }

    @Test
    public void areasAreChosenAndSaved() {
        // settle runs so that the tab switch has taken effect before fragment(1) asserts which tab
        // is visible.
        click(root, "服务地区");
        settle();
        final View area = fragment(1).getView();
        // The city list comes from the server, so the test waits for a city that only the server
        // supplies.
        waitForText(area, "绍兴");
        // the server's list (绍兴 is not in the bundled areas.json), with the worker's city checked
        assertTrue(texts(area).toString(), texts(area).containsAll(java.util.Arrays.asList("浙江", "杭州", "宁波", "绍兴")));
        assertTrue(chip(area, "杭州").isChecked());
        assertFalse(chip(area, "宁波").isChecked());

        // The province dialog omits provinces already shown, which is why the worker's own
        // province is asserted absent below.
        click(area, "添加省份");
        settle();
        ListView provinces = find(latestDialog().getWindow().getDecorView(), ListView.class);
        // The rows are TextViews; the loop keeps the matching index, or -1 if there is none, and
        // searches only the children currently laid out.
        int guangdong = -1;
        for (int i = 0; i < provinces.getChildCount(); i++) {
            if ("广东".equals(((TextView) provinces.getChildAt(i)).getText().toString())) {
                guangdong = i;
            }
        }
        assertTrue(texts(provinces).toString(), guangdong >= 0);
        assertFalse(texts(provinces).contains("浙江"));
        // Choosing 广东 adds its cities as chips to the area view, so 广州 can be tapped next.
        provinces.performItemClick(provinces.getChildAt(guangdong), guangdong, 0);

        // Each tap toggles a chip: 广州 and 宁波 become checked while 杭州 stays checked, giving three
        // cities over two provinces.
        chip(area, "广州").performClick();
        chip(area, "宁波").performClick();
        click(area, "保存");
        waitForRequest(server, "/worker/v1/city/update.do");

        // The saved areaList nests cities under provinces; flattening it into province/city pairs
        // lets the order be checked as one string.
        List<String> saved = new ArrayList<>();
        for (com.google.gson.JsonElement p : info(server, "w1").getAsJsonArray("areaList")) {
            for (com.google.gson.JsonElement c : p.getAsJsonObject().getAsJsonArray("list")) {
                saved.add(StubServer.str(p.getAsJsonObject(), "province") + "/" + StubServer.str(c.getAsJsonObject(), "city"));
            }
        }
        assertEquals("[浙江/杭州, 浙江/宁波, 广东/广州]", saved.toString());
        // The cached info keeps one entry per province, so two entries hold the three saved
        // cities.
        waitFor("areas kept", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BaseApp.getInstance().getSinfo().areaList.size() == 2;
            }
        });
    }

    @Test
    public void depositRateAndTagsAreSaved() {
        // The third tab holds the deposit rate and tags; its tags come from the server, hence the
        // wait for one.
        click(root, "其他信息");
        settle();
        View other = fragment(2).getView();
        waitForText(other, "浪漫");
        SeekBar seekBar = (SeekBar) other.findViewById(R.id.seekBar1);
        // The bar starts at step 2 from the worker's stored rate, and step 4 shows and saves as 50
        // percent.
        assertEquals(2, seekBar.getProgress());
        seekBar.setProgress(4);
        assertEquals("50%", ((TextView) other.findViewById(R.id.text_discount)).getText().toString());
        other.findViewById(R.id.button_save).performClick();
        waitForRequest(server, "/worker/v1/user/deposit/update.do");
        assertEquals(50, info(server, "w1").getAsJsonObject("shopDetail").get("depostRate").getAsInt());

        // the worker's tags come checked; one is added, one taken off
        assertTrue(chip(other, "温馨").isChecked());
        assertTrue(chip(other, "简约").isChecked());
        assertFalse(chip(other, "浪漫").isChecked());
        // Tapping toggles each chip, so 浪漫 becomes checked and 简约 unchecked, and the saved string
        // joins 温馨 and 浪漫 with a comma.
        chip(other, "浪漫").performClick();
        chip(other, "简约").performClick();
        other.findViewById(R.id.button_save_tag).performClick();
        waitForRequest(server, "/worker/v1/tag/update.do");
        assertEquals("温馨,浪漫", StubServer.str(info(server, "w1").getAsJsonObject("owner"), "tags"));
    }

    GridView grid() {
        // The service fragment's root view holds the grid as its first child.
        return (GridView) ((ViewGroup) fragment(0).getView()).getChildAt(0);
    }

    /**
     * Fails the test unless exactly one fragment is visible and it is the tab class at index: 0
     * services, 1 areas, 2 other info; null entries in the manager's list are skipped.
     */
    Fragment fragment(int index) {
        List<Fragment> shown = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f != null && f.isVisible()) {
                shown.add(f);
            }
        }
        assertEquals(1, shown.size());
        Class<?>[] tabs = {com.fenvelin.old.fragment.ServiceFragment.class,
                com.fenvelin.old.fragment.AreaFragment.class, com.fenvelin.old.fragment.OInfoFragment.class};
        assertEquals(tabs[index], shown.get(0).getClass());
        return shown.get(0);
    }

    void tap(GridView grid, int position) {
        // The position doubles as the child index, which holds only while the grid shows its first
        // item at the top.
        grid.performItemClick(grid.getChildAt(position), position, 0);
    }

    JsonObject service(String id) {
        // Looks the service up by id in w1's stored list; StubServer.find gives null when no entry
        // matches.
        JsonArray list = info(server, "w1").getAsJsonArray("serviceList");
        return StubServer.find(list, "serviceId", id);
    }

    static com.pritaria.widget.CheckableTextView chip(View root, String name) {
        // The view found by its text is cast, so a view of another type throws ClassCastException.
        return (com.pritaria.widget.CheckableTextView) com.fenvelin.old.OldScreens.withText(root, name);
    }

    @Test
    public void serviceTypesFallBackToTheCacheElseTheEditorCloses() {
        // a first editor loads the types, which are kept
        Intent add = new Intent(activity, EditServiceActivity.class);
        // With the server up, the first editor loads the types and shows 全程策划 first.
        final EditServiceActivity first = Robolectric.buildActivity(EditServiceActivity.class, add).setup().get();
        waitFor("service types", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "全程策划".equals(((TextView) first.findViewById(R.id.text_service_type)).getText().toString());
            }
        });

        // the backend is gone: the kept types serve
        String origin = server.origin();
        // The origin is read before the server stops and then set as the worker.server property
        // for the editors built next.
        server.stop();
        System.setProperty("worker.server", origin);
        final EditServiceActivity second = Robolectric.buildActivity(EditServiceActivity.class, add).setup().get();
        waitFor("kept types", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "全程策划".equals(((TextView) second.findViewById(R.id.text_service_type)).getText().toString());
            }
        });

        // nothing kept: the screen says so on itself and closes when confirmed
        com.fenvelin.old.util.AppPreference.getInstance(activity.getApplication()).getPreference().edit()
                .remove("SERVICE_TYPES").commit();
        // SERVICE_TYPES was removed just above, so neither the network nor the preference can
        // supply the types.
        final EditServiceActivity third = Robolectric.buildActivity(EditServiceActivity.class, add).setup().get();
        waitFor("failure message", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return latestDialog() != null && texts(latestDialog()).contains("获取服务类型失败，请检查网络或重试");
            }
        });
        // The dialog's base context must be the third editor, so the message belongs to that
        // screen and not to an earlier editor.
        assertTrue(((android.content.ContextWrapper) latestDialog().getContext()).getBaseContext() == third);
        click(latestDialog().getWindow().getDecorView(), "确定");
        assertTrue(third.isFinishing());
        // Removes the property set above so that later tests don't see it.
        System.clearProperty("worker.server");
    }
}
