/*
 * Builds AlertDialogs whose negative and positive buttons get a 16dp end margin and fixed text
 * colours once the dialog is shown.
 */
package com.melvivan.commondialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import unnamed.AndroidUtils;

public class PromptAlertDialogBuilder extends AlertDialog.Builder {

    public PromptAlertDialogBuilder(@NonNull Context context) {
        super(context);
    }

    public PromptAlertDialogBuilder(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    private void changeBtnColor(AlertDialog dialog) {
        Button negative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        // A dialog built without this button returns null, so each button is styled only when
        // present.
        if (negative != null) {
            // The cast expects the button to sit in a LinearLayout, and setMargins edits the
            // existing params object in place.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) negative.getLayoutParams();
            params.setMargins(0, 0, AndroidUtils.dpToPx(getContext(), 16), 0);
            negative.setTextColor(Color.parseColor("#919191"));
        }
        Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (positive != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) positive.getLayoutParams();
            params.setMargins(0, 0, AndroidUtils.dpToPx(getContext(), 16), 0);
            positive.setTextColor(Color.parseColor("#046be1"));
        }
    }

    @Override
    public AlertDialog show() {
        // The buttons exist only after the dialog is shown, so styling must run after
        // super.show().
        AlertDialog dialog = super.show();
        changeBtnColor(dialog);
        return dialog;
    }
}
