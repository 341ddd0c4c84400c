/*
 * Gives scan-success feedback as a short beep and a 50 ms vibration. The constructor loads the
 * beep into a single-stream SoundPool and gets the system vibrator, through VibratorManager on
 * Android 12 and later. playFeedback acts only on the channels whose flags are enabled, and both
 * flags start false. close releases the sound pool but keeps the vibrator.
 */
package unnamed;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;

import com.king.camera.scan.R;
import com.king.logx.LogX;

import java.io.Closeable;

public final class ScanFeedback implements Closeable {
  public final Context context;
  public SoundPool soundPool;
  public Vibrator vibrator;
  public int soundId = 0;
  public boolean soundEnabled;
  public boolean vibrationEnabled;

  public ScanFeedback(Context context) {
    this.context = context;
    loadResources();
  }

  /**
   * This method is used when the scan code is done and success. Play sound and vibration.
   */
  public void playFeedback() {
    if (soundEnabled && soundPool != null) {
      soundPool.play(soundId, 1.0f, 1.0f, 1, 0, 1.0f);
    }

    if (vibrationEnabled && vibrator != null) {
      // Devices without a vibrator return here, after any sound has already played.
      if (!vibrator.hasVibrator()) {
        return;
      }
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        vibrator.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE));
      } else {
        vibrator.vibrate(50L);
      }
    }
  }

  /**
   * Each part is created only when absent, so calling this again after close rebuilds the sound
   * pool while reusing the existing vibrator.
   */
  public final void loadResources() {
    if (soundPool == null) {
      AudioAttributes audioAttributes = new AudioAttributes.Builder()
          .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
          .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
          .build();
      soundPool = new SoundPool.Builder()
          .setMaxStreams(1)
          .setAudioAttributes(audioAttributes)
          .build();
      // soundId stays 0 until this load returns an id, and play uses whatever id is stored.
      soundId = soundPool.load(context, R.raw.camera_scan_beep, 1);
    }
    if (vibrator == null) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        VibratorManager vibratorManager = (VibratorManager) context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE);
        vibrator = vibratorManager.getDefaultVibrator();
      } else {
        //noinspection deprecation
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
      }
    }
  }

  @Override
  public void close() {
    try {
      if (soundPool != null) {
        soundPool.release();
        soundPool = null;
      }
    } catch (Exception e) {
      LogX.w(e);
    }
  }
}
