/*
 * Shows a tips dialog whose text, positive label, optional negative button, "do not remind" switch
 * row and link handling come from setters that must be called before the view is created.
 * onViewCreated reads those fields once, so calling a setter afterwards does not change what is
 * shown. Taps on the two buttons go to a CommAlertDialog.ButtonListener. Taps on the switch flip
 * an in-memory flag, mirror it on the icon's selected state and write it to preferences under
 * "key_ignore_tips".
 */
package com.melvivan.widget.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melvivan.R;

import unnamed.PreferenceUtils;

public class AppTipsDialogFragment extends BaseDialogFragment implements View.OnClickListener{
    private CommAlertDialog.ButtonListener listener;
    private TextView positiveTv,negativeTv,updateContentTv;
    private LinearLayout switchNotAlterLl;
    private ImageView switchIv;
    /**
     * Starts false on every new instance, so the first switch tap always stores true.
     */
    private boolean ignoreTips;
    private boolean showNegative;
    /**
     * Defaults to true, so the switch row is shown unless setShowSwitch(false) is called first.
     */
    private boolean showSwitch = true;
    private boolean enableLinks;

    private CharSequence content;

    private String positiveText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BaseDialogFragment.STYLE_NO_FRAME, R.style.CustomDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_tips_layout,container,false);
    }

    @Override
    public void onViewCreated( View view,  @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        negativeTv = view.findViewById(R.id.negative_tv);
        positiveTv = view.findViewById(R.id.positive_tv);
        switchNotAlterLl = view.findViewById(R.id.switch_not_alter_ll);
        // A null label falls back to R.string.confirm, while an empty string is shown as an empty
        // label.
        if(positiveText == null){
            positiveTv.setText(R.string.confirm);
        } else {
            positiveTv.setText(positiveText);
        }
        updateContentTv = view.findViewById(R.id.update_content);
        switchIv = view.findViewById(R.id.switch_iv);
        if(showNegative){
            negativeTv.setVisibility(View.VISIBLE);
        } else {
            negativeTv.setVisibility(View.GONE);
        }
        if(showSwitch){
            switchNotAlterLl.setVisibility(View.VISIBLE);
        } else {
            switchNotAlterLl.setVisibility(View.GONE);
        }
        negativeTv.setOnClickListener(this);
        positiveTv.setOnClickListener(this);
        switchIv.setOnClickListener(this);
        // Null or empty content keeps whatever text the layout itself defines.
        if (!TextUtils.isEmpty(content)) {
            updateContentTv.setText(content);
        }

        // LinkMovementMethod is what lets clickable spans inside the content respond to taps.
        if (enableLinks) {
            updateContentTv.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reapplied on each start, when the dialog window exists.
        setDialogSize(0.85f,0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the caller's listener so the fragment stops referencing it after teardown, and
        // the null checks in onClick then ignore late clicks.
        listener = null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Neither button dismisses the dialog here, so the listener must dismiss it if that is
        // wanted.
        if(id == R.id.negative_tv){
            if(listener != null){
                listener.onCancel2();
            }
        }else if(id == R.id.positive_tv){
            if(listener != null){
                listener.onConfirm();
            }
        }else if(id == R.id.switch_iv){
            // Each tap flips the flag. For example, two taps leave it false and store false.
            ignoreTips = !ignoreTips;
            switchIv.setSelected(ignoreTips);
            if(ignoreTips){
                PreferenceUtils.putBoolean(getContext(),"key_ignore_tips",true);
            }else{
                PreferenceUtils.putBoolean(getContext(),"key_ignore_tips",false);
            }
        }
    }

    /**
     * Null args leave the arguments unset. Setter values live only in fields, so a fragment the
     * system recreates comes back with the field defaults.
     */
    public static AppTipsDialogFragment newInstance(Bundle args){
        AppTipsDialogFragment fragment = new AppTipsDialogFragment();
        if(args != null){
            fragment.setArguments(args);
        }
        return fragment;
    }

    // 设置确定按钮的文字
    public void setPositiveText(String positiveText) {
        this.positiveText = positiveText;
    }

    public void setContent(CharSequence content) {
        this.content = content;
    }

    public void setEnableLinks(boolean enableLinks) {
        this.enableLinks = enableLinks;
    }

    public void setListener(CommAlertDialog.ButtonListener listener){
        this.listener = listener;
    }
    public void setShowNegative(boolean showNegative){
        this.showNegative = showNegative;
    }

    public void setShowSwitch(boolean showSwitch){
        this.showSwitch = showSwitch;
    }
}
