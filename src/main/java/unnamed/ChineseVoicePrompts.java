/*
 * Builds ordered lists of voice clips that together speak workout prompts in Chinese: distance,
 * average pace, elapsed time, heart rate, scooter range, and fixed alarm and status notices. Each
 * VoiceClip is built from three strings: "cn" or an empty first part, a clip key and a file
 * extension. Spoken numbers come from the inherited numberClips, and a unit clip follows the
 * number. Prompts that carry a value return an empty list when the value is not positive, except
 * scooter range, which always speaks. The clips are meant to be played in list order.
 */
package unnamed;

import java.util.LinkedList;
import java.util.List;

/**the class responsible for providing us with a list of audio clips necessary
 * to make up any workout-related voice prompts desired in Chinese. */
public class ChineseVoicePrompts extends VoicePromptBase {


    /**
     * Speaks "distance", then the number, then a unit. The plural key is chosen only for values
     * strictly above 1, so 1.0 gives "kilometer" and 1.5 gives "kilometers". A zero or negative
     * distance yields an empty list.
     */
    @Override
    public List<VoiceClip> distanceClips(double distance, boolean imperial) {
        LinkedList<VoiceClip> clips = new LinkedList<>();
        if (distance > 0) {
            clips.add(new VoiceClip("cn", "distance","mp3"));
            clips.addAll(numberClips("cn", distance,"mp3"));
            String key;
            if (imperial) {
                key = distance>1?"miles":"mile";
            } else {
                key = distance>1?"kilometers":"kilometer";
            }
            clips.add(new VoiceClip("cn",key,"mp3"));
        }
        return clips;
    }

    /**
     * Follows the same shape as distance: "average_pace", then the number, then a per-unit key.
     * The pace value goes to numberClips unchanged. A non-positive pace yields no clips.
     */
    @Override
    public List<VoiceClip> paceClips(double pace, boolean imperial) {
        LinkedList<VoiceClip> clips = new LinkedList<>();
        if (pace > 0) {
            clips.add(new VoiceClip("cn", "average_pace","mp3"));
            clips.addAll(numberClips("cn", pace,"mp3"));
            String key;
            if (imperial) {
                key = "per_mile";
            } else {
                key = "per_kilometer";
            }
            clips.add(new VoiceClip("cn",key,"mp3"));
        }
        return clips;
    }

    @Override
    public List<VoiceClip> lowBatteryClips() {
        LinkedList<VoiceClip> clips = new LinkedList<>();
        clips.add(new VoiceClip("cn", "low_battery_cn","wav"));
        return clips;
    }

    /**
     * The shared "alarm_voice" clip has an empty first part and plays before the "cad_alarm_cn"
     * clip. heartAlarmClips uses the same two-clip pattern.
     */
    @Override
    public List<VoiceClip> alarmClips() {
        LinkedList<VoiceClip> clips = new LinkedList<>();
        clips.add(new VoiceClip("", "alarm_voice","wav"));
        clips.add(new VoiceClip("cn", "cad_alarm_cn","wav"));
        return clips;
    }

    @Override
    public String unitKey(int number) {
        // Only the last decimal digit matters: 27 gives "one_ten_seven", 30 gives "one_ten". A
        // negative number keeps its sign under %, so -3 falls to the default.
        switch (number % 10) {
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
                return "";
        }
    }

    /**
     * Treats the duration as seconds and splits it into hours, minutes and seconds. Each non-zero
     * part is spoken with its singular or plural unit. For example, 3725 gives 1 hour,
     * (3725-3600)/60 = 2 minutes and 3725%60 = 5 seconds. That yields "time", 1 "hour", 2
     * "minutes", 5 "seconds". Exactly 3600 speaks only the hour part.
     */
    @Override
    public List<VoiceClip> durationClips(long duration) {
        LinkedList<VoiceClip> clips = new LinkedList<>();
        if (duration > 0) {
            clips.add(new VoiceClip("cn", "time","mp3"));
            long hours = duration / 3600;
            long minutes = (duration-hours*3600) / 60;
            // duration % 60 equals the seconds left after whole hours and minutes, because 3600 is
            // a multiple of 60.
            long seconds = (duration%60);
            if (hours > 0) {
                clips.addAll(numberClips("cn", hours,"mp3"));
                if (hours > 1) {
                    clips.add(new VoiceClip("cn", "hours","mp3"));
                } else {
                    clips.add(new VoiceClip("cn", "hour","mp3"));
                }
            }
            if (minutes > 0) {
                clips.addAll(numberClips("cn", minutes,"mp3"));
                if (minutes > 1) {
                    clips.add(new VoiceClip("cn", "minutes","mp3"));
                } else {
                    clips.add(new VoiceClip("cn", "minute","mp3"));
                }
            }
            if (seconds > 0) {
                clips.addAll(numberClips("cn", seconds,"mp3"));
                if (seconds > 1) {
                    clips.add(new VoiceClip("cn", "seconds","mp3"));
                } else {
                    clips.add(new VoiceClip("cn", "second","mp3"));
                }
            }
        }
        return clips;
    }



    @Override
    public List<VoiceClip> gpsLostClips() {
        LinkedList<VoiceClip> clips = new LinkedList<>();
        clips.add(new VoiceClip("cn", "gps_lost_cn","wav"));
        return clips;
    }

    @Override
    public List<VoiceClip> heartAlarmClips() {
        LinkedList<VoiceClip> clips = new LinkedList<>();
        clips.add(new VoiceClip("", "alarm_voice","wav"));
        clips.add(new VoiceClip("cn", "heart_alarm_cn","wav"));
        return clips;
    }

    /**
     * The intro clip is a wav file while the number clips are mp3. A rate of zero or below gives
     * an empty list.
     */
    @Override
    public List<VoiceClip> heartRateClips(int heartRate) {
        LinkedList<VoiceClip> clips = new LinkedList<>();
        if(heartRate > 0) {
            clips.add(new VoiceClip("cn", "heart_rate_cn","wav"));
            clips.addAll(numberClips("cn", heartRate,"mp3"));
        }
        return clips;
    }

    /**
     * Has no range check, so a zero or negative range still goes to numberClips. The unit is
     * always the singular "kilometer" key.
     */
    @Override
    public List<VoiceClip> scooterRangeClips(int range) {
        LinkedList<VoiceClip> clips = new LinkedList<>();
        clips.add(new VoiceClip("cn", "scooter_range_cn","mp3"));
        clips.addAll(numberClips("cn", range,"mp3"));
        clips.add(new VoiceClip("cn", "kilometer","mp3"));
        return clips;
    }

    @Override
    public List<VoiceClip> scooterSelfTestClips() {
        LinkedList<VoiceClip> clips = new LinkedList<>();
        clips.add(new VoiceClip("cn", "scooter_self_test_result_success_cn","mp3"));
        return clips;
    }
}
