/*
 * Shows a scooter tips dialog that closes itself three seconds after it first resumes. onCreate
 * creates a handler and arms a one-shot flag. onResume consumes the flag and posts the delayed
 * dismissal, and onDestroy removes anything still pending, so the dismissal cannot run after the
 * fragment is destroyed. The inherited viewDestroyed flag, set in onDestroyView, lets the posted
 * task skip a dialog already closed by hand.
 */
package com.melvivan.widget.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvivan.R;

public class ScooterTipsDialog extends LoadingDialogFragment {
    public Handler handler;
    public boolean shouldAutoDismiss;

    public static ScooterTipsDialog newInstance(){
        ScooterTipsDialog dialog=new ScooterTipsDialog();
        return dialog;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler=new Handler();
        shouldAutoDismiss=true;
        setStyle(STYLE_NO_FRAME, R.style.ChooseDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setOnCancelListener(this);
        return inflater.inflate(R.layout.dialog_scooter_tips, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewDestroyed=true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Cleared before posting, so later resumes, such as coming back from the background, do
        // not schedule a second dismissal.
        if(shouldAutoDismiss){
            shouldAutoDismiss=false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The view may already be torn down by a manual close within the 3 seconds.
                    // The app may be in the background by now, its state saved.
                    if(viewDestroyed) return;
                    dismissAllowingStateLoss();
                }
            },3000);
        }
    }
}
