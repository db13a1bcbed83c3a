/*
 * Formats amounts as text, with two decimals only when the value is not whole, and picks a unit in
 * steps of 1024.
 */
package com.garralin.datacontrol.free.tools;

public class NumberFormat {
    public static String format(float value) {
        return value == (long) value ? String.format("%d", (long) value)
                : String.format("%.2f", value);
    }

    /**
     * Needs three units: 1536 gives 1.50 plus units[1].
     */
    public static String formatWithUnit(float value, String[] units) {
        return value < 1024
                ? format(value) + units[0]
                : value < 1024*1024
                ? format(value /1024) + units[1]
                : format(value /1024/1024) + units[2];
    }
}
