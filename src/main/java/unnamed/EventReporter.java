package unnamed;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/** Reports the team talk statistics (how often the rider talked) to the analytics service. */
public final class EventReporter {
    private EventReporter() {
    }

    public static void reportEvent(Context context, String content, String language) {
        MobclickAgent.onEvent(context, "TeamTalkCount", content + ";lang=" + language);
    }
}
