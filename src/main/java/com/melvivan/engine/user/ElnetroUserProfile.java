/*
 * Keeps the signed-in user's session for the whole process in one lazily created instance: the
 * access token and user id, the profile held in memory, whether that profile is loaded, and a
 * manager flag. At start-up, initUserInfoFromDb fills this state from shared preferences and the
 * local database, and autoLogin hands a saved token to AccountManager. Later, AccountManager
 * updates it through the package-private login, setUserInfo and logout calls. Loading a profile
 * also derives a riding level from total distance, and setUserInfo starts a server request that
 * sets the manager flag. isLoggedIn needs both a token and a loaded profile, so a token alone does
 * not count as logged in.
 */
package com.melvivan.engine.user;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.melvivan.api.http.ApiConstants;
import com.melvivan.application.AppConfig;
import com.melvivan.application.MelviVanApp;
import com.melvivan.db.DBManager;
import com.melvivan.entities.UserBean;
import com.melvivan.model.UserInfo;
import com.melvivan.model.UserRoleBean;
import com.melvivan.net.http.EasyHttp;
import com.melvivan.net.http.callback.SimpleCallBack;
import com.melvivan.net.http.exception.ApiException;
import com.melvivan.preferences.SharePreferenceUtils;
import com.melvivan.utils.LUtils;
import com.melvivan.utils.LogUtils;
import com.melvivan.utils.TimeUtils;
import com.melvivan.utils.parse.ParseUtils;

public class ElnetroUserProfile {
    private static final String TAG = "ElnetroUserProfile";
    private LogUtils log = new LogUtils(TAG);
    private UserInfo mUserInfo;
    /**
     * Empty until a token is read from preferences or set by login; isLoggedIn and syncUserRole
     * reload it from the "app_net_token" preference while it is empty.
     */
    private String accessToken = "";
    /**
     * "00000" means no user and matches the default used when reading the "app_user_id"
     * preference.
     */
    private String userId = "00000";
    /**
     * True once profile loading has finished, including the case where no user id was stored;
     * isLoggedIn and getUserId depend on it.
     */
    private boolean userDataInit;
    private boolean isManager;
    /**
     * Makes autoLogin do its token check and sync only once, until resetAutoLogin clears it.
     */
    private boolean isAutoLogin;

    private static final Object sLock = new Object();
    private static ElnetroUserProfile sUserPrefs;
    /**
     * Receives the outcome of initUserInfoFromDb: true only when a stored user was found and
     * loaded.
     */
    private final MutableLiveData<Boolean> mLoginInitData;

    private ElnetroUserProfile() {
        mLoginInitData = new MutableLiveData<>();
    }

    public LiveData<Boolean> getLoginInitData() {
        return mLoginInitData;
    }

    /**
     * Reads the saved user id, copies the matching database row into a new UserInfo and posts the
     * result; postValue lets this run off the main thread. With no saved id it posts false but
     * still marks data as initialised; with a saved id but no row it posts false and leaves data
     * uninitialised.
     */
    public void initUserInfoFromDb() {
        //get userid from sp
        userId = SharePreferenceUtils.getValueFromSP(MelviVanApp.sContext, "app_user_id", "00000");
        log.e("initUserInfoFromDb ===" + userId);
        boolean result = false;
        if (!userId.equals("00000")) {
            //get user from db
            UserBean userBean = DBManager.getInstance().findUserInfo(userId);
            if (userBean == null) {
                userDataInit = false;
                mLoginInitData.postValue(false);
                return;
            }
            result = true;
            //save userinfo to mem
            UserInfo userInfo = new UserInfo();
            userInfo.account = userBean.account;
            userInfo.loginType = userBean.loginType;
            userInfo.userId = Long.valueOf(userId);
            userInfo.exercise_levels = userBean.getSportLevel();
            userInfo.avatar = userBean.getHeadUrl();
            userInfo.cover = userBean.getCoverUrl();
            userInfo.birthday = userBean.getBirth();
            // Stored sizes carry units, e.g. weight "57 kg" becomes "57 " after removing "kg",
            // then "57" after stripping whitespace, and parses to 57; text that isNumeric rejects
            // leaves the field unset.
            String weight = userBean.getWeight();
            //weight:57 kg height:147 cm
            if (!TextUtils.isEmpty(weight)) {
                weight = weight.replace("kg", "");
                weight = weight.replaceAll("\\s*", "");
                weight = weight.trim();
                if (ParseUtils.isNumeric(weight)) {
                    userInfo.weight = Integer.parseInt(weight);
                }
            }
            // Same unit stripping as weight, e.g. "147 cm" becomes 147.
            String height = userBean.getHeight();
            if (!TextUtils.isEmpty(height)) {
                height = height.replace("cm", "");
                height = height.replaceAll("\\s*", "");
                height = height.trim();
                if (ParseUtils.isNumeric(height)) {
                    userInfo.height = Integer.parseInt(height);
                }
            }
            userInfo.nickName = userBean.getNickname();
            userInfo.gender = userBean.getGender();
            userInfo.points = userBean.getPoints();
            userInfo.totalDis = userBean.getDistance();
            userInfo.totalTime = userBean.getDuration();
            userInfo.times = userBean.getTimes();

            this.mUserInfo = userInfo;

            // The level depends on totalDis, so it must run after the distance is copied in.
            calculateLevel();
        }
        userDataInit = true;
        mLoginInitData.postValue(result);
    }

    /**
     * Maps total distance to a level label by half-open ranges, e.g. 150 falls in [100, 200) and
     * gives "LV3", and 10000 or more gives "LV10". A negative distance matches no range and also
     * reaches the final branch.
     */
    public void calculateLevel() {
        if (mUserInfo == null) return;
        double distance = mUserInfo.totalDis;

        if (distance >= 0 && distance < 30.0d) {
            mUserInfo.ridingLevel = "Lv1";
        } else if (distance >= 30.0d && distance < 100.0d) {
            mUserInfo.ridingLevel = "LV2";
        } else if (distance >= 100.0d && distance < 200.0d) {
            mUserInfo.ridingLevel = "LV3";
        } else if (distance >= 200.0d && distance < 500.0d) {
            mUserInfo.ridingLevel = "LV4";
        } else if (distance >= 500.0d && distance < 1000.0d) {
            mUserInfo.ridingLevel = "LV5";
        } else if (distance >= 1000.0d && distance < 2000.0d) {
            mUserInfo.ridingLevel = "LV6";
        } else if (distance >= 2000 && distance < 5000.0d) {
            mUserInfo.ridingLevel = "LV7";
        } else if (distance >= 5000.0d && distance < 8000.0d) {
            mUserInfo.ridingLevel = "LV8";
        } else if (distance >= 8000.0d && distance < 10000.0d) {
            mUserInfo.ridingLevel = "LV9";
        } else {
            mUserInfo.ridingLevel = "LV10";
        }

    }

    /**
     * 软件启动时，第一次登录，触发自动登录
     */
    public boolean autoLogin() {
        //已经触发过自动登录
        if (isAutoLogin) {
            return true;
        }
        // The finally block sets the flag even when no token is stored, so after one call that
        // returns false, later calls return true until resetAutoLogin.
        try {
            accessToken = SharePreferenceUtils.getValueFromSP(MelviVanApp.sContext, "app_net_token", "");
            if (TextUtils.isEmpty(accessToken)) {
                return false;
            }
            //用户调用登录接口后自动初始化用户数据
            AccountManager.getInstance().syncUserInfo(accessToken);
        } finally {
            isAutoLogin = true;
        }

        return true;
    }

    public void resetAutoLogin() {
        isAutoLogin = false;
    }

    public static ElnetroUserProfile get() {
        if (sUserPrefs == null) {
            synchronized (sLock) {
                if (sUserPrefs == null) {
                    sUserPrefs = new ElnetroUserProfile();
                }
            }
        }
        return sUserPrefs;
    }

    /**
     * Requires both a token, reloaded from preferences if empty, and a loaded profile.
     */
    public boolean isLoggedIn() {
        if (TextUtils.isEmpty(accessToken)) {
            accessToken = SharePreferenceUtils.getValueFromSP(MelviVanApp.sContext, "app_net_token", "");
        }
        return !TextUtils.isEmpty(accessToken) && userDataInit;
    }

    public int getLoginType() {
        return SharePreferenceUtils.getValueFromSP(MelviVanApp.sContext, "LOGIN_TYPE", -1);
    }

    /**
     * Sets only the token and id; userDataInit stays as it was until setUserInfo is called.
     */
    void login(String accessToken, String userId) {
        this.accessToken = accessToken;
        this.userId = userId;
    }

    /**
     * Estimates a heart-rate ceiling as max minus age, rounded to the nearest ten. Age is the
     * current year minus the year part of a birthday in digits-dash-digits-dash-digits form, and
     * is 30 when there is no profile or the birthday does not match. For example, max 220 and age
     * 34 give 186, and 18.6 rounds to 19, for a result of 190.
     */
    public int getUserMaxHeartRate(int max) {
        int age;
        if (mUserInfo != null) {
            String birthday = mUserInfo.birthday;
            boolean ifMatch = birthday != null && birthday.matches("([0-9]+-[0-9]+-[0-9]+)");
            if (TextUtils.isEmpty(birthday) || !ifMatch) {
                age = 30;
            } else {
                int currentYear = Integer.valueOf(TimeUtils.getCurrentYear());
                String year = birthday.split("-")[0];
                int intyear = Integer.valueOf(year);
                age = currentYear - intyear;
            }
        } else {
            age = 30;
        }
        float aheartValue = max - age;
        int truncatedAheartValue = Math.round(aheartValue / 10.F) * 10;
        return truncatedAheartValue;
    }

    /**
     * Marks the profile loaded, recomputes the level from the new distance and asks the server for
     * the manager role.
     */
    void setUserInfo(UserInfo info) {
        this.mUserInfo = info;
        userDataInit = true;
        calculateLevel();
        syncUserRole();
    }

    /**
     * Returns each session field to its empty state, including the "00000" id; preference values
     * are not touched here.
     */
    void logout() {
        isManager = false;
        mUserInfo = null;
        accessToken = "";
        userDataInit = false;
        userId="00000";
    }

    public boolean isSuperManager() {
        return isManager;
    }

    /**
     * Skipped when no token is available or AppConfig.isSmart4u is set; isManager then keeps its
     * previous value.
     */
    public void syncUserRole() {
        if (TextUtils.isEmpty(accessToken)) {
            accessToken = SharePreferenceUtils.getValueFromSP(MelviVanApp.sContext, "app_net_token", "");
        }
        if (!TextUtils.isEmpty(accessToken) && !AppConfig.isSmart4u) {
            // The token sent is captured so the response can be matched to the session that asked
            // for it.
            final String token = accessToken;
            EasyHttp.post(ApiConstants.getDynamicRequestURL("user/Index/index"))
                    .params("token", accessToken)
                    .execute(new SimpleCallBack<UserRoleBean>() {
                        @Override
                        public void onError(ApiException e) {
                            LUtils.e(e.getMessage());
                        }

                        @Override
                        public void onSuccess(UserRoleBean userRoleBean) {
                            LUtils.d("syncUserRole =" + userRoleBean.is_manage);
                            // A response that arrives after logout or a token change is ignored,
                            // so it cannot mark a different session as manager.
                            if (!TextUtils.isEmpty(accessToken) && TextUtils.equals(token, accessToken)) {
                                isManager = userRoleBean.is_manage;
                            }
                        }
                    });
        }
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }


    public String getAccessToken() {
        return accessToken;
    }

    /**
     * Until a profile is loaded, each call re-reads the id from preferences and returns "00000" if
     * none is stored.
     */
    public String getUserId() {
        if (!userDataInit) {
            userId = SharePreferenceUtils.getValueFromSP(MelviVanApp.sContext, "app_user_id", "00000");
        }
        return userId;
    }
}
