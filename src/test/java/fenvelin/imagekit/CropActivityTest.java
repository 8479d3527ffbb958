/*
 * Drives the whole crop flow. CropActivity.open starts CropActivity for result with request code
 * 7, and CropActivity in turn starts android-crop's CropImageActivity. The test plays the system's
 * part by building each screen from the intent it was asked to start and handing the cropper's
 * result back. It checks that CropActivity finishes OK with an output URI for the asked path, and
 * that the image saved from an 800 by 600 source is 256 by 256.
 */
package fenvelin.imagekit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;

import com.soundcloud.android.crop.CropImageActivity;

import fenvelin.imagekit.crop.CropActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void returnsOutputOfTheAskedSize() throws Exception {
        File source = TestImages.png(temp.getRoot(), "photo.png", 800, 600);
        File out = new File(temp.getRoot(), "out.png");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        CropActivity.open(host, 7, Uri.fromFile(source), out.getAbsolutePath(), 256, 256);
        ShadowActivity.IntentForResult toCrop = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(7, toCrop.requestCode);
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, toCrop.intent).setup().get();

        // android-crop's screen, as the system would start it for CropActivity
        ShadowActivity.IntentForResult toCropper = shadowOf(crop).getNextStartedActivityForResult();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, toCropper.intent).setup().get();
        // Done is clicked only once the crop box is up and no save is running.
        waitFor(cropper, false);
        cropper.findViewById(com.soundcloud.android.crop.R.id.btn_done).performClick();
        waitFor(cropper, true);
        ShadowActivity cropperShadow = shadowOf(cropper);
        // receiveResult delivers the cropper's result code and intent to CropActivity's
        // onActivityResult, and the asserts below show that this is what makes it finish.
        shadowOf(crop).receiveResult(toCropper.intent, cropperShadow.getResultCode(), cropperShadow.getResultIntent());

        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        String output = shadowOf(crop).getResultIntent().getStringExtra("output");
        assertNotNull(output);
        File file = new File(Uri.parse(output).getPath());
        assertEquals(out.getAbsolutePath(), file.getAbsolutePath());
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the stored width and height are read; no pixels are decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        assertEquals(256, options.outWidth);
        assertEquals(256, options.outHeight);
    }

    /**
     * android-crop works on its own threads: run the main looper until the crop box is up (or the
     * screen has finished).
     */
    private static void waitFor(CropImageActivity cropper, boolean finished) throws InterruptedException {
        // Up to 500 rounds of idling plus a 10 ms sleep, so at least about five seconds of
        // waiting, before the test fails.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // With finished true it waits for the screen to finish; with false it waits until no
            // save runs and the crop box field is set.
            if (finished ? cropper.isFinishing() : !cropper.isSaving() && hasCropBox(cropper)) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("crop screen did not get there");
    }

    /**
     * Reads CropImageActivity's private cropView field by reflection; any lookup or access error
     * fails the test.
     */
    private static boolean hasCropBox(CropImageActivity cropper) {
        try {
            java.lang.reflect.Field field = CropImageActivity.class.getDeclaredField("cropView");
            field.setAccessible(true);
            return field.get(cropper) != null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
