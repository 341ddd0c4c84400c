package com.melvivan.utils;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.melvivan.commondialog.PromptAlertDialogBuilder;

public class PromptUtils {

    public static AlertDialog showPromptMsg(Context context, final String msg) {
        if (context == null) return null;
        PromptAlertDialogBuilder localBuilder = new PromptAlertDialogBuilder(context);
        // An empty title keeps the dialog message-only.
        localBuilder.setTitle("");
        localBuilder.setMessage(msg);
        localBuilder.setPositiveButton(
                android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface paramDialogInterface,
                                        int paramInt) {
                        // The OK button only dismisses; nothing else runs.
                        paramDialogInterface.dismiss();
                    }
                });
        // Only this overload returns the dialog, so the caller can dismiss it later. It returns
        // null when context is null.
        return localBuilder.show();
    }

    public static void showPromptMsg(Context context, final CharSequence msg,
                                     String title, boolean isCancelable) {
        if (context == null) return;
        PromptAlertDialogBuilder localBuilder = new PromptAlertDialogBuilder(context);
        localBuilder.setTitle(title);
        localBuilder.setCancelable(isCancelable);
        localBuilder.setMessage(msg);
        localBuilder.setPositiveButton(
                android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface paramDialogInterface,
                                        int paramInt) {
                        paramDialogInterface.dismiss();
                    }
                });
        localBuilder.show();
    }

    public static void showPromptMsg(Context context, String paramString,
                                     DialogInterface.OnClickListener paramOnClickListener) {
        // Delegates with an empty title.
        showPromptMsg(context, paramString, "", paramOnClickListener);
    }

    public static void showPromptMsg(Context context, String paramString1,
                                     String paramString2, DialogInterface.OnClickListener paramOnClickListener) {
        if (context == null) return;
        PromptAlertDialogBuilder localBuilder = new PromptAlertDialogBuilder(context);
        localBuilder.setTitle(paramString2);
        // Cancelable only when there is no listener, so a dialog with a callback can be closed
        // only by its button and the listener always gets the chance to run.
        localBuilder.setCancelable(paramOnClickListener == null);
        localBuilder.setMessage(paramString1);
        localBuilder.setPositiveButton(android.R.string.ok,
                paramOnClickListener);
        localBuilder.show();
    }

    public static void showPromptMsg(Context context, String paramString1,
                                     String negativeText,
                                     final DialogInterface.OnClickListener paramOnClickListener1,
                                     String positiveText,
                                     final DialogInterface.OnClickListener paramOnClickListener2) {
        // Delegates to the seven-argument overload with an empty title; paramString1 becomes its
        // content.
        showPromptMsg(context, "", paramString1, negativeText,
                paramOnClickListener1, positiveText, paramOnClickListener2);
    }

    public static void showPromptMsg(Context context, String paramString1,
                                     String paramString2, String paramString3,
                                     DialogInterface.OnClickListener paramOnClickListener) {
        if (context == null){
            return;
        }
        PromptAlertDialogBuilder localBuilder = new PromptAlertDialogBuilder(context);
        localBuilder.setTitle(paramString2);
        localBuilder.setCancelable(paramOnClickListener == null);
        localBuilder.setMessage(paramString1);
        // Same as the OK variant, but with custom positive button text.
        localBuilder.setPositiveButton(paramString3, paramOnClickListener);
        localBuilder.show();
    }

    public static void showPromptMsg(Context context, String title,
                                     String content,
                                     String negativeText,
                                     final DialogInterface.OnClickListener paramOnClickListener1,
                                     String positiveText,
                                     final DialogInterface.OnClickListener paramOnClickListener2) {
        if (context == null){
            return;
        }
        PromptAlertDialogBuilder builder = new PromptAlertDialogBuilder(context);
        builder.setTitle(title);
        // Cancelability depends only on the positive listener; a negative listener alone still
        // leaves the dialog cancelable.
        builder.setCancelable(paramOnClickListener2 == null);
        builder.setMessage(content);
        builder.setPositiveButton(positiveText, paramOnClickListener2).setNegativeButton(negativeText, paramOnClickListener1);
        builder.show();
    }
}
