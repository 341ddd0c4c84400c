package com.melvivan.module.me.setting.account;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.FragmentActivity;

import com.melvivan.R$id;
import com.melvivan.R$layout;
import com.melvivan.module.base.BaseFragment;

import com.melvivan.utils.SafeOnClickListener;

/**
 * First step: the agreement box must be ticked before moving on to verification.
 */
public class CancelAccountFragment extends BaseFragment {
    private boolean protocolAgreed;

    public static CancelAccountFragment newInstance() {
        Bundle args = new Bundle();
        CancelAccountFragment fragment = new CancelAccountFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int attachLayoutRes() {
        return R$layout.fragment_cancel_account;
    }

    @Override
    public String getPageName() {
        return "account_deletion_info_page";
    }


    @Override
    public void initData() {
        super.initData();
        AppCompatCheckBox confirmCb=customFindViewById(R$id.confirm_cb);
        confirmCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                protocolAgreed=isChecked;
            }
        });
        // The listener fires only on later changes, so a box that is already ticked when the view
        // is set up is read here.
        protocolAgreed = confirmCb.isChecked();
        TextView submitTv=customFindViewById(R$id.submit_tv);
        submitTv.setOnClickListener(new SafeOnClickListener(){
            @Override
            public void onViewClick(View v) {
                // Taps while the box is unticked are ignored with no message.
                if(protocolAgreed){
                    trackEvent ("click_agree_cancel_account_protocol");
                    FragmentActivity activity=requireActivity();
                    // Navigation only happens inside CancelAccountActivity; under any other host
                    // the tap does nothing.
                    if(activity instanceof CancelAccountActivity){
                        ((CancelAccountActivity)activity).showVerifyFragment();
                    }
                }
            }
        });
    }
}
