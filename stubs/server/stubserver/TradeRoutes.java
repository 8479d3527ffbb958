/*
 * Answers ticket, order, message and comment routes from the stub server's shared in-memory data,
 * filtering the order, message and comment lists by the calling worker's id and changing those
 * records in place, while pay requests only append unpaid payment records.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Tickets (sale offers, pay orders, stock), the worker's orders, system messages and client
 * comments with the team's replies. Data: tickets, payments, orders, messages, comments, workers.
 */
public class TradeRoutes implements StubServer.Routes {

    @Override
    public void register(final StubServer server) {
        // GET /v32/ticket/selling -> TicketSelling{prix[TicketPackage], unit[TicketInfo]}
        server.current("/v32/ticket/selling", true, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                return server.object("tickets");
            }
        });

        // GET /v32/ticket/stock -> Integer, the worker's tickets
        server.current("/v32/ticket/stock", true, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                return StubServer.num(call.worker(), "tickets", 0);
            }
        });

        // GET /v32/ticket/singlepay paytype, size -> String, the pay order for the pay SDK
        server.current("/v32/ticket/singlepay", true, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                int size = call.intParam("size", 0);
                if (size <= 0) {
                    throw new StubServer.Fail("000011", "必要参数错误: size");
                }
                int price = server.object("tickets").getAsJsonArray("unit").get(0).getAsJsonObject().get("price").getAsInt();
                return payOrder(server, call, size, price * size);
            }
        });

        // GET /v32/ticket/packagepay paytype, packageid -> String, the pay order
        server.current("/v32/ticket/packagepay", true, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                JsonObject pack = StubServer.find(server.object("tickets").getAsJsonArray("prix"), "id", call.need("packageid"));
                if (pack == null) {
                    throw new StubServer.Fail("004000", "数据不存在");
                }
                return payOrder(server, call, pack.get("number").getAsInt(), pack.get("price").getAsInt());
            }
        });

        // GET /api/team/order/v1/list start,size,status(-1 all, -4 finished (0) and not commented),
        // order(0 newest first, else by service time) -> ListData<Order>
        server.current("/api/team/order/v1/list", true, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                final int status = call.intParam("status", -1);
                final int order = call.intParam("order", 0);
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (JsonElement element : StubServer.filter(server.array("orders"), "workerId", StubServer.str(call.worker(), "id"))) {
                    JsonObject o = element.getAsJsonObject();
                    int s = StubServer.num(o, "status", 0);
                    if (status == -1 || s == status || (status == -4 && s == 0 && StubServer.num(o, "commentStatus", 0) == 0)) {
                        list.add(o);
                    }
                }
                Collections.sort(list, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        if (order == 0) {
                            return Long.compare(b.get("ctime").getAsLong(), a.get("ctime").getAsLong());
                        }
                        return Long.compare(a.get("startTime").getAsLong(), b.get("startTime").getAsLong());
                    }
                });
                JsonArray all = new JsonArray();
                for (JsonObject o : list) {
                    all.add(o);
                }
                return call.page(all);
            }
        });

        // GET /api/team/order/v2/detail orderId -> Order
        server.current("/api/team/order/v2/detail", true, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                return order(server, call);
            }
        });

        // POST /v31/team/order/confirm orderId, transportCost, transportId -> Void (3 -> 4)
        server.current("/v31/team/order/confirm", true, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                JsonObject order = order(server, call);
                if (StubServer.num(order, "status", 0) != 3) {
                    throw new StubServer.Fail("000013", "订单不是待确认状态");
                }
                order.addProperty("status", 4);
                order.addProperty("transportCost", call.intParam("transportCost", 0));
                order.addProperty("transportId", call.param("transportId"));
                return null;
            }
        });

        // GET /v31/team/order/refuse orderId -> Object (3 -> 9, when refusable)
        server.current("/v31/team/order/refuse", true, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                JsonObject order = order(server, call);
                if (StubServer.num(order, "status", 0) != 3 || !order.get("refusable").getAsBoolean()) {
                    throw new StubServer.Fail("000013", "订单不能拒绝");
                }
                order.addProperty("status", 9);
                return null;
            }
        });

        // GET /v31/team/order/planner orderId -> CheckOrderPlanerInfo{shopName}
        server.current("/v31/team/order/planner", true, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                JsonObject order = order(server, call);
                JsonObject planner = StubServer.find(server.array("workers"), "msisdn", StubServer.str(order, "plannerPhone"));
                JsonObject out = new JsonObject();
                out.addProperty("shopName", planner == null ? null
                        : StubServer.str(planner.getAsJsonObject("info").getAsJsonObject("shopDetail"), "shopName"));
                return out;
            }
        });

        // GET /v34/message/list start,size -> ListData<Message>, newest first
        server.current("/v34/message/list", true, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (JsonElement element : StubServer.filter(server.array("messages"), "workerId", StubServer.str(call.worker(), "id"))) {
                    list.add(element.getAsJsonObject());
                }
                Collections.sort(list, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return Long.compare(b.get("send_time").getAsLong(), a.get("send_time").getAsLong());
                    }
                });
                JsonArray all = new JsonArray();
                for (JsonObject message : list) {
                    all.add(message);
                }
                return call.page(all);
            }
        });

        // GET /v34/message/read id -> Boolean (true when it was unread)
        server.current("/v34/message/read", true, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                JsonObject message = StubServer.find(server.array("messages"), "id", call.need("id"));
                if (message == null || !StubServer.str(call.worker(), "id").equals(StubServer.str(message, "workerId"))) {
                    throw new StubServer.Fail("004000", "数据不存在");
                }
                boolean unread = StubServer.num(message, "status", 0) == 1;
                message.addProperty("status", 0);
                return unread;
            }
        });

        // GET /v34/message/numbers -> Integer, the unread messages
        server.current("/v34/message/numbers", true, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                int unread = 0;
                for (JsonElement element : StubServer.filter(server.array("messages"), "workerId", StubServer.str(call.worker(), "id"))) {
                    if (StubServer.num(element.getAsJsonObject(), "status", 0) == 1) {
                        unread++;
                    }
                }
                return unread;
            }
        });

        // GET /v33/teamreply/list start,size,type (empty or ALL: every type) -> ListData<Comment>
        server.current("/v33/teamreply/list", true, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                String type = call.param("type", "");
                JsonArray all = new JsonArray();
                for (JsonElement element : StubServer.filter(server.array("comments"), "workerId", StubServer.str(call.worker(), "id"))) {
                    if (type.length() == 0 || "ALL".equals(type) || type.equals(StubServer.str(element.getAsJsonObject(), "type"))) {
                        all.add(element);
                    }
                }
                return call.page(all);
            }
        });

        // GET /v33/teamreply/attention id -> Void
        server.current("/v33/teamreply/attention", true, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                comment(server, call).addProperty("attention", true);
                return null;
            }
        });

        // GET /v33/teamreply/reply id, text -> Void
        server.current("/v33/teamreply/reply", true, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                JsonObject comment = comment(server, call);
                comment.addProperty("replyComment", call.need("text"));
                return null;
            }
        });

        // The seeded orders' user avatars (userHeadPic)
        for (JsonElement o : server.array("orders")) {
            String pic = StubServer.str(o.getAsJsonObject(), "userHeadPic");
            if (pic != null) {
                OldWorksRoutes.servePlaceholder(server, pic);
            }
        }
    }

    /** Records a pay order (unpaid) and returns its order string. */
    static String payOrder(StubServer server, StubServer.Call call, int number, int fee) {
        String paytype = call.need("paytype");
        if (!"alipay".equals(paytype) && !"weixin".equals(paytype)) {
            throw new StubServer.Fail("000011", "必要参数错误: paytype");
        }
        String tradeNo = server.newId("T");
        JsonObject payment = new JsonObject();
        payment.addProperty("tradeNo", tradeNo);
        payment.addProperty("workerId", StubServer.str(call.worker(), "id"));
        payment.addProperty("paytype", paytype);
        payment.addProperty("number", number);
        payment.addProperty("fee", fee);
        payment.addProperty("paid", false);
        server.array("payments").add(payment);
        // The returned string copies a few fields of Alipay's mobile order string but has no
        // partner, seller or signature fields, and a weixin order gets this same Alipay-style
        // string, whereas WeChat Pay takes app, merchant and prepay ids instead.
        return "out_trade_no=\"" + tradeNo + "\"&subject=\"tickets x" + number + "\"&total_fee=\""
                + String.format("%d.%02d", fee / 100, fee % 100) + "\"&payment_type=\"1\"";
    }

    /** The worker's order named by orderId; another's or none answers 003004. */
    static JsonObject order(StubServer server, StubServer.Call call) {
        JsonObject order = StubServer.find(server.array("orders"), "id", call.need("orderId"));
        if (order == null || !StubServer.str(call.worker(), "id").equals(StubServer.str(order, "workerId"))) {
            throw new StubServer.Fail("003004", "订单不存在");
        }
        return order;
    }

    static JsonObject comment(StubServer server, StubServer.Call call) {
        JsonObject comment = StubServer.find(server.array("comments"), "commentId", call.need("id"));
        if (comment == null || !StubServer.str(call.worker(), "id").equals(StubServer.str(comment, "workerId"))) {
            throw new StubServer.Fail("004000", "数据不存在");
        }
        return comment;
    }
}
