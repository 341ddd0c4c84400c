package com.melvivan.module.device;

import static com.melvivan.module.device.HelmetScreen.until;

import android.app.Application;

import androidx.appcompat.widget.SwitchCompat;

import com.melvivan.R;
import com.melvivan.Taps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.device.StandInHelmet;

/**
 * The helmet screen's anti-lost row, opened from the Device tab's helmet row: a finger's tap on the
 * row switches the helmet's alarm on, and its switch shows it. In a JVM of its own (see HelmetScreen).
 */
@RunWith(RobolectricTestRunner.class)
public class HelmetAntiLostTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final StandInHelmet helmet = new StandInHelmet("BH51M-NEO", "C0:11:22:33:44:61", "A1:B2:C3:D4:E5:61", 0x61);

    @Test
    @Config(qualifiers = Taps.PHONE)
    public void antiLostRowSwitchesTheHelmetsAlarmOn() throws InterruptedException {
        DeviceActivity screen = HelmetScreen.open(app, helmet);
        until(() -> helmet.received.stream().anyMatch(c -> c.startsWith("55AA2A01"))); // the screen asked for the state (off)
        unnamed.AndroidUtils.lastClickTime = 0; // the screens take a tap within half a second of the last one for a double tap
        Taps.tap(screen.findViewById(R.id.item_device_helmet_anti_lost_rl));
        SwitchCompat antiLost = screen.findViewById(R.id.anti_lost_switch_swt);
        until(() -> helmet.antiLost && antiLost.isChecked());
    }
}
