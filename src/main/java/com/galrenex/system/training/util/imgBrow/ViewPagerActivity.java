/*
 * Shows a full-screen, swipeable gallery of images passed in through Intent extras, and can save
 * the current image to the device. initData fixes the order of setup: it reads the extras, binds
 * the views, then sets the page margin, the adapter, the start page and the page listener. Each
 * page is a PhotoView filled by Glide. The pages, the page listener and the save path share
 * imageUrls, the 1-based currentPage and loadedPages, a list of page indexes stored as strings
 * that decides whether the single progress bar is shown. Saving downloads the image to a
 * timestamped file and then asks the media scanner to index it.
 */
package com.galrenex.system.training.util.imgBrow;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.cysator.riverchief.framework.base.BaseActivity;
import com.cysator.riverchief.framework.util.AppConstants;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.dialog.ActionSheetDialog;
import com.cysator.riverchief.framework.util.download.DownloadCallback;
import com.cysator.riverchief.framework.util.download.FileDownloader;
import com.cysator.riverchief.framework.util.view.PhotoView;
import com.cysator.riverchief.framework.util.view.ToastUtils;
import com.galrenex.training.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 附件图片预览
 */
public class ViewPagerActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private ArrayList<String> imageUrls = new ArrayList<>();
    private TextView pageNumberView;
    /**
     * Zero-based index of the page shown first. It is read from the "default_index" extra.
     */
    private int defaultIndex = 0;
    private boolean zoomOnly = true;
    /**
     * One-based number of the page on screen. It feeds the "n/total" label, and onSaveItemSelected
     * turns it back into a list index with currentPage - 1.
     */
    private Integer currentPage;
    private ProgressBar progressBar;

    // 已加载完成的页码
    private ArrayList<String> loadedPages;
    /**
     * Controls both the save button and the long-press save menu. It defaults to true when the
     * extra is missing.
     */
    private boolean canSave = true;

    /**
     * 创建打开图片浏览的 Intent
     */
    public static Intent createIntent(Context context, int defaultIndex, ArrayList<String> imgList, boolean canSave) {
        Intent intent = new Intent(context, ViewPagerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("default_index", defaultIndex);
        bundle.putBoolean("canSave", canSave);
        bundle.putStringArrayList("ImgList", imgList);

        intent.putExtras(bundle);
        return intent;
    }

    private void setupAdapter() {
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageUrls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                final PhotoView photoView = new PhotoView(ViewPagerActivity.this);
                // In zoom mode, taps do nothing. Otherwise zoom is off and a tap on the image
                // closes the activity.
                if (zoomOnly) {
                    photoView.enableZoom();
                } else {
                    photoView.disableZoom();
                    photoView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onPhotoClick(v);
                        }
                    });
                }
                photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);

                // The image is kept in neither the memory cache nor the disk cache, so each time a
                // page is rebuilt it fetches its image again. The same mipmap is used as Glide's
                // error image and is also set by hand in onLoadFailed.
                RequestOptions options = new RequestOptions().error(R.mipmap.moren_pic)
                        .skipMemoryCache(true).fitCenter().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE);

                // Checks whether the page now on screen is in loadedPages. Because initViews seeds
                // the list with a non-numeric entry, the loop always reaches i == 0 when nothing
                // matches and shows the bar. With an empty list the loop would not run and the bar
                // would keep whatever state it had.
                try {
                    if (loadedPages != null) {
                        for (int i = loadedPages.size() - 1; i >= 0; i--) {
                            if (TextUtils.equals(viewPager.getCurrentItem() + "", loadedPages.get(i))) {
                                progressBar.setVisibility(View.GONE);
                                break;
                            } else {
                                if (i == 0) progressBar.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } catch (Exception e2) {
                    Logger.log("ViewPagerActivity", e2.getMessage());
                }
                String url = imageUrls.get(position);
                // A URL that does not start with "http" (which also covers "https") is treated as
                // a path relative to the API base address.
                if (!url.startsWith("http")) {
                    url = "https://app.example/api" + url;
                }
                Glide.with(ViewPagerActivity.this).asBitmap().load(url).apply(options).listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        photoView.setImageResource(R.mipmap.moren_pic);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // Records this page as loaded, so that later visibility checks hide the
                        // progress bar for it.
                        loadedPages.add(position + "");
                        progressBar.setVisibility(View.GONE);
                        DisplayMetrics metric = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(metric);
                        int width = metric.widthPixels;  // 屏幕宽度（像素）
                        // Bitmaps wider than the screen are scaled down to screen width with the
                        // aspect ratio kept. For example, on a 1080 px screen a 2160x3000 bitmap
                        // becomes 1080 x (1080*3000/2160) = 1080x1500. The multiplication happens
                        // before the integer division.
                        if (resource.getWidth() <= width) {
                            photoView.setImageBitmap(resource);
                        } else {
                            Bitmap newBmp = Bitmap.createScaledBitmap(resource, width, width * resource.getHeight() / resource.getWidth(), true);
                            photoView.setImageBitmap(newBmp);
                        }
                        // Returning false lets Glide go on to deliver the bitmap to the target
                        // itself.
                        return false;
                    }
                }).into(photoView);

                container.addView(photoView);

                // The long-press listener is added only when saving is allowed. It opens the same
                // dialog as the save button.
                if (canSave) {
                    photoView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            return onPhotoLongPress(v);
                        }
                    });
                }

                return photoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes this page's "loaded" mark, so that if the page is built again the
                // progress bar is shown while it reloads. Any exception from the removal or from
                // removeView is discarded.
                try {
                    if (loadedPages != null) {
                        for (int i = 0; i < loadedPages.size(); i++) {
                            if (TextUtils.equals(position + "", loadedPages.get(i))) {
                                loadedPages.remove(i);
                                break;
                            }
                        }
                    }
                    container.removeView((View) object);
                } catch (Exception e) {

                }
            }

            private void onPhotoClick(View view) {
                finish();
            }

            private boolean onPhotoLongPress(View view) {
                showSaveDialog();
                return false;
            }
        });


    }

    /**
     * The 15 dp gap between pages is converted to pixels. For example, at density 3.0 this gives
     * 45 px.
     */
    private void setupPageMargin() {
        float density = getResources().getDisplayMetrics().density;
        int pageMargin = (int) (15 * density);
        viewPager.setPageMargin(pageMargin);
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.pager);
        pageNumberView = (TextView) findViewById(R.id.viewpager_number);
        RelativeLayout parent = (RelativeLayout) findViewById(R.id.parent_view);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        TextView savepic = (TextView) findViewById(R.id.savepic);
        // This relies on readArguments having already set canSave. When saving is off, the button
        // is hidden and gets no listener.
        if (canSave == false) {
            savepic.setVisibility(View.GONE);
        } else {
            savepic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSaveClick(v);
                }
            });
        }
        // The seed entry never equals a numeric page string. Its only effect is to keep the list
        // non-empty for the visibility loops.
        loadedPages = new ArrayList<>();
        loadedPages.add("IntentJsonBean");
        parent.setBackgroundColor(Color.parseColor("#000000"));
        // 0.99999f * 255 is 254.997, which the int cast truncates to 254, so the black background
        // is very slightly translucent.
        parent.getBackground().setAlpha((int) (0.99999f * 255));

        // The label is set here only for a valid start page and a non-empty list. After this,
        // onPageSelected keeps it updated.
        if (currentPage != null && currentPage > 0 && imageUrls != null && imageUrls.size() > 0) {
            String pageNumber = currentPage + "/" + imageUrls.size();
            pageNumberView.setText(pageNumber);
        }
    }


    /**
     * Any failure while reading the extras is logged and otherwise ignored, leaving imageUrls and
     * the index at their current values. currentPage is derived from defaultIndex, so an index of
     * 2 gives page 3.
     */
    private void readArguments() {
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                defaultIndex = bundle.getInt("default_index");
                ArrayList<String> newsList = bundle.getStringArrayList("ImgList");
                canSave = bundle.getBoolean("canSave", true);
                imageUrls = new ArrayList<>();
                if (newsList != null && newsList.size() > 0) {
                    imageUrls.addAll(newsList);
                }
            }
            currentPage = defaultIndex + 1;
        } catch (Exception e) {
            Logger.log("ViewPagerActivity", e.getMessage());
        }
    }

    @Override
    public void onClick(View v) {

    }

    private void onSaveClick(View view) {
        showSaveDialog();
    }

    /**
     * The id passed in by the dialog is not used. The URL comes from currentPage, so the image
     * saved is the one on screen when the item is picked.
     */
    private void onSaveItemSelected(int viewPagerId) {
        String picurl = imageUrls.get(currentPage - 1);
        Logger.log("ViewPagerActivity", "当前选择的是 点击的是第几张  " + currentPage + "   picurl   " + picurl);
        downloadImage(picurl);
    }

    private File savedFile;
    private int downloadProgress = 0;

    /**
     * A modal progress dialog starts out indeterminate and turns into a 0 to 100 bar once
     * onProgress first reports. The target file is named after the current time in milliseconds
     * with a ".jpg" extension, inside AppConstants.imageDir, which is created if it is missing.
     */
    private void downloadImage(final String fileUrl) {
        try {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("加载中");
            progressDialog.show();
            // The dialog cannot be dismissed by the user. It is closed in onFinish.
            progressDialog.setCancelable(false);

            File dir = new File(AppConstants.imageDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            String fileName;
            fileName = System.currentTimeMillis() + ".jpg";
            savedFile = new File(dir, fileName);
            DownloadCallback callback = new DownloadCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {
                    // Success is judged only by whether the last progress value reported was 100.
                    // Any other value, including 0 when no progress came in, shows the failure
                    // toast.
                    if (downloadProgress == 100) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        try {
                            // 保存图库
                            Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            if (savedFile.exists()) {
                                Uri localUri = Uri.fromFile(savedFile);
                                localIntent.setData(localUri);
                                sendBroadcast(localIntent);
                            }
                        } catch (Exception e) {
                            Logger.log("ViewPagerActivity", e.getMessage());
                        }
                        ToastUtils.getInstance().show("图片保存成功");
                    } else {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        ToastUtils.getInstance().show("下载失败！");
                    }
                }

                @Override
                public void onError(String msg) {
                    // These UI updates are posted to the main thread with runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            ToastUtils.getInstance().show(msg);
                        }
                    });
                }

                @Override
                public void onProgress(int progress) {
                    // The value is stored in the field before posting, and onFinish later reads
                    // this last value to decide between success and failure.
                    downloadProgress = progress;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.setIndeterminate(false);
                            progressDialog.setMax(100);
                            progressDialog.setProgress(downloadProgress);
                        }
                    });
                }
            };
            // The downloader is built with the same host as the image base address, and it writes
            // to savedFile's absolute path.
            FileDownloader downloader = new FileDownloader("https://app.example", callback);
            downloader.download(fileUrl, savedFile.getAbsolutePath(), false);
        } catch (Exception e) {
            Logger.log("ViewPagerActivity", e.getMessage());
        }

    }


    /**
     * This listener is added after setCurrentItem in initData, so the starting page's label comes
     * from initViews rather than from this callback.
     */
    private void addPageChangeListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float state, int position2) {
            }

            @Override
            public void onPageSelected(int state) {
                // The position argument is zero-based, so position 0 with five images shows "1/5".
                currentPage = state + 1;
                String pageNumber = currentPage + "/" + imageUrls.size();
                pageNumberView.setText(pageNumber);
                try {
                    // The progress bar is checked again only on the first and last pages. Other
                    // pages rely on the check made in instantiateItem and on Glide's callbacks.
                    if (viewPager.getCurrentItem() == 0 || viewPager.getCurrentItem() == imageUrls.size() - 1) {
                        if (loadedPages != null) {
                            for (int i = loadedPages.size() - 1; i >= 0; i--) {
                                if (TextUtils.equals(viewPager.getCurrentItem() + "", loadedPages.get(i))) {
                                    progressBar.setVisibility(View.GONE);
                                    break;
                                } else {
                                    if (i == 0) progressBar.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                } catch (Exception e2) {
                    Logger.log("ViewPagerActivity", e2.getMessage());
                }
            }
        });
    }

    /**
     * Vibrates for 200 ms, when the system provides a vibrator, as feedback before the save menu
     * appears.
     */
    private void vibrate() {
        //震动
        final Vibrator vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (vib != null) {
            vib.vibrate(200);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_view_pager;
    }

    @Override
    protected void initData() {
        readArguments();
        initViews();
        setupPageMargin();
        setupAdapter();
        viewPager.setCurrentItem(defaultIndex);
        addPageChangeListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The sheet cannot be cancelled and offers a single item, which saves the image on the current
     * page.
     */
    public void showSaveDialog() {
        vibrate();
        ActionSheetDialog dialog = new ActionSheetDialog(this);
        dialog.setCancelable(false);
        dialog.addItem("保存到手机", ActionSheetDialog.SheetItemColor.default_color, viewPagerId -> onSaveItemSelected(viewPagerId));
        dialog.show();
    }


}
