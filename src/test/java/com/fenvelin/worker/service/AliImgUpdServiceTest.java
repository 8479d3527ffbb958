/*
 * Uploads one generated PNG through AliImgUpdService against ServerTest's stub server and checks
 * both sides. On one side is the UploadResult the service posts on the default EventBus; on the
 * other is the upload record the server stored. The subscriber is registered before the service
 * starts and removed after the test. The test polls for the result because the work runs on
 * another thread.
 */
package com.fenvelin.worker.service;

import android.app.Application;
import android.content.Intent;

import com.fenvelin.worker.data.AppNetWorkInter;
import com.fenvelin.worker.data.ServerTest;
import com.fenvelin.worker.data.bean.Picture;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import fenvelin.imagekit.FileImage;
import fenvelin.imagekit.TestImages;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AliImgUpdServiceTest extends ServerTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    final Results results = new Results();

    public static class Results {
        /**
         * Copy-on-write because the service's thread adds results while the test thread reads the
         * list.
         */
        final List<AliImgUpdService.UploadResult> list = new CopyOnWriteArrayList<>();

        /**
         * No thread mode is given, so EventBus calls this on the thread that posts the result.
         */
        @Subscribe
        public void onUpload(AliImgUpdService.UploadResult result) {
            list.add(result);
        }
    }

    @Before
    public void start() throws Exception {
        // signed in, as LoginActivity leaves it
        AppNetWorkInter.getInstance().addParam("token", server.token("w1"));
        EventBus.getDefault().register(results);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(results);
    }

    @Test
    public void uploadStoresTheFileAndPostsTheResult() throws Exception {
        File file = TestImages.png(temp.getRoot(), "avatar.png", 64, 64);
        Application app = RuntimeEnvironment.getApplication();

        AliImgUpdService.start(app, new FileImage(file), "t1");
        // Under Robolectric, start() only records the intent; the test takes that intent and runs
        // the service itself.
        Intent intent = shadowOf(app).getNextStartedService();
        // the service's own worker thread does the work; the main thread is not run meanwhile
        Robolectric.buildService(AliImgUpdService.class, intent).create().startCommand(0, 1);
        // Waits up to about ten seconds, 1000 rounds of 10 ms, and stops as soon as a result
        // arrives.
        for (int i = 0; i < 1000 && results.list.isEmpty(); i++) {
            Thread.sleep(10);
        }

        assertEquals(1, results.list.size());
        AliImgUpdService.UploadResult result = results.list.get(0);
        assertTrue(result.isSuccess);
        assertEquals(1, result.data.size());
        Picture picture = result.data.get(0);
        // The name must be 8_, then 36 characters of hex digits and dashes, then .png.
        assertTrue(picture.getFileName(), picture.getFileName().matches("8_[0-9a-f-]{36}\\.png"));
        JsonArray uploads = server.array("uploads");
        assertEquals(1, uploads.size());
        JsonObject upload = uploads.get(0).getAsJsonObject();
        assertEquals(picture.getFileName(), StubServer.str(upload, "key"));
        assertEquals(picture.getId(), StubServer.str(upload, "id"));
        // The stored size equals the file's length, so the whole file reached the server.
        assertEquals(file.length(), upload.get("size").getAsLong());
    }
}
