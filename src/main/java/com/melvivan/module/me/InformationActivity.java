/*
 * Shows the signed-in user's profile (account id, nickname, gender, birthday, height and weight)
 * from the session and lets the user change most fields through wheel pickers in bottom popups. A
 * row click sets pickerType and opens either the single-wheel option popup or the three-wheel date
 * popup. Wheel callbacks store the chosen positions in the index fields, and confirming calls
 * applyPickerSelection, which turns those positions into text and calls one update method. Each
 * update method sends the whole profile to UserApiClient; on success it writes the new value to
 * DatabaseManager and the session's UserInfo, then redraws every label through loadUserInfo.
 * Nickname changes come back as an UpdateAccountEvent on RxBus.
 */
package com.melvivan.module.me;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.melvivan.R;
import com.melvivan.model.UserInfo;
import com.melvivan.module.base.BaseActivity;
import com.melvivan.rxbus.RxBus;
import com.melvivan.rxbus.event.UpdateAccountEvent;
import com.melvivan.widget.loopview.LoopViewHelper;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import com.zhy.http.okhttp.callback.StringCallback;
import unnamed.AppVersionUtil;
import unnamed.AppLogger;
import unnamed.UserApiClient;
import unnamed.UserSessionManager;
import unnamed.AndroidUtils;
import unnamed.PickerDataProvider;
import com.melvivan.utils.LanguageUtils;
import unnamed.DatabaseManager;

@Deprecated
public class InformationActivity extends BaseActivity {
    /**
     * Logs under this activity's name; refreshDateOptions and the network callbacks write debug
     * lines here.
     */
    public AppLogger logger = new AppLogger("InformationActivity");

    /**
     * Clickable rows; initView routes all six to onClick. The account row has no branch there, so
     * tapping it does nothing.
     */
    public RelativeLayout nicknameRow;
    public RelativeLayout genderRow;
    public RelativeLayout birthRow;
    public RelativeLayout heightRow;
    public RelativeLayout weightRow;
    public RelativeLayout accountRow;

    /**
     * Value labels, filled by loadUserInfo and by applyPickerSelection after a confirm.
     */
    public TextView nicknameText;
    public TextView genderText;
    public TextView birthText;
    public TextView heightText;
    public TextView weightText;
    public TextView accountText;

    /**
     * Both popups are created on first use and then reused for every later open.
     */
    public PopupWindow pickerPopup;
    public PopupWindow birthPopup;

    /**
     * Builds the popup contents and wheels for both popups; created lazily by whichever picker
     * opens first.
     */
    public LoopViewHelper loopView;
    /**
     * Anchor view for showAtLocation in both pickers.
     */
    public ScrollView scrollView;

    public View emptyView;

    /**
     * Supplies the option lists; assigned in initData, so onClick and the pickers depend on
     * initData having run first.
     */
    public PickerDataProvider dataProvider;

    /**
     * Wheel positions, not values. Option pickers write them through onItemSelected and
     * applyPickerSelection reads them to index the option lists. yearIndex becomes a calendar year
     * by adding 1900, and monthIndex becomes a 1-based month by adding 1.
     */
    public int genderIndex = 0;
    public int heightIndex = 0;
    public int weightIndex = 0;
    public int yearIndex = 0;
    public int monthIndex = 0;
    public int dayIndex = 0;

    public final int initialMode = 0;
    public final int alternateMode = 1;

    /**
     * Tag for the picker that is open: 17 gender, 34 height, 51 weight, 68 birthday, -1 none yet.
     * onClick, both onItemSelected callbacks and applyPickerSelection must use the same numbers.
     */
    public int pickerType = -1;

    /**
     * Month and day lists now shown in the date wheels. refreshDateOptions replaces them and
     * applyPickerSelection reads the birthday text from them.
     */
    public ArrayList<String> monthOptions = new ArrayList<>();
    public ArrayList<String> dayOptions = new ArrayList<>();
    public RequestManager imageLoader;

    @Override
    public int attachLayoutRes() {
        return R.layout.me_information;
    }

    /**
     * Binds the rows and labels and registers this activity as their click handler. The back arrow
     * is wired separately in initBar.
     */
    @Override
    public void initView() {
        super.initView();
        isTriggerExitAnim = true;
        initBar();
        nicknameRow = customFindViewById(R.id.me_nickname_rl);
        genderRow = customFindViewById(R.id.me_gender_rl);
        birthRow = customFindViewById(R.id.me_birth_rl);
        heightRow = customFindViewById(R.id.me_height_rl);
        weightRow = customFindViewById(R.id.me_weight_rl);
        accountRow = customFindViewById(R.id.me_account_rl);
        nicknameRow.setOnClickListener(this);
        genderRow.setOnClickListener(this);
        birthRow.setOnClickListener(this);
        heightRow.setOnClickListener(this);
        weightRow.setOnClickListener(this);
        accountRow.setOnClickListener(this);
        nicknameText = customFindViewById(R.id.me_nickname_tv);
        genderText = customFindViewById(R.id.me_gender_tv);
        birthText = customFindViewById(R.id.me_birth_tv);
        heightText = customFindViewById(R.id.me_height_tv);
        weightText = customFindViewById(R.id.me_weight_tv);
        accountText = customFindViewById(R.id.me_account_tv);
        scrollView = customFindViewById(R.id.me_info_scroll);
        emptyView = customFindViewById(R.id.v_empty);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (R.id.top_bar_left_iv == id) {
            finish();
        } else if (R.id.me_nickname_rl == id) {
            startActivityWithAnim(new Intent(this, InfoChangeActivity.class));
        } else if (R.id.me_height_rl == id) {
            pickerType = 34;
            // The offset comes from computePopupOffset, and titleMode 2 goes to LoopViewHelper;
            // the popup itself is always shown at the bottom of the screen.
            showOptionPicker(dataProvider.getHeightOptions(), heightIndex, 2, computePopupOffset(heightRow));
        } else if (R.id.me_birth_rl == id) {
            pickerType = 68;
            ArrayList<String> years = dataProvider.getYearOptions();
            // The month and day lists are built for the year and month already selected. With the
            // defaults, yearIndex 90 and monthIndex 0 give 1990 and January.
            ArrayList<String> months = dataProvider.getMonthOptions(yearIndex + 1900);
            ArrayList<String> days = dataProvider.getDayOptions(yearIndex + 1900, monthIndex + 1);
            showBirthdayPicker(years, yearIndex, months, monthIndex, days, dayIndex);
        } else if (R.id.me_weight_rl == id) {
            pickerType = 51;
            showOptionPicker(dataProvider.getWeightOptions(), weightIndex, 2, computePopupOffset(weightRow));
        } else if (R.id.me_gender_rl == id) {
            pickerType = 17;
            showOptionPicker(dataProvider.getGenderOptions(), genderIndex, 2, computePopupOffset(genderRow));
        }
    }

    @Override
    public void initBar() {
        super.initBar();
        ImageView back = customFindViewById(R.id.top_bar_left_iv);
        back.setImageResource(R.drawable.left_back_icon);
        back.setOnClickListener(this);
        TextView title = customFindViewById(R.id.top_bar_title_tv);
        title.setText(getString(R.string.information));
    }

    /**
     * 计算点击行底部到屏幕底部的间距（再减去56dp）
     */
    public final int computePopupOffset(View clickedRowView) {
        WindowManager wm = getWindowManager();
        int height = wm.getDefaultDisplay().getHeight();
        int offset = height - clickedRowView.getBottom() - AndroidUtils.dpToPxInt(getApplicationContext(),
                56);
        return offset;
    }

    /***
     * 显示通用选项器弹窗
     */
    public void showOptionPicker(ArrayList<String> options, int selectedIndex, int titleMode, int offset) {
        if (null == pickerPopup) {
            if (null == loopView) {
                loopView = LoopViewHelper.create(this);
            }
            pickerPopup = loopView.createOptionPopup();
        }
        loopView.setOptionData(options, selectedIndex, titleMode, new LoopViewHelper.OnPickListener() {
            @Override
            public void onConfirm(String s) {
                // pickerType is read when the user confirms, not when the popup opens; that works
                // because only one picker can be open at a time.
                applyPickerSelection(pickerType);
                pickerPopup.dismiss();
            }

            @Override
            public void onItemSelected(int wheelIndex, int itemIndex) {
                // wheelIndex is ignored because this popup has a single wheel; the index that is
                // stored depends only on pickerType.
                if (17 == pickerType) {
                    genderIndex = itemIndex;
                } else if (34 == pickerType) {
                    heightIndex = itemIndex;
                } else if (51 == pickerType) {
                    weightIndex = itemIndex;
                }
            }
        });
        // Focusable plus outside-touchable with a background drawable lets a tap outside the popup
        // dismiss it.
        pickerPopup.setFocusable(true);
        pickerPopup.setOutsideTouchable(true);
        pickerPopup.setBackgroundDrawable(new BitmapDrawable());
        pickerPopup.showAtLocation(scrollView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /***
     * 显示生日选择器
     */
    public final void showBirthdayPicker(final ArrayList<String> years, int defYear,
                                    final ArrayList<String> months, int defMonth, final ArrayList<String> days, int defDate) {
        if (null == loopView) {
            loopView = LoopViewHelper.create(this);
        }

        if (null == birthPopup) {
            birthPopup = loopView.createDatePopup();
        }
        loopView.setDateData(years, defYear, months, defMonth, days, defDate, new LoopViewHelper.OnPickListener() {
            @Override
            public void onConfirm(String s) {
                applyPickerSelection(pickerType);
                birthPopup.dismiss();
            }

            @Override
            public void onItemSelected(int wheelIndex, int itemIndex) {
                // Wheels are numbered 1 for year, 2 for month and 3 for day. A change to the year
                // or the month rebuilds the month and day lists, because their lengths depend on
                // both.
                if (1 == wheelIndex) {
                    yearIndex = itemIndex;
                    refreshDateOptions(yearIndex + 1900, monthIndex + 1);
                } else if (2 == wheelIndex) {
                    monthIndex = itemIndex;
                    refreshDateOptions(yearIndex + 1900, monthIndex + 1);
                } else if (3 == wheelIndex) {
                    // A day change needs no rebuild, because no other list depends on the day.
                    dayIndex = itemIndex;
                }
            }
        });

        birthPopup.setFocusable(true);
        birthPopup.setOutsideTouchable(true);
        birthPopup.setBackgroundDrawable(new BitmapDrawable());
        birthPopup.showAtLocation(scrollView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /***
     * 调整生日弹窗中的月份、日期数据
     */
    public final void refreshDateOptions(int year, int month) {
        ArrayList<String> mAdjustedDateOptions = dataProvider.getDayOptions(year, month);
        ArrayList<String> mAdjustedMonthOptions = dataProvider.getMonthOptions(year);
        if (mAdjustedMonthOptions != monthOptions) {
            logger.debug("adjustDateLoopView: " + mAdjustedDateOptions);
            monthOptions = mAdjustedMonthOptions;
            // The clamp keeps applyPickerSelection's get(monthIndex) in range after the list
            // shrinks.
            if (monthIndex > mAdjustedMonthOptions.size() - 1) {
                monthIndex = monthOptions.size() - 1;
            }
            loopView.updateMonthData(monthOptions, monthIndex);
        }
        if (dayOptions != mAdjustedDateOptions) {
            logger.debug("adjustDateLoopView: " + mAdjustedDateOptions);
            dayOptions = mAdjustedDateOptions;
            if (dayIndex > mAdjustedDateOptions.size() - 1) {
                dayIndex = dayOptions.size() - 1;
            }
            loopView.updateDayData(dayOptions, dayIndex);
        }
        // The final indices are logged after both clamps so a wrong date can be traced.
        logger.debug("adjustDateLoopView: mYearIndex = "
                + yearIndex + "; mMonthIndex = " + monthIndex + "; mDateIndex = " + dayIndex);
    }

    @Override
    public void initData() {
        super.initData();
        imageLoader = Glide.with(this);
        genderIndex = 0;
        heightIndex = 115;
        weightIndex = 64;
        // 90 pairs with the +1900 offset used elsewhere to mean 1990, which is why the lists below
        // are built for 1990.
        yearIndex = 90;
        monthIndex = 0;
        dayIndex = 0;

        dataProvider = PickerDataProvider.getInstance(getApplicationContext());

        monthOptions = dataProvider.getMonthOptions(1990);
        // Seeds the lists that refreshDateOptions compares against, so the first year or month
        // change is treated as a change.
        dayOptions = dataProvider.getDayOptions(1990, monthIndex + 1);

        //如果用户已经登录，获取用户数据，并显示在界面上
        if (UserSessionManager.getInstance().isLoggedIn()) {
            // Labels stay empty when no one is logged in, and no picker can save in that state
            // because every update method checks login too.
            loadUserInfo();
        }
    }

    /**
     * Copies the session's UserInfo into the labels. It is called at startup and after every
     * successful update, so it is the single place where the labels show saved data. If there is
     * no user info the activity closes instead.
     */
    public void loadUserInfo() {
        UserInfo pu = UserSessionManager.getInstance().getUserInfo();
        if (pu == null) {
            finish();
            return;
        }

        Long email = pu.userId;
        // The account row shows the numeric user id.
        accountText.setText(String.valueOf(email));
        logger.info("getUserInfo: " + email);

        String nickName = pu.nickName;
        nicknameText.setText(nickName);

        int sex = pu.gender;

        // Only 0 shows as female; every other value, including unexpected ones, shows as male.
        if (sex == 0) {
            genderText.setText(getString(R.string.female));
        } else {
            genderText.setText(getString(R.string.male));
        }

        String birth = pu.birthday;
        birthText.setText(birth);

        int hei = pu.height;
        // Example: height 170 appears as "170 cm", and weight 64 as "64 kg".
        StringBuffer hei1 = new StringBuffer(String.valueOf(hei)).append(" cm");
        heightText.setText(hei1);

        int weight = pu.weight;
        StringBuffer weight1 = new StringBuffer(String.valueOf(weight)).append(" " + "kg");
        weightText.setText(weight1);
    }

    /**
     * Turns the stored wheel position for the given picker into a value and starts the matching
     * server update. The height and weight option text is split on the first space and its leading
     * token is sent, so "170 cm" sends "170". If that token is not a number, Integer.valueOf in
     * the update method throws.
     */
    public final void applyPickerSelection(int pickerType) {
        if (34 == pickerType) {
            if (null != dataProvider.getHeightOptions()) {
                String heightSelection = dataProvider.getHeightOptions().get(heightIndex);
                // The label is set before the server answers, so it shows the new height even if
                // the update then fails.
                heightText.setText(heightSelection);
                updateHeight(heightSelection.split(" ")[0]);
            }
        } else if (68 == pickerType) {
            if (null != dataProvider.getYearOptions() && null != monthOptions && null != dayOptions) {
                String yearSelection = dataProvider.getYearOptions().get(yearIndex);
                String monthSelection = monthOptions.get(monthIndex);
                String daySelection = dayOptions.get(dayIndex);
                // The birthday string comes from a format resource with year, month and day as its
                // three arguments. The same string is shown and sent.
                String date = String.format(getString(R.string.me_user_value_user_birthday),
                        yearSelection, monthSelection, daySelection);
                birthText.setText(date);
                updateBirthday(date);
            }
        } else if (51 == pickerType) {
            if (null != dataProvider.getWeightOptions()) {
                String weightSelection = dataProvider.getWeightOptions().get(weightIndex);
                // The weight label is only refreshed when a successful reply triggers
                // loadUserInfo.
                updateWeight(weightSelection.split(" ")[0]);
            }
        } else if (17 == pickerType) {
            if (null != dataProvider.getGenderOptions()) {
                // The local genderText below shadows the label field; the field is reached through
                // this.genderText.
                String oldSelectionText = genderText.getText().toString().trim();
                String genderText = dataProvider.getGenderOptions().get(genderIndex);
                // Choosing the gender already shown sends nothing.
                if (genderText.equals(oldSelectionText)) return;
                int gender = 0;
                // Matches the localized "male" text to get 1; any other choice is sent as 0.
                if (genderText.equals(getString(R.string.male))) {
                    gender = 1;
                } else {
                    genderText.equals(getString(R.string.female));
                }

                this.genderText.setText(genderText);
                updateGender(gender);
            }
        }
    }


    /**
     * RxBus handler for UpdateAccountEvent, registered in initEvent on the main thread. Only code
     * 0 is applied. The nickname is written into the session object before loadUserInfo so that
     * the redraw shows it. If the session has no user info, the field assignment throws, and the
     * empty error handler in initEvent receives the exception.
     */
    public final void onAccountUpdated(UpdateAccountEvent event) throws Exception {
        if (event.code == 0) {
            nicknameText.setText(event.getNickname());
            UserSessionManager.getInstance().getUserInfo().nickName = event.getNickname();
            loadUserInfo();
        }
    }

    public void updateWeight(String value) {
        // The parsed weight is held in a local named gender and sent in the first numeric slot,
        // next to the saved height and gender. The same value is later written to the session's
        // weight.
        final int gender = Integer.valueOf(value);
        if (UserSessionManager.getInstance().isLoggedIn()) {
            final UserInfo pu = UserSessionManager.getInstance().getUserInfo();
            // Language code and app version go with every profile request. If the version lookup
            // fails, version stays null here.
            final String mc = LanguageUtils.getLanguage(getApplicationContext());
            String app_version = null;

            try {
                app_version = AppVersionUtil.getVersionName(getApplicationContext());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // The request carries the whole profile: three empty strings (the third is the
            // birthday slot used by updateBirthday), then weight, height, gender, another empty
            // string and the session token. Fields that are not being changed are taken from the
            // session so they keep their values.
            UserApiClient.getInstance().updateUserInfo(
                    "", "", "",
                    gender, pu.height, pu.gender, "", UserSessionManager.getInstance().getToken(),
                    app_version, mc, new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            toast(getString(R.string.update_false));
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // An empty body counts as a failure. A non-empty body not wrapped in
                            // braces is ignored: no toast and no local change.
                            if (TextUtils.isEmpty(response)) {
                                toast(getString(R.string.update_false));
                                return;
                            }
                            if (response.startsWith("{") && response.endsWith("}")) {
                                try {
                                    JSONObject jo = new JSONObject(response);
                                    int code = jo.getInt("code");
                                    logger.debug("onResponse+weight " + code);

                                    // Only code 0 counts as success. The database and session are
                                    // updated only after the server accepts the change, then the
                                    // labels are redrawn from the session.
                                    if (code == 0) {
                                        toast(getString(R.string.update_true));
                                        DatabaseManager.getInstance().updateErrorStatus(String.valueOf(pu.userId), gender);
                                        logger.debug("onResponse: " + gender);
                                        UserSessionManager.getInstance().getUserInfo().weight = gender;
                                        loadUserInfo();
                                    } else {
                                        toast(getString(R.string.update_false));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    toast(getString(R.string.update_false));
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Same request shape as updateWeight, with the new gender in the third numeric slot and the
     * saved weight and height kept. Called only when the chosen gender differs from the label.
     */
    public void updateGender(final int gender) {
        if (UserSessionManager.getInstance().isLoggedIn()) {
            final UserInfo pu = UserSessionManager.getInstance().getUserInfo();

            final String mc = LanguageUtils.getLanguage(getApplicationContext());
            String app_version = null;

            try {
                app_version = AppVersionUtil.getVersionName(getApplicationContext());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            UserApiClient.getInstance().updateUserInfo(
                    "", "", "",
                    pu.weight, pu.height, gender, "", UserSessionManager.getInstance().getToken(),
                    app_version, mc, new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            toast(getString(R.string.update_false));
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if (TextUtils.isEmpty(response)) {
                                toast(getString(R.string.update_false));
                                return;
                            }
                            if (response.startsWith("{") && response.endsWith("}")) {
                                try {
                                    JSONObject jo = new JSONObject(response);
                                    int code = jo.getInt("code");
                                    logger.debug("onResponse: " + code);

                                    if (code == 0) {
                                        toast(getString(R.string.update_true));
                                        // Stores the new gender locally by user id, then in the
                                        // session, before redrawing.
                                        DatabaseManager.getInstance().updateRecordField(String.valueOf(pu.userId), gender);
                                        UserSessionManager.getInstance().getUserInfo().gender = gender;
                                        loadUserInfo();
                                    } else {
                                        toast(getString(R.string.update_false));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    toast(getString(R.string.update_false));
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Sends the formatted birthday in the third string slot, with weight, height and gender taken
     * from the session. Unlike the other update methods, a failed version lookup falls back to an
     * empty string here.
     */
    public void updateBirthday(final String birthday) {
        if (UserSessionManager.getInstance().isLoggedIn()) {
            final UserInfo pu = UserSessionManager.getInstance().getUserInfo();

            final String mc = LanguageUtils.getLanguage(getApplicationContext());
            String app_version = null;

            try {
                app_version = AppVersionUtil.getVersionName(getApplicationContext());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                app_version = "";
            }
            UserApiClient.getInstance().updateUserInfo(
                    "", "", birthday,
                    pu.weight, pu.height, pu.gender, "", UserSessionManager.getInstance().getToken(),
                    app_version, mc, new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            toast(getString(R.string.update_false));
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if (TextUtils.isEmpty(response)) {
                                toast(getString(R.string.update_false));
                                return;
                            }
                            if (response.startsWith("{") && response.endsWith("}")) {
                                try {
                                    JSONObject jo = new JSONObject(response);
                                    int code = jo.getInt("code");
                                    logger.debug("onResponse: " + code);

                                    if (code == 0) {
                                        toast(getString(R.string.update_true));
                                        // On success the birthday is passed to DatabaseManager
                                        // with the user id and then saved in the session, so
                                        // loadUserInfo shows it.
                                        DatabaseManager.getInstance().deleteUserField(String.valueOf(pu.userId), birthday);
                                        logger.debug("onResponse: " + birthday);
                                        UserSessionManager.getInstance().getUserInfo().birthday = birthday;
                                        loadUserInfo();
                                    } else {
                                        toast(getString(R.string.update_false));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    toast(getString(R.string.update_false));
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Parses the height before the login check, so a non-numeric value throws even when logged
     * out. The parsed height goes in the second numeric slot; weight and gender come from the
     * session.
     */
    public void updateHeight(final String value) {
        final int height = Integer.valueOf(value);
        if (UserSessionManager.getInstance().isLoggedIn()) {
            final UserInfo pu = UserSessionManager.getInstance().getUserInfo();
            final String mc = LanguageUtils.getLanguage(getApplicationContext());
            String app_version = null;
            try {
                app_version = AppVersionUtil.getVersionName(getApplicationContext());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            UserApiClient.getInstance().updateUserInfo(
                    "",
                    "",
                    "",
                    pu.weight,
                    height,
                    pu.gender,
                    "",
                    UserSessionManager.getInstance().getToken(),
                    app_version,
                    mc,
                    new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            toast(getString(R.string.update_false));
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if (TextUtils.isEmpty(response)) {
                                toast(getString(R.string.update_false));
                                return;
                            }
                            if (response.startsWith("{") && response.endsWith("}")) {
                                try {
                                    JSONObject jo = new JSONObject(response);
                                    int code = jo.getInt("code");
                                    logger.debug("onResponse: " + code);
                                    if (code == 0) {
                                        toast(getString(R.string.update_true));
                                        // On success the height is passed to DatabaseManager and
                                        // written to the session before the redraw.
                                        DatabaseManager.getInstance().updateRecordStatus(String.valueOf(pu.userId), height);
                                        UserSessionManager.getInstance().getUserInfo().height = height;
                                        loadUserInfo();
                                    } else {
                                        toast(getString(R.string.update_false));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    toast(getString(R.string.update_false));
                                }
                            }
                        }
                    });
        }
    }


    /**
     * Subscribes to account updates and delivers them on the main thread. Errors, including
     * exceptions thrown from onAccountUpdated, go to the empty handler. The subscription is kept
     * in mSubscription from BaseActivity.
     */
    private void initEvent() {
        mSubscription = RxBus.getInstance().toObservable(UpdateAccountEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAccountUpdated, throwable -> {
                });
    }

    @Override
    public String getPageName0() {
        // Fixed page name reported for this screen.
        return "personal_info_page";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initEvent();
    }

}
