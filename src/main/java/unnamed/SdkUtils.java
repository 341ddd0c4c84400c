/*
 * Static Android helpers: checking whether a sharing app is installed and showing a toast when it
 * is not, mapping the app language to a calling code or a localized country name, reading the SIM
 * operator and matching it against a country-group string array, mapping error and login-type
 * codes to string resources, and small string conversions. The only shared state is the static
 * defaultErrorMessage, which getErrorMessageRes uses for codes it does not list. Methods that read
 * resources or system services need a Context or Resources from the caller, and toasts are shown
 * on the caller's context.
 */
package unnamed;

import com.melvivan.utils.LanguageUtils;
import com.melvivan.utils.ToastUtils;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.melvivan.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description parse Utils class
 */
public class SdkUtils {

    /**
     * Maps a share platform code to an app package, checks it with isPackageInstalled and shows a
     * not-installed toast when the app is absent. Codes 4 and 10 share one branch, and 9 and 5
     * test the same package. Unlisted codes return false without a toast, so false alone does not
     * tell the caller whether a message was shown.
     */
    public static boolean isShareAppInstalled(Context context, int platform) {
        boolean flag;
        switch (platform) {
            case 9:
                // The lookup uses the application context while the toast uses the context passed
                // in; case 5 uses the passed context for both.
                flag = isPackageInstalled(context.getApplicationContext(), "com.tencent.mm");
                if (!flag) {
                    ToastUtils.toast(context, R.string.toast_msg_not_install_wechat);
                }
                return flag;
            case 4://qq
            case 10:
                flag = isPackageInstalled(context.getApplicationContext(), "com.tencent.mobileqq");
                if (!flag) {
                    ToastUtils.toast(context, R.string.toast_msg_not_install_qq);
                }
                return flag;
            case 5:// wechat
                flag = isPackageInstalled(context, "com.tencent.mm");
                if (!flag) {
                    ToastUtils.toast(context, R.string.toast_msg_not_install_wechat);
                }
                return flag;
            case 6: //weibo
                flag = isPackageInstalled(context.getApplicationContext(), "com.sina.weibo") ||
                        isPackageInstalled(context.getApplicationContext(), "com.sina.weibo");
                if (!flag) {
                    ToastUtils.toast(context, R.string.toast_msg_not_install_sina);
                }
                return flag;
            case 7:// face book
                flag = isPackageInstalled(context.getApplicationContext(), "com.facebook.katana");
                if (!flag) {
                    ToastUtils.toast(context, R.string.not_installat_facebook);
                }
                return flag;
            case 8:// twitter
                flag = isPackageInstalled(context.getApplicationContext(), "com.twitter.android");
                if (!flag) {
                    ToastUtils.toast(context, R.string.not_installat_twitter);
                }
                return flag;
            default:
                break;
        }

        return false;
    }


    /**
     * get country code
     *
     * @param context
     * @return
     */
    public static String getCountryCallingCode(Context context) {
        // Falls back to "1" when no branch matches. Matching is case-sensitive, so "CN" gets the
        // fallback. The code returned by LanguageUtils.getLanguage must not be null, because the
        // first two checks call equals on it.
        String country_cide = "1";
        String country = LanguageUtils.getLanguage(context);
        if (country.equals("cn")) {
            country_cide = "86";
        } else if (country.equals("tw")) {
            country_cide = "886";
        } else if ("it".equals(country)) {
            country_cide = "39";
        } else if ("ge".equals(country)) {
            country_cide = "49";
        } else if ("ru".equals(country)) {
            country_cide = "7";
        } else if ("ko".equals(country)) {
            country_cide = "82";
        } else if ("es".equals(country)) {
            country_cide = "34";
        }
        return country_cide;
    }


    /**
     * get country
     *
     * @param context
     * @return
     */
    public static String getCountryName(Context context) {
        String countryName;
        // Uses the same language checks as getCountryCallingCode, so a null language throws here
        // too, and any unlisted or uppercase code gets the R.string.american name.
        String country = LanguageUtils.getLanguage(context);
        if (country.equals("cn")) {
            countryName = context.getString(R.string.china);
        } else if (country.equals("tw")) {
            countryName = context.getString(R.string.tw);
        } else if ("it".equals(country)) {
            countryName = context.getString(R.string.ita);
        } else if ("ge".equals(country)) {
            countryName = context.getString(R.string.de);
        } else if ("ru".equals(country)) {
            countryName = context.getString(R.string.ru);
        } else if ("ko".equals(country)) {
            countryName = context.getString(R.string.ko);
        } else if ("es".equals(country)) {
            countryName = context.getString(R.string.es);
        } else {
            countryName = context.getString(R.string.american);
        }
        return countryName;
    }

    /**
     * get sim card country_group
     *
     * @param context
     * @return
     */
    public static String getSimCountryGroup(Context context) {
        // getSimOperator gives null when the SIM is not ready, and an empty operator is handled
        // the same way, so no resource lookup happens without a usable code.
        String simCode = getSimOperator(context);
        // Logged at error level on every call, including when the code is null.
        Log.e("ParseUtils", "simCode = " + simCode);
        if (TextUtils.isEmpty(simCode)) {
            return null;
        }

        String[] countrys = context.getResources().getStringArray(R.array.smssdk_country_group);
        for (String smssdk_country : countrys) {
            // Plain substring test: the first entry that contains the operator string is returned,
            // so array order decides when several entries contain it. No match gives null.
            if (smssdk_country.contains(simCode)) {
                return smssdk_country;
            }
        }

        return null;
    }

    /**
     * Resource id returned for codes that getErrorMessageRes does not list; it is public and read
     * at call time, so reassigning it changes later lookups.
     */
    public static int defaultErrorMessage = R.string.msg_http_error_112;

    /**
     * get error message handle
     *
     * @param errCode
     * @return
     */
    public static int getErrorMessageRes(int errCode) {
        // Most codes from 100 to 119 map to the message resource with the same number. 109 instead
        // maps to smssdk_error_desc_457, and 112 and 120 have no case. So 112 returns
        // defaultErrorMessage, which starts as msg_http_error_112 but follows any reassignment.
        int resId;
        switch (errCode) {
            case 109:
                resId = R.string.smssdk_error_desc_457;
                break;
            case 110:
                resId = R.string.msg_http_error_110;
                break;
            case 111:
                resId = R.string.msg_http_error_111;
                break;
            case 119:
                resId = R.string.msg_http_error_119;
                break;
            case 113:
                resId = R.string.msg_http_error_113;
                break;
            case 114:
                resId = R.string.msg_http_error_114;
                break;
            case 115:
                resId = R.string.msg_http_error_115;
                break;
            case 116:
                resId = R.string.msg_http_error_116;
                break;
            case 117:
                resId = R.string.msg_http_error_117;
                break;
            case 118:
                resId = R.string.msg_http_error_118;
                break;

            case 100:
                resId = R.string.msg_http_error_100;
                break;
            case 121:
                resId = R.string.update_emergency_error_msg;
                break;
            case 101:
                resId = R.string.msg_http_error_101;
                break;
            case 102:
                resId = R.string.msg_http_error_102;
                break;
            case 103:
                resId = R.string.msg_http_error_103;
                break;
            case 104:
                resId = R.string.msg_http_error_104;
                break;
            case 105:
                resId = R.string.msg_http_error_105;
                break;
            // 4114 is the only listed code outside the 100 to 121 range.
            case 4114:
                resId = R.string.check_fail;
                break;
            case 106:
                resId = R.string.msg_http_error_106;
                break;
            case 107:
                resId = R.string.msg_http_error_107;
                break;
            case 108:
                resId = R.string.msg_http_error_108;
                break;
            default:
                //not know error
                resId = defaultErrorMessage;
                break;
        }
        return resId;
    }

    /**
     * get login type name
     *
     * @param loginType
     * @return
     */
    public static String getLoginTypeName(int loginType, Resources resources) {
        // Starts empty, so an unlisted login type returns an empty string rather than null.
        String name = "";
        switch (loginType) {
            // Codes 2 and 12 share the phone label, and 3 and 13 share the email label.
            case 2:
            case 12:
                name = resources.getString(R.string.login_type_phone);
                break;
            case 3:
            case 13:
                name = resources.getString(R.string.login_type_email);
                break;
            case 4:
                name = resources.getString(R.string.qq);
                break;
            case 5:
                name = resources.getString(R.string.wchat);
                break;
            case 6:
                name = resources.getString(R.string.sina);
                break;
            case 7:
                name = resources.getString(R.string.face_book);
                break;
            case 8:
                name = resources.getString(R.string.twitter);
                break;
            case 9:
                name = resources.getString(R.string.strava);
                break;
            default:
        }
        return name;
    }

    /**
     * obtain sim card data
     *
     * @param context
     * @return
     */
    public static String getSimOperator(Context context) {
        // A null service or any SIM state other than ready gives null; otherwise the operator
        // string from TelephonyManager is returned unchanged.
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (null != telManager && telManager.getSimState() == TelephonyManager.SIM_STATE_READY) {// 如果有sim卡
            return telManager.getSimOperator();
        }
        return null;
    }

    /**
     * hex to string
     *
     * @param hex
     * @return
     */
    public static String hexToString(String hex) {
        // Null, empty or odd-length input returns an empty string, since hex digits must come in
        // pairs.
        if (TextUtils.isEmpty(hex) || hex.length() % 2 != 0) {
            return "";
        }
        // Each pair becomes one char with a value from 0 to 255, so multi-byte sequences are not
        // decoded as one character. Example: "410042" gives "AB" because the "00" pair is dropped.
        StringBuilder builder = new StringBuilder();
        // 16进制字符串的长度
        for (int i = 0; i < hex.length() - 1; i += 2) {
            //每2位取出其包含的2个字符,表示10进制的数字 即ACSII码中的位置
            String cStr = (hex.substring(i, i + 2));
            // Only the exact pair "00" is skipped; any other pair goes to Integer.parseInt, which
            // throws NumberFormatException for non-hex text, and this method does not catch it.
            if (cStr.equals("00")) {
                continue;
            } else {
                // 将16进制转换为int
                int chr = Integer.parseInt(cStr, 16);
                builder.append((char) chr);
            }
        }
        return builder.toString();
    }

    /**
     * check whether the package is installed
     *
     * @param mContext
     * @param packageName
     * @return
     */
    public static boolean isPackageInstalled(Context mContext, String packageName) {
        // A missing PackageManager is reported as not installed instead of throwing.
        PackageManager packageManager = mContext.getPackageManager();
        if (packageManager == null) {
            return false;
        }
        try {
            // Flags 0 asks for basic info only. An uninstalled package makes getPackageInfo throw
            // NameNotFoundException, and the catch below turns it, like any other exception, into
            // false.
            PackageInfo info = packageManager.getPackageInfo(packageName, 0);
            if (info != null) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * check is is numeric
     *
     * @param value
     * @return
     */
    public static boolean isNumeric(String value) {
        // The pattern "[0-9]*" also matches the empty string, so "" counts as numeric. Signs,
        // decimal points and non-ASCII digits do not match, and a null value throws.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(value);
        return isNum.matches();
    }

    /**
     * Convert a long to an hexadecimal string. If digits is > 0, the string will be
     * padded with zeros (0) according to that number.
     *
     * @param value
     * @param digits
     * @return the number represented by value into hexadecimal.
     */
    public static String toPaddedHex(long value, int digits) {
        // Long.toHexString treats the value as unsigned and writes lowercase digits, so -1 gives
        // sixteen "f" characters.
        StringBuilder hex = new StringBuilder(Long.toHexString(value));
        // Only pads, never truncates: value 255 with digits 4 becomes "ff" plus two leading zeros,
        // "00ff", while digits 1 leaves "ff" as it is.
        if (digits > 0 && digits > hex.length()) {
            // The starting length is saved because each insert grows hex, which would shrink the
            // loop bound if read again.
            int length = hex.length();
            for (int i = 0; i < digits - length; i++) {
                hex.insert(0, "0");
            }
        }
        return hex.toString();
    }
}
