package com.melvivan.module.device.ota.nso;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.melvivan.databinding.ActivityLorvevelMainBinding;

/** The headset (Lorvevel) firmware update screen, opened from the device info list's second upgrade row. */
public class LorvevelMainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ActivityLorvevelMainBinding.inflate(getLayoutInflater()).getRoot());
    }
}
