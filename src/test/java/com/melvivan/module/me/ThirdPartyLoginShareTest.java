package com.melvivan.module.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.R;
import com.melvivan.module.me.setting.RecommendActivity;
import com.melvivan.module.thirdplatform.ThirdPlatformActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Third-party sign-in and share where the platform can't be had: the Twitter sign-in on the login
 * screen runs through the third-party screen and comes back failed; a share to Facebook, whose app
 * isn't installed, is refused with a message.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginShareTest {

    @Test
    public void aMissingPlatformIsReportedOnSignInAndShare() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();
        Thread.sleep(600); // past the double-tap guard
        login.findViewById(R.id.other_login_two_ll).performClick(); // Twitter
        Intent auth = shadowOf(app).getNextStartedActivity();
        assertEquals(ThirdPlatformActivity.class.getName(), auth.getComponent().getClassName());
        ThirdPlatformActivity platform = Robolectric.buildActivity(ThirdPlatformActivity.class, auth).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, platform.isFinishing());
        assertEquals(login.getString(R.string.login_fail), ShadowToast.getTextOfLatestToast());

        RecommendActivity recommend = Robolectric.buildActivity(RecommendActivity.class).setup().get();
        recommend.findViewById(R.id.act_recommend_send_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment share = (DialogFragment) recommend.getSupportFragmentManager().findFragmentByTag("Recommend");
        RecyclerView items = share.getDialog().findViewById(R.id.dialog_share_rv);
        items.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        items.layout(0, 0, 1080, 1000);
        items.findViewHolderForAdapterPosition(0).itemView.performClick(); // Facebook
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(recommend.getString(R.string.not_installat_facebook), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
