package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * STAND-IN (stubs/) for uCrop's TransformImageView: an ImageView that loads its picture from a
 * Uri (through the ContentResolver) and tells a listener when it has loaded or failed.
 */
public class TransformImageView extends ImageView {
    private TransformImageListener transformImageListener;

    public interface TransformImageListener {
        void onLoadComplete();

        void onLoadFailure(Exception e);

        void onRotate(float currentAngle);

        void onScale(float currentScale);
    }

    public TransformImageView(Context context) {
        this(context, null);
    }

    public TransformImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setTransformImageListener(TransformImageListener listener) {
        transformImageListener = listener;
    }

    /** Shows the picture at imageUri; outputUri (where a crop would go) is kept by the real cropper only. */
    public void setImageUri(Uri imageUri, Uri outputUri) throws Exception {
        Bitmap bitmap;
        try (InputStream in = getContext().getContentResolver().openInputStream(imageUri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            if (transformImageListener != null) transformImageListener.onLoadFailure(e);
            throw e;
        }
        setImageBitmap(bitmap);
        if (transformImageListener != null) transformImageListener.onLoadComplete();
    }
}
