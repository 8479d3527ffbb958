/*
 * Chooses when RatioImageView draws its hover tint.
 */
package com.pritaria.widget;

public enum HoverMode {
    NONE, CLICKABLE, PRESSED
}
