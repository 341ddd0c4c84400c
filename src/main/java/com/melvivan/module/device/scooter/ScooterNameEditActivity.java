/*
 * Scooter management screen that sets up a titled toolbar with a back icon and binds the scooter
 * name label and the edit-name row from its layout.
 */
package com.melvivan.module.device.scooter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvivan.R;
import com.melvivan.module.base.BaseActivity;

public class ScooterNameEditActivity extends BaseActivity {
    @Override
    public int attachLayoutRes() {
        return R.layout.fragment_scooter_manager;
    }

    @Override
    public boolean isSetupToolbar() {
        return true;
    }

    /**
     * The base class's initView runs first, before the toolbar is configured.
     */
    @Override
    public void initView() {
        super.initView();

        setToolbarTitle(getString(R.string.scooter_manager));
        setToolbarBackIcon(R.drawable.left_back_icon);

        TextView scooterNameTv = customFindViewById(R.id.scooter_name_tv);
        RelativeLayout editNameLayout = customFindViewById(R.id.scooter_edit_name_rl);
        editNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    @Override
    public String getPageName0() {
        return "scooter_name_edit_page";
    }
}
