/*
 * Formats amounts given in cents as yuan strings.
 */
package com.fenvelin.worker.util;

public class MoneyFormat {

    public static final String ¥ = "¥";

    /**
     * Trailing zero decimals are dropped: 1234 gives "12.34", 1230 gives "12.3" and 1200 gives
     * "12". Thousands are grouped with commas.
     */
    public static String calc(int moneyInCent) {
        if (moneyInCent == 0) {
            return "0";
        } else if (moneyInCent % 10 != 0) {
            return String.format("%,.2f", moneyInCent * .01f);
        } else if (moneyInCent % 100 != 0) {
            return String.format("%,.1f", moneyInCent * .01f);
        } else {
            return String.format("%,.0f", moneyInCent * .01f);
        }
    }

    public static String calcWithSign(int moneyInCent) {
        return ¥ + calc(moneyInCent);
    }
}
