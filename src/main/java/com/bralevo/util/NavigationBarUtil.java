/*
 * Helps with edge-to-edge windows. It detects a visible navigation bar by comparing the display's
 * real size with the size available to the app, and reads the system navigation-bar height.
 * DoNavigationBar combines both to pad the content view.
 */
package com.bralevo.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

public class NavigationBarUtil {
    public static boolean hasNavigationBarShow(Activity activity) {
        // getRealMetrics needs API 17, so older versions always report no navigation bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return false;
        }
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics realMetrics = new DisplayMetrics();
        display.getRealMetrics(realMetrics);
        int realHeight = realMetrics.heightPixels;
        int realWidth = realMetrics.widthPixels;
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        // Any gap between real and usable size counts as a bar. For example, a real height of 2340
        // against a usable height of 2214 returns true.
        if( (realWidth - width) >0 ||(realHeight - height)>0)
            return true;
        else
            return false;
    }

    public static int getNavigationHeight(Context context) {
        if (context == null) {
            return 0;
        }
        Resources resources = context.getResources();
        // Looks up the framework dimen navigation_bar_height. If no id is found, or the context is
        // null, the result is 0.
        int identifier = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (identifier > 0) {
            return resources.getDimensionPixelSize(identifier);
        }
        return 0;
    }


    public static void DoNavigationBar(Activity activity){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            // Color.alpha(0) is 0, a fully transparent color. It is paired with a light status bar
            // and layout behind the status bar.
            activity.getWindow().setStatusBarColor(Color.alpha(0));
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        if(hasNavigationBarShow(activity)){
            // Only bottom padding is set, so any earlier left, top and right padding on the
            // content view is reset to 0.
            activity.getWindow().getDecorView().findViewById(android.R.id.content).setPadding(0,0,0, NavigationBarUtil.getNavigationHeight(activity));
        }
    }
}
