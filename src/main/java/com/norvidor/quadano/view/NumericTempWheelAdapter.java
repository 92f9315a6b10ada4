package com.norvidor.quadano.view;

/**
 * Wheel items of set temperatures from 16 degrees: item n is 16 + n/2 degrees in half steps
 * (an odd n ends in ".5"), or 16 + n degrees in whole steps.
 */
public class NumericTempWheelAdapter implements WheelAdapter {

    private static final int MIN_TEMP = 16;

    private final int minValue;
    private final int maxValue;
    private final String format;
    private boolean withHalf = true;

    public NumericTempWheelAdapter(int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    public void setWithHalf(boolean withHalf) {
        this.withHalf = withHalf;
    }

    @Override
    public String getItem(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        int n = minValue + index;
        if (!withHalf) {
            return String.format(format, MIN_TEMP + n);
        }
        return String.format(format, MIN_TEMP + n / 2) + (n % 2 == 1 ? ".5" : "");
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    @Override
    public int getMaximumLength() {
        return 4;
    }
}
