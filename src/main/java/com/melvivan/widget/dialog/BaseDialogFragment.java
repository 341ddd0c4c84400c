package com.melvivan.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * Base of the app's dialogs: window sizing as a share of the screen, and plain cancel/dismiss
 * listeners for the screens that open them.
 */
public class BaseDialogFragment extends DialogFragment {

    public interface OnCancelListener {
        void onCancel();
    }

    /** The same listener under the name some screens use. */
    public interface CancelListener extends OnCancelListener {
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    protected OnCancelListener cancelListener;
    private OnDismissListener dismissListener;
    private Boolean cancelOnTouchOutside;

    public void setOnCancelListener(OnCancelListener listener) {
        this.cancelListener = listener;
    }

    public void setCancelListener(OnCancelListener listener) {
        this.cancelListener = listener;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
    }

    /** Whether a touch outside closes the dialog; may be set before it is shown. */
    public void setCancelOnTouchOutside(boolean cancel) {
        cancelOnTouchOutside = cancel;
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(cancel);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (cancelOnTouchOutside != null && getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(cancelOnTouchOutside);
        }
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (cancelListener != null) {
            cancelListener.onCancel();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * Sizes the window to these shares of the screen; a share of 0 or less wraps the content.
     * For example (0.85f, 0) gives 85% of the screen width and the content's height.
     */
    public void setDialogSize(float widthRatio, float heightRatio) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        setDialogSize(widthRatio > 0 ? (int) (dm.widthPixels * widthRatio) : ViewGroup.LayoutParams.WRAP_CONTENT,
                heightRatio > 0 ? (int) (dm.heightPixels * heightRatio) : ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Sizes the window in pixels (or a LayoutParams constant). Does nothing without a window. */
    public void setDialogSize(int width, int height) {
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            window.setLayout(width, height);
        }
    }

    public void showToast(int resId) {
        if (getContext() != null) {
            Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT).show();
        }
    }
}
