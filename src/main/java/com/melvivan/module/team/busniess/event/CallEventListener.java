/*
 * Listener for room events: joining and leaving, remote users joining or dropping, local and
 * remote audio state, talk mode, who is talking, chat-room entry and membership changes. Every
 * method has an empty default body, so an implementer overrides only the events it needs.
 */
package com.melvivan.module.team.busniess.event;

public interface CallEventListener {
    default void onJoinRoomSuccess(String rtcChannelName){}
    default void onLeaveRoom(String rtcChannelName,boolean isJoinedRoom){}
    default void onUserJoined(long rtcUid){}
    default void onUserOffline(long rtcUid, int reason){}
    default void onRemoteAudioStateChange(long rtcUid,int state,int reason){}
    default void onStartPublishLocalAudio(){}
    default void onStopPublishLocalAudio(){}
    default void onLocalAudioStateChanged(boolean startPublish){}
    default void onTalkModeChange(boolean musicMode){}
    default void onUserTalk(long rtcUid,boolean isTalking){}
    default void onJoinChatRoomState(boolean joinResult){}
    default void onRoomMemberChange(boolean isEnter,String account){}
}
