package unnamed;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Builds the ordered clips (assets voice/LANG/NAME.SUFFIX) of each ride prompt for one language.
 * Numbers are spoken word by word: 1 to 20 as one word, then tens_units, hundreds and thousands,
 * then "point" and one rounded decimal digit; 10000 and above add no integer words.
 */
public abstract class VoicePromptBase {
    private static final DecimalFormat DECIMAL = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
    static final String[] ONES = {"zero", "one", "two", "three", "four", "five", "six", "seven", "eight", "nine"};
    static final String[] TEENS = {"ten", "eleven", "twelve", "thirteen", "fourteen", "fifteen", "sixteen", "seventeen", "eighteen", "nineteen"};
    static final String[] TENS = {"", "", "twenty", "thirty", "forty", "fifty", "sixty", "seventy", "eighty", "ninety"};

    public abstract List<VoiceClip> distanceClips(double distance, boolean imperial);

    public abstract List<VoiceClip> paceClips(double pace, boolean imperial);

    public abstract List<VoiceClip> durationClips(long duration);

    public abstract List<VoiceClip> heartRateClips(int heartRate);

    public abstract List<VoiceClip> scooterRangeClips(int range);

    public abstract List<VoiceClip> lowBatteryClips();

    public abstract List<VoiceClip> alarmClips();

    public abstract List<VoiceClip> heartAlarmClips();

    public abstract List<VoiceClip> gpsLostClips();

    public abstract List<VoiceClip> scooterSelfTestClips();

    /** The word(s) for 10 to 19 after a hundreds or thousands prefix, joined by "_". */
    public String unitKey(int i) {
        return "and_" + TEENS[i % 10];
    }

    public List<VoiceClip> numberClips(String lang, double value, String suffix) {
        List<VoiceClip> clips = new ArrayList<>();
        if (value == 0.0) {
            clips.add(new VoiceClip(lang, "zero", suffix));
            return clips;
        }
        int i = (int) value;
        double fraction = value - i;
        // A fraction that rounds up to a whole unit is carried into the integer part.
        if (DECIMAL.format(fraction).startsWith("1")) {
            i++;
            fraction = 0;
        }
        String words;
        if (i == 0) {
            words = "zero";
        } else if (i <= 20) {
            words = i == 20 ? "twenty" : i >= 10 ? TEENS[i - 10] : ONES[i];
        } else if (i < 100) {
            words = tensWords(i, TENS[i / 10]);
        } else if (i < 1000) {
            words = hundredWords(i);
        } else if (i < 10000) {
            words = ONES[i / 1000] + "_thousand_" + hundredWords(i % 1000);
        } else {
            words = "";
        }
        for (String w : words.split("_")) {
            if (!TextUtils.isEmpty(w)) clips.add(new VoiceClip(lang, w, suffix));
        }
        if (fraction != 0) {
            String[] parts = DECIMAL.format(fraction).split("[.,]");
            if (parts.length == 2) {
                clips.add(new VoiceClip(lang, "point", suffix));
                for (char c : parts[1].toCharArray()) {
                    clips.add(new VoiceClip(lang, ONES[c - '0'], suffix));
                }
            }
        }
        return clips;
    }

    /** 0 to 999; an exact 0 gives nothing. */
    protected String hundredWords(int i) {
        int h = i / 100;
        if (h == 0) return i % 100 != 0 ? lastTwoWords(i, "") : "";
        return lastTwoWords(i, ONES[h] + "_hundred");
    }

    /** The last two digits after a hundreds prefix: 105 is one_hundred_zero_five. */
    protected String lastTwoWords(int x, String prefix) {
        int j = x % 100;
        if (j == 0) return prefix;
        if (j < 10) return prefix + "_zero_" + ONES[j];
        if (j < 20) return prefix + "_" + unitKey(j);
        return prefix + "_" + tensWords(j, TENS[j / 10]);
    }

    protected static String tensWords(int i, String tens) {
        return i % 10 == 0 ? tens : tens + "_" + ONES[i % 10];
    }
}
