/*
 * Static helpers for the app's screens: checking whether an activity is on top of its task, adding
 * the user's token, language, status bar height and a time stamp to links on the app's own https
 * hosts, RSA-encrypting text with the public key kept in UserPrefs, and sharing a web page to QQ,
 * Qzone or WeChat. The WeChat path builds the message, turns a downloaded or bundled thumbnail
 * into PNG bytes through bitmapToPngBytes, and hands it to sendWeChatMessage, which takes its
 * transaction id from appendTimestamp. appendAuthParams depends on isAppPage, and encryptByRsa
 * depends on loadPublicKey. Other helpers filter EditText input, highlight a keyword in a TextView
 * and set a watermark background.
 */
package com.galrenex.system.training.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.upload.ImageCompressor;
import com.cysator.riverchief.framework.util.system.ScreenUtils;
import com.cysator.riverchief.framework.util.system.SystemUtils;
import com.cysator.riverchief.framework.util.system.UserPrefs;
import com.cysator.riverchief.framework.util.view.WatermarkDrawable;
import com.maning.mndialoglibrary.MProgressDialog;
import com.maning.mndialoglibrary.MToast;
import com.galrenex.training.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

/**
 * Holds only static methods and no fields, so callers need no instance and no call order.
 */
public class CommonUtils {

    /**
     * 判断指定类名的Activity是否位于当前任务栈顶
     */
    public static boolean isTaskTopActivity(Context context, String className) {
        // A null context or an empty or null class name short-circuits to false before any system
        // service is queried.
        if (context == null || TextUtils.isEmpty(className))
            return false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one task, the most recent one, so only its top activity is compared.
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = am.getRunningTasks(1);
        if (runningTaskInfo != null && runningTaskInfo.size() > 0) {
            // The comparison uses the fully qualified class name, so two activities with the same
            // simple name in different packages do not match.
            if (className.equals(runningTaskInfo.get(0).topActivity.getClassName()))
                return true;
        }
        return false;
    }

    /**
     * 判断该Activity是否位于任务栈顶, 出错时返回false
     */
    public static boolean isActivityOnTop(Activity activity) {
        try {
            // The catch turns any exception into false, including the one thrown when activity is
            // null and getClass() is called on it.
            return CommonUtils.isTaskTopActivity(activity, activity.getClass().getName());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 给链接添加鉴权Tk以及语言，并返回Get请求模式,同时手动控制是否显示头部标题
     *
     * @return get请求模式的链接
     */
    public static String appendAuthParams(Context context, String link, Boolean needShowOperate) {
        // Links that already contain "tk=" anywhere, and links off the app's own hosts, are
        // returned unchanged. needShowOperate is unboxed, so it must not be null.
        if (!link.contains("tk=") && isAppPage(link)) {
            // Stays 0 below KitKat, so the page still gets a statusBarHeight parameter in that
            // case.
            int statusBarHeight = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                statusBarHeight = ScreenUtils.getStatusBarHeight(context);
            }
            link += (link.contains("?") ? "&" : "?") + "tk=" + UserPrefs.getInstance().getTokenType() + UserPrefs.getInstance().getToken() +
                    "&lang=" + (UserPrefs.getInstance().getSaveLanguage() == 1 ? "en" : "cn") +
                    "&statusBarHeight=" + statusBarHeight +
                    "&time=" + System.currentTimeMillis() + (needShowOperate ? "&operate=N" : "");
        }
        return link;
    }

    /**
     * Whether a link is an https page of the app's own hosts (the training host and its
     * subdomains, and the portal): the only pages that are sent the user's token.
     */
    public static boolean isAppPage(String link) {
        URI uri;
        try {
            // A string that is not a valid URI is never treated as an app page, so it gets no
            // token.
            uri = new URI(link);
        } catch (URISyntaxException e) {
            return false;
        }
        // A URI without a host, such as a relative path, yields "" and so matches none of the
        // hosts below. Lowercasing with Locale.ROOT keeps the match independent of the device
        // locale.
        String host = uri.getHost() == null ? "" : uri.getHost().toLowerCase(Locale.ROOT);
        // The scheme must be https, so an http link on the same host is rejected. The leading dot
        // in ".training.example" means "a.training.example" matches but "xtraining.example" does
        // not.
        return "https".equalsIgnoreCase(uri.getScheme()) && ("training.example".equals(host)
                || host.endsWith(".training.example") || "portal.example".equals(host));
    }


    /**
     * bitmap转化png格式字节
     */
    public static byte[] bitmapToPngBytes(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        // Recycling happens only after compress has read the pixels. After that the caller must
        // not use the bitmap again.
        if (recycle) bitmap.recycle();
        byte[] thumbData = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return thumbData;
    }

    /**
     * 添加时间戳
     */
    public static String appendTimestamp(String message) {
        // A null message gives just the digits of the current time. Otherwise the digits are
        // appended directly, for example "webpage" followed by the millisecond count.
        if (message == null) return String.valueOf(System.currentTimeMillis());
        return message + System.currentTimeMillis();
    }

    /**
     * 检测配置列表中是否包含有指定的权限
     */
    public static Boolean isInConfigList(String permissionObj) {
        String configList = UserPrefs.getInstance().getAppPermission();
        if (!TextUtils.isEmpty(configList)) {
            // Entries are split on "," and compared exactly with no trimming, so in "a, b" the
            // second entry is " b" and does not match "b".
            String[] configs = configList.split(",");
            for (String config : configs) {
                // A null permissionObj never matches, because the split entries are never null. An
                // empty or missing config list returns false.
                if (TextUtils.equals(permissionObj, config))
                    return true;
            }
        }
        return false;
    }

    /**
     * copy icp备案信息
     */
    public static void copyIcpRecord(Activity context) {
        // The device vibrates before the copy, whether the copy succeeds or not, and the toast
        // text depends on copyToClipboard's result.
        SystemUtils.vibrate(context);
        if (SystemUtils.copyToClipboard(context, "沪ICP备18027903号-15A"))
            MToast.makeTextShort(context, context.getString(R.string.copy_success));
        else
            MToast.makeTextShort(context, context.getString(R.string.copy_unsuccessful));
    }

    /**
     * 用公钥对数据进行加密
     */
    public static String encryptByRsa(String source) throws Exception {
        // Any exception is rethrown below, so this starting value is returned only in the success
        // path after it has been overwritten.
        String rsaNewData = source;
        try {
            PublicKey publicKey = loadPublicKey(UserPrefs.getInstance().getRsaPublicKey());
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            //使用公钥加密 Cipher.ENCRYPT_MODE
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // 加密时超过117字节就不能处理
            int inputLen = source.getBytes().length;
            // 117 bytes is the PKCS#1 v1.5 limit (modulus bytes minus 11) for a 1024-bit key. Each
            // chunk is encrypted on its own and its output block is appended here.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int offSet = 0;
            byte[] cache;
            int i = 0;
            // 对数据分段加密
            while (inputLen - offSet > 0) {
                // Example: 250 bytes gives chunks of 117, 117 and 16 at offsets 0, 117 and 234.
                // The next offset, 351, ends the loop. An empty source skips the loop, so the
                // cipher is never called.
                if (inputLen - offSet > 117) {
                    // getBytes() is called again for each chunk with the platform default charset,
                    // so inputLen and the chunks are measured in the same encoding.
                    cache = cipher.doFinal(source.getBytes(), offSet, 117);
                } else {
                    cache = cipher.doFinal(source.getBytes(), offSet, inputLen - offSet);
                }
                out.write(cache, 0, cache.length);
                i++;
                offSet = i * 117;
            }
            byte[] indata = out.toByteArray();
            out.close();
            // NO_WRAP keeps the whole result on one line with no line breaks.
            rsaNewData = Base64.encodeToString(indata, Base64.NO_WRAP);
        } catch (Exception e) {
            // The error is logged and then rethrown, so callers still have to handle the failure.
            Logger.error(e.getMessage());
            throw e;
        }
        return rsaNewData;
    }

    /**
     * Expects a Base64 string, with no line wrapping, of a DER X.509 SubjectPublicKeyInfo. Bad
     * Base64 or a key that is not RSA makes the decode or generatePublic throw.
     */
    public static PublicKey loadPublicKey(String publicKeyStr) throws Exception {
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        byte[] buffer = Base64.decode(publicKeyStr, Base64.NO_WRAP);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
        return keyFactory.generatePublic(keySpec);
    }


    /**
     * 获取接口前缀
     */
    public static String getApiPrefix() {
        String lowerApiPrefix = "";
        // The two literals differ, so this condition is always true and the method always returns
        // "/api".
        if (!TextUtils.equals("http://dev.training.example", "https://training.example")) {
            lowerApiPrefix = "/api";
        }
        return lowerApiPrefix;
    }

    /**
     * 分享到腾讯
     */
    public static void shareToTencent(Activity activity, boolean shareQQ, String webUrl, String thumbUrl, String title, String description) {
        // Creates a new Tencent instance on each call, using the QQ app id from resources.
        Tencent mTencent = Tencent.createInstance(activity.getString(R.string.QQAppId), activity.getApplicationContext());
        if (mTencent.isQQInstalled(activity)) {
            Bundle params = new Bundle();
            //分享到QQ空间
            if (shareQQ) {
                // Both the Qzone and QQ branches send req_type 1 with title, summary and target
                // URL.
                params.putInt("req_type", 1);
                params.putString("title", title);
                params.putString("summary", description);
                params.putString("targetUrl", webUrl);
                if (!TextUtils.isEmpty(thumbUrl)) {
                    // Only http or https thumbnails are sent. A local path or other value is
                    // dropped, and the share goes out without an image.
                    if (thumbUrl.startsWith("http")) {
                        ArrayList<String> imageUrlList = new ArrayList<>();
                        imageUrlList.add(thumbUrl);
                        // Qzone takes its images as a list, so the single thumbnail is wrapped in
                        // a one-item ArrayList, unlike the plain string in the QQ branch.
                        params.putStringArrayList("imageUrl", imageUrlList);
                    }
                }
                // All four callbacks are empty, so the share's result, error or cancel is not
                // reported to the caller.
                mTencent.shareToQzone(activity, params, new IUiListener() {
                    @Override
                    public void onComplete(Object o) {

                    }

                    @Override
                    public void onError(UiError uiError) {

                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onWarning(int i) {

                    }
                });
            } else {
                //分享到QQ
                params.putInt("req_type", 1);
                params.putString("title", title);
                params.putString("summary", description);
                params.putString("targetUrl", webUrl);
                if (!TextUtils.isEmpty(thumbUrl)) {
                    if (thumbUrl.startsWith("http")) {
                        // The QQ branch passes imageUrl as a single string, plus the app name and
                        // a cflag value.
                        params.putString("imageUrl", thumbUrl);
                    }
                }
                params.putString("appName", activity.getString(R.string.training_name));
                params.putInt("cflag", 2);
                // As with Qzone, the empty listener ignores the share's result.
                mTencent.shareToQQ(activity, params, new IUiListener() {
                    @Override
                    public void onComplete(Object o) {

                    }

                    @Override
                    public void onError(UiError uiError) {

                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onWarning(int i) {

                    }
                });
            }
        } else {
            // When QQ is not installed, only a toast is shown and nothing is shared.
            MToast.makeTextShort(activity, activity.getString(R.string.no_qq_app));
        }
    }

    /**
     * 分享到微信
     *
     * @param shareTo:分享到朋友圈(true),否则分享到微信好友
     */
    public static void shareToWeChat(Context context, boolean shareTo, String webUrl, String thumbUrl, String title, String description) {
        // A new IWXAPI is created for each share from the WeChat app id in resources.
        IWXAPI api = WXAPIFactory.createWXAPI(context, context.getString(R.string.weixinAppId), false);
        if (api.isWXAppInstalled()) {
            // When the installed WeChat reports a lower API level than this value, the method
            // returns silently with no toast.
            if (api.getWXAppSupportAPI() >= 553779201) {
                //初始化一个WXWebpageObject，填写url
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = webUrl;
                //用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = title;
                msg.description = description;
                //网络缩略图先下载, 失败时使用默认图标
                if (!TextUtils.isEmpty(thumbUrl)) {
                    if (thumbUrl.startsWith("http")) {
                        // The progress dialog is shown only on this network branch. The two
                        // local-icon branches send at once.
                        MProgressDialog.showProgress(context);
                        // The thumbnail is downloaded as a file and the message is sent
                        // asynchronously from these callbacks. The message is sent on success and
                        // on failure, and MProgressDialog.dismissProgress() runs after either one.
                        Glide.with(context).asFile().load(thumbUrl)
                                .listener(new RequestListener<File>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                                        // On download failure the bundled app icon is used, so a
                                        // share is still sent.
                                        Bitmap thumbBmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_galrenex);
                                        //设置缩略图
                                        msg.thumbData = CommonUtils.bitmapToPngBytes(thumbBmp, true);
                                        CommonUtils.sendWeChatMessage(context, api, msg, shareTo);
                                        MProgressDialog.dismissProgress();
                                        // Returning false from either callback lets Glide carry on
                                        // with its normal result handling.
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                                        ImageCompressor compressor = new ImageCompressor();
                                        // The downloaded file is decoded through ImageCompressor,
                                        // not BitmapFactory directly, before it is made into PNG
                                        // bytes.
                                        Bitmap thumbBmp = compressor.decodeFile(resource.getAbsolutePath());
                                        //设置缩略图
                                        msg.thumbData = CommonUtils.bitmapToPngBytes(thumbBmp, true);
                                        CommonUtils.sendWeChatMessage(context, api, msg, shareTo);
                                        MProgressDialog.dismissProgress();
                                        return false;
                                    }
                                }).submit();
                    } else {
                        // A non-http thumbnail string is not loaded from its path. The app icon is
                        // used instead.
                        msg.thumbData = CommonUtils.bitmapToPngBytes(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_galrenex), true);
                        CommonUtils.sendWeChatMessage(context, api, msg, shareTo);
                    }
                } else {
                    // With no thumbnail URL at all, the app icon is also used.
                    msg.thumbData = CommonUtils.bitmapToPngBytes(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_galrenex), true);
                    CommonUtils.sendWeChatMessage(context, api, msg, shareTo);
                }
            }
        } else {
            MToast.makeTextShort(context, context.getString(R.string.no_wechat_app));
        }
    }

    /**
     * 发送网页消息到微信
     * scene：0 聊天界面, 1 朋友圈
     */
    private static void sendWeChatMessage(Context context, IWXAPI api, WXMediaMessage msg, boolean sendWeChatFriendsAuto) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        //transaction字段用于唯一标识一个请求（必填）
        req.transaction = CommonUtils.appendTimestamp("webpage");
        req.message = msg;
        req.scene = 0;
        // true sends to Moments (the timeline scene). Otherwise the chat scene set just above is
        // kept.
        if (sendWeChatFriendsAuto) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        api.sendReq(req);
    }

    /**
     * 设置过滤器：过滤空格和限制字数为50
     */
    public static void applyInputFilter(EditText editText) {
        // Returning "" replaces the incoming text with nothing, so the insertion is dropped. Text
        // that is only whitespace, such as "   ", is rejected, while "a b" is kept whole because
        // its trim is not empty.
        InputFilter inputFilter = (source, start, end, dest, dstart, dend) -> {
            boolean isEmpty = TextUtils.isEmpty(source.toString().trim());
            if (source.equals(" ") || isEmpty) {
                //禁止输入空白字符
                return "";
            }
            // null tells the framework to accept the source text unchanged.
            return null;
        };
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(50);
        // The length filter comes first, so whatever passes the 50-character cap is then checked
        // for whitespace.
        editText.setFilters(new InputFilter[]{lengthFilter, inputFilter});
    }

    /**
     * 设置关键字高亮
     */
    public static void highlightText(String keyword, String srcItem, TextView tvRefresh) {
        if (!TextUtils.isEmpty(keyword)) {
            try {
                // The match ignores case, but the original-case text is what gets wrapped.
                // Example: keyword "ab" in "xABy" turns "AB" into red-font markup. Every occurrence
                // of that exact-case text is wrapped.
                if (srcItem.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT))) {
                    // The substring taken below assumes lowercasing did not change the string's
                    // length. Any exception that results falls back to plain text in the catch.
                    int position = srcItem.toLowerCase(Locale.ROOT).indexOf(keyword.toLowerCase(Locale.ROOT));
                    CharSequence characterSequence = srcItem.subSequence(position, position + keyword.length());
                    String highlighted = "<font color='#FE4344'>" + TextUtils.htmlEncode(characterSequence.toString()) + "</font>";
                    // Pattern.quote makes regex characters in the match literal. The -1 limit
                    // keeps empty trailing parts, so "xAB" splits to ["x", ""] and still gets the
                    // markup at its end.
                    String[] parts = srcItem.split(Pattern.quote(characterSequence.toString()), -1);
                    // Each plain segment is HTML-escaped, so markup characters in srcItem show as
                    // text rather than being parsed by Html.fromHtml.
                    for (int i = 0; i < parts.length; i++) parts[i] = TextUtils.htmlEncode(parts[i]);
                    // Example: "xABy" splits on "AB" into ["x", "y"], and joining them with the
                    // markup gives "x<font color='#FE4344'>AB</font>y".
                    tvRefresh.setText(Html.fromHtml(TextUtils.join(highlighted, parts)));
                } else {
                    tvRefresh.setText(srcItem);
                }
            } catch (Exception e) {
                tvRefresh.setText(srcItem);
            }
        } else {
            tvRefresh.setText(srcItem);
        }
    }

    public static void setWatermarkBackground(Context context, View parentView, int textSize) {
        List<String> infoList = new ArrayList<>();
        // The watermark shows two lines of text: the saved email and the current date in
        // Date.toString() form.
        infoList.add(UserPrefs.getInstance().getEmail());
        infoList.add(new Date().toString());
        try {
            // Any exception while building or applying the drawable is only logged, and the view
            // keeps its previous background.
            WatermarkDrawable shapeWatermarkDrawable = new WatermarkDrawable(context, infoList, -30, textSize);
            parentView.setBackgroundDrawable(shapeWatermarkDrawable);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    public static boolean shouldUseNativeHeader(String urlLink) {
        // A null or empty link uses the native header. Only a link containing
        // "useNativeHeader=false" anywhere turns it off.
        return TextUtils.isEmpty(urlLink) || !urlLink.contains("useNativeHeader=false");
    }
}
