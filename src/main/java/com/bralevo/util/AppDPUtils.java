/*
 * Converts between dp and pixels using the display density, and reads the default display's pixel
 * width and height. DialogPortConfig uses it to size the login dialog in dp.
 */
package com.bralevo.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class AppDPUtils {

    public static int dp2px(Context context, float dpValue) {
        try {
            float scale = context.getResources().getDisplayMetrics().density;
            // Adding 0.5 before the int cast rounds positive results to the nearest whole number.
            // For example, 10dp at density 2.75 gives 27.5 + 0.5 = 28.0, which becomes 28px.
            return (int) (dpValue * scale + 0.5f);
        }catch (Exception e) {
            // If reading the density throws, the input is returned unscaled and truncated.
            return (int) dpValue;
        }
    }

    public static int px2dp(Context context, float pxValue) {
        try {
            float scale = context.getResources().getDisplayMetrics().density;
            return (int) (pxValue / scale + 0.5f);
        }catch (Exception e){
            return (int) pxValue;
        }
    }

    /**
     * If no WindowManager is returned, the metrics stay unfilled and the method returns their
     * default width.
     */
    public static int getPhoneWidthPixels(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (manager != null) {
            manager.getDefaultDisplay().getMetrics(dm);
        }
        return dm.widthPixels;
    }

    public static int getPhoneHeightPixels(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (manager != null) {
            manager.getDefaultDisplay().getMetrics(dm);
        }
        return dm.heightPixels;
    }
}
