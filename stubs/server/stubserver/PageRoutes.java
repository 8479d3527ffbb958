package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The web pages that the app shows in its web views (promotion, notice, message pages): plain
 * HTML with a title, from the seed section web.pages.
 */
public class PageRoutes implements StubServer.Routes {

    @Override
    public void register(StubServer server) {
        for (JsonElement element : server.object("web").getAsJsonArray("pages")) {
            final JsonObject page = element.getAsJsonObject();
            server.raw(StubServer.str(page, "path"), new StubServer.Handler() {
                @Override
                public Object handle(StubServer.Call call) throws Exception {
                    String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                            + StubServer.str(page, "title") + "</title></head><body><p>"
                            + StubServer.str(page, "body") + "</p></body></html>";
                    return new StubServer.Raw(200, "text/html; charset=utf-8", html.getBytes("UTF-8"));
                }
            });
        }
    }
}
