/*
 * Sorts country data for a country picker. getCountryList reads a comma-separated string-array
 * resource into CountryBean items, keeping only entries that carry a numeric zone, and sorts them
 * with CountryBeanComparator. That comparator and the first-letter field both come from
 * getPinyinInitials, which maps each Han character to its first pinyin letter and keeps other
 * characters as they are. sortCountryLimits sorts CountryLimit lists separately, by the strings
 * PinyinChars.getPinyin returns for their names.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.melvivan.R;
import com.melvivan.api.retrofit.model.CountryLimit;
import com.melvivan.entities.CountryBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 比较类
 */

public class CountryListHelper {
    public static class CountryLimitComparator implements Comparator<CountryLimit> {

        @Override
        public int compare(CountryLimit p1, CountryLimit p2) {
            // Compares the two strings case-insensitively; the ordering depends entirely on what
            // PinyinChars.getPinyin returns for each name.
            String pinyinChar1 = PinyinChars.getPinyin(p1.getName(), "");
            String pinyinChar2 = PinyinChars.getPinyin(p2.getName(), "");

            return pinyinChar1.compareToIgnoreCase(pinyinChar2);
        }

    }

    public static class CountryBeanComparator implements Comparator<CountryBean> {

        @Override
        public int compare(CountryBean p1, CountryBean p2) {
            // Both rules are reduced to upper-cased initials, so the comparison looks at one
            // letter per source character, not at full pinyin.
            String str1 = getPinyinInitials(p1.getRule()).toUpperCase();
            String str2 = getPinyinInitials(p2.getRule()).toUpperCase();

            // a is only set by a non-zero compareTo, which returns at once, so falling out of the
            // loop always yields 0: when one string is a prefix of the other, the two compare as
            // equal.
            int a = 0;
            int min = str1.length() > str2.length() ? str2.length() : str1
                    .length();
            for (int i = 0; i < min; i++) {
                String st1, st2;
                st1 = str1.substring(i, i + 1); // 逐个比较
                st2 = str2.substring(i, i + 1);
                // Any character outside A–Z becomes "#". The branches below then sort "#" after
                // every letter: "#" against "A" returns 1, and "A" against "#" returns -1.
                if (!st1.matches("[A-Z]")) {
                    st1 = "#";
                }
                if (!st2.matches("[A-Z]")) {
                    st2 = "#";
                }
                if (st1.equals(st2)) {
                    continue;
                } else if (st1.equals("@") || st2.equals("#")) {
                    return -1;
                } else if (st1.equals("#") || st2.equals("@")) {
                    return 1;
                }
                // Both characters are now distinct letters, so plain alphabetical order decides,
                // e.g. "B" against "D" gives -2.
                if ((a = st1.compareTo(st2)) != 0) {
                    return a;
                }
            }
            return a;
        }

    }

    public static ArrayList<CountryBean> getCountryList(Context context) {
        // Each array entry is a comma-separated record: the first field is the sort rule, and a
        // later all-digit field is the zone.
        String[] rawList = context.getResources().getStringArray(R.array.smssdk_country_group);

        ArrayList<CountryBean> list = new ArrayList<CountryBean>();
        for (String raw : rawList) {
            CountryBean country = new CountryBean();
            String[] arr = raw.split(",");
            // Records with no field after the rule cannot hold a zone and are skipped.
            if (arr.length < 2) {
                continue;
            }

            country.setRule(arr[0]);
            boolean zoneFlag = false;
            for (int i = 1; i < arr.length; i++) {
                // Only the first all-digit field is used as the zone; later numeric fields are
                // ignored.
                if (TextUtils.isDigitsOnly(arr[i])) {
                    zoneFlag = true;
                    country.setZone(arr[i]);
                    // The index letter is the first upper-cased initial of the rule, so arr[0]
                    // must be non-empty for substring(0, 1).
                    country.setFirstLeter(getPinyinInitials(arr[0]).toUpperCase().substring(0, 1));
                    break;
                }
            }
            // Records whose fields after the rule are all non-numeric are dropped.
            if (!zoneFlag) {
                continue;
            }
            list.add(country);
        }

        Collections.sort(list, new CountryBeanComparator());
        return list;
    }

    /**
     * Builds a string with exactly one character per input character, so an empty word gives "".
     */
    public static String getPinyinInitials(String word) {
        String returnValue = "";
        for (int i = 0; i < word.length(); i++) {
            char character = word.charAt(i);
            // pinyin4j returns null for characters with no Han reading, such as Latin letters and
            // digits, so "CN" comes back unchanged.
            String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(character);
            if (pinyin != null) {
                // Uses the first letter of the first listed reading, so for polyphonic characters
                // only the first reading counts.
                returnValue = new StringBuilder(returnValue).append(pinyin[0].charAt(0)).toString();
            } else {
                returnValue = new StringBuilder(returnValue).append(character).toString();
            }
        }
        return returnValue;
    }

    public static void sortCountryLimits(ArrayList<CountryLimit> countryLimits) {
        Collections.sort(countryLimits, new CountryLimitComparator());
    }
}
