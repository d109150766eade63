/*
 * Builds a new apk by applying a bsdiff patch to the old apk through jbsdiff. Both input files are
 * read fully into memory, and any failure deletes the output and returns -1.
 */
package com.bralevo.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import io.sigpipe.jbsdiff.Patch;

/**
 * 增量更新：用 bsdiff 补丁把旧 apk 合成新 apk
 */
public class BsPatch {

    /**
     * @return 0 成功，-1 失败
     */
    public static int patch(String oldApkPath, String newApkPath, String patchPath) {
        File newApk = new File(newApkPath);
        // The output file is created before either input is read, so a missing old apk or patch
        // still creates an empty new file, which the catch then removes.
        try (OutputStream out = new FileOutputStream(newApk)) {
            Patch.patch(Files.readAllBytes(new File(oldApkPath).toPath()), Files.readAllBytes(new File(patchPath).toPath()), out);
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            // try-with-resources closes the stream before this catch runs, so the partly written
            // file can be deleted here.
            newApk.delete();
            return -1;
        }
    }
}
