/*
 * Fixes app-wide paths and request codes once, when the class is first loaded: ROOT_DIR comes from
 * the application context and the other app directories append a subfolder to it. Several
 * request-code names share one value, so a check against any alias matches the same result.
 */
package com.cysator.riverchief.framework.util;

import android.content.Context;
import android.os.Environment;

import com.cysator.riverchief.framework.app.AppContext;

import java.io.File;

/**
 * 应用常量：本地目录与页面请求码
 */
public class AppConstants {

    /**
     * 应用自己的外部目录（下载、拍照、压缩图片、网页本地副本），以 "/" 结尾
     */
    public static final String ROOT_DIR = rootDir();

    /**
     * Each path ends in "/" because ROOT_DIR does, so callers can append a file name directly.
     */
    public static final String PHOTO_DIR = ROOT_DIR + "photo/";
    public static final String IMAGE_DIR = ROOT_DIR + "image/";
    public static final String DOWNLOAD_PATH = ROOT_DIR + "download/";
    public static final String DOWNLOAD_DIR = DOWNLOAD_PATH;
    public static final String WEB_ROOT_DIR = ROOT_DIR + "web/";

    /**
     * 用户保存的图片放在公共图片目录，清除缓存时不删除
     */
    public static final String imageDir = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/Training/";

    /**
     * 除应用缓存目录外，计入缓存大小并随缓存一起清除的目录
     */
    public static final String CACHE_KEY = ROOT_DIR;

    /**
     * REQUEST_CODE_CAMERA and REQUEST_CODE_TAKE_PHOTO both equal 1101, so a result handler cannot
     * tell them apart.
     */
    public static final int REQUEST_CAMERA = 1101;
    public static final int REQUEST_CODE_CAMERA = REQUEST_CAMERA;
    public static final int REQUEST_CODE_TAKE_PHOTO = REQUEST_CAMERA;

    public static final int REQUEST_DOCUMENT = 1102;
    public static final int REQUEST_CODE_FILE = REQUEST_DOCUMENT;
    public static final int REQUEST_CODE_PICK_FILE = REQUEST_DOCUMENT;

    public static final int REQUEST_PICK_IMAGE = 1103;
    public static final int REQUEST_CODE_PICK_PHOTO = REQUEST_PICK_IMAGE;

    private static String rootDir() {
        Context context = AppContext.getContext();
        // If the class loads before AppContext has a context, or getExternalFilesDir returns null,
        // the fallback below is used and, being static final, stays for the life of the process.
        File dir = context != null ? context.getExternalFilesDir(null) : null;
        if (dir == null) {
            dir = new File(Environment.getExternalStorageDirectory(), "Training");
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
