/*
 * Static entry points that pick a permission set by purpose and hand it, with the activity,
 * settings flag and callback, to PermissionUtils.requestPermissions. That method checks which
 * permissions are missing and reports a single boolean through the callback. The camera, storage
 * and combined sets come from PermissionUtils, so the storage set depends on the Android version.
 */
package com.cysator.riverchief.framework.util.permission;

import androidx.fragment.app.FragmentActivity;

/**
 * 按用途申请运行时权限，结果通过 PermissionUtils.PermissionCallback 返回
 */
public class PermissionHelper {

    /**
     * 相机权限（扫码、拍照、选择图片或视频）
     */
    public static void requestCameraPermission(FragmentActivity activity, boolean openSettingsWhenDenied,
                                               PermissionUtils.PermissionCallback callback) {
        PermissionUtils.requestPermissions(activity, openSettingsWhenDenied, callback, PermissionUtils.cameraPermissions());
    }

    /**
     * 存储权限（选择文件）
     */
    public static void requestStoragePermission(FragmentActivity activity, boolean openSettingsWhenDenied,
                                                PermissionUtils.PermissionCallback callback) {
        PermissionUtils.requestPermissions(activity, openSettingsWhenDenied, callback, PermissionUtils.storagePermissions());
    }

    /**
     * 存储权限（保存图片、网页选择文件）
     */
    public static void requestPermission(FragmentActivity activity, boolean openSettingsWhenDenied,
                                         PermissionUtils.PermissionCallback callback) {
        // Asks for the same storage set as requestStoragePermission; the two methods differ only
        // in name.
        PermissionUtils.requestPermissions(activity, openSettingsWhenDenied, callback, PermissionUtils.storagePermissions());
    }

    /**
     * 相机与存储权限（拍照或从相册选图）
     */
    public static void requestPhotoPermission(FragmentActivity activity, boolean openSettingsWhenDenied,
                                              PermissionUtils.PermissionCallback callback) {
        // Camera comes first, then the version-dependent storage set, with any duplicates dropped.
        PermissionUtils.requestPermissions(activity, openSettingsWhenDenied, callback, PermissionUtils.cameraAndStoragePermissions());
    }
}
