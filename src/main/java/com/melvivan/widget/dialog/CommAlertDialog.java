/*
 * Provides a two-button alert whose message and button texts are set through setters before the
 * view is created; bindViews applies them when the view inflates. Either button calls the
 * ButtonListener and then dismisses. Subclasses can swap the layout through getLayoutRes and
 * extend bindViews, which onCreateView calls right after inflation. A focusable flag in the
 * arguments marks the window not focusable in onStart.
 */
package com.melvivan.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvivan.R;

public class CommAlertDialog extends BaseDialogFragment {
    public String negativeText;
    public String positiveText;
    public CharSequence messageText;
    public ButtonListener listener;
    public TextView positiveButton;
    public TextView negativeButton;

    /**
     * When true, onStart sets FLAG_NOT_FOCUSABLE, so the window does not take input focus.
     */
    public boolean focusable;
    /**
     * Only decides the extra dismiss after a click; notifyConfirm and notifyCancel dismiss on
     * their own either way.
     */
    public boolean dismissOnAction;

    public static CommAlertDialog withArguments(Bundle bundle) {
        CommAlertDialog fragment = new CommAlertDialog();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    /**
     * Puts the flag under "key_focusable", which onCreate reads back.
     */
    public static CommAlertDialog newInstanceFocusable(boolean focusable) {
        CommAlertDialog fragment = new CommAlertDialog();
        Bundle data = new Bundle();
        data.putBoolean("key_focusable", focusable);
        fragment.setArguments(data);
        return fragment;
    }

    public void setListener(ButtonListener listener) {
        this.listener = listener;
    }

    public void setNegativeText(String negativeText) {
        this.negativeText = negativeText;
    }

    public void setPositiveText(String positiveText) {
        this.positiveText = positiveText;
    }

    public void setMessage(CharSequence messageText) {
        this.messageText = messageText;
    }

    /**
     * Forwards both values unchanged to setDialogSize.
     */
    public void setDimAmount(float dimAmount, float b) {
        setDialogSize(dimAmount, b);
    }

    /**
     * Clears listener after closing; callers that notify the listener must do so before this runs,
     * as notifyConfirm and notifyCancel do.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        listener = null;
    }

    /**
     * A missing "key_focusable" reads as false, so the window stays focusable.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getArguments();
        if (data != null) {
            focusable = data.getBoolean("key_focusable", false);
        }
        // Kept as a separate method so subclasses can swap the style; it runs in onCreate, before
        // the dialog is built.
        applyStyle();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutRes(), container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        listener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        setDimAmount(0.75f, 0f);
        if (focusable) {
            Dialog dialog = getDialog();
            if (dialog != null) {
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                }
            }
        }
    }

    /**
     * 子类可以重写，返回自己的布局
     */
    public int getLayoutRes() {
        // Subclasses that return another layout still need negative_tv, positive_tv and
        // dialog_msg_tv if they call super.bindViews.
        return R.layout.dialog_comm_alter;
    }

    /**
     * 子类可以重写此方法绑定自己的视图
     */
    public void bindViews(View view) {
        // Setters must be called before the view inflates; later changes to the text fields are
        // not applied to the buttons.
        negativeButton = view.findViewById(R.id.negative_tv);
        negativeButton.setOnClickListener(this::onNegativeClick);
        positiveButton = view.findViewById(R.id.positive_tv);
        positiveButton.setOnClickListener(this::onPositiveClick);
        TextView messageTv = view.findViewById(R.id.dialog_msg_tv);
        // With no message set, the text from the layout stays.
        if (messageText != null) {
            messageTv.setText(messageText);
        }
        // A null text falls back to the platform cancel and OK strings.
        if (negativeText != null) {
            negativeButton.setText(negativeText);
        } else {
            negativeButton.setText(getString(android.R.string.cancel));
        }
        if (positiveText != null) {
            positiveButton.setText(positiveText);
        } else {
            positiveButton.setText(getString(android.R.string.ok));
        }
    }

    /**
     * notifyConfirm already dismisses, so the dialog closes whatever dismissOnAction holds.
     */
    public final void onPositiveClick(View view) {
        notifyConfirm();
        if (dismissOnAction) {
            dismiss();
        }
    }

    private void onNegativeClick(View view) {
        notifyCancel();
        if (dismissOnAction) {
            dismiss();
        }
    }

    /**
     * The listener is called before dismiss because dismiss sets listener to null.
     */
    public void notifyConfirm() {
        if (listener != null) {
            listener.onConfirm();
        }
        dismiss();
    }

    public void notifyCancel() {
        if (listener != null) {
            listener.onCancel2();
        }
        dismiss();
    }

    public void applyStyle() {
        setStyle(STYLE_NO_FRAME, R.style.CustomDialogStyle);
    }

    public void setDismissOnAction(boolean dismissOnAction) {
        this.dismissOnAction = dismissOnAction;
    }

    /**
     * onConfirm fires for the positive button and onCancel2 for the negative one.
     */
    public interface ButtonListener {
        void onConfirm();

        void onCancel2();
    }
}
