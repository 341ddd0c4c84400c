/*
 * Shows a small three-action popup menu anchored to a view and forwards taps to a callback
 * supplied by the caller. The popup and its content are built once in the constructor, and the
 * content height is measured and cached then. Each showContextMenuFromView call stores the
 * listener and uses that cached height to pick a spot above or below the anchor. A tap on any row
 * sends the matching callback, if a listener is set, and then closes the popup.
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
import unnamed.AndroidUtils;

public class AmsuContextPopMenu implements View.OnClickListener {
    private Context mContext;
    private PopupWindow mPopupWindow;
    private int contentViewHeight;
    private AmsuMenuItemClickListener mListener;
    public interface AmsuMenuItemClickListener{
        void onAudioFeedbackAction();
        void onAlarmAction();
        void onUnbindAction();
    }

    private final int mScreenHeight;
    public AmsuContextPopMenu(Context context){
        mContext = context;
        mScreenHeight = AndroidUtils.getScreenHeight(mContext);
        initPop();
    }

    private void initPop(){
        mPopupWindow = new PopupWindow();
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.amsu_pop_layout,null);
        TextView audioFeedbackTv = (TextView)contentView.findViewById(R.id.audio_feedback_action);
        audioFeedbackTv.setOnClickListener(this);
        TextView alarmTv = (TextView)contentView.findViewById(R.id.alarm_action);
        alarmTv.setOnClickListener(this);
        TextView unbindTv = (TextView)contentView.findViewById(R.id.unbind_action);
        unbindTv.setOnClickListener(this);
        // measure(0,0) passes UNSPECIFIED specs, so the result is the layout's natural height,
        // cached for placement before the popup is ever shown.
        contentView.measure(0,0);
        contentViewHeight = contentView.getMeasuredHeight();
        mPopupWindow.setContentView(contentView);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        // A fully transparent ColorDrawable is the background, so only the inflated layout is
        // painted.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public void showContextMenuFromView(View v,AmsuMenuItemClickListener mListener){
        this.mListener = mListener;
        int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        int x = loc[0];
        int y = loc[1];
        // Opens above the anchor when it would reach the screen bottom: screen 1920, popup 300,
        // anchor at y 1700 with height 100 gives 2100 >= 1920, so the popup top goes to y 1400;
        // otherwise it drops down below the anchor.
        if(y+ contentViewHeight +v.getHeight()>=mScreenHeight){
            mPopupWindow.showAtLocation(v, Gravity.TOP,x,y- contentViewHeight);
        }else{
            mPopupWindow.showAsDropDown(v);
        }
    }
    public void dismissContextMenu(){
        if(mPopupWindow!=null&&mPopupWindow.isShowing()){
            mPopupWindow.dismiss();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.audio_feedback_action:
                if(mListener!=null){
                    mListener.onAudioFeedbackAction();
                }
                break;
            case R.id.alarm_action:
                if(mListener!=null){
                    mListener.onAlarmAction();
                }
                break;
            case R.id.unbind_action:
                if(mListener!=null){
                    mListener.onUnbindAction();
                }
                break;
            default:
                break;
        }
        // Every tap closes the menu, whether or not a listener was set.
        dismissContextMenu();
    }
}
