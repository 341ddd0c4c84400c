/*
 * Hosts the emergency contact screens in one of two modes chosen by the launching intent: a list
 * of contacts or an editor for adding or changing one. readIntentArgs sets action and, in edit
 * mode, the contact bean from the intent. initView then places the matching fragment in the
 * content container, and initBar shows an add or a confirm icon to suit. The right icon forwards
 * taps to whichever fragment was created, and the edit fragment can disable that icon through
 * setConfirmEnabled. Location permissions are requested on start if they are not already held.
 */
package com.melvivan.module.me.emergency;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvivan.R;
import com.melvivan.entities.EmergencyBean;
import com.melvivan.module.base.BaseActivity;

import unnamed.AppLogger;

/**
 * 紧急联系人
 */

public class EmergencyActivity extends BaseActivity {

    private AppLogger logger = new AppLogger("EmergencyActivity");

    private ImageView rightIcon;

    /**
     * Only one of these two fragments is created per instance, matching action; the other stays
     * null, which the right-icon handler checks before calling it.
     */
    private EmergencyFragment emergencyFragment;

    private UpdateEmergencyFragment updateFragment;

    // 1: 联系人列表, 2: 编辑联系人
    private int action = 1;

    /**
     * The contact being edited, read from the intent only when action is 2; when it is null, the
     * editor fragment is created without arguments.
     */
    private EmergencyBean emergencyBean;

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_emergency;
    }

    @Override
    public void initBar() {
        ImageView leftIcon = customFindViewById(R.id.top_bar_left_iv);
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackEvent("click_back");
                finish();
            }
        });
        leftIcon.setImageResource(R.drawable.left_back_icon);

        TextView titleText = customFindViewById(R.id.top_bar_title_tv);
        titleText.setText(getString(R.string.urgency));

        rightIcon = customFindViewById(R.id.top_bar_right_iv);
        // This branches on action, so the confirm icon appears in mode 2 only if readIntentArgs
        // has already run.
        if (action == 1) {
            rightIcon.setImageResource(R.drawable.add_icon);
        }else {
            rightIcon.setImageResource(R.drawable.emergency_confirm_selector);
        }
        rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (action == 1) {
                    trackEvent("click_add_emergency_contact");
                    if (emergencyFragment != null) {
                        emergencyFragment.openAddContact();
                    }
                }else {
                    trackEvent("click_confirm_update_contact");
                    if (updateFragment != null) {
                        updateFragment.saveEmergency();
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        if (!hasPermissions()) {
            requestPermissions();
        }
    }

    @Override
    public String[] getPermissionsToRequest() {
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    }

    @Override
    public String getPageName0() {
        return "emergency_contacts_page";
    }

    /**
     * 设置确认按钮是否可以点击
     *
     * @param isEnableConfirmBtn 是否可以点击
     */
    public void setConfirmEnabled(boolean isEnableConfirmBtn) {
        logger.error("isEnableConfirmBtn ==" + isEnableConfirmBtn);
        // Selected is always set to the inverse of enabled, so a disabled confirm button carries
        // the selected state.
        if (isEnableConfirmBtn) {
            rightIcon.setSelected(false);
            rightIcon.setEnabled(true);
        } else {
            rightIcon.setSelected(true);
            rightIcon.setEnabled(false);
        }
    }

    @Override
    public void initView() {
        // This must come before the mode check below; otherwise action keeps its default of 1, and
        // an edit launch would show the list instead.
        readIntentArgs();
        super.initView();
        isTriggerExitAnim = true;
        if (action == 1) {
            emergencyFragment = EmergencyFragment.newInstance(null);
            getSupportFragmentManager().beginTransaction().replace(R.id.act_emergency_content_fl, emergencyFragment, "EmergencyFragment").commit();
        }else {
            // Arguments stay null when no bean was passed, as in the add flow launched by
            // EmergencyFragment.openAddContact.
            Bundle args = null;
            if (emergencyBean != null) {
                args = new Bundle();
                args.putSerializable("KEY_EMERGENCY_BEAN", emergencyBean);
            }
            updateFragment = UpdateEmergencyFragment.newInstance(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.act_emergency_content_fl, updateFragment, "UpdateEmergencyFragment").commit();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // This only updates action and the bean; the fragment already shown and the right icon are
        // not rebuilt here.
        readIntentArgs();
    }

    public final void readIntentArgs() {
        Intent intent = getIntent();
        if (intent == null) return;
        // A missing extra defaults to list mode. Later checks test action == 1, so any other value
        // opens the editor, but only 2 also loads the bean.
        action = intent.getIntExtra("KEY_ACTION", 1);
        if (action == 2) {
            emergencyBean = (EmergencyBean) intent.getSerializableExtra("KEY_EMERGENCY_BEAN");
        }
    }
}
