// Stand-in for DataUtils, a helper the app's own fork of MPAndroidChart 2.x adds: compares two "yyyy-MM-dd" dates.
package com.github.mikephil.charting.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DataUtils {

    private DataUtils() {
    }

    /** True when the close date is after the open date, i.e. the session runs past midnight. */
    public static boolean maxOrMin(String closeDay, String openDay) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            return format.parse(closeDay).after(format.parse(openDay));
        } catch (ParseException e) {
            return false;
        }
    }
}
