package com.norvaria;

import androidx.appcompat.app.AppCompatActivity;

/** The NorvaRia module's main screen, opened from the Device tab's training entry when no NorvaRia device is connected. */
public class NorvariaMainActivity extends AppCompatActivity {
}
