package com.bralevo.patch;

import android.os.Environment;

import com.bralevo.MainApplication;

import java.io.File;

/**
 * Built once at class load, like util/Const, so MainApplication.getInstance() must be set first.
 */
public class Contants {

    /**
     * Where BsPatch writes the merged APK and where it is installed from.
     */
    public final static String NEW_APK_PATH = Environment.getExternalStorageDirectory().toString() + "/Android/data/" + MainApplication.getInstance().getPackageName() + "/files/patch/new.apk";//合并后的apk

    static {
        // The patch folder is created here so the merged APK can be written straight away.
        new File(NEW_APK_PATH).getParentFile().mkdirs();
    }
}
