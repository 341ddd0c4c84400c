/*
 * Shows a bottom action sheet for a long press on a comment. It offers copy, delete and cancel,
 * and the delete row appears only when the arguments allow it. onCreate reads the flag,
 * onCreateView applies it, and onViewCreated forwards the copy and delete taps to the listener.
 * Copy and delete do not close the sheet; only cancel, an outside tap or the caller does.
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
import androidx.fragment.app.DialogFragment;

import com.melvivan.R;

import unnamed.AndroidUtils;
import com.melvivan.utils.SafeOnClickListener;

public class CommentItemLongEventDialog extends BaseDialogFragment {
    /**
     * Read in onCreate from "enabled_del"; a missing key gives false, which hides delete.
     */
    public boolean enabledDel;

    public static CommentItemLongEventDialog newInstance(boolean enabledDel) {
        Bundle bundle = new Bundle();
        CommentItemLongEventDialog dialog = new CommentItemLongEventDialog();
        bundle.putBoolean("enabled_del", enabledDel);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.NormalDialogStyle);
        Bundle data = getArguments();
        if (data != null) {
            enabledDel = data.getBoolean("enabled_del");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_comment_item_long_event_layout, container, false);
        // The divider is hidden together with the delete row so no stray line is left.
        view.findViewById(R.id.dialog_del_tv).setVisibility(enabledDel ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.dialog_item_cancel_split_view).setVisibility(enabledDel ? View.VISIBLE : View.GONE);
        return view;
    }

    /**
     * Clears the listener here rather than on dismiss, so it survives until the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        listener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setWindowAnimations(R.style.Pop_window_anim_style);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.x = 0;
                // Sets the y offset to the full screen height.
                lp.y = AndroidUtils.getScreenHeight(requireContext());
                dialog.onWindowAttributesChanged(lp);
            }
        }
        setDialogSize(1f, 0f);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView copyTv = view.findViewById(R.id.dialog_copy_tv);
        TextView delTv = view.findViewById(R.id.dialog_del_tv);
        TextView cancelTv = view.findViewById(R.id.dialog_cancel_tv);
        cancelTv.setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
            }
        });
        // Only notifies the listener; the sheet stays open unless the listener closes it.
        copyTv.setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onViewClick(View v) {
                if (listener != null) {
                    listener.onCopy();
                }
            }
        });
        delTv.setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onViewClick(View v) {
                if (listener != null) {
                    listener.onDelete();
                }
            }
        });
    }

    /**
     * Can be null; both click handlers check it before calling.
     */
    public ItemActionListener listener;

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    public interface ItemActionListener {
        void onCopy();

        void onDelete();
    }
}
