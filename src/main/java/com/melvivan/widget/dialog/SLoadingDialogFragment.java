/*
 * Shows a compact loading dialog with its own layout, sized through the base class with factors
 * 0.35 and 0.15 each time it starts.
 */
package com.melvivan.widget.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvivan.R;

public class SLoadingDialogFragment extends LoadingDialogFragment {

    public static SLoadingDialogFragment newInstance() {
        Bundle args = new Bundle();
        SLoadingDialogFragment fragment = new SLoadingDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers this fragment as the dialog's cancel listener, so cancelling the dialog
        // reaches the base classes' cancel handling.
        getDialog().setOnCancelListener(this);
        return inflater.inflate(R.layout.dialog_s_loading, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        setDialogSize( 0.35f, 0.15f);
    }
}
