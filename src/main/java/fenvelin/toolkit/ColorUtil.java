package fenvelin.toolkit;

import android.graphics.Color;

/**
 * Colour helpers.
 */
public class ColorUtil {

    /**
     * The same colour, 20% darker, alpha kept: used for the pressed look of a colour.
     */
    public static int darken(int color) {
        // Each channel is scaled, then truncated: 255 becomes 204, 1 becomes 0.
        float factor = 0.8f;
        return Color.argb(Color.alpha(color),
                (int) (Color.red(color) * factor),
                (int) (Color.green(color) * factor),
                (int) (Color.blue(color) * factor));
    }
}
