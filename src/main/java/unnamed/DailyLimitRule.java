/*
 * Counts events per calendar day and lets the chain pass only while today's count is below a
 * threshold. propagateInt adds to a "date|count" record kept under storageKey, and checkSelf reads
 * that same record back. A record from an earlier day counts as zero. getLimit reports a cap taken
 * from limit or defaultLimit, combined with any parent's. When DeviceConfig.getMode returns 1,
 * counting is skipped and checkSelf always passes.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

/**
 * 每天只允许限定次数
 */
public final class DailyLimitRule extends ChainedValidator {

    public Context context;
    /**
     * Both constructors overwrite this through init, so "iKey" never survives construction.
     */
    public String storageKey = "iKey";
    public boolean enabled;
    public int limit;
    /**
     * checkSelf compares today's stored count against this value with a strict less-than.
     */
    public int threshold;
    //default limit without specified limit
    public int defaultLimit = 0;

    /**
     * This constructor passes 0 as defaultLimit, so getLimit falls back to Integer.MAX_VALUE
     * unless limit applies.
     */
    public DailyLimitRule(Context context, boolean enabled, int limit, int threshold, String key) {
        init(context, enabled, limit, threshold, key, 0);
    }

    public final void init(Context context, boolean enabled, int limit, int threshold, String key, int defaultLimit) {
        this.context = context;
        this.enabled = enabled;
        this.limit = limit;
        this.threshold = threshold;
        this.storageKey = key;
        this.defaultLimit = defaultLimit;
    }

    public DailyLimitRule(Context context, boolean enabled, int limit, int threshold, String key, int defaultLimit) {
        init(context, enabled, limit, threshold, key, defaultLimit);
    }

    @Override
    public final void propagateInt(int count) {
        // With mode 1 nothing is recorded, which matches checkSelf returning true in that mode.
        if (DeviceConfig.getMode(context) == 1) {
            return;
        }
        // The key is compared as text with the first field of the stored record, so both sides use
        // the same "yyyyMMdd" pattern.
        String date = Codec.formatTime(System.currentTimeMillis(), "yyyyMMdd");
        String recStr = AmsKeyStore.getString2(context, storageKey);
        if (!TextUtils.isEmpty(recStr)) {
            String[] rec = recStr.split("\\|");
            if (rec != null && rec.length >= 2) {
                // Counts from another day are dropped; for example, a stored record for today with
                // count 3 plus a call with 2 writes today|5, while yesterday's 3 leaves today|2.
                if (date.equals(rec[0])) {
                    // A non-numeric count makes parseInt throw NumberFormatException, and then
                    // nothing is written.
                    count += Integer.parseInt(rec[1]);
                }
            } else {
                //reset key
                AmsKeyStore.removeString(context, storageKey);
            }
        }
        AmsKeyStore.putString(context, storageKey, date + "|" + count);
    }

    @Override
    public final boolean checkSelf() {
        if (DeviceConfig.getMode(context) == 1) {
            return true;
        }
        // The enabled flag is checked only after the mode test, so mode 1 passes even when the
        // rule is disabled.
        if (!enabled) return false;
        String recStr = AmsKeyStore.getString2(context, storageKey);
        if (TextUtils.isEmpty(recStr)) {
            return true;
        }
        String[] rec = recStr.split("\\|");
        if (rec != null && rec.length >= 2) {
            String date = rec[0];
            String todayStr = Codec.formatTime(System.currentTimeMillis(), "yyyyMMdd");
            // Any other day passes; for today, threshold 5 with a stored count of 4 passes and a
            // stored count of 5 fails.
            return !todayStr.equals(date) || Integer.parseInt(rec[1]) < threshold;
        }
        //reset key
        AmsKeyStore.removeString(context, storageKey);
        return true;
    }

    @Override
    public final int getLimit() {
        // Integer.MAX_VALUE means "no cap" when neither limit nor defaultLimit applies.
        int losLimit = Integer.MAX_VALUE;
        if (DeviceConfig.getMode(context) != 1 && limit > 0) {
            losLimit = limit;
        } else if (defaultLimit > 0 && defaultLimit < Integer.MAX_VALUE) {
            losLimit = defaultLimit;
        }
        if (parent != null) {
            // The larger value wins; for example, limit 0, defaultLimit 10 and a parent reporting
            // 20 give 20, and an uncapped side makes the result Integer.MAX_VALUE.
            return Math.max(losLimit, parent.getLimit());
        }
        return losLimit;
    }
}
