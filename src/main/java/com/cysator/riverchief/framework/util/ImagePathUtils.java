/*
 * Takes the Uri from a picker's result Intent and hands it to UriUtils.getPath; a null Intent or
 * Uri returns null before UriUtils is called.
 */
package com.cysator.riverchief.framework.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 从图片选择结果中取出本地文件路径
 */
public class ImagePathUtils {

    /**
     * @return 图片的本地路径；没有选中图片时返回 null
     */
    public static String getPath(Context context, Intent data) {
        if (data == null) {
            return null;
        }
        Uri uri = data.getData();
        if (uri == null) {
            return null;
        }
        return UriUtils.getPath(context, uri);
    }
}
