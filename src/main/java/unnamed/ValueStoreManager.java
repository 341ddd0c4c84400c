/*
 * Process-wide singleton that keeps the application context and a storage key computed once at
 * construction. storeValue selects that key on ValueStorage and then saves the value, so these two
 * calls must stay in that order. initIfNeeded installs a SharedState from StateFactory only when
 * none is present.
 */
package unnamed;

import android.content.Context;

public class ValueStoreManager {
    public static ValueStoreManager instance;
    public final Context context;
    public final String storageKey;

    public ValueStoreManager(Context context) {
        // The application context is kept, so the singleton does not hold on to whatever context
        // the caller passed.
        this.context = context.getApplicationContext();
        this.storageKey = KeyFormatter.format(EncodedStrings.decode("RYW1hcF9kZXZpY2VfYWRpdQ"));
    }

    public static ValueStoreManager getInstance(Context context) {
        // Double-checked creation: only the context from the first call is used, and later
        // contexts are ignored.
        if (instance == null) {
            synchronized (ValueStoreManager.class) {
                if (instance == null) {
                    instance = new ValueStoreManager(context);
                }
            }
        }
        return instance;
    }

    public final synchronized void initIfNeeded() {
        try {
            // Any Throwable here is swallowed. SharedState is left unset, so a later call tries
            // again.
            if (SharedState.getCurrent() == null) {
                SharedState.setCurrent(StateFactory.create());
            }
        } catch (Throwable ignored) {
        }
    }

    public final void storeValue(String value) {
        ValueStorage.getInstance(context).useKey(storageKey);
        ValueStorage.getInstance(context).save(value);
    }
}
