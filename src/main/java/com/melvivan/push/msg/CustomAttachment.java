package com.melvivan.push.msg;

import org.json.JSONObject;

/** A custom push message: {"type": CustomMsgType raw value, "data": {...}}; rawType keeps the type's integer code. */
public abstract class CustomAttachment {
    public int rawType;

    protected CustomAttachment(int rawType) {
        this.rawType = rawType;
    }

    /** Reads the message from the envelope's "data" object. */
    protected abstract void parseData(JSONObject data);
}
