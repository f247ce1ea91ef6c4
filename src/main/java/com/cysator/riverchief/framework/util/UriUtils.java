/*
 * Turns a Uri from a picker or the gallery into a local file path. A file Uri, or one with no
 * scheme, gives its path directly, and any scheme other than file or content gives null. A content
 * Uri is resolved through its documents provider authority, or else through the media data column.
 * The resolved path is returned only if the file can be read; otherwise the content is streamed
 * into a folder under the app cache and the copy's path is returned, or null if that also fails.
 */
package com.cysator.riverchief.framework.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把文件选择、相册等返回的 Uri 转成本地文件路径
 */
public class UriUtils {

    /**
     * Folder under the cache directory that receives copies; this class never removes a finished
     * copy.
     */
    private static final String IMPORT_DIR = "uri_import";

    /**
     * @return 本地文件路径；拿不到真实路径的内容会先复制到应用缓存目录再返回副本路径，失败返回 null
     */
    public static String getPath(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri without a scheme is treated like a file Uri, so its path part is returned without
        // checking that the file exists.
        if (scheme == null || ContentResolver.SCHEME_FILE.equalsIgnoreCase(scheme)) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(scheme)) {
            return null;
        }
        String path = null;
        try {
            // Lookup errors are only logged, so a failed lookup leaves path null and falls through
            // to the cache copy below.
            if (DocumentsContract.isDocumentUri(context, uri)) {
                path = getDocumentPath(context, uri);
            } else {
                path = queryDataColumn(context, uri, null, null);
            }
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
        // A data column can name a file this app cannot open; that case also ends in a copy rather
        // than an unusable path.
        if (!TextUtils.isEmpty(path) && new File(path).canRead()) {
            return path;
        }
        return copyToCache(context, uri);
    }

    private static String getDocumentPath(Context context, Uri uri) {
        String authority = uri.getAuthority();
        String docId = DocumentsContract.getDocumentId(uri);
        // Example: document id "primary:DCIM/a.jpg" becomes the external storage root plus
        // "/DCIM/a.jpg". Ids on other volumes give null and so end in a copy.
        if ("com.android.externalstorage.documents".equals(authority)) {
            String[] split = docId.split(":", 2);
            if (split.length == 2 && "primary".equalsIgnoreCase(split[0])) {
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
        } else if ("com.android.providers.downloads.documents".equals(authority)) {
            // Some download ids carry the file path after a "raw:" prefix; substring(4) drops
            // exactly those four characters.
            if (docId.startsWith("raw:")) {
                return docId.substring(4);
            }
            // Other download ids must be numeric row ids; a non-numeric id makes parseLong throw,
            // and the method then returns null.
            try {
                Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                return queryDataColumn(context, contentUri, null, null);
            } catch (NumberFormatException e) {
                return null;
            }
        } else if ("com.android.providers.media.documents".equals(authority)) {
            // Media ids have the form "type:rowId". For example, "image:42" queries the images
            // table for _id = 42, and any type other than image, video or audio searches the
            // general files table.
            String[] split = docId.split(":", 2);
            if (split.length < 2) {
                return null;
            }
            Uri contentUri;
            if ("image".equals(split[0])) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if ("video".equals(split[0])) {
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else if ("audio".equals(split[0])) {
                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            } else {
                contentUri = MediaStore.Files.getContentUri("external");
            }
            return queryDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
        }
        return null;
    }

    private static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = MediaStore.MediaColumns.DATA;
        // Asks for the data column only and reads the first row. Try-with-resources closes the
        // cursor and also accepts a null one. Any exception, an empty result or a missing column
        // gives null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
        return null;
    }

    private static String queryDisplayName(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        // Name order: the provider's display name, then the Uri's last path segment, then the
        // current time in milliseconds.
        String name = queryDisplayName(context, uri);
        if (TextUtils.isEmpty(name)) {
            name = uri.getLastPathSegment();
        }
        if (TextUtils.isEmpty(name)) {
            name = String.valueOf(System.currentTimeMillis());
        }
        // Only the last path element is kept, so a crafted name cannot leave the import folder.
        name = new File(name).getName();
        File dir = new File(context.getCacheDir(), IMPORT_DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // An existing file of the same name in the folder is overwritten, because FileOutputStream
        // truncates it.
        File target = new File(dir, name);
        try (InputStream input = context.getContentResolver().openInputStream(uri);
             OutputStream output = new FileOutputStream(target)) {
            // The output file has already been created by this point, so it is deleted when the
            // resolver offers no stream.
            if (input == null) {
                target.delete();
                return null;
            }
            // Copies in 8 KB chunks until read returns -1, so the whole content is never held in
            // memory at once.
            byte[] buffer = new byte[8192];
            int count;
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
            return target.getAbsolutePath();
        } catch (Exception e) {
            Logger.log(e.getMessage());
            // Deletes the partial copy so that no truncated file is left under that name.
            target.delete();
            return null;
        }
    }
}
