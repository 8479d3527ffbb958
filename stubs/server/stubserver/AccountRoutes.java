/*
 * Registers handlers on the shared StubServer that read and change the signed-in worker's JSON
 * record. Login answers with the worker's userId, nimAccountId and nimToken, plus workerId and a
 * token the server makes. The info route wraps the worker's "info". Each profile setter writes one
 * value into info.owner; the age setter stores the birth date and an age derived from it. The
 * avatar route and the root upload route record each file in the "uploads" array through store.
 * The root upload accepts a POST only when its OSSAccessKeyId, policy and Signature match the
 * stored "ossToken". It then answers with the success_action_status parameter, which defaults to
 * 204.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Login, the worker's info (OPEN user/sinfo/get.do), the six profile field setters that
 * ui.ProfileActivity posts, the avatar upload, and the OSS-style image upload with its token.
 */
public class AccountRoutes implements StubServer.Routes {

    @Override
    public void register(final StubServer server) {
        // MB: GET /api/team/v1/login?account&password -> LoginData
        server.current("/api/team/v1/login", false, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                JsonObject worker = server.checkLogin(call);
                JsonObject data = StubServer.pick(worker, "userId", "nimAccountId", "nimToken");
                data.addProperty("workerId", StubServer.str(worker, "id"));
                data.addProperty("token", server.token(StubServer.str(worker, "id")));
                return data;
            }
        });

        // OPEN: GET /worker/v1/user/sinfo/get.do (token) -> old envelope with data: Aggregate
        server.old("/worker/v1/user/sinfo/get.do", true, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                return StubServer.wrap("data", call.worker().get("info"));
            }
        });

        // ProfileActivity: POST /worker/v1/user/<field>/set.do (token + one value) -> old ViewResult
        server.old("/worker/v1/user/age/set.do", true, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                String birthDay = call.need("age");
                Date date;
                try {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    format.setLenient(false);
                    date = format.parse(birthDay);
                } catch (ParseException e) {
                    throw new StubServer.Fail("000011", "必要参数错误: age");
                }
                Calendar born = Calendar.getInstance();
                born.setTime(date);
                Calendar now = Calendar.getInstance();
                int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
                if (now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) {
                    age--;
                }
                JsonObject owner = owner(call);
                owner.addProperty("birthDay", birthDay);
                owner.addProperty("age", age);
                return null;
            }
        });
        intSetter(server, "weight", "weight");
        intSetter(server, "height", "height");
        textSetter(server, "realname", "realName");
        textSetter(server, "nickName", "nickName");
        textSetter(server, "sex", "sex");

        // MB: POST multipart /v32/team/saveavatar (part "file") -> String, the new image key
        server.current("/v32/team/saveavatar", true, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                return saveAvatar(server, call, ".jpg");
            }
        });

        // MB: GET /v33/comm/aliimgtoken -> AliOSSToken
        server.current("/v33/comm/aliimgtoken", true, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                return server.object("ossToken");
            }
        });

        // Upload host root: POST multipart with the token's fields, key and file ->
        // HTTP success_action_status with Content-Length and {"code":1,"content":{id,fileName}}
        server.raw("/", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) throws Exception {
                if (!"POST".equals(call.method)) {
                    return new StubServer.Raw(405, "text/plain", "POST only".getBytes("UTF-8"));
                }
                JsonObject token = server.object("ossToken");
                if (!call.param("OSSAccessKeyId", "").equals(StubServer.str(token, "access"))
                        || !call.param("policy", "").equals(StubServer.str(token, "policy"))
                        || !call.param("Signature", "").equals(StubServer.str(token, "signature"))) {
                    return new StubServer.Raw(403, "application/xml",
                            "<Error><Code>AccessDenied</Code></Error>".getBytes("UTF-8"));
                }
                StubServer.Part file = call.file("file");
                String key = call.param("key");
                if (file == null || key == null || key.length() == 0) {
                    return new StubServer.Raw(400, "application/xml",
                            "<Error><Code>InvalidArgument</Code></Error>".getBytes("UTF-8"));
                }
                String id = store(server, key, null, file);
                JsonObject content = new JsonObject();
                content.addProperty("id", id);
                content.addProperty("fileName", key);
                JsonObject out = new JsonObject();
                out.addProperty("code", 1);
                out.add("content", content);
                int status = call.intParam("success_action_status", 204);
                return new StubServer.Raw(status, "application/json; charset=utf-8",
                        server.gson().toJson(out).getBytes("UTF-8"));
            }
        });
    }

    static JsonObject owner(StubServer.Call call) {
        return call.worker().getAsJsonObject("info").getAsJsonObject("owner");
    }

    static void intSetter(StubServer server, String path, final String field) {
        server.old("/worker/v1/user/" + path + "/set.do", true, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                int value = call.intParam(field, -1);
                if (value <= 0) {
                    throw new StubServer.Fail("000011", "必要参数错误: " + field);
                }
                owner(call).addProperty(field, value);
                return null;
            }
        });
    }

    static void textSetter(StubServer server, String path, final String field) {
        server.old("/worker/v1/user/" + path + "/set.do", true, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                owner(call).addProperty(field, call.need(field));
                return null;
            }
        });
    }

    /**
     * Keeps the request's part "file" as the worker's new avatar (also the shop's image) under
     * avatar/<workerId>_<n><ext> and returns that key.
     */
    static String saveAvatar(StubServer server, StubServer.Call call, String ext) {
        StubServer.Part file = call.file("file");
        if (file == null || file.bytes.length == 0) {
            throw new StubServer.Fail("000010", "必要参数为空: file");
        }
        JsonObject worker = call.worker();
        String key = "avatar/" + StubServer.str(worker, "id") + "_" + server.newId("") + ext;
        store(server, key, StubServer.str(worker, "id"), file);
        worker.addProperty("avatar", key);
        worker.getAsJsonObject("info").getAsJsonObject("shopDetail").addProperty("imageUrl", key);
        return key;
    }

    /** Keeps an uploaded file's record (not its bytes' meaning) in the uploads section. */
    static String store(StubServer server, String key, String workerId, StubServer.Part file) {
        JsonArray uploads = server.array("uploads");
        String id = server.newId("pic");
        JsonObject upload = new JsonObject();
        upload.addProperty("id", id);
        upload.addProperty("key", key);
        upload.addProperty("workerId", workerId);
        upload.addProperty("contentType", file.contentType);
        upload.addProperty("size", file.bytes.length);
        uploads.add(upload);
        return id;
    }
}
