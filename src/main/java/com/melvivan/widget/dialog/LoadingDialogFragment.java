/*
 * Shows a loading dialog whose optional message can be set before or after its view exists.
 * setMessage stores the text and rebinds it if a view is present, and onCreateView binds whatever
 * was stored. onDestroyView raises viewDestroyed for callers that check it before they dismiss.
 */
package com.melvivan.widget.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvivan.R;

/**
 * A progress dialog with an optional message, shown while a request or task runs.
 */
public class LoadingDialogFragment extends BaseDialogFragment {
    public CharSequence message;
    /** Set once the view is destroyed, so delayed work can skip a dismiss. */
    public boolean viewDestroyed;

    public static LoadingDialogFragment newInstance(Bundle args) {
        LoadingDialogFragment fragment = new LoadingDialogFragment();
        if (args != null) {
            // Arguments are set only when given, so newInstance() leaves the fragment with none.
            fragment.setArguments(args);
        }
        return fragment;
    }

    public static LoadingDialogFragment newInstance() {
        return newInstance(null);
    }

    public void setMessage(CharSequence message) {
        this.message = message;
        // getView() is null before onCreateView and after the view is gone. In that case the
        // stored message is bound when the view is next created.
        View view = getView();
        if (view != null) {
            bindMessage(view);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_loading, container, false);
        bindMessage(view);
        return view;
    }

    private void bindMessage(View view) {
        TextView tv = view.findViewById(R.id.loading_msg_tv);
        if (tv != null) {
            tv.setText(message);
            // A null message hides the text view rather than leaving an empty line. Any non-null
            // text, even an empty one, keeps the view visible.
            tv.setVisibility(message == null ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewDestroyed = true;
    }
}
