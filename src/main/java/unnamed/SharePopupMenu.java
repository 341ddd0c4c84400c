/*
 * Shows a popup of post actions next to an anchor view and reports the tapped action, with the
 * item position, to an ActionListener. The constructor runs initView once to inflate and wire the
 * layout. Each show call then sets which rows are visible, re-measures, stores position and
 * listener, and places the popup below or above the anchor. Clicks use the position and listener
 * stored by the latest show.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melvivan.R;

public class SharePopupMenu implements View.OnClickListener {
    public LinearLayout actionLayout;
    public View contentView;
    public Context context;
    public TextView favoriteView;
    public View favoriteSplitView;
    public ActionListener listener;
    /**
     * Content height measured without constraints; show refreshes it because row visibility
     * changes it.
     */
    public int menuHeight;
    public PopupWindow popupWindow;
    /**
     * Item position from the latest show, handed back with every action.
     */
    public int position;
    public TextView shareView;
    public View shareSplitView;
    /**
     * Read once at construction; show compares the popup's projected bottom against it.
     */
    public final int screenHeight;
    /**
     * Above 3 the share row stays hidden for good; at 3 or below, show decides it on each call.
     */
    public int visibleLimit;

    public interface ActionListener {
        void onFavorite(int i);

        void onReport(int i);

        void onShare(int i);

        void onShield(int i);

        void onSort(int i);
    }

    public SharePopupMenu(Context context, int visibleLimit) {
        this.context = context;
        this.visibleLimit = visibleLimit;
        this.screenHeight = AndroidUtils.getScreenHeight(context);
        initView();
    }

    public void dismiss() {
        PopupWindow popupWindow = this.popupWindow;
        if (popupWindow != null && popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }
    }

    public final void initView() {
        this.popupWindow = new PopupWindow();
        this.contentView = LayoutInflater.from(this.context).inflate(R.layout.pop_post_action_menu, null);
        this.shareView = (TextView) this.contentView.findViewById(R.id.share_action);
        this.shareSplitView = this.contentView.findViewById(R.id.share_split_view);
        this.actionLayout = (LinearLayout) this.contentView.findViewById(R.id.mg_action_ll);
        if (this.visibleLimit > 3) {
            this.shareView.setVisibility(View.GONE);
            this.shareSplitView.setVisibility(View.GONE);
        } else {
            this.shareView.setVisibility(View.VISIBLE);
            this.shareSplitView.setVisibility(View.VISIBLE);
        }
        // show repeats this isManage check on every call, so the row follows the current session.
        if (UserSessionManager.getInstance().isManage()) {
            this.actionLayout.setVisibility(View.VISIBLE);
        } else {
            this.actionLayout.setVisibility(View.GONE);
        }
        this.shareView.setOnClickListener(this);
        this.contentView.findViewById(R.id.mg_sort_action).setOnClickListener(this);
        this.contentView.findViewById(R.id.mg_shield_action).setOnClickListener(this);
        this.favoriteView = (TextView) this.contentView.findViewById(R.id.favorite_action);
        this.favoriteSplitView = this.contentView.findViewById(R.id.favorite_split_view);
        this.favoriteView.setOnClickListener(this);
        this.contentView.findViewById(R.id.report_action).setOnClickListener(this);
        // Zero specs are MeasureSpec.UNSPECIFIED, so the measured height is the content's natural
        // height.
        this.contentView.measure(0, 0);
        this.menuHeight = this.contentView.getMeasuredHeight();
        this.popupWindow.setContentView(this.contentView);
        // -2 is WRAP_CONTENT for both dimensions.
        this.popupWindow.setWidth(-2);
        this.popupWindow.setHeight(-2);
        this.popupWindow.setFocusable(true);
        // Color 0 is fully transparent, giving the popup a background drawable with no visible
        // fill.
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
    }

    public void show(View view, boolean isHot, int position, String userId, ActionListener listener) {
        // Share is hidden when userId equals the session user id, but only when visibleLimit is 3
        // or less. An empty userId leaves it visible.
        if (!TextUtils.isEmpty(userId) && this.visibleLimit <= 3 && userId.equals(UserSessionManager.getInstance().getUserId())) {
            this.shareView.setVisibility(View.GONE);
            this.shareSplitView.setVisibility(View.GONE);
        } else if (this.visibleLimit <= 3) {
            this.shareView.setVisibility(View.VISIBLE);
            this.shareSplitView.setVisibility(View.VISIBLE);
        }
        if (UserSessionManager.getInstance().isManage()) {
            this.actionLayout.setVisibility(View.VISIBLE);
        } else {
            this.actionLayout.setVisibility(View.GONE);
        }
        this.contentView.measure(0, 0);
        this.menuHeight = this.contentView.getMeasuredHeight();
        this.position = position;
        // 8 and 0 are View.GONE and View.VISIBLE: hot items hide the favorite row and its divider.
        this.favoriteView.setVisibility(isHot ? 8 : 0);
        this.favoriteSplitView.setVisibility(!isHot ? 0 : 8);
        this.listener = listener;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        // Hot items count half the menu height. If the popup would end below the screen height, it
        // opens with TOP gravity (48) above the anchor. Example: anchor top 1700, height 100, menu
        // 300, screen 1920: 2100 is not under 1920, so it opens at y 1400.
        int offset = isHot ? this.menuHeight / 2 : this.menuHeight;
        int realY = y + offset + view.getHeight();
        if (realY < this.screenHeight) {
            this.popupWindow.showAsDropDown(view);
        } else {
            this.popupWindow.showAtLocation(view, 48, x, y - offset);
        }
    }

    @Override
    public void onClick(View view) {
        // A tap is dropped whenever AndroidUtils.isDoubleClick returns true.
        if (AndroidUtils.isDoubleClick()) {
            return;
        }
        // Every branch passes the position from the last show, and nothing fires while no listener
        // is set. The popup is not dismissed here.
        int id = view.getId();
        if (id == R.id.mg_shield_action) {
            ActionListener actionListener = this.listener;
            if (actionListener != null) {
                actionListener.onShield(this.position);
            }
        } else if (id == R.id.mg_sort_action) {
            ActionListener actionListener = this.listener;
            if (actionListener != null) {
                actionListener.onSort(this.position);
            }
        } else if (id == R.id.share_action) {
            ActionListener actionListener = this.listener;
            if (actionListener != null) {
                actionListener.onShare(this.position);
            }
        } else if (id == R.id.favorite_action) {
            ActionListener actionListener = this.listener;
            if (actionListener != null) {
                actionListener.onFavorite(this.position);
            }
        } else if (id == R.id.report_action && this.listener != null) {
            this.listener.onReport(this.position);
        }
    }
}
