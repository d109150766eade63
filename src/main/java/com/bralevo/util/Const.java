/*
 * Holds fixed paths for the React Native bundle files. Two paths point into the APK assets. The
 * rest are folders and files under the app's external-storage directory (FILE_SAVE_LOCAL +
 * "/Android/data/" + package name + "/files/bundle/"), split into zip, zipuncompress, copy,
 * assets, zipmerge, res, dest and dest_copy subfolders. All values are computed once when the
 * class is initialized.
 */
package com.bralevo.util;

import android.os.Environment;

import com.bralevo.MainApplication;

public class Const {

    public final static String JS_BUNDLE_PATH = "assets://index.android.bundle";

    public final static String MJ_JS_BUNDLE_PATH = "assets://mj/index.android.bundle";

    /**
     * Read at class initialization, so the storage root is fixed for the life of the process.
     */
    public final static String FILE_SAVE_LOCAL = Environment.getExternalStorageDirectory().toString();//sd卡路径

    /**
     * Calls MainApplication.getInstance() during static initialization, so that instance must be
     * usable before any Const field is first touched.
     */
    private final static String PACKAGE_NAME = MainApplication.getInstance().getPackageName();//包名

    /**
     * Each folder path ends with a slash so file names can be appended directly. For example,
     * JS_PATCH_LOCAL_PATH is the root + "/Android/data/" + package +
     * "/files/bundle/zip/bundle.zip".
     */
    public final static String JS_PATCH_LOCAL_FOLDER_ZIP = FILE_SAVE_LOCAL + "/Android/data/" + PACKAGE_NAME+ "/files/bundle/zip/";//rnzip包下载目录
    public final static String JS_PATCH_LOCAL_FOLDER_BUNDLE = FILE_SAVE_LOCAL + "/Android/data/" + PACKAGE_NAME+ "/files/bundle/";//rn包下载目录
    public final static String JS_PATCH_LOCAL_PATH = JS_PATCH_LOCAL_FOLDER_ZIP +  "bundle.zip";//RN压缩包
    public final static String JS_PATCH_LOCAL_PATH1 = JS_PATCH_LOCAL_FOLDER_ZIP +  "bundle1.zip";//RN压缩包

    /**
     * Java forbids forward references in these initializers, so FILE_SAVE_LOCAL and PACKAGE_NAME
     * must stay declared above every path built from them.
     */
    public final static String JS_PATCH_LOCAL_FOLDER_ZIPUNCOMPRESS = FILE_SAVE_LOCAL + "/Android/data/" + PACKAGE_NAME+ "/files/bundle/zipuncompress/";//下载的rn包zip解压目录
    public final static String ZIPUNCOMPRESS_ASSETS = JS_PATCH_LOCAL_FOLDER_ZIPUNCOMPRESS +  "assets";//解压后的zip包资源目录
    public final static String ZIPUNCOMPRESS_JS_BUNDLE_PAT_PATH = JS_PATCH_LOCAL_FOLDER_ZIPUNCOMPRESS +  "index.android.bundle.pat";//pat文件
    public final static String ZIPUNCOMPRESS_JS_BUNDLE_META_PATH = JS_PATCH_LOCAL_FOLDER_ZIPUNCOMPRESS +  "index.android.bundle.meta";//meta文件

    public final static String JS_PATCH_LOCAL_FOLDER_ASSERTS = FILE_SAVE_LOCAL + "/Android/data/" + PACKAGE_NAME+ "/files/bundle/copy/";//从assets文件夹中copy rn文件路径
    public final static String ASSERTS_ASSERTS_ZIP_PATH = JS_PATCH_LOCAL_FOLDER_ASSERTS +  "assets.zip";//assets.zip
    public final static String ASSERTS_JS_BUNDLE_PATH = JS_PATCH_LOCAL_FOLDER_ASSERTS +  "index.android.bundle";//index.android.bundle
    public final static String ASSERTS_JS_BUNDLE_META_PATH = JS_PATCH_LOCAL_FOLDER_ASSERTS +  "index.android.bundle.meta";//index.android.bundle.meta

    public final static String JS_PATCH_LOCAL_FOLDER_ASSETS = FILE_SAVE_LOCAL + "/Android/data/" + PACKAGE_NAME+ "/files/bundle/assets/";//合并后的资源包解压目录

    public final static String JS_PATCH_LOCAL_FOLDER_ZIPMERGE = FILE_SAVE_LOCAL + "/Android/data/" + PACKAGE_NAME+ "/files/bundle/zipmerge/";//合并后的zip包目录
    public final static String ZIPMERGE_ASSERTS_ZIP_PATH = JS_PATCH_LOCAL_FOLDER_ZIPMERGE +  "assets.zip";//合并后assets.zip
    public final static String ZIPMERGE_JS_BUNDLE_PATH = JS_PATCH_LOCAL_FOLDER_ZIPMERGE +  "index.android.bundle";//合并后index.android.bundle
    public final static String ZIPMERGE_JS_BUNDLE_META_PATH = JS_PATCH_LOCAL_FOLDER_ZIPMERGE +  "index.android.bundle.meta";//合并后index.android.bundle.meta

    /**
     * The res folder holds the bundle file and its meta file side by side, matching the naming
     * used in the copy and zipmerge folders.
     */
    public final static String JS_PATCH_LOCAL_FOLDER = FILE_SAVE_LOCAL + "/Android/data/" + PACKAGE_NAME+ "/files/bundle/res/";
    public final static String JS_BUNDLE_LOCAL_FILE = JS_PATCH_LOCAL_FOLDER +  "index.android.bundle";
    public final static String JS_BUNDLE_META_PATH = JS_PATCH_LOCAL_FOLDER+ "index.android.bundle.meta";
    //合并后目录
    public final static String JS_PATCH_LOCAL_FOLDER_BUNDLE_DEST = FILE_SAVE_LOCAL + "/Android/data/" + PACKAGE_NAME+ "/files/bundle/dest/";
    //合并后copy目录
    public final static String JS_PATCH_LOCAL_FOLDER_BUNDLE_DEST_COPY = FILE_SAVE_LOCAL + "/Android/data/" + PACKAGE_NAME+ "/files/bundle/dest_copy/";

}
