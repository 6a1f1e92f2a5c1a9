/*
 * Formats an int with the Chinese units 万 (ten thousand) and 亿 (hundred million).
 */
package com.cloud.magicwallpaper.d;

import java.text.DecimalFormat;

public class NumberFormatter {

    public static String format2(int number) {
        String string;
        // Between 10,000 and 999,999 one decimal place is kept: 12345 / 10000 = 1.2345, shown as
        // "1.2万".
        if (number > 9999 && number <= 999999) {
            string = new DecimalFormat("##.#").format(number / 10000.0F) + "万";
        } else if (number > 999999 && number <= 99999999) {
            // Integer division drops the fraction: 1234567 gives "123万".
            string = String.valueOf(number / 10000) + "万";
        } else if (number > 99999999) {
            // 150000000 gives "1.5亿". Values of 9999 or less, including negatives, are printed as
            // plain digits.
            string = new DecimalFormat("##.#").format(number / 100000000.0F) + "亿";
        } else {
            string = String.valueOf(number);
        }
        return string;
    }
}
