/*
 * Stores two boolean switches as strings in SdkPreferences under the given settings key, with one
 * cached instance per product. A caller saves both switches at once and reads each back
 * separately.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class SwitchStore {
    public volatile int cachedFlags = -1;
    public SdkPackageInfo settingsKey;

    /**
     * Instances are cached by getProduct alone, so two settings keys with the same product share
     * the first instance and its settingsKey.
     */
    public static SwitchStore getInstance(SdkPackageInfo settingsKey) {
        if (InstanceCache.instances.get(settingsKey.getProduct()) == null)
            InstanceCache.instances.put(settingsKey.getProduct(), new SwitchStore(settingsKey));

        return InstanceCache.instances.get(settingsKey.getProduct());
    }

    public static final class InstanceCache {
        public static Map<String, SwitchStore> instances = new HashMap<>();
    }

    public SwitchStore(SdkPackageInfo settingsKey) {
        this.settingsKey = settingsKey;
    }

    public final void saveSwitches(final Context context, final boolean canUploadStatInfo,
                              final boolean isFirstRun) {
        SdkPreferences.putString(context, settingsKey, "sckey", String.valueOf(canUploadStatInfo));

        // the second switch is only stored while the first one is on
        if (canUploadStatInfo) {
            SdkPreferences.putString(context, settingsKey, "scisf", String.valueOf(isFirstRun));
        }
    }

    public final boolean readSckeySwitch(final Context context) {
        String switchString = SdkPreferences.getString(context, settingsKey, "sckey");
        try {
            // Boolean.parseBoolean treats null or any text other than "true" (ignoring case) as
            // false, so an unsaved switch reads as false.
            return Boolean.parseBoolean(switchString);
        } catch (Throwable t) {
            return false;
        }
    }

    public final boolean readScisfSwitch(final Context context) {
        // Because saveSwitches skips this key while sckey is false, the value read here can be
        // left over from an earlier save that had sckey on.
        String switchString = SdkPreferences.getString(context, settingsKey, "scisf");
        try {
            return Boolean.parseBoolean(switchString);
        } catch (Throwable t) {
            return true;
        }
    }
}
