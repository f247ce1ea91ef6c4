/*
 * Saves an image the page supplies, given as an http(s) URL or as base64 text, after asking for
 * storage permission. It reports the outcome by running saveImageSucceed(true) or
 * saveImageSucceed(false) in the WebView, with an optional toast on success. A URL is downloaded
 * by Glide to a file, decoded with ImageCompressor, and saved with ImageSaver, under a progress
 * dialog; UI work is posted to the main thread. Base64 text is decoded and saved directly. Denied
 * permission or a thrown exception reports false.
 */
package com.galrenex.system.training.ui.web;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cysator.riverchief.framework.util.ScrollWebview;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.upload.ImageCompressor;
import com.cysator.riverchief.framework.util.permission.PermissionHelper;
import com.maning.mndialoglibrary.MProgressDialog;
import com.maning.mndialoglibrary.MToast;
import com.galrenex.system.training.common.ImageSaver;
import com.galrenex.training.R;

import java.io.File;

public class WebImageSaver {
    private final ScrollWebview webView;
    private final AppCompatActivity activity;

    public WebImageSaver(AppCompatActivity activity, ScrollWebview webView) {
        this.activity = activity;
        this.webView = webView;

    }


    /**
     * toast only controls the success toast; failures never toast but are still reported to the
     * page.
     */
    public void saveImage(String imageString, boolean toast) {

        PermissionHelper.requestPermission(activity,false,isGranted -> saveImageData(imageString,toast, isGranted));
    }

    private void saveImageData(String imageString, boolean toast, boolean isGranted) {
        if (isGranted) {
            try {
                // Only these two prefixes count as URLs; anything else, including other schemes,
                // is treated as base64.
                if (imageString.startsWith("https://") || imageString.startsWith("http://")) {
                    MProgressDialog.showProgress(activity);
                    // downloadOnly yields a File in Glide's cache instead of a decoded image, and
                    // submit runs without a view target. The listener may therefore run off the
                    // main thread, which is why UI work is posted with runOnUiThread.
                    Glide.with(activity).downloadOnly().load(imageString).addListener(new RequestListener<File>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {

                            activity.runOnUiThread(() -> {
                                notifySaveResult(toast, false);

                                MProgressDialog.dismissProgress();
                            });
                            // Returning false lets Glide finish its own handling of the request
                            // after this listener.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                            // Decoding and saving run inside this callback, and only the dialog
                            // and the report are posted to the UI thread.
                            ImageCompressor imageCompressor = new ImageCompressor();
                            Bitmap bitmap = imageCompressor.decodeFile(resource.getAbsolutePath());
                            boolean isSave = ImageSaver.saveBitmap(activity, bitmap);
                            activity.runOnUiThread(() -> {
                                MProgressDialog.dismissProgress();
                                notifySaveResult(toast, isSave);
                            });

                            return false;
                        }
                    }).submit();


                } else {
                    // For "data:image/png;base64,AAAA" the split gives two parts and element 1 is
                    // decoded. For plain "AAAA" there is one part, so the whole string is decoded.
                    String[] imageBase64 = imageString.split(",");

                    byte[] imageBytes;
                    if (imageBase64.length > 1) {
                        // Handle data:image/[format];base64, before base64 code
                        imageBytes = Base64.decode(imageBase64[1], Base64.DEFAULT);
                    } else {
                        // Only base64 code
                        imageBytes = Base64.decode(imageString, Base64.DEFAULT);
                    }

                    // BitmapFactory returns null instead of throwing when the bytes do not form an
                    // image.
                    Bitmap decodedImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);


                    // On this branch there is no progress dialog, and saving and reporting run on
                    // the thread that delivered the permission result.
                    boolean isSave = ImageSaver.saveBitmap(activity, decodedImage);
                    notifySaveResult(toast, isSave);
                }


            } catch (Exception e) {
                e.printStackTrace();
                notifySaveResult(toast, false);
                Logger.logError(e.getMessage());
            }
        } else {
            notifySaveResult(toast, false);
        }
    }

    private void notifySaveResult(boolean toast, boolean isSave) {
        // Without a WebView nothing is reported, and the success toast is skipped too.
        if (webView != null) {
            if (isSave) {
                if (toast) {
                    MToast.makeTextShort(activity, activity.getString(R.string.save_successfully));
                }
                // The concatenation produces "javascript: saveImageSucceed(true)", which calls the
                // page's global function with a boolean literal.
                webView.loadUrl("javascript: saveImageSucceed(" + true + ")");
            } else {
                webView.loadUrl("javascript: saveImageSucceed(" + false + ")");
            }
        }
    }
}
