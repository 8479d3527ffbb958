package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.nimlib.stub.ImServer;

/**
 * The IM's area. It serves no HTTP endpoint; at each server start it seeds the in-memory IM (the NIM
 * stand-in's com.netease.nimlib.stub.ImServer) from the same data file, so that the NIM account and token that a
 * login hands out (workers' nimAccountId, nimToken) are the IM's accounts. Section "im": "accounts" (the other IM
 * accounts: the couples) and "teams": each team is a client's wedding chat (clientId): its name is the client's
 * nickName, its ext the client's weddingId and wedDate (displayTime), its members the client's workers plus the
 * team's "members"; "messages" as ImServer.load takes them.
 */
public class ImRoutes implements StubServer.Routes {

    @Override
    public void register(StubServer server) {
        JsonObject section = server.object("im");
        JsonArray accounts = new JsonArray();
        for (JsonElement element : server.array("workers")) {
            JsonObject worker = element.getAsJsonObject();
            JsonObject account = new JsonObject();
            account.addProperty("accid", worker.get("nimAccountId").getAsString());
            account.addProperty("token", worker.get("nimToken").getAsString());
            account.addProperty("name", worker.get("name").getAsString());
            accounts.add(account);
        }
        if (section.has("accounts")) {
            accounts.addAll(section.getAsJsonArray("accounts"));
        }
        JsonArray teams = new JsonArray();
        if (section.has("teams")) {
            for (JsonElement element : section.getAsJsonArray("teams")) {
                JsonObject seed = element.getAsJsonObject();
                JsonObject client = StubServer.find(server.array("clients"), "clientId",
                        seed.get("clientId").getAsString());
                JsonObject team = new JsonObject();
                team.addProperty("tid", client.get("nimTeamId").getAsString());
                team.addProperty("name", client.get("nickName").getAsString());
                JsonObject ext = new JsonObject();
                ext.addProperty("weddingId", client.get("weddingId").getAsString());
                ext.addProperty("wedDate", client.get("displayTime").getAsString());
                team.add("ext", ext);
                JsonArray members = new JsonArray();
                for (JsonElement workerId : client.getAsJsonArray("workerIds")) {
                    JsonObject worker = StubServer.find(server.array("workers"), "id", workerId.getAsString());
                    JsonObject member = new JsonObject();
                    member.addProperty("accid", worker.get("nimAccountId").getAsString());
                    members.add(member);
                }
                if (seed.has("members")) {
                    members.addAll(seed.getAsJsonArray("members"));
                }
                team.add("members", members);
                if (seed.has("messages")) {
                    team.add("messages", seed.getAsJsonArray("messages"));
                }
                teams.add(team);
            }
        }
        JsonObject im = new JsonObject();
        im.add("accounts", accounts);
        im.add("teams", teams);
        ImServer.reset();
        ImServer.get().load(im.toString());
    }
}
