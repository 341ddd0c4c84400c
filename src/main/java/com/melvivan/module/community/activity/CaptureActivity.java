/*
 * Hosts a single CaptureFragment in the capture layout with white status and navigation bars. It
 * ignores the back key while that fragment reports it is recording.
 */
package com.melvivan.module.community.activity;

import com.melvivan.R;
import com.melvivan.module.base.BaseActivity;
import com.melvivan.module.community.capture.CaptureFragment;

public class CaptureActivity extends BaseActivity {

    public CaptureFragment fragment;

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_capture;
    }

    @Override
    public int getNavBarColor() {
        return getResources().getColor(R.color.white);
    }

    @Override
    public String getPageName0() {
        return "community_capture_page";
    }

    /**
     * Returning true consumes back while recording, so the screen cannot be left mid-recording;
     * otherwise the default handling applies.
     */
    @Override
    public boolean handleBackPressed() {
        if(fragment != null){
            if(fragment.isRecording()){
                return true;
            }
        }
        return super.handleBackPressed();
    }

    @Override
    public void initView() {
        setStatusBarColor(R.color.white);
        // Kept in a field so handleBackPressed can query its recording state.
        fragment = CaptureFragment.newInstance(null);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.act_capture_container, fragment, CaptureFragment.class.getSimpleName())
                .commit();
    }
}
