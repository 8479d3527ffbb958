package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * The older screens: the old login, the newest app version and its download, the
 * /v12 client history chain (client list, history, detail, alias, a task's discussion and
 * replies) and the bookings calendar (a month of bookings and rest days, rest-day edits and
 * weekly rest days).
 * Data: workers, clients, teamTasks, orders (the worker's orders that are booked or served are
 * its bookings), restDays (shared with the current calendar), and oldRemaining: version
 * {versionCode, url, updates[]}, discussions [{id, taskId, roleId, nickName, avatar, text,
 * ctime, pics[]}], weeklyRest [{workerId, week (1 = Monday ... 7 = Sunday)}].
 */
public class OldRemainingRoutes implements StubServer.Routes {

    static final String V1 = "/worker/v1/";
    static final String APK = "/download/fenvelin_worker.apk";
    /** Order states that hold the worker's day: FINISH, PAY_DEPOSIT, PAY_FINISHED, BOOKING. */
    static final int[] BOOKED = {0, 1, 2, 4};

    @Override
    public void register(final StubServer server) {
        // POST user/v2/login.do account,password -> {state, message, token, workerId}
        server.old(V1 + "user/v2/login.do", false, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                JsonObject worker = server.checkLogin(call);
                JsonObject out = new JsonObject();
                out.addProperty("token", server.token(StubServer.str(worker, "id")));
                out.addProperty("workerId", StubServer.str(worker, "id"));
                return out;
            }
        });

        // GET app/android/newest/get.do -> {state, message, versionCode, url, updates}
        server.old(V1 + "app/android/newest/get.do", false, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                return server.object("oldRemaining").getAsJsonObject("version");
            }
        });

        // GET the apk that version.url names
        server.raw(APK, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) throws Exception {
                return new StubServer.Raw(200, "application/vnd.android.package-archive",
                        "stub apk".getBytes("UTF-8"));
            }
        });

        // POST /v12/client/list token -> List<ClientGroup> of the clients not yet completed
        server.current("/v12/client/list", true, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                return ClientRoutes.groups(server, ClientRoutes.clients(server, call, false, false));
            }
        });

        // POST /v12/client token,clientId -> ClientInfo{client, tasks[TeamTask]}
        server.current("/v12/client", true, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                JsonObject client = ClientRoutes.client(server, call, call.need("clientId"));
                String workerId = StubServer.str(call.worker(), "id");
                JsonArray tasks = new JsonArray();
                for (JsonElement element : StubServer.filter(server.array("teamTasks"), "clientId", StubServer.str(client, "clientId"))) {
                    JsonObject task = element.getAsJsonObject();
                    if (!StubServer.holds(task, "workerIds", workerId)) {
                        continue;
                    }
                    JsonObject out = StubServer.pick(task, "taskId", "taskName", "taskDesc", "endDate", "status");
                    int delays = ClientRoutes.delays(StubServer.str(task, "endDate"));
                    out.addProperty("teamId", StubServer.str(client, "clientId"));
                    out.addProperty("beforeDay", -delays);
                    out.addProperty("delay", delays > 0 && "UNFINISHED".equals(StubServer.str(task, "status")));
                    out.addProperty("unreads", 0);
                    tasks.add(out);
                }
                JsonObject info = new JsonObject();
                info.add("client", ClientRoutes.clientOut(server, client));
                info.add("tasks", tasks);
                return info;
            }
        });

        // POST /v12/discuss/records token,taskId,moment -> List<Discuss>: up to 20 of the task's
        // messages older than moment ("yyyy-MM-dd HH:mm:ss"), newest first
        server.current("/v12/discuss/records", true, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                JsonObject task = ClientRoutes.task(server, call);
                String moment = call.need("moment");
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (JsonElement element : StubServer.filter(discussions(server), "taskId", StubServer.str(task, "taskId"))) {
                    JsonObject discuss = element.getAsJsonObject();
                    if (StubServer.str(discuss, "ctime").compareTo(moment) < 0) {
                        list.add(discuss);
                    }
                }
                Collections.sort(list, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return StubServer.str(b, "ctime").compareTo(StubServer.str(a, "ctime"));
                    }
                });
                JsonArray out = new JsonArray();
                for (int i = 0; i < list.size() && i < 20; i++) {
                    out.add(discussOut(list.get(i)));
                }
                return out;
            }
        });

        // POST multipart /v12/discuss/reply token,workerId,taskId,text,file0..8 -> Void
        server.current("/v12/discuss/reply", true, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                JsonObject task = ClientRoutes.task(server, call);
                String text = call.param("text", "");
                if (text.trim().length() == 0) {
                    throw new StubServer.Fail("000010", "必要参数为空: text");
                }
                JsonObject worker = call.worker();
                String id = server.newId("d");
                JsonArray pics = new JsonArray();
                for (int i = 0; i < 9; i++) {
                    StubServer.Part file = call.file("file" + i);
                    if (file != null) {
                        String key = "discuss/" + id + "_" + i + ".jpg";
                        JsonObject upload = new JsonObject();
                        upload.addProperty("key", key);
                        upload.addProperty("size", file.bytes.length);
                        server.array("uploads").add(upload);
                        pics.add(key);
                    }
                }
                JsonObject owner = worker.getAsJsonObject("info").getAsJsonObject("owner");
                JsonObject discuss = new JsonObject();
                discuss.addProperty("id", id);
                discuss.addProperty("taskId", StubServer.str(task, "taskId"));
                discuss.addProperty("roleId", StubServer.str(worker, "id"));
                discuss.addProperty("nickName", StubServer.str(owner, "nickName"));
                discuss.addProperty("avatar", StubServer.str(worker, "avatar"));
                discuss.addProperty("text", text);
                discuss.addProperty("ctime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                discuss.add("pics", pics);
                discussions(server).add(discuss);
                return null;
            }
        });

        // POST schedule/list/get.do workerId,date(ms) -> {rows: [{workerSchedule{date, scheduleType
        // (0 booked, 1 rest), week}, scheuleEvts[{stime, etime, contactName, addr}]}]} for the
        // month of date
        server.old(V1 + "schedule/list/get.do", false, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                String workerId = OldOrderRoutes.knownWorker(server, call);
                Calendar day = Calendar.getInstance();
                day.setTimeInMillis(Long.parseLong(call.need("date")));
                int month = day.get(Calendar.MONTH);
                day.set(Calendar.DAY_OF_MONTH, 1);
                midnight(day);
                JsonArray rows = new JsonArray();
                SimpleDateFormat ymd = new SimpleDateFormat("yyyy-MM-dd");
                while (day.get(Calendar.MONTH) == month) {
                    String date = ymd.format(day.getTime());
                    int week = weekOf(day);
                    JsonArray evts = bookings(server, workerId, date);
                    int type = -1;
                    if (evts.size() > 0) {
                        type = 0;
                    } else if (isRest(server, workerId, date, week)) {
                        type = 1;
                    }
                    if (type >= 0) {
                        JsonObject schedule = new JsonObject();
                        schedule.addProperty("date", day.getTimeInMillis());
                        schedule.addProperty("scheduleType", type);
                        schedule.addProperty("week", week);
                        JsonObject row = new JsonObject();
                        row.add("workerSchedule", schedule);
                        row.add("scheuleEvts", evts);
                        rows.add(row);
                    }
                    day.add(Calendar.DAY_OF_MONTH, 1);
                }
                return StubServer.wrap("rows", rows);
            }
        });

        // POST schedule/restday/edit.do token,days ("ms,-ms,"): a positive day becomes a rest
        // day, a negative one stops being one
        server.old(V1 + "schedule/restday/edit.do", true, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                String workerId = StubServer.str(call.worker(), "id");
                SimpleDateFormat ymd = new SimpleDateFormat("yyyy-MM-dd");
                for (long value : numbers(call.need("days"))) {
                    String date = ymd.format(new Date(Math.abs(value)));
                    CalendarRoutes.removeRest(server, workerId, date);
                    if (value > 0) {
                        CalendarRoutes.addRest(server, workerId, date);
                    }
                }
                return null;
            }
        });

        // POST schedule/restday/set.do token,days ("1,-7,"): weekly rest days, 1 = Monday ...
        // 7 = Sunday; negative clears one
        server.old(V1 + "schedule/restday/set.do", true, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                String workerId = StubServer.str(call.worker(), "id");
                JsonArray weekly = server.object("oldRemaining").getAsJsonArray("weeklyRest");
                for (long value : numbers(call.need("days"))) {
                    int week = (int) Math.abs(value);
                    if (week < 1 || week > 7) {
                        throw new StubServer.Fail("000011", "必要参数错误: days");
                    }
                    Iterator<JsonElement> iterator = weekly.iterator();
                    while (iterator.hasNext()) {
                        JsonObject rest = iterator.next().getAsJsonObject();
                        if (workerId.equals(StubServer.str(rest, "workerId")) && StubServer.num(rest, "week", 0) == week) {
                            iterator.remove();
                        }
                    }
                    if (value > 0) {
                        JsonObject rest = new JsonObject();
                        rest.addProperty("workerId", workerId);
                        rest.addProperty("week", week);
                        weekly.add(rest);
                    }
                }
                return null;
            }
        });
    }

    static JsonArray discussions(StubServer server) {
        return server.object("oldRemaining").getAsJsonArray("discussions");
    }

    /** A Discuss bean: pic1Url..pic9Url from the pictures. */
    static JsonObject discussOut(JsonObject discuss) {
        JsonObject out = StubServer.pick(discuss, "roleId", "nickName", "avatar", "text", "ctime");
        JsonArray pics = discuss.getAsJsonArray("pics");
        for (int i = 0; pics != null && i < pics.size() && i < 9; i++) {
            out.add("pic" + (i + 1) + "Url", pics.get(i));
        }
        return out;
    }

    /** The worker's booked orders that start on the date, as ScheduleEvtBeans. */
    static JsonArray bookings(StubServer server, String workerId, String date) {
        SimpleDateFormat ymd = new SimpleDateFormat("yyyy-MM-dd");
        JsonArray out = new JsonArray();
        for (JsonElement element : StubServer.filter(server.array("orders"), "workerId", workerId)) {
            JsonObject order = element.getAsJsonObject();
            boolean booked = false;
            for (int state : BOOKED) {
                booked |= StubServer.num(order, "status", -1) == state;
            }
            if (booked && date.equals(ymd.format(new Date(order.get("startTime").getAsLong())))) {
                JsonObject evt = new JsonObject();
                evt.add("stime", order.get("startTime"));
                evt.add("etime", order.get("endTime"));
                evt.add("contactName", order.get("contactName"));
                evt.add("addr", order.get("serviceAddr"));
                out.add(evt);
            }
        }
        return out;
    }

    static boolean isRest(StubServer server, String workerId, String date, int week) {
        if (CalendarRoutes.isRest(server, workerId, date)) {
            return true;
        }
        for (JsonElement element : server.object("oldRemaining").getAsJsonArray("weeklyRest")) {
            JsonObject rest = element.getAsJsonObject();
            if (workerId.equals(StubServer.str(rest, "workerId")) && StubServer.num(rest, "week", 0) == week) {
                return true;
            }
        }
        return false;
    }

    /** 1 = Monday ... 7 = Sunday. */
    static int weekOf(Calendar day) {
        int dayOfWeek = day.get(Calendar.DAY_OF_WEEK);
        return dayOfWeek == Calendar.SUNDAY ? 7 : dayOfWeek - 1;
    }

    static void midnight(Calendar day) {
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
    }

    /** The numbers of a list such as "1,-7," (empty items skipped). */
    static List<Long> numbers(String list) {
        List<Long> out = new ArrayList<Long>();
        for (String item : list.split(",")) {
            if (item.trim().length() == 0) {
                continue;
            }
            try {
                out.add(Long.parseLong(item.trim()));
            } catch (NumberFormatException e) {
                throw new StubServer.Fail("000011", "必要参数错误: days");
            }
        }
        return out;
    }
}
