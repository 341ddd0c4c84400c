package unnamed;

import java.util.LinkedList;
import java.util.List;

/** The ride prompts in English (assets voice/en). */
public class DefaultVoicePrompts extends VoicePromptBase {
    private static final String LANG = "en";

    @Override
    public List<VoiceCommand2> distanceClips(double distance, boolean imperial) {
        List<VoiceCommand2> clips = new LinkedList<>();
        if (distance > 0) {
            clips.add(new VoiceCommand2(LANG, "distance", "m4a"));
            clips.addAll(numberClips(LANG, distance, "m4a"));
            clips.add(new VoiceCommand2(LANG, unit(distance, imperial), "m4a"));
        }
        return clips;
    }

    @Override
    public List<VoiceCommand2> paceClips(double pace, boolean imperial) {
        List<VoiceCommand2> clips = new LinkedList<>();
        if (pace > 0) {
            clips.add(new VoiceCommand2(LANG, "average_pace", "m4a"));
            clips.addAll(numberClips(LANG, pace, "m4a"));
            clips.add(new VoiceCommand2(LANG, unit(pace, imperial), "m4a"));
            clips.add(new VoiceCommand2(LANG, "per", "m4a"));
            clips.add(new VoiceCommand2(LANG, "hour", "m4a"));
        }
        return clips;
    }

    private static String unit(double value, boolean imperial) {
        if (imperial) return value > 1 ? "miles" : "mile";
        return value > 1 ? "kilometers" : "kilometer";
    }

    @Override
    public List<VoiceCommand2> durationClips(long duration) {
        List<VoiceCommand2> clips = new LinkedList<>();
        if (duration > 0) {
            clips.add(new VoiceCommand2(LANG, "time", "mp3"));
            addPart(clips, duration / 3600, "hour");
            addPart(clips, duration % 3600 / 60, "minute");
            addPart(clips, duration % 60, "second");
        }
        return clips;
    }

    private void addPart(List<VoiceCommand2> clips, long n, String unit) {
        if (n > 0) {
            clips.addAll(numberClips(LANG, n, "m4a"));
            clips.add(new VoiceCommand2(LANG, n > 1 ? unit + "s" : unit, "m4a"));
        }
    }

    @Override
    public List<VoiceCommand2> heartRateClips(int heartRate) {
        List<VoiceCommand2> clips = new LinkedList<>();
        if (heartRate > 0) {
            clips.add(new VoiceCommand2(LANG, "heart_rate_en", "wav"));
            clips.addAll(numberClips(LANG, heartRate, "m4a"));
            clips.add(new VoiceCommand2(LANG, "bpm", "wav"));
        }
        return clips;
    }

    @Override
    public List<VoiceCommand2> scooterRangeClips(int range) {
        List<VoiceCommand2> clips = new LinkedList<>();
        clips.add(new VoiceCommand2(LANG, "scooter_range_en", "mp3"));
        clips.addAll(numberClips(LANG, range, "m4a"));
        clips.add(new VoiceCommand2(LANG, "kilometer", "m4a"));
        return clips;
    }

    @Override
    public List<VoiceCommand2> lowBatteryClips() {
        List<VoiceCommand2> clips = new LinkedList<>();
        clips.add(new VoiceCommand2(LANG, "low_battery_en", "wav"));
        return clips;
    }

    @Override
    public List<VoiceCommand2> alarmClips() {
        List<VoiceCommand2> clips = new LinkedList<>();
        clips.add(new VoiceCommand2("", "alarm_voice", "wav"));
        clips.add(new VoiceCommand2(LANG, "cad_alarm_en", "wav"));
        return clips;
    }

    @Override
    public List<VoiceCommand2> heartAlarmClips() {
        List<VoiceCommand2> clips = new LinkedList<>();
        clips.add(new VoiceCommand2("", "alarm_voice", "wav"));
        clips.add(new VoiceCommand2(LANG, "heart_alarm_en", "wav"));
        return clips;
    }

    @Override
    public List<VoiceCommand2> gpsLostClips() {
        List<VoiceCommand2> clips = new LinkedList<>();
        clips.add(new VoiceCommand2(LANG, "gps_lost_en", "wav"));
        return clips;
    }

    @Override
    public List<VoiceCommand2> scooterSelfTestClips() {
        List<VoiceCommand2> clips = new LinkedList<>();
        clips.add(new VoiceCommand2(LANG, "scooter_self_test_result_success_en", "mp3"));
        return clips;
    }

    /** English joins with "and": 105 is one hundred and five, 120 one hundred and twenty. */
    @Override
    protected String lastTwoWords(int x, String prefix) {
        int j = x % 100;
        if (j == 0) return prefix;
        if (j < 10) return prefix + "_and_" + ONES[j];
        if (j < 20) return prefix + "_" + unitKey(j);
        return prefix + "_and_" + tensWords(j, TENS[j / 10]);
    }
}
