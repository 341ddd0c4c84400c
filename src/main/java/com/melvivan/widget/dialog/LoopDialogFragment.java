/*
 * Shows a bottom wheel picker whose content depends on type. onCreate reads the type and initial
 * value from the arguments, and onAttach takes the host as the PopupCallback. onViewCreated builds
 * the data lists, styles the wheels through setupLoopViews and scrolls them to the initial value.
 * Wheel selections store mainValue, secondValue and thirdValue and echo the index to the callback,
 * while a fling sets scrolling, which makes confirm do nothing until a selection callback clears
 * it. Confirm turns feet and inches back into centimetres for height and reports through onConfirm
 * or LoopViewListener.onResult.
 */
package com.melvivan.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvivan.R;
import com.melvivan.widget.loopview.LoopGestureListener;
import com.melvivan.widget.loopview.LoopPopups;
import com.melvivan.widget.loopview.LoopView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.AndroidUtils;
import unnamed.ThrowHelper2;

/**
 * loop dialog
 * type: 0 体重, 1 身高, 2 性别, 3 出生日期
 */

public class LoopDialogFragment extends BaseDialogFragment{
    private static final String KEY_TYPE_PARAMS = "KEY_TYPE_PARAMS";
    private static final String KEY_VALUE_PARAMS = "KEY_VALUE_PARAMS";
    public LoopPopups.PopupCallback popListener;
    /**
     * Stays -1 until onCreate reads KEY_TYPE_PARAMS; it chooses which lists are built, how many
     * wheels show and how confirm reports.
     */
    public int type = -1;
    //当前传进来的值
    public int initialValue = -1;
    /**
     * Used only for type 3, holding the dashed date text that onViewCreated splits; the other
     * types use initialValue.
     */
    public String initialText;
    //体重是否选择了lb
    public boolean metric;
    //是否是英制单位
    public boolean imperial;

    //original data
    public List<String> mainList;
    /**
     * secondList and thirdList are created only for type 3, holding months and days.
     */
    public List<String> secondList;
    public List<String> thirdList;
    //公制转英制后的data
    public List<String> cmList;
    /**
     * cmList, built only for weight, holds lb values at the same indexes as the kg values in
     * mainList; feetInchesList, built only for height, holds 4'0" to 7'11" in one-inch steps.
     */
    public List<String> feetInchesList;

    public LoopView mainLoopView;
    public LoopView secondLoopView;
    public LoopView thirdLoopView;
    public String mainValue;
    public String secondValue;
    public String thirdValue;

    /**
     * Set by a fling and cleared by any wheel selection callback; while true, onConfirmClick
     * returns without reporting.
     */
    public boolean scrolling;

    /**
     * The int form serves weight, height and gender, which onCreate reads with getInt.
     */
    public static LoopDialogFragment newInstance(int type,int initialValue){
        LoopDialogFragment  loopFragment=new LoopDialogFragment();
        Bundle bundle=new Bundle();
        bundle.putInt(KEY_TYPE_PARAMS,type);
        bundle.putInt(KEY_VALUE_PARAMS,initialValue);
        loopFragment.setArguments(bundle);
        return loopFragment;
    }

    /**
     * The String form serves type 3, which onCreate reads with getString; onViewCreated expects
     * year, month and day joined by dashes.
     */
    public static LoopDialogFragment newInstance(int type,String initialValue){
        LoopDialogFragment  loopFragment=new LoopDialogFragment();
        Bundle bundle=new Bundle();
        bundle.putInt(KEY_TYPE_PARAMS,type);
        bundle.putString(KEY_VALUE_PARAMS,initialValue);
        loopFragment.setArguments(bundle);
        return loopFragment;
    }

    /**
     * A third of the screen width, so the three date wheels share one row equally.
     */
    public final float getColumnWidth() {
        DisplayMetrics displayMetrics=this.getResources().getDisplayMetrics();
        int mScreenWidth = displayMetrics.widthPixels;
        return mScreenWidth / 3f;
    }

    /**
     * 生成出生日期数据
     */
    public final void populateDates() {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);

        // Years run from 1900 up to and including the current year.
        for (int yearValue = 1900; yearValue < currentYear + 1; yearValue++) {
            mainList.add(yearValue + "");
        }
        // Months and days are zero-padded to two digits so they match the dashed date text, and
        // days always run 01 to 31 whatever the month.
        for (int monthValue = 1; monthValue < 13; monthValue++) {
            if (monthValue < 10) {
                secondList.add("0" + monthValue);
            } else {
                secondList.add(monthValue + "");
            }
        }
        for (int dayValue = 1; dayValue < 32; dayValue++) {
            if (dayValue < 10) {
                thirdList.add("0" + dayValue);
            } else {
                thirdList.add(dayValue + "");
            }
        }
    }


    public final void setupLoopViews(View view){
        int chooseContentColor= Color.parseColor("#000000");
        mainLoopView=(LoopView)view.findViewById(R.id.loopview_main_rl);
        // The main wheel spans the full screen width unless type 3 narrows it to one column below.
        mainLoopView.disableLoop();
        mainLoopView.setTextSize(20);
        mainLoopView.setChoosedContentColor(chooseContentColor);
        mainLoopView.setMinWidth(this.getResources().getDisplayMetrics().widthPixels);
        mainLoopView.setGestureListenerCallBack(gestureListener);
        mainLoopView.setListener(this::onMainSelected);

        // Only the date picker uses the second and third wheels; they are made visible here and
        // get the same styling and fling callback as the main wheel.
        if(type==3){
            mainLoopView.setMinWidth(getColumnWidth());
            secondLoopView=(LoopView)view.findViewById(R.id.loopview_two_rl);
            secondLoopView.setVisibility(View.VISIBLE);
            secondLoopView.setChoosedContentColor(chooseContentColor);
            secondLoopView.setGestureListenerCallBack(gestureListener);
            secondLoopView.disableLoop();
            secondLoopView.setTextSize(20);
            secondLoopView.setMinWidth(getColumnWidth());
            secondLoopView.setListener(this::onSecondSelected);

            thirdLoopView=(LoopView)view.findViewById(R.id.loopview_three_rl);
            thirdLoopView.setVisibility(View.VISIBLE);
            thirdLoopView.setChoosedContentColor(chooseContentColor);
            thirdLoopView.setGestureListenerCallBack(gestureListener);
            thirdLoopView.disableLoop();
            thirdLoopView.setTextSize(20);
            thirdLoopView.setMinWidth(getColumnWidth());
            thirdLoopView.setListener(this::onThirdSelected);
        }
    }

    public final void onMainSelected(int index){
        scrolling=false;
        // For height in feet and inches the wheel shows feetInchesList, so the index is read from
        // it. For weight, mainList and cmList share indexes, so the kg value is stored even while
        // lb is shown.
        if(type==1&&imperial){
            mainValue=feetInchesList.get(index);
        }else{
            mainValue=mainList.get(index);
        }
        if(popListener!=null) {
            // The callback gets the wheel number and the raw index, not the value.
            popListener.onWheelChanged(0, index);
        }
    }

    public final void onSecondSelected(int index){
        scrolling=false;
        secondValue=secondList.get(index);
        if(popListener!=null){
            popListener.onWheelChanged(1,index);
        }
    }

    public final void onThirdSelected(int index){
        scrolling=false;
        thirdValue=thirdList.get(index);
        if(popListener!=null){
            popListener.onWheelChanged(2,index);
        }
    }

    /**
     * 点击监听
     * 若选择了英制单位,点击英制单位后,判断英制,如果选择公制,则点击公制单位后,
     * 重新加载nomal data list,并选中当前值
     */

    public final void onUnitOneSelected(TextView viewMale,TextView viewFemale, View v){
        // The tapped label is passed first and darkened. Weight switches to cmList and seeks the
        // entry built by the same (int)(value*2.2f) cast, so 70 kg finds 154. Height switches to
        // feetInchesList and seeks formatFeetInches(initialValue). A value with no match lands on
        // index 0.
        viewMale.setTextColor(getResources().getColor(R.color.color_333333));
        viewFemale.setTextColor(getResources().getColor(R.color.color_96));

        if(type==0){
            metric=true;
             mainLoopView.setArrayList(cmList);
             int index= indexOfValue(cmList, (int)(initialValue*2.2F));
             mainLoopView.setPosition(index);
             mainLoopView.setOffset(2);
        }else{
            imperial=true;
            mainLoopView.setArrayList(feetInchesList);
            int index=indexOfString(feetInchesList,formatFeetInches(initialValue));
            mainLoopView.setPosition(index);
            mainLoopView.setOffset(2);

        }
    }

    public final void onUnitTwoSelected(TextView viewMale,TextView viewFemale, View v){
        viewMale.setTextColor(getResources().getColor(R.color.color_333333));
        viewFemale.setTextColor(getResources().getColor(R.color.color_96));

        // One lookup serves both branches, because weight and height both return to mainList,
        // which holds kg or cm values.
        int index=indexOfValue(mainList,initialValue);
        if(type==0){
            metric=false;
            mainLoopView.setArrayList(mainList);
            mainLoopView.setPosition(index);
            mainLoopView.setOffset(2);
        }else{
            imperial=false;
            mainLoopView.setArrayList(mainList);
            mainLoopView.setPosition(index);
            mainLoopView.setOffset(2);
        }
    }

    public final void onCancelClick(View v){
        dismiss();
    }

    public final void onConfirmClick(View v){
        // Ignored while a fling is in progress, so the value reported is the one the wheel settles
        // on rather than a stale one.
        if(scrolling){
            return;
        }
        if(popListener!=null){
            if(type==3){
                // The three wheel values are joined by the birthday string resource.
                String birthday= getString(R.string.me_user_value_user_birthday,mainValue,secondValue,thirdValue);
                popListener.onConfirm(birthday);
            }else if(type==0||type==1){
                String mainValue=this.mainValue;
                // Feet and inches are turned back into whole centimetres: "5'7\"" splits into 5
                // and 7, giving 152.4 + 17.78 = 170.18, which is cast to 170. Text that does not
                // split into exactly two parts is passed on unchanged.
                if(type==1&&imperial&& !TextUtils.isEmpty(mainValue)){
                    String[] array = mainValue.split("'");
                    if(array.length==2){
                        float height=(Integer.valueOf(array[0].trim())*304.8f)/10f+(Integer.valueOf(array[1].replace("\"","").trim())*25.4f)/10f;
                        mainValue=String.valueOf((int)height);
                    }
                }
                // Weight and height reach only a LoopViewListener, together with both unit flags.
                // A plain PopupCallback receives nothing for these types, but the dialog still
                // dismisses.
                if(popListener instanceof LoopPopups.LoopViewListener){
                    LoopPopups.LoopViewListener looplistener=(LoopPopups.LoopViewListener)popListener;
                    looplistener.onResult(mainValue,metric,imperial);
                }
            }else{
                // Gender reports the chosen label text.
                popListener.onConfirm(this.mainValue);
            }
            // Dismissal only happens on this path, when a listener is present.
            dismiss();
        }
    }

    public LoopGestureListener.GestureCallback gestureListener=new LoopGestureListener.GestureCallback() {
        @Override
        public void onDown(MotionEvent event) {}

        @Override
        public void onFling(MotionEvent downEvent, MotionEvent moveEvent, float velocityX, float velocityY) {
            // Marks a fling as in progress; the next selection callback from any wheel clears it.
            scrolling=true;
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.ChooseDialogStyle);
        Bundle bundle=getArguments();
        if(bundle!=null){
            // getInt falls back to 0, the weight type, when the key is absent.
            type=bundle.getInt(KEY_TYPE_PARAMS);
            if(type==3){
                //日期，为string类型
                this.initialText= bundle.getString(KEY_VALUE_PARAMS);
            }else{
                this.initialValue= bundle.getInt(KEY_VALUE_PARAMS);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.dialog_loop,container,false);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Lets a tap outside close the picker, applies the pop-window animation and sets the
        // window's y offset to the screen height before the size is set through setDialogSize.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            if (null != window) {
                window.setWindowAnimations(R.style.Pop_window_anim_style);
                WindowManager.LayoutParams wlp = window.getAttributes();
                wlp.x = 0;
                wlp.y = AndroidUtils.getScreenHeight(getContext());
                dialog.onWindowAttributesChanged(wlp);
            }
        }
        setDialogSize(1.0f, 0.0f);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement LoopPopups.PopupCallback; otherwise throwIllegalArgument
        // is called.
        if(context instanceof LoopPopups.PopupCallback){
            this.popListener=(LoopPopups.PopupCallback) context;
        }else{
            ThrowHelper2.throwIllegalArgument("not implements LoopPopListener");
        }
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both flags start false, so the first layout shows kg or cm, and the checks on metric or
        // imperial below take their else path.
        metric=false;
        imperial=false;
        LinearLayout linearLayout=view.findViewById(R.id.unit_container_ll);
        TextView unitOne  =(TextView)view.findViewById(R.id.unit_one_tv);
        TextView unitTwo=(TextView)view.findViewById(R.id.unit_two_tv);
        // The tapped label is passed first, so each handler darkens the label that was tapped and
        // greys the other.
        unitOne.setOnClickListener(v->onUnitOneSelected(unitOne,unitTwo,v));
        unitTwo.setOnClickListener(v->onUnitTwoSelected(unitTwo,unitOne,v));

        if(type==0||type==1){
            boolean unit;
            if(type==0){
                unit = metric;
                unitOne.setText("lb");
                unitTwo.setText("kg");
            } else {
                //身高
                unit=imperial;
                unitOne.setText("ft");
                unitTwo.setText("cm");
            }
            if(unit){
                unitOne.setTextColor(getResources().getColor(R.color.color_333333));
                unitTwo.setTextColor(getResources().getColor(R.color.color_96));
            }else{
                unitTwo.setTextColor(getResources().getColor(R.color.color_333333));
                unitOne.setTextColor(getResources().getColor(R.color.color_96));
            }
            // The unit row is set to GONE here, just as in the else branch for gender and date.
            linearLayout.setVisibility(View.GONE);
        }else{
            linearLayout.setVisibility(View.GONE);
        }

        ImageView loopviewCancel=(ImageView)view.findViewById(R.id.me_loopview_x_iv);
        ImageView loopviewConfirm=(ImageView)view.findViewById(R.id.me_loopview_conf_iv);
        loopviewCancel.setOnClickListener(v->onCancelClick(v));
        loopviewConfirm.setOnClickListener(v->onConfirmClick(v));

        //数据content
        mainList=new ArrayList<>();

        // Gender gets two localized labels. Weight gets kg 6 to 230 with a parallel lb list.
        // Height gets cm 60 to 230 plus 48 feet-and-inches labels. The date gets year, month and
        // day lists. Any other type leaves mainList empty.
        switch (type){
            case 2:
                mainList.add(getString(R.string.male));
                mainList.add(getString(R.string.female));
                break;
            case 0:
                cmList=new ArrayList<>();
                for (int i=6;i<=230;i++){
                    mainList.add(String.valueOf(i));
                    // The cast truncates, so 6 kg gives 13 lb, and each lb entry keeps the same
                    // index as its kg entry.
                    cmList.add(String.valueOf((int)(i*2.2f)));
                }
                break;
            case 1:
                for (int i=60;i<=230;i++) {
                    mainList.add(String.valueOf(i));
                }
                feetInchesList=new ArrayList<>();
                // Feet 4 to 7 combined with inches 0 to 11 gives 48 labels such as 5'7".
                for (int feet=4;feet<8;feet++){
                    String content=feet+"'";
                    for (int inches=0;inches<12;inches++){
                        feetInchesList.add(new StringBuilder(content).append(inches).append("\"").toString());
                    }
                }

                break;
            case 3:
                secondList=new ArrayList<>();
                thirdList=new ArrayList<>();
                populateDates();
                break;
        }

        setupLoopViews(view);

        if (type == 3) {
            // Expects at least three dash-separated parts in the same zero-padded form as
            // populateDates; a part not found in its list selects index 0. The values are also
            // stored directly so confirm has them even if no wheel is touched.
            String[] items = initialText.split("-");
            if (mainList != null) {
                mainLoopView.setArrayList(mainList);
                mainLoopView.setPosition(indexOfString(mainList, items[0]));
                this.mainValue = items[0];
                mainLoopView.setOffset(2);
            }

            if (secondList != null) {
                secondLoopView.setArrayList(secondList);
                secondLoopView.setPosition(indexOfString(secondList, items[1]));
                secondValue = items[1];
                secondLoopView.setOffset(2);
            }

            if (thirdList != null) {
                thirdLoopView.setArrayList(thirdList);
                thirdLoopView.setPosition(indexOfString(thirdList, items[2]));
                thirdValue = items[2];
                thirdLoopView.setOffset(2);
            }

        } else {
            if(mainList!=null) {
                // In feet-and-inches height mode, the position comes from formatFeetInches and the
                // method returns early. Otherwise getInitialIndex looks the value up in mainList,
                // and for weight that index also fits cmList.
                if (type == 0 && metric) {
                    mainLoopView.setArrayList(cmList);
                } else if (type == 1 && imperial) {
                    mainLoopView.setArrayList(feetInchesList);
                    mainLoopView.setPosition(indexOfString(feetInchesList,formatFeetInches(initialValue)));
                    mainLoopView.setOffset(2);
                    return;
                } else {
                    mainLoopView.setArrayList(mainList);
                }
                mainLoopView.setPosition(getInitialIndex());
                mainLoopView.setOffset(2);
            }
        }

        if (mainList == null) {
            dismiss();
        }
    }

    /**
     * Turns initialValue into the text used in mainList. For gender, 1 means male and any other
     * value means female; for the other types it is the number itself. A value with no match, such
     * as a weight of 300, returns 0.
     */
    public final int getInitialIndex() {
        int value = initialValue;
        String initialValue;
        if (this.type == 2) {
            initialValue = String.valueOf(getString(value == 1 ? R.string.male : R.string.female));
        } else {
            initialValue = String.valueOf(value);
        }
        for (int i = 0; i < mainList.size(); i++) {
            String currentValue = mainList.get(i);
            if (initialValue.equals(currentValue)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Compares by decimal text, so it matches only lists of plain integers; no match returns 0,
     * the first entry.
     */
    public final int indexOfValue(List<String> data, int value) {
        String initialValue = String.valueOf(value);
        for (int i = 0; i < data.size(); i++) {
            String currentValue = data.get(i);
            if (initialValue.equals(currentValue)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * content must not be null; no match returns 0, the first entry.
     */
    public final int indexOfString(List<String> data, String content) {
        for (int i = 0; i < data.size(); i++) {
            String currentValue = data.get(i);
            if (content.equals(currentValue)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Rounds whole centimetres to the nearest feet-and-inches label. 170 cm is 1700 mm, and 1700 /
     * 304.8 = 5.58 gives 5 ft; the remaining 176 mm is 6.93 in, rounded to 7, giving 5'7". A
     * round-up to 12 inches carries into the next foot, so 182 cm gives 6'0".
     */
    public String formatFeetInches(int initialValue) {
        float mmOfHeight = initialValue * 10;
        float totalValue = mmOfHeight / 304.8f;
        int feet = (int) totalValue;
        int m = Math.round(mmOfHeight % 304.8f / 25.4f);
        if (m > 11) {
            feet++;
            m = 0;
        }
        return String.valueOf(feet)+"'"+m+"\"";
    }




}
