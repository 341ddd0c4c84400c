/*
 * Full-screen image viewer that animates from a thumbnail's on-screen rectangle into a swipeable,
 * zoomable pager and back. start2 packs the image paths, the thumbnail's left, top, width and
 * height, the starting index and two caller ids into the intent. initView overlays a
 * SimpleDraweeView at that rectangle, builds the enter and exit animators around it, and sets up a
 * ViewPager of ZoomableDraweeViews with dot indicators. When the starting page's image first loads
 * successfully, the enter animation runs over the next draw passes and a ChangeImageVisibility
 * event carrying pageType and itemPosition is posted on RxBus. Back presses and single taps both
 * run the exit animation toward the original rectangle.
 */
package com.melvivan.module.community.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.ui.common.ImageLoadStatus;
import com.facebook.fresco.ui.common.ImagePerfData;
import com.facebook.fresco.ui.common.ImagePerfDataListener;
import com.facebook.fresco.ui.common.VisibilityState;
import com.facebook.zoomable.DoubleTapGestureListener;
import com.facebook.zoomable.ZoomableDraweeView;
import com.melvivan.R;
import com.melvivan.module.base.BaseActivity;
import com.melvivan.rxbus.RxBus;
import com.melvivan.rxbus.event.ChangeImageVisibility;

import java.util.ArrayList;
import java.util.List;

import unnamed.AndroidUtils;
import unnamed.AppVersionUtil;
import unnamed.ImageEnterAnimator;
import unnamed.ImageExitAnimator;
import unnamed.ImageRequestFactory;

public class ImageTransitionActivity extends BaseActivity {

    /**
     * Thumbnail rectangle extras written by start2 and read both on entry in showThumbnail and on
     * exit in exitWithAnimation.
     */
    private static final String KEY_THUMBNAIL_INIT_TOP_POSITION = "KEY_THUMBNAIL_INIT_TOP_POSITION";
    private static final String KEY_THUMBNAIL_INIT_LEFT_POSITION = "KEY_THUMBNAIL_INIT_LEFT_POSITION";
    private static final String KEY_THUMBNAIL_INIT_WIDTH = "KEY_THUMBNAIL_INIT_WIDTH";
    private static final String KEY_THUMBNAIL_INIT_HEIGHT = "KEY_THUMBNAIL_INIT_HEIGHT";

    private static final String KEY_INIT_POSITION = "KEY_INIT_POSITION";
    private static final String KEY_PAGE_TYPE = "KEY_PAGE_TYPE";
    private static final String KEY_ITEM_POSITION = "KEY_ITEM_POSITION";

    public ViewPager viewPager;
    public LinearLayout indicatorContainer;
    public SimpleDraweeView thumbView;
    public ImageEnterAnimator transitionAnimator;
    public ImageExitAnimator zoomHelper;
    /**
     * currentPosition follows the selected page; initPosition is the page whose first successful
     * load triggers the enter animation.
     */
    public int currentPosition, initPosition;
    public int pageType;
    public int itemPosition;

    /**
     * Set on the first successful load of the initial page, so the enter animation starts at most
     * once, even if that page is instantiated again.
     */
    public boolean imageLoaded;

    public ArrayList<String> imagePaths;

    @Override
    public int attachLayoutRes() {
        return R.layout.activtiy_image_transition;
    }

    @Override
    public int getNavBarColor() {
        return getResources().getColor(R.color.color_black);
    }

    @Override
    public String getPageName0() {
        return "image_transition_view_page";
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Zero animation ids turn off the window transition, so the thumbnail animation is the
        // only one seen.
        overridePendingTransition(0, 0);

        final FrameLayout fl = customFindViewById(R.id.act_image_container);
        viewPager = customFindViewById(R.id.act_viewpage);
        indicatorContainer = customFindViewById(R.id.indicator_point_container);
        Intent intent = getIntent();
        if (intent != null) {
            imagePaths = intent.getStringArrayListExtra("image_path_list");
            pageType = intent.getIntExtra(KEY_PAGE_TYPE, -1);
            itemPosition = intent.getIntExtra(KEY_ITEM_POSITION, -1);
        }
        // Without image paths there is nothing to page through, so the activity closes before any
        // further setup.
        if (imagePaths == null) {
            finish();
            return;
        }
        addIndicators();
        trackEvent("view_image");
        // Only a fresh start builds the thumbnail; after a restore the container is simply made
        // fully opaque. In that case thumbView is still null, so the check below finishes the
        // activity.
        if (savedInstanceState == null) {
            showThumbnail();
        } else {
            fl.setAlpha(1);
        }
        final View overlay = customFindViewById(R.id.view_overlay);
        // Both animators are built around the thumbnail view, so setup cannot continue without it.
        if(thumbView == null) {
            finish();
            return;
        }
        transitionAnimator = new ImageEnterAnimator(thumbView, viewPager, fl, overlay);
        zoomHelper = new ImageExitAnimator(thumbView, viewPager, fl,pageType,itemPosition);

        setupPager(savedInstanceState);
    }

    /**
     * A single image gets no dots; with n images, where n is above 1, n dots are added in order.
     */
    public final void addIndicators() {
        //存在多图，显示圆点指示器
        if (imagePaths != null && imagePaths.size() > 1) {
            for (int i = 0; i < imagePaths.size(); i++) {
                View dot = createIndicatorDot(i);
                indicatorContainer.addView(dot);
            }
        }
    }

    public final void showThumbnail() {
        // The thumbnail is added straight to the window's content frame, above the layout, so
        // margins can place it at the thumbnail's screen coordinates.
        FrameLayout rootView = ((FrameLayout)getWindow().getDecorView().findViewById(android.R.id.content));
        thumbView = new SimpleDraweeView(this);
        rootView.addView(thumbView);
        Bundle bundle = getIntent().getExtras();
        // The stored top is a screen coordinate. The status bar height is subtracted here and
        // added back on high versions when the margins are set. For example, top 300 with a 60px
        // status bar gives a top margin of 300 on high versions and 240 otherwise.
        int screenTopInset = bundle.getInt(KEY_THUMBNAIL_INIT_TOP_POSITION) - AndroidUtils.getStatusBarHeight(getApplicationContext());
        int screenLeftInset = bundle.getInt(KEY_THUMBNAIL_INIT_LEFT_POSITION);
        int width = bundle.getInt(KEY_THUMBNAIL_INIT_WIDTH);
        int height = bundle.getInt(KEY_THUMBNAIL_INIT_HEIGHT);

        // Both indices start at the tapped image, so the indicator and the enter animation refer
        // to that image.
        initPosition = currentPosition = bundle.getInt(KEY_INIT_POSITION);

        // addView into a FrameLayout without params gives the view FrameLayout.LayoutParams, which
        // is what makes this cast valid.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) thumbView.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        layoutParams.setMargins(screenLeftInset,((AppVersionUtil.isHighVersion()
                ? screenTopInset + AndroidUtils.getStatusBarHeight(getApplicationContext()) : screenTopInset)), 0, 0);
        thumbView.setLayoutParams(layoutParams);
        // The thumbnail loads the same path as the initial page.
        AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setImageRequest(ImageRequestFactory.fromPath(imagePaths.get(initPosition)))
                .build();
        thumbView.setController(draweeController);
    }

    public final void setupPager(Bundle bundle) {
        ImageZoomAdapter adapter = new ImageZoomAdapter(imagePaths);
        viewPager.setAdapter(adapter);
        // Page 0 is already current after setAdapter, so only other starting pages need
        // setCurrentItem.
        if (initPosition != 0) {
            viewPager.setCurrentItem(initPosition);
        }

        //首次选中, 初始化选中的那个点
        updateIndicators(false);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Skips redundant work when the already current page is reported again.
                if (currentPosition != position) {
                    currentPosition = position;
                    //选中与非选中点的动画
                    updateIndicators(true);
                }
            }
        });
    }

    /**
     * The selected dot is the one at currentPosition modulo the image count; it is scaled to 1.2
     * and the others back to 1. Without animate the scale is set at once. With animate, a dot
     * grows only from exactly 1 and shrinks only from above 1, so a dot already mid-animation is
     * not restarted. With one image there are no dots and nothing changes.
     */
    public final void updateIndicators(boolean animate) {
        int childCount = indicatorContainer.getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++){
                View child = indicatorContainer.getChildAt(i);
                boolean isSelected = i == (currentPosition % imagePaths.size());
                float scale = child.getScaleX();
                if (isSelected) {
                    if(animate) {
                        if (scale == 1) {
                            animateScale(child, 1.2f, 1.2f);
                        }
                    } else {
                        setScale(child, 1.2f);
                    }
                } else {
                    //说明之前是选中了的，给缩小
                    if(scale > 1) {
                        if (animate) {
                            animateScale(child, 1, 1);
                        } else {
                            setScale(child, 1);
                        }
                    }
                }
                // The background is set on every call, whatever the scale, so the selected look
                // stays right even when the scale checks skipped an animation.
                child.setBackgroundResource(isSelected ? R.drawable.carousel_indicator_point_selected : R.drawable.carousel_indicator_point);
            }
        }
    }

    /**
     * Uses the raw top from the extras on high versions and subtracts the status bar height
     * otherwise, matching the margin math in showThumbnail.
     */
    public final void exitWithAnimation() {
        transitionAnimator.prepareExit();
        Bundle bundle = getIntent().getExtras();
        int screenTopInset = bundle.getInt(KEY_THUMBNAIL_INIT_TOP_POSITION);
        int screenLeftInset = bundle.getInt(KEY_THUMBNAIL_INIT_LEFT_POSITION);
        int width = bundle.getInt(KEY_THUMBNAIL_INIT_WIDTH);
        int height = bundle.getInt(KEY_THUMBNAIL_INIT_HEIGHT);

        if (!AppVersionUtil.isHighVersion()) {
            screenTopInset = screenTopInset - AndroidUtils.getStatusBarHeight(this);
        }
        zoomHelper.startExit(screenTopInset, screenLeftInset, width, height);
    }

    /**
     * Back is always consumed and turned into the exit animation.
     */
    @Override
    public boolean handleBackPressed() {
        exitWithAnimation();
        return true;
    }

    /***
     * 获取position对应的点
     */
    public final View createIndicatorDot(int position) {
        View dot = new View(this);
        LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(
                AndroidUtils.dpToPxInt(getApplicationContext(), 5),
                AndroidUtils.dpToPxInt(getApplicationContext(), 5));

        //都默认是未选中样式
        dot.setBackgroundResource(R.drawable.carousel_indicator_point);
        if (position != 0) {
            dotParams.leftMargin = AndroidUtils.dpToPx(getApplicationContext(), 4.0F);
        }

        dot.setLayoutParams(dotParams);

        return dot;
    }

    /**
     * The ViewPager creates and destroys pages on demand. Each page view is its own key object,
     * since isViewFromObject compares identity.
     */
    public final class ImageZoomAdapter extends PagerAdapter {
        public final List<String> images;

        public ImageZoomAdapter(List<String> images) {
            super();
            this.images = images;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Clearing the controller detaches the Fresco image from the discarded page before its
            // view is removed.
            if (object instanceof ZoomableDraweeView) {
                ZoomableDraweeView draweeView = (ZoomableDraweeView) object;
                draweeView.setController(null);
            }
            container.removeView(((View) object));
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = LayoutInflater.from(ImageTransitionActivity.this);
            View view = inflater.inflate(R.layout.zoomable_image, container, false);
            final ZoomableDraweeView zoomableView = (ZoomableDraweeView) view;
            // Lets the parent pager intercept touches even while the image is zoomed, so swiping
            // between pages still works.
            zoomableView.setAllowTouchInterceptionWhileZoomed(true);
            zoomableView.setIsLongpressEnabled(false);
            // A single tap on any page runs the same exit animation as back.
            DoubleTapGestureListener.SingleTapListener listener = ImageTransitionActivity.this::exitWithAnimation;
            zoomableView.setTapListener(
                    new DoubleTapGestureListener(
                            zoomableView, listener));
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(ImageRequestFactory.fromPath(images.get(position)))
                    .setPerfDataListener(new ImagePerfDataListener() {
                        @Override
                        public void onImageLoadStatusUpdated(ImagePerfData data, ImageLoadStatus status) {
                            // Only the first success on the initial page starts the enter
                            // animation; loads of other pages and later reloads are ignored.
                            if (status == ImageLoadStatus.SUCCESS && !imageLoaded && initPosition == position) {
                                imageLoaded = true;
                                startEnterAnimation(zoomableView);
                            }
                        }

                        @Override
                        public void onImageVisibilityUpdated(ImagePerfData data, VisibilityState state) {
                        }
                    })
                    .build();
            zoomableView.setController(controller);
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }

    /***
     * Image Enter automatically when view Prepared
     ***/
    public final void startEnterAnimation(final View thumb) {
        // The listener counts pre-draw passes. On the first it measures the content area and
        // starts the enter animation toward a vertically centred top. The second pass is skipped.
        // On the third it posts ChangeImageVisibility with false and removes itself. Returning
        // true never cancels a draw.
        thumb.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            int preDrawCount = 0;
            @Override
            public boolean onPreDraw() {
                switch (preDrawCount++) {
                    case 0:
                        int initLoc[] = new int[2];
                        View contentView = ImageTransitionActivity.this.findViewById(android.R.id.content);
                        int screenHeight = AndroidUtils.getScreenHeight(ImageTransitionActivity.this);
                        if (contentView != null) {
                            Rect rectangle = new Rect();
                            contentView.getGlobalVisibleRect(rectangle);
                            // When the content view exists, its visible rectangle height replaces
                            // the full screen height.
                            screenHeight = rectangle.bottom - rectangle.top;
                        }
                        // Computes a centred top for the thumbnail's current height. For example,
                        // content 2000, thumbnail 800 and status bar 60 give 570, or 600 on high
                        // versions, where the status bar is not subtracted.
                        int finalTop = (screenHeight - thumbView.getHeight() - AndroidUtils.getStatusBarHeight(ImageTransitionActivity.this)) / 2;
                        if(AppVersionUtil.isHighVersion()){
                            finalTop = (screenHeight - thumbView.getHeight()) / 2;
                        }
                        // The starting x comes from the loaded page view's position on screen.
                        thumb.getLocationOnScreen(initLoc);
                        transitionAnimator.startEnter(initLoc[0], finalTop, thumb.getMeasuredWidth(), thumb.getMeasuredHeight());
                        break;
                    case 1:
                        break;
                    case 2:
                        RxBus.getInstance().postObj(new ChangeImageVisibility(false,pageType,itemPosition));
                        thumb.getViewTreeObserver().removeOnPreDrawListener(this);
                        break;
                }
                return true;
            }
        });
    }

    public final void setScale(View view, float endScale) {
        view.setScaleX(endScale);
        view.setScaleY(endScale);
    }

    public final void animateScale(View view, float scaleX, float scaleY) {
        // A 50 ms accelerating scale animation used when the selected dot changes.
        view.animate()
                .setDuration(50)
                .scaleX(scaleX)
                .scaleY(scaleY)
                .setInterpolator(new AccelerateInterpolator())
                .start();
    }

    /**
     * The positions and size describe the thumbnail's screen rectangle, which both the enter and
     * exit animations use. pageType and itemPosition are passed on to the exit animator and the
     * visibility event.
     */
    public static void start2(Activity context,
                              ArrayList<String> imageUrls,
                              int leftPosition, int topPosition, int width, int height, int initPosition,
                              int pageType,
                              int itemPosition) {
        Intent intent = new Intent(context, ImageTransitionActivity.class);
        intent.putExtra("image_path_list", imageUrls);
        intent.putExtra(KEY_THUMBNAIL_INIT_TOP_POSITION, topPosition);
        intent.putExtra(KEY_THUMBNAIL_INIT_LEFT_POSITION, leftPosition);
        intent.putExtra(KEY_THUMBNAIL_INIT_WIDTH, width);
        intent.putExtra(KEY_THUMBNAIL_INIT_HEIGHT, height);
        intent.putExtra(KEY_INIT_POSITION, initPosition);
        intent.putExtra(KEY_PAGE_TYPE,pageType);
        intent.putExtra(KEY_ITEM_POSITION,itemPosition);
        context.startActivity(intent);
    }
}
