/*
 * Downloads fileUrl into "apk.patch" at the root of external storage in 1 KB chunks and returns
 * the file, or null on any exception. While reading, it sends "update" events carrying a progress
 * fraction to JavaScript through RCTDeviceEventEmitter. size must be the expected total byte
 * count, because progress is measured against it.
 */
package com.bralevo.patch;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.bralevo.MyNativeModule;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadUtils {

    public static File download(ReactApplicationContext context, String fileUrl, int size, MyNativeModule.JSCallback callback) {
        URL url;
        HttpURLConnection urlConnection = null;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        int count = 0;
        // Holds the threshold the fraction must reach before the next event, and also the value
        // that event sends.
        double progress = 0;
        File file = null;

        try {
            // Any earlier patch file is removed first so old bytes never remain.
            file = new File(Environment.getExternalStorageDirectory(), "apk.patch");
            if (file.exists()) {
                file.delete();
            }
            url = new URL(fileUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setDoInput(true);
            inputStream = urlConnection.getInputStream();
            outputStream = new FileOutputStream(file);

            byte[] buffer = new byte[1024];
            int bytesRead;
            // read  是每次往buffer里面存放数据, 返回本次存放了多少
            Handler handler = new Handler(Looper.getMainLooper());
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                count += bytesRead;
                // Each event raises the threshold by only 0.05, however far the read jumped. With
                // size 10000, the 1024-byte first read sends 0.05 and the 2048 mark sends 0.10, so
                // the reported value can trail the real fraction.
                if ((double) count / (double) size >= progress) {
                    // The fraction is exactly 1 only when count equals size; then 1.0 is sent
                    // instead of the next step.
                    progress = (double) count / (double) size == 1 ? (double) count / (double) size : progress + 0.05;
                    context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit("update", progress);
                    Log.i("Tim", String.valueOf(progress));
                }

                // The event for a chunk is sent before that chunk is written to the file.
                outputStream.write(buffer, 0, bytesRead);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Null marks failure to the caller; any partly written file stays on disk.
            file = null;
        } finally {
            // Each stream is closed in its own try, so a failure closing the output still lets the
            // input close.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return file;

    }


}
