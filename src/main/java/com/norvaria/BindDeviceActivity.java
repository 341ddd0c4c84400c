/*
 * Shows a found sensor's name and serial and lets the user bind it or ignore it. start packs the
 * device fields into Intent extras under fixed keys, and onCreate reads them back into a
 * DeviceInfo under the same keys, so the two must stay in step. Binding passes that DeviceInfo to
 * DeviceConnectionManager, opens TrainActivity and finishes this screen. Ignoring only finishes
 * it.
 */
package com.norvaria;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.melvivan.module.device.TrainActivity;

import cc.norvaria.sdk.ble.utils.DeviceInfo;
import unnamed.DeviceConnectionManager;

/**
 * The NorvaRia module's binding screen for a body sensor that the heart-rate page found: it shows
 * the device's name and serial; binding hands the device to DeviceConnectionManager and opens the
 * training screen, ignoring closes the screen.
 */
public class BindDeviceActivity extends AppCompatActivity {

    public static void start(Context context, String address, String deviceName, String serialNumber,
                             String firmwareVersion, int rssi, String hardwareVersion) {
        Intent intent = new Intent(context, BindDeviceActivity.class);
        intent.putExtra("address", address);
        intent.putExtra("deviceName", deviceName);
        intent.putExtra("serialNumber", serialNumber);
        intent.putExtra("firmwareVersion", firmwareVersion);
        intent.putExtra("rssi", rssi);
        intent.putExtra("hardwareVersion", hardwareVersion);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_device);
        Intent intent = getIntent();
        DeviceInfo info = new DeviceInfo();
        info.address = intent.getStringExtra("address");
        info.deviceName = intent.getStringExtra("deviceName");
        info.serialNumber = intent.getStringExtra("serialNumber");
        info.firmwareVersion = intent.getStringExtra("firmwareVersion");
        // A missing rssi extra reads as 0. Missing string extras stay null and show as empty text.
        info.rssi = intent.getIntExtra("rssi", 0);
        info.hardwareVersion = intent.getStringExtra("hardwareVersion");
        ((TextView) findViewById(R.id.device_name)).setText(info.deviceName);
        ((TextView) findViewById(R.id.device_sn)).setText(info.serialNumber);
        findViewById(R.id.tv_bond).setOnClickListener(v -> {
            // connect is called before the training screen starts. finish then removes this
            // screen, so going back from training does not return to it.
            DeviceConnectionManager.getInstance().connect(info);
            startActivity(new Intent(this, TrainActivity.class));
            finish();
        });
        findViewById(R.id.bond_ignore).setOnClickListener(v -> finish());
    }
}
