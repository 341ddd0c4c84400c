/*
 * Opens the system share chooser with an ACTION_SEND intent, optionally limited to one target
 * package. shareContent sends an image stream or plain text with an optional link, shareFile first
 * turns a file path into a Uri through FileUris and then calls shareContent, and shareText sends
 * plain text only. An exception from starting the chooser is swallowed and the call just returns.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;

import java.io.File;

public class ShareHelper {
    public static void shareContent(Context context, Uri uri, String text, String link, String packageName) {
        Intent intent = new Intent();
        // A null or empty package name leaves the intent open to every app that handles
        // ACTION_SEND.
        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
        }
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the
        // chooser.
        intent.setAction("android.intent.action.SEND").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (uri != null) {
            intent.putExtra("android.intent.extra.STREAM", uri).setType("image/*");
        } else {
            intent.setType("text/plain");
        }
        if (!TextUtils.isEmpty(text)) {
            if (!TextUtils.isEmpty(link)) {
                // Text and link are wrapped in HTML and parsed with Html.fromHtml, so this extra
                // is styled text rather than a plain String. Without a link, the raw text is sent;
                // empty text adds no text extra at all.
                intent.putExtra("android.intent.extra.TEXT", Html.fromHtml("<p>" + text + "</p><a>" + link + "</a>"));
            } else {
                intent.putExtra("android.intent.extra.TEXT", text);
            }
        }
        try {
            context.startActivity(Intent.createChooser(intent, ""));
        } catch (Exception ignored) {
        }
    }

    public static void shareFile(Context context, String path, String text, String link, String packageName) {
        // Any extras and the package filter are passed on unchanged; only the path is turned into
        // a Uri.
        shareContent(context, FileUris.getUri(context, new File(path)), text, link, packageName);
    }

    public static void shareText(Context context, String text, String packageName) {
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
        }
        // The chooser gets FLAG_ACTIVITY_NEW_TASK, so a non-Activity context can
        // start it.
        intent.setAction("android.intent.action.SEND").putExtra("android.intent.extra.TEXT", text).setType("text/plain");
        try {
            // The chooser title is empty.
            context.startActivity(Intent.createChooser(intent, "").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception ignored) {
        }
    }
}
