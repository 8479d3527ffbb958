/*
 * Feeds three parsed days of December 2026 to the month grid's provider and to a day-list row
 * holder, then checks what each shows for each day type. A cell's colour is read back from the
 * paint its drawText leaves behind. A row's symbol is read from the resource its image was made
 * from. A second step changes one day's type and passes that day alone to update, checking that
 * its cell recolours while another cell keeps its colour.
 */
package com.fenvelin.worker.schedule;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvelin.worker.R;
import com.fenvelin.worker.ScheduleDescripter;
import com.fenvelin.worker.data.Server;
import com.fenvelin.worker.data.bean.Schedule;
import com.fenvelin.worker.provider.ScheduleProvider;
import com.fenvelin.worker.holder.CalendarDayHolder;
import com.fenvelin.worker.widget.calendar.CellInfo;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import retrofit.mime.TypedByteArray;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The month grid colours a day's number and the day list picks its symbol by the day's type.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleCellTest {

    /**
     * Three days in the server's reply shape: a wedding with its order brief, a rest day, and a
     * working day that carries a timed plan. The 4th has no entry.
     */
    static final String MONTH = "["
            + "{\"time\":\"2026-12-01 00:00:00\",\"type\":\"WEDDING_DAY\",\"orderBrief\":{\"contactName\":\"李娜\",\"displayTime\":\"2026-12-01\"}},"
            + "{\"time\":\"2026-12-02 00:00:00\",\"type\":\"REST_DAY\"},"
            + "{\"time\":\"2026-12-03 00:00:00\",\"type\":\"WORKING_DAY\",\"plan\":{\"planId\":\"p1\",\"text\":\"买花\","
            + "\"start\":\"2026-12-03 09:00:00\",\"end\":\"2026-12-03 10:30:00\"}}]";

    @Test
    public void cellColourAndSymbolFollowTheDayType() throws Exception {
        // parsed as the app's converter parses the server's reply
        List<Schedule> schedules = (List<Schedule>) Server.getGsonConverter().fromBody(
                new TypedByteArray("application/json", MONTH.getBytes("UTF-8")),
                new TypeToken<List<Schedule>>() {}.getType());
        List<ScheduleDescripter> days = new ArrayList<>();
        for (Schedule schedule : schedules) {
            days.add(new ScheduleDescripter(schedule));
        }

        // Month 11 here is December, matching the 2026-12 dates above under the zero-based months
        // the tests use.
        ScheduleProvider provider = new ScheduleProvider(2026, 11, 1);
        provider.setData(days);
        assertEquals(0xFFFE495A, colourOf(provider, 1)); // wedding: red
        assertEquals(0xFF555555, colourOf(provider, 2)); // rest: dark grey
        assertEquals(0xFFFFFFFF, colourOf(provider, 3)); // free: white on the green grid
        assertEquals(0xFFFFFFFF, colourOf(provider, 4)); // no data yet

        // an edited day arrives alone (the Schedule event) and recolours only its cell
        Schedule third = schedules.get(2);
        third.setType("REST_DAY");
        provider.update(new ScheduleDescripter(third));
        assertEquals(0xFF555555, colourOf(provider, 3));
        assertEquals(0xFFFE495A, colourOf(provider, 1));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CalendarDayHolder wedding = row(activity, days.get(0));
        assertEquals(R.mipmap.ic_ring, symbolOf(wedding));
        assertEquals("李娜的婚礼", text(wedding, R.id.text_title));
        assertEquals("12月1日 周二", text(wedding, R.id.text_daytime));
        // The wedding day carries no plan, so its mark view is gone rather than shown empty.
        assertEquals(View.GONE, wedding.itemView.findViewById(R.id.text_mark).getVisibility());

        CalendarDayHolder rest = row(activity, days.get(1));
        assertEquals(R.mipmap.ic_moon_checked, symbolOf(rest));
        assertEquals("休息", text(rest, R.id.text_title));

        CalendarDayHolder free = row(activity, days.get(2));
        assertEquals(R.mipmap.ic_sun_checked, symbolOf(free));
        assertEquals("空闲", text(free, R.id.text_title));
        assertEquals("买花", text(free, R.id.text_mark));
        // The plan's 09:00 start and 10:30 end come out as the reminder's time range.
        assertEquals("提醒 09:00-10:30", text(free, R.id.text_alarm));
        assertEquals(View.VISIBLE, free.itemView.findViewById(R.id.text_alarm).getVisibility());
    }

    private static int colourOf(ScheduleProvider provider, int day) {
        for (CellInfo cell : provider.getCells()) {
            // Matching provider.getMonth() keeps the same day number in a neighbouring month's
            // cells from matching.
            if (cell.getMonth() == provider.getMonth() && cell.getDay() == day) {
                TextPaint paint = new TextPaint();
                Layout layout = new StaticLayout(cell.getText(), paint, 100, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
                // The caller reads back whatever colour drawText leaves on the paint for the
                // cell's type; the bitmap only gives it somewhere to draw.
                cell.drawText(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)), layout, paint);
                return paint.getColor();
            }
        }
        throw new AssertionError("no cell for day " + day);
    }

    private static CalendarDayHolder row(Activity activity, ScheduleDescripter day) {
        // Inflated against a throwaway FrameLayout so the row gets layout params, but it is not
        // attached to that layout.
        View view = LayoutInflater.from(activity).inflate(R.layout.calendar_list_item, new FrameLayout(activity), false);
        CalendarDayHolder holder = new CalendarDayHolder(view);
        holder.bind(day);
        return holder;
    }

    private static int symbolOf(CalendarDayHolder holder) {
        ImageView img = (ImageView) holder.itemView.findViewById(R.id.img_symbol);
        // Robolectric's shadow records the resource id the drawable was created from, which the
        // test compares with the mipmap ids.
        return shadowOf(img.getDrawable()).getCreatedFromResId();
    }

    private static String text(CalendarDayHolder holder, int id) {
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }
}
