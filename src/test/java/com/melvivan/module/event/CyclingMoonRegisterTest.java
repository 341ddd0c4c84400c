/*
 * Opens CyclingMoonRegisterActivity directly after subscribing to CyclingMoonEvent on RxBus, so
 * the event it sends is captured. The submit view must stay disabled for empty and invalid input
 * and be enabled for an e-mail address. A tap must then post exactly one event carrying that
 * address and finish the screen.
 */
package com.melvivan.module.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melvivan.Taps;
import com.melvivan.rxbus.RxBus;
import com.melvivan.rxbus.event.CyclingMoonEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * The Cycling-Moon registration screen, declared in the manifest (nothing in the app opens
 * it): only a valid phone or e-mail can be submitted, and a submitted one is handed on.
 */
@RunWith(RobolectricTestRunner.class)
public class CyclingMoonRegisterTest {

    @Test
    @Config(qualifiers = Taps.PHONE)
    public void onlyAValidContactIsSubmitted() {
        List<CyclingMoonEvent> sent = new ArrayList<>();
        // Disposed at the end so the subscription to the shared RxBus does not outlive this test.
        Disposable d = RxBus.getInstance().toObservable(CyclingMoonEvent.class).subscribe(sent::add);
        ActivityController<CyclingMoonRegisterActivity> page = Robolectric.buildActivity(CyclingMoonRegisterActivity.class).setup();
        CyclingMoonRegisterActivity activity = page.get();
        // Empty input counts as invalid, so submit starts disabled.
        assertFalse(activity.submitView.isEnabled());

        activity.inputEdit.setText("not a contact");
        assertFalse(activity.submitView.isEnabled());
        activity.inputEdit.setText("rider@example.com");
        assertTrue(activity.submitView.isEnabled());
        Taps.tap(activity.submitView);

        assertEquals(1, sent.size());
        assertEquals("rider@example.com", sent.get(0).email);
        assertTrue(activity.isFinishing());
        d.dispose();
    }
}
