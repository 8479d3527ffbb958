package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The old package's works: albums, their photos (list, delete, multipart upload and
 * the photo images themselves) and videos, all under /worker/v1 with the old envelope. Seed data:
 * section "oldWorker" (albums, photos, videos).
 */
public class OldWorksRoutes implements StubServer.Routes {

    @Override
    public void register(final StubServer server) {
        // album/list/get.do (workerId) -> rows of albums with their cover and photo count
        server.old("/worker/v1/album/list/get.do", false, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                JsonArray rows = new JsonArray();
                for (JsonElement e : StubServer.filter(albums(server), "workerId", call.need("workerId"))) {
                    rows.add(albumView(server, e.getAsJsonObject()));
                }
                return StubServer.wrap("rows", rows);
            }
        });

        // album/add.do (token, name, desc) -> albumId
        server.old("/worker/v1/album/add.do", true, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                JsonObject album = new JsonObject();
                album.addProperty("albumId", server.newId("al"));
                album.addProperty("workerId", StubServer.str(call.worker(), "id"));
                album.addProperty("albumName", call.need("name"));
                album.addProperty("albumDesc", call.need("desc"));
                album.addProperty("touch", 0);
                albums(server).add(album);
                JsonObject out = new JsonObject();
                out.addProperty("albumId", StubServer.str(album, "albumId"));
                return out;
            }
        });

        // album/update.do (token, albumId, name, desc)
        server.old("/worker/v1/album/update.do", true, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                JsonObject album = ownAlbum(server, call);
                album.addProperty("albumName", call.need("name"));
                album.addProperty("albumDesc", call.need("desc"));
                return null;
            }
        });

        // album/delete.do (token, albumId): the album and its photos
        server.old("/worker/v1/album/delete.do", true, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                JsonObject album = ownAlbum(server, call);
                albums(server).remove(album);
                JsonArray photos = photos(server);
                for (JsonElement p : StubServer.filter(photos, "albumId", StubServer.str(album, "albumId"))) {
                    photos.remove(p);
                }
                return null;
            }
        });

        // album/photos/get.do (albumId, start, count) -> rows of photos
        server.old("/worker/v1/album/photos/get.do", false, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                JsonArray all = StubServer.filter(photos(server), "albumId", call.need("albumId"));
                int start = Math.max(0, call.intParam("start", 0));
                int count = call.intParam("count", all.size());
                JsonArray rows = new JsonArray();
                for (int i = start; i < all.size() && i < start + count; i++) {
                    rows.add(StubServer.pick(all.get(i).getAsJsonObject(), "spid", "name", "fileName"));
                }
                return StubServer.wrap("rows", rows);
            }
        });

        // album/photos/delete.do (ids "a,b,", albumId, token)
        server.old("/worker/v1/album/photos/delete.do", true, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                JsonObject album = ownAlbum(server, call);
                List<String> ids = new ArrayList<String>(Arrays.asList(call.need("ids").split(",")));
                JsonArray photos = photos(server);
                for (JsonElement p : StubServer.filter(photos, "albumId", StubServer.str(album, "albumId"))) {
                    if (ids.contains(StubServer.str(p.getAsJsonObject(), "spid"))) {
                        photos.remove(p);
                    }
                }
                return null;
            }
        });

        // album/photos/upload.do (multipart token, albumId, name, file)
        server.old("/worker/v1/album/photos/upload.do", true, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                JsonObject album = ownAlbum(server, call);
                StubServer.Part file = call.file("file");
                if (file == null || file.bytes.length == 0) {
                    throw new StubServer.Fail("000010", "必要参数为空: file");
                }
                String spid = server.newId("sp");
                String name = file.fileName == null ? "" : file.fileName;
                String ext = name.lastIndexOf('.') < 0 ? "jpg" : name.substring(name.lastIndexOf('.') + 1);
                JsonObject photo = new JsonObject();
                photo.addProperty("spid", spid);
                photo.addProperty("albumId", StubServer.str(album, "albumId"));
                photo.addProperty("name", call.param("name", ""));
                String fileName = "album/" + spid + "." + ext;
                photo.addProperty("fileName", fileName);
                photos(server).add(photo);
                serveImage(server, fileName, file.contentType, file.bytes);
                return null;
            }
        });

        // video/list/get.do (workerId) -> rows of videos
        server.old("/worker/v1/video/list/get.do", false, new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                return StubServer.wrap("rows", StubServer.filter(server.object("oldWorker").getAsJsonArray("videos"), "workerId",
                        call.need("workerId")));
            }
        });

        // The seeded photos' images
        for (JsonElement p : photos(server)) {
            servePlaceholder(server, StubServer.str(p.getAsJsonObject(), "fileName"));
        }
    }

    static JsonArray albums(StubServer server) {
        return server.object("oldWorker").getAsJsonArray("albums");
    }

    static JsonArray photos(StubServer server) {
        return server.object("oldWorker").getAsJsonArray("photos");
    }

    /** The request's album (albumId), which must belong to the token's worker. */
    static JsonObject ownAlbum(StubServer server, StubServer.Call call) {
        JsonObject album = StubServer.find(albums(server), "albumId", call.need("albumId"));
        if (album == null || !StubServer.str(call.worker(), "id").equals(StubServer.str(album, "workerId"))) {
            throw new StubServer.Fail("000011", "相册不存在");
        }
        return album;
    }

    /** An album as the list gives it: counts and its first photo as the cover. */
    static JsonObject albumView(StubServer server, JsonObject album) {
        JsonObject view = StubServer.pick(album, "albumId", "albumName", "albumDesc", "touch");
        JsonArray own = StubServer.filter(photos(server), "albumId", StubServer.str(album, "albumId"));
        view.addProperty("allImages", own.size());
        if (own.size() > 0) {
            JsonObject first = own.get(0).getAsJsonObject();
            JsonObject cover = new JsonObject();
            cover.addProperty("id", StubServer.str(first, "spid"));
            cover.addProperty("path", StubServer.str(first, "fileName"));
            cover.addProperty("name", StubServer.str(first, "name"));
            view.add("displayImage", cover);
        }
        return view;
    }

    /** Serves the image at its path on the image host (StubServer answers any size suffix with it). */
    static void serveImage(StubServer server, String fileName, final String type, final byte[] bytes) {
        StubServer.Handler handler = new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                return new StubServer.Raw(200, type == null ? "application/octet-stream" : type, bytes);
            }
        };
        server.raw("/" + fileName, handler);
    }

    /** Serves a plain square, its colour from the name, at the image's path on the image host. */
    static void servePlaceholder(StubServer server, String fileName) {
        serveImage(server, fileName, "image/png", square(0xFF000000 | (fileName.hashCode() & 0xFFFFFF)));
    }

    static byte[] square(int argb) {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < 32; y++) {
            for (int x = 0; x < 32; x++) {
                image.setRGB(x, y, argb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
