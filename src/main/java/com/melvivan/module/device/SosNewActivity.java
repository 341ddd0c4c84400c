/*
 * Runs the emergency SOS screen, which mirrors the state held by the HelmetSosManager singleton.
 * On the first onResume a CursorLoader reads the current user's emergency contact rows. If there
 * are none, the screen shows a not-set failure. Otherwise dispatchSosState draws the manager's
 * current state and then registers a SosListener whose callbacks move the screen between the
 * sending, failed and complete views or close it. Sliding the cancel control or tapping the
 * operation button cancels the SOS in the manager before closing, and onDestroy detaches the
 * listener.
 */
package com.melvivan.module.device;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.melvivan.R;
import com.melvivan.db.contentprovider.WorkoutContentProvider;
import com.melvivan.module.base.BaseActivity;
import com.melvivan.widget.CircleSosView;
import com.melvivan.widget.SlideLayout;

import unnamed.AndroidUtils;
import unnamed.AppLogger;
import unnamed.DialogHelper;
import unnamed.HelmetSosManager;
import unnamed.UserSessionManager;

public class SosNewActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    public AppLogger log = new AppLogger("SosActivity");
    /**
     * Read from the key_manual_mode extra in initView; when true, the large status icon is
     * switched to the manual-trigger drawable.
     */
    public  boolean manualMode;

    public TextView triggerTv,sendTv,operationTv;
    public CircleSosView sosView;
    public SlideLayout slideLayout;
    public ImageView sendCompleteIv;
    public ImageView stateIv;
    public TextView immediatelySendTv;
    /**
     * Created once by prepareRotateAnimation and then reused; leaving the sending view through
     * fail, complete, no-contacts or onDestroy cancels it.
     */
    public RotateAnimation rotateAnimation;
    /**
     * Guards onResume so the contact loader is started only on the first resume of this instance.
     */
    public boolean loaderStarted;
    /**
     * CLEAR_TOP with SINGLE_TOP brings an existing instance to the front instead of stacking a
     * second SOS screen, and NEW_TASK lets callers start it from a context that is not an
     * activity.
     */
    public static void launch(Context context,boolean manual){
        Intent intent=new Intent(context,SosNewActivity.class);
        intent.putExtra("key_manual_mode",manual);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_sos;
    }

    @Override
    public boolean consumeStatusBarInsets() {
        return false;
    }

    public final void finishWithAnimation() {
        // Finishes first, then sets no enter animation and a slide-out-to-bottom exit for the
        // closing transition.
        finish();
        overridePendingTransition(0, R.anim.riding_choose_params_push_bottom_out);
    }
    private void cancelSos() {
        // Tells the manager to stop the SOS before the screen closes, so both the slide control
        // and the operation button end the SOS rather than only hiding the screen.
        HelmetSosManager.getInstance().cancelSos();
        finishWithAnimation();
    }

    private void prepareRotateAnimation() {
        // Builds the spinner once: one turn about the view's center every 800 ms, repeating
        // forever at constant speed. On later calls the running animation is only cancelled, so
        // showSendingState can start it again from the beginning.
        if(rotateAnimation==null){
            rotateAnimation = new RotateAnimation(0, 359,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(800);
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setInterpolator(new LinearInterpolator());
        }else{
            rotateAnimation.cancel();
        }
    }
    /**显示SOS 发送完成*/
    private void showCompleteState(){
        // Hiding the slide control removes the cancel gesture once the SOS has gone out; the
        // operation button, now labelled finish, still routes through cancelSos.
        slideLayout.setVisibility(View.INVISIBLE);
        if(rotateAnimation!=null){
            rotateAnimation.cancel();
        }
        stateIv.setImageResource(R.drawable.send_complete_icon);
        sendTv.setVisibility(View.VISIBLE);
        operationTv.setVisibility(View.VISIBLE);
        operationTv.setText(getString(R.string.finish));
        operationTv.setTextColor(getResources().getColor(R.color.blue_046be1));

    }

    /**显示正在发送SOS*/
    private void showSendingState(){
        // Hides the countdown and trigger views and shows the state icon spinning. showFailState
        // and showCompleteState only swap the icon and a few views, so they depend on this having
        // made stateIv visible first.
        sosView.setVisibility(View.INVISIBLE);
        triggerTv.setVisibility(View.INVISIBLE);
        immediatelySendTv.setVisibility(View.INVISIBLE);
        prepareRotateAnimation();
        sendCompleteIv.setVisibility(View.VISIBLE);
        stateIv.setVisibility(View.VISIBLE);
        stateIv.setImageResource(R.drawable.sending_icon);
        stateIv.setAnimation(rotateAnimation);
        rotateAnimation.start();
    }

    @Override
    public boolean handleBackPressed() {
        return true;
    }

    /**
     * Stops the spinner, shows the failure icon and brings back the send-now button so the user
     * can retry through sendSosNow.
     */
    public final void showFailState(){
        if(rotateAnimation!=null){
            rotateAnimation.cancel();
        }
        stateIv.setImageResource(R.drawable.sos_fail_icon);
        immediatelySendTv.setVisibility(View.VISIBLE);
    }
    public final void resetSosView(){
        // Stops the countdown animation of the circular view; skipped when the view was never
        // bound.
        if(sosView!=null){
            sosView.cancelAnimation();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while the SOS runs, and lets the layout extend under a
        // transparent status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }
    public final void onOperationClicked(View view){
        cancelSos();
    }
    @Override
    public void onDestroy() {
        // Stops the spinner and countdown before teardown; clearing the listener afterwards drops
        // the manager's reference to this activity's anonymous listener and its views.
        if(rotateAnimation!=null){
            rotateAnimation.cancel();
        }
        resetSosView();
        super.onDestroy();
        HelmetSosManager.getInstance().setSosListener(null);
    }
    @Override
    public void initData() {
        // Asks for the location permissions from getPermissionsToRequest when hasPermissions
        // reports false; the finish button is wired whatever the outcome.
        if(!hasPermissions())requestPermissions();
        operationTv.setOnClickListener(view->onOperationClicked(view));

    }
    @Override
    public String[] getPermissionsToRequest() {
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    }
    @Override
    public void initView() {
        Intent intent=getIntent();
        if(intent!=null){
            // Defaults to non-manual mode when the extra is absent or the intent is null.
            manualMode=intent.getBooleanExtra("key_manual_mode",false);
        }
        operationTv=customFindViewById(R.id.sos_operation_tv);
        operationTv.setVisibility(View.GONE);
        triggerTv = customFindViewById(R.id.sos_trigger_tv);

        sendTv = customFindViewById(R.id.sos_send_tv);
        sosView = customFindViewById(R.id.sos_csv);

        slideLayout=findViewById(R.id.act_sos_slide_rl);
        immediatelySendTv = findViewById(R.id.sos_immediately_send_tv);
        sendCompleteIv = customFindViewById(R.id.sos_send_complete_iv);

        stateIv = customFindViewById(R.id.send_sos_state_iv);
        sendCompleteIv.setVisibility(View.INVISIBLE);
        stateIv.setVisibility(View.INVISIBLE);

        if(manualMode){
            sendCompleteIv.setImageResource(R.drawable.manual_trigger_icon);
        }
        // Sliding the control cancels the SOS in the manager and closes the screen.
        slideLayout.setOnCancelListener(()-> cancelSos());
        immediatelySendTv.setOnClickListener(view ->{
            // Drops a rapid second tap, as AndroidUtils judges it, so one press triggers a single
            // sendSosNow.
            if(AndroidUtils.isDoubleClick())return;
            HelmetSosManager.getInstance().sendSosNow();
        });

    }

    @Override
    public String getPageName0() {
        return "sos_emergency_page_new";
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        // Restricts the query to rows whose el_user_id equals the logged-in user's id, passed as a
        // bound argument; all columns are returned unsorted.
        String userId =  UserSessionManager.getInstance().getUserId();
        log.error("onCreateLoader =="+userId);
        String[] selectionArgs = {userId};
        return new CursorLoader(this, WorkoutContentProvider.emergencyListUri, null, "el_user_id = ?", selectionArgs, null);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, @Nullable Cursor cursor) {
        log.error("onLoadFinished===="+Thread.currentThread().getName());
        // A null cursor leaves the screen as it is. CursorLoader delivers again when the content
        // changes, so this can run more than once and redraw the state or set the listener again.
        if(cursor!=null){
            int count=cursor.getCount();
            // With no emergency contacts, every countdown and sending view is hidden and a failure
            // icon with the not-set message and a finish button are shown instead.
            if(count<=0){
                log.error("count =="+count);
                if(rotateAnimation!=null){
                    rotateAnimation.cancel();
                }
               slideLayout.setVisibility(View.INVISIBLE);
               sosView.setVisibility(View.INVISIBLE);
               triggerTv.setVisibility(View.INVISIBLE);
               immediatelySendTv.setVisibility(View.INVISIBLE);

               sendCompleteIv.setVisibility(View.VISIBLE);
               stateIv.setVisibility(View.VISIBLE);
               stateIv.setImageResource(R.drawable.sos_fail_icon);
               sendTv.setVisibility(View.VISIBLE);
               sendTv.setText(getString(R.string.not_set_emg));


               operationTv.setVisibility(View.VISIBLE);
               operationTv.setText(getString(R.string.finish));
               operationTv.setTextColor(getResources().getColor(R.color.blue_046be1));
            }else{
                dispatchSosState();
            }
        }
    }
    public final void dispatchSosState(){
        //处理各种SOS 状态
        int sosState=HelmetSosManager.getInstance().getState();
        // State 1 shows sending. States 2 and 3 first build the sending view, fill the circle
        // progress to 90, then switch to failure or completion. State 6 closes the screen, and any
        // other value leaves the initial layout untouched.
        switch (sosState){
            case 1:
                showSendingState();
                break;
            case 2:
                showSendingState();
                sosView.updateProgress(90f,0);
                showFailState();
                break;
            case 3:
                showSendingState();
                sosView.updateProgress(90f,0);
                showCompleteState();
                break;
            case 6:
                finishWithAnimation();
                break;
            default:
                break;
        }
        // Set after the current state is drawn, on every delivery of contact data, so later
        // changes in the manager drive the screen through these callbacks.
        HelmetSosManager.getInstance().setSosListener(new HelmetSosManager.SosListener() {
            @Override
            public void onSending() {
                showSendingState();
            }

            @Override
            public void onSendFailed(String error) {
                showFailState();
                // A non-empty error text is also shown in a message dialog; an empty one only
                // changes the icon.
                if (!TextUtils.isEmpty(error)) {
                    DialogHelper.showMessage(SosNewActivity.this,error);
                }
            }

            @Override
            public void onCancelledByDevice() {
                finishWithAnimation();
            }

            @Override
            public void onSendSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    DialogHelper.showMessage(SosNewActivity.this,result);
                }
                showCompleteState();
            }

            @Override
            public void onCountdownFinished() {
                resetSosView();
            }

            @Override
            public void onCountdownTick(float remainingProgress, int amount) {
                if(null !=sosView){
                    // Restarts the circle countdown from the reported amount on each tick, guarded
                    // in case the view is gone.
                    sosView.startCountdownFrom(amount);
                }
            }
        });

    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        log.error( "onLoaderReset");
    }

    @Override
    public void onResume() {
        super.onResume();
        // initLoader with id 1000 reuses an existing loader of that id, and the flag keeps later
        // resumes from calling it again.
        if(!loaderStarted){
            loaderStarted=true;
            LoaderManager.getInstance(this).initLoader(1000, null, this);
        }
    }
}
