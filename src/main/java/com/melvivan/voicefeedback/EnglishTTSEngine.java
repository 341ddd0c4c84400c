/*
 * Builds the English clip sequences for rider feedback. Each create method returns a new list of
 * VoiceCommand entries in speaking order: a lead-in clip, then the number from the inherited
 * createNumCommand, then unit words. Fixed alerts are one or two clips. Distance, duration, speed
 * and heart rate return an empty list when the value is not positive, while scooter range has no
 * such check. Overriding convert2 puts 'and' before the tens or units of numbers over a hundred,
 * and convertHundred in the base class picks this up.
 */
package com.melvivan.voicefeedback;

import java.util.LinkedList;
import java.util.List;

public class EnglishTTSEngine extends VoiceFeedbackTTSEngine {
    /**
     * Language tag passed to every clip this engine builds except the alarm_voice clip, which gets
     * an empty tag.
     */
    private static final String LANGUAGE = "en";
    private static final String SUFFIX = "m4a";

    @Override
    public List<VoiceCommand> createBatteryLowCommand() {
        List<VoiceCommand> lists = new LinkedList<>();
        lists.add(new VoiceCommand(LANGUAGE, "low_battery_en", "wav"));
        return lists;
    }

    @Override
    public List<VoiceCommand> createHRAlarmCommand() {
        List<VoiceCommand> lists = new LinkedList<>();
        // Both alarm commands start with the same alarm_voice clip and then add their own spoken
        // clip.
        lists.add(new VoiceCommand("", "alarm_voice", "wav"));
        lists.add(new VoiceCommand(LANGUAGE, "heart_alarm_en", "wav"));
        return lists;
    }

    @Override
    public List<VoiceCommand> createCadenceAlarmCommand() {
        List<VoiceCommand> lists = new LinkedList<>();
        lists.add(new VoiceCommand("", "alarm_voice", "wav"));
        lists.add(new VoiceCommand(LANGUAGE, "cad_alarm_en", "wav"));
        return lists;
    }

    @Override
    public List<VoiceCommand> createSelfTestResultSuccessCommand() {
        List<VoiceCommand> lists = new LinkedList<>();
        // The self-test clip is mp3, while the other fixed alerts here are wav.
        lists.add(new VoiceCommand(LANGUAGE, "scooter_self_test_result_success_en", "mp3"));
        return lists;
    }

    @Override
    public List<VoiceCommand> createGpsLostCommand() {
        List<VoiceCommand> lists = new LinkedList<>();
        lists.add(new VoiceCommand(LANGUAGE, "gps_lost_en", "wav"));
        return lists;
    }

    @Override
    public List<VoiceCommand> createDistanceCommand(double value, boolean unit) {
        List<VoiceCommand> lists = new LinkedList<>();
        // A zero or negative distance yields an empty list, so nothing is spoken.
        if (value > 0) {
            lists.add(new VoiceCommand(LANGUAGE, "distance", "m4a"));

            lists.addAll(createNumCommand(LANGUAGE, value, "m4a"));

            String unitStr = "";
            if (unit) {
                // The plural comes from the raw value, not the spoken one: 1.0 gives 'mile', 1.5
                // gives 'miles', and 0.96 gives 'mile' even though createNumCommand rounds it up
                // to 'one'.
                unitStr = value > 1 ? "miles" : "mile";
            } else {
                unitStr = value > 1 ? "kilometers" : "kilometer";
            }
            lists.add(new VoiceCommand(LANGUAGE, unitStr, "m4a"));
        }
        return lists;
    }

    @Override
    public List<VoiceCommand> createScooterRangeCommand(int total) {
        List<VoiceCommand> lists = new LinkedList<>();

        lists.add(new VoiceCommand(LANGUAGE, "scooter_range_en", "mp3"));

        // There is no positive check, so a total of 0 is spoken as 'zero', and the unit is always
        // the singular 'kilometer'. For example, 25 gives scooter_range_en, twenty, five,
        // kilometer.
        lists.addAll(createNumCommand(LANGUAGE, total, "m4a"));
        lists.add(new VoiceCommand(LANGUAGE, "kilometer", "m4a"));

        return lists;
    }

    @Override
    public List<VoiceCommand> createDurationCommand(long seconds) {
        List<VoiceCommand> lists = new LinkedList<>();
        if (seconds > 0) {
            lists.add(new VoiceCommand(LANGUAGE, "time", "mp3"));

            // Worked example: 3725 s gives h = 1, m = (3725 - 3600) / 60 = 2 and s = 5, spoken as
            // one hour two minutes five seconds. Zero parts are left out, so 3600 is just 'one
            // hour'.
            long h = seconds / 3600;
            long m = (seconds - h * 3600) / 60;
            long s = seconds % 60;
            if (h > 0) {
                lists.addAll(createNumCommand(LANGUAGE, h, "m4a"));
                if (h > 1) {
                    lists.add(new VoiceCommand(LANGUAGE, "hours", "m4a"));
                } else {
                    lists.add(new VoiceCommand(LANGUAGE, "hour", "m4a"));
                }
            }
            if (m > 0) {
                lists.addAll(createNumCommand(LANGUAGE, m, "m4a"));
                if (m > 1) {
                    lists.add(new VoiceCommand(LANGUAGE, "minutes", "m4a"));
                } else {
                    lists.add(new VoiceCommand(LANGUAGE, "minute", "m4a"));
                }
            }
            if (s > 0) {
                lists.addAll(createNumCommand(LANGUAGE, s, "m4a"));
                if (s > 1) {
                    lists.add(new VoiceCommand(LANGUAGE, "seconds", "m4a"));
                } else {
                    lists.add(new VoiceCommand(LANGUAGE, "second", "m4a"));
                }
            }
        }
        return lists;
    }

    @Override
    public List<VoiceCommand> createAvgSpeedCommand(double value, boolean unit) {
        List<VoiceCommand> lists = new LinkedList<>();
        if (value > 0) {
            // Clip order is average_pace, number, unit, 'per', 'hour'. For example, 12.5 in
            // kilometres gives twelve, point, five, kilometers, per, hour.
            lists.add(new VoiceCommand(LANGUAGE, "average_pace", "m4a"));
            lists.addAll(createNumCommand(LANGUAGE, value, "m4a"));

            String unitStr = "";
            if (unit) {
                unitStr = value > 1 ? "miles" : "mile";
            } else {
                unitStr = value > 1 ? "kilometers" : "kilometer";
            }
            lists.add(new VoiceCommand(LANGUAGE, unitStr, "m4a"));
            lists.add(new VoiceCommand(LANGUAGE, "per", "m4a"));
            lists.add(new VoiceCommand(LANGUAGE, "hour", "m4a"));
        }
        return lists;
    }

    @Override
    public List<VoiceCommand> createHeartRateCommand(int value) {
        List<VoiceCommand> lists = new LinkedList<>();
        if (value > 0) {
            // A heart rate of 72 gives heart_rate_en, seventy, two, bpm. The lead-in and bpm clips
            // are wav while the number clips are m4a.
            lists.add(new VoiceCommand(LANGUAGE, "heart_rate_en", "wav"));
            lists.addAll(createNumCommand(LANGUAGE, value, "m4a"));
            lists.add(new VoiceCommand(LANGUAGE, "bpm", "wav"));
        }
        return lists;
    }

    /**
     * Keeps the tens and units logic of the base class but joins with 'and' instead of 'zero'. 305
     * gives three_hundred_and_five and 345 gives three_hundred_and_forty_five. For 300, j = 0
     * falls through both switches and the prefix comes back unchanged.
     */
    @Override
    protected String convert2(int x, String defaultS) {
        int j = x % 100;
        switch (j) {
            case 0:
            default:
                break;
            case 1:
                defaultS += "_and_one";
                return defaultS;
            case 2:
                defaultS += "_and_two";
                return defaultS;
            case 3:
                defaultS += "_and_three";
                return defaultS;
            case 4:
                defaultS += "_and_four";
                return defaultS;
            case 5:
                defaultS += "_and_five";
                return defaultS;
            case 6:
                defaultS += "_and_six";
                return defaultS;
            case 7:
                defaultS += "_and_seven";
                return defaultS;
            case 8:
                defaultS += "_and_eight";
                return defaultS;
            case 9:
                defaultS += "_and_nine";
                return defaultS;
        }

        int t = j / 10;
        switch (t) {
            // The base enValue3 already starts its teens with 'and_', so only an underscore is
            // added here: 315 gives three_hundred_and_fifteen.
            case 1:
                defaultS += "_" + enValue3(j);
                break;
            case 2:
                defaultS += "_and_" + enValue(j, "twenty");
                break;
            case 3:
                defaultS += "_and_" + enValue(j, "thirty");
                break;
            case 4:
                defaultS += "_and_" + enValue(j, "forty");
                break;
            case 5:
                defaultS += "_and_" + enValue(j, "fifty");
                break;
            case 6:
                defaultS += "_and_" + enValue(j, "sixty");
                break;
            case 7:
                defaultS += "_and_" + enValue(j, "seventy");
                break;
            case 8:
                defaultS += "_and_" + enValue(j, "eighty");
                break;
            case 9:
                defaultS += "_and_" + enValue(j, "ninety");
                break;
            default:
                break;
        }
        return defaultS;
    }
}
