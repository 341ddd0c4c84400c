/*
 * Builds popup windows holding wheel pickers. One popup has a single full-width wheel, and the
 * birthday popup has three wheels, each a third of the screen wide. Every wheel reports its
 * selection to one shared PopupCallback, tagged with a wheel id (0 for the main wheel, 1 to 3 for
 * left, center and right). A fling sets the shared flinged flag, so confirm taps are ignored until
 * a wheel reports a selection. A create method must run before the matching item setters, because
 * the setters do nothing while their wheels are still null.
 */
package com.melvivan.widget.loopview;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.melvivan.R;

import java.util.ArrayList;

import unnamed.AndroidUtils;
import unnamed.OnItemSelectedListener;

public class LoopPopups {
    /**
     * These stay null until createMainPopup or createBirthdayPopup inflates the layout and assigns
     * them.
     */
    public LoopView mainLoopView,leftLoopView,rightLoopView,centerLoopView;
    public ImageView confirmView,birthConfirmView;
    public PopupCallback callback;
    public Context context;
    /**
     * The constructor overwrites -1 with the display width in pixels.
     */
    public int screenWidth = -1;
    /**
     * Set by a fling and cleared by any selection; confirm clicks return early while it is true.
     */
    public boolean flinged = false;
    public LoopPopups(Activity context) {
        this.context = context;
        screenWidth = context.getWindowManager().getDefaultDisplay().getWidth();
    }

    public static LoopPopups create(Activity context) {
        return new LoopPopups(context);
    }

    public PopupWindow createBirthdayPopup(){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View loopPopupView = inflater.inflate(R.layout.popupwindow_birthday_loopview,null);
        leftLoopView = loopPopupView.findViewById(R.id.birth_loopview_left);
        centerLoopView = loopPopupView.findViewById(R.id.birth_loopview_center);
        rightLoopView = loopPopupView.findViewById(R.id.birth_loopview_right);
        birthConfirmView = loopPopupView.findViewById(R.id.me_birthloopview_conf_iv);
        leftLoopView.disableLoop();
        centerLoopView.disableLoop();
        rightLoopView.disableLoop();
        leftLoopView.setTextSize(20);
        centerLoopView.setTextSize(20);
        rightLoopView.setTextSize(20);
        // Integer division splits the width evenly: 1080 gives 360 per wheel, while 1000 gives 333
        // and leaves a remainder unused.
        leftLoopView.setMinWidth(screenWidth / 3);
        centerLoopView.setMinWidth(screenWidth / 3);
        rightLoopView.setMinWidth(screenWidth / 3);
        // A selection means the wheel has stopped, so confirm is enabled again and the fling flag
        // is cleared; this wheel reports as id 1.
        leftLoopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                birthConfirmView.setEnabled(true);
                flinged = false;
                if(callback != null)
                    callback.onWheelChanged(1,index);
            }
        });
        centerLoopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                birthConfirmView.setEnabled(true);
                flinged = false;
                if(callback != null)
                    callback.onWheelChanged(2,index);
            }
        });
        rightLoopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                birthConfirmView.setEnabled(true);
                flinged = false;
                if(callback != null)
                    callback.onWheelChanged(3,index);
            }
        });
        // A single instance serves all three wheels, so a fling on any of them blocks confirming.
        LoopGestureListener.GestureCallback gestureCallback = new LoopGestureListener.GestureCallback() {
            @Override
            public void onDown(MotionEvent e) {

            }

            @Override
            public void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                flinged = true;
                // Confirm stays disabled until one of the wheels fires onItemSelected.
                birthConfirmView.setEnabled(false);
            }
        };
        leftLoopView.setGestureListenerCallBack(gestureCallback);
        centerLoopView.setGestureListenerCallBack(gestureCallback);
        rightLoopView.setGestureListenerCallBack(gestureCallback);
        // Setting a click listener makes the top area clickable, so taps there are consumed by it
        // and do nothing.
        loopPopupView.findViewById(R.id.birthloopview_top_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        birthConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(flinged)
                    return;
                if(callback != null){
                    // Confirm sends an empty string; the chosen indexes reach the caller only
                    // through onWheelChanged.
                    callback.onConfirm("");
                }
            }
        });
        // The popup fills the width and is 200dp tall, converted to pixels for the current
        // display.
        PopupWindow popupWindow = new PopupWindow(loopPopupView, ViewGroup.LayoutParams.MATCH_PARENT,
                AndroidUtils.dpToPxInt(context,200));
        return popupWindow;
    }

    public PopupWindow createMainPopup() {
        LayoutInflater inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View loopPopupView=inflater.inflate(R.layout.popupwindow_loopview,null);
        // A MeasureSpec of 0 is UNSPECIFIED with size 0, so the view is measured at the size it
        // asks for.
        loopPopupView.measure(0, 0);
        mainLoopView= loopPopupView.findViewById(R.id.loopview_main_rl);
        confirmView = loopPopupView.findViewById(R.id.me_loopview_conf_iv);
        // The main wheel reports as id 0.
        mainLoopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                flinged = false;
                if(callback != null)
                    callback.onWheelChanged(0,index);
            }
        });
        mainLoopView.setGestureListenerCallBack(new LoopGestureListener.GestureCallback() {
            @Override
            public void onDown(MotionEvent e) {

            }

            @Override
            public void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Unlike the birthday popup, a fling here does not disable confirmView; taps are
                // blocked only by the flinged check.
                flinged = true;
            }
        });
        loopPopupView.findViewById(R.id.loopview_top_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(flinged)
                    return;
                if(callback != null){
                    callback.onConfirm("");
                }
            }
        });
        mainLoopView.disableLoop();
        mainLoopView.setTextSize(20);
        // The wheel gets the full screen width unless the width came back as 0.
        if(screenWidth != 0)
            mainLoopView.setMinWidth(screenWidth);
        PopupWindow popupWindow = new PopupWindow(loopPopupView, ViewGroup.LayoutParams.MATCH_PARENT,
                AndroidUtils.dpToPxInt(context, 200));
        return popupWindow;
    }

    /**
     * Stores the callback, then fills the wheels right, center, left; if createBirthdayPopup has
     * not run, only the callback is set.
     */
    public void setBirthdayItems(ArrayList<String> leftDataList, int leftIndex,
                                ArrayList<String> centerDataList, int centerIndex,
                                 ArrayList<String> rightDataList, int rightIndex,PopupCallback callback){
        this.callback = callback;
        setRightItems(rightDataList,rightIndex);
        setCenterItems(centerDataList,centerIndex);
        setLeftItems(leftDataList,leftIndex);
    }

    public void setMainItems(ArrayList<String> datas,int index,int offset ,PopupCallback callback) {
        this.callback = callback;
        // Does nothing until createMainPopup has assigned mainLoopView, so this must be called
        // after it.
        if (mainLoopView != null){
            mainLoopView.setPosition(index);
            mainLoopView.setOffset(offset);
            mainLoopView.setArrayList(datas);
        }
    }

    public void setRightItems(ArrayList<String> rightDataList, int rightIndex) {
        // Requires all three birthday wheels, whereas the center and left setters check only their
        // own wheel.
        if (leftLoopView != null && centerLoopView != null && rightLoopView != null){
            rightLoopView.setPosition(rightIndex);
            rightLoopView.setArrayList(rightDataList);
            // The birthday wheels always use an offset of 2, whereas the main wheel takes its
            // offset from the caller.
            rightLoopView.setOffset(2);
        }
    }

    public void setCenterItems(ArrayList<String> centerDataList, int centerIndex) {
        if (centerLoopView != null) {
            centerLoopView.setPosition(centerIndex);
            centerLoopView.setArrayList(centerDataList);
            centerLoopView.setOffset(2);
        }
    }

    public void setLeftItems(ArrayList<String> leftDataList, int leftIndex) {
        if (leftLoopView != null) {
            leftLoopView.setPosition(leftIndex);
            leftLoopView.setArrayList(leftDataList);
            leftLoopView.setOffset(2);
        }
    }


    /**
     * wheelId is 0 for the main wheel, or 1, 2 and 3 for the left, center and right birthday
     * wheels; index is the selection that wheel reported.
     */
    public interface PopupCallback{
        void onWheelChanged(int wheelId,int index);
        void onConfirm(String result);
    }
    /**
     * Adds an onResult method that carries a string and two flags on top of the wheel and confirm
     * events.
     */
    public interface LoopViewListener extends PopupCallback{
        void onResult(String data,boolean right,boolean center);
    }
}
