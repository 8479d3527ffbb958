/*
 * Opaque ARGB color ints (alpha 0xFF) named by their RGB hex. PRIMARY and PRIMARY_DARK hold the
 * same value.
 */
package com.fenvelin.worker.util;

public interface Colors {
    int PRIMARY = 0xFF52BE7F;
    int PRIMARY_DARK = 0xFF52BE7F;
    int COLOR_9DA8A4 = 0xFF9DA8A4;
    int COLOR_A5AFAB = 0xFFA5AFAB;
    int COLOR_939C99 = 0xFF939C99;
    int COLOR_7C8A84 = 0xFF7C8A84;
    int COLOR_555555 = 0xFF555555;
    int COLOR_DCDEE1 = 0xFFDCDEE1;
    int COLOR_DCDEE0 = 0xFFDCDEE0;
    int COLOR_D9D9D9 = 0xFFD9D9D9;
    int COLOR_C8C8C8 = 0xFFC8C8C8;
    int COLOR_F0F5F2 = 0xFFF0F5F2;
}
