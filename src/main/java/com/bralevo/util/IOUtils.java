/*
 * Keeps a device id in shared preferences, with a text file under external storage as a second
 * source. getUUIDFormFile reads that file and copies a non-empty value into preferences. getUUID
 * and saveUUID work only on preferences. get32UUID makes a new random id.
 */
package com.bralevo.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.UUID;

public class IOUtils {

    private IOUtils() {
    }

    public static String path = Environment.getExternalStorageDirectory() + "/Ezreal";
    public static String uuidfile = path + "/uuid.txt";

    private static File getUUIDFile() {

        File file = new File(path);
        if (!file.exists()) {
            // mkdir creates only the last folder level and its result is ignored; a failure
            // surfaces later when the file is opened.
            file.mkdir();
        }

        File uuid = new File(uuidfile);
        if (!uuid.exists()) {
            try {
                uuid.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return uuid;
    }

    public static String getUUID(Context context) {
        String str = PreferencesUtils.getUUID(context);
        System.out.println("<UUID> prefs:" + str);
        return str;
    }

    public static String getUUIDFormFile(Context context) {
        StringBuilder str = new StringBuilder();
        String strUUID = null;
        // getUUIDFile creates the folder and an empty file if they are missing. The file is then
        // read in 32-byte chunks, each decoded and appended.
        try (FileInputStream fis = new FileInputStream(getUUIDFile())) {
            byte[] buffer = new byte[32];
            int hasRead = 0;
            while ((hasRead = fis.read(buffer)) != -1) {
                str.append(new String(buffer, 0, hasRead));
            }
            strUUID = str.toString();
            System.out.println("<UUID> file:" + strUUID);
            // Only non-empty content is copied into preferences. An empty file returns "", while
            // any exception returns null.
            if (!TextUtils.isEmpty(strUUID)) {
                PreferencesUtils.putUUID(context, strUUID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strUUID;
    }

    public static void saveUUID(Context context, String uuid) {
        System.out.println("<UUID> 将新生成的UUID保存:" + uuid);
        // Only preferences are updated; the external file is not written here.
        PreferencesUtils.putUUID(context, uuid);
    }


    public static String get32UUID() {
        // Removing the four hyphens from the 36-character random UUID leaves 32 hex characters.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }
}
