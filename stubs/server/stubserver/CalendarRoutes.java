/*
 * Serves the worker's calendar from the server's "plans", "restDays" and "clients" arrays. The
 * schedules route builds one entry per day of the requested month through schedule. A day is
 * WEDDING_DAY when a client holding this worker has a wedDate starting with that date; otherwise
 * it is REST_DAY or WORKING_DAY according to restDays, and the first matching plan is attached.
 * The update route first adds or drops a rest day according to type, then creates or edits a plan,
 * or deletes it when a pid comes with an empty text. Setrest replaces a month's rest days with the
 * given list. Rest entries match on workerId and the exact date string.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.Iterator;

/**
 * The worker's calendar: a month of schedules (one a day from the 1st, in order, as ScheduleStore
 * needs), plan and day-type updates, and a month's rest days.
 * Data: plans [{planId, workerId, date, start, end, text}], restDays [{workerId, date}], and the
 * wedding days of the worker's clients (clients[].wedDate, workerIds).
 */
public class CalendarRoutes implements StubServer.Routes {

    @Override
    public void register(final StubServer server) {
        // POST /v2/calendar/schedules date="yyyy-M-01" -> ListData<Schedule>
        server.current("/v2/calendar/schedules", true, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                String[] parts = call.need("date").split("-");
                int year;
                int month;
                try {
                    year = Integer.parseInt(parts[0]);
                    month = Integer.parseInt(parts[1]);
                } catch (RuntimeException e) {
                    throw new StubServer.Fail("000011", "必要参数错误: date");
                }
                if (month < 1 || month > 12) {
                    throw new StubServer.Fail("000011", "必要参数错误: date");
                }
                String workerId = StubServer.str(call.worker(), "id");
                Calendar calendar = Calendar.getInstance();
                calendar.clear();
                calendar.set(year, month - 1, 1);
                int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                JsonArray out = new JsonArray();
                for (int day = 1; day <= days; day++) {
                    out.add(schedule(server, workerId, String.format("%04d-%02d-%02d", year, month, day)));
                }
                return out;
            }
        });

        // POST /v2/calendar/update date, type(REST|FREE|absent), text, start, end, pid -> Plan
        // (null when no plan is left; an empty text with a pid deletes that plan)
        server.current("/v2/calendar/update", true, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                String date = call.need("date");
                if (!date.matches("\\d{4}-\\d{2}-\\d{2}")) {
                    throw new StubServer.Fail("000011", "必要参数错误: date");
                }
                String workerId = StubServer.str(call.worker(), "id");
                String type = call.param("type");
                if ("REST".equals(type)) {
                    if (!isRest(server, workerId, date)) {
                        addRest(server, workerId, date);
                    }
                } else if ("FREE".equals(type)) {
                    removeRest(server, workerId, date);
                }
                String text = call.param("text", "");
                String pid = call.param("pid");
                JsonArray plans = server.array("plans");
                if (pid != null && pid.length() > 0) {
                    JsonObject plan = StubServer.find(plans, "planId", pid);
                    if (plan == null || !workerId.equals(StubServer.str(plan, "workerId"))) {
                        throw new StubServer.Fail("004000", "数据不存在");
                    }
                    if (text.length() == 0) {
                        plans.remove(plan);
                        return null;
                    }
                    setPlan(plan, call, text);
                    return planOut(plan);
                }
                if (text.length() == 0) {
                    return null;
                }
                JsonObject plan = new JsonObject();
                plan.addProperty("planId", server.newId("p"));
                plan.addProperty("workerId", workerId);
                plan.addProperty("date", date);
                setPlan(plan, call, text);
                plans.add(plan);
                return planOut(plan);
            }
        });

        // POST /v2/calendar/setrest year, month(1-12), days("21,10,3") -> Void; the days given
        // become the month's rest days (an empty list clears them)
        server.current("/v2/calendar/setrest", true, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                int year = call.intParam("year", -1);
                int month = call.intParam("month", -1);
                if (year < 0 || month < 1 || month > 12) {
                    throw new StubServer.Fail("000011", "必要参数错误: year/month");
                }
                String workerId = StubServer.str(call.worker(), "id");
                String prefix = String.format("%04d-%02d-", year, month);
                Iterator<JsonElement> iterator = server.array("restDays").iterator();
                while (iterator.hasNext()) {
                    JsonObject rest = iterator.next().getAsJsonObject();
                    if (workerId.equals(StubServer.str(rest, "workerId"))
                            && StubServer.str(rest, "date").startsWith(prefix)) {
                        iterator.remove();
                    }
                }
                for (String day : call.param("days", "").split(",")) {
                    if (day.trim().length() == 0) {
                        continue;
                    }
                    int d;
                    try {
                        d = Integer.parseInt(day.trim());
                    } catch (NumberFormatException e) {
                        throw new StubServer.Fail("000011", "必要参数错误: days");
                    }
                    addRest(server, workerId, prefix + String.format("%02d", d));
                }
                return null;
            }
        });
    }

    /** One day's Schedule {time, type, plan, orderBrief}. */
    static JsonObject schedule(StubServer server, String workerId, String date) {
        JsonObject schedule = new JsonObject();
        schedule.addProperty("time", date + " 00:00:00");
        JsonObject wedding = null;
        for (JsonElement element : server.array("clients")) {
            JsonObject client = element.getAsJsonObject();
            String wedDate = StubServer.str(client, "wedDate");
            if (StubServer.holds(client, "workerIds", workerId) && wedDate != null && wedDate.startsWith(date)) {
                wedding = client;
                break;
            }
        }
        if (wedding != null) {
            schedule.addProperty("type", "WEDDING_DAY");
            schedule.add("orderBrief", StubServer.pick(wedding, "contactName", "displayTime"));
        } else {
            schedule.addProperty("type", isRest(server, workerId, date) ? "REST_DAY" : "WORKING_DAY");
            schedule.add("orderBrief", JsonNull.INSTANCE);
        }
        JsonObject plan = null;
        for (JsonElement element : server.array("plans")) {
            JsonObject p = element.getAsJsonObject();
            if (workerId.equals(StubServer.str(p, "workerId")) && date.equals(StubServer.str(p, "date"))) {
                plan = p;
                break;
            }
        }
        schedule.add("plan", plan == null ? JsonNull.INSTANCE : planOut(plan));
        return schedule;
    }

    static boolean isRest(StubServer server, String workerId, String date) {
        for (JsonElement element : server.array("restDays")) {
            JsonObject rest = element.getAsJsonObject();
            if (workerId.equals(StubServer.str(rest, "workerId")) && date.equals(StubServer.str(rest, "date"))) {
                return true;
            }
        }
        return false;
    }

    static void addRest(StubServer server, String workerId, String date) {
        JsonObject rest = new JsonObject();
        rest.addProperty("workerId", workerId);
        rest.addProperty("date", date);
        server.array("restDays").add(rest);
    }

    static void removeRest(StubServer server, String workerId, String date) {
        Iterator<JsonElement> iterator = server.array("restDays").iterator();
        while (iterator.hasNext()) {
            JsonObject rest = iterator.next().getAsJsonObject();
            if (workerId.equals(StubServer.str(rest, "workerId")) && date.equals(StubServer.str(rest, "date"))) {
                iterator.remove();
            }
        }
    }

    static void setPlan(JsonObject plan, StubServer.Call call, String text) {
        plan.addProperty("text", text);
        plan.addProperty("start", call.param("start"));
        plan.addProperty("end", call.param("end"));
    }

    static JsonObject planOut(JsonObject plan) {
        return StubServer.pick(plan, "planId", "start", "end", "text");
    }
}
