/*
 * Shows one picked album item at a time in a preview pane and later crops the picked images as a
 * batch. Videos play in a VideoView, and images load into a uCrop GestureCropImageView. showPath,
 * or on Android Q and above a MediaStore lookup followed by an async copy into cache, ends in
 * displayAction, which plays a video or calls prepareCrop to record a CropEntry for the image.
 * Scale callbacks mark the current entry and fix a shared selectedRatio. handleCropImages returns
 * untouched originals directly and queues the rest; cropNextView and cropCallback crop them one by
 * one, and finishBatch hands paths and uris to the CropResultListener.
 */
package com.melvivan.module.community.preview;

import io.reactivex.Single;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;

import com.melvivan.R;
import com.melvivan.module.base.BaseFragment;
import com.melvivan.rxbus.GenericSchedulersSingleTransformer;
import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.yalantis.ucrop.view.CropImageView;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.OverlayView;
import com.yalantis.ucrop.view.TransformImageView;
import com.yalantis.ucrop.view.UCropView;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.AppLogger;
import unnamed.AppVersionUtil;
import unnamed.BitmapUtils;
import unnamed.BufferedSource;
import com.melvivan.utils.TimeUtils;
import unnamed.FileUtil;
import unnamed.MediaUtils;
import unnamed.Okio;

/**
 * @description 相册预览显示Fragment
 */
public class PreviewDisplayFragment extends BaseFragment implements TransformImageView.TransformImageListener {
    public AppLogger logger = new AppLogger("PreviewDisplayFragment");
    private static final String ARGS_MODE = "args_mode_key";
    private static final String ARGS_ASPECT = "args_aspect_key";
    /**
     * Set in onAttach only when the host context implements the interface; while it is null,
     * finishBatch delivers nothing and results stay in paths and uris.
     */
    public CropResultListener listener;
    //正在播放判断
    public boolean isShowVideoUI;
    public ImageView playButton;
    public VideoView videoView;
    public FrameLayout videoContainer;

    public UCropView cropView;
    public boolean cropReady = true;
    /**
     * -1 means no ratio fixed yet. The first onScale of a session stores the clamped target ratio
     * here, prepareCrop reuses it for later images, and removeCacheData with an empty list resets
     * it.
     */
    public float selectedRatio = -1f;
    /**
     * paths and uris grow in step for one batch, holding originals from handleCropImages first and
     * then crop results; finishBatch copies and clears both.
     */
    public final ArrayList<String> paths = new ArrayList<>();
    public final ArrayList<Uri> uris = new ArrayList<>();
    /**
     * On Android Q and above, cropEntries is keyed by the cache copy path, so this maps each copy
     * back to the display path the caller passed; removeCacheData and handleCropImages match
     * callers' lists through it.
     */
    public final ArrayMap<String, String> filePathMap = new ArrayMap<>();

    public boolean squareCrop;
    public GestureCropImageView mImageView;
    /**
     * Alpha of the crop view while a new image loads; onLoadComplete fades back to 1 only when
     * alpha equals exactly this value, which holds because it is always set from this field.
     */
    public float dimmedAlpha = 0.5f;
    /**
     * Keyed by the path handed to prepareCrop, which is the cache copy on Android Q and above and
     * the display path below it; onDestroy sets it to null.
     */
    public ArrayMap<String, CropEntry> cropEntries = new ArrayMap<>();

    /**
     * Read from arguments, where -1 means no forced ratio.
     */
    public float forceAspect;

    /**
     * Queue of crop views still to process; cropNextView drains it one entry per crop callback.
     */
    public LinkedList<CropImageView> cropViews;
    /**
     * Full-size clickable view laid over the display container so it swallows touches until an
     * image load completes or the video UI toggles.
     */
    public View blockingView;
    public float lastAspectRatio;
    /**
     * Reset to -1 by displayAction for each new image; the first onScale afterwards stores the
     * starting scale as the baseline for isScaleImage.
     */
    public float currImageOriginalScale;
    /**
     * Entry of the image now shown; null between displayAction and prepareCrop.
     */
    public CropEntry cropEntry;
    public String currentPath;
    /**
     * Bumped on each processAndDisplay call; an async result whose captured id no longer matches
     * is stale and is not displayed.
     */
    public int requestSerial;
    /**
     * Last video path passed to displayAction; getDisplayPaths and getDisplayUris report it.
     */
    public String videoPath;

    /**
     * Receives fresh copies of the batch's paths and URIs, at matching indexes.
     */
    public interface CropResultListener {
        void onCropped(ArrayList<String> paths, ArrayList<Uri> uris);
    }

    /**
     * The arguments are read back in beforeInit; passing -1 as aspectRatio leaves the image ratio
     * free unless squareCrop is true.
     */
    public static PreviewDisplayFragment newInstance(boolean squareCrop, float aspectRatio) {
        PreviewDisplayFragment displayFragment = new PreviewDisplayFragment();
        Bundle data = new Bundle();
        data.putBoolean(ARGS_MODE, squareCrop);
        data.putFloat(ARGS_ASPECT, aspectRatio);
        displayFragment.setArguments(data);
        return displayFragment;
    }

    @Override
    public void beforeInit() {
        Bundle data = getArguments();
        // Without arguments both fields keep Java defaults, so forceAspect stays 0 rather than -1.
        if (data != null) {
            squareCrop = data.getBoolean(ARGS_MODE, false);
            forceAspect = data.getFloat(ARGS_ASPECT, -1f);
        }
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.fragment_preview_display;
    }

    @Override
    public String getPageName() {
        return "community_asset_crop_page";
    }

    @Override
    public void initData() {
        // Added before anything loads so the first image cannot be touched until onLoadComplete
        // clears it.
        addBlockingView(rootView);
        cropView = customFindViewById(R.id.preview_display_ucrop);
        videoContainer = customFindViewById(R.id.play_video_fl);
        videoView = customFindViewById(R.id.video_view);
        playButton = customFindViewById(R.id.play_video_iv);
        initCropView();
        videoView.setOnPreparedListener(mp -> onVideoPrepared(mp));
        //播放按钮监听
        GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                togglePlayback();
                return true;
            }
        });
        // Consumes every touch and feeds it to the detector, so only a confirmed single tap, not
        // part of a double tap, toggles playback.
        videoView.setOnTouchListener((v, event) -> {
            gestureDetector.onTouchEvent(event);
            return true;
        });
        videoView.setOnCompletionListener(mp -> onVideoCompletion(mp));
    }

    /**
     * Fits the video inside the container while keeping its ratio. For example, 1920x1080 (1.78)
     * in a 1080x1440 container (0.75) gives mediaR > viewR, so width is 1080 and height is
     * 1080/1.78 ≈ 607. Playback starts only here, after preparation.
     */
    public final void onVideoPrepared(MediaPlayer mp) {
        float mediaW = (float) mp.getVideoWidth();
        float mediaH = (float) mp.getVideoHeight();
        float mediaR = mediaW / mediaH;
        float viewW = (float) videoContainer.getWidth();
        float viewH = (float) videoContainer.getHeight();
        float viewR = viewW / viewH;
        ViewGroup.LayoutParams videoParams = videoView.getLayoutParams();
        if (mediaR > viewR) {
            videoParams.width = (int) viewW;
            videoParams.height = (int) (viewW / mediaR);
        } else {
            videoParams.width = (int) (mediaR * viewH);
            videoParams.height = (int) viewH;
        }
        videoView.setLayoutParams(videoParams);
        //准备完毕开始播放
        playButton.setVisibility(View.GONE);
        videoView.start();
    }

    /**
     * Brings the play button back so a tap can restart the finished video.
     */
    public final void onVideoCompletion(MediaPlayer mediaPlayer) {
        playButton.setVisibility(View.VISIBLE);
    }

    private void togglePlayback() {
        if (videoView.isPlaying()) {
            playButton.setVisibility(View.VISIBLE);
            videoView.pause();
        } else {
            playButton.setVisibility(View.GONE);
            videoView.start();
        }
    }

    /**
     * Disables rotation, hides frame and grid, dims in white and registers this fragment as the
     * transform listener, so onLoadComplete and onScale arrive here. displayAction and showCover
     * call it again after resetCropImageView.
     */
    private void initCropView() {
        mImageView = cropView.getCropImageView();
        OverlayView overlayView = cropView.getOverlayView();
        mImageView.setRotateEnabled(false);
        overlayView.setShowCropFrame(false);
        overlayView.setShowCropGrid(false);
        overlayView.setDimmedColor(Color.WHITE);
        //让截图模块自身控制图片的宽高比
        overlayView.setTargetAspectRatio(0);
        cropReady = true;
        mImageView.setTransformImageListener(this);
    }

    public boolean isShowVideoUI() {
        return isShowVideoUI;
    }

    /**
     * Returns a copy, so callers cannot change the batch lists.
     */
    public ArrayList<String> getSelectedPathList() {
        return new ArrayList<>(paths);
    }

    public ArrayList<Uri> getSelectedUriList() {
        return new ArrayList<>(uris);
    }

    /**
     * Holds zero or one element: the last video path, if any.
     */
    public ArrayList<String> getDisplayPaths() {
        ArrayList<String> result = new ArrayList<>();
        if (!TextUtils.isEmpty(videoPath)) {
            result.add(videoPath);
        }
        return result;
    }

    public ArrayList<Uri> getDisplayUris() {
        ArrayList<Uri> result = new ArrayList<>();
        if (!TextUtils.isEmpty(videoPath)) {
            result.add(Uri.fromFile(new File(videoPath)));
        }
        return result;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof CropResultListener) {
            listener = (CropResultListener) context;
        }
    }

    public static class CropEntry {
        public CropImageView cropView = null;
        public boolean ratioChanged = false;
        public boolean isScaleImage = false;
        public long fileLength;
    }

    @Override
    public void onDestroy() {
        // Pending entries and the crop queue are dropped; onScale checks cropEntries for null, so
        // late scale events do no harm.
        cropEntries.clear();
        cropEntries = null;
        cropViews = null;
        uris.clear();
        paths.clear();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The play button returns, so the user taps again to resume.
        if (videoView.isPlaying()) {
            videoView.stopPlayback();
            playButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null or empty list ends the session: the current path, the fixed ratio and all entries are
     * cleared, so the next image fixes a new ratio. Otherwise only entries whose path is no longer
     * selected are dropped. For example, keys {A, B} with list [A] below Android Q removes B.
     */
    public void removeCacheData(List<String> pathList) {
        if (pathList == null || pathList.size() <= 0) {
            currentPath = null;
            selectedRatio = -1f;
            cropEntries.clear();
        } else {
            Set<Map.Entry<String, CropEntry>> entrySet = cropEntries.entrySet();
            // Removing through the iterator avoids a ConcurrentModificationException while walking
            // the map.
            Iterator<Map.Entry<String, CropEntry>> iterable = entrySet.iterator();
            String key;
            boolean compatAndroidQ = AppVersionUtil.isAndroidQOrAbove();
            while (iterable.hasNext()) {
                Map.Entry<String, CropEntry> next = iterable.next();
                key = next.getKey();
                if (compatAndroidQ) {
                    if (!pathList.contains(filePathMap.get(key))) {
                        iterable.remove();
                    }
                } else if (!pathList.contains(key)) {
                    iterable.remove();
                }
            }
        }
        int size = cropEntries.size();
        logger.error("removeCacheData ==" + size);
    }

    // 返回0：显示视频或无需裁剪；1：已开始裁剪；2：没有缓存数据
    public int handleCropImages(List<String> inputPaths) {
        int result = 2;
        int size = cropEntries.size();
        logger.error("handleCropImage====" + inputPaths + "; mDisplayImageView size=" + size + " ; isShowVideoUI=" + isShowVideoUI);
        //当选择的是视频，不处理直接返回
        if (isShowVideoUI) {
            return 0;
        }
        if (size > 0) {
            Set<Map.Entry<String, CropEntry>> entrySet = cropEntries.entrySet();
            if (cropViews == null) {
                cropViews = new LinkedList<>();
            } else {
                cropViews.clear();
            }
            String key;
            boolean compatAndroidQ = AppVersionUtil.isAndroidQOrAbove();
            for (Map.Entry<String, CropEntry> entry : entrySet) {
                key = entry.getKey();
                // Keys are cache copies on Android Q and above, so they are compared through
                // filePathMap to the caller's original paths.
                if (compatAndroidQ) {
                    if (!inputPaths.contains(filePathMap.get(key))) {
                        continue;
                    }
                } else if (!inputPaths.contains(key)) {
                    continue;
                }
                CropEntry cropEntry = entry.getValue();
                // Files over 1 MiB (1,048,576 bytes) are always sent through the crop; a
                // 2,500,000-byte image is re-encoded even when untouched.
                if (cropEntry.fileLength > (1024 * 1024L)) {
                    cropEntry.ratioChanged = true;
                }
                if (!cropEntry.isScaleImage && !cropEntry.ratioChanged) {//用户没有微调，直接返回原始的file
                    logger.error("返回原始图片地址====" + key);
                    if (!TextUtils.isEmpty(key)) {
                        uris.add(Uri.fromFile(new File(key)));
                        paths.add(key);
                    }
                } else {
                    //其他加入裁剪队列
                    cropViews.add(cropEntry.cropView);
                }
            }
            // Cleared before cropping starts, so entries not named in inputPaths are discarded
            // too.
            cropEntries.clear();
            result = cropNextView() ? 1 : 0;
        }
        return result;
    }

    //裁剪处理，返回裁剪完成还是未处理
    public final boolean cropNextView() {
        boolean hasNext = false;
        CropImageView cropView = cropViews.poll();
        if (cropView != null) {
            cropAndSave(cropView);
            hasNext = true;
        }
        return hasNext;
    }

    /**
     * On success the result URI and its resolved path are appended. A failure skips that image, so
     * it adds nothing to the batch. Either way the next crop starts, and finishBatch runs when
     * none remain.
     */
    public final BitmapCropCallback cropCallback = new BitmapCropCallback() {
        @Override
        public void onBitmapCropped(@NonNull Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight) {
            uris.add(resultUri);
            paths.add(FileUtil.getPath(getContext(), resultUri));
            boolean hasCompleted = !cropNextView();
            if (hasCompleted) {
                logger.error("处理完成");
                finishBatch();
            } else {
                logger.error("处理成功---------");
            }
        }

        @Override
        public void onCropFailure(@NonNull Throwable t) {
            logger.error("onCropFailure ==" + t.getMessage());
            boolean hasCompleted = !cropNextView();
            if (hasCompleted) {
                logger.error("onCropFailure 处理完成");
                finishBatch();
            }
        }

        // Copies and then clears the lists before calling back, so the next batch starts empty
        // even if the listener starts one. With no listener, results stay in the lists.
        public final void finishBatch() {
            if (listener != null) {
                ArrayList<String> params = new ArrayList<String>(paths.size());
                params.addAll(paths);
                ArrayList<Uri> paramsUri = new ArrayList<Uri>(uris.size());
                paramsUri.addAll(uris);
                paths.clear();
                uris.clear();
                logger.error("params==" + params + ": paramsUri=" + paramsUri);
                listener.onCropped(params, paramsUri);
            }
        }
    };

    public final void cropAndSave(CropImageView cropView) {
        // Writes JPEG at quality 90 to the destination chosen in prepareCrop.
        cropView.cropAndSaveImage(Bitmap.CompressFormat.JPEG, 90, cropCallback);
    }

    @Override
    public void onLoadComplete() {
        if (cropView.getAlpha() == dimmedAlpha) {
            cropView.animate()
                    .alpha(1.0f)
                    .setDuration(200)
                    .setInterpolator(new FastOutLinearInInterpolator())
                    .start();
        }
        // The image is interactive once loaded.
        blockingView.setClickable(false);
    }

    @Override
    public void onLoadFailure(@NonNull Exception e) {
        logger.error("onLoadFailure==" + e.getMessage());
    }

    /**
     * Builds a timestamp-named destination in the app's external "appmedia" folder and records a
     * CropEntry keyed by path before loading, so scale events during loading see a non-empty map.
     * In square mode, ratio 1.33 rounds to 1 and is not flagged, while 1.6 rounds to 2 and is.
     * With forceAspect, any difference flags the entry. Otherwise the entry is flagged only once
     * selectedRatio is fixed and differs.
     */
    public final void prepareCrop(float ratio, String path) {
        File file = new File(path);
        long fileLength = file.length();
        Uri sourceUri = Uri.fromFile(file);
        String formatTime = TimeUtils.unixTimeToBeijingTime2(System.currentTimeMillis());
        String file_name = "IMG_" + formatTime + "_appCropImage.jpg";
        File tempFile = new File(requireContext().getExternalFilesDir("appmedia").getAbsolutePath());
        if (!tempFile.exists()) {
            tempFile.mkdirs();
        }
        File cropFile = new File(tempFile.getAbsolutePath(), file_name);
        // A stale file of the same name is removed so the crop writes fresh output.
        if (cropFile.exists()) {
            cropFile.delete();
        }
        Uri destinationUri = Uri.fromFile(cropFile);
        try {
            cropEntry = new CropEntry();
            cropEntry.fileLength = fileLength;
            cropEntry.cropView = mImageView;
            if (squareCrop) {
                cropEntry.isScaleImage = Math.round(ratio) != 1;
                mImageView.setTargetAspectRatio(1f);
            } else {
                if (forceAspect != -1f) {
                    if (ratio != forceAspect) {
                        cropEntry.ratioChanged = true;
                    }
                    mImageView.setTargetAspectRatio(forceAspect);
                } else {
                    if (ratio != selectedRatio && selectedRatio != -1f) {
                        cropEntry.ratioChanged = true;
                    }
                    if (selectedRatio == -1f) {
                        mImageView.setTargetAspectRatio(0);
                    } else {
                        mImageView.setTargetAspectRatio(selectedRatio);
                    }
                }
            }
            cropEntries.put(path, cropEntry);
            logger.error("ratio ===" + ratio + "; selectedRatio==" + selectedRatio + " ;forceAspect ==" + forceAspect + "; fileLength=" + fileLength);
            mImageView.setImageUri(sourceUri, destinationUri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The range 0.8 to 2 bounds the ratio fixed by clampAspectRatio.
     */
    public final float getMaxAspectRatio() {
        return 2f;
    }

    public final float getMinAspectRatio() {
        return 0.8f;
    }

    /**
     * Ratios outside the range are pinned to the nearest bound and mark the entry as changed: 2.5
     * becomes 2, and 0.5 becomes 0.8. Ratios inside the range are left alone, which needs a
     * non-null cropEntry.
     */
    public final void clampAspectRatio(float ratio) {
        logger.error("setTargetAspectRatio==" + ratio);
        if (ratio > getMaxAspectRatio()) {
            cropEntry.ratioChanged = true;
            mImageView.setTargetAspectRatio(getMaxAspectRatio());
        } else if (ratio < getMinAspectRatio()) {
            cropEntry.ratioChanged = true;
            mImageView.setTargetAspectRatio(getMinAspectRatio());
        }
    }

    @Override
    public void onRotate(float currentAngle) {

    }

    @Override
    public void onScale(float currentScale) {
        logger.debug("onScale==" + currentScale+": =currImageOriginalScale"+currImageOriginalScale+";getTargetAspectRatio="+mImageView.getTargetAspectRatio());
        if (cropEntries != null && cropEntries.size() > 0) {
            // The first scale event of the first image fixes the clamped ratio as selectedRatio
            // for all later images. The first scale event after each image loads records the
            // starting scale as the baseline for isScaleImage.
            if (selectedRatio == -1f) {
                clampAspectRatio(mImageView.getTargetAspectRatio());
                lastAspectRatio = mImageView.getTargetAspectRatio();
                selectedRatio = lastAspectRatio;
            }
            if (currImageOriginalScale == -1f) {
                currImageOriginalScale = mImageView.getCurrentScale();
            }
        }
        // The comparison is exact, so any zoom marks the entry, and only a return to exactly the
        // baseline clears it.
        if (currImageOriginalScale != -1f && cropEntry != null) {
            cropEntry.isScaleImage = currentScale != currImageOriginalScale;
            logger.debug("isScaleImage==" + cropEntry.isScaleImage + ": currImageOriginalScale =" + currImageOriginalScale);
        }
    }

    /**
     * Shows the URI with no output file and no CropEntry, so this preview is not part of any crop
     * batch; video paths go to playVideo instead.
     */
    public void showCover(Uri uri) {
        String filePath = FileUtil.getPath(requireContext(), uri);
        logger.error("showCover========" + uri);
        logger.error("showCover====filePath ====" + filePath);
        if (!TextUtils.isEmpty(filePath) && MediaUtils.isVideo(filePath)) {
            playVideo(uri);
            return;
        }

        if (isShowVideoUI) {
            hideVideo();
        }
        try {
            if (cropView != null) {
                // The view is reset only when not already dimmed, that is, after a previous load
                // completed.
                if (cropView.getAlpha() != dimmedAlpha) {
                    cropView.setAlpha(dimmedAlpha);
                    mImageView.setImageDrawable(null);
                    mImageView.setTransformImageListener(null);
                    cropView.resetCropImageView();
                    initCropView();
                }
                mImageView.setImageUri(uri, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The view is created once and reused, and is added on top of the display container so it
     * covers the content.
     */
    public final void addBlockingView(View rootView) {
        if (blockingView == null) {
            blockingView = new View(getContext());
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            blockingView.setLayoutParams(params);
            blockingView.setClickable(true);
        }
        ((RelativeLayout) rootView.findViewById(R.id.display_container)).addView(blockingView);
    }

    //隐藏视频播放
    public final void hideVideo() {
        setVideoVisible(false);
        setCoverVisible(true);
        isShowVideoUI = false;
    }

    /**
     * Only sets the source; onVideoPrepared sizes the view and starts playback.
     */
    public final void playVideo(Uri uri) {
        logger.error("play video========");
        setVideoVisible(true);
        setCoverVisible(false);
        videoView.setVideoURI(uri);
        isShowVideoUI = true;
    }

    public final void setCoverVisible(boolean visible) {
        cropView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * In both directions it stops playback, unblocks touches and shows the play button, leaving
     * visibility of the cover to the caller.
     */
    public final void setVideoVisible(boolean visible) {
        videoContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (videoView.isPlaying()) {
            videoView.stopPlayback();
        }
        blockingView.setClickable(false);
        playButton.setVisibility(View.VISIBLE);
    }

    /**
     * On Android Q and above the string is treated as a URI and resolved through MediaStore; below
     * Q it is used as a file path directly.
     */
    public void showPath(String displayPath) {
        if (TextUtils.isEmpty(displayPath)) return;
        logger.error("path==" + displayPath);
        if (AppVersionUtil.isAndroidQOrAbove()) {
            queryMediaByPath(displayPath);
        } else {
            displayAction(displayPath);
        }
    }

    /**
     * @description 查询相册的图片
     */
    public final void queryMediaByPath(String displayPath) {
        Uri fileUri = Uri.parse(displayPath);
        boolean isMedia = MediaUtils.isVideo(displayPath);
        logger.error("compatFilePathAndroidQ uri==" + fileUri);
        if (AppVersionUtil.isAndroidQOrAbove()) {
            String filePath = FileUtil.getPath(requireContext(), fileUri);
            logger.error("compatFilePathAndroidQ filePath==" + filePath);
            //用于查询的字符串
            if (TextUtils.isEmpty(filePath)) {
                filePath = displayPath;
            }
            String fileNameString = new File(filePath).getName();
            Cursor cursor = null;
            try {
                cursor = requireContext().getContentResolver().query(isMedia ?
                                MediaStore.Video.Media.EXTERNAL_CONTENT_URI :
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        , new String[]{MediaStore.MediaColumns._ID},
                        "_display_name=? ", new String[]{fileNameString}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID));
                    processAndDisplay(ContentUris.withAppendedId(isMedia ?
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI :
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id), filePath, fileNameString);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

    }


    /**
     * Copies the media into cache off the caller's path. For example, showing A gives id 1 and
     * then B gives id 2, so A's late result sees 1 ≠ 2, records its mapping and is not displayed.
     * An empty copy result falls back to displayPath.
     */
    public final void processAndDisplay(Uri uri, String displayPath, String fileNameStr) {
        int id = ++requestSerial;
        compositeDisposable.add(Single.
                fromCallable(() -> copyUriToCache(fileNameStr, uri))
                .compose(new GenericSchedulersSingleTransformer<>())
                .subscribe(newFilePath -> {
                    boolean staled = (id != requestSerial) ? true : false;
                    if (!TextUtils.isEmpty(newFilePath)) {
                        logger.error("compatFilePathAndroidQ filePath==" + displayPath + ": newFilePath=" + newFilePath);
                        // The mapping is recorded even for stale results, so later path matching
                        // still works.
                        filePathMap.put(newFilePath, displayPath);
                        if (!staled)
                            displayAction(newFilePath);
                    } else {
                        if (!staled)
                            displayAction(displayPath);
                    }
                }, e -> onDisplayFailed(id, displayPath, e)));

    }


    /**
     * Errors fall back to the original path, but only for the newest request.
     */
    public final void onDisplayFailed(int id, String displayPath, Throwable t) throws Exception {
        if (id != requestSerial) {
            return;
        }
        displayAction(displayPath);
    }

    /**
     * Returns the absolute cache path on a successful copy, and "" when the descriptor is missing,
     * the write fails or an exception occurs.
     */
    private String copyUriToCache(String fileName, Uri uri) throws Exception {
        String result = "";
        File cacheFile = FileUtil.getCacheFile(fileName);
        ParcelFileDescriptor parcelFileDescriptor = null;
        FileInputStream fileInputStream;
        FileDescriptor fileDescriptor;
        BufferedSource inputSource = null;
        try {
            parcelFileDescriptor = requireContext().getContentResolver().openFileDescriptor(uri, "r");
            if (parcelFileDescriptor != null) {
                fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                fileInputStream = new FileInputStream(fileDescriptor);
                inputSource = Okio.buffer(Okio.source(fileInputStream));
                boolean copyOk = FileUtil.writeToFile(inputSource, cacheFile);
                if (copyOk) {
                    result = cacheFile.getAbsolutePath();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (parcelFileDescriptor != null) {
                parcelFileDescriptor.close();
            }
            if (inputSource != null && inputSource.isOpen()) {
                try {
                    inputSource.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * A video is played and remembered. For an image, a repeat of the current path is ignored,
     * which keeps its entry and zoom. A new path resets the scale baseline and entry, dims and
     * resets the crop view, and calls prepareCrop with the image's aspect ratio.
     */
    public final void displayAction(String displayPath) {
        logger.error("displayAction path==" + displayPath);
        if (MediaUtils.isVideo(displayPath)) {
            videoPath = displayPath;
            playVideo(Uri.fromFile(new File(displayPath)));
            return;
        } else {
            if (isShowVideoUI) {
                hideVideo();
            }
            if (displayPath.equals(currentPath)) {
                logger.error("已存在");
                return;
            }
            currentPath = displayPath;
            currImageOriginalScale = -1f;
            cropEntry = null;
            if (cropView != null) {
                if (cropView.getAlpha() != dimmedAlpha) {
                    cropView.setAlpha(dimmedAlpha);
                    mImageView.setTransformImageListener(null);
                    cropView.resetCropImageView();
                    initCropView();
                }
                prepareCrop(BitmapUtils.getAspectRatio(displayPath), displayPath);
            }

        }
        logger.error("path ==" + displayPath + "; ==" + cropEntries.size());
    }


}
