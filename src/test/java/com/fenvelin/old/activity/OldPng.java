package com.fenvelin.old.activity;

import android.util.Base64;

/**
 * A small PNG for the upload tests (a picked gallery image).
 */
final class OldPng {

    /**
     * Decoded once when the class loads; every test shares this array, so none should change it.
     */
    static final byte[] BYTES = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAFklEQVR4nGP4z8DAwMDAxMDAwMDAAAANHQEDasKb6QAAAABJRU5ErkJggg==",
            Base64.DEFAULT);

    private OldPng() {
    }
}
