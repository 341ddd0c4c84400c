/*
 * Builds the cycling-moon share card, a TrackShareFragment variant that shows a team name or the
 * user's nickname with a contributed mileage over a single preset background. newInstance packs
 * the team name and mileage into the arguments and beforeInit reads them back. bindViews picks a
 * Chinese or English title image and keeps the two text views, which initBar then fills. When a
 * team name is present, both the subtitle and the mileage come from those arguments; otherwise
 * they come from the logged-in user and the current moon event.
 */
package com.melvivan.module.riding.share;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvivan.R;
import com.melvivan.model.ShareBgItem;
import com.melvivan.model.UserInfo;
import com.melvivan.widget.dialog.ShareDialogFragment;

import unnamed.DistanceFormatter;
import com.melvivan.module.event.CyclingMoonManager;
import com.melvivan.utils.LanguageUtils;
import unnamed.UserSessionManager;

public class CyclingMoonShareFragment extends TrackShareFragment{
    public String teamName;
    public String mileageVal;
    public TextView subTitleView;
    public TextView desView;

    /**
     * The two argument keys must match the ones beforeInit reads. A null teamName makes initBar
     * fall back to the session user.
     */
    public static CyclingMoonShareFragment newInstance(String teamName,String mileageVal){
        CyclingMoonShareFragment cyclingMoonShareFragment=new CyclingMoonShareFragment();
        Bundle bundle=new Bundle();
        bundle.putString("key_team_name_params",teamName);
        bundle.putString("key_mileage_val_params",mileageVal);
        cyclingMoonShareFragment.setArguments(bundle);
        return cyclingMoonShareFragment;
    }

    @Override
    public void showShareDialog(){
        // Shares the image already rendered at sharePath. The dialog goes through the child
        // fragment manager, so it is tied to this fragment's lifecycle.
        ShareDialogFragment shareDialogFragment=ShareDialogFragment.newFileInstanceWithSysFlag(sharePath,true,true);
        shareDialogFragment.show(getChildFragmentManager(),"ShareDialogFragment");
    }

    @Override
    public void initMapPresenter(Bundle savedInstanceState) {
    }

    @Override
    public void switchMode(int mode) {
        super.switchMode(mode);
    }

    @Override
    public void applyTextTheme(boolean isSelected) {
        //不用处理
    }

    @Override
    public int initPresetBackgrounds() {
        // Only one preset is added here, and it starts selected. getIdentifier looks the drawable
        // up by name and yields 0 if the name is not found.
        ShareBgItem bgItem=new ShareBgItem();
        bgItem.type=1;
        bgItem.isSelected=true;
        bgItem.resId=getResources().getIdentifier("cycling_moon_share_default_bg","drawable",getContext().getPackageName());
        bgItems.add(bgItem);
        // Returns the number of presets this method added.
        return 1;
    }

    @Override
    public int getInfoLayoutId() {
        // The Chinese layout is used whenever the device language is Chinese; every other language
        // shares the default layout.
        if(LanguageUtils.isChinese(getContext())){
            return R.layout.layout_cycling_moon_share_cn;
        }
        return R.layout.layout_cycling_moon_share;
    }

    @Override
    public void beforeInit(){
        Bundle bundle=getArguments();
        if(bundle!=null){
            teamName=bundle.getString("key_team_name_params",null);
            mileageVal=bundle.getString("key_mileage_val_params",null);
        }
    }

    @Override
    public void bindViews() {
        ImageView mileageImgTv=(ImageView)customFindViewById(R.id.title_tv);
        subTitleView=(TextView)customFindViewById(R.id.sub_title_tv);
        desView=(TextView)customFindViewById(R.id.des_tv);
        // The title is an image rather than text, so the language switch swaps drawables.
        if(LanguageUtils.isChinese(getContext())){
            mileageImgTv.setImageResource(R.drawable.cycling_moon_title_cn);
        }else{
            mileageImgTv.setImageResource(R.drawable.cycling_moon_title_en);
        }
    }

    @Override
    public void initBar() {
        double val=0;
        // With a team name, mileageVal must hold a parseable number. Double.valueOf throws
        // NullPointerException on null and NumberFormatException on other text.
        if(!TextUtils.isEmpty(teamName)){
            subTitleView.setText(teamName);
            val=Double.valueOf(mileageVal);
        }else{
            UserInfo info=UserSessionManager.getInstance().getUserInfo();
            if(info!=null){
                subTitleView.setText(info.nickName);
            }
            // Without a team name, the mileage is the event's contribution mileage. The subtitle
            // stays unset when no user info is available.
            val= CyclingMoonManager.getInstance().getMoonEventInfo().getContribution_mileage();
        }
        String realVal= DistanceFormatter.format(val);
        String currentLanguage=LanguageUtils.getLanguage(getContext());
        Spanned spanned;
        // Example: language "cn" with mileage "12.5" renders 已贡献, then the formatted value and 公里
        // in bold yellow, and a second line inviting others to join.
        switch (currentLanguage){
            case "cn":
                spanned=Html.fromHtml("<label style=\"color: white\">已贡献"+"<b><font color=\"#dee437\"> "+realVal+"公里</font></b><br>快来一起接力吧！</label>", Html.FROM_HTML_MODE_COMPACT);
                desView.setText(spanned);
                // Chinese branches return early, so they keep the layout's text size; only the
                // default branch shrinks it.
                return;
            case "tw":
                spanned=Html.fromHtml("<label style=\"color: white\">已貢獻"+"<b><font color=\"#dee437\"> "+realVal+"公里</font></b><br>快來一起接力吧！</label>", Html.FROM_HTML_MODE_COMPACT);
                desView.setText(spanned);
                return;
            // These languages have no text of their own and fall through to the English wording.
            case "ge":
            case "es":
            case "fr":
            case "it":
            case "ko":
            case "ru":
            default:
                // Size 20 is in sp, the default unit of setTextSize(float), and suits the longer
                // English sentence.
                desView.setTextSize(20);
                spanned=Html.fromHtml("<label style=\"color: white\">has completed"+"<b><font color=\"#dee437\"> "+realVal+" km</font></b><br>Let us act now!</label>", Html.FROM_HTML_MODE_COMPACT);
                break;
        }
        desView.setText(spanned);
    }

    @Override
    public void selectRandomBackground(int delay) {
        // The delay is not used; the entry at position 1 of bgItems is applied directly through
        // onBgClick.
        onBgClick(bgItems.get(1),1);
    }
}
