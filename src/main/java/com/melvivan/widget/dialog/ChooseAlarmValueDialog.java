/*
 * Shows a bottom wheel picker for an alarm threshold. The alarm type comes from the arguments:
 * type 4 lists 30 to 150, and types 1 and 3 list 90 to 220, each in steps of 10 after a leading
 * "none" entry. Any other type dismisses the dialog at once. The wheel opens on the stored value.
 * Confirming sends the chosen string to a ValueListener, writes it to a preference key chosen by
 * type, and dismisses. The "none" entry is confirmed as "1000".
 */
package com.melvivan.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.melvivan.R;
import com.melvivan.application.ElnetroApp;
import com.melvivan.widget.loopview.LoopView;

import java.util.ArrayList;

import unnamed.AndroidUtils;
import unnamed.AppLogger;
import unnamed.OnItemSelectedListener;
import unnamed.PreferenceUtils;
import unnamed.SportSettings;
import unnamed.UserSessionManager;

public class ChooseAlarmValueDialog extends BaseDialogFragment{
    private LoopView loopView;
    private ArrayList<String> values;
    private String selectedValue;
    private int alarmType;
    /**
     * Argument key that holds the alarm type. Types 1, 3 and 4 are handled.
     */
    public final static String ALARM_TYPE_KEY = "ALARM_TYPE_KEY";
    private String chosenValue;
    private ValueListener listener;
    private AppLogger log = new AppLogger("ChooseAlarmValueFragment");

    @Override
    public void dismiss() {
        super.dismiss();
        listener = null;
    }

    public static ChooseAlarmValueDialog newInstance(Bundle args){
        ChooseAlarmValueDialog dialog = new ChooseAlarmValueDialog();
        if(args != null){
            dialog.setArguments(args);
        }
        return dialog;
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if(args != null){
            // A missing key reads as 0, which setupWheel treats as an unknown type and dismisses.
            alarmType = args.getInt(ALARM_TYPE_KEY);
        }
        setStyle(BaseDialogFragment.STYLE_NO_FRAME, R.style.CustomDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_choose_alarm,container,false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if(dialog != null){
            Window window = dialog.getWindow();
            if(window != null){
                // Applies the pop animation style and moves the window's y offset to the screen
                // height through onWindowAttributesChanged.
                window.setWindowAnimations(R.style.Pop_window_anim_style);
                WindowManager.LayoutParams params = window.getAttributes();
                params.x = 0;
                params.y = AndroidUtils.getScreenHeight(getContext());
                dialog.onWindowAttributesChanged(params);
            }
        }
        // Full width is requested on every start.
        setDialogSize(1.0f,0);
    }

    @Override
    public void onViewCreated( View view,  @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loopView = view.findViewById(R.id.frag_choose_lv);
        final ImageView closeBtn = view.findViewById(R.id.close_iv);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        final ImageView confirmBtn = view.findViewById(R.id.confirm_iv);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    // chosenValue starts as the value the wheel opens on and is updated by the
                    // wheel callback.
                    listener.onValueConfirmed(chosenValue);
                }
                // Types 1 and 3 both write the heart key, and type 4 writes the cad key.
                if(4 == alarmType){
                    PreferenceUtils.putString(ElnetroApp.b,"device_cad_alarm_value",chosenValue);
                }else if(1 == alarmType){
                    PreferenceUtils.putString(ElnetroApp.b,"device_heart_alarm_value",chosenValue);
                }else if(3 == alarmType){
                    PreferenceUtils.putString(ElnetroApp.b,"device_heart_alarm_value",chosenValue);
                }
                dismiss();
            }
        });
        setupWheel();
    }

    private void setupWheel(){
        // An empty cad setting becomes "0". That is not on the wheel, so the wheel stays where it
        // is and confirm sends "1000".
        if(4 == alarmType){//cad
            values = buildCadValues();
            selectedValue = SportSettings.getInstance().getCadAlarmValue();
            if(TextUtils.isEmpty(selectedValue)){
                selectedValue = "0";
            }
        }else if(1 == alarmType){// heart
            loadHeartValues();
        }else if(3 == alarmType){
            loadHeartValues();
        }
        else {
            // An unknown type dismisses before the wheel is configured, and the return keeps
            // values from being read while still null.
            dismiss();
            return;
        }
        loopView.disableLoop();
        loopView.setArrayList(values);
        selectPosition(selectedValue);
        // A value not on the wheel leaves it on the "none" entry, which is confirmed as "1000".
        chosenValue = values.contains(selectedValue) ? selectedValue : "1000";
        loopView.setTextSize(25.0f);
        loopView.setOffset(2);
        loopView.setMinWidth(AndroidUtils.getScreenWidth(getContext().getApplicationContext()));
        loopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // Position 0 maps to "1000", and every other position maps to its label. For
                // example, position 3 in the cad list gives "50", and in the heart list gives
                // "110".
                chosenValue = "";
                if(position==0){
                    chosenValue="1000";
                }else {
                    if(values != null && values.size() > 0){
                        chosenValue = values.get(position);
                    }
                }
            }
        });
    }

    /**
     * Builds 13 values from 30 to 150 with "none" inserted at index 0, giving 14 entries.
     */
    public final ArrayList<String> buildCadValues(){
        ArrayList<String> values = new ArrayList<>();
        for(int i=30; i<=150; i+=10){
            values.add(String.valueOf(i));
        }
        values.add(0,getString(R.string.none));
        return values;
    }

    /**
     * Builds 14 values from 90 to 220 with "none" inserted at index 0, giving 15 entries.
     */
    public final ArrayList<String> buildHeartValues(){
        ArrayList<String> values = new ArrayList<>();
        for(int i=90; i<=220; i+=10){
            values.add(String.valueOf(i));
        }
        values.add(0,getString(R.string.none));
        return values;
    }

    /**
     * Uses an exact string match and stops at the first hit. With no match, the wheel position is
     * left unchanged.
     */
    public final void selectPosition(String value){
        for(int i=0;i<values.size();i++){
            if(value.equals(values.get(i))){
                loopView.setPosition(i);
                break;
            }
        }
    }

    public final void loadHeartValues(){
        values = buildHeartValues();
        // A missing or "0" stored value is replaced by calculateAgeLevel(220) turned into a
        // string. If that number is not a multiple of 10 between 90 and 220, no row matches and
        // the dialog starts with "1000" chosen.
        selectedValue = PreferenceUtils.getString(getContext().getApplicationContext(),"device_heart_alarm_value","0");
        if("0".equals(selectedValue)){
            selectedValue = String.valueOf(UserSessionManager.getInstance().calculateAgeLevel(220));
        }
    }

    public interface ValueListener{
        void onValueConfirmed(String value);
    }

    public void setListener(ValueListener listener){
        this.listener = listener;
    }
}
