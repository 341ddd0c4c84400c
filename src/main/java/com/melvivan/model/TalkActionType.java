package com.melvivan.model;

/**
 * The push-to-talk prompts: each one plays its own beep, and the call manager acts when it ends.
 */
public enum TalkActionType {
    START_RECORDING,
    STOP_RECORD,
    REJECT,
    NEED_LONG_PRESS
}
