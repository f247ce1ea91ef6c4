/*
 * Requests runtime permissions through a RequestFragment that has no UI and is attached to the
 * activity under a fixed tag. The public request methods only choose a permission set and call
 * requestPermissions. That method filters out permissions already granted and answers true at once
 * if none are missing; otherwise it finds or adds the fragment and queues the request on it. The
 * fragment runs queued requests one at a time: next starts the head of the queue only when nothing
 * is in flight. onRequestPermissionsResult clears the current request, reports its result and then
 * starts the next one.
 */
package com.cysator.riverchief.framework.util.permission;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.cysator.riverchief.framework.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 运行时权限申请。已全部授权时立即回调 true；否则弹出系统授权框，用户选择后回调结果。
 * openSettingsWhenDenied 为 true 时，若用户拒绝且勾选了不再询问，会打开应用的系统设置页。
 */
public class PermissionUtils {

    /**
     * Lets later calls find the fragment already attached, so they share one fragment and one
     * queue.
     */
    private static final String FRAGMENT_TAG = "permission_request_fragment";
    /**
     * Passed to the system with each dialog; results that carry any other code are ignored.
     */
    private static final int REQUEST_CODE = 0x5151;

    /**
     * Called once per request: true when nothing was missing or every returned result is granted,
     * and false otherwise, including when the activity is finishing or the fragment cannot be
     * added.
     */
    public interface PermissionCallback {
        void onResult(boolean granted);
    }

    /**
     * 存储权限（按系统版本选择需要的权限）
     */
    static String[] storagePermissions() {
        // On API 33 and above only the image media permission is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{"android.permission.READ_MEDIA_IMAGES"};
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // API 30 to 32 ask for read access only; below API 30 both read and write are
            // requested.
            return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    static String[] cameraPermissions() {
        return new String[]{Manifest.permission.CAMERA};
    }

    static String[] cameraAndStoragePermissions() {
        // The LinkedHashSet keeps camera first and drops a permission that appears in both sets.
        Set<String> all = new LinkedHashSet<>(Arrays.asList(cameraPermissions()));
        all.addAll(Arrays.asList(storagePermissions()));
        return all.toArray(new String[0]);
    }

    /**
     * 相机与存储权限（扫码、下载、选图）
     */
    public static void request(FragmentActivity activity, boolean openSettingsWhenDenied, PermissionCallback callback) {
        requestPermissions(activity, openSettingsWhenDenied, callback, cameraAndStoragePermissions());
    }

    /**
     * 相机与存储权限（拍照或从相册选图）
     */
    public static void requestPermissions(FragmentActivity activity, boolean openSettingsWhenDenied, PermissionCallback callback) {
        requestPermissions(activity, openSettingsWhenDenied, callback, cameraAndStoragePermissions());
    }

    /**
     * 相机权限（扫码）
     */
    public static void requestPermission(FragmentActivity activity, boolean openSettingsWhenDenied, PermissionCallback callback) {
        requestPermissions(activity, openSettingsWhenDenied, callback, cameraPermissions());
    }

    public static void requestCamera(FragmentActivity activity, boolean openSettingsWhenDenied, PermissionCallback callback) {
        requestPermissions(activity, openSettingsWhenDenied, callback, cameraPermissions());
    }

    public static void requestStorage(FragmentActivity activity, boolean openSettingsWhenDenied, PermissionCallback callback) {
        requestPermissions(activity, openSettingsWhenDenied, callback, storagePermissions());
    }

    public static void requestStoragePermission(FragmentActivity activity, boolean openSettingsWhenDenied, PermissionCallback callback) {
        requestPermissions(activity, openSettingsWhenDenied, callback, storagePermissions());
    }

    static void requestPermissions(FragmentActivity activity, boolean openSettingsWhenDenied,
                                   PermissionCallback callback, String... permissions) {
        // With no activity or callback the method returns without calling back at all.
        if (activity == null || callback == null) {
            return;
        }
        // A finishing or destroyed activity cannot host the fragment, so the request fails at once
        // with false.
        if (activity.isFinishing() || activity.isDestroyed()) {
            callback.onResult(false);
            return;
        }
        // Only permissions not yet granted are asked for; e.g. with camera granted and storage
        // not, only storage is requested.
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onResult(true);
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        // Reuses a fragment already attached under the tag, so concurrent requests queue on one
        // instance.
        RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            try {
                // The commit is synchronous, so the fragment is attached before request is called
                // on it, and state loss is allowed; an IllegalStateException that is still thrown
                // is logged and reported as false.
                manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
            } catch (IllegalStateException e) {
                Logger.log(e.getMessage());
                callback.onResult(false);
                return;
            }
        }
        fragment.request(missing.toArray(new String[0]), openSettingsWhenDenied, callback);
    }

    /**
     * 无界面的 Fragment，负责发起申请并接收结果
     */
    public static class RequestFragment extends Fragment {

        /**
         * FIFO queue of requests waiting for the current system dialog to finish.
         */
        private final List<PendingRequest> pending = new ArrayList<>();
        /**
         * The request whose dialog is showing, or null when idle.
         */
        private PendingRequest current;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A retained instance keeps the queue and the current request across configuration
            // changes such as rotation.
            setRetainInstance(true);
        }

        void request(String[] permissions, boolean openSettingsWhenDenied, PermissionCallback callback) {
            pending.add(new PendingRequest(permissions, openSettingsWhenDenied, callback));
            next();
        }

        private void next() {
            // Keeps at most one request in flight; it runs after each add and after each result.
            if (current != null || pending.isEmpty()) {
                return;
            }
            current = pending.remove(0);
            // This is the Fragment's own requestPermissions, so the answer comes back to this
            // fragment's onRequestPermissionsResult.
            requestPermissions(current.permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // A foreign code, or a result that arrives when nothing is in flight, is ignored and
            // does not advance the queue.
            if (requestCode != REQUEST_CODE || current == null) {
                return;
            }
            PendingRequest request = current;
            // Cleared before the callback runs, so a request the callback makes can start its
            // dialog at once.
            current = null;
            // An empty result array counts as denied.
            boolean granted = grantResults.length > 0;
            boolean neverAskAgain = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    // A denial with no rationale to show counts as never-ask-again; e.g. results
                    // [granted, denied] with no rationale for the second give granted false and
                    // neverAskAgain true.
                    if (!shouldShowRequestPermissionRationale(permissions[i])) {
                        neverAskAgain = true;
                    }
                }
            }
            // Opens this app's system settings page only if the caller asked for it and at least
            // one denial is never-ask-again.
            if (!granted && neverAskAgain && request.openSettingsWhenDenied && getActivity() != null) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", getActivity().getPackageName(), null));
                startActivity(intent);
            }
            // The callback gets its result right away; it does not wait for the user to come back
            // from settings.
            request.callback.onResult(granted);
            next();
        }
    }

    /**
     * Holds one queued request's missing permissions, settings flag and callback.
     */
    private static class PendingRequest {
        final String[] permissions;
        final boolean openSettingsWhenDenied;
        final PermissionCallback callback;

        PendingRequest(String[] permissions, boolean openSettingsWhenDenied, PermissionCallback callback) {
            this.permissions = permissions;
            this.openSettingsWhenDenied = openSettingsWhenDenied;
            this.callback = callback;
        }
    }
}
