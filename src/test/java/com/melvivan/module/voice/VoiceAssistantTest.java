package com.melvivan.module.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;

import com.elnetro.ble.DeviceTypeEnum;
import com.melvivan.R;
import com.melvivan.Taps;
import com.melvivan.model.DeviceModel;
import com.melvivan.module.voice.service.VoiceAssistantService;
import com.melvivan.widget.dialog.AppTipsDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import standin.device.ShadowGattLink;
import standin.device.StandInHelmet;
import unnamed.BleClient;
import unnamed.DeviceManager;
import unnamed.PreferenceUtils;

/**
 * The voice assistant as HomeActivity starts it. The helmet's button wakes it, the greeting
 * plays, and the recognizer (the platform's, here fed with text) hears a command: the left turn
 * light goes to the connected stand-in helmet; a sentence that is no command gets the spoken
 * "not supported" answer.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceAssistantTest {
    /**
     * Robolectric's application for the current test, used by both tests and the helpers for
     * preferences, broadcasts and shadows.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void spokenCommandLightsTheHelmetAndAnUnknownOneIsAnswered() {
        // Device set-up before anything starts: BLE is reported present, and the Bluetooth,
        // record-audio and microphone foreground-service permissions are granted.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.FOREGROUND_SERVICE_MICROPHONE);
        // the phone has a speech recognition service
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.serviceInfo = new ServiceInfo();
        recognizer.serviceInfo.packageName = "com.example.speech";
        recognizer.serviceInfo.name = "com.example.speech.Recognizer";
        // Registers the ResolveInfo for the RecognitionService interface intent, so a package
        // manager query for recognition services finds one.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(RecognitionService.SERVICE_INTERFACE), recognizer);
        // the user switched the assistant and its wake by the helmet's button on
        PreferenceUtils.put(app, "key_voice_assistant_enable", true);
        PreferenceUtils.put(app, "key_flash_wake_enable", true);
        // Connected before the service starts, so a command has a live helmet to go to.
        StandInHelmet helmet = connectHelmet();

        // HomeActivity starts the assistant; the system creates the service
        assertTrue(VoiceAssistantService.Companion.startIfAllowed(app));
        // Under Robolectric a started service is only recorded, so the test takes that intent and
        // checks that it targets VoiceAssistantService.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(VoiceAssistantService.class.getName(), start.getComponent().getClassName());
        // Builds the service from that same intent and runs onCreate, then onStartCommand with
        // flags 0 and start id 1.
        Robolectric.buildService(VoiceAssistantService.class, start).create().startCommand(0, 1);
        // Robolectric never finishes TTS initialisation by itself, so the shadow's listener is
        // called with SUCCESS by hand.
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);

        hear(tts, "left turn light");
        until(() -> helmet.received.contains("55AA100201040A02"));
        until(() -> "Command sent".equals(tts.getLastSpokenText()));

        hear(tts, "今天天气怎么样");
        // One second of looper time lets the reply be spoken before the last spoken text is read.
        idle(1);
        assertEquals("This command is not supported yet.", tts.getLastSpokenText());
    }

    /** Its settings screen: no switch or value shows outside a row; the switch asks first, and Enable turns the assistant on. */
    @Test
    @Config(qualifiers = Taps.PHONE)
    public void theSwitchAsksThenTurnsTheAssistantOn() {
        // setup runs create, start and resume and makes the activity visible, so the views are
        // attached and isShown is meaningful.
        VoiceAssistantActivity page = Robolectric.buildActivity(VoiceAssistantActivity.class).setup().get();
        // The top bar's parent is the container holding the screen's rows.
        ViewGroup rows = (ViewGroup) page.findViewById(R.id.top_bar_rl).getParent();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View v = rows.getChildAt(i);
            // Views without an id get an empty name; a resource name is looked up only for views
            // that have one.
            String name = v.getId() == View.NO_ID ? "" : page.getResources().getResourceEntryName(v.getId());
            // A child passes if it is hidden, is a group, or has an id starting with rl_; its name
            // is the failure message.
            assertTrue(name, !v.isShown() || v instanceof ViewGroup || name.startsWith("rl_"));
        }
        Taps.tap(page.findViewById(R.id.switch_voice_assistant));
        // The tap does not switch at once: it shows the tips dialog under this tag, and only its
        // positive button confirms.
        AppTipsDialogFragment tips = (AppTipsDialogFragment) page.getSupportFragmentManager().findFragmentByTag("VoiceAssistantEnableTips");
        tips.getView().findViewById(R.id.positive_tv).performClick();
        idle(1);
        // The switch shows its state as selected, and the stored preference must agree with it.
        assertTrue(page.findViewById(R.id.switch_voice_assistant).isSelected());
        assertTrue(PreferenceUtils.getBoolean(app, "key_voice_assistant_enable", false));
    }

    /** The helmet's talk button wakes the assistant; after its greeting the recognizer hears the text. */
    private void hear(ShadowTextToSpeech tts, String text) {
        // Two seconds of looper time let the previous step settle before the next wake.
        idle(2);
        // The broadcast with trigger type 1 is the wake; the test then waits for the greeting.
        app.sendBroadcast(new Intent("com.melvivan.action.VOICE_ASSISTANT_TRIGGER").putExtra("extra_trigger_type", 1));
        until(() -> "Hello".equals(tts.getLastSpokenText()));
        // After another second, the recognized text goes as a one-entry list under
        // RESULTS_RECOGNITION to the latest recognizer's listener.
        idle(1);
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(text)));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
    }

    private StandInHelmet connectHelmet() {
        StandInHelmet helmet = new StandInHelmet("BH51M-NEO", "C0:11:22:33:44:70", "A1:B2:C3:D4:E5:70", 0x61);
        ShadowGattLink.attach(helmet);
        BleClient.getInstance().init(app);
        idle(3);
        DeviceModel model = new DeviceModel();
        model.deviceType = 1;
        model.typeEnum = DeviceTypeEnum.BH51M_NEO;
        model.deviceName = helmet.name;
        model.macAddress = helmet.address;
        model.sppMacAddress = helmet.sppAddress;
        model.isOnlyBleConnHelmet = true;
        DeviceManager.getInstance().setCacheDevice(model);
        DeviceManager.getInstance().registerDeviceReceiver();
        DeviceManager.getInstance().connectHelmet();
        // Done only when both the BLE client and the device manager's helmet report a connection.
        until(() -> BleClient.getInstance().isBleConnected() && DeviceManager.getInstance().getHelmetDevice().isConn);
        return helmet;
    }

    /**
     * Advances the main looper's clock by whole seconds and runs everything due in that span;
     * later postings stay queued.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Polls done for up to 30 s of wall time; each round advances looper time by 50 ms and sleeps
     * 5 ms so other threads can post. Looper time runs ahead of wall time: 100 rounds take about
     * 0.5 s of real time but 5 s of looper time.
     */
    private static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of leaving the loop spinning.
                throw new AssertionError(e);
            }
        }
    }
}
