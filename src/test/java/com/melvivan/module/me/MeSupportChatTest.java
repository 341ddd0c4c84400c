package com.melvivan.module.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.melvivan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zendesk.messaging.android.internal.conversationscreen.ConversationActivity;

/**
 * The Me tab's support chat: the app initialises Zendesk at start, and a tap on the row opens
 * the messaging SDK's conversation screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MeSupportChatTest {

    @Test
    public void theSupportRowOpensTheConversationScreen() throws InterruptedException {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MeFragment fragment = MeFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        unnamed.AndroidUtils.lastClickTime = 0; // past the double-tap guard (a tap within 500 ms of the last is dropped)
        fragment.requireView().findViewById(R.id.me_ai_customer_service_rl).performClick();

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), started.getComponent().getClassName());
    }
}
