/*
 * Builds the Chinese clip sequences, tagged 'cn', for the same events as the English engine, using
 * the inherited number logic with mp3 number and unit clips. Each list has the same shape as its
 * English counterpart except two. Average speed ends with one per-unit clip, and heart rate has no
 * trailing unit clip. Only enValue3 is overridden. So teens inside hundreds and thousands come out
 * as one_ten plus a digit, while two-digit numbers and units after a hundred keep the base
 * wording.
 */
package com.melvivan.voicefeedback;

import java.util.LinkedList;
import java.util.List;

public class ZHTTSEngine extends VoiceFeedbackTTSEngine {
    /**
     * Tag passed to every clip here except alarm_voice.
     */
    private static final String LANGUAGE = "cn";
    /**
     * Suffix for number and unit clips; the fixed alert and heart-rate lead-in clips name their
     * own suffix.
     */
    private static final String SUFFIX = "mp3";

    @Override
    public List<VoiceCommand> createBatteryLowCommand() {
        List<VoiceCommand> lists = new LinkedList<>();
        lists.add(new VoiceCommand(LANGUAGE, "low_battery_cn", "wav"));
        return lists;
    }

    @Override
    public List<VoiceCommand> createHRAlarmCommand() {
        List<VoiceCommand> lists = new LinkedList<>();
        // Uses the same alarm_voice clip as the English engine, followed by the Chinese heart
        // alarm clip.
        lists.add(new VoiceCommand("", "alarm_voice", "wav"));
        lists.add(new VoiceCommand(LANGUAGE, "heart_alarm_cn", "wav"));
        return lists;
    }

    @Override
    public List<VoiceCommand> createCadenceAlarmCommand() {
        List<VoiceCommand> lists = new LinkedList<>();
        lists.add(new VoiceCommand("", "alarm_voice", "wav"));
        lists.add(new VoiceCommand(LANGUAGE, "cad_alarm_cn", "wav"));
        return lists;
    }

    @Override
    public List<VoiceCommand> createSelfTestResultSuccessCommand() {
        List<VoiceCommand> lists = new LinkedList<>();
        lists.add(new VoiceCommand(LANGUAGE, "scooter_self_test_result_success_cn", "mp3"));
        return lists;
    }

    @Override
    public List<VoiceCommand> createGpsLostCommand() {
        List<VoiceCommand> lists = new LinkedList<>();
        lists.add(new VoiceCommand(LANGUAGE, "gps_lost_cn", "wav"));
        return lists;
    }

    @Override
    public List<VoiceCommand> createDistanceCommand(double value, boolean unit) {
        List<VoiceCommand> lists = new LinkedList<>();
        // A non-positive distance gives an empty list. As in the English engine, the plural check
        // uses the raw value, so 1.5 picks 'kilometers'.
        if (value > 0) {
            lists.add(new VoiceCommand(LANGUAGE, "distance", SUFFIX));

            lists.addAll(createNumCommand(LANGUAGE, value, SUFFIX));

            String unitStr = "";
            if (unit) {
                unitStr = value > 1 ? "miles" : "mile";
            } else {
                unitStr = value > 1 ? "kilometers" : "kilometer";
            }
            lists.add(new VoiceCommand(LANGUAGE, unitStr, SUFFIX));
        }
        return lists;
    }

    @Override
    public List<VoiceCommand> createScooterRangeCommand(int total) {
        List<VoiceCommand> lists = new LinkedList<>();

        // There is no positive check, so a total of 0 is spoken as zero, and the unit clip is
        // always kilometer.
        lists.add(new VoiceCommand(LANGUAGE, "scooter_range_cn", SUFFIX));

        lists.addAll(createNumCommand(LANGUAGE, total, SUFFIX));
        lists.add(new VoiceCommand(LANGUAGE, "kilometer", SUFFIX));

        return lists;
    }

    @Override
    public List<VoiceCommand> createDurationCommand(long seconds) {
        List<VoiceCommand> lists = new LinkedList<>();
        if (seconds > 0) {
            lists.add(new VoiceCommand(LANGUAGE, "time", SUFFIX));

            // 3725 s splits into 1 h, 2 min and 5 s. Zero parts are skipped, and a count above 1
            // picks the plural clip name.
            long h = seconds / 3600;
            long m = (seconds - h * 3600) / 60;
            long s = seconds % 60;
            if (h > 0) {
                lists.addAll(createNumCommand(LANGUAGE, h, SUFFIX));
                if (h > 1) {
                    lists.add(new VoiceCommand(LANGUAGE, "hours", SUFFIX));
                } else {
                    lists.add(new VoiceCommand(LANGUAGE, "hour", SUFFIX));
                }
            }
            if (m > 0) {
                lists.addAll(createNumCommand(LANGUAGE, m, SUFFIX));
                if (m > 1) {
                    lists.add(new VoiceCommand(LANGUAGE, "minutes", SUFFIX));
                } else {
                    lists.add(new VoiceCommand(LANGUAGE, "minute", SUFFIX));
                }
            }
            if (s > 0) {
                lists.addAll(createNumCommand(LANGUAGE, s, SUFFIX));
                if (s > 1) {
                    lists.add(new VoiceCommand(LANGUAGE, "seconds", SUFFIX));
                } else {
                    lists.add(new VoiceCommand(LANGUAGE, "second", SUFFIX));
                }
            }
        }
        return lists;
    }

    @Override
    public List<VoiceCommand> createAvgSpeedCommand(double value, boolean unit) {
        List<VoiceCommand> lists = new LinkedList<>();
        if (value > 0) {
            lists.add(new VoiceCommand(LANGUAGE, "average_pace", SUFFIX));
            lists.addAll(createNumCommand(LANGUAGE, value, SUFFIX));

            String unitStr = "";
            // A single per_mile or per_kilometer clip follows the number, with no singular or
            // plural choice.
            if (unit) {
                unitStr = "per_mile";
            } else {
                unitStr = "per_kilometer";
            }
            lists.add(new VoiceCommand(LANGUAGE, unitStr, SUFFIX));
        }
        return lists;
    }

    @Override
    public List<VoiceCommand> createHeartRateCommand(int value) {
        List<VoiceCommand> lists = new LinkedList<>();
        if (value > 0) {
            // A value of 72 gives heart_rate_cn, then seventy, two; no unit clip follows.
            lists.add(new VoiceCommand(LANGUAGE, "heart_rate_cn", "wav"));
            lists.addAll(createNumCommand(LANGUAGE, value, SUFFIX));
        }
        return lists;
    }

    /**
     * Replaces the base teen phrases. Through convert2, 315 becomes three_hundred_one_ten_five and
     * 1012 becomes one_thousand__one_ten_two, which addCommands splits into one, thousand, one,
     * ten, two.
     */
    @Override
    protected String enValue3(int j) {
        int i = j % 10;
        switch (i) {
            case 0:
                return "one_ten";
            case 1:
                return "one_ten_one";
            case 2:
                return "one_ten_two";
            case 3:
                return "one_ten_three";
            case 4:
                return "one_ten_four";
            case 5:
                return "one_ten_five";
            case 6:
                return "one_ten_six";
            case 7:
                return "one_ten_seven";
            case 8:
                return "one_ten_eight";
            case 9:
                return "one_ten_nine";
            default:
                break;
        }
        return "";
    }
}
