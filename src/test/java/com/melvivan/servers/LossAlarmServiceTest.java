/*
 * Robolectric tests that drive LossAlarmService through its controller. trigger() takes the start
 * intent the controller issues and builds the service from it, so each test begins with a created
 * and started service. One test follows the full-screen notification to HelmetLossActivity and
 * checks that stopping through the controller opens that page. The other calls stopInForeground
 * first and checks that the later stop opens no page. The Companion's alarming flag is the shared
 * state that both paths read.
 */
package com.melvivan.servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.widget.TextView;

import com.melvivan.R;
import com.melvivan.module.device.HelmetLossActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The anti-loss alarm with the app in the background: the helmet's loss sounds the alarm in a
 * foreground service whose full-screen notification opens the loss page; coming back to the
 * foreground (home) hands over to that page, while a reconnected helmet just ends the alarm.
 */
@RunWith(RobolectricTestRunner.class)
public class LossAlarmServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Robolectric does not run a service from startService. The intent is therefore taken from the
     * shadow application's started-service queue, its target is checked, and the service is built
     * and started by hand with flags 0 and start id 1.
     */
    private ServiceController<LossAlarmService> trigger() {
        LossAlarmService.controller.trigger(app, false, "helmet_loss_background");
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LossAlarmService.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildService(LossAlarmService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void backgroundLossAlarmsAndHandsOverToTheLossPage() {
        ServiceController<LossAlarmService> service = trigger();
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        // The full-screen intent is a PendingIntent, and its shadow gives back the Intent it
        // wraps, which names the page and carries the loss source passed to trigger.
        Intent page = shadowOf(notification.fullScreenIntent).getSavedIntent();
        assertEquals(HelmetLossActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("helmet_loss_background", page.getStringExtra("loss_source"));
        assertTrue(LossAlarmService.Companion.getAlarming());

        // Stopping while the alarm is still on both stops the service and starts the loss page;
        // the next assertions read each from its shadow queue.
        LossAlarmService.controller.stop(app);
        assertEquals(LossAlarmService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(HelmetLossActivity.class.getName(), shown.getComponent().getClassName());
        service.destroy();
        // The activity is built from the very intent the stop started, so the hint checked below
        // is what that intent leads the page to show.
        HelmetLossActivity loss = Robolectric.buildActivity(HelmetLossActivity.class, shown).setup().get();
        assertEquals(loss.getString(R.string.helmet_disconnect_hint), ((TextView) loss.findViewById(R.id.tv_tips)).getText().toString());
    }

    @Test
    public void reconnectedHelmetEndsTheAlarmWithoutThePage() {
        ServiceController<LossAlarmService> service = trigger();
        // This clears the alarming flag and stops the service, so the later controller stop has
        // nothing to hand over and the started-activity queue stays empty.
        LossAlarmService.Companion.stopInForeground(app);
        assertFalse(LossAlarmService.Companion.getAlarming());
        assertEquals(LossAlarmService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        LossAlarmService.controller.stop(app);
        assertNull(shadowOf(app).getNextStartedActivity());
        service.destroy();
    }
}
