package com.norvaria;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/** The NorvaRia module's binding screen for a device just connected. */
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
}
