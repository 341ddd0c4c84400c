package unnamed;

import android.text.TextUtils;

public class RateLimiter {
    public static RateLimiter instance;
    public long lastTime;
    public int lastLevel;
    public int lastDirection;
    public long lastBlockTime;
    public boolean disabled;

    public static RateLimiter getInstance() {
        if (null == instance) instance = new RateLimiter();
        return instance;
    }

    public boolean checkAndCallPositive(int value, String riskLevelStr, ResultCallback callback) {
        return checkLevel(null, value, riskLevelStr, callback);
    }

    public boolean checkAndCallNegative(int value, String riskLevelStr, ResultCallback callback) {
        return checkLevelNegative(null, value, riskLevelStr, callback);
    }

    /**
     * Fires the callback only when value is strictly above the threshold. A null or empty
     * threshold, or disabled, returns false; a non-numeric threshold throws NumberFormatException.
     */
    public final boolean checkLevel(String message, int value, String riskLevelStr, ResultCallback callback) {
        if (TextUtils.isEmpty(riskLevelStr) || disabled) return false;
        int riskLevel = Integer.parseInt(riskLevelStr);
        // A value below the threshold re-arms the check. A value equal to it neither re-arms nor
        // fires.
        if (value < riskLevel) lastDirection = -1;
        long cost = System.currentTimeMillis() - lastBlockTime;
        // After a firing, further ones are held back for 60 000 ms unless re-armed. For example,
        // fired at t, again above at t+59 999 gives false, and t+60 000 fires.
        if (cost / 1000 < 60 && lastDirection == 1) return false;
        if (value > riskLevel) {
            lastDirection = 1;
            if (callback != null) callback.onResult(value, message);
            lastBlockTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    /**
     * Same rule as checkLevel, but with its own lastLevel and lastTime, so the two checks never
     * suppress each other.
     */
    public final boolean checkLevelNegative(String message, int value, String riskLevelStr, ResultCallback callback) {
        if (TextUtils.isEmpty(riskLevelStr) || disabled) return false;
        int riskLevel = Integer.parseInt(riskLevelStr);
        if (value < riskLevel) lastLevel = -1;
        long cost = System.currentTimeMillis() - lastTime;
        if (cost / 1000 < 60 && lastLevel == 1) return false;
        if (value > riskLevel) {
            lastLevel = 1;
            if (callback != null) callback.onResult(value, message);
            lastTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    public interface ResultCallback {
        void onResult(int level, String message);
    }
}
