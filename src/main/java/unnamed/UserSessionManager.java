/*
 * Keeps the current user's session in one shared instance: token, user id, profile, scooter
 * authorizations and a manager flag, plus a LiveData login state for observers. Token and id are
 * read lazily from preferences under app_net_token and app_user_id when not yet held, and 00000
 * marks the absence of a user. initUserInfoFromDb restores the profile from the local database and
 * posts the login state. setUserInfo installs a profile, then computes the riding level and asks
 * the server for the role, while logout clears the in-memory user state. isLoggedIn needs both a
 * token and a loaded profile.
 */
package unnamed;

import com.melvivan.application.AppConfig;

import com.melvivan.utils.TimeUtils;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.melvivan.api.retrofit.model.ScooterAuthInfo;
import com.melvivan.application.ElnetroApp;
import com.melvivan.entities.UserBean;
import com.melvivan.model.UserInfo;
import com.melvivan.model.UserRoleBean;
import com.melvivan.module.userInfoCollect.UserInfoCollector;
import com.melvivan.net.http.EasyHttp;
import com.melvivan.net.http.callback.SimpleCallBack;
import com.melvivan.net.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

public class UserSessionManager {
    public AppLogger logger;
    public String token;
    public String userId;
    public final MutableLiveData<Boolean> loginState;
    public boolean userLoaded;
    public UserInfo userInfo;
    public List<ScooterAuthInfo> scooterAuthList = new ArrayList<>();
    public boolean tokenLoaded;
    public boolean isManage;

    /**
     * Double-checked locking on lock with the volatile instance field, so getInstance creates at
     * most one instance even when threads race.
     */
    public static UserSessionManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new UserSessionManager();
                }
            }
        }
        return instance;
    }

    public UserSessionManager() {
        logger = new AppLogger("ElnetroUserProfile");
        token = "";
        userId = "00000";
        loginState = new MutableLiveData<>();
    }

    public LiveData<Boolean> getLoginState() {
        return loginState;
    }

    public int getLoginType() {
        return PreferenceUtils.getInt(ElnetroApp.appContext, "LOGIN_TYPE", -1);
    }

    public boolean isLoggedIn() {
        // An empty in-memory token, for example after logout, is read back from preferences here;
        // userLoaded still decides the result.
        if (TextUtils.isEmpty(token)) {
            token = PreferenceUtils.getString(ElnetroApp.appContext, "app_net_token", "");
        }
        return !TextUtils.isEmpty(token) && userLoaded;
    }

    public String getUserId() {
        // Until a profile is loaded, the id is re-read from preferences on each call, falling back
        // to 00000.
        if (!userLoaded) {
            userId = PreferenceUtils.getString(ElnetroApp.appContext, "app_user_id", "00000");
        }
        return userId;
    }

    /**
     * Only the in-memory fields change; nothing is persisted and userLoaded is left as it is.
     */
    public void setUser(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public boolean loadToken() {
        if (tokenLoaded) {
            return true;
        }

        // The finally block marks the token loaded even when none is stored or syncUserInfo
        // throws, so later calls return true without retrying until resetTokenLoaded.
        try {
            token = PreferenceUtils.getString(ElnetroApp.appContext, "app_net_token", "");
            if (TextUtils.isEmpty(token)) {
                return false;
            }
            ApiClient.getInstance().syncUserInfo(token);
        } finally {
            tokenLoaded = true;
        }
        return true;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public boolean isManage() {
        return isManage;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        userLoaded = true;
        // The riding level is computed from the new profile's totalDis before the role request is
        // sent.
        updateRidingLevel();
        syncUserRole();
    }

    public void updateRidingLevel() {
        if (userInfo == null) {
            return;
        }
        double totalDis = userInfo.totalDis;
        // Bands are half-open with the lower bound included: 29.9 gives Lv1, 30 gives LV2 and 150
        // gives LV3; 10000 and above, negative values and NaN all fall through to LV10.
        if (totalDis >= 0f && totalDis < 30f) {
            userInfo.ridingLevel = "Lv1";
        } else if (totalDis >= 30f && totalDis < 100f) {
            userInfo.ridingLevel = "LV2";
        } else if (totalDis >= 100f && totalDis < 200f) {
            userInfo.ridingLevel = "LV3";
        } else if (totalDis >= 200f && totalDis < 500f) {
            userInfo.ridingLevel = "LV4";
        } else if (totalDis >= 500f && totalDis < 1000f) {
            userInfo.ridingLevel = "LV5";
        } else if (totalDis >= 1000f && totalDis < 2000f) {
            userInfo.ridingLevel = "LV6";
        } else if (totalDis >= 2000f && totalDis < 5000f) {
            userInfo.ridingLevel = "LV7";
        } else if (totalDis >= 5000f && totalDis < 8000f) {
            userInfo.ridingLevel = "LV8";
        } else if (totalDis >= 8000f && totalDis < 10000f) {
            userInfo.ridingLevel = "LV9";
        } else {
            userInfo.ridingLevel = "LV10";
        }
    }

    public void logout() {
        // tokenLoaded and loginState are not reset here.
        UserInfoCollector.INSTANCE.clearCurrentUser();
        isManage = false;
        scooterAuthList.clear();
        userInfo = null;
        token = "";
        userLoaded = false;
        userId = "00000";
    }

    public int calculateAgeLevel(int baseValue) {
        int age;
        if (userInfo != null) {
            String birthday = userInfo.birthday;
            // A birthday of three dash-separated digit groups gives the age as the current year
            // minus the first group; any other value, or no profile, uses age 30.
            boolean matches = !TextUtils.isEmpty(birthday) && birthday.matches("([0-9]+-[0-9]+-[0-9]+)");
            if (!TextUtils.isEmpty(birthday) && matches) {
                age = Integer.valueOf(TimeUtils.getCurrentYear()) - Integer.valueOf(birthday.split("-")[0]);
            } else {
                age = 30;
            }
        } else {
            age = 30;
        }

        // Rounds baseValue minus age to the nearest ten, with halves going up: base 220 and age 30
        // give 190; age 35 gives 18.5, rounded to 19, so also 190.
        return Math.round((float) (baseValue - age) / 10.0f) * 10;
    }

    public void initUserInfoFromDb() {
        userId = PreferenceUtils.getString(ElnetroApp.appContext, "app_user_id", "00000");
        logger.error("initUserInfoFromDb ===" + userId);
        boolean isLoggedIn = false;
        // The default id means no one has signed in, so the session counts as loaded and false is
        // posted; a known id without a database row instead leaves userLoaded false.
        if (!userId.equals("00000")) {
            UserBean userBean = DatabaseManager.getInstance().getUserBean(userId);
            if (userBean == null) {
                userLoaded = false;
                loginState.postValue(false);
                return;
            }
            UserInfo userInfo = new UserInfo();
            userInfo.account = userBean.account;
            userInfo.loginType = userBean.loginType;
            userInfo.userId = Long.valueOf(userId);
            userInfo.exercise_levels = userBean.getSportLevel();
            userInfo.avatar = userBean.getHeadUrl();
            userInfo.cover = userBean.getCoverUrl();
            userInfo.birthday = userBean.getBirth();
            String weight = userBean.getWeight();
            if (!TextUtils.isEmpty(weight)) {
                // Units and all whitespace are stripped, and the rest is parsed only if
                // SdkUtils.isNumeric accepts it, so "70 kg" becomes 70; otherwise weight is left
                // unset.
                weight = weight.replace("kg", "").replaceAll("\\s*", "").trim();//再去掉空格
                if (SdkUtils.isNumeric(weight)) {
                    userInfo.weight = Integer.parseInt(weight);
                }
            }
            String height = userBean.getHeight();
            if (!TextUtils.isEmpty(height)) {
                height = height.replace("cm", "").replaceAll("\\s*", "").trim();
                if (SdkUtils.isNumeric(height)) {
                    userInfo.height = Integer.parseInt(height);
                }
            }
            userInfo.nickName = userBean.getNickname();
            userInfo.gender = userBean.getGender();
            userInfo.points = userBean.getPoints();
            userInfo.totalDis = userBean.getDistance();
            userInfo.totalTime = userBean.getDuration();
            userInfo.times = userBean.getTimes();
            this.userInfo = userInfo;
            // Unlike setUserInfo, this path does not start a role request.
            updateRidingLevel();
            isLoggedIn = true;
        }
        userLoaded = true;
        // postValue lets this run off the main thread; observers receive the value later on the
        // main thread.
        loginState.postValue(isLoggedIn);
    }

    public void syncUserRole() {

        if (TextUtils.isEmpty(token)) {
            token = PreferenceUtils.getString(ElnetroApp.appContext, "app_net_token", "");
        }

        // No request is sent without a token or when AppConfig.skipRoleSync is set.
        if (TextUtils.isEmpty(token) || AppConfig.skipRoleSync) {
            return;
        }

        // The token is captured so the response can be matched against the token that is current
        // when it arrives.
        String requestToken = token;
        EasyHttp.post(ApiHosts.buildUrl("user/Index/index"))
                .params("token", token)
                .execute(new SimpleCallBack<UserRoleBean>() {
                    public void onSuccess(UserRoleBean result) {
                        DebugLog.debug("syncUserRole =" + result.is_manage);
                        // ignore the answer if the token changed meanwhile
                        if (TextUtils.isEmpty(peekToken(UserSessionManager.this))
                                || !TextUtils.equals(requestToken, peekToken(UserSessionManager.this))) {
                            return;
                        }

                        setManage(UserSessionManager.this, result.is_manage);
                    }

                    public void onError(ApiException e) {
                        // On error, isManage keeps its previous value.
                        DebugLog.error(e.getMessage());
                    }
                });
    }

    public boolean hasScooter(String device_sn) {
        for (ScooterAuthInfo scooterInfo : scooterAuthList) {
            // Serial numbers match case-insensitively.
            if (device_sn.equalsIgnoreCase(scooterInfo.device_sn)) {
                return true;
            }
        }
        return false;
    }

    public void resetTokenLoaded() {
        tokenLoaded = false;
    }

    public List<ScooterAuthInfo> getScooterAuthList() {
        return scooterAuthList;
    }

    public void setScooterAuthList(List<ScooterAuthInfo> list) {
        // Contents are copied into the existing list, so a list obtained from getScooterAuthList
        // stays the live one.
        scooterAuthList.clear();
        scooterAuthList.addAll(list);
    }

    public String getToken() {
        return token;
    }
    public static final Object lock = new Object();
    public static volatile UserSessionManager instance;

    /**
     * Static accessors that the anonymous response callback uses to read the token and set
     * isManage.
     */
    public static String peekToken(UserSessionManager instance) {
        return instance.token;
    }

    public static void setManage(UserSessionManager instance, boolean manage) {
        instance.isManage = manage;
    }
}
