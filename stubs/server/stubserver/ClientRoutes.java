package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Clients, their team tasks and teams, and weddings with their tasks. A client is one couple
 * served by a team of workers (clients[].workerIds); its clientId is also the teamId of its
 * tasks. Data: clients, teamTasks, weddings, weddingTasks, workers, orders.
 */
public class ClientRoutes implements StubServer.Routes {

    static final long DAY = 24L * 60 * 60 * 1000;

    @Override
    public void register(final StubServer server) {
        // GET /v2/client/list -> ListData<ClientGroup> of the clients not yet completed
        server.current("/v2/client/list", true, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                return groups(server, clients(server, call, false, false));
            }
        });

        // GET /v2/client/completes start,size -> ListData<ClientGroup>, paged by clients
        server.current("/v2/client/completes", true, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                return groups(server, call.page(clients(server, call, true, true)));
            }
        });

        // POST /v12/client/history start,size -> ArrayList<Client> (completed ones)
        server.current("/v12/client/history", true, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                JsonArray out = new JsonArray();
                for (JsonElement element : call.page(clients(server, call, true, true))) {
                    out.add(clientOut(server, element.getAsJsonObject()));
                }
                return out;
            }
        });

        // POST /v2/client/info cid -> ClientInfo
        server.current("/v2/client/info", true, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                return info(server, call, client(server, call, call.need("cid")));
            }
        });

        // POST /v31/teamtask/order_task orderId -> ClientInfo of the order's client
        server.current("/v31/teamtask/order_task", true, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                return info(server, call, client(server, call, orderClientId(server, call)));
            }
        });

        // POST /v2/client/order orderId -> Client
        server.current("/v2/client/order", true, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                return clientOut(server, client(server, call, orderClientId(server, call)));
            }
        });

        // POST /v12/client/alias clientId, alias -> Void
        server.current("/v12/client/alias", true, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                client(server, call, call.need("clientId")).addProperty("alias", call.param("alias", ""));
                return null;
            }
        });

        // GET /v2/teamtask/list -> ListData<TeamTask>: the worker's unfinished tasks by end date
        server.current("/v2/teamtask/list", true, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                String workerId = StubServer.str(call.worker(), "id");
                List<JsonObject> tasks = new ArrayList<JsonObject>();
                for (JsonElement element : server.array("teamTasks")) {
                    JsonObject task = element.getAsJsonObject();
                    if (StubServer.holds(task, "workerIds", workerId) && "UNFINISHED".equals(StubServer.str(task, "status"))) {
                        tasks.add(task);
                    }
                }
                Collections.sort(tasks, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return StubServer.str(a, "endDate").compareTo(StubServer.str(b, "endDate"));
                    }
                });
                JsonArray out = new JsonArray();
                for (JsonObject task : tasks) {
                    JsonObject client = StubServer.find(server.array("clients"), "clientId", StubServer.str(task, "clientId"));
                    JsonObject item = StubServer.pick(task, "taskId", "taskName", "taskDesc", "endDate");
                    item.addProperty("delays", delays(StubServer.str(task, "endDate")));
                    item.addProperty("teamId", StubServer.str(task, "clientId"));
                    item.addProperty("avatar", StubServer.str(client, "avatar"));
                    item.addProperty("contactName", StubServer.str(client, "contactName"));
                    item.addProperty("contactTel", StubServer.str(client, "contactTel"));
                    item.addProperty("address", StubServer.str(client, "address"));
                    item.addProperty("displayTime", StubServer.str(client, "displayTime"));
                    item.addProperty("memoName", StubServer.str(client, "alias"));
                    item.addProperty("nickName", StubServer.str(client, "nickName"));
                    out.add(item);
                }
                return out;
            }
        });

        // POST /v12/task/list cid -> ListData<Task>: every task of the client
        server.current("/v12/task/list", true, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                JsonObject client = client(server, call, call.need("cid"));
                JsonArray out = new JsonArray();
                for (JsonElement element : StubServer.filter(server.array("teamTasks"), "clientId", StubServer.str(client, "clientId"))) {
                    out.add(taskInfo(server, element.getAsJsonObject()));
                }
                return out;
            }
        });

        // POST /v12/teamtask/done taskId -> Void
        server.current("/v12/teamtask/done", true, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                task(server, call).addProperty("status", "FINISHED");
                return null;
            }
        });

        // POST /v12/teamtask/finishdate taskId, date(yyyy-MM-dd) -> Void; the time of day stays
        server.current("/v12/teamtask/finishdate", true, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                JsonObject task = task(server, call);
                String date = call.need("date");
                if (!date.matches("\\d{4}-\\d{2}-\\d{2}")) {
                    throw new StubServer.Fail("000011", "必要参数错误: date");
                }
                String end = StubServer.str(task, "endDate");
                task.addProperty("endDate", date + (end != null && end.length() > 10 ? end.substring(10) : " 18:00:00"));
                return null;
            }
        });

        // POST /v12/team/list cid -> ListData<Team>: the client's IM team
        server.current("/v12/team/list", true, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                JsonObject client = client(server, call, call.need("cid"));
                JsonObject team = new JsonObject();
                team.addProperty("teamId", StubServer.str(client, "nimTeamId"));
                team.addProperty("name", StubServer.str(client, "nickName"));
                JsonArray out = new JsonArray();
                out.add(team);
                return out;
            }
        });

        // GET /api/task/wed/v1/all start,size,weddingId -> ListData<MyTask>
        server.current("/api/task/wed/v1/all", true, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                wedding(server, call);
                return call.page(StubServer.filter(server.array("weddingTasks"), "weddingId", call.need("weddingId")));
            }
        });

        // GET /api/team/task/wed/v1/my start,size,weddingId -> ListData<MyTask> owned by the worker
        server.current("/api/team/task/wed/v1/my", true, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                wedding(server, call);
                JsonArray mine = StubServer.filter(StubServer.filter(server.array("weddingTasks"), "weddingId", call.need("weddingId")),
                        "ownerId", StubServer.str(call.worker(), "id"));
                return call.page(mine);
            }
        });

        // GET /api/wedding/v1/info weddingId -> WeddingDetail{wedding, teamMembers, otherAddress}
        server.current("/api/wedding/v1/info", true, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                JsonObject wedding = wedding(server, call);
                JsonObject client = StubServer.find(server.array("clients"), "clientId", StubServer.str(wedding, "clientId"));
                JsonArray members = new JsonArray();
                for (JsonElement id : client.getAsJsonArray("workerIds")) {
                    JsonObject worker = StubServer.find(server.array("workers"), "id", id.getAsString());
                    JsonObject shop = worker.getAsJsonObject("info").getAsJsonObject("shopDetail");
                    JsonObject member = new JsonObject();
                    member.addProperty("id", StubServer.str(worker, "id"));
                    member.addProperty("name", StubServer.str(worker, "name"));
                    member.addProperty("msisdn", StubServer.str(worker, "msisdn"));
                    member.addProperty("headImagerUrl", StubServer.str(worker, "avatar"));
                    member.addProperty("shopId", StubServer.str(shop, "shopId"));
                    member.addProperty("serviceName", StubServer.str(shop, "shopName"));
                    member.addProperty("vocationName", StubServer.str(worker, "vocation"));
                    members.add(member);
                }
                JsonObject out = new JsonObject();
                JsonObject bean = new JsonObject();
                for (Map.Entry<String, JsonElement> entry : wedding.entrySet()) {
                    if (!"otherAddress".equals(entry.getKey()) && !"clientId".equals(entry.getKey())) {
                        bean.add(entry.getKey(), entry.getValue());
                    }
                }
                out.add("wedding", bean);
                out.add("teamMembers", members);
                out.add("otherAddress", wedding.get("otherAddress"));
                return out;
            }
        });

        // GET /api/team/task/wed/task/v1/detail taskId -> MyTask
        server.current("/api/team/task/wed/task/v1/detail", true, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                return weddingTask(server, call, false);
            }
        });

        // GET /api/team/task/wed/task/v1/update/etime taskId, etime (ms or yyyy-MM-dd[ HH:mm[:ss]])
        server.current("/api/team/task/wed/task/v1/update/etime", true, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                JsonObject task = weddingTask(server, call, true);
                if (!task.has("canChangeETime") || !task.get("canChangeETime").getAsBoolean()) {
                    throw new StubServer.Fail("000013", "该任务不能修改截止时间");
                }
                task.addProperty("etime", time(call.need("etime")));
                return null;
            }
        });

        // GET /api/team/task/v1/finish taskId, memo, weddingId, files -> Object
        server.current("/api/team/task/v1/finish", true, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                JsonObject task = weddingTask(server, call, true);
                task.addProperty("status", 1);
                task.addProperty("finishTime", System.currentTimeMillis());
                task.addProperty("memo", call.param("memo", ""));
                task.addProperty("files", call.param("files", ""));
                return null;
            }
        });
    }

    /** The worker's clients, completed or not, newest wedding first when newestFirst. */
    static JsonArray clients(StubServer server, StubServer.Call call, boolean completed, final boolean newestFirst) {
        String workerId = StubServer.str(call.worker(), "id");
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement element : server.array("clients")) {
            JsonObject client = element.getAsJsonObject();
            if (StubServer.holds(client, "workerIds", workerId) && client.get("completed").getAsBoolean() == completed) {
                list.add(client);
            }
        }
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = StubServer.str(a, "wedDate").compareTo(StubServer.str(b, "wedDate"));
                return newestFirst ? -c : c;
            }
        });
        JsonArray out = new JsonArray();
        for (JsonObject client : list) {
            out.add(client);
        }
        return out;
    }

    /** Groups clients by the month of their wedding, in the given order. */
    static JsonArray groups(StubServer server, JsonArray clients) {
        Map<String, JsonArray> months = new LinkedHashMap<String, JsonArray>();
        for (JsonElement element : clients) {
            JsonObject client = element.getAsJsonObject();
            String month = StubServer.str(client, "wedDate").substring(0, 7);
            if (!months.containsKey(month)) {
                months.put(month, new JsonArray());
            }
            months.get(month).add(clientOut(server, client));
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonArray> entry : months.entrySet()) {
            JsonObject group = new JsonObject();
            group.addProperty("date", entry.getKey());
            group.addProperty("clientTotal", entry.getValue().size());
            group.add("clients", entry.getValue());
            out.add(group);
        }
        return out;
    }

    /** A Client bean with its task counts. */
    static JsonObject clientOut(StubServer server, JsonObject client) {
        JsonObject out = StubServer.pick(client, "clientId", "alias", "address", "addressDetail", "avatar", "displayTime",
                "wedDate", "contactName", "contactTel", "nickName", "serviceId", "workingTaskDesc", "unreads");
        int total = 0;
        int finished = 0;
        int delayed = 0;
        for (JsonElement element : StubServer.filter(server.array("teamTasks"), "clientId", StubServer.str(client, "clientId"))) {
            JsonObject task = element.getAsJsonObject();
            total++;
            if ("FINISHED".equals(StubServer.str(task, "status"))) {
                finished++;
            } else if (delays(StubServer.str(task, "endDate")) > 0) {
                delayed++;
            }
        }
        out.addProperty("taskTotal", total);
        out.addProperty("taskFinish", finished);
        out.addProperty("taskDelay", delayed);
        return out;
    }

    /** The worker's client with the id; 004000 when the worker does not serve it. */
    static JsonObject client(StubServer server, StubServer.Call call, String clientId) {
        JsonObject client = StubServer.find(server.array("clients"), "clientId", clientId);
        if (client == null || !StubServer.holds(client, "workerIds", StubServer.str(call.worker(), "id"))) {
            throw new StubServer.Fail("004000", "数据不存在");
        }
        return client;
    }

    static String orderClientId(StubServer server, StubServer.Call call) {
        JsonObject order = StubServer.find(server.array("orders"), "id", call.need("orderId"));
        if (order == null || StubServer.str(order, "clientId") == null) {
            throw new StubServer.Fail("003004", "订单不存在");
        }
        return StubServer.str(order, "clientId");
    }

    /** ClientInfo{client, member (the other workers), completes, unfinishes}. */
    static JsonObject info(StubServer server, StubServer.Call call, JsonObject client) {
        String workerId = StubServer.str(call.worker(), "id");
        JsonArray members = new JsonArray();
        for (JsonElement id : client.getAsJsonArray("workerIds")) {
            if (id.getAsString().equals(workerId)) {
                continue;
            }
            JsonObject worker = StubServer.find(server.array("workers"), "id", id.getAsString());
            JsonObject member = StubServer.pick(worker, "name", "msisdn", "avatar", "vocation");
            members.add(member);
        }
        JsonArray completes = new JsonArray();
        JsonArray unfinishes = new JsonArray();
        for (JsonElement element : StubServer.filter(server.array("teamTasks"), "clientId", StubServer.str(client, "clientId"))) {
            JsonObject task = element.getAsJsonObject();
            if ("FINISHED".equals(StubServer.str(task, "status"))) {
                completes.add(taskInfo(server, task));
            } else {
                unfinishes.add(taskInfo(server, task));
            }
        }
        JsonObject out = new JsonObject();
        out.add("client", clientOut(server, client));
        out.add("member", members);
        out.add("completes", completes);
        out.add("unfinishes", unfinishes);
        return out;
    }

    /**
     * TaskInfo{taskId, taskName, taskDesc, endDate, distance (days from the end date to the
     * wedding), status, alert (TASK_DELAY when late, TASK_REMIND in the last three days), delays}.
     */
    static JsonObject taskInfo(StubServer server, JsonObject task) {
        JsonObject out = StubServer.pick(task, "taskId", "taskName", "taskDesc", "endDate", "status");
        int delays = delays(StubServer.str(task, "endDate"));
        JsonObject client = StubServer.find(server.array("clients"), "clientId", StubServer.str(task, "clientId"));
        out.addProperty("delays", delays);
        out.addProperty("distance", days(StubServer.str(task, "endDate"), StubServer.str(client, "wedDate")));
        out.addProperty("alert", !"UNFINISHED".equals(StubServer.str(task, "status")) ? ""
                : delays > 0 ? "TASK_DELAY" : delays >= -3 ? "TASK_REMIND" : "");
        return out;
    }

    /** The worker's team task named by taskId. */
    static JsonObject task(StubServer server, StubServer.Call call) {
        JsonObject task = StubServer.find(server.array("teamTasks"), "taskId", call.need("taskId"));
        if (task == null || !StubServer.holds(task, "workerIds", StubServer.str(call.worker(), "id"))) {
            throw new StubServer.Fail("004000", "数据不存在");
        }
        return task;
    }

    /** The wedding named by weddingId, served by the worker. */
    static JsonObject wedding(StubServer server, StubServer.Call call) {
        JsonObject wedding = StubServer.find(server.array("weddings"), "id", call.need("weddingId"));
        if (wedding == null) {
            throw new StubServer.Fail("004000", "数据不存在");
        }
        client(server, call, StubServer.str(wedding, "clientId"));
        return wedding;
    }

    /** The wedding task named by taskId; own = only the worker's own task. */
    static JsonObject weddingTask(StubServer server, StubServer.Call call, boolean own) {
        JsonObject task = StubServer.find(server.array("weddingTasks"), "id", call.need("taskId"));
        if (task == null) {
            throw new StubServer.Fail("004000", "数据不存在");
        }
        JsonObject wedding = StubServer.find(server.array("weddings"), "id", StubServer.str(task, "weddingId"));
        client(server, call, StubServer.str(wedding, "clientId"));
        if (own && !StubServer.str(call.worker(), "id").equals(StubServer.str(task, "ownerId"))) {
            throw new StubServer.Fail("000013", "不是您的任务");
        }
        return task;
    }

    /** Whole days past the end date (negative: days left; 0: due today). */
    static int delays(String endDate) {
        return days(endDate, new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
    }

    /** Whole days from the date of the first "yyyy-MM-dd..." value to that of the second. */
    static int days(String from, String to) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date a = format.parse(from.substring(0, 10));
            Date b = format.parse(to.substring(0, 10));
            return (int) Math.round((b.getTime() - a.getTime()) / (double) DAY);
        } catch (ParseException e) {
            return 0;
        }
    }

    /** Epoch ms of a value given as ms or as yyyy-MM-dd[ HH:mm[:ss]]. */
    static long time(String value) {
        if (value.matches("\\d{10,}")) {
            return Long.parseLong(value);
        }
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern);
                format.setLenient(false);
                if (value.length() == pattern.length()) {
                    return format.parse(value).getTime();
                }
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        throw new StubServer.Fail("000011", "必要参数错误: etime");
    }
}
