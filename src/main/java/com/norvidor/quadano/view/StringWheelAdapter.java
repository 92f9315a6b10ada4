/*
 * Shows the slice of items from minValue to maxValue on a wheel, with wheel index 0 being
 * items[minValue].
 */
package com.norvidor.quadano.view;

/** Wheel items from min to max of a string array. */
public class StringWheelAdapter implements WheelAdapter {

    private final int minValue;
    private final int maxValue;
    private final String[] items;

    public StringWheelAdapter(int minValue, int maxValue, String[] items) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.items = items;
    }

    @Override
    public String getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            // For example, index 2 with minValue 3 reads items[5]; maxValue must be below
            // items.length.
            return items[minValue + index];
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    @Override
    public int getMaximumLength() {
        // Scans only the shown slice, and a null entry in it throws.
        int max = 0;
        for (int i = minValue; i <= maxValue; i++) {
            max = Math.max(max, items[i].length());
        }
        return max;
    }
}
