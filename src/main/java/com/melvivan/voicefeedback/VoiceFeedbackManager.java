/*
 * Plays queued voice clips from app assets one at a time on a dedicated worker thread,
 * coordinating with Android audio focus. Callers use start() to create the worker, enqueue() to
 * add clips, and stop() or release() to end playback; each of these changes the shared state under
 * stateLock and then wakes the worker through notifyThread. The PlaybackTask loop takes one clip,
 * requests transient focus, loads the asset through setClip and prepares it asynchronously;
 * onPrepared starts it and onCompletion sets COMPLETE so the next clip is taken. Focus callbacks
 * pause and resume through the same state field, and release() makes the loop free the MediaPlayer
 * and exit.
 */
package com.melvivan.voicefeedback;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import unnamed.VoiceClip;

public class VoiceFeedbackManager
    implements AudioManager.OnAudioFocusChangeListener, MediaPlayer.OnCompletionListener,
    MediaPlayer.OnPreparedListener {
  //播放音频
  public MediaPlayer player;
  public final AudioManager audioManager;
  //播放状态枚举
  public enum PlayState {
    READY, PAUSE, PLAYING, STOP, COMPLETE, RESUME, NOT_READY
  }

  /**
   * Written by callers, player callbacks and the worker, mostly under stateLock; volatile lets
   * unlocked readers such as isPlaying see the latest value.
   */
  public volatile PlayState state;//播放状态
  public final Context context;//上下文
  /**
   * Holds either the last granted request type or the last focus change code, so requestFocus only
   * skips the system call while the stored value still equals the requested type.
   */
  public volatile int audioFocus;//音频焦点 -1 表示未持有焦点
  public volatile ConcurrentLinkedQueue<VoiceClip> clipQueue; //线程安全，无界对列 存储命令

  public Thread thread;
  public PlaybackTask task;
  private final Object stateLock = new Object();

  //表示因焦点变化播放暂停 的状态
  public boolean pausedByFocus;

  /**
   * @param context 播放语音上下文
   */
  public VoiceFeedbackManager(Context context) {
    this.state = PlayState.NOT_READY; //初始化
    this.audioFocus = -1;
    this.clipQueue = new ConcurrentLinkedQueue<>(); //初始化 语音命令处理对列
    this.context = context; //获取播放上下文
    this.audioManager =
        (AudioManager) context.getSystemService(Context.AUDIO_SERVICE); //新建音频管理对象
    this.pausedByFocus = false; //默认假
  }

  //改变音频焦点之后的处理
  @Override public void onAudioFocusChange(int focusChange) { //系统会自动调用这个回调函数 参数为 新的焦点状态
    this.audioFocus = focusChange; //改变活动音频焦点
    switch (focusChange) {
      case AudioManager.AUDIOFOCUS_LOSS: // 永久丧失焦点 在这种情况可以释放多媒体播放的资源，因为这种情况可能会持续很长时间。
        pausedByFocus = false;
        // stop() only acts once playback has begun; the worker then stops the player and empties
        // the queue.
        stop();
        break;
      case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: // 短暂丧失焦点 这种情况下应该 暂停播放，但是我们之后会重新拿回焦点
      case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK://短暂丧失焦点 这意味着如果你的占据焦点的程序确实需要一些时间的话，你可以降低播放音量，但是不需要暂停播放，用户可以支持一直听着
        // A pause is remembered only when something was playing, resuming or between clips, so a
        // later AUDIOFOCUS_GAIN does not resume an idle manager; both transient cases, including
        // the duck case, pause rather than lower volume.
        pausedByFocus = isActive();
        if (pausedByFocus) pauseOnFocusLoss();// 暂时避让,暂停播放
        break;
      case AudioManager.AUDIOFOCUS_GAIN: // 重新获得了焦点
        if (pausedByFocus) {
          pausedByFocus = false; //如果之前暂停了就回复正常
          resume(); //回复
        }
        break;
      default:
        break;
    }
  }

  @Override public void onCompletion(MediaPlayer mp) {
    if (state != null) {
      // The state change and the wake-up happen together under the lock, so they cannot interleave
      // with the worker's switch.
      synchronized (stateLock) {
        state = PlayState.COMPLETE; //播放完毕
        notifyThread(); //通知播放
      }
    }
  }

  @Override public void onPrepared(MediaPlayer mp) {
    // Playback begins only if the state is still PLAYING; if it became PAUSE or STOP during
    // preparation, the prepared player stays silent.
    startPlayer(state == PlayState.PLAYING); //设置播放状态的时候调用这里 就进行播放
  }

  /**
   * 开始播放
   */
  public void start() {
    // Pending clips are dropped even when the worker is already running, so calling start() again
    // empties the queue of the existing worker.
    clearQueue();//首先情命令队列
    if (this.thread != null && this.thread.isAlive()) //播放线程存在,并且正在播放
    {
      return;
    }
    this.task = new PlaybackTask();
    this.thread = new Thread(task); //赋值一个播放线程
    // READY is set before the thread runs so its first pass does not see NOT_READY, which would
    // make the loop tear down and exit at once.
    synchronized (stateLock) {
      state = PlayState.READY; //准备好播放的状态
      thread.start(); //然后开始播放
    }
  }

  /**
   * 停止播放
   */
  public void stop() {
    synchronized (stateLock) {
      // In NOT_READY or READY nothing is changed, so clips queued before the first one plays are
      // kept.
      if (state != PlayState.NOT_READY && state != PlayState.READY) {
        state = PlayState.STOP; //设置播放状态位停止
        notifyThread();
      }
    }
  }

  /**
   * 结束播放线程并释放资源
   */
  public void release() {
    synchronized (stateLock) {
      // NOT_READY makes the worker release the player, empty the queue, give up focus and end; a
      // later start() builds a new thread and player.
      state = PlayState.NOT_READY;
      notifyThread();
    }
  }

  /**
   * 播放进入队列
   *
   * @param cmds 播放语音
   */
  public void enqueue(List<VoiceClip> cmds) {
    //如果正在通话就不播放
    if (audioManager.getMode() == AudioManager.MODE_IN_CALL) {
      // Clips are dropped, not queued, while a call is in progress.
      return;
    }
    this.clipQueue.addAll(cmds); //将x所有命令 添加到 对列队
    notifyThread();
  }

  /**
   * 判断线程是否在播放
   *
   * @return true:播放  false:暂停
   */
  public boolean isPlaying() {
    return this.state == PlayState.PLAYING;
  }

  /**
   * 唤醒播放线程
   */
  public final void notifyThread() {
    if (this.thread != null) {
      // wait and notify need the thread object's monitor, which awaitSignal also waits on; if the
      // worker is not waiting at that moment, the notify has no effect.
      synchronized (this.thread) {
        if (thread != null) {
          thread.notify();
        }
      }
    }
  }

  /**
   * 释放资源
   * 释放音频焦点
   */
  public final void releaseFocus() {
    if (this.audioFocus != -1) {
      // Focus is abandoned only when held, and pausedByFocus is cleared so a later gain does not
      // resume playback.
      this.audioManager.abandonAudioFocus(this);
      this.audioFocus = -1;
    }
    this.pausedByFocus = false;
  }

  /**
   * 请求音频焦点
   *
   * @param requestFocus 焦点请求类型
   * @return true 成功请求焦点
   */
  public final boolean requestFocus(int requestFocus) {
    //如果已经获取到了这个焦点,就直接返回
    if (this.audioFocus == requestFocus) {
      return true;
    }
    //请求音频焦点 分别是 音频管理 观察者 音频类型  请求音频焦点的方式
    int result = this.audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, requestFocus);
    // Focus is requested on the music stream, the same stream configurePlayer assigns to the
    // player.
    if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) { //同意获取音频焦点
      audioFocus = requestFocus;
      return true;
    }
    this.audioFocus = -1; //请求焦点失败
    return false;
  }

  //清除播放对列
  public void clearQueue() {
    this.clipQueue.clear();
  }

  /**
   * 配置回调函数
   */
  public final MediaPlayer configurePlayer(MediaPlayer player) {
    if (player == null) { //如果为空就新建一个播放对象
      // Listeners are attached only to a newly created player; a player passed in keeps whatever
      // listeners it already has.
      player = new MediaPlayer();
      player.setOnCompletionListener(this);
      player.setOnPreparedListener(this);
    }
    // Reset just in case MediaPlayer instance was previously initialized.
    player.reset();
    player.setAudioStreamType(AudioManager.STREAM_MUSIC); //设置音频流类型
    // A partial wake lock keeps the CPU running during playback with the screen off.
    player.setWakeMode(this.context, PowerManager.PARTIAL_WAKE_LOCK); //设置锁屏的情况下是否 播放
    return player;
  }

  /**
   * 开始播放
   *
   * @param start true:播放 else:不播放
   */
  public final void startPlayer(boolean start) {
    if (this.player != null && start) {
      this.player.start();
    }
  }

  /**
   * 暂停播放
   */
  public final void pausePlayer() {
    if (this.player != null && this.player.isPlaying()) {
      this.player.pause(); //暂停播放
    }
  }

  /**
   * 暂停播放
   */
  public final void pauseOnFocusLoss() {
    synchronized (this.stateLock) {
      if (this.state != PlayState.NOT_READY) { //播放线程已启动
        this.state = PlayState.PAUSE;
        // A held clip means nothing has been handed to the player yet, so the worker handles
        // PAUSE; otherwise the current clip is paused here, on the caller's thread, and any
        // exception is swallowed.
        if (this.task == null || this.task.clip != null) {
          notifyThread();
        } else {
          try {
            pausePlayer(); //暂停播放
          } catch (Exception e) {
          }
        }
      }
    }
  }

  /**
   * 判断是否在播放 播放对列中
   */
  public final boolean isActive() {
    // COMPLETE counts as active because it is the state between two clips, so a focus loss there
    // still lets the queue continue on gain.
    return this.state == PlayState.PLAYING ||
        this.state == PlayState.RESUME ||
        this.state == PlayState.COMPLETE;
  }

  /**
   * 恢复播放
   */
  public void resume() {
    synchronized (stateLock) { //给state加锁
      //现将状态 设置为 重启，
      if (this.state == PlayState.PAUSE ||
          this.state == PlayState.COMPLETE) { //如果暂停了，或者播放完毕了
        this.state = PlayState.RESUME;
      } else {
        return;
      }
      // Same split as in pauseOnFocusLoss: the worker handles a held clip, while a clip already in
      // the player is restarted directly.
      if (this.task == null || this.task.clip != null) {
        notifyThread(); //唤醒播放线程
      } else {
        try {
          startPlayer(true);
        } catch (Exception e) {
        }
      }
    }
  }

  /**
   * VoiceFeedbackManager 的播放语音回调组件
   */
  public final class PlaybackTask implements Runnable {
    /***
     *	当前待播放的语音
     */
    public VoiceClip clip;//音频命令
    /**
     * 播放线程是否继续运行
     */
    public boolean running;

    /**
     * 构造函数
     */
    public PlaybackTask() {
      // Only run() itself clears this flag, when it sees NOT_READY.
      this.running = true; //在 VoiceFeedbackManager  start()  开始 run  结束  release() 申请销毁此资源的  值会被 改变
      if (player == null && context != null) {
        player = VoiceFeedbackManager.this.configurePlayer(null); //配置播放的回调函数
      }
    }

    /**
     * 多线程负责播放
     */
    public void run() {
      while (running) { //正在播放
        //判断 播放对列的第一个命令是否是可以播放
        if (clip == null) { //如果命令为空的画,就从对列中拿出来一个比来处理
          // One clip is held across passes and replaced only after it has been handed to the
          // player or dropped.
          clip = clipQueue.poll();
        }
        if (clip != null) { //如果获取成功
          synchronized (stateLock) {
            switch (state) { //读取此次播放状态
              case COMPLETE://上一条播放完毕
              case READY: //播放准备
                // While paused by focus the clip stays held and the loop falls through to wait.
                if (pausedByFocus) {//如果已经暂停播放了.就直接跳过
                  break;
                }
                // A clip with an empty command is dropped and the loop goes on without waiting.
                if (TextUtils.isEmpty(clip.command)) {
                  clip = null;
                  continue;
                }
                try {
                  player.reset();// 可以播放
                  if (player != null && !player.isPlaying()) {
                    // If focus is refused, audioFocus becomes -1, the clip stays held and the
                    // state is unchanged, so the worker waits for the next notify and retries.
                    if (requestFocus(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)) {
                      setClip(player, clip);
                      // Cleared here after setClip succeeds; if setClip throws, the catch drops
                      // the clip.
                      clip = null;
                      // PLAYING is set before prepareAsync so the onPrepared check starts
                      // playback.
                      state = PlayState.PLAYING;
                      player.prepareAsync(); // 开始播放
                    }
                  }
                } catch (Exception e) { //捕获到发生错误,丢弃此条命令
                  e.printStackTrace();
                  clip = null;
                  continue;
                }
                break;
              case PAUSE: //暂停播放
                pausePlayer();
                // don't call requestAudioFocus here !!!!
                break;
              case STOP: //停止播放
                if (player != null && player.isPlaying()) {
                  player.stop();
                }
                clearQueue(); //播放对列清空
                // STOP turns into COMPLETE so clips enqueued later are played.
                state = PlayState.COMPLETE;
                break;
              case RESUME: //恢复播放
                // Reached only while a clip is held; the state stays RESUME until onCompletion
                // sets COMPLETE.
                startPlayer(!player.isPlaying());
                break;
              default:
                break;
            }
          }
        } else { //如果播放队列没有命令,就阻塞的等待队列中来了命令
          synchronized (stateLock) {
            if (state == PlayState.STOP) {
              if (player != null && player.isPlaying()) {
                player.stop();
              }
              state = PlayState.COMPLETE;
            }
          }
          // Once idle after completion, focus is given back so other apps can play.
          if (state == PlayState.COMPLETE) {
            releaseFocus(); //释放音频授权
          }
        }
        //等待播放
        if (state != PlayState.NOT_READY) {
          // The thread waits with no timeout unless clips are queued and none is held; only
          // notifyThread wakes it, and an interrupt just starts another pass.
          awaitSignal();
        } else {
          // NOT_READY tears down: stop and reset the player, then release it in finally even if
          // reset threw.
          if (player != null) {
            try {
              if (player.isPlaying()) {
                player.stop();
              }
              player.reset(); //播放资源重启
            } catch (IllegalStateException e) {
              e.printStackTrace();
            } finally {
              player.release(); //释放播放资源
              // A null player makes the next PlaybackTask constructor create a fresh one.
              player = null; //下次启动时重新创建
            }
          }
          clearQueue();
          releaseFocus();
          running = false; // 是否正在播放设置为假
          break;
        }
      }
    }
  }

  public final void awaitSignal() {
    try {
      if (this.thread == null) {
        return;
      }
      synchronized (thread) { //在播放线程对象上等待
        // Example: two clips queued; the first is handed to the player, so clip is null and the
        // queue is not empty, and there is no wait. The next pass takes the second clip, the state
        // is PLAYING so no case matches, and this call waits until onCompletion notifies.
        if (this.thread != null && (task == null || task.clip != null || clipQueue.isEmpty())) { //如果不为空
          this.thread.wait(); //等待线程
        }
      }
    } catch (InterruptedException e) {
      // An interrupt is only logged; the loop runs another pass.
      e.printStackTrace();
    }
  }

  public final void setClip(MediaPlayer mPlayer, VoiceClip clip) throws IOException {
    //设置播放
    if (mPlayer == null) { //如果播放为空就直接返回
      return;
    }
    //组装播放的 地址
    if (clip != null && !TextUtils.isEmpty(clip.command)) {
      String name;//地址
      // With an empty lang the name is just the command; for example path "voice", lang "en",
      // command "hi" and suffix "mp3" give "voice/en/hi.mp3".
      if (TextUtils.isEmpty(clip.lang.trim())) {
        name = clip.command.trim();
      } else {
        name = clip.lang.trim() + File.separator + clip.command.trim(); //获取语音播放包
      }
      String assetFileName = clip.path.trim() + File.separator + name + "." + clip.suffix; //获取语音播放包
      AssetFileDescriptor afd = context.getAssets().openFd(assetFileName); //获取当前播放所需资源
      try {
        mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
      } finally {
        // The descriptor is closed in finally whether or not setDataSource succeeds.
        afd.close();
      }
    }
  }
}
