/*
 * A frameless dialog that can't be cancelled, whose single button passes the download url from its
 * arguments to the host activity's ForceUpdateListener. newInstance stores the url in the
 * arguments bundle. onAttach takes the host as listener when it implements the interface, and
 * onDetach drops it, so a click while detached does nothing.
 */
package com.melvivan.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvivan.R;
import com.melvivan.databinding.FragmentForceUpdateDialogBinding;

/**
 * The forced app update: it can't be cancelled, and its one button hands the download url to the
 * host activity (a ForceUpdateListener), which opens it and closes.
 */
public class ForceUpdateDialogFragment extends BaseDialogFragment {
    private static final String KEY_URL = "url";

    public ForceUpdateListener listener;

    public static ForceUpdateDialogFragment newInstance(String downloadUrl) {
        Bundle args = new Bundle();
        args.putString(KEY_URL, downloadUrl);
        ForceUpdateDialogFragment fragment = new ForceUpdateDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host that is not a ForceUpdateListener leaves listener null, and the button then does
        // nothing.
        if (context instanceof ForceUpdateListener) {
            listener = (ForceUpdateListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With setCancelable(false), neither back nor a touch outside dismisses the dialog.
        setCancelable(false);
        setStyle(STYLE_NO_FRAME, R.style.CustomDialogStyle);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentForceUpdateDialogBinding binding = FragmentForceUpdateDialogBinding.inflate(inflater, container, false);
        binding.dialogMsgTv.setText(R.string.app_update);
        binding.fragDialogUpdateTv.setText(R.string.update);
        binding.fragDialogUpdateTv.setOnClickListener(v -> {
            if (listener != null) {
                // requireArguments throws if the fragment was given no arguments, as happens when
                // it is not made through newInstance.
                listener.openUrlAndFinish(requireArguments().getString(KEY_URL));
            }
        });
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set after super.onStart has shown the dialog. This gives 85% of the screen width, and a
        // height ratio of 0 wraps the height to the content.
        setDialogSize(0.85f, 0f);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public interface ForceUpdateListener {
        void openUrlAndFinish(String url);
    }
}
