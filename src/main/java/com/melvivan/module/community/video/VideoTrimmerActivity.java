/*
 * Lets the user pick a segment of a local video on a scrolling thumbnail strip and then passes the
 * resulting file on for publishing. initData reads the path and duration, initTimeline sizes the
 * strip and a RangeSeekBar window of at most 10 seconds, and setupVideoView requests the first
 * thumbnails once the player is prepared. Scrolling the strip sets a time offset, scrollPos, which
 * is added to the seek bar's relative values to give leftProgress and rightProgress. The time
 * labels, player seeks, looping timer and position animation all read those two values. Frame
 * results come back through a callback and are applied via a weakly held Handler. The confirm
 * button either closes the page, returns the source path unchanged, or clips the selection with
 * VideoClipper.
 */
package com.melvivan.module.community.video;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.R;
import com.melvivan.module.base.BaseActivity;
import com.melvivan.module.community.activity.PublishActivity;
import com.melvivan.module.community.data.PublishData;
import com.melvivan.module.community.video.videotrimmer.SpacingItemDecoration;
import com.melvivan.module.community.video.videotrimmer.VideoPicPart;
import com.melvivan.module.community.video.videotrimmer.view.RangeSeekBar;
import com.melvivan.widget.dialog.LoadingDialogFragment;
import com.video.ffm.FFmpegUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.AndroidUtils;
import unnamed.AppLogger;
import unnamed.VideoInfoReader;
import unnamed.MediaUtils;
import unnamed.TempDirUtils;
import unnamed.VideoFrameExtractor;

/**
 * 视频裁剪 Activity。
 * 核心流程：
 * 1. 传入视频路径，读取视频时长
 * 2. createPlaceholderPics() 按 1 秒间隔创建占位数据，立即渲染
 * 3. VideoFrameExtractor 通过 FFmpeg 抽取真实帧缩略图，逐帧刷新
 * 4. 用户滚动时间轴后，对缺失的缩略图重新发起抽取
 * 5. 确认后通过 VideoClipper 导出选区视频
 */
public class VideoTrimmerActivity extends BaseActivity {


    /**
     * 从 Fragment 启动的便捷方法。
     *
     * @param fragment     宿主 Fragment，用于 startActivityForResult
     * @param videoPath    待裁剪视频的路径
     * @param fromPublish  true 表示从发布页入口进来（完成后返回 RESULT_OK 不走 PublishActivity；false 表示裁剪完直接起 PublishActivity）
     * @param requestCode  结果回调请求码，由调用方自行定义
     */
    public static void launchFromFragment(Fragment fragment, String videoPath, boolean fromPublish, int requestCode) {
        // The extra keys must match the ones initData reads; the result returns to the fragment's
        // onActivityResult with the given requestCode.
        Intent intent = new Intent(fragment.getActivity(), VideoTrimmerActivity.class);
        intent.putExtra("video_file_path", videoPath);
        intent.putExtra("from_publish_page", fromPublish);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 从任意 Context 启动的便捷方法。
     * 以 NEW_TASK 启动（因为 context 可能不是 Activity）。
     */
    public static void launch(Context context, String videoFilePath) {
        Intent intent = new Intent(context, VideoTrimmerActivity.class);
        // No from_publish_page extra is set, so initData leaves fromPublishPage false and a
        // finished crop opens PublishActivity instead of returning a result.
        intent.putExtra("video_file_path", videoFilePath);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // ====== 状态标志 ======
    /** 拖动/滚动中标志 */
    private boolean dragging;
    /** 从发布页进入时为 true，裁剪完直接 setResult 不走 PublishActivity */
    private boolean fromPublishPage = false;
    /** 已有缩略图抽取完成；为 true 时确认按钮走裁剪导出流程 */
    private boolean exportMode;
    /** RecyclerView 滚动偏移超过阈值时为 true */
    private boolean scrolling;

    // ====== 数据层 ======
    /** 缩略图列表适配器 */
    private VideoTrimmerAdapter adapter;
    /** 当前选区起始时间（毫秒） */
    private long leftProgress;
    /** 当前选区结束时间（毫秒） */
    private long rightProgress;
    /** 时间轴滚动对应的时间偏移（毫秒） */
    private long scrollPos = 0;
    /** 视频总时长（毫秒） */
    private long videoDuration;
    /** 每像素对应的毫秒数（ms/px） */
    private float msPerPx;
    /** 视频元数据读取工具，负责拿时长 */
    private VideoInfoReader mediaInfoReader;
    /** 通过 FFmpeg 逐帧抽取缩略图 */
    private VideoFrameExtractor thumbnailGenerator;
    /** 日志工具 */
    private AppLogger logger = new AppLogger("VideoTrimmerActivity");
    /** 仅首次 prepare 时 seek 到开头并抽取缩略图 */
    private boolean firstPrepare = true;
    /** 缩略图临时目录 */
    private String tempDir;
    /** 待裁剪视频路径 */
    private String videoPath;
    /** Handler 持有弱引用，避免内存泄漏（Handler 持有 Activity 强引用时 Activity 无法被 GC） */
    private final MessageHandler messageHandler = new MessageHandler(this);

    // ====== UI 组件 ======
    private TextView startTimeView;
    private TextView endTimeView;
    private ImageView playIcon;
    /**
     * Not taken from the layout: initTimeline constructs it with a 0..maxSeek range and adds it to
     * seekBarLayout, so it is null until initTimeline runs.
     */
    private RangeSeekBar rangeSeekBar;
    private LinearLayout seekBarLayout;
    private VideoView videoView;
    private RecyclerView recyclerView;
    /** 位置标识图标，随播放动画从选区起点滑到终点 */
    private ImageView positionIcon;
    /** 位置标识的移动动画 */
    private ValueAnimator positionAnimator;
    /**
     * Set by showLoadingDialog and nulled by dismissLoadingDialog, so a second dismiss does
     * nothing.
     */
    private LoadingDialogFragment loadingDialog;

    // ====== 布局/滚动 ======
    /** 时间轴可用宽度（px），屏幕宽度减去两侧 70dp */
    private int availableWidth;
    /** RecyclerView 上一次 onScrolled 时的 scrollX，用来过滤抖动 */
    private int lastScrollX;
    /** 视频帧宽高，播放器 prepared 后动态赋值 */
    private int videoHeight, videoWidth;
    /** 触屏滑动阈值，scrollX 变化不达阈值视为抖动跳过 */
    private int touchSlop;
    /** 每毫秒对应的像素数（px/ms） */
    private float pxPerMs;
    /** 视频裁剪导出器 */
    private VideoClipper exporter;

    /**
     * 裁剪完成后的最终处理。
     * 如果是从发布页进入，返回 RESULT_OK 让发布页渲染；
     * 否则自己起 PublishActivity 让用户完成后续动作。
     */
    private void onCropFinished(String outputPath) {
        // With an empty path nothing is set as a result and the page is left open.
        if (TextUtils.isEmpty(outputPath)) {
            logger.error("\u88c1\u526a\u5931\u8d25========");
            return;
        }

        logger.error("\u88c1\u526a\u6210\u529f========" + outputPath);
        // The list holds one item carrying the output path; the same list goes either into the
        // result Intent or to PublishActivity.
        ArrayList<PublishData> datas = new ArrayList<>(1);
        PublishData data = new PublishData();
        data.type = 2;
        data.url = outputPath;
        datas.add(data);
        if (fromPublishPage) {
            Intent intent = new Intent();
            intent.putExtra("EXTRA_LIST", datas);
            setResult(RESULT_OK, intent);
        } else {
            PublishActivity.start(this, datas);
        }

        // Both branches end here, so with fromPublishPage the caller gets RESULT_OK with the list
        // under EXTRA_LIST.
        finish();
    }

    /**
     * 初始化时间轴：
     * 1. 根据视频时长和屏幕宽度计算缩略图张数和选区范围
     * 2. 注册 RangeSeekBar 联动监听器
     * 3. 用占位数据填充缩略图列表，立即渲染
     * 4. 创建 VideoFrameExtractor 抽取缩略图
     */
    private void initTimeline() {
        long durationMs = videoDuration;

        final long maxSeek;
        final int thumbnailsCount;

        final int rangeWidth;
        boolean fixedRangeTimeline;

        // 短视频（时长不超过 10 秒）：选区覆盖整段视频
        if (durationMs <= 10 * 1000) {
            fixedRangeTimeline = false;
            rangeWidth = availableWidth;
            // Short clips get 10 thumbnail slots and the seek bar spans the whole duration, so
            // maxSeek equals videoDuration.
            thumbnailsCount = 10;
            maxSeek = videoDuration;
        } else {// 常规长度
            fixedRangeTimeline = true;
            // Multiplying by 1f / 10000 * 10 equals dividing by 1000, giving seconds; e.g. 25000
            // ms yields 25.0 and so 25 thumbnails.
            float durationSeconds = durationMs * 1f / 10000 * 10;
            // 非10秒时按比例计算长度
            thumbnailsCount = (int) durationSeconds;
            // rangeWidth根据缩略图张数进行调整
            rangeWidth = availableWidth / 10 * thumbnailsCount;
            // rangeWidth uses integer division first: with availableWidth 1000 px and 25
            // thumbnails it is 100 * 25 = 2500 px, one tenth of the visible width per second,
            // while the seek bar window is capped at 10 seconds.
            maxSeek = 10 * 1000;
        }

        // 35 dp is half of the 70 dp subtracted from the screen width for availableWidth; the same
        // inset appears in onScrolled and startPositionAnimation.
        int width = AndroidUtils.dpToPxInt(this, 35);
        recyclerView.addItemDecoration(new SpacingItemDecoration(width, thumbnailsCount));


        // Both branches build the bar the same way: range 0..maxSeek with the whole range
        // selected.
        if (fixedRangeTimeline) {
            rangeSeekBar = new RangeSeekBar(this, 0L, maxSeek);
            rangeSeekBar.setSelectedMinValue(0L);
            rangeSeekBar.setSelectedMaxValue(maxSeek);
        } else {
            rangeSeekBar = new RangeSeekBar(this, 0L, maxSeek);
            rangeSeekBar.setSelectedMinValue(0L);
            rangeSeekBar.setSelectedMaxValue(maxSeek);
        }
        rangeSeekBar.setMin_cut_time(2000L);//设置最小裁剪时间
        rangeSeekBar.setNotifyWhileDragging(true);
        // seekBarListener turns the bar's relative values into absolute positions by adding
        // scrollPos.
        rangeSeekBar.setOnRangeSeekBarChangeListener(seekBarListener);
        seekBarLayout.addView(rangeSeekBar);

        logger.debug("-------thumbnailsCount--->>>>" + thumbnailsCount);
        // msPerPx maps strip pixels to video time: 25000 ms / 2500 px = 10 ms per px; an 8000 ms
        // clip over 1000 px gives 8 ms per px. onScrolled uses it to turn scroll distance into
        // scrollPos.
        msPerPx = (videoDuration * 1f / rangeWidth) * 1f;
        logger.debug("-------rangeWidth--->>>>" + rangeWidth);
        logger.debug("-------localMedia.getDuration()--->>>>" + videoDuration);
        logger.debug("-------averageMsPx--->>>>" + msPerPx);

        tempDir = TempDirUtils.getTempDir(this);
        // Each cell is one tenth of the available width, the same unit used for rangeWidth, and 55
        // dp tall.
        int size = (AndroidUtils.getScreenWidth(this) - AndroidUtils.dpToPxInt(this, 70)) / 10;
        int height = AndroidUtils.dpToPxInt(this, 55);
        adapter.setSize(size, height);
        // tempDir is assigned just above because createPlaceholderPics builds every item's path
        // from it; the IDLE scroll handler later checks those paths to find frames that still need
        // extracting.
        adapter.replaceItems(createPlaceholderPics(videoDuration));
        leftProgress = 0;
        // The selection starts as the bar's full initial range with no scroll offset.
        rightProgress = maxSeek;
        // 可用宽度对应选区最大时长，得到每毫秒对应的像素数
        pxPerMs = (availableWidth * 1f / rightProgress * 1f);
        // E.g. 1000 px over a 10000 ms window gives 0.1 px per ms; startPositionAnimation uses
        // this scale to place the position icon.
        logger.debug("------averagePxMs----:>>>>>" + pxPerMs);

        refreshCropTimeText();
        // The callback does no UI work itself: it sets exportMode and posts the frame's second as
        // a what 1 message, and messageHandler refreshes that adapter item. Results arriving once
        // isFinished is set are dropped.
        thumbnailGenerator = new VideoFrameExtractor(videoPath, tempDir, new FFmpegUtils.ImageDecoding() {
            @Override
            public void result(String path, int second) {
                if (isFinished)
                    return;

                // The first delivered frame switches the confirm button from closing or returning
                // the source path to clipping.
                exportMode = true;
                logger.error("result ==" + path + "; second =" + second);
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = second;
                messageHandler.sendMessage(msg);
            }
        });
    }

    /**
     * 初始化播放器：设置 OnPreparedListener 获得视频分辨率后
     * 再触发第一段缩略图抽帧。
     */
    private void setupVideoView() {
        // A path with no scheme, such as a plain filesystem path, is wrapped as a file Uri;
        // anything with a scheme is used as given.
        Uri uri = Uri.parse(videoPath);

        if (TextUtils.isEmpty(uri.getScheme()))
            videoView.setVideoURI(Uri.fromFile(new File(videoPath)));
        else
            videoView.setVideoURI(uri);

        videoView.setOnPreparedListener(player -> {
            // The dimensions are kept for exportVideo, which passes them to VideoClipper; until
            // this runs they stay 0.
            videoHeight = player.getVideoHeight();
            videoWidth = player.getVideoWidth();
            logger.debug("videoWidth ==" + videoWidth + "; videoHeight=" + videoHeight);
            // firstPrepare keeps the initial seek and the first extraction request from repeating
            // if the player prepares again.
            if (firstPrepare) {
                firstPrepare = false;
                videoView.seekTo(0);
                // 抽取前 20 张缩略图
                refreshPicRange(0, 20);
            }
        });
    }

    /**
     * Created during field initialization on the main thread, so it processes messages there; what
     * 1 carries a thumbnail second to refresh.
     */
    private static final class MessageHandler extends Handler {
        private final WeakReference<VideoTrimmerActivity> activityRef;

        private MessageHandler(VideoTrimmerActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoTrimmerActivity activity = activityRef.get();
            if (activity == null)
                return;

            // msg.obj is the boxed Integer second from the decode callback, unboxed by the cast
            // below.
            if (msg.what == 1 && activity.adapter != null) {
                int second = (int) msg.obj;
                activity.adapter.refreshItem(second);
            }
        }
    }

    /**
     * RecyclerView 滚动状态监听：
     * - IDLE：遍历可见项，检查缩略图文件是否存在，不存在则重新抽取
     * - 非 IDLE：标记 dragging=true，滑动中且正在播放时暂停
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView view, int newState) {
            super.onScrollStateChanged(view, newState);
            logger.debug("-------newState:>>>>>" + newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // 滚动结束后检查缩略图文件是否存在，不存在就触发范围重新抽取
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItem = lm.findFirstVisibleItemPosition();
                int lastVisibleItem = lm.findLastVisibleItemPosition();
                List<VideoPicPart> pics = adapter.getItems();
                for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                    if (!MediaUtils.fileExists(pics.get(i).getPath())) {
                        Log.i("onScrollStateChanged", "not exist :" + i);
                        refreshPicRange(i, lastVisibleItem - i + 1);
                        break;
                    }
                }

                dragging = false;
            } else {
                // 滚动中，若偏移已超过阈值且正在播放则暂停
                dragging = true;
                // Playback is paused here only once onScrolled has seen movement beyond touchSlop;
                // a smaller touch leaves it playing.
                if (scrolling) {
                    if (null != videoView && videoView.isPlaying()) {
                        pausePlayback();
                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            super.onScrolled(view, dx, dy);

            // dragging is cleared first and set again only for a real scroll away from the
            // leftmost position.
            dragging = false;
            int scrollX = computeScrollX();
            // 滚动不足阈值，直接过滤掉避免抖动处理
            if (Math.abs(lastScrollX - scrollX) < touchSlop) {
                // lastScrollX is not updated on this path, so small moves add up until they exceed
                // touchSlop from the last accepted position.
                scrolling = false;
                return;
            }

            scrolling = true;
            logger.debug("-------scrollX:>>>>>" + scrollX);
            // computeScrollX returns -35 dp when the first item's left edge sits 35 dp in, which
            // this branch treats as the unscrolled position and resets scrollPos.
            int left = AndroidUtils.dpToPxInt(getApplicationContext(), 35);
            // 滚动到最左边，时间偏移归零
            if (scrollX == -left) {
                scrollPos = 0;
                leftProgress = rangeSeekBar.getSelectedMinValue();
                rightProgress = rangeSeekBar.getSelectedMaxValue();
                refreshCropTimeText();
                videoView.seekTo((int) leftProgress);
            } else {
                // 滚动时暂停播放
                if (null != videoView && videoView.isPlaying()) {
                    pausePlayback();
                }

                dragging = true;
                // The offset counts from that unscrolled position: with 35 dp = 100 px, scrollX =
                // 400 and msPerPx = 10, scrollPos is (100 + 400) * 10 = 5000 ms, added to both
                // seek bar values below.
                scrollPos = (long) (msPerPx * (AndroidUtils.dpToPxInt(getApplicationContext(), 35) + scrollX));
                // 按滚动偏移换算时间，同步选区两端
                logger.debug("-------scrollPos:>>>>>" + scrollPos);
                leftProgress = rangeSeekBar.getSelectedMinValue() + scrollPos;
                rightProgress = rangeSeekBar.getSelectedMaxValue() + scrollPos;
                logger.debug("-------leftProgress:>>>>>" + leftProgress);
                logger.debug("-------leftProgress:>>>>>" + rightProgress);
                refreshCropTimeText();
                // Seeking to the new start lets the player show the first frame of the shifted
                // selection.
                videoView.seekTo((int) leftProgress);
            }

            // Only accepted scrolls reach here, making this the reference for the next touchSlop
            // check.
            lastScrollX = scrollX;

        }
    };

    /**
     * RangeSeekBar 联动时间轴：
     * 滑块移动时同步更新 leftProgress/rightProgress、时间显示和视频 seek 位置。
     * <p>
     * minValue/maxValue 为选区相对时间（毫秒），加上 scrollPos 得到视频中的绝对位置。
     * </p>
     */
    private final RangeSeekBar.OnRangeSeekBarChangeListener seekBarListener = new RangeSeekBar.OnRangeSeekBarChangeListener() {
        @Override
        public void onRangeSeekBarValuesChanged(RangeSeekBar seekBar, long minValue, long maxValue, int action, boolean isMin,
                      RangeSeekBar.Thumb pressedThumb) {
            logger.debug("-----minValue----->>>>>>" + minValue);
            logger.debug("-----maxValue----->>>>>>" + maxValue);

            // E.g. scrollPos 5000 with thumbs at 1000 and 9000 gives an absolute selection of 6000
            // to 14000 ms.
            leftProgress = minValue + scrollPos;
            rightProgress = maxValue + scrollPos;
            logger.debug("-----leftProgress----->>>>>>" + leftProgress);
            logger.debug("-----rightProgress----->>>>>>" + rightProgress);

            refreshCropTimeText();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    logger.debug("-----ACTION_DOWN---->>>>>>");
                    dragging = false;
                    //停止播放
                    pausePlayback();
                    break;
                case MotionEvent.ACTION_MOVE:
                    logger.debug("-----ACTION_MOVE---->>>>>>");
                    dragging = true;
                    // 播放跟随拖动滑块；拖左侧滑块跳到 start，拖右侧滑块跳到 end，用来预览裁剪后的首尾帧
                    videoView.seekTo((int) (pressedThumb == RangeSeekBar.Thumb.MIN ? leftProgress : rightProgress));
                    break;
                case MotionEvent.ACTION_UP:
                    logger.debug("-----ACTION_UP--leftProgress--->>>>>>" + leftProgress);
                    dragging = false;
                    // 松手后播放器跳到裁剪起点
                    videoView.seekTo((int) leftProgress);
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * Created on the main thread during construction, so progressRunnable and its VideoView calls
     * run there.
     */
    private final Handler handler = new Handler();
    /**
     * 每 1000ms 检查一次播放位置，超出选区终点则回到起点循环播放。
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            loopPlaybackRange();
            // It reposts itself every time, so the loop runs until removeCallbacks in
            // pausePlayback or startPlayback, or removeCallbacksAndMessages in onDestroy.
            handler.postDelayed(progressRunnable, 1000);
        }
    };

    /**
     * 计算 RecyclerView 当前的横向滚动偏移量。
     * RecyclerView 没有直接的 scrollX，只能基于第一个可见 item 的宽度反推。
     */
    private int computeScrollX() {
        // Assumes every item is as wide as the first visible one; e.g. position 4, width 100 px
        // and left -30 px give 4 * 100 + 30 = 430 px.
        LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
        // firstVisibleItemPosition 这里刚好是已滑走的条目个数，用它乘条目宽度就是偏移量
        int firstVisibleItemPosition = lm.findFirstVisibleItemPosition();
        View firstItem = lm.findViewByPosition(firstVisibleItemPosition);
        int itemWidth = firstItem.getWidth();
        // 再减去第一个可见条目的左边位置
        return (firstVisibleItemPosition * itemWidth) - firstItem.getLeft();
    }

    /** 按 1 秒间隔生成占位缩略图数据，文件路径预先确定，抽帧完成后再刷新。 */
    private List<VideoPicPart> createPlaceholderPics(long duration) {
        // 获取占位图片
        long count = duration / 1000;
        // count is whole seconds, truncated: 25800 ms gives 25 items at 0, 1000, … 24000 ms, with
        // file names temp0.jpg to temp24.jpg under tempDir.
        logger.error("genericPicData ==" + count);
        List<VideoPicPart> pics = new ArrayList<>((int) count);
        for (int i = 0; i < count; i++)
            pics.add(new VideoPicPart(tempDir + "temp" + i + ".jpg", i * 1000));

        return pics;
    }

    /**
     * 请求从 startIndex 开始抽取 count 张缩略图。
     */
    public void refreshPicRange(int startIndex, int count) {
        // Needs thumbnailGenerator, which is created at the end of initTimeline; the prepare
        // listener and the IDLE scroll handler call this.
        thumbnailGenerator.requestDecode(startIndex, count);
    }

    private void refreshCropTimeText() {
        logger.error("updateCropTimeUI leftProgress==" + leftProgress);
        logger.error("updateCropTimeUI rightProgress==" + rightProgress);
        // Both labels show absolute positions that already include scrollPos.
        startTimeView.setText(MediaUtils.formatTime((int) leftProgress));
        endTimeView.setText(MediaUtils.formatTime((int) rightProgress));
    }

    /**
     * 暂停播放，隐藏位置标识并停止动画。
     */
    private void pausePlayback() {
        //停止播放
        dragging = false;

        // playIcon is shown even when nothing was playing, so callers such as ACTION_DOWN or the
        // confirm button leave the play overlay visible.
        if (playIcon.getVisibility() == View.GONE)
            playIcon.setVisibility(View.VISIBLE);

        if (null != videoView && videoView.isPlaying()) {
            videoView.pause();
            // The loop timer is removed only when the player was playing; startPlayback clears it
            // again before reposting.
            handler.removeCallbacks(progressRunnable);
        }

        logger.debug("----videoPause----->>>>>>>");
        if (positionIcon.getVisibility() == View.VISIBLE)
            positionIcon.setVisibility(View.GONE);

        //停止动画
        positionIcon.clearAnimation();
        if (null != positionAnimator && positionAnimator.isRunning())
            positionAnimator.cancel();
    }

    /** 播放超出选区终点时回到起点循环播放。 */
    private void loopPlaybackRange() {
        // Checked once a second by progressRunnable, so playback can run up to about a second past
        // rightProgress before it jumps back.
        long currPlayPosition = videoView.getCurrentPosition();
        // 播放到选区末尾，从裁剪起点重新开始
        if (currPlayPosition >= rightProgress) {
            videoView.seekTo((int) leftProgress);

            positionIcon.clearAnimation();
            if (null != positionAnimator && positionAnimator.isRunning())
                positionAnimator.cancel();

            // The icon animation restarts from the selection start to stay in step with the seek
            // above.
            startPositionAnimation();
        }
    }

    /** 开启新的播放。 */
    private void startPlayback() {
        //开始播放
        logger.debug("----videoStart----->>>>>>>");
        playIcon.setVisibility(View.GONE);
        // Each start begins at the selection start, not where playback was paused.
        videoView.seekTo((int) leftProgress);
        videoView.start();

        positionIcon.clearAnimation();
        if (null != positionAnimator && positionAnimator.isRunning())
            positionAnimator.cancel();

        startPositionAnimation();
        // Removing before posting keeps a single progressRunnable loop even if startPlayback runs
        // twice.
        handler.removeCallbacks(progressRunnable);
        handler.post(progressRunnable);
    }

    /** 播放位置动画：位置标识在选区内随播放平滑移动 */
    private void startPositionAnimation() {
        if (positionIcon.getVisibility() == View.GONE)
            positionIcon.setVisibility(View.VISIBLE);


        final FrameLayout.LayoutParams params
                = (FrameLayout.LayoutParams) positionIcon.getLayoutParams();

        // Positions are mapped into the visible window by removing scrollPos and adding the 35 dp
        // inset: leftProgress 2000, rightProgress 8000, scrollPos 0, pxPerMs 0.1 and 35 dp = 100
        // px give 300 to 900 px.
        int start = (int) (AndroidUtils.dpToPxInt(this, 35) + (leftProgress - scrollPos) * pxPerMs);
        int end = (int) (AndroidUtils.dpToPxInt(this, 35) + (rightProgress - scrollPos) * pxPerMs);
        // The duration is the selection length in ms (6000 in that example), so the icon moves at
        // the playback rate.
        positionAnimator = ValueAnimator.ofInt(start, end)
                .setDuration(rightProgress - scrollPos - (leftProgress - scrollPos));
        // 线性插值，匀速移动
        positionAnimator.setInterpolator(new LinearInterpolator());
        positionAnimator.addUpdateListener(animation -> {
            // The shared params object is changed and set again on each frame so the new
            // leftMargin is laid out.
            params.leftMargin = (Integer) animation.getAnimatedValue();
            positionIcon.setLayoutParams(params);
        });
        positionAnimator.start();
    }

    @Override
    public String getPageName0() {
        return "video_trimmer_page";
    }

    @Override
    public boolean isSetupToolbar() {
        return true;
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_video_trimmer;
    }

    @Override
    public void initData() {
        // Uses recyclerView, so initView must already have run.
        Intent intent = getIntent();
        videoPath = null;
        if (intent != null) {
            videoPath = intent.getStringExtra("video_file_path");
            fromPublishPage = intent.getBooleanExtra("from_publish_page", false);
        }

        // Every step below depends on the path, so without one the activity just finishes.
        if (TextUtils.isEmpty(videoPath)) {
            finish();
            return;
        }

        mediaInfoReader = new VideoInfoReader(videoPath);
        // videoDuration must be known before initTimeline, which derives the thumbnail count, seek
        // range and both scales from it.
        videoDuration = Long.valueOf(mediaInfoReader.getDuration());
        adapter = new VideoTrimmerAdapter(this);
        recyclerView.setAdapter(adapter);
        // availableWidth and touchSlop are also read by initTimeline and the scroll listener, so
        // they are set before it.
        availableWidth = AndroidUtils.getScreenWidth(this) - AndroidUtils.dpToPxInt(this, 70);
        touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();       //获取是上下或者左右滑动的界线
        // initTimeline creates thumbnailGenerator, which setupVideoView's prepare listener uses,
        // so this order is required.
        initTimeline();
        setupVideoView();
    }

    @Override
    public void initView() {
        setToolbarBackgroundColor(R.color.white);
        setToolbarBackIcon(R.drawable.cm_fb_icon_cancel);
        setToolbarRightActionIv(R.drawable.cm_fb_cfm);

        startTimeView = findViewById(R.id.start_time_tv);
        endTimeView = findViewById(R.id.end_time_tv);
        playIcon = findViewById(R.id.icon_video_play);
        seekBarLayout = findViewById(R.id.id_seekBarLayout);
        videoView = findViewById(R.id.video_view);
        // Only confirmed single taps toggle playback; the touch listener returns true for every
        // event, so VideoView's own touch handling does not run.
        GestureDetector gestureDetector = new GestureDetector(this,
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        togglePlayback();
                        return true;
                    }
                });

        videoView.setOnTouchListener((v, event) -> {
            gestureDetector.onTouchEvent(event);
            return true;
        });
        positionIcon = findViewById(R.id.position_icon);
        recyclerView = findViewById(R.id.id_rv);
        // computeScrollX and the scroll listener cast to LinearLayoutManager and read horizontal
        // item positions, so this manager must stay.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoView != null) {
            // On return the player shows the frame at the selection start; playback itself was
            // paused in onPause.
            videoView.seekTo((int) leftProgress);
        }
    }

    /**
     * 切换播放/暂停。
     * 播放状态显示/隐藏播放图标，播放器 start/pause 并管理位置动画。
     */
    private void togglePlayback() {
        if (videoView.isPlaying()) {
            playIcon.setVisibility(View.VISIBLE);
            pausePlayback();
        } else {
            playIcon.setVisibility(View.GONE);
            startPlayback();
        }
    }

    @Override
    public void toolbarRightIvClick() {
        // 尚无缩略图抽取完成且视频超过 10 秒时直接关闭页面
        if (!exportMode && videoDuration > 10 * 1000) {
            finish();
            return;
        }

        //停止播放
        pausePlayback();

        // Reaching here without exportMode means a clip of at most 10 seconds with no frame
        // delivered yet, so the source path is passed on unclipped.
        if (!exportMode) {
            onCropFinished(videoPath);
            return;
        }

        exportVideo();
    }

    /**
     * 导出裁剪后的视频。
     * <p>
     * 用 VideoClipper 按 leftProgress/rightProgress 执行裁剪，产出新文件后交给 onCropFinished。
     * </p>
     */
    private void exportVideo() {
        // Each failure below logs and returns before the dialog is shown, leaving the page open.
        File dir = getExternalFilesDir(null);
        if (null == dir) {
            logger.error("\u83b7\u53d6\u5916\u90e8\u6587\u4ef6\u76ee\u5f55\u5931\u8d25");
            return;
        }

        String dirPath = dir.getAbsolutePath() + File.separator + "videos" + File.separator;
        File videoDir = new File(dirPath);
        if (!videoDir.exists() && !videoDir.mkdirs()) {
            logger.error("\u521b\u5efa\u89c6\u9891\u5bfc\u51fa\u76ee\u5f55\u5931\u8d25");
            return;
        }

        // The millisecond timestamp gives each export its own file name.
        String outPath = dirPath + System.currentTimeMillis() + "_native_export.mp4";
        logger.error("native export start, leftProgress ==" + leftProgress + "; rightProgress ==" + rightProgress);
        logger.error("outFilePath ==" + outPath);

        // One VideoClipper is kept for the activity so onDestroy can cancel it.
        if (null == exporter)
            exporter = new VideoClipper(this);

        showLoadingDialog();
        // leftProgress and rightProgress are absolute ms; the width and height come from the
        // prepared player and are 0 if it never prepared.
        exporter.clip(videoPath, outPath, leftProgress, rightProgress, videoWidth, videoHeight,
                new VideoClipper.ClipCallback() {
                    @Override
                    public void onSuccess(String outputPath) {
                        // Both results are moved with runOnUiThread because they dismiss the
                        // dialog and may finish the activity.
                        runOnUiThread(() -> handleSuccess(outputPath));
                    }

                    @Override
                    public void onError(Exception e) {
                        runOnUiThread(() -> handleError(e));
                    }

                    private void handleSuccess(String outputPath) {
                        dismissLoadingDialog();
                        onCropFinished(outputPath);
                    }

                    private void handleError(Exception e) {
                        dismissLoadingDialog();
                        // On error the dialog closes and the page stays open with the selection
                        // unchanged.
                        logger.error("\u539f\u751f\u89c6\u9891\u5bfc\u51fa\u5931\u8d25: " + e.getMessage());
                        e.printStackTrace();
                    }
                });
    }

    private void showLoadingDialog() {
        loadingDialog = LoadingDialogFragment.newInstance(null);
        loadingDialog.show(getSupportFragmentManager(), "LoadingDialogFragment");
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != videoView && videoView.isPlaying()) {
            pausePlayback();
        }
    }

    @Override
    public void onDestroy() {
        // Export and extraction are stopped first; the handler clears below also drop any queued
        // frame refresh and stop the progress loop.
        if (null != exporter) {
            exporter.cancel();
        }

        if (null != thumbnailGenerator) {
            thumbnailGenerator.release();
        }

        super.onDestroy();

        if (positionAnimator != null) {
            positionAnimator.cancel();
        }
        if (videoView != null) {
            videoView.stopPlayback();
        }
        if (mediaInfoReader != null) {
            mediaInfoReader.release();
        }
        recyclerView.removeOnScrollListener(scrollListener);
        // Passing null removes every pending message and callback from each handler.
        messageHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        // 清理临时缩略图，释放磁盘空间
        TempDirUtils.clearTempDir(tempDir);
    }
}
