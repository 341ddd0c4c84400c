/*
 * Runs the publish screen: start and startFromShare pack a PublishData list (and for
 * startFromShare a share flag) into intent extras, and initView reads them back to build the
 * PublishFragment. showFragment opens a preview over the same container and sets fragmentShown. A
 * back press first closes that preview, else goes to the fragment's backClick, and reaches the
 * base handler only when neither applies.
 */
package com.melvivan.module.community.activity;

import android.content.Context;
import android.content.Intent;

import com.melvivan.R;
import com.melvivan.module.base.BaseActivity;
import com.melvivan.module.community.PublishFragment;
import com.melvivan.module.community.data.PublishData;

import java.io.Serializable;
import java.util.ArrayList;

import com.melvivan.utils.NavigationHelper;

/**
 * @Description 发布页
 */
public class PublishActivity extends BaseActivity {
    public static final String EXTRA_PUBLISH_LIST = "EXTRA_LIST";
    /**
     * When this extra is absent it reads as false, so start() always opens the page as not coming
     * from the share page.
     */
    private static final String EXTRA_FROM_SHARE_PAGE = "EXTRA_FROM_SHARE_PAGE";
    public boolean fragmentShown = false;

    /**
     * Assigned in initView; handleBackPressed hands back presses to it once set.
     */
    public PublishFragment publishFragment;

    public static void start(Context context, ArrayList<PublishData> publishList) {
        Intent intent = new Intent(context, PublishActivity.class);
        intent.putExtra(EXTRA_PUBLISH_LIST, publishList);
        context.startActivity(intent);
    }

    public static void startFromShare(Context context, ArrayList<PublishData> publishList, boolean fromSharePage) {
        Intent intent = new Intent(context, PublishActivity.class);
        intent.putExtra(EXTRA_PUBLISH_LIST, publishList);
        intent.putExtra(EXTRA_FROM_SHARE_PAGE, fromSharePage);
        context.startActivity(intent);
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_cm_publish;
    }

    @Override
    public void initView() {
        setStatusBarColor(R.color.white);
        ArrayList<PublishData> publishList = null;
        boolean fromSharePage = false;
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves publishList null, and that null is passed on to
            // PublishFragment.newInstance; a present one is cast unchecked to the list type.
            Serializable serializable = intent.getSerializableExtra(EXTRA_PUBLISH_LIST);
            if (serializable != null) {
                publishList = (ArrayList<PublishData>) serializable;
            }
            fromSharePage = intent.getBooleanExtra(EXTRA_FROM_SHARE_PAGE, false);
        }

        publishFragment = PublishFragment.newInstance(publishList, fromSharePage);
        getSupportFragmentManager().beginTransaction().replace(R.id.act_publish_container, publishFragment,
                "PublishFragment").commit();
    }

    @Override
    public boolean shouldHideKeyboardClickEdtOutsideBounds() {
        return true;
    }

    public void showFragment(ArrayList<PublishData> files, int soureType) {
        fragmentShown = true;
        NavigationHelper.openPreviewFragment(getSupportFragmentManager(), R.id.act_publish_container, files, soureType);
    }

    public void hideFragment() {
        // The flag is cleared before popping, so the next back press goes to publishFragment
        // rather than popping again.
        fragmentShown = false;
        getSupportFragmentManager().popBackStack();
    }


    @Override
    public int getNavBarColor() {
        return getResources().getColor(R.color.white);
    }

    @Override
    public String getPageName0() {
        return "community_publish_page";
    }

    @Override
    public boolean handleBackPressed() {
        if (fragmentShown) {
            hideFragment();
            return true;
        } else if (publishFragment != null) {
            publishFragment.backClick();
            return true;
        }
        return super.handleBackPressed();
    }
}
