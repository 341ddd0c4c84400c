/*
 * Checks that choosing a language rewrites the app's string lookups, stores the choice through
 * LanguageUtils and restarts HomeActivity with the action APP_SWITCH_LANGUAGE_ACTION. Choosing the
 * language already in use starts nothing.
 */
package com.melvivan.module.me.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.R;
import com.melvivan.application.ElnetroApp;
import com.melvivan.module.home.HomeActivity;
import com.melvivan.utils.LanguageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The language screen: a tap on a language (the adapter hands it on as onItemLongClick) switches
 * the app's texts and restarts home.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {

    /**
     * The list gets no size under Robolectric, so it is measured and laid out at 1080 by 4000
     * pixels to create its view holders before one is clicked. Idling afterwards runs the work the
     * click posted.
     */
    private static void tap(LanguageActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.act_lang_rv);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTapSwitchesTheTextsAndATapOnTheCurrentOneDoesNothing() {
        // The language is set before the activity is built, so the test starts from English
        // whatever an earlier test left behind.
        LanguageUtils.setAppLanguage(ElnetroApp.appContext, "en");
        LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        assertEquals("Setting", ElnetroApp.instance.getString(R.string.setting));

        tap(activity, 0); // 简体中文
        assertEquals("cn", LanguageUtils.getLanguage(ElnetroApp.appContext));
        assertEquals("设置", ElnetroApp.instance.getString(R.string.setting));
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals("APP_SWITCH_LANGUAGE_ACTION", restart.getAction());

        // Position 0 is now the language in use, so a second tap must start no activity.
        tap(activity, 0);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        tap(activity, 2); // English
        assertEquals("Setting", ElnetroApp.instance.getString(R.string.setting));
    }
}
