package com.melvivan.entities;

import com.melvivan.module.community.data.CustomMsgType;

/** One push message handed to the home screen: its kind and the message of that kind. */
public class PushMsgData {
    public CustomMsgType mType;
    public SystemMsg mSystemMsg;
    public CommMsg mCommMsg;
    public RidingMoonMsg mRidingMoonMsg;
    public MedalMsg mMedalMsg;
}
