/*
 * Stand-in for DecoView's com.hookedonplay.decoviewlib.charts.SeriesItem, served only by JitPack;
 * only the members that the app calls: a colour and a value within a range.
 */
package com.hookedonplay.decoviewlib.charts;

public class SeriesItem {

    private final int color;
    private final float minValue;
    private final float maxValue;
    private final float initialValue;

    private SeriesItem(Builder builder) {
        color = builder.color;
        minValue = builder.minValue;
        maxValue = builder.maxValue;
        initialValue = builder.initialValue;
    }

    public int getColor() {
        return color;
    }

    public float getMinValue() {
        return minValue;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public float getInitialValue() {
        return initialValue;
    }

    public static class Builder {
        private final int color;
        private float minValue = 0;
        private float maxValue = 100;
        private float initialValue = 0;

        public Builder(int color) {
            this.color = color;
        }

        /**
         * @param minValue the value at the start of the ring
         * @param maxValue the value of a full ring
         * @param initialValue the value that the series shows
         */
        public Builder setRange(float minValue, float maxValue, float initialValue) {
            this.minValue = minValue;
            this.maxValue = maxValue;
            this.initialValue = initialValue;
            return this;
        }

        public SeriesItem build() {
            return new SeriesItem(this);
        }
    }
}
