/*
 * Keeps one process-wide Loading that owns at most one LoadingView popup at a time; every show
 * call first dismisses the current popup and then replaces it with a new one.
 */
package com.bralevo.loading;

import android.app.Activity;
import android.util.Log;

public class Loading {

    private static volatile Loading mLoading;

    /**
     * Double-checked locking: the volatile field makes a fully built instance visible to other
     * threads, and the second null check stops two threads from both creating one.
     */
    public static Loading getDefault() {
        if (mLoading == null) {
            synchronized (Loading.class) {
                if (mLoading == null)
                    mLoading = new Loading();
            }
        }
        return mLoading;
    }

    private LoadingView loadPopupWindow;

    private Loading() {

    }


    public void show(Activity context) {
        // Dismisses any popup still showing before the reference is overwritten, because after
        // that hide() could no longer reach it.
        hide();
        loadPopupWindow = new LoadingView(context);
        loadPopupWindow.showPopupWindow();
        Log.d("<Je>", "show: loadingView是有显示出来的");
    }

    public void show(Activity context,String message) {
        hide();
        loadPopupWindow = new LoadingView(context,message);
        loadPopupWindow.showPopupWindow();
    }

    public void hide() {
        // The reference is kept after dismissal, so repeated hide calls dismiss the same popup
        // again.
        if (loadPopupWindow == null)
            return;
        loadPopupWindow.dismiss();
    }


}
