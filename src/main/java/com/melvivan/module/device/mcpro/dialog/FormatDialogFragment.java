/*
 * Full-screen dialog that asks the user to confirm a format and then waits for the outcome. The
 * confirm button sends a fixed raw command through BleClient and switches the dialog into a
 * formatting state with both buttons hidden, so the user can neither cancel nor resend. The dialog
 * then stays open until showResult is called, which shows a toast for the outcome and dismisses
 * it.
 */
package com.melvivan.module.device.mcpro.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.melvivan.R;
import com.melvivan.databinding.DialogFormatLayoutBinding;
import com.melvivan.widget.dialog.BaseDialogFragment;

import unnamed.BleClient;
import com.melvivan.utils.SafeOnClickListener;
import com.melvivan.utils.ToastUtils;

public class FormatDialogFragment extends BaseDialogFragment {
    /**
     * Non-null only between onCreateView and onDestroyView; it is cleared there so the dialog does
     * not keep its views after they are gone.
     */
    public DialogFormatLayoutBinding binding;

    public static FormatDialogFragment newInstance(){
        Bundle args = new Bundle();
        FormatDialogFragment fragment = new FormatDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Frameless custom style; onStart later sizes the dialog with setDialogSize(1f,1f).
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.CustomDialogStyle);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DialogFormatLayoutBinding.bind(inflater.inflate(R.layout.dialog_format_layout, container, false));
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        setDialogSize(1f,1f);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Glide is bound to the image view itself, so the animated GIF load follows that view's
        // lifetime.
        Glide.with(binding.dialogFormatTopIv)
                .asGif()
                .load(R.drawable.elnetro_icon_format_loading)
                .into(binding.dialogFormatTopIv);

        binding.dialogFormatTopTv.setText(R.string.elnetro_format_tips);

        binding.dialogFormatTv.setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onViewClick(View view) {
                // The command string is sent exactly as written. Hiding both buttons right after
                // means it cannot be sent twice from this dialog, and the dialog cannot be
                // cancelled mid-format.
                BleClient.getInstance().sendRawCommand("55AAE701010102");
                binding.dialogFormatTv.setVisibility(View.GONE);
                binding.dialogFormatCancelTv.setVisibility(View.GONE);
                binding.dialogFormatTopTv.setText(R.string.formatting);
            }
        });

        binding.dialogFormatCancelTv.setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onViewClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Uses requireContext, so it must be called while the fragment is attached, or it throws
     * IllegalStateException. Either outcome ends the dialog.
     */
    public void showResult(boolean success){
        if (success){
           ToastUtils.toast(requireContext(),R.string.format_success);
        }else {
            ToastUtils.toast(requireContext(),R.string.format_failed_open_camera);
        }
        dismiss();
    }
}
