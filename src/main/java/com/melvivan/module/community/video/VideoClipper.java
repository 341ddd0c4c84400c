/*
 * Trims a local video file to a time range and re-encodes it to H.264 video with AAC audio through
 * a Media3 Transformer, reporting the outcome through ClipCallback. clip validates its arguments,
 * stops any export still held in the transformer field, then builds a clipped MediaItem, wraps it
 * with the crop and scale effects from createEffects, and starts the export. The transformer field
 * is the shared state: clip sets it just before starting, and cancel or either listener callback
 * clears it, so at most one export is referenced per instance.
 */
package com.melvivan.module.community.video;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.media3.common.Effect;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MimeTypes;
import androidx.media3.effect.Crop;
import androidx.media3.effect.Presentation;
import androidx.media3.transformer.Composition;
import androidx.media3.transformer.EditedMediaItem;
import androidx.media3.transformer.Effects;
import androidx.media3.transformer.ExportException;
import androidx.media3.transformer.ExportResult;
import androidx.media3.transformer.Transformer;

import com.google.common.collect.ImmutableList;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoClipper {

    /**
     * Application context, so the instance does not keep hold of an Activity passed to the
     * constructor.
     */
    public final Context appContext;
    /**
     * Export in progress, or null when none is running; cancel reads it to stop that export.
     */
    @Nullable
    public Transformer transformer;

    public VideoClipper(Context context) {
        appContext = context.getApplicationContext();
    }

    public void clip(
            String inputPath,
            String outputPath,
            long startMs,
            long endMs,
            int outputWidth,
            int outputHeight,
            ClipCallback callback) {
        // Bad input is reported through the callback rather than thrown, and each check returns
        // before any running export is cancelled or a new one starts.
        if (TextUtils.isEmpty(inputPath) || TextUtils.isEmpty(outputPath)) {
            callback.onError(new IllegalArgumentException("inputPath/outputPath 不能为空"));
            return;
        }
        if (endMs <= startMs) {
            callback.onError(new IllegalArgumentException("结束时间必须大于开始时间"));
            return;
        }

        File in = new File(inputPath);
        if (!in.exists()) {
            callback.onError(new IllegalArgumentException("输入视频不存在: " + inputPath));
            return;
        }

        // Stops the previous export before the field is overwritten, otherwise it would keep
        // running with no reference left to cancel it.
        cancel();

        // Start and end are positions in the source in milliseconds; for example 2000 and 7000
        // give a five-second clip.
        MediaItem mediaItem =
                new MediaItem.Builder()
                        .setUri(Uri.fromFile(in))
                        .setClippingConfiguration(
                                new MediaItem.ClippingConfiguration.Builder()
                                        .setStartPositionMs(startMs)
                                        .setEndPositionMs(endMs)
                                        .build())
                        .build();

        // The first list holds audio processors and stays empty; the second holds the video
        // effects, applied in list order, so cropping happens before scaling.
        Effects effects = new Effects(
                ImmutableList.of(),
                ImmutableList.copyOf(createEffects(outputWidth, outputHeight)));


        EditedMediaItem editedMediaItem =
                new EditedMediaItem.Builder(mediaItem).setEffects(effects).build();

        Transformer localTransformer =
                new Transformer.Builder(appContext)
                        .setVideoMimeType(MimeTypes.VIDEO_H264)
                        .setAudioMimeType(MimeTypes.AUDIO_AAC)
                        .addListener(
                                new Transformer.Listener() {
                                    @Override
                                    public void onCompleted(
                                            Composition composition, ExportResult result) {
                                        // Clears the field so a later cancel does not act on an
                                        // export that has already finished.
                                        transformer = null;
                                        callback.onSuccess(outputPath);
                                    }

                                    @Override
                                    public void onError(
                                            Composition composition,
                                            ExportResult result,
                                            ExportException exportException) {
                                        transformer = null;
                                        callback.onError(exportException);
                                    }
                                })
                        .build();
        // Stored before start so cancel can reach the export as soon as it begins.
        transformer = localTransformer;
        localTransformer.start(editedMediaItem, outputPath);
    }

    public void cancel() {
        Transformer localTransformer = transformer;
        if (localTransformer != null) {
            localTransformer.cancel();
            transformer = null;
        }
    }

    public interface ClipCallback {
        void onError(Exception e);

        void onSuccess(String outPath);
    }

    /**
     * Builds the video effect chain: an optional centre crop, then a Presentation that scales to
     * the height from computeTargetHeight while keeping the aspect ratio.
     */
    public final List createEffects(int width, int height) {
        List<Effect> effectList = new ArrayList<>();
        Crop crop = createCrop(width, height);
        if (crop != null) {
            effectList.add(crop);
        }
        int presentationHeight = computeTargetHeight(width, height);
        effectList.add(Presentation.createForHeight(presentationHeight));
        return effectList;
    }


    @Nullable
    public final Crop createCrop(int width, int height) {
        // Non-positive or equal sizes need no crop; returning null makes createEffects leave the
        // crop out.
        if (width <= 0 || height <= 0) {
            return null;
        }
        if (width == height) {
            return null;
        }
        // Crop takes normalized left, right, bottom and top bounds in -1..1. For 1920x1080 the
        // ratio is 0.5625, so x spans -0.5625..0.5625 and y stays full, which on a 1920x1080 frame
        // leaves a centred 1080x1080 square; the portrait branch below trims y the same way.
        if (width > height) {
            float ratio = height / (float) width;
            return new Crop(-ratio, ratio, -1f, 1f);
        }
        float ratio = width / (float) height;
        return new Crop(-1f, 1f, -ratio, ratio);
    }

    /**
     * Caps the short edge at 720: 1920x1080 gives 720, 480x640 gives 480, and a zero or negative
     * short edge falls back to 720.
     */
    public final int computeTargetHeight(int width, int height) {
        int shortEdge = Math.min(width, height);
        if (shortEdge <= 0) {
            return 720;
        }
        return Math.min(720, shortEdge);
    }
}
