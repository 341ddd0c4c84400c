/*
 * Opened through launch with a file path, decodes that file into the full-screen image, and closes
 * when the image is tapped.
 */
package com.melvivan.module.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.melvivan.R;
import com.melvivan.module.base.BaseActivity;

/** Shows a screenshot the user just took in the app (HomeActivity opens it with the picture's path). */
public class ScreenshotActivity extends BaseActivity {
    private static final String KEY_PATH = "screenshot_path";

    public static void launch(Context context, String path) {
        // The path travels as a string extra under KEY_PATH, and initData reads it back.
        context.startActivity(new Intent(context, ScreenshotActivity.class).putExtra(KEY_PATH, path));
    }

    @Override
    public String getPageName0() {
        return "ScreenshotActivity";
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_screenshot;
    }

    @Override
    public void initData() {
        ImageView picture = findViewById(R.id.screenshot_iv);
        // decodeFile returns null for a path it cannot decode, and the image view then shows
        // nothing.
        picture.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra(KEY_PATH)));
        // The activity is the click listener, so any tap on the picture goes to onClick and
        // finishes the screen.
        picture.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
