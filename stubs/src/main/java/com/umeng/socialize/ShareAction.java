package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Stand-in for Umeng share's ShareAction: hands the text, link or image to the platform's client
 * app with an ACTION_SEND intent (started for a result). Without the client the listener gets
 * onError (2008); when the client comes back, UMShareAPI.onActivityResult reports onResult, or
 * onCancel for a cancelled result.
 */
public class ShareAction {
    static final int REQUEST_CODE = 0x2bad;
    private static ShareAction pending;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SHARE_MEDIA platform;
    private UMShareListener listener;
    private String text;
    private BaseMediaObject media;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        media = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        media = web;
        return this;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public void share() {
        handler.post(() -> {
            if (listener != null) listener.onStart(platform);
            if (!UMShareAPI.isInstalled(activity, platform)) {
                if (listener != null) listener.onError(platform, new Throwable("错误码：2008 错误信息：没有安装应用"));
                return;
            }
            Intent send = new Intent(Intent.ACTION_SEND);
            StringBuilder body = new StringBuilder(text == null ? "" : text);
            if (media instanceof UMWeb) {
                UMWeb web = (UMWeb) media;
                send.putExtra(Intent.EXTRA_SUBJECT, web.getTitle());
                body.append(body.length() > 0 ? "\n" : "").append(web.getDescription()).append('\n').append(web.toUrl());
            } else if (media instanceof UMImage) {
                UMImage image = (UMImage) media;
                send.putExtra(Intent.EXTRA_SUBJECT, image.getTitle());
                if (image.asFileImage() != null) send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image.asFileImage()));
                else if (image.asUrlImage() != null) body.append(body.length() > 0 ? "\n" : "").append(image.asUrlImage());
            }
            send.putExtra(Intent.EXTRA_TEXT, body.toString().trim());
            send.setType(send.hasExtra(Intent.EXTRA_STREAM) ? "image/*" : "text/plain");
            if (platform.getClientPackage() != null) send.setPackage(platform.getClientPackage());
            try {
                pending = this;
                activity.startActivityForResult(platform.getClientPackage() == null ? Intent.createChooser(send, null) : send, REQUEST_CODE);
            } catch (ActivityNotFoundException e) {
                pending = null;
                if (listener != null) listener.onError(platform, e);
            }
        });
    }

    static void finish(int requestCode, int resultCode) {
        ShareAction a = pending;
        if (requestCode != REQUEST_CODE || a == null) return;
        pending = null;
        if (a.listener == null) return;
        if (resultCode == Activity.RESULT_CANCELED) a.listener.onCancel(a.platform);
        else a.listener.onResult(a.platform);
    }
}
