/*
 * Uploads one or more local files as a single multipart/form-data POST on a background thread.
 * uploadFiles keeps only the paths that exist and hands them to a shared cached thread pool.
 * upload writes two fixed form fields and then each file, optionally replacing a large image with
 * a compressed JPEG from ImageCompressor. The reply counts as success when it is non-empty and
 * Gson maps it to an UpLoadFilesListBean, and the raw text then goes to UploadCallback.onSuccess.
 * Callbacks from upload run on the pool thread.
 */
package com.cysator.riverchief.framework.util.upload;

import com.cysator.riverchief.framework.bean.UpLoadFilesListBean;
import com.cysator.riverchief.framework.http.TrainingServerInterceptor;
import com.cysator.riverchief.framework.util.AppConstants;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.system.AppUtils;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 多文件上传
 */

public class FileUploader {

    /**
     * A single shared instance, created lazily in the synchronized getInstance so that concurrent
     * first calls get the same object.
     */
    private static FileUploader instance;
    /**
     * A cached pool: each upload takes an idle or new thread, so several uploads can run at once.
     */
    private ExecutorService executor;

    /**
     * Failure message for an empty reply or a reply that Gson maps to null.
     */
    private String formatErrorMessage = "服务器返回数据格式错误！";

    private FileUploader() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
    }

    public static synchronized FileUploader getInstance() {
        if (instance == null) {
            instance = new FileUploader();
        }
        return instance;
    }


    /**
     * Returns the file to upload: the original, unless it exceeds maxSize KB and compression
     * produced a file.
     */
    private File compressIfLarge(File file, int maxSize) {
        //压缩上传
        String compressedPath = AppConstants.IMAGE_DIR + System.currentTimeMillis() + ".jpg";
        // The target is IMAGE_DIR plus the current time in milliseconds and a .jpg suffix.
        File dir = new File(AppConstants.IMAGE_DIR);
        try {
            AppUtils.prepareDir(dir);
        } catch (Exception e) {
            Logger.logWithTag("writeFile", "Exception==" + e.getMessage());
        }

        // mkdirs returns false when the directory already exists, so the log runs only if the
        // directory still does not exist.
        boolean sucess = dir.mkdirs();
        if (!dir.exists()) {
            Logger.logWithTag("writeFile", "mkdirs==" + sucess);
        }

        try {
            // maxSize is in KB: with 500, files over 512000 bytes are compressed and smaller ones
            // are sent unchanged.
            if (file.length() > (maxSize * 1024)) {
                new ImageCompressor().compressFile(file.getAbsolutePath(), compressedPath, maxSize, false);
                File compressedFile = new File(compressedPath);
                // compressFile can return without writing, for an undecodable image or when
                // quality 10 is still too large, so this existence check decides whether to swap.
                if (compressedFile.exists()) {
                    file = compressedFile;
                }
            }
        } catch (IOException e) {
            // 压缩失败时上传原文件
        }

        return file;
    }


    private void upload(boolean isCompress, int maxSize, List<File> files, String url, String token, final UploadCallback callback) {
        // A random UUID makes it very unlikely that the boundary occurs inside file bytes.
        String BOUNDARY = UUID.randomUUID().toString(); // 边界标识 随机生成
        String PREFIX = "--";
        String LINE_END = "\r\n";

        HttpURLConnection conn = null;
        int res = 0;
        String result = null;
        BufferedReader reader = null;
        DataOutputStream dos = null;
        try {
            URL urlToBeUpload = new URL(TrainingServerInterceptor.redirect(url));
            conn = (HttpURLConnection) urlToBeUpload.openConnection();

            // 60 * 60 * 1000 ms is one hour, used for both the connect and the read timeout.
            conn.setReadTimeout(60 * 60 * 1000); // 读取超时时间
            conn.setConnectTimeout(60 * 60 * 1000); // 连接时间
            conn.setDoInput(true); // 允许输入
            conn.setDoOutput(true); // 允许输出
            conn.setUseCaches(false); // 不允许使用缓存
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", "utf-8");
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("Connection", "close");
            // The token is sent as given, with no scheme prefix added.
            conn.setRequestProperty("Authorization", token);
            Logger.log("uploadFile  TOKEN==Authorization");
            conn.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + BOUNDARY);

            // uploadFiles only calls this with a non-null list.
            if (files == null)
                return;
            dos = new DataOutputStream(conn.getOutputStream());

            StringBuffer sb = new StringBuffer();
            // The names carry their own quotes, giving name="bizId" in the header. bizId is the
            // current time in milliseconds and bizCode is fixed.
            String[] keys = {"\"bizId\"", "\"bizCode\""};
            String[] values = {String.valueOf(System.currentTimeMillis()), "AndroidApp",};
            for (int i = 0; i < keys.length; i++) {
                sb = new StringBuffer();
                // Each part is "--", the boundary and CRLF, then the headers, an empty line, the
                // value and a closing CRLF.
                sb.append(PREFIX + BOUNDARY + LINE_END);
                sb.append("Content-Disposition: form-data; name=" + keys[i]
                        + LINE_END);
                sb.append(LINE_END);
                sb.append(values[i] + LINE_END);
                dos.write(sb.toString().getBytes());

            }

            for (int j = 0; j < files.size(); j++) {
                File file = files.get(j);
                if (file != null) {
                    // Compression runs only when it is requested, the limit is positive and the
                    // file still exists at upload time.
                    if (isCompress && maxSize > 0 && file.exists()) {
                        file = compressIfLarge(file, maxSize);
                    }
                    sb = new StringBuffer();
                    sb.append(PREFIX + BOUNDARY + LINE_END);

                    // Every file goes under the same field name, files. When a compressed copy was
                    // made, the filename is that copy's millisecond .jpg name.
                    sb.append("Content-Disposition: form-data; name=\"files\"; filename=\"" + file.getName() + "\"" + LINE_END);

                    sb.append("Content-Type: application/octet-stream; charset=utf-8" + LINE_END);
                    sb.append(LINE_END);
                    dos.write(sb.toString().getBytes());

                    // Streamed in 1 KB chunks so a file is never loaded whole. The stream is
                    // closed in finally even if a write fails.
                    InputStream isFile = new FileInputStream(file);
                    try {
                        byte[] buffer = new byte[1024];
                        int len = 0;
                        while ((len = isFile.read(buffer)) != -1) {
                            dos.write(buffer, 0, len);
                        }
                    } finally {
                        isFile.close();
                    }
                    dos.write(LINE_END.getBytes());
                }
            }
            // The closing delimiter, "--", the boundary, "--" and CRLF, ends the multipart body.
            byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
            dos.write(end_data);
            dos.flush();
            // 获取响应码 200=成功
            res = conn.getResponseCode();

            if (res == -200) {
                callback.onFailure("Upload failed");
                return;
            } else {
                // For error status codes HttpURLConnection throws an IOException here. The outer
                // catch then reports it with res, which already holds the status code. A failure
                // before any reply leaves res at 0.
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                StringBuffer buffer = new StringBuffer();
                int num = 0;
                while ((num = reader.read()) != -1) {
                    buffer.append((char) num);
                }
                reader.close();
                result = buffer.toString();
                System.out.println("图片上传成功回调结果=    " + result);

            }


            try {
                Gson gson = new Gson();

                // An empty reply, a null bean and a Gson parse error all end in onFailure. Only a
                // parsed bean sends the raw text to onSuccess.
                if (result.length() > 0) {
                    UpLoadFilesListBean upLoadFilesListBean = gson.fromJson(result, UpLoadFilesListBean.class);
                    if (upLoadFilesListBean != null) {
                        callback.onSuccess(result);
                    } else {
                        callback.onFailure(formatErrorMessage);
                    }
                } else {
                    callback.onFailure(formatErrorMessage);
                }

            } catch (Exception ex) {
                callback.onFailure(ex.getMessage());

            }


        } catch (MalformedURLException e) {
            e.printStackTrace();
            callback.onFailure("ResponseCode=" + res + "\r\n message:" + e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            callback.onFailure("ResponseCode=" + res + "\r\n message:" + e.getMessage());
        } finally {
            // dos, reader and conn are released on every exit, including the early returns. reader
            // may already be closed, and closing it again has no effect.
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Paths that do not exist are dropped silently: of three paths with one missing, two are
     * uploaded. If none remain, onFailure runs on the caller's thread and no request is made.
     */
    public void uploadFiles(final boolean isCompress, final int maxSize, List<String> fileList, final String token, final String url, final UploadCallback callback) {
        final List<File> files = new ArrayList<>();
        for (int i = 0; i < fileList.size(); i++) {
            File file = new File(fileList.get(i));
            if (file.exists()) {
                files.add(file);
            }
        }
        if (files.size() > 0) {
            try {
                // execute can throw if the pool rejects the task, and that is reported through
                // onFailure on the caller's thread.
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        upload(isCompress, maxSize, files, url, token, callback);
                    }
                });
            } catch (Exception e) {
                callback.onFailure(e.getMessage());
                e.printStackTrace();
            }
        } else {
            callback.onFailure("File does not exist");
        }
    }
}
