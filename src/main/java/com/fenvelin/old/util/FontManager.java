/*
 * Caches typefaces behind a lazily created singleton. getTypeface loads a font from the app's
 * assets on its first request and returns the same Typeface object on every later request for that
 * font.
 */
package com.fenvelin.old.util;

import android.graphics.Typeface;

import com.fenvelin.old.BaseApp;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's typefaces, loaded once each from assets/fonts.
 */
public class FontManager {

    public enum Fonts {
        /**
         * Each constant carries its path inside the assets folder.
         */
        BARIOL_REGULAR("fonts/Bariol_Regular.otf");

        final String path;

        Fonts(String path) {
            this.path = path;
        }
    }

    private static FontManager instance;

    private final Map<Fonts, Typeface> typefaces = new HashMap<Fonts, Typeface>();

    public static FontManager getInstance() {
        // The single instance is made on the first call and reused afterwards.
        if (instance == null) {
            instance = new FontManager();
        }
        return instance;
    }

    public Typeface getTypeface(Fonts font) {
        Typeface typeface = typefaces.get(font);
        // Only the first request per font reads the asset through the application's AssetManager;
        // later requests hit the map.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(BaseApp.getInstance().getAssets(), font.path);
            typefaces.put(font, typeface);
        }
        return typeface;
    }
}
