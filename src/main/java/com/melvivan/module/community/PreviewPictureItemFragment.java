/*
 * Shows one picture from a PublishData with pinch zoom, loaded by Glide at a size worked out from
 * the file. initData finds the zoomable image view and sets fit-to-screen display, initBar reads
 * the argument and loads the picture into that view, and resetZoom lets PreviewPictureFragment
 * restore the default display when its page is entered.
 */
package com.melvivan.module.community;

import android.graphics.Point;
import android.os.Bundle;

import com.bumptech.glide.Priority;
import com.melvivan.R;
import com.melvivan.module.base.BaseFragment;
import com.melvivan.module.community.data.PublishData;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import unnamed.BitmapUtils;
import com.melvivan.application.GlideApp;

/**
 * @Package: com.melvivan.module.community
 * @Description: 用于显示大图的fragment
 */
public class PreviewPictureItemFragment extends BaseFragment {

    //用于展示图片
    public ImageViewTouch imageView;

    /**
     * PublishData is stored as Serializable under "extra_data", the key initBar reads back.
     */
    public static PreviewPictureItemFragment newInstance(PublishData publishData){
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_data",publishData);
        PreviewPictureItemFragment fragment = new PreviewPictureItemFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void resetZoom(){
        // The null check covers calls made before initData has found the view.
        if(imageView != null){
            imageView.resetDisplay();
        }
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.fragment_picture_preview;
    }

    @Override
    public String getPageName() {
        return "community_picture_preview_detail_page";
    }

    @Override
    public void initBar() {
        Bundle bundle = getArguments();
        if(bundle != null){
            PublishData publishData = (PublishData) bundle.getSerializable("extra_data");
            if(publishData != null){
                // The picture is decoded at the size from BitmapUtils.getScaledSize rather than
                // full size, at high priority and with no fade-in, into the view set in initData.
                Point point = BitmapUtils.getScaledSize(publishData.url,getContext());
                GlideApp.with(this)
                        .load(publishData.url)
                        .override(point.x,point.y)
                        .priority(Priority.HIGH)
                        .dontAnimate()
                        .into(imageView);
            }
        }
    }

    @Override
    public void initData() {
        imageView = customFindViewById(R.id.frag_preview_image);
        imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
    }
}
