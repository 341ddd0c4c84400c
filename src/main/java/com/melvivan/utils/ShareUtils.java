/*
 * Launches the system share chooser for an image file, a bitmap or plain text, optionally limited
 * to one target package, and lists the apps that accept shared text. The file and bitmap entry
 * points only turn their input into a Uri and pass it to action. action builds the ACTION_SEND
 * intent, chooses the MIME type and attaches any text. Launch failures are swallowed, so callers
 * get no signal when no app can handle the share.
 */
package com.melvivan.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;

import unnamed.FileUris;

import java.io.File;
import java.util.List;

public class ShareUtils {

    /**
     * 描述：分享功能(无文本信息)
     * @param path 本地图片的路径
     * @param packageName 特定应用包名
     */
    public static void share(Context context, String path, String packageName) {
        File file = new File(path);
        // msgTitle and msTxt are null here, so only the image is shared.
        Uri uri = FileUris.getUri(context, file);
        action(context, uri, null, null, packageName);
    }

    /**
     * 描述：分享功能(带文本信息)
     * @param path     本地图片的本地路径
     * @param msgTitle 消息文本
     * @param msTxt    链接地址
     * @param packageName 特定应用包名
     */
    public static void share(Context context, String path, String msgTitle, String msTxt, String packageName) {
        File file = new File(path);
        Uri uri = FileUris.getUri(context, file);
        action(context, uri, msgTitle, msTxt, packageName);
    }

    /**
     * 描述：使用intent分享的过程
     * @param context     上下文
     * @param uri      图片uri，为空时只分享文本
     * @param msgTitle 消息文本
     * @param msTxt    链接地址
     * @param packageName 特定应用包名
     */
    private static void action(Context context, Uri uri, String msgTitle, String msTxt, String packageName) {
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(packageName)) {
            // Limits the chooser to activities in that package; a null or empty name leaves every
            // matching app listed.
            intent.setPackage(packageName);
        }
        intent.setAction(Intent.ACTION_SEND)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if(uri != null){
            intent.putExtra(Intent.EXTRA_STREAM, uri)
                    .setType("image/*");
        }else {
            intent.setType("text/plain");
        }
        if(!TextUtils.isEmpty(msgTitle)) {
            // With both parts, the text becomes an HTML-rendered Spanned, e.g. title "Look" and
            // text "abc" give a paragraph followed by "abc". With only a title it is sent as is,
            // and with no title no text is added.
            if (!TextUtils.isEmpty(msTxt)) {
                intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("<p>" + msgTitle + "</p><a>" + msTxt + "</a>"));
            } else {
                intent.putExtra(Intent.EXTRA_TEXT, msgTitle);
            }
        }
        try {
            context.startActivity(Intent.createChooser(intent, ""));
        } catch (Exception e) {
        }
    }

    public static void shareText(Context context, String text, String packageName) {
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
        }
        intent.setAction(Intent.ACTION_SEND)
                .putExtra(Intent.EXTRA_TEXT, text)
                .setType("text/plain");

        try {
            // Here the NEW_TASK flag goes on the chooser intent itself rather than on the inner
            // send intent.
            context.startActivity(Intent.createChooser(intent, "").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
        }
    }

    /**
     * 描述：直接分享Bitmap图片
     * @param context  上下文
     * @param mBitmap Bitmap图片
     * @param packageName 特定应用包名
     */
    public static void share(Context context, Bitmap mBitmap, String packageName) {
        // The bitmap is first saved into the shared image store; a null result means saving
        // failed, and nothing is shared.
        String imageUri = MediaStore.Images.Media.insertImage(context.getContentResolver(),
                mBitmap, null, null);
        if (imageUri == null) {
            return;
        }
        Uri uri = Uri.parse(imageUri);
        action(context, uri, null, null, packageName);
    }

    /**
     * 查询可以支持分享的应用信息
     */
    public static List<ResolveInfo> queryShareApps(Context context){
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("text/plain");
        PackageManager manager = context.getPackageManager();
        List<ResolveInfo> infos = manager.queryIntentActivities(intent, 0);
        // An empty result is returned as null rather than as an empty list.
        if(null != infos && infos.size() > 0){
            removeOwn(context, infos);
            return infos;
        }
        return null;
    }

    /**
     * 删除自身应用
     */
    private static void removeOwn(Context context, List<ResolveInfo> infos) {
        for(ResolveInfo r : infos ){
            String packageName = r.activityInfo.packageName;
            if(context.getPackageName().equals(packageName)){
                // Returning right after the removal ends the for-each loop, since advancing its
                // iterator after the list changed would throw ConcurrentModificationException.
                // Only the first entry from this app is removed.
                infos.remove(r);
                return;
            }
        }
    }

}
