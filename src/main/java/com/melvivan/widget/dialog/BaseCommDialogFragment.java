package com.melvivan.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A dialog built from a layout in steps: readArguments and setupViews in onCreate, initViews on
 * the inflated layout. A full-screen dialog has no frame; isCancelableOnTouch decides whether a
 * touch outside closes it, unless setCancelOnTouchOutside gave a value.
 */
public abstract class BaseCommDialogFragment extends BaseDialogFragment {

    public abstract int getLayoutRes();

    public abstract void initViews(View container);

    public boolean isFullScreen() {
        return false;
    }

    public boolean isCancelableOnTouch() {
        return true;
    }

    /** Called with the arguments, or an empty bundle when none were set. */
    public void readArguments(Bundle args) {
    }

    public void setupViews() {
    }

    public View findView(View container, int id) {
        return container.findViewById(id);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFullScreen()) {
            setStyle(STYLE_NO_FRAME, getTheme());
        }
        readArguments(getArguments() != null ? getArguments() : new Bundle());
        setupViews();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutRes(), container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onStart() {
        // Set before super.onStart(), which then applies a value given to setCancelOnTouchOutside.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(isCancelableOnTouch());
        }
        super.onStart();
    }
}
