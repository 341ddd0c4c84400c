/*
 * Condition that passes when the stored theme mode is 1 or the forced flag is set, reading the
 * mode again on each check.
 */
package unnamed;

import android.content.Context;

public final class ThemeCondition extends ChainedLimiter{

    public Context context;
    public boolean forced;

    public ThemeCondition(Context context,boolean forced) {
        this.context = context;
        this.forced = forced;
    }

    @Override
    public final boolean isSelfSatisfied() {

        final int theme = SettingsUtils.getThemeMode(context);

        return theme == 1 || forced;
    }
}
