/*
 * Shows message and confirm dialogs. Every overload ends in one PromptAlertDialogBuilder chain
 * that sets the title, message and buttons, then calls show() and returns the shown dialog. The
 * shorter overloads fill in a null title, cancelable true or the platform OK text, then forward to
 * a longer overload. Each overload that touches the context checks it for null itself.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.melvivan.commondialog.PromptAlertDialogBuilder;

/**
 * The app's plain alert dialogs, built with PromptAlertDialogBuilder. A null context shows nothing
 * and returns null. The OK button (android.R.string.ok unless named) closes the dialog after its
 * listener ran.
 */
public final class DialogHelper {

    /**
     * Forwards to the four-argument overload, which does the null check.
     */
    public static AlertDialog showMessage(Context context, String message) {
        return showMessage(context, message, null, true);
    }

    /**
     * This is the only overload that calls setCancelable. The listener-taking overloads leave
     * cancelability as the builder sets it.
     */
    public static AlertDialog showMessage(Context context, String message, String title, boolean cancelable) {
        if (context == null) return null;
        return new PromptAlertDialogBuilder(context).setTitle(title).setMessage(message)
                .setCancelable(cancelable).setPositiveButton(android.R.string.ok, null).show();
    }

    public static AlertDialog showMessage(Context context, String message, DialogInterface.OnClickListener ok) {
        return showMessage(context, message, null, ok);
    }

    public static AlertDialog showMessage(Context context, String message, String title,
                                          DialogInterface.OnClickListener ok) {
        if (context == null) return null;
        // The context is needed here to look up the OK text, so the null check must come first;
        // otherwise getString would throw.
        return showMessage(context, message, title, context.getString(android.R.string.ok), ok);
    }

    public static AlertDialog showMessage(Context context, String message, String title, String okText,
                                          DialogInterface.OnClickListener ok) {
        if (context == null) return null;
        return new PromptAlertDialogBuilder(context).setTitle(title).setMessage(message)
                .setPositiveButton(okText, ok).show();
    }

    /** A two-button dialog: negative (cancel) on the left, positive on the right. */
    public static AlertDialog showConfirmDialog(Context context, String message,
                                                String negativeText, DialogInterface.OnClickListener negative,
                                                String positiveText, DialogInterface.OnClickListener positive) {
        return showConfirmDialog(context, null, message, negativeText, negative, positiveText, positive);
    }

    /**
     * Both overloads end here; the shorter one passes a null title.
     */
    public static AlertDialog showConfirmDialog(Context context, String title, String message,
                                                String negativeText, DialogInterface.OnClickListener negative,
                                                String positiveText, DialogInterface.OnClickListener positive) {
        if (context == null) return null;
        return new PromptAlertDialogBuilder(context).setTitle(title).setMessage(message)
                .setNegativeButton(negativeText, negative).setPositiveButton(positiveText, positive).show();
    }
}
