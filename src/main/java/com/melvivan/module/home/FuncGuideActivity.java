/*
 * Full-screen one-time guide that shows the drawable whose id arrives in the KEY_IMAGE_RES_ID
 * extra, scaled through BitmapUtils. It closes on a tap on the image or on back. HomeFragment
 * launches it, and every exit goes through exitWithAnimation, which finishes the activity and sets
 * a fade_out closing transition.
 */
package com.melvivan.module.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.melvivan.R;
import com.melvivan.module.base.BaseActivity;

import unnamed.BitmapUtils;

public class FuncGuideActivity extends BaseActivity {

  public ImageView bgImage;

  public int imageResId = -1;

  public static void finishGuide(FuncGuideActivity activity) {
    activity.exitWithAnimation();
  }

  public final void exitWithAnimation() {
    finish();
    // The transition override comes right after finish so that it applies to this activity's exit.
    overridePendingTransition(0, R.anim.fade_out);
  }


  @Override
  public int attachLayoutRes() {
    return R.layout.activity_fun_guide;
  }

  @Override
  public void initView() {
    super.initView();
    Intent intent = getIntent();
    if (intent != null) {
      imageResId = intent.getIntExtra("KEY_IMAGE_RES_ID", -1);
    }

    bgImage = customFindViewById(R.id.act_func_guide_bg_iv);
    bgImage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        FuncGuideActivity.finishGuide(FuncGuideActivity.this);
      }
    });

    // -1 is the default when the extra is missing, so with no image id the screen closes at once
    // instead of staying blank.
    if (imageResId != -1) {
      Bitmap bitmap = BitmapUtils.decodeResourceScaled(imageResId, getApplicationContext());
      bgImage.setImageBitmap(bitmap);
    } else {
      exitWithAnimation();
    }

  }

  @Override
  public boolean handleBackPressed() {
    exitWithAnimation();
    return true;
  }

  @Override
  public String getPageName0() {
    return "feature_guide_page";
  }

  @Override
  public boolean isHandleClipData() {
    return false;
  }
}
