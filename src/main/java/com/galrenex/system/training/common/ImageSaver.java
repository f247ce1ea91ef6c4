/*
 * Writes a bitmap as a full-quality JPEG into the shared image collection through the MediaStore
 * content resolver and reports whether this worked. saveBitmap supplies a generated name.
 * saveBitmapToGallery builds the media row, inserts it, streams the compressed bytes into it and
 * requests a media scan.
 */
package com.galrenex.system.training.common;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.system.AppUtils;
import com.cysator.riverchief.framework.util.system.SystemUtils;

import java.io.File;
import java.io.OutputStream;
import java.util.Calendar;

/**
 * 保存图片
 */
public class ImageSaver {

    /**
     * 生成文件名
     */
    public static String generateFileName() {
        // The millisecond within the current second, 0 to 999, is appended without padding. So 7
        // adds "7" and 700 adds "700", giving names of different lengths, and two calls in the
        // same millisecond can produce the same name.
        long millis = Calendar.getInstance().get(Calendar.MILLISECOND);
        return "IMG_" + AppUtils.formatDate("yyyyMMddHHmmss") + millis;
    }

    /**
     * 保存图片到相册
     */
    public static boolean saveBitmap(Activity activity, Bitmap srcBitmap) {
        String fileName = generateFileName();
        return saveBitmapToGallery(activity, srcBitmap, fileName);
    }

    /**
     * 保存图片到相册
     */
    public static boolean saveBitmapToGallery(Activity activity, Bitmap srcBitmap, String fileName) {
        // Stays false unless compression into the inserted row succeeds.
        boolean result = false;

        if (TextUtils.isEmpty(fileName)) {
            fileName = generateFileName();
        }

        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");

        // From Android 10 on, the row gets a relative path in an app subfolder under DCIM. Older
        // releases need an absolute file path in DATA, placed directly in DCIM with .jpg added to
        // the name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/NorthLearn");
        } else {
            contentValues.put(MediaStore.MediaColumns.DATA, Environment.getExternalStorageDirectory().getPath() + File.separator + Environment.DIRECTORY_DCIM + "/" + fileName + ".jpg");
        }

        ContentResolver contentResolver = activity.getContentResolver();
        if (contentResolver != null) {
            // Creates the gallery entry first; the image bytes are written into it afterwards.
            Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

            if (uri != null) {
                try {
                    OutputStream outputStream = contentResolver.openOutputStream(uri);
                    if (outputStream != null) {
                        boolean compressed;
                        try {
                            compressed = srcBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                        } finally {
                            // Closed in finally so that a compress call that throws does not leak
                            // the stream.
                            outputStream.close();
                        }
                        if (compressed) {
                            // Requests a media scan so the new image gets indexed.
                            SystemUtils.scanMediaUri(activity, uri);
                            result = true;
                        } else {
                            // A failed compress removes the row that was just inserted, so no
                            // empty entry is left in the gallery.
                            contentResolver.delete(uri, null, null);
                        }
                    }
                } catch (Exception e) {
                    // Stream errors are only logged, and the method then returns false.
                    Logger.log(e.getMessage());
                }
            }

        }

        return result;
    }

}
