/*
 * Queues spoken scooter messages. The constructor picks a Chinese engine for language codes cn and
 * tw, otherwise English, and starts the feedback manager. Each play method asks the engine for its
 * command list, converts it to clips and enqueues them.
 */
package com.melvivan.module.device.scooter;

import android.content.Context;

import com.melvivan.utils.LanguageUtils;
import com.melvivan.voicefeedback.EnglishTTSEngine;
import com.melvivan.voicefeedback.VoiceCommand;
import com.melvivan.voicefeedback.VoiceFeedbackManager;
import com.melvivan.voicefeedback.VoiceFeedbackTTSEngine;
import com.melvivan.voicefeedback.ZHTTSEngine;

import java.util.ArrayList;
import java.util.List;

import unnamed.VoiceClip;

public class ScooterVoiceManager {
    private Context mContext;
    private final VoiceFeedbackManager mVoiceFeedbackManager;
    private final VoiceFeedbackTTSEngine mTTSEngine;

    public ScooterVoiceManager(Context context) {
        this.mContext = context.getApplicationContext();
        mVoiceFeedbackManager = new VoiceFeedbackManager(mContext);
        String language = LanguageUtils.getLanguage(mContext);
        // Any other code, including unrecognised ones, falls back to the English engine.
        if (language.equals("cn") || language.equals("tw")) {
            mTTSEngine = new ZHTTSEngine();
        } else {
            mTTSEngine = new EnglishTTSEngine();
        }
        // The manager is started here, before any play method can enqueue.
        mVoiceFeedbackManager.start();
    }

    public void playRange(int range) {
        mVoiceFeedbackManager.enqueue(toClips(mTTSEngine.createScooterRangeCommand(range)));
    }

    public void playSelfTestResultsSuccess() {
        mVoiceFeedbackManager.enqueue(toClips(mTTSEngine.createSelfTestResultSuccessCommand()));
    }

    /** The engines' clips as the clip type the feedback manager plays (same fields). */
    private static List<VoiceClip> toClips(List<VoiceCommand> commands) {
        // Clips keep the order of the commands, and path is copied after construction.
        final List<VoiceClip> clips = new ArrayList<>();
        for (VoiceCommand c : commands) {
            final VoiceClip clip = new VoiceClip(c.lang, c.command, c.suffix);
            clip.path = c.path;
            clips.add(clip);
        }
        return clips;
    }
}
