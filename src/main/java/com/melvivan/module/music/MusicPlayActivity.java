/*
 * Hosts MusicListFragment under a top bar with a back button and a scan icon. The scan icon asks
 * the fragment to reload only when storage permission is held, and otherwise requests it. The
 * fragment shows or hides that icon through setRightIconVisible.
 */
package com.melvivan.module.music;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvivan.R;
import com.melvivan.module.base.BaseActivity;

public class MusicPlayActivity extends BaseActivity {

    public MusicListFragment listFragment;
    public ImageView rightIcon;
    @Override
    public int attachLayoutRes() {
        return R.layout.activity_music_play;
    }

    @Override
    public String getPageName0() {
        return "music_play_page";
    }

    /**
     * listFragment is null-checked in the scan listener because it is only assigned in initView.
     * With write-storage permission the tap reloads the list; without it, the tap requests
     * permission.
     */
    @Override
          public void initBar() {
        isTriggerExitAnim = true;
        ImageView imageView = customFindViewById(R.id.top_bar_left_iv);
        imageView.setOnClickListener(this);
        rightIcon = customFindViewById(R.id.top_bar_right_iv);
        rightIcon.setImageResource(R.drawable.device_scan_icon);
        rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listFragment) {
                    if (hasPermissions()) listFragment.reloadData();
                    else
                        requestPermissions();
                }
            }
        });
        imageView.setImageResource(R.drawable.left_back_icon);
        TextView tv = customFindViewById(R.id.top_bar_title_tv);
        tv.setText(getString(R.string.music_list));
    }

    /**
     * Asks for storage permission as soon as the screen's data setup runs, if it is not already
     * held.
     */
    @Override
    public void initData() {
        if (!hasPermissions()) requestPermissions();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_bar_left_iv) {
            onBackPressed();
        }
    }

    /**
     * replace puts this fragment alone in the container and keeps a reference for the scan icon.
     */
    @Override
    public void initView() {
        super.initView();
        listFragment = MusicListFragment.newInstance(null);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.act_music_container, listFragment)
                .commit();
    }

    @Override
    public String[] getPermissionsToRequest() {
        return new String[]{
                "android.permission.WRITE_EXTERNAL_STORAGE"
        };
    }

    @Override
    public View getSnackBarContainer() {
        return findViewById(R.id.act_music_container);
    }

    /**
     * rightIcon is null until initBar runs, so calls before then have no effect. Hidden uses GONE,
     * so the icon takes no space.
     */
    public void setRightIconVisible(boolean visible) {
        if (null != rightIcon) rightIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
