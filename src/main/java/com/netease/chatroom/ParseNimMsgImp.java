/*
 * Turns incoming chat-room messages into app events. Location messages update a per-account
 * position map and, at most once per five seconds, post a MemberLocationEvent with code 100. Text
 * messages drive AudioController playback and TeamEvent start/stop notifications. Both paths are
 * reached through the IParseMsg methods parseLocationMsg and parseTextMsg. The map is created
 * lazily on the first processed location message and dropped by release, so getMemberLocations
 * returns null before that and after release; isSendStartNotify and isFirstEnter are shared by
 * handlerTextMsg and sendNotify to track whether a speaking start has been announced.
 */
package com.netease.chatroom;

import com.melvivan.entities.Gps;
import com.melvivan.entities.MemberLocation;
import com.melvivan.rxbus.RxBus;
import com.melvivan.rxbus.event.MemberLocationEvent;
import com.melvivan.rxbus.event.TeamEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.attachment.LocationAttachment;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.melvivan.application.AppConfig;
import unnamed.AppLogger;
import com.melvivan.engine.recorder.AudioController;
import unnamed.CoordinateConverter;

class ParseNimMsgImp implements IParseMsg{
    private AppLogger log = new AppLogger(ParseNimMsgImp.class.getSimpleName());

    private final static String TAG = "ParseNimMsgImp";
    //是否已经发了开始消息
    private boolean isSendStartNotify;
    //是否是刚刚进入的,第一次是
    private boolean isFirstEnter = true;
    /**
     * Keyed by sender account; an existing entry has its coordinates overwritten in place rather
     * than being replaced by a new object.
     */
    private ConcurrentHashMap<String, MemberLocation> mMemberLocations;
    private long lastUpdateTime;
    private final static int UPDATE_LOCATION_DELAY = 5 * 1000;

    public ParseNimMsgImp() {}

    /**
     * The throttle clock is reset at the end even when the attachment is not a LocationAttachment,
     * so any message restarts the window. Example: processed at t=10000 ms, a message at 13000 is
     * dropped and one at 15000 passes. Because lastUpdateTime starts at 0, the first call passes.
     */
    private void handlerLocationMsg(ChatRoomMessage message){
        //5s更新一次位置
        if (System.currentTimeMillis() - lastUpdateTime < UPDATE_LOCATION_DELAY) return;
        log.debug("handlerLocationMsg ===");
        String fromAccount = message.getFromAccount();
        if (message.getAttachment() instanceof LocationAttachment){
            LocationAttachment attachment = (LocationAttachment) message.getAttachment();
            String address = attachment.getAddress();
            double latitude = attachment.getLatitude();
            double longitude = attachment.getLongitude();
            Map<String, Object> remoteExtension = message.getRemoteExtension();
            // CoordType from the remote extension falls back to 0 when absent; the debug line just
            // below prints this default because it runs before the lookup.
            int locationType = 0;
            log.debug("fromAccount:"+fromAccount+"--address:"+address+"--latitude:"+latitude+"--longitude:"+longitude+"-locationType +="+locationType);
            if (remoteExtension != null && remoteExtension.containsKey("CoordType")){
                locationType = (int) remoteExtension.get("CoordType");
            }else{
                log.debug("fromAccount: remoteExtension=locationType=0");
            }
            log.debug("fromAccount: remoteExtension=locationType="+locationType);
            // Coordinates change in only two cases: type 0 with AppConfig.isCoordConvert false
            // goes through toWgs84, and a nonzero type with the flag true goes through toGcj02.
            // The other two combinations keep the received values, and each Gps is recycled only
            // after its values are read.
            if (locationType == 0){
                if (!AppConfig.isCoordConvert){
                    Gps gps = CoordinateConverter.toWgs84(latitude,longitude);
                    latitude = gps.getWgLat();
                    longitude = gps.getWgLon();
                    gps.recycle();
                }
            }else if (AppConfig.isCoordConvert){
                Gps gps = CoordinateConverter.toGcj02(latitude,longitude);
                latitude = gps.getWgLat();
                longitude = gps.getWgLon();
                gps.recycle();

            }
            //存储数据
            if (mMemberLocations == null) mMemberLocations = new ConcurrentHashMap<>();
            MemberLocation location = mMemberLocations.get(fromAccount);
            if (location != null){
                location.lat = latitude;
                location.lon = longitude;
            }else {
                location = new MemberLocation();
                location.lat = latitude;
                location.lon = longitude;
                location.account = fromAccount;
                mMemberLocations.put(fromAccount, location);
            }

        }
        // Fires whenever the map holds any entry, even if this message carried no location; the
        // event carries no coordinates, so listeners read them from getMemberLocations.
        if (mMemberLocations != null && mMemberLocations.size()>0){
            MemberLocationEvent event = new MemberLocationEvent();
            event.code = 100;
            //通知更新地图
            RxBus.getInstance().postObj(event);
        }
        lastUpdateTime = System.currentTimeMillis();
    }

    /**
     * The two marker strings toggle isSendStartNotify. Any other content is passed to AudioController
     * as text to play.
     */
    private void handlerTextMsg(ChatRoomMessage message){
        String fromAccount = message.getFromAccount();
        String fromNick = message.getFromNick();
        String text = message.getContent();

        log.debug("receive chat room message "+fromAccount+"; fromNick ==" + fromNick);
        // The content must be non-null, because a switch on a null String throws
        // NullPointerException.
        switch (text){
            //开始说话
            case "KMesssageBeginIdentifer":
                log.debug("receive chat room message " +fromAccount+ "==START_FLAG");
                isSendStartNotify = true;
                break;
            //说话结束
            case "KMessageEndIdentifer":
                log.info("receive chat room message " +fromAccount+ "==END_FLAG");
                isSendStartNotify = false;
                AudioController.getInstance().sendFinish(fromAccount);
                sendNotify(false,fromAccount);
                break;
            //说的话
            default:
                // Plain text arriving before any begin marker triggers a synthesized start
                // notification only while isFirstEnter holds; sendNotify clears isFirstEnter first
                // thing, so this happens at most once per instance.
                if (!isSendStartNotify && isFirstEnter){
                    isSendStartNotify = true;
                    sendNotify(true,fromAccount);
                }
                //说的话,需要播放的
                AudioController.getInstance().startPlayer(text,fromAccount);
                break;
        }
    }


    /**
     * 发送是否开始说话的通知
     * @param isStart
     * @param userAccount
     */
    private void sendNotify(boolean isStart,String userAccount){
        //是否是刚刚进入的,第一次
        isFirstEnter = false;
        //开始说出来,如果播放中,不要播放语音通知
        if (AudioController.getInstance().isAudioTrackPlaying() && isStart){
            // A start notification is dropped while the audio track plays, though isFirstEnter has
            // already been cleared above.
            return;
        }

        // While recording is active, neither a start nor a stop event is posted.
        if (AudioController.getInstance().isStartRecord()){
            log.error("当前用户正在录音 不做处理===========");
            return;
        }

        TeamEvent event = new TeamEvent();
        event.userAccount = userAccount;
        // Code 5 marks a start; a stop is given code 6 only when playing is disabled or the audio
        // track is not currently playing.
        if (isStart) event.code = 5;
        else if (AudioController.getInstance().isDisablePlaying()
                || !AudioController.getInstance().isAudioTrackPlaying()){
            log.error("stop ==========");
            event.code = 6;
        }
        RxBus.getInstance().postObj(event);
    }

    /**
     * After release the map is null until the next processed location message creates a new one.
     */
    public void release(){
        if (mMemberLocations != null){
            mMemberLocations.clear();
            mMemberLocations = null;
        }
    }

    public ConcurrentHashMap<String, MemberLocation> getMemberLocations() {
        return mMemberLocations;
    }

    @Override
    public void parseLocationMsg(ChatRoomMessage message) {
        handlerLocationMsg(message);
    }

    @Override
    public void parseTextMsg(ChatRoomMessage message) {
        handlerTextMsg(message);
    }


}
