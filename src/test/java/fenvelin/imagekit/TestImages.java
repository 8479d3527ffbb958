package fenvelin.imagekit;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Real PNG files for the image tests (written with the JDK, so they decode like a photo would).
 */
public final class TestImages {

    private TestImages() {
    }

    public static File png(File dir, String name, int width, int height) throws IOException {
        // RGB without alpha.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // Left half one colour, right half another, so the image is not one flat colour.
                image.setRGB(x, y, x < width / 2 ? 0x3366CC : 0xCC6633);
            }
        }
        File file = new File(dir, name);
        // The folder must already exist; an existing file is written over.
        ImageIO.write(image, "png", file);
        return file;
    }
}
