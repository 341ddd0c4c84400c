/*
 * Shows an action popup for a feed item with share, favorite, report and two manager-only actions,
 * and each tap reports the item position from the latest show call. The content is inflated once,
 * and the page type given to the constructor decides whether sharing can appear at all. Each
 * showFeedContextMenuFromView call recomputes which rows are visible from the post owner, the
 * favorite flag and the session's manager flag. It then re-measures the content, stores the
 * position and listener, and places the popup above or below the anchor. Taps do not close the
 * popup; callers use dismissContextMenu.
 */
package com.melvivan.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melvivan.R;
import unnamed.UserSessionManager;
import unnamed.AndroidUtils;

public class FeedContextPopMenu implements View.OnClickListener {
    private Context mContext;
    private PopupWindow mPopupWindow;
    /**
     * Position from the latest show call; every callback sends this value.
     */
    private int itemPosition;
    private int contentViewHeight;
    private TextView mShareTv;
    private View mShareView;
    private LinearLayout mMgActionLl;
    private TextView mFavoriteTv;
    private View mFavoriteView;
    private OnFeedContextMenuItemClickListener mListener;
    /**
     * Page type from the constructor; values above 3 keep the share row hidden on every show.
     */
    private int pageType;

    private View mContentView;

    public interface OnFeedContextMenuItemClickListener {
        void onSharePhotoClick(int position);

        void onMgShieldClick(int position);

        void onReportClick(int position);

        void onMgSortClick(int position);

        void onFavoriteClick(int position);
    }

    private final int mScreenHeight;

    public FeedContextPopMenu(Context context, int type) {
        mContext = context;
        pageType = type;
        mScreenHeight = AndroidUtils.getScreenHeight(mContext);
        initPop();
    }

    private void initPop() {
        mPopupWindow = new PopupWindow();
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.pop_post_action_menu, null);
        mShareTv = (TextView) mContentView.findViewById(R.id.share_action);
        mShareView = mContentView.findViewById(R.id.share_split_view);
        mMgActionLl = (LinearLayout) mContentView.findViewById(R.id.mg_action_ll);
        // This sets only the first state of the share row; for page types 3 and below, the show
        // method sets it again each time.
        if(pageType>3){
            mShareTv.setVisibility(View.GONE);
            mShareView.setVisibility(View.GONE);
        }else{
            mShareTv.setVisibility(View.VISIBLE);
            mShareView.setVisibility(View.VISIBLE);
        }
        // The same check runs again on every show, so a later change to the session's manager flag
        // takes effect then.
        if (UserSessionManager.getInstance().isManage()) {
            mMgActionLl.setVisibility(View.VISIBLE);
        } else {
            mMgActionLl.setVisibility(View.GONE);
        }
        mShareTv.setOnClickListener(this);
        View mgSortView = mContentView.findViewById(R.id.mg_sort_action);
        mgSortView.setOnClickListener(this);
        View mgShieldView = mContentView.findViewById(R.id.mg_shield_action);
        mgShieldView.setOnClickListener(this);
        mFavoriteTv = (TextView) mContentView.findViewById(R.id.favorite_action);
        mFavoriteView = mContentView.findViewById(R.id.favorite_split_view);
        mFavoriteTv.setOnClickListener(this);
        View reportView = mContentView.findViewById(R.id.report_action);
        reportView.setOnClickListener(this);
        mContentView.measure(0, 0);
        contentViewHeight = mContentView.getMeasuredHeight();
        mPopupWindow.setContentView(mContentView);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public void showFeedContextMenuFromView(View v, boolean isFavorite, int cpos,String fUserId, OnFeedContextMenuItemClickListener mListener) {
        // Share is hidden when the owner id is non-empty, the page type is 3 or below and the
        // owner is the current user; for page types above 3 neither branch touches it, so it keeps
        // the state set in initPop.
        if(!TextUtils.isEmpty(fUserId)&&pageType<=3&&fUserId.equals(UserSessionManager.getInstance().getUserId())){
            mShareTv.setVisibility(View.GONE);
            mShareView.setVisibility(View.GONE);
        }else {
            if(pageType<=3) {
                mShareTv.setVisibility(View.VISIBLE);
                mShareView.setVisibility(View.VISIBLE);
            }
        }
        if(UserSessionManager.getInstance().isManage()){
            mMgActionLl.setVisibility(View.VISIBLE);
        }else{
            mMgActionLl.setVisibility(View.GONE);
        }

        // Measured again because the rows toggled above change the content height used for
        // placement below.
        mContentView.measure(0, 0);
        contentViewHeight = mContentView.getMeasuredHeight();
        itemPosition = cpos;
        mFavoriteTv.setVisibility(isFavorite ? View.GONE : View.VISIBLE);
        mFavoriteView.setVisibility(isFavorite ? View.GONE : View.VISIBLE);
        this.mListener = mListener;
        int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        int x = loc[0];
        int y = loc[1];
        // With isFavorite the offset above the anchor is half the measured height: height 400
        // gives 200, and an anchor at y 1600 with height 150 on a 1920 screen gives 1950 >= 1920,
        // so the popup top goes to y 1400.
        int realTop = isFavorite ? contentViewHeight / 2 : contentViewHeight;
        if (y + realTop + v.getHeight() >= mScreenHeight) {
            mPopupWindow.showAtLocation(v, Gravity.TOP, x, y - realTop);
        } else {
            mPopupWindow.showAsDropDown(v);
        }
    }

    public void dismissContextMenu() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Returns with no callback when AndroidUtils.isDoubleClick() reports true.
        if (AndroidUtils.isDoubleClick()) return;
        switch (v.getId()) {
            case R.id.mg_shield_action:
                if (mListener != null) {
                    mListener.onMgShieldClick(itemPosition);
                }
                break;
            case R.id.mg_sort_action:
                if (mListener != null) {
                    mListener.onMgSortClick(itemPosition);
                }
                break;
            case R.id.share_action:
                if (mListener != null) {
                    mListener.onSharePhotoClick(itemPosition);
                }
                break;
            case R.id.report_action:
                if (mListener != null) {
                    mListener.onReportClick(itemPosition);
                }
                break;
            case R.id.favorite_action:
                if (mListener != null) {
                    mListener.onFavoriteClick(itemPosition);
                }
                break;
            default:
                break;
        }
    }
}
