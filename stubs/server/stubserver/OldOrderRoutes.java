package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The old package's order, order message and coupon endpoints (/worker/v1/..., any host), old
 * envelope {state, message, data | rows | own fields}.
 * <ul>
 * <li>Orders are the shared "orders" section (status = the old OrderState code: 0 finished,
 * 1 deposit due, 3 waiting for confirmation, 4 booked, 9 cancelled, 11 edited and waiting).
 * Lists page by page (from 1) and count.</li>
 * <li>Section "oldOrders": coupons (per worker: total bought, surplus unused), bills (purchases),
 * sellings (the coupon on sale and its combos), orderMessages and systemMessages.</li>
 * <li>Confirming an order uses one of the worker's coupons: with none left it answers "300000".</li>
 * <li>Buying coupons makes an unpaid entry in the shared "payments" section and answers the Alipay
 * order string; the coupons come only with a payment, which nothing here makes.</li>
 * </ul>
 * A request whose token no login issued answers "003001" (TOKEN_NOT_EXIST), as the old server did.
 */
public class OldOrderRoutes implements StubServer.Routes {

    static final String V1 = "/worker/v1/";

    /** OrderState codes an order waiting for the worker's confirmation has. */
    static final int WAITE_CONFIRM = 3;
    static final int EDITED_WAITE_CONFIRM = 11;
    static final int PAY_DEPOSIT = 1;
    static final int BOOKING = 4;
    static final int FINISH = 0;
    static final int PAY_FINISHED = 2;

    @Override
    public void register(final StubServer server) {
        // order/all/get.do token, page, count, workerId -> rows: the worker's orders, newest first
        server.old(V1 + "order/all/get.do", false, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                return rows(call, orders(server, worker(call), false));
            }
        });

        // order/newest/get.do token, page, count, workerId -> rows: the orders waiting for confirmation
        server.old(V1 + "order/newest/get.do", false, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                return rows(call, orders(server, worker(call), true));
            }
        });

        // order/id/get.do token, orderId -> data: {order}
        server.old(V1 + "order/id/get.do", false, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                worker(call);
                return StubServer.wrap("data", StubServer.wrap("order", order(server, call)));
            }
        });

        // order/confirm.do token, workerId, orderId: waiting -> booked, one coupon used
        server.old(V1 + "order/confirm.do", false, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                String workerId = worker(call);
                JsonObject order = TradeRoutes.order(server, call);
                int status = StubServer.num(order, "status", -1);
                if (status != WAITE_CONFIRM && status != EDITED_WAITE_CONFIRM) {
                    throw new StubServer.Fail("000013", "订单不是待确认状态");
                }
                JsonObject coupons = coupons(server, workerId);
                int surplus = StubServer.num(coupons, "surplus", 0);
                if (surplus <= 0) {
                    throw new StubServer.Fail("300000", "交易劵不足");
                }
                coupons.addProperty("surplus", surplus - 1);
                order.addProperty("status", BOOKING);
                return null;
            }
        });

        // order/update.do token, orderId, totalAmount, depostAmount (cents): new price of an
        // order whose deposit is not paid yet
        server.old(V1 + "order/update.do", false, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                worker(call);
                JsonObject order = TradeRoutes.order(server, call);
                if (StubServer.num(order, "status", -1) != PAY_DEPOSIT) {
                    throw new StubServer.Fail("000013", "订单不是待付订金状态");
                }
                int total = call.intParam("totalAmount", -1);
                int depost = call.intParam("depostAmount", -1);
                if (total <= 0 || depost < 0 || depost > total) {
                    throw new StubServer.Fail("000011", "必要参数错误: amount");
                }
                order.addProperty("totalAmount", total);
                order.addProperty("depostAmount", depost);
                return null;
            }
        });

        // order/summary/get.do type (1, 2 or 4 = the last one, two or three months), workerId,
        // token -> data: orders placed in that time whose deposit is paid and that are not
        // cancelled, finished or not, and their amounts
        server.old(V1 + "order/summary/get.do", false, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                String workerId = worker(call);
                int type = call.intParam("type", 1);
                int months;
                switch (type) {
                    case 1:
                        months = 1;
                        break;
                    case 2:
                        months = 2;
                        break;
                    case 4:
                        months = 3;
                        break;
                    default:
                        throw new StubServer.Fail("000011", "必要参数错误: type");
                }
                Calendar from = Calendar.getInstance();
                from.add(Calendar.MONTH, -months);
                int complete = 0;
                int unfinished = 0;
                long total = 0;
                long depost = 0;
                for (JsonElement element : StubServer.filter(server.array("orders"), "workerId", workerId)) {
                    JsonObject order = element.getAsJsonObject();
                    if (order.get("ctime").getAsLong() < from.getTimeInMillis()) {
                        continue;
                    }
                    int status = StubServer.num(order, "status", -1);
                    if (status == FINISH) {
                        complete++;
                    } else if (status == PAY_FINISHED || status == WAITE_CONFIRM || status == BOOKING
                            || status == EDITED_WAITE_CONFIRM) {
                        unfinished++;
                    } else {
                        continue;
                    }
                    total += StubServer.num(order, "totalAmount", 0);
                    depost += StubServer.num(order, "depostAmount", 0);
                }
                JsonObject data = new JsonObject();
                data.addProperty("completeOrder", complete);
                data.addProperty("unfinishedOrder", unfinished);
                data.addProperty("totalAmount", total);
                data.addProperty("depostAmount", depost);
                return StubServer.wrap("data", data);
            }
        });

        // msg/orders/get.do token, page, count -> rows: the worker's order messages, newest first
        server.old(V1 + "msg/orders/get.do", false, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                return rows(call, messages(server, "orderMessages", worker(call)));
            }
        });

        // msg/system/get.do token, page, count -> rows: system messages (to all or to the worker)
        server.old(V1 + "msg/system/get.do", false, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                return rows(call, messages(server, "systemMessages", worker(call)));
            }
        });

        // coupon/mycoupons/get.do workerId -> data: {total, surplus}
        server.old(V1 + "coupon/mycoupons/get.do", false, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                JsonObject coupons = coupons(server, knownWorker(server, call));
                return StubServer.wrap("data", StubServer.pick(coupons, "total", "surplus"));
            }
        });

        // coupon/bills/get.do workerId -> data: the last purchase {ctime, number}, or null
        server.old(V1 + "coupon/bills/get.do", false, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                String workerId = knownWorker(server, call);
                JsonObject last = null;
                for (JsonElement element : StubServer.filter(section(server).getAsJsonArray("bills"), "workerId", workerId)) {
                    JsonObject bill = element.getAsJsonObject();
                    if (last == null || bill.get("ctime").getAsLong() > last.get("ctime").getAsLong()) {
                        last = bill;
                    }
                }
                return StubServer.wrap("data", last == null ? JsonNull.INSTANCE : StubServer.pick(last, "ctime", "number"));
            }
        });

        // coupon/sellings/get.do (GET) -> couponId, price (one coupon, cents), combos[{id, price, number}]
        server.old(V1 + "coupon/sellings/get.do", false, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                return section(server).getAsJsonObject("sellings");
            }
        });

        // coupon/cluster/buy.do token, workerId, comboId, price -> Alipay order of one combo
        server.old(V1 + "coupon/cluster/buy.do", false, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                String workerId = worker(call);
                JsonObject combo = StubServer.find(section(server).getAsJsonObject("sellings").getAsJsonArray("combos"),
                        "id", call.need("comboId"));
                if (combo == null) {
                    throw new StubServer.Fail("004000", "数据不存在");
                }
                return buy(server, call, workerId, StubServer.num(combo, "number", 0), StubServer.num(combo, "price", 0));
            }
        });

        // coupon/single/buy.do token, workerId, couponId, number, price -> Alipay order of number coupons
        server.old(V1 + "coupon/single/buy.do", false, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                String workerId = worker(call);
                JsonObject sellings = section(server).getAsJsonObject("sellings");
                if (!call.need("couponId").equals(StubServer.str(sellings, "couponId"))) {
                    throw new StubServer.Fail("004000", "数据不存在");
                }
                int number = call.intParam("number", 0);
                if (number <= 0) {
                    throw new StubServer.Fail("000011", "必要参数错误: number");
                }
                return buy(server, call, workerId, number, number * StubServer.num(sellings, "price", 0));
            }
        });
    }

    /** The logged-in worker's id; an unknown token answers 003001. */
    static String worker(StubServer.Call call) {
        JsonObject worker = call.worker();
        if (worker == null) {
            throw new StubServer.Fail("003001", "token不存在");
        }
        return StubServer.str(worker, "id");
    }

    /** The worker named by the field workerId; an unknown one answers 100003. */
    static String knownWorker(StubServer server, StubServer.Call call) {
        JsonObject worker = StubServer.find(server.array("workers"), "id", call.need("workerId"));
        if (worker == null) {
            throw new StubServer.Fail("100003", "用户不存在");
        }
        return StubServer.str(worker, "id");
    }

    static JsonObject section(StubServer server) {
        return server.object("oldOrders");
    }

    /** The worker's coupon account (created empty on first use). */
    static JsonObject coupons(StubServer server, String workerId) {
        JsonArray all = section(server).getAsJsonArray("coupons");
        JsonObject coupons = StubServer.find(all, "workerId", workerId);
        if (coupons == null) {
            coupons = new JsonObject();
            coupons.addProperty("workerId", workerId);
            coupons.addProperty("total", 0);
            coupons.addProperty("surplus", 0);
            all.add(coupons);
        }
        return coupons;
    }

    static JsonObject order(StubServer server, StubServer.Call call) {
        JsonObject order = StubServer.find(server.array("orders"), "id", call.need("orderId"));
        if (order == null) {
            throw new StubServer.Fail("003004", "订单不存在");
        }
        return order;
    }

    /** The worker's orders (only those waiting for confirmation when waiting), newest first. */
    static List<JsonObject> orders(StubServer server, String workerId, boolean waiting) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement element : StubServer.filter(server.array("orders"), "workerId", workerId)) {
            JsonObject order = element.getAsJsonObject();
            int status = StubServer.num(order, "status", -1);
            if (!waiting || status == WAITE_CONFIRM || status == EDITED_WAITE_CONFIRM) {
                list.add(order);
            }
        }
        return newestFirst(list);
    }

    /** The messages of the section for all workers (no workerId) or this one, newest first. */
    static List<JsonObject> messages(StubServer server, String key, String workerId) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement element : section(server).getAsJsonArray(key)) {
            JsonObject message = element.getAsJsonObject();
            String to = StubServer.str(message, "workerId");
            if (to == null || to.equals(workerId)) {
                list.add(message);
            }
        }
        return newestFirst(list);
    }

    static List<JsonObject> newestFirst(List<JsonObject> list) {
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.get("ctime").getAsLong(), a.get("ctime").getAsLong());
            }
        });
        return list;
    }

    /** {rows: page page (from 1) of count rows}. */
    static JsonObject rows(StubServer.Call call, List<JsonObject> list) {
        int page = Math.max(1, call.intParam("page", 1));
        int count = call.intParam("count", 20);
        if (count <= 0) {
            throw new StubServer.Fail("000011", "必要参数错误: count");
        }
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * count; i < list.size() && i < page * count; i++) {
            rows.add(list.get(i));
        }
        return StubServer.wrap("rows", rows);
    }

    /**
     * Records an unpaid coupon purchase and answers its Alipay order ({alipayInfo, payType}).
     * The price the app shows must be the server's.
     */
    static JsonObject buy(StubServer server, StubServer.Call call, String workerId, int number, int fee) {
        if (call.intParam("price", -1) != fee) {
            throw new StubServer.Fail("000011", "必要参数错误: price");
        }
        String tradeNo = server.newId("C");
        JsonObject payment = new JsonObject();
        payment.addProperty("tradeNo", tradeNo);
        payment.addProperty("workerId", workerId);
        payment.addProperty("paytype", "alipay");
        payment.addProperty("item", "coupons");
        payment.addProperty("number", number);
        payment.addProperty("fee", fee);
        payment.addProperty("paid", false);
        server.array("payments").add(payment);
        JsonObject out = new JsonObject();
        // The order string carries no sign or sign_type, unlike a real Alipay order string, which
        // Alipay refuses to pay without a valid signature.
        out.addProperty("alipayInfo", "out_trade_no=\"" + tradeNo + "\"&subject=\"coupons x" + number
                + "\"&total_fee=\"" + String.format("%d.%02d", fee / 100, fee % 100) + "\"&payment_type=\"1\"");
        out.addProperty("payType", 1);
        return out;
    }
}
