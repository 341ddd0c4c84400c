/*
 * Wraps a remote music player, fetched from a binder pool, in a lazily built singleton that turns
 * rocker and remote-control presses into play, pause, previous and next requests while managing
 * Android audio focus. Public entry points first make sure the player binder is fetched and this
 * object is registered as its listener. The play mode read from preferences then picks ordered,
 * repeat-one or random selection. The current track is held in tempMusicInfo, set when the player
 * reports that playback started, and the last played path is kept in shared preferences so a later
 * press can resume it. Focus state in currFocusChange is shared by the press handlers, play, pause
 * and the focus listener, and status changes go out on the bus with codes 100, 200 and 300.
 */
package com.melvivan.engine.music;

import android.content.Context;
import android.media.AudioManager;
import android.os.RemoteException;
import android.text.TextUtils;

import com.melvivan.aidl.BinderPool;
import com.melvivan.aidl.music.IMusicListener;
import com.melvivan.aidl.music.IMusicPlayerImpl;
import com.melvivan.aidl.music.MusicInfo;
import com.melvivan.application.MelviVanApp;
import com.melvivan.preferences.SharePreferenceUtils;
import com.melvivan.rxbus.RxBus;
import com.melvivan.rxbus.event.MusicEvent;
import java.util.Collections;
import com.melvivan.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 音乐控制器
 */
public class MusicClient extends IMusicListener.Stub {
    private static final String TAG = "MusicClient";
    private LogUtils log = new LogUtils(TAG);
    /**
     * Remote player proxy; null until the binder pool is ready and registration succeeds, and set
     * back to null on a registration failure or release.
     */
    private IMusicPlayerImpl mMusicPlayer;
    /**
     * Volatile flag set only after a successful registration; most public methods test it and
     * otherwise retry initMusicPlayer.
     */
    private volatile boolean isInitializer;
    /**
     * Play mode from preferences: 1 plays in list order, 2 repeats the current track when it ends,
     * 3 picks at random; it stays -1 if the stored value matches none, and then track switching
     * does nothing.
     */
    private int mode = -1;
    /**
     * Last focus request result or focus change; -1 means none is held. Written by requests and by
     * the focus listener, and reset by abandonAudioFocus.
     */
    private int currFocusChange = -1;
    /**
     * Track the player last reported as started; it anchors the previous/next lookup and resuming.
     */
    private MusicInfo tempMusicInfo;
    /**
     * Local record of the last play result, set false by pause; isPlay asks the player instead.
     */
    private AtomicBoolean isPlaying = new AtomicBoolean(false);

    private static final class Holder {
        static final MusicClient sMusicClient = new MusicClient();
    }

    public static MusicClient getInstance() {
        return Holder.sMusicClient;
    }

    /**
     * Leaves the player unbound if the binder pool is not initialized yet; later calls retry
     * through initMusicPlayer.
     */
    private MusicClient() {
        initMusicPlayer();
    }

    /**
     * Returns true when a player is already bound or binding succeeds now: queries binder code 1,
     * registers this object as listener, then loads the mode and the AudioManager before marking
     * ready.
     */
    private boolean initMusicPlayer() {
        if (null == mMusicPlayer) {
            if (BinderPool.getInstance(MelviVanApp.sContext).isInitialized()) {
                mMusicPlayer = (IMusicPlayerImpl) IMusicPlayerImpl.asInterface(
                        BinderPool.getInstance(MelviVanApp.sContext).queryBinder(1));
                if (null != mMusicPlayer) {
                    try {
                        mMusicPlayer.registerMusicListener(this);
                        initMode();
                        initAudioFocus();
                        isInitializer = true;
                        return true;
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        // Clearing the proxy lets the next call attempt registration again.
                        mMusicPlayer = null;
                    }
                }
            }
            return false;
        }
        return true;
    }

    private AudioManager mAudioManager;

    /**
     * 初始化焦点
     */
    private void initAudioFocus() {
        mAudioManager = (AudioManager) MelviVanApp.sContext.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * 初始化时，检测音乐焦点
     */
    private void initFocus() {
        // Focus is requested only when no music is playing; otherwise currFocusChange keeps its
        // previous value.
        boolean isActive = isMusicActive();
        log.e("initFocus == isActive ==" + isActive);
        if (!isActive) {
            currFocusChange = requestAudioFocus();
        }
    }

    /**
     * 手机是否在播放音乐
     */
    public boolean isMusicActive() {
        return mAudioManager != null && mAudioManager.isMusicActive();
    }

    /**
     * 请求焦点
     */
    private int requestAudioFocus() {
        if (null != mAudioManager) {
            log.e("requestAudioFocus------------------");
            return mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        } else {
            return -1;
        }
    }

    /**
     * 放弃焦点
     */
    private void abandonAudioFocus() {
        if (null != mAudioManager) {
            mAudioManager.abandonAudioFocus(mOnAudioFocusChangeListener);
            currFocusChange = -1;
            // Resetting to -1 makes the next play, next or prev request focus again.
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
        }
    }

    /**
     * 开始/暂停
     *
     * @param isFromBle 是否来自遥控
     */
    public void handlerRockerHome(boolean isFromBle) {
        // The init attempt runs only while not ready; if it fails, the press is ignored.
        if (!isInitializer&&!initMusicPlayer()) return;
        log.e("handlerRockerHome----"+isPlay()+"--- currFocusChange=="+currFocusChange+";isMusicActive=="+mAudioManager.isMusicActive());
        if(!isLocalMusicValid()){
            return;
        }
        initFocus();
        // Proceeds when focus is held, the press came from the remote, or the player is already
        // playing; otherwise the press does nothing.
        if(AudioManager.AUDIOFOCUS_GAIN == currFocusChange||isFromBle||isPlay()){
            if(isPlay()){
              if(null!=tempMusicInfo){
                  pause(tempMusicInfo);
              }
            } else {
                if (isFromBle) {
                    forceRequestAudioFocus();
                }
                if (null != tempMusicInfo) {
                    play(tempMusicInfo);
                } else {
                    List<MusicInfo> musicInfos = MusicDataManager.getInstance().getMusicList();
                    if (musicInfos != null && musicInfos.size() > 0) {
                        // Resume source is the path saved by the last play call, used only if that
                        // file still exists; for example, a saved path whose file was deleted
                        // falls back to list index 0.
                        String url = getPreMusicUrl();
                        if (!TextUtils.isEmpty(url) && (new File(url).exists())) {
                            MusicInfo infoPre = new MusicInfo();
                            infoPre.setLocUrl(url);
                            tempMusicInfo = infoPre;
                        } else {
                            tempMusicInfo = MusicDataManager.getInstance().getMusicList().get(0);
                        }
                        play(tempMusicInfo);
                    }else{
                        //没有数据
                        MusicDataManager.getInstance().loadMusicFromDb();
                    }
                }
            }
        }
    }

    /**
     * 强制获取焦点
     */
    public void forceRequestAudioFocus(){
        // Skips the request when focus is already held.
        if(AudioManager.AUDIOFOCUS_GAIN != currFocusChange){
            currFocusChange = requestAudioFocus();
        }
    }

    /**
     *  判断本地音乐是否有效
     */
    public boolean isLocalMusicValid(){
        List<MusicInfo> musicList = MusicDataManager.getInstance().getMusicList();
        if(null==musicList||musicList.size()<=0){
            sendNoMusicListEvent();
            return false;
        }
        return true;
    }

    /**
     * 发送没有数据的通知
     */
    private void sendNoMusicListEvent() {
        MusicEvent event = new MusicEvent();
        // Code 300 marks an empty music list; notifyMusicStatus uses 100 for playing and 200 for
        // paused.
        event.code = 300;
        RxBus.getInstance().postObj(event);
    }

    /**
     * 上一曲
     *
     * @param isFromBle 是否来自遥控
     */
    public void handlerRockerUp(boolean isFromBle) {
        if (!isInitializer&&!initMusicPlayer()) return;
        //初始化焦点
        initFocus();
        log.e("handlerRockerUp -- 播放上一曲" + mode + "; currFocusChange==" + currFocusChange + ": isMusicActive==" + mAudioManager.isMusicActive());
        if (AudioManager.AUDIOFOCUS_GAIN == currFocusChange || isFromBle||isPlay()) {
            if (isFromBle) {
                forceRequestAudioFocus();
            }
            // Modes 1 and 2 both step through list order on a manual press; only mode 3 picks at
            // random.
            if(mode == 1) {
                MusicInfo musicInfo = getPrevMusic(MusicDataManager.getInstance().getMusicList());
                if (null != musicInfo) play(musicInfo);
            }else if(mode == 2){
                MusicInfo musicInfo = getPrevMusic(MusicDataManager.getInstance().getMusicList());
                if (null != musicInfo) play(musicInfo);
            }else if(mode == 3){
                MusicInfo musicInfo = shuffle(MusicDataManager.getInstance().getMusicList());
                if (null != musicInfo) play(musicInfo);
            }
        }
    }

    /**
     * 下一曲
     *
     * @param isFromBle 是否来自遥控
     */
    public void handlerRockerDown(boolean isFromBle) {
        if (!isInitializer&&!initMusicPlayer()) return;
        log.e("handlerRockerDown -- 播放下一曲" + mode + "; currFocusChange==" + currFocusChange + ": isMusicActive==" + mAudioManager.isMusicActive());
        //初始化焦点
        initFocus();
        if (AudioManager.AUDIOFOCUS_GAIN == currFocusChange || isFromBle||isPlay()) {
            if (isFromBle) {
                forceRequestAudioFocus();
            }

            if(mode == 1){
                MusicInfo musicInfo = getNextMusic(MusicDataManager.getInstance().getMusicList());
                if (null != musicInfo) play(musicInfo);
            }else if (mode == 2) {
                MusicInfo musicInfo = getNextMusic(MusicDataManager.getInstance().getMusicList());
                if (null != musicInfo) play(musicInfo);
            } else if (mode == 3) {
                MusicInfo musicInfo = shuffle(MusicDataManager.getInstance().getMusicList());
                if (null != musicInfo) play(musicInfo);
            }
        }
    }


    /**
     * 释放音乐资源
     */
    public void release() {
        if(null!=mMusicPlayer) {
            // Clearing the flag makes the next public call rebind through initMusicPlayer.
            mMusicPlayer.release();
            mMusicPlayer = null;
            isInitializer = false;
        }
    }

    /**
     * 上一首
     */
    private MusicInfo getPrevMusic(List<MusicInfo> oldList) {
        // Wraps around: with five tracks, current index 0 gives index 4 and index 3 gives index 2.
        // A current track not found by indexOf counts as index 0 and also yields the last track;
        // with no current track the result is null.
        if (null == oldList || oldList.size() == 0) return null;
        if (null != tempMusicInfo) {
            int index = oldList.indexOf(tempMusicInfo);
            if (index <= -1) index = 0;
            if (index == 0) {
                //第一首，播最后一首
                return oldList.get(oldList.size() - 1);
            } else if (index <= (oldList.size() - 1)) {
                //上一首
                return oldList.get(index - 1);
            }
        }
        return null;
    }

    public boolean isPlay() {
        if (isInitializer&&null!=mMusicPlayer) {
            return mMusicPlayer.isPlaying();
        }
        return false;
    }

    /**
     * 是否真正处于播放状态
     */
    public boolean isPlayingState(){
        // Reflects only play and pause calls made through this class; a transient focus loss
        // pauses the player without clearing it.
        return isInitializer && isPlaying.get();
    }

    public MusicInfo getMusicInfo() {
        if (isInitializer) {
            MusicInfo info;
            try {
                info = mMusicPlayer.getMusicInfo();
                return info;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }else{
            // When not ready, this only starts binding and still returns null, even if binding
            // succeeds.
            initMusicPlayer();
        }
        return null;
    }

    /**
     * 发送音乐通知
     */
    private void notifyMusicStatus(boolean isPlay) {
        MusicEvent event = new MusicEvent();
        if (isPlay) {
            event.code = 100;
        } else {
            event.code = 200;
        }
        RxBus.getInstance().postObj(event);
    }

    /**
     * 播放音乐
     */
    public boolean play(MusicInfo info) {
        log.e("play ======currFocusChange=" + currFocusChange + ": isInitializer=" + isInitializer);
        log.e("play ======info=" + info);
        if (null == info) {
            return false;
        }
        boolean play = false;
        if (isInitializer) {
            try {
                // The path is saved before focus is checked, so it becomes the resume target even
                // if playback is refused.
                saveMusicUrlToPrefers(info.getLocUrl());
                // The request result is stored, and nothing plays while focus is denied.
                if (currFocusChange != AudioManager.AUDIOFOCUS_GAIN) {
                    currFocusChange = requestAudioFocus();
                }
                if (currFocusChange == AudioManager.AUDIOFOCUS_GAIN) {
                    // A non-zero return from the player counts as success.
                    play = mMusicPlayer.play(info) != 0;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }else{
            initMusicPlayer();
        }
        // Denied focus, a remote error or an unbound player all record not playing.
        isPlaying.set(play);
        return play;
    }

    /**
     * 本地缓存播放的url
     */
    private void saveMusicUrlToPrefers(String url) {
        SharePreferenceUtils.putValueToSP(MelviVanApp.sContext, "KEY_PLAY_MUSIC_URI", url);
    }

    /**
     * 获取上次播放的音乐URL
     */
    private String getPreMusicUrl() {
        return SharePreferenceUtils.getValueFromSP(MelviVanApp.sContext, "KEY_PLAY_MUSIC_URI", "");
    }

    /**
     * 请求暂停
     */
    public boolean pause(MusicInfo info) {
        if (isInitializer) {
            try {
                mMusicPlayer.pause(info);
                isPlaying.set(false);
                //发送暂停通知
                notifyMusicStatus(false);
                // Abandoning focus resets currFocusChange, so the next play must request it again.
                abandonAudioFocus();
                log.e("pause ======currFocusChange===" + currFocusChange);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }else{
            initMusicPlayer();
        }

        // Returns true whether or not the pause reached the player.
        return true;
    }

    /**
     * 清除缓存
     */
    public void clearTempMusicInfo(){
        tempMusicInfo = null;
        // Blanking the saved path makes handlerRockerHome fall back to the first list item.
        saveMusicUrlToPrefers("");
    }

    /**
     * 下一首
     */
    public boolean next(MusicInfo info) {
        log.e("next ======currFocusChange===" + currFocusChange);
        if (isInitializer) {
            // Unlike play, the request is forwarded even when focus is refused, and true is
            // returned in every case.
            if (currFocusChange != AudioManager.AUDIOFOCUS_GAIN) {
                currFocusChange = requestAudioFocus();
            }
            try {
                mMusicPlayer.next(info);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * 播放上一首
     */
    public boolean prev(MusicInfo info) {
        log.e("prev ======currFocusChange===" + currFocusChange);
        if (isInitializer) {
            if (currFocusChange != AudioManager.AUDIOFOCUS_GAIN) {
                currFocusChange = requestAudioFocus();
            }
            try {
                mMusicPlayer.prev(info);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * 初始化播放模式
     */
    private void initMode() {
        // An absent key defaults to normal; an unrecognised value leaves mode unchanged.
        String playMode = SharePreferenceUtils.getValueFromSP(MelviVanApp.sContext, "PlayMode", "normal");
        if ("random".equals(playMode)) {
            mode = 3;
        } else if ("singles".equals(playMode)) {
            mode = 2;
        } else if ("normal".equals(playMode)) {
            mode = 1;
        }
    }

    @Override
    public void onMusicListener(int code, boolean isPlay, MusicInfo bean) throws RemoteException {
        // Called by the remote player: a stop report advances according to the mode, and a start
        // report posts code 100 and records the started track as current.
        if (!isPlay) {
            autoHandler();
        } else {
            notifyMusicStatus(true);
            tempMusicInfo = bean;
        }
    }

    /**
     * Chooses what follows a finished track: the next one in order for mode 1, the same track for
     * mode 2, and a random one for mode 3.
     */
    private void autoHandler() {
        if (mode == 1) {
            MusicInfo musicInfo = getNextMusic(MusicDataManager.getInstance().getMusicList());
            if (null != musicInfo) play(musicInfo);
        } else if (mode == 2) {
            if (null != tempMusicInfo) play(tempMusicInfo);
        } else if (mode == 3) {
            MusicInfo musicInfo = shuffle(MusicDataManager.getInstance().getMusicList());
            if (null != musicInfo) play(musicInfo);
        }
    }

    /**
     * 下一首
     */
    private MusicInfo getNextMusic(List<MusicInfo> oldList) {
        // With five tracks, index 3 gives 4 and the last index 4 gives 0; a single track returns
        // itself. A current track missing from the list counts as index 0 and moves to index 1;
        // with no current track the result is null.
        if (null == oldList || oldList.size() == 0) return null;
        MusicInfo info = null;
        if (null != tempMusicInfo) {
            int index = oldList.indexOf(tempMusicInfo);
            int oldSize = oldList.size();
            log.e("getNextMusic =="+index+"; =="+tempMusicInfo +"; oldList="+oldSize);
            if (index <= -1) index = 0;
            if (index <= (oldSize - 2)) {
                //下一首
                info = oldList.get(index + 1);
            } else if(index==(--oldSize)) {
                //重第一首开始
                info = oldList.get(0);
            }
            //加载更多文件
            if(index >= oldList.size()-5){
                // Runs when the index is within five of the list end, for example index 15 of 20;
                // a list of five or fewer tracks triggers it on every call.
                MusicDataManager.getInstance().loadMusicFromDb();
            }
        }
        return info;
    }

    /**
     * 随机播放
     */
    private MusicInfo shuffle(List<MusicInfo> oldList) {
        if (null == oldList || oldList.size() == 0) return null;
        // Shuffles a copy so the shared list keeps its order, then returns the first element,
        // which can be the current track again.
        List<MusicInfo> newList = new ArrayList<>(oldList);
        Collections.shuffle(newList);
        if (newList.size() > 0) {
            return newList.get(0);
        }
        return null;
    }

    private final AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        // Remembers that a transient loss paused playback so that the following gain resumes it.
        boolean isMusicPlaying;
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    log.e("onAudioFocusChange AUDIOFOCUS_GAIN =="+focusChange +"; currFocusChange=="+currFocusChange);
                    //暂时失去焦点后重新获得焦点，恢复播放
                    if(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT == currFocusChange
                            || AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK == currFocusChange){
                        // currFocusChange still holds the prior state here because it is only
                        // updated after the switch, so resuming happens only after a transient
                        // loss.
                        if(isMusicPlaying){
                            play(getMusicInfo());
                        }
                        isMusicPlaying = false;
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS://失去焦点
                    // pause() abandons focus and sets currFocusChange to -1, which the final
                    // assignment then overwrites with the loss value.
                    if (isPlay()) {
                        pause(getMusicInfo());
                    }
                    log.e("onAudioFocusChange AUDIOFOCUS_LOSS =="+focusChange);
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT://暂时失去焦点
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK://外部短暂中断事件
                    if (null != mAudioManager && isPlay()) {
                        isMusicPlaying = true;
                        try {
                            // Pauses the player directly instead of through pause(), so focus is
                            // not abandoned and the later gain can still reach this listener.
                            mMusicPlayer.pause(getMusicInfo());
                            notifyMusicStatus(false);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    log.e("onAudioFocusChange AUDIOFOCUS_LOSS_TRANSIENT =="+focusChange);
                    break;
            }
            // Recorded last so that the gain case can compare against the previous state.
            currFocusChange = focusChange;
        }
    };
}
