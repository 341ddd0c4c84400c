/*
 * Builds a one-row popup for a user entry. When the given id matches the session's current user
 * id, the row shows a menu string and reports taps through OnPopMenuItemListener. Otherwise it
 * only shows "ID:" plus the id and has no click handler. The popup is placed from the height
 * measured at construction, and it never closes itself on a tap; callers close it with
 * dismissContextMenu.
 */
package com.melvivan.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melvivan.R;
import unnamed.UserSessionManager;
import unnamed.AndroidUtils;
import com.melvivan.utils.SafeOnClickListener;

public class CommContextPopMenu {
    private Context mContext;
    private PopupWindow mPopupWindow;
    private int contentViewHeight;
    private OnPopMenuItemListener listener;
    public void setListener(OnPopMenuItemListener listener) {
        this.listener = listener;
    }

    public interface OnPopMenuItemListener {
        void onItemClick();
    }

    private final int mScreenHeight;
    public CommContextPopMenu(Context context, String sendId) {
        mContext = context;
        mScreenHeight = AndroidUtils.getScreenHeight(mContext);
        initPop(sendId);
    }

    private void initPop(String sendId) {
        mPopupWindow = new PopupWindow();
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_user_context, null);
        TextView tvAction = (TextView) contentView.findViewById(R.id.item_action);
        // sendId must be non-null, since equals is called on it directly and null would throw
        // NullPointerException.
        if (sendId.equals(UserSessionManager.getInstance().getUserId())) {
            tvAction.setText(mContext.getString(R.string.shield_list_menu));
            tvAction.setOnClickListener(new SafeOnClickListener() {
                @Override
                public void onViewClick(View baseView) {
                    // The listener is read at tap time, so setListener may be called after
                    // construction; with no listener the tap does nothing.
                    if (listener != null) {
                        listener.onItemClick();
                    }
                }
            });
        } else {
            tvAction.setText("ID:" + sendId);
        }

        contentView.measure(0, 0);
        contentViewHeight = contentView.getMeasuredHeight();
        mPopupWindow.setContentView(contentView);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public void showContextMenuFromView(View v) {
        int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        int x = loc[0];
        int y = loc[1];
        // If anchor top plus popup height plus anchor height reaches the screen height, the popup
        // top is put at anchor top minus popup height, left-aligned at the anchor's x through TOP
        // | START.
        if (y + contentViewHeight + v.getHeight() >= mScreenHeight) {
            mPopupWindow.showAtLocation(v, Gravity.TOP | Gravity.START, x, y - contentViewHeight);
        } else {
            mPopupWindow.showAsDropDown(v);
        }
    }

    public void dismissContextMenu() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }
}
