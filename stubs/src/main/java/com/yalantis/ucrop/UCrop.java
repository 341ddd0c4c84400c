package com.yalantis.ucrop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * STAND-IN (stubs/) for the uCrop image cropper's entry point (the served 2.2.0 has an older API):
 * UCrop.of(source, destination).withOptions(options).start(context, fragment, requestCode) opens
 * UCropActivity, which writes the picture, scaled down to the maximum result size, to the
 * destination and returns it under EXTRA_OUTPUT_URI.
 */
public class UCrop {
    /**
     * These keys carry a prefix that differs from uCrop's own com.yalantis.ucrop keys, so a real
     * uCrop crop screen would not find the values put here.
     */
    public static final String EXTRA_INPUT_URI = "com.livallsports.InputUri";
    public static final String EXTRA_OUTPUT_URI = "com.livallsports.OutputUri";
    public static final String EXTRA_MAX_SIZE_X = "com.livallsports.MaxSizeX";
    public static final String EXTRA_MAX_SIZE_Y = "com.livallsports.MaxSizeY";
    public static final String EXTRA_COMPRESSION_FORMAT = "com.livallsports.CompressionFormatName";

    private final Intent cropIntent = new Intent();
    private final Bundle cropOptions = new Bundle();

    private UCrop(Uri source, Uri destination) {
        cropOptions.putParcelable(EXTRA_INPUT_URI, source);
        cropOptions.putParcelable(EXTRA_OUTPUT_URI, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withOptions(Options options) {
        cropOptions.putAll(options.getOptionBundle());
        return this;
    }

    public void start(Context context, Fragment fragment, int requestCode) {
        cropIntent.setClass(context, UCropActivity.class);
        cropIntent.putExtras(cropOptions);
        fragment.startActivityForResult(cropIntent, requestCode);
    }

    /** The look and result settings of the crop screen. */
    public static class Options {
        private final Bundle bundle = new Bundle();

        public Bundle getOptionBundle() {
            return bundle;
        }

        public void setShowCropGrid(boolean show) {
            bundle.putBoolean("com.livallsports.ShowCropGrid", show);
        }

        public void setShowCropFrame(boolean show) {
            bundle.putBoolean("com.livallsports.ShowCropFrame", show);
        }

        public void setCircleDimmedLayer(boolean circle) {
            bundle.putBoolean("com.livallsports.CircleDimmedLayer", circle);
        }

        public void setCropFrameColor(int color) {
            bundle.putInt("com.livallsports.CropFrameColor", color);
        }

        public void setHideBottomControls(boolean hide) {
            bundle.putBoolean("com.livallsports.HideBottomControls", hide);
        }

        public void setToolbarTitle(String title) {
            bundle.putString("com.livallsports.UcropToolbarTitleText", title);
        }

        public void setCompressionFormat(Bitmap.CompressFormat format) {
            bundle.putString(EXTRA_COMPRESSION_FORMAT, format.name());
        }

        public void withMaxResultSize(int width, int height) {
            bundle.putInt(EXTRA_MAX_SIZE_X, width);
            bundle.putInt(EXTRA_MAX_SIZE_Y, height);
        }

        public void withAspectRatio(float x, float y) {
            bundle.putFloat("com.livallsports.AspectRatioX", x);
            bundle.putFloat("com.livallsports.AspectRatioY", y);
        }
    }
}
