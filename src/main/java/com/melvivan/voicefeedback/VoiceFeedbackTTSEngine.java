/*
 * Turns numbers into lists of VoiceCommand clip keys and declares the per-event builders that each
 * language engine supplies. createNumCommand rounds a value to one decimal and builds the integer
 * part as an underscore-joined phrase through numConvertToString, convert, convertHundred and
 * convertThousand. addCommands then splits that phrase into one VoiceCommand per word, and 'point'
 * plus the tenths digit are appended last. Subclasses change the wording of the tens and teens by
 * overriding convert2 and enValue3, which convertHundred reaches. The DecimalFormat and the
 * digit-word table are static, so every instance shares them.
 */
package com.melvivan.voicefeedback;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class VoiceFeedbackTTSEngine {
    /**
     * Formats the fractional part to exactly one decimal with US symbols, so the separator is '.'
     * whatever the device locale.
     */
    private final static DecimalFormat decimalFormat =
            new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * Indexed by one decimal digit, 0 to 9, to name the digit spoken after 'point'.
     */
    private static final String[] numberWords = {"zero", "one", "two", "three", "four", "five", "six", "seven", "eight", "nine"};

    /**
     * The subclasses shown return a new list on each call, holding the clips for one event in
     * speaking order.
     */
    public abstract List<VoiceCommand> createBatteryLowCommand();

    public abstract List<VoiceCommand> createHRAlarmCommand();

    public abstract List<VoiceCommand> createCadenceAlarmCommand();

    public abstract List<VoiceCommand> createSelfTestResultSuccessCommand();

    public abstract List<VoiceCommand> createGpsLostCommand();

    public abstract List<VoiceCommand> createDistanceCommand(double value, boolean unit);

    public abstract List<VoiceCommand> createScooterRangeCommand(int total);

    public abstract List<VoiceCommand> createDurationCommand(long seconds);

    public abstract List<VoiceCommand> createAvgSpeedCommand(double value, boolean unit);

    public abstract List<VoiceCommand> createHeartRateCommand(int value);

    /**
     * Returns a new list of clips for value: the integer part as words, then 'point' and one
     * rounded decimal digit if the fraction survives rounding. For example, 2.34 gives i = 2 and j
     * ≈ 0.34, which formats as '0.3' and yields two, point, three.
     */
    List<VoiceCommand> createNumCommand(String lang, double value, String suffix) {
        List<VoiceCommand> lists = new ArrayList<>();
        // An exact zero returns a single 'zero' clip at once.
        if (value == 0.0) {
            lists.add(new VoiceCommand(lang, "zero", suffix));
            return lists;
        }
        // The cast truncates toward zero, and the remainder stays in j.
        int i = (int) value;

        double j = value - (double) i;
        // A fraction that rounds up to a whole unit is carried into the integer part.
        if (decimalFormat.format(j).startsWith("1")) {
            // For example, 2.96 gives j = 0.96, which formats as '1.0', so i becomes 3 and no
            // decimal is spoken.
            i++;
            j = 0;
        }

        // Reached for fractions below one that do not carry, e.g. 0.4 is spoken zero, point, four.
        if (i == 0) {
            lists.add(new VoiceCommand(lang, "zero", suffix));
        } else if (i <= 20) {
            String s = numConvertToString(i);
            if (!TextUtils.isEmpty(s)) {
                lists.add(new VoiceCommand(lang, s, suffix));
            }
        } else if (i < 100) {
            String s = convert(i);
            addCommands(lang, suffix, lists, s);
        } else if (i < 1000) {
            String s = convertHundred(i);
            addCommands(lang, suffix, lists, s);
        } else if (i < 10000) {
            String s = convertThousand(i);
            addCommands(lang, suffix, lists, s);
        }

        // The pattern has one decimal place, so this loop adds exactly one digit clip: '0.3' gives
        // point, three.
        if (j != 0) {
            String s = decimalFormat.format(j);
            String[] parts = null;
            if (s.contains(".")) {
                parts = s.split("\\.");
            } else if (s.contains(",")) {
                parts = s.split(",");
            }

            if (parts != null && parts.length == 2) {
                lists.add(new VoiceCommand(lang, "point", suffix));
                String decimal = parts[1];
                int len = decimal.length();
                for (int t = 0; t < len; t++) {
                    int c = Integer.parseInt(String.valueOf(decimal.charAt(t)));
                    lists.add(new VoiceCommand(lang, numberWords[c], suffix));
                }
            }
        }

        return lists;
    }

    /**
     * Splits an underscore-joined phrase into clips in order and drops empty pieces. Empty pieces
     * come from a leading or doubled underscore, e.g. two_thousand__forty_five for 2045 in the
     * base wording.
     */
    private void addCommands(String lang, String suffix, List<VoiceCommand> lists, String s) {
        if (s.contains("_")) {
            String[] strings = s.split("_");
            for (String word : strings) {
                if (!TextUtils.isEmpty(word)) {
                    lists.add(new VoiceCommand(lang, word, suffix));
                }
            }
        } else {
            if (!TextUtils.isEmpty(s)) {
                lists.add(new VoiceCommand(lang, s, suffix));
            }
        }
    }

    /**
     * Expects 1000 to 9999. It names the thousands digit and appends convertHundred of the
     * remainder. 2000 gives two_thousand_, whose trailing underscore adds no clip, and 1015 gives
     * one_thousand__and_fifteen with the base wording.
     */
    private String convertThousand(int i) {
        int a = i / 1000;
        String defaultS = "";
        switch (a) {
            case 1:
                defaultS += "one_thousand_" + convertHundred(i - a * 1000);
                break;
            case 2:
                defaultS += "two_thousand_" + convertHundred(i - a * 1000);
                break;
            case 3:
                defaultS += "three_thousand_" + convertHundred(i - a * 1000);
                break;
            case 4:
                defaultS += "four_thousand_" + convertHundred(i - a * 1000);
                break;
            case 5:
                defaultS += "five_thousand_" + convertHundred(i - a * 1000);
                break;
            case 6:
                defaultS += "six_thousand_" + convertHundred(i - a * 1000);
                break;
            case 7:
                defaultS += "seven_thousand_" + convertHundred(i - a * 1000);
                break;
            case 8:
                defaultS += "eight_thousand_" + convertHundred(i - a * 1000);
                break;
            case 9:
                defaultS += "nine_thousand_" + convertHundred(i - a * 1000);
                break;
            default:
                break;
        }
        return defaultS;
    }

    /**
     * Expects 0 to 999. The hundreds digit picks a prefix and convert2 appends the tens and units.
     * With no hundreds and a remainder of 0 the result is empty; otherwise the empty prefix makes
     * convert2's output begin with an underscore.
     */
    protected String convertHundred(int i) {
        int a = i / 100;
        String defaultS = "";
        switch (a) {
            case 0:
                if ((i % 100) != 0) {
                    defaultS = convert2(i, "");
                }
                break;
            case 1:
                defaultS = convert2(i, "one_hundred");
                break;
            case 2:
                defaultS = convert2(i, "two_hundred");
                break;
            case 3:
                defaultS = convert2(i, "three_hundred");
                break;
            case 4:
                defaultS = convert2(i, "four_hundred");
                break;
            case 5:
                defaultS = convert2(i, "five_hundred");
                break;
            case 6:
                defaultS = convert2(i, "six_hundred");
                break;
            case 7:
                defaultS = convert2(i, "seven_hundred");
                break;
            case 8:
                defaultS = convert2(i, "eight_hundred");
                break;
            case 9:
                defaultS = convert2(i, "nine_hundred");
                break;
            default:
                break;
        }

        return defaultS;
    }

    /**
     * Appends the last two digits of x to defaultS. Units 1 to 9 are said as 'zero' plus the
     * digit, so 305 gives three_hundred_zero_five. 10 to 19 go through enValue3, and 20 to 99 go
     * through enValue with the tens word, so 345 gives three_hundred_forty_five. 00 leaves
     * defaultS unchanged. EnglishTTSEngine overrides this method to use 'and'.
     */
    protected String convert2(int x, String defaultS) {
        int j = x % 100;
        switch (j) {
            case 0:
                break;
            case 1:
                defaultS += "_zero_one";
                return defaultS;
            case 2:
                defaultS += "_zero_two";
                return defaultS;
            case 3:
                defaultS += "_zero_three";
                return defaultS;
            case 4:
                defaultS += "_zero_four";
                return defaultS;
            case 5:
                defaultS += "_zero_five";
                return defaultS;
            case 6:
                defaultS += "_zero_six";
                return defaultS;
            case 7:
                defaultS += "_zero_seven";
                return defaultS;
            case 8:
                defaultS += "_zero_eight";
                return defaultS;
            case 9:
                defaultS += "_zero_nine";
                return defaultS;
        }

        int t = j / 10;
        switch (t) {
            case 1:
                defaultS += "_" + enValue3(j);
                break;
            case 2:
                defaultS += "_" + enValue(j, "twenty");
                break;
            case 3:
                defaultS += "_" + enValue(j, "thirty");
                break;
            case 4:
                defaultS += "_" + enValue(j, "forty");
                break;
            case 5:
                defaultS += "_" + enValue(j, "fifty");
                break;
            case 6:
                defaultS += "_" + enValue(j, "sixty");
                break;
            case 7:
                defaultS += "_" + enValue(j, "seventy");
                break;
            case 8:
                defaultS += "_" + enValue(j, "eighty");
                break;
            case 9:
                defaultS += "_" + enValue(j, "ninety");
                break;
            default:

                break;
        }
        return defaultS;
    }

    /**
     * Maps 10 to 19, by the units digit, to a teen phrase that starts with 'and_'. ZHTTSEngine
     * overrides it with its own keys.
     */
    protected String enValue3(int j) {
        int i = j % 10;
        switch (i) {
            case 0:
                return "and_ten";
            case 1:
                return "and_eleven";
            case 2:
                return "and_twelve";
            case 3:
                return "and_thirteen";
            case 4:
                return "and_fourteen";
            case 5:
                return "and_fifteen";
            case 6:
                return "and_sixteen";
            case 7:
                return "and_seventeen";
            case 8:
                return "and_eighteen";
            case 9:
                return "and_nineteen";
            default:
                break;
        }
        return "";
    }

    /**
     * Called from createNumCommand for 21 to 99. The tens digit picks the word and enValue adds
     * the unit, so 42 gives forty_two and 30 gives thirty.
     */
    private String convert(int i) {
        int a = i / 10;
        String defaultS = "";
        switch (a) {
            case 2:
                defaultS = enValue(i, "twenty");
                break;
            case 3:
                defaultS = enValue(i, "thirty");
                break;
            case 4:
                defaultS = enValue(i, "forty");
                break;
            case 5:
                defaultS = enValue(i, "fifty");
                break;
            case 6:
                defaultS = enValue(i, "sixty");
                break;
            case 7:
                defaultS = enValue(i, "seventy");
                break;
            case 8:
                defaultS = enValue(i, "eighty");
                break;
            case 9:
                defaultS = enValue(i, "ninety");
                break;
            default:
                defaultS = enValue(i, "thirty");
                break;
        }
        return defaultS;
    }

    /**
     * Appends '_' and the units word to s, or returns s alone when the units digit is 0.
     */
    protected String enValue(int i, String s) {
        int c = i % 10;
        switch (c) {
            case 1:
                return s + "_one";
            case 2:
                return s + "_two";
            case 3:
                return s + "_three";
            case 4:
                return s + "_four";
            case 5:
                return s + "_five";
            case 6:
                return s + "_six";
            case 7:
                return s + "_seven";
            case 8:
                return s + "_eight";
            case 9:
                return s + "_nine";
            default:
                break;
        }
        return s;
    }

    /**
     * Covers 1 to 20 from createNumCommand. Values above 10 use the second word of each pair, so
     * 10 gives ten, 13 gives thirteen and 20 gives twenty.
     */
    private String numConvertToString(int i) {
        String command = "";
        boolean sign = false;
        if (i > 10) {
            sign = true;
        }

        int c = i % 10;
        switch (c) {
            case 0:
                command = sign ? "twenty" : "ten";
                break;

            case 1:
                command = sign ? "eleven" : "one";
                break;

            case 2:
                command = sign ? "twelve" : "two";
                break;

            case 3:
                command = sign ? "thirteen" : "three";
                break;

            case 4:
                command = sign ? "fourteen" : "four";
                break;

            case 5:
                command = sign ? "fifteen" : "five";
                break;

            case 6:
                command = sign ? "sixteen" : "six";
                break;

            case 7:
                command = sign ? "seventeen" : "seven";
                break;

            case 8:
                command = sign ? "eighteen" : "eight";
                break;

            case 9:
                command = sign ? "nineteen" : "nine";
                break;
            default:
                break;
        }
        return command;
    }
}
