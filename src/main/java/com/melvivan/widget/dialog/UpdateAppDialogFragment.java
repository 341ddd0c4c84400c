/*
 * Shows an app-update prompt with cancel and confirm buttons and an ignore switch. Callers set the
 * content, version code and listener before the view is created. onViewCreated then binds the
 * views. Button clicks go to the ButtonListener, and the switch saves the version to ignore in
 * preferences. The listener is dropped in onDestroy, so any new instance needs it set again.
 */
package com.melvivan.widget.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvivan.R;

import unnamed.PreferenceUtils;

public class UpdateAppDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    public TextView negativeView;
    public TextView positiveView;
    public TextView contentView;
    public ImageView switchView;

    public boolean ignored;
    public CommAlertDialog.ButtonListener listener;

    public long versionCode;
    public String content;

    /**
     * A null bundle leaves the fragment with no arguments at all, and nothing in this class reads
     * them.
     */
    public static UpdateAppDialogFragment newInstance(Bundle args){
        UpdateAppDialogFragment fragment = new UpdateAppDialogFragment();
        if (null!=args){
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.CustomDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_update_app, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the reference to the caller's listener, so the destroyed fragment no longer holds
        // it.
        listener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        setDialogSize(0.85f, 0f);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        negativeView = view.findViewById(R.id.negative_tv);
        positiveView = view.findViewById(R.id.positive_tv);
        contentView = view.findViewById(R.id.update_content);
        switchView = view.findViewById(R.id.switch_iv);

        negativeView.setOnClickListener(this);
        positiveView.setOnClickListener(this);
        switchView.setOnClickListener(this);

        // Content is read only here, once each time the view is created, so setContent must run
        // before that. A null or empty string keeps the layout's own text.
        if (!TextUtils.isEmpty(content)){
            contentView.setText(content);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.negative_tv){
            if (listener!=null){
                listener.onCancel2();
            }
        }else if (id == R.id.positive_tv){
            if (listener!=null){
                listener.onConfirm();
            }
        }else if (id == R.id.switch_iv){
            // ignored starts false and is not loaded from preferences, so the switch always opens
            // unselected, and the first tap stores versionCode.
            ignored = !ignored;
            switchView.setSelected(ignored);
            // store the ignored version, 0 clears it
            if (ignored){
                PreferenceUtils.putLong(getContext(), "KEY_IGNORE_CURR_NEW_APP_VERSION", versionCode);
            }else{
                PreferenceUtils.putLong(getContext(), "KEY_IGNORE_CURR_NEW_APP_VERSION", 0L);
            }
        }
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setVersionCode(long versionCode) {
        this.versionCode = versionCode;
    }

    public void setListener(CommAlertDialog.ButtonListener listener) {
        this.listener = listener;
    }
}
