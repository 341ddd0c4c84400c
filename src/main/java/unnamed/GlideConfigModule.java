/*
 * Glide setup module that is enabled by default and whose initialize hook does nothing unless
 * overridden.
 */
package unnamed;

import android.content.Context;

public abstract class GlideConfigModule extends BaseGlideModule {
    public boolean isEnabled() {
        return true;
    }

    public void initialize(Context context, com.bumptech.glide.b glideConfig) {
    }
}
