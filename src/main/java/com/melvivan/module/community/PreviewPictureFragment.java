/*
 * Shows a swipeable preview of the pictures passed in, one PreviewPictureItemFragment page per
 * PublishData, with an "n/total" subtitle. bindViews finds the pager, initBar fills it from the
 * arguments and registers pageChangeListener, and onPageSelected keeps currentPosition and the
 * subtitle in step while resetting zoom on the page being entered. onDestroy removes the listener
 * again.
 */
package com.melvivan.module.community;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.melvivan.R;
import com.melvivan.module.adpater.NormalFragmentPagerAdapter;
import com.melvivan.module.community.activity.PublishActivity;
import com.melvivan.module.community.data.PublishData;
import com.zhihu.matisse.internal.ui.widget.PreviewViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * @Package: com.melvivan.module.community
 * @Description: 用于大图预览的fragment
 */
public class PreviewPictureFragment extends BaseLoadingFragment {

    //viewpager
    public PreviewViewPager viewPager;
    //当前被选中的item
    public int currentPosition = -1;
    //要预览的图片集合
    public ArrayList<PublishData> publishDataList = new ArrayList<>();
    /**
     * Holds the page fragments built in initBar; onPageSelected reads pages back from it.
     */
    public NormalFragmentPagerAdapter pagerAdapter;

    /**
     * The list goes in as Serializable, so each PublishData must serialize; position is the page
     * shown first.
     */
    public static PreviewPictureFragment newInstance(ArrayList<PublishData> publishDataList,int position){
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_list",publishDataList);
        bundle.putInt("extra_list_position",position);
        PreviewPictureFragment fragment = new PreviewPictureFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void toolbarRightIvClick() {

    }

    @Override
    public View createView(ViewGroup container) {
        return getLayoutInflater().inflate(R.layout.fragment_preview,container,false);
    }

    @Override
    public void bindViews(View view) {
        setToolbarBackgroundColor(R.color.white);
        setToolbarBackIcon(R.drawable.cm_icon_back);
        setToolbarTitleTextColor(R.color.color_333333);
        setSubTitleTextColor(R.color.color_333333);
        setToolbarBottomLineVisible(true);
        setToolbarTitle("");
        //设置成加载数据完成的状态
        switchState(false);
        // The pager is found here and used by initBar, which therefore needs bindViews to have run
        // first.
        viewPager = view.findViewById(R.id.frag_preview_viewpager);
    }

    @Override
    public void backClick() {
        FragmentActivity activity = getActivity();
        // Inside PublishActivity the activity hides the preview instead of the base back action
        // running.
        if(activity instanceof PublishActivity){
            ((PublishActivity)activity).hideFragment();
        }else{
            super.backClick();
        }
    }

    @Override
    public void onDestroy() {
        if(viewPager != null){
            // viewPager stays null if bindViews never ran, so the listener is removed only when it
            // exists.
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return "picture_preview_page";
    }

    /**
     * @Description:构建页面指示器
     */
    public final String buildPageIndicator(){
        // Example: currentPosition 2 with 5 pictures gives "3/5"; an empty list gives "".
        if(publishDataList.size() > 0){
            return String.valueOf(currentPosition + 1) + "/" + publishDataList.size();
        }else{
            return "";
        }
    }

    @Override
    public void initBar() {
        Bundle bundle = getArguments();
        if(bundle != null){
            ArrayList<PublishData> dataList = (ArrayList<PublishData>) bundle.getSerializable("extra_list");
            // getInt falls back to 0 when no position was stored.
            currentPosition = bundle.getInt("extra_list_position");
            // A null or empty list leaves the pager without adapter or listener, and the subtitle
            // unset.
            if (dataList != null && dataList.size() > 0) {
                publishDataList.addAll(dataList);
                pagerAdapter = new NormalFragmentPagerAdapter(getChildFragmentManager());
                List<Fragment> fragments = new ArrayList<>();
                for(int i = 0;i < publishDataList.size();i++){
                    fragments.add(PreviewPictureItemFragment.newInstance(publishDataList.get(i)));
                }
                // The subtitle is built from the starting position before the pager is set up.
                setSubTitleText(buildPageIndicator());
                pagerAdapter.setFragments(fragments);
                viewPager.setAdapter(pagerAdapter);
                viewPager.addOnPageChangeListener(pageChangeListener);
                viewPager.setCurrentItem(currentPosition);
            }
        }
    }

    /**
     * @Description:PreviewViewPager的滚动监听器，主要用于页面指示器的改变
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

        @Override
        public void onPageSelected(int position) {
            // -1 means no page was known yet, so the first selection and a reselection of the same
            // page skip the reset; otherwise the fragment at the new position has its zoom reset.
            if (currentPosition != -1 && currentPosition != position) {
                Fragment item = pagerAdapter.getItem(position);
                if (item instanceof PreviewPictureItemFragment) {
                    //回调，重置图片的状态，复位
                    ((PreviewPictureItemFragment) item).resetZoom();
                }
            }
            currentPosition = position;
            setSubTitleText(buildPageIndicator());
        }

        @Override
        public void onPageScrollStateChanged(int state) { }
    };
}
