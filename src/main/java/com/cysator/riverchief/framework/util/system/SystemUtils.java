/*
 * Static helpers used across the app: clearing files, copying to the clipboard, asking the media
 * scanner to index files, reading device and time-zone strings, and launching other activities.
 * The camera, document and image launchers use startActivityForResult with request codes from
 * AppConstants, so the calling Activity receives their results in onActivityResult. openCamera and
 * saveCompressedBitmap both work under AppConstants.PHOTO_DIR, and saveCompressedBitmap hands its
 * finished file to scanMediaFile. No state is kept between calls.
 */
package com.cysator.riverchief.framework.util.system;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.cysator.riverchief.framework.R;
import com.cysator.riverchief.framework.util.AppConstants;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.view.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.TimeZone;

public class SystemUtils {

    // 递归删除目录下的文件，目录本身保留
    public static void deleteRecursively(File fileOrDirectory) {
        // Only plain files are deleted; directories at every depth are kept, so the tree of empty
        // folders remains.
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles())
                deleteRecursively(child);
        } else {
            fileOrDirectory.delete();
        }
    }

    public static boolean copyToClipboard(Activity activity, String copyText) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", copyText);
        // Returns false only when the clipboard service is unavailable; the clip always carries
        // the same fixed label.
        if(null != clipboard){
            clipboard.setPrimaryClip(clip);
            return true;
        }else{
            return false;
        }

    }

    public static void scanMediaUri(Activity activity, Uri imageUri) {
        try {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // A null Uri is skipped silently, and a failure while sending is logged rather than
            // thrown.
            if(null != imageUri){
                mediaScanIntent.setData(imageUri);
                activity.sendBroadcast(mediaScanIntent);
            }
        } catch (Exception e) {
            Logger.e("freshSystemAlbum", e.getMessage());
        }
    }

    public static void scanMediaFile(Activity activity, File imageFile) {
        try {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // A file that does not exist yet is skipped, so call this only after the file has been
            // written.
            if (imageFile.exists()) {
                mediaScanIntent.setData(Uri.fromFile(imageFile));
                activity.sendBroadcast(mediaScanIntent);
            }
        } catch (Exception e) {
            Logger.e("freshSystemAlbum", e.getMessage());
        }
    }

    public static String getTimeZoneName() {
        // Passing false asks for the standard-time name even while daylight saving is in effect; a
        // null or empty name becomes "unknown".
        String zoneName = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        return TextUtils.isEmpty(zoneName) ? "unknown" : zoneName;
    }

    public static String getTimeZoneId() {
        String id = TimeZone.getDefault().getID();
        return TextUtils.isEmpty(id) ? "unknown" : id;
    }

    public static String getDeviceBrand() {
        String brand = Build.BRAND;
        // A null or empty build value becomes "unknown", as in the neighbouring getters.
        return TextUtils.isEmpty(brand) ? "unknown" : brand;
    }

    public static String getDeviceModel() {
        String model = Build.MODEL;
        return TextUtils.isEmpty(model) ? "unknown" : model;
    }

    public static String getOsVersion() {
        String model = Build.VERSION.RELEASE;
        return TextUtils.isEmpty(model) ? "unknown" : model;
    }

    public static boolean isSdCardMounted() {
        boolean rtn = false;
        String state = Environment.getExternalStorageState();
        // "mounted" is the value of Environment.MEDIA_MOUNTED; any other state, such as read-only,
        // counts as not mounted.
        if (state.equals("mounted")) {
            rtn = true;
        }
        return rtn;
    }

    public static void openUrlInBrowser(Activity activity, String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // BROWSABLE limits the match to activities that accept links from a browser; a
            // malformed URL or a missing handler is logged instead of thrown.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setData(uri);
            activity.startActivity(intent);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    public static void openUrlAndExit(Activity activity, String url) {
        openUrlInBrowser(activity, url);

        // The process is killed right after the intent is started; the browser runs in its own
        // process, so the page still opens while this app ends.
        activity.finish();
        Process.killProcess(Process.myPid());
    }

    public static void openCamera(Activity activity, String filePath) {
        // The camera writes the photo straight to filePath through EXTRA_OUTPUT, so the result
        // intent carries no image and the caller reads the file once REQUEST_CAMERA returns.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Without mounted external storage only a toast is shown and no camera starts.
        if (isSdCardMounted()) {
            String pathDir = AppConstants.PHOTO_DIR;

            // 创建照片保存路径
            File pathDirFile = new File(pathDir);
            // Only PHOTO_DIR is created here; the parent folder of filePath is not checked.
            if (!pathDirFile.exists()) {
                boolean ok = pathDirFile.mkdirs();
                Logger.e("mkdirs ==" + ok + "  路径==" + pathDir);
            }

            File file = new File(filePath);
            //注意：7.0以上适配
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //通过FileProvider创建一个content类型的Uri
                Uri imageUri = FileProvider.getUriForFile(activity.getApplicationContext(), AppUtils.getAppPackageName(activity) + ".fileprovider", file);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            } else{
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            }


            intent.putExtra("autofocus", true); // 自动对焦
            intent.putExtra("fullScreen", false); // 全屏
            activity.startActivityForResult(intent, AppConstants.REQUEST_CAMERA);

        } else {
            ToastUtils.getInstance().show(activity, 2000, "内存卡挂载异常！");
        }
    }

    public static void pickDocument(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        String[] mimeTypes = new String[]{
                "application/msword",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "application/pdf",
                "application/vnd.ms-powerpoint",
                "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                "application/vnd.ms-excel",
                "application/x-excel",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                "text/plain",
                "application/zip",
                "application/rar"
        };
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        activity.startActivityForResult(intent, AppConstants.REQUEST_DOCUMENT);
    }

    public static void joinZoomMeeting(Activity activity, String meetingNo, String password) {
        try {
            String zoomId = meetingNo.replace(" ", "");
            // When no password is given, one may be embedded in the meeting number after one of
            // the separators ( （ * / -. Example: "123 456 789(8888)" loses its spaces, the closing
            // bracket is dropped and the opening one becomes &, giving "123456789&8888", so the id
            // is 123456789 and the password is 8888.
            if (TextUtils.isEmpty(password) && (zoomId.contains("(") || zoomId.contains("（") || zoomId.contains("*") || zoomId.contains("/") || zoomId.contains("-"))) {
                zoomId = zoomId.replace(")", "").replace("）", "").replace("（", "&").replace("(", "&").replace("*", "&").replace("/", "&").replace("-", "&");
                if (zoomId.contains("&")) {
                    String[] zoomIdAndPwd = zoomId.split("&");
                    zoomId = zoomIdAndPwd[0];
                    password = zoomIdAndPwd[1];
                }
            }
            // The password is appended as &pwd= only when it is non-empty; a null meetingNo or any
            // other exception is logged and nothing is launched.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("zoomus://join?action=join&confno=" + zoomId + (!TextUtils.isEmpty(password) ? ("&pwd=" + password) : "")));
            Logger.e("zoomId==" + zoomId);
            // resolveActivity returns null when no installed app handles the link, and the user is
            // asked to install one instead.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
            } else {
                Toast.makeText(activity, activity.getString(R.string.please_install_zoom), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    public static void pickImage(Activity activity) {
        Intent intent1 = new Intent(Intent.ACTION_PICK);
        // Picks from shared-storage images; the chosen item comes back under REQUEST_PICK_IMAGE.
        intent1.setType("image/*");
        intent1.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent1, AppConstants.REQUEST_PICK_IMAGE);
    }

    /**
     * Writes the bitmap as a JPEG with a timestamped name into PHOTO_DIR/CaptureTmp/, lowering the
     * quality until it fits in kb kilobytes, and returns the path, or null on any failure.
     */
    public static String saveCompressedBitmap(Activity activity, Bitmap mBitmap, int kb) {
        String tmpDirPath = AppConstants.PHOTO_DIR + "CaptureTmp/";
        String currentPhotoPath = tmpDirPath + "Q-Academy" + System.currentTimeMillis() + ".jpeg";
        File tmpDirFile = new File(tmpDirPath);
        // The folder is created if needed and then emptied of files, so only the newest capture is
        // kept there.
        if (!tmpDirFile.exists()) tmpDirFile.mkdirs();
        //每次保存前删除上次残留的临时文件
        deleteRecursively(tmpDirFile);

        File file = new File(currentPhotoPath);

        try (FileOutputStream os = new FileOutputStream(currentPhotoPath)) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            //循环判断如果压缩后图片是否大于 kb ,大于继续压缩
            int options = 90;
            // Size is counted in whole kilobytes by integer division, so 200.9 KB counts as 200
            // and passes with kb = 200.
            while ((baos.toByteArray().length / 1024) > kb) {
                //重置baos
                baos.reset();
                //这里压缩options%，把压缩后的数据存放到baos中
                mBitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
                // After the first pass at 100, the qualities tried are 90, then 80, down to 10;
                // after the pass at 10, options becomes 0 and the loop stops, so that result is
                // written even if it is still larger than kb. Example: with kb = 200, quality 100
                // gives 500 KB, 90 gives 300 KB and 80 gives 180 KB, so the 80 result is saved.
                options -= 10;
                if (options < 10) {
                    break;
                }
            }

            os.write(baos.toByteArray());
            os.flush();
            os.close();
            // Scanning after the write lets the file appear in gallery apps.
            scanMediaFile(activity, file);
            return currentPhotoPath;
        } catch (Exception e) {
            Logger.e(e.getMessage());
            return null;
        }
    }

    //手机振动
    public static void vibrate(Context context){
        // Vibrates once for 200 ms; a missing service does nothing, and exceptions such as a
        // missing VIBRATE permission are logged.
        try {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (null != vibrator) {
                vibrator.vibrate(200);
            }
        }catch (Exception e){
            Logger.e(e.getMessage());
        }

    }
}
