package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The old package's service info and account screens, under /worker/v1 with the old
 * envelope: services (add, update, delete, primary, types), service cities, deposit rate, tags,
 * profile text, SMS code and password reset, feedback and the avatar upload. They change the
 * worker's info (workers[].info) that user/sinfo/get.do returns. Seed data: section "oldWorker"
 * (serviceTypes, cities, tags; vcodes and feedback fill as the app sends them).
 */
public class OldInfoRoutes implements StubServer.Routes {

    /** The most characters feedback may have (the screen counts them against 144). */
    static final int FEEDBACK_MAX = 144;

    final Random random = new Random();

    @Override
    public void register(final StubServer server) {
        // service/types/get.do (workerId) -> rows of service types
        sectionRows(server, "service/types/get.do", "serviceTypes");

        // service/add.do (token, workerId, price in fen, description, serviceId = the type's id)
        server.old("/worker/v1/service/add.do", true, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                String typeId = call.need("serviceId");
                JsonObject type = StubServer.find(section(server).getAsJsonArray("serviceTypes"), "id", typeId);
                if (type == null) {
                    throw new StubServer.Fail("000011", "服务类型不存在");
                }
                JsonArray services = info(call).getAsJsonArray("serviceList");
                if (StubServer.find(services, "serviceId", typeId) != null) {
                    throw new StubServer.Fail("000011", "该服务已添加");
                }
                int price = price(call);
                JsonObject service = new JsonObject();
                service.addProperty("serviceId", typeId);
                service.addProperty("shopId", StubServer.str(info(call).getAsJsonObject("shopDetail"), "shopId"));
                service.addProperty("servceName", StubServer.str(type, "name"));
                service.addProperty("displayPrice", price);
                service.addProperty("originalPrice", price);
                service.addProperty("serverMemo", call.need("description"));
                service.addProperty("primaryPriceFlag", false);
                service.addProperty("limitPriceFlag", false);
                services.add(service);
                return null;
            }
        });

        // service/update.do (token, workerId, price, description, serviceId)
        server.old("/worker/v1/service/update.do", true, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                JsonObject service = ownService(call);
                if (service.has("limitPriceFlag") && service.get("limitPriceFlag").getAsBoolean()) {
                    throw new StubServer.Fail("000011", "团购服务不可修改");
                }
                int price = price(call);
                service.addProperty("displayPrice", price);
                service.addProperty("originalPrice", price);
                service.addProperty("serverMemo", call.need("description"));
                return null;
            }
        });

        // service/delete.do (token, workerId, shopId, serviceId)
        server.old("/worker/v1/service/delete.do", true, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                info(call).getAsJsonArray("serviceList").remove(ownService(call));
                return null;
            }
        });

        // service/primary/set.do and cancel.do (token, serviceId)
        primary(server, "set", true);
        primary(server, "cancel", false);

        // city/all/get.do (GET) -> rows of every open city {id, city, province}
        sectionRows(server, "city/all/get.do", "cities");

        // city/update.do (token, cityIds "a,b,") -> the worker's areas, grouped by province
        server.old("/worker/v1/city/update.do", true, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                JsonArray areas = new JsonArray();
                for (JsonObject city : byIds(server, "cities", call.param("cityIds", ""), "城市")) {
                    JsonObject province = StubServer.find(areas, "province", StubServer.str(city, "province"));
                    if (province == null) {
                        province = new JsonObject();
                        province.addProperty("province", StubServer.str(city, "province"));
                        province.add("list", new JsonArray());
                        areas.add(province);
                    }
                    province.getAsJsonArray("list").add(StubServer.pick(city, "id", "city", "province"));
                }
                info(call).add("areaList", areas);
                return null;
            }
        });

        // user/deposit/update.do (token, depositRate 10..100)
        server.old("/worker/v1/user/deposit/update.do", true, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                int rate = call.intParam("depositRate", -1);
                if (rate < 10 || rate > 100) {
                    throw new StubServer.Fail("000011", "必要参数错误: depositRate");
                }
                info(call).getAsJsonObject("shopDetail").addProperty("depostRate", rate);
                return null;
            }
        });

        // tag/all/get.do (workerId) -> rows of tags
        sectionRows(server, "tag/all/get.do", "tags");

        // tag/update.do (token, tagIds "a,b,") -> the worker's tags (names joined by ",")
        server.old("/worker/v1/tag/update.do", true, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                JsonArray rows = new JsonArray();
                StringBuilder names = new StringBuilder();
                for (JsonObject tag : byIds(server, "tags", call.param("tagIds", ""), "标签")) {
                    rows.add(tag);
                    names.append(names.length() == 0 ? "" : ",").append(StubServer.str(tag, "name"));
                }
                info(call).getAsJsonObject("owner").addProperty("tags", names.toString());
                return StubServer.wrap("rows", rows);
            }
        });

        // user/profile/set.do (token, workerId, profile)
        server.old("/worker/v1/user/profile/set.do", true, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                info(call).getAsJsonObject("owner").addProperty("profile", call.need("profile"));
                return null;
            }
        });

        // user/vcode/get.do (msisdn): "sends" a 4-digit code, kept in oldWorker.vcodes
        server.old("/worker/v1/user/vcode/get.do", false, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                String msisdn = call.need("msisdn");
                if (byPhone(server, msisdn) == null) {
                    throw new StubServer.Fail("100003", "用户不存在");
                }
                String code = String.format("%04d", random.nextInt(10000));
                section(server).getAsJsonObject("vcodes").addProperty(msisdn, code);
                return null;
            }
        });

        // user/password/set.do (msisdn, vcode, password)
        server.old("/worker/v1/user/password/set.do", false, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                String msisdn = call.need("msisdn");
                JsonObject vcodes = section(server).getAsJsonObject("vcodes");
                JsonObject worker = byPhone(server, msisdn);
                if (worker == null) {
                    throw new StubServer.Fail("100003", "用户不存在");
                }
                if (!call.need("vcode").equals(StubServer.str(vcodes, msisdn))) {
                    throw new StubServer.Fail("000002", "验证码错误");
                }
                worker.addProperty("password", call.need("password"));
                vcodes.remove(msisdn);
                return null;
            }
        });

        // user/feedback.do (content, token, msisdn, clientInfo)
        server.old("/worker/v1/user/feedback.do", true, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                String content = call.need("content");
                if (content.length() > FEEDBACK_MAX) {
                    throw new StubServer.Fail("000011", "反馈内容不能超过" + FEEDBACK_MAX + "个字");
                }
                JsonObject feedback = new JsonObject();
                feedback.addProperty("workerId", StubServer.str(call.worker(), "id"));
                feedback.addProperty("msisdn", call.param("msisdn", ""));
                feedback.addProperty("content", content);
                feedback.addProperty("clientInfo", call.param("clientInfo", ""));
                section(server).getAsJsonArray("feedback").add(feedback);
                return null;
            }
        });

        // user/headicon/set.do (multipart token, workerId, file) -> path of the new avatar
        server.old("/worker/v1/user/headicon/set.do", true, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                String key = AccountRoutes.saveAvatar(server, call, ".png");
                JsonObject out = new JsonObject();
                out.addProperty("path", "http://image.service.example/" + key);
                return out;
            }
        });
    }

    static JsonObject section(StubServer server) {
        return server.object("oldWorker");
    }

    static JsonObject info(StubServer.Call call) {
        return call.worker().getAsJsonObject("info");
    }

    static JsonObject ownService(StubServer.Call call) {
        JsonObject service = StubServer.find(info(call).getAsJsonArray("serviceList"), "serviceId", call.need("serviceId"));
        if (service == null) {
            throw new StubServer.Fail("000011", "服务不存在");
        }
        return service;
    }

    /** The price field in fen: a whole number above 0. */
    static int price(StubServer.Call call) {
        int price = call.intParam("price", -1);
        if (price <= 0) {
            throw new StubServer.Fail("000011", "必要参数错误: price");
        }
        return price;
    }

    /** An endpoint (no login) answering {rows} with the list key of section oldWorker. */
    static void sectionRows(final StubServer server, String path, final String key) {
        server.old("/worker/v1/" + path, false, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                return StubServer.wrap("rows", section(server).getAsJsonArray(key));
            }
        });
    }

    static void primary(StubServer server, String path, final boolean flag) {
        server.old("/worker/v1/service/primary/" + path + ".do", true, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                ownService(call).addProperty("primaryPriceFlag", flag);
                return null;
            }
        });
    }

    static JsonObject byPhone(StubServer server, String msisdn) {
        for (JsonElement e : server.array("workers")) {
            JsonObject worker = e.getAsJsonObject();
            if (msisdn.equals(StubServer.str(worker, "msisdn")) || msisdn.equals(StubServer.str(worker, "account"))) {
                return worker;
            }
        }
        return null;
    }

    /**
     * The entries of the list key of section oldWorker named by a comma-joined list of ids ("a,b,"
     * gives a and b); an unknown id answers 000011 "<noun>不存在: id".
     */
    static List<JsonObject> byIds(StubServer server, String key, String joined, String noun) {
        JsonArray all = section(server).getAsJsonArray(key);
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (String id : joined.split(",")) {
            if (id.trim().length() == 0) {
                continue;
            }
            JsonObject entry = StubServer.find(all, "id", id.trim());
            if (entry == null) {
                throw new StubServer.Fail("000011", noun + "不存在: " + id.trim());
            }
            out.add(entry);
        }
        return out;
    }
}
