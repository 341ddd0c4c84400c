package unnamed;

import java.util.LinkedList;
import java.util.List;

/** The ride prompts in English (assets voice/en). */
public class DefaultVoicePrompts extends VoicePromptBase {
    private static final String LANG = "en";

    @Override
    public List<VoiceClip> distanceClips(double distance, boolean imperial) {
        List<VoiceClip> clips = new LinkedList<>();
        if (distance > 0) {
            clips.add(new VoiceClip(LANG, "distance", "m4a"));
            clips.addAll(numberClips(LANG, distance, "m4a"));
            clips.add(new VoiceClip(LANG, unit(distance, imperial), "m4a"));
        }
        return clips;
    }

    @Override
    public List<VoiceClip> paceClips(double pace, boolean imperial) {
        List<VoiceClip> clips = new LinkedList<>();
        if (pace > 0) {
            clips.add(new VoiceClip(LANG, "average_pace", "m4a"));
            clips.addAll(numberClips(LANG, pace, "m4a"));
            clips.add(new VoiceClip(LANG, unit(pace, imperial), "m4a"));
            clips.add(new VoiceClip(LANG, "per", "m4a"));
            clips.add(new VoiceClip(LANG, "hour", "m4a"));
        }
        return clips;
    }

    private static String unit(double value, boolean imperial) {
        if (imperial) return value > 1 ? "miles" : "mile";
        return value > 1 ? "kilometers" : "kilometer";
    }

    @Override
    public List<VoiceClip> durationClips(long duration) {
        List<VoiceClip> clips = new LinkedList<>();
        if (duration > 0) {
            clips.add(new VoiceClip(LANG, "time", "mp3"));
            addPart(clips, duration / 3600, "hour");
            addPart(clips, duration % 3600 / 60, "minute");
            addPart(clips, duration % 60, "second");
        }
        return clips;
    }

    private void addPart(List<VoiceClip> clips, long n, String unit) {
        if (n > 0) {
            clips.addAll(numberClips(LANG, n, "m4a"));
            clips.add(new VoiceClip(LANG, n > 1 ? unit + "s" : unit, "m4a"));
        }
    }

    @Override
    public List<VoiceClip> heartRateClips(int heartRate) {
        List<VoiceClip> clips = new LinkedList<>();
        if (heartRate > 0) {
            clips.add(new VoiceClip(LANG, "heart_rate_en", "wav"));
            clips.addAll(numberClips(LANG, heartRate, "m4a"));
            clips.add(new VoiceClip(LANG, "bpm", "wav"));
        }
        return clips;
    }

    @Override
    public List<VoiceClip> scooterRangeClips(int range) {
        List<VoiceClip> clips = new LinkedList<>();
        clips.add(new VoiceClip(LANG, "scooter_range_en", "mp3"));
        clips.addAll(numberClips(LANG, range, "m4a"));
        clips.add(new VoiceClip(LANG, "kilometer", "m4a"));
        return clips;
    }

    @Override
    public List<VoiceClip> lowBatteryClips() {
        List<VoiceClip> clips = new LinkedList<>();
        clips.add(new VoiceClip(LANG, "low_battery_en", "wav"));
        return clips;
    }

    @Override
    public List<VoiceClip> alarmClips() {
        List<VoiceClip> clips = new LinkedList<>();
        clips.add(new VoiceClip("", "alarm_voice", "wav"));
        clips.add(new VoiceClip(LANG, "cad_alarm_en", "wav"));
        return clips;
    }

    @Override
    public List<VoiceClip> heartAlarmClips() {
        List<VoiceClip> clips = new LinkedList<>();
        clips.add(new VoiceClip("", "alarm_voice", "wav"));
        clips.add(new VoiceClip(LANG, "heart_alarm_en", "wav"));
        return clips;
    }

    @Override
    public List<VoiceClip> gpsLostClips() {
        List<VoiceClip> clips = new LinkedList<>();
        clips.add(new VoiceClip(LANG, "gps_lost_en", "wav"));
        return clips;
    }

    @Override
    public List<VoiceClip> scooterSelfTestClips() {
        List<VoiceClip> clips = new LinkedList<>();
        clips.add(new VoiceClip(LANG, "scooter_self_test_result_success_en", "mp3"));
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
