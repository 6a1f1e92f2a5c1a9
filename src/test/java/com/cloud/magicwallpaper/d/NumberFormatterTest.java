/*
 * Checks format2: counts under 10000 stay plain, and larger ones are shown in 万 (10^4) or 亿 (10^8)
 * units, e.g. 12345 gives 1.2万 and 12345678 gives 1234万.
 */
package com.cloud.magicwallpaper.d;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumberFormatterTest {

    @Test
    public void countsShowInUnitsOfTenThousandAndOfAHundredMillion() {
        assertEquals("9999", NumberFormatter.format2(9999));
        assertEquals("1万", NumberFormatter.format2(10000));
        assertEquals("1.2万", NumberFormatter.format2(12345));
        assertEquals("1234万", NumberFormatter.format2(12345678));
        assertEquals("1.5亿", NumberFormatter.format2(150000000));
    }
}
