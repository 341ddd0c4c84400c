/*
 * Shows a message dialog and reports cancellation to a Listener through two paths. One is a
 * back-press callback on the activity's dispatcher. The other is a key listener on the dialog that
 * fires on release of the back key. The message has to be set before onCreateView, because it is
 * only applied there.
 */
package com.melvivan.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;

import com.melvivan.R;

public class BleScanDialogFragment extends BaseDialogFragment implements DialogInterface.OnKeyListener{
    private Listener listener;
    private String message;


    public static BleScanDialogFragment newInstance(Bundle args){
        BleScanDialogFragment fragment = new BleScanDialogFragment();
        if(args != null){
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BaseDialogFragment.STYLE_NO_FRAME, R.style.CustomDialogStyle);
        // The fragment is the lifecycle owner, so the callback is only active while the fragment
        // is started and is removed when it is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            public void handleOnBackPressed() {
                if (listener != null) {
                    listener.onCancelled();
                }
                // The callback disables itself, re-dispatches the back press so the next handler
                // or the activity's default runs, and then re-enables itself. Without this the
                // press would stop here and loop back into this callback.
                if(getActivity() != null && !getActivity().isFinishing()){
                    setEnabled(false);
                    requireActivity().getOnBackPressedDispatcher().onBackPressed();
                    setEnabled(true);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater,  @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_ble_scan,container,false);
        TextView msgTv = view.findViewById(R.id.msg);
        // A null message keeps the layout's default text.
        if (message != null) {
            msgTv.setText(message);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the listener means any later back press is not reported to the caller.
        listener = null;
    }


    public void setListener(Listener mListener) {
        listener = mListener;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public void onStart() {
        super.onStart();
        setDialogSize(0.7f,0);

        // Set in onStart because getDialog() returns the created dialog by then.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setOnKeyListener(this);
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the ACTION_UP of the back key reaches this branch, so one press notifies the
        // listener once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (listener != null) {
                listener.onCancelled();
            }
        }
        // Returning false lets the dialog's normal back handling still run after the listener is
        // notified.
        return false;
    }

    public interface Listener {

        void onCancelled();

    }
}
