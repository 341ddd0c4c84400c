/*
 * Builds and shows simple alert dialogs through PromptAlertDialogBuilder, in overloads that differ
 * in title, button text and listeners. Every variant returns immediately on a null context, and
 * the two delegating overloads pass an empty title to a fuller one. Where a listener is supplied,
 * cancelability is tied to it, so a dialog whose button does work is made non-cancelable. Only the
 * first overload hands the shown AlertDialog back to the caller.
 */
package com.melvivan.utils;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.melvivan.commondialog.PromptAlertDialogBuilder;

public class PromptUtils {

    /**
     * Returns null for a null context; otherwise it returns the dialog already shown, so the
     * caller can dismiss it later.
     */
    public static AlertDialog showPromptMsg(Context context, final String msg) {
        if (context == null) return null;
        PromptAlertDialogBuilder builder = new PromptAlertDialogBuilder(context);
        // Empty title, so the message is the only text shown.
        builder.setTitle("");
        builder.setMessage(msg);
        builder.setPositiveButton(
                android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // The OK button just closes the dialog and reports nothing back.
                        dialog.dismiss();
                    }
                });
        return builder.show();
    }

    public static void showPromptMsg(Context context, final CharSequence msg,
                                     String title, boolean isCancelable) {
        if (context == null) return;
        PromptAlertDialogBuilder builder = new PromptAlertDialogBuilder(context);
        builder.setTitle(title);
        // Here cancelability comes from the caller instead of from a listener.
        builder.setCancelable(isCancelable);
        builder.setMessage(msg);
        builder.setPositiveButton(
                android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    public static void showPromptMsg(Context context, String msg,
                                     DialogInterface.OnClickListener listener) {
        // Delegates with an empty title; the four-argument overload below decides cancelability.
        showPromptMsg(context, msg, "", listener);
    }

    public static void showPromptMsg(Context context, String msg,
                                     String title, DialogInterface.OnClickListener listener) {
        if (context == null) return;
        PromptAlertDialogBuilder builder = new PromptAlertDialogBuilder(context);
        builder.setTitle(title);
        // Non-cancelable whenever a listener is given, so the user has to press OK and the
        // listener receives the click. With a null listener the dialog can also be cancelled.
        builder.setCancelable(listener == null);
        builder.setMessage(msg);
        builder.setPositiveButton(android.R.string.ok,
                listener);
        builder.show();
    }

    public static void showPromptMsg(Context context, String msg,
                                     String negativeText,
                                     final DialogInterface.OnClickListener negativeListener,
                                     String positiveText,
                                     final DialogInterface.OnClickListener positiveListener) {
        // Delegates to the seven-argument overload with an empty title; msg becomes its
        // content.
        showPromptMsg(context, "", msg, negativeText,
                negativeListener, positiveText, positiveListener);
    }

    public static void showPromptMsg(Context context, String msg,
                                     String title, String positiveText,
                                     DialogInterface.OnClickListener listener) {
        if (context == null){
            return;
        }
        PromptAlertDialogBuilder builder = new PromptAlertDialogBuilder(context);
        builder.setTitle(title);
        builder.setCancelable(listener == null);
        builder.setMessage(msg);
        // Button text comes from the caller rather than from the platform OK string.
        builder.setPositiveButton(positiveText, listener);
        builder.show();
    }

    public static void showPromptMsg(Context context, String title,
                                     String content,
                                     String negativeText,
                                     final DialogInterface.OnClickListener negativeListener,
                                     String positiveText,
                                     final DialogInterface.OnClickListener positiveListener) {
        if (context == null){
            return;
        }
        PromptAlertDialogBuilder builder = new PromptAlertDialogBuilder(context);
        builder.setTitle(title);
        // Only the positive listener decides cancelability; a negative listener alone leaves the
        // dialog cancelable.
        builder.setCancelable(positiveListener == null);
        builder.setMessage(content);
        builder.setPositiveButton(positiveText, positiveListener).setNegativeButton(negativeText, negativeListener);
        builder.show();
    }
}
