package fenvelin.imagekit.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Crops an image to the asked width and height (the user picks an area of that aspect) with
 * android-crop's screen, writing it to the asked path. It answers RESULT_OK with the output file's
 * URI as a string in "output"; a cancel or an error comes back as RESULT_CANCELED, the error under
 * "error".
 */
public class CropActivity extends Activity {

    public static void open(Activity activity, int request, Uri source, String outPath, int width, int height) {
        Intent intent = new Intent(activity, CropActivity.class);
        intent.setData(source);
        intent.putExtra("output_path", outPath);
        intent.putExtra("width", width);
        intent.putExtra("height", height);
        activity.startActivityForResult(intent, request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on first creation. After a recreate, the crop screen is already running and
        // its result still comes back here.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            // Both are 0 when not given, and fitOutput then leaves the file unscaled.
            int width = intent.getIntExtra("width", 0);
            int height = intent.getIntExtra("height", 0);
            Uri output = Uri.fromFile(new File(intent.getStringExtra("output_path")));
            new Crop(intent.getData()).output(output).withAspect(width, height).withMaxSize(width, height).start(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        // Other request codes get the default handling and do not finish this screen.
        if (requestCode != Crop.REQUEST_CROP) {
            super.onActivityResult(requestCode, resultCode, result);
            return;
        }
        if (resultCode == RESULT_OK && Crop.getOutput(result) != null) {
            Uri output = Crop.getOutput(result);
            Intent data = new Intent();
            try {
                // The size is read again from the launching intent, which survives a recreate.
                fitOutput(new File(output.getPath()), getIntent().getIntExtra("width", 0), getIntent().getIntExtra("height", 0));
                data.putExtra("output", output.toString());
                setResult(RESULT_OK, data);
            } catch (IOException e) {
                // The IOException goes in as a Serializable extra.
                data.putExtra("error", e);
                setResult(RESULT_CANCELED, data);
            }
        } else if (resultCode == Crop.RESULT_ERROR) {
            Intent data = new Intent();
            data.putExtra("error", Crop.getError(result));
            setResult(RESULT_CANCELED, data);
        } else {
            // A plain cancel carries no data.
            setResult(RESULT_CANCELED);
        }
        // Finishes after every crop result, whatever came back.
        finish();
    }

    /**
     * android-crop 0.9.10 caps the size only when it crops in memory (before Android 2.3.3); a
     * crop decoded by region keeps the picked size. Scale the saved image to the asked size,
     * written as android-crop writes it (JPEG, quality 90).
     */
    private static void fitOutput(File file, int width, int height) throws IOException {
        if (width <= 0 || height <= 0) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            // decodeFile returns null rather than throwing, so this turns an unreadable file into
            // an error answer.
            throw new IOException("cannot read " + file);
        }
        if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
            return;
        }
        // Scaled to exactly width by height. The aspect was fixed when cropping, so a 1200x900
        // pick becomes 400x300 without distortion.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        // Overwrites the cropped file in place.
        OutputStream out = new FileOutputStream(file);
        try {
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
    }
}
