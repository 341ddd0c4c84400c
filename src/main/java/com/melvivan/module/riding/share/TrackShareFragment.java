/*
 * Builds a shareable picture of a recorded ride: the user's name, avatar and track figures sit
 * over one of three backgrounds picked from a grid, namely the route map (mode 1), a bundled
 * preset drawable (mode 2) or an album photo in a zoomable crop view (mode 3). initView creates
 * the views and the map, initBar fills them from the session and TrackInfoManager, and onLazyLoad
 * builds the background list, picks a random preset and then appends album photos through an
 * RxJava Single. Selections, including the random first one, go through onBgClick, which switches
 * mode and clears sharePath. requestSeq drops stale photo copies, and isSharing blocks overlapping
 * share requests.
 */
package com.melvivan.module.riding.share;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import android.Manifest;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.R;
import com.melvivan.application.ElnetroApp;
import com.melvivan.model.ShareBgItem;
import com.melvivan.model.TrackInfo;
import com.melvivan.module.adpater.ShareAlbumAdapter;
import com.melvivan.module.base.PermissionFragment;
import com.melvivan.rxbus.GenericSchedulersSingleTransformer;
import com.melvivan.widget.CircleImageView;
import com.melvivan.widget.CustomFontTextView;
import com.melvivan.widget.MediaFrameLayout;
import com.melvivan.widget.TouchFrameLayout;
import com.melvivan.widget.dialog.ShareDialogFragment;
import com.melvivan.widget.itemdecoration.ShareItemDecoration;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.OverlayView;
import com.yalantis.ucrop.view.UCropView;
import com.zhihu.matisse.internal.entity.Album;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.model.AlbumMediaCollection;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import com.melvivan.application.AppConfig;
import unnamed.AppVersionUtil;
import unnamed.AndroidUtils;
import unnamed.BitmapUtils;
import com.melvivan.utils.TimeUtils;
import unnamed.FileUtil;
import com.melvivan.engine.imageloader.ImageLoader;
import unnamed.RidingRecordManager;
import unnamed.UserSessionManager;
import okio.BufferedSource;
import okio.Okio;

/**
 * 轨迹分享编辑页
 */
public class TrackShareFragment extends PermissionFragment implements RouteShareBase.ScreenShotCallback
        , ShareAlbumAdapter.OnBgClickListener, AlbumMediaCollection.AlbumMediaCallbacks {

    //logo
    public ImageView logoIv;
    //用户头像
    public CircleImageView avatarIv;
    //用户昵称
    public TextView nickTv;
    //日期
    public CustomFontTextView dateTv;
    //里程
    public CustomFontTextView distanceTv;
    //里程单位
    public TextView distanceUnitTv;
    //骑行时长
    public CustomFontTextView ridingTimeTv;
    //骑行时长单位
    public TextView ridingTimeUnitTv;
    //骑行平均速度
    public CustomFontTextView avgSpeedTv;
    //平均速度单位
    public TextView avgSpeedUnitTv;
    //地图布局
    public TouchFrameLayout mapContainer;
    //地图显示
    public RouteShareBase routeShare;
    //编辑区域
    public MediaFrameLayout previewLayout;
    //背景图片缩放
    public GestureCropImageView cropImageView;
    //当前模式
    //1.地图模式 2.预设图片模式 3.相册图片模式
    public int currentMode = 1;
    //背景图片列表
    public ShareAlbumAdapter bgAdapter;
    //背景项列表
    public List<ShareBgItem> bgItems;
    //当前选中位置，-1表示未选中
    public int selectedPosition = -1;
    //相册媒体加载
    public final AlbumMediaCollection albumMediaCollection = new AlbumMediaCollection();
    //相册剪裁
    public UCropView uCropView;
    //预设背景图
    public ImageView defaultBgIv;
    //是否为白色字体主题
    public boolean whiteTextTheme = true;
    //用于存储分享保存路径
    public String sharePath;
    //背景图片列表
    public RecyclerView bgRecyclerView;
    //请求序列（当频繁选择相册图片时，防止因异步处理而造成分享截图界面与选中相册图片不一致）
    public int requestSeq;
    //是否正在处理分享
    public boolean isSharing;
    //存储screenshot地址
    public String screenshotPath;

    /**
     * The arguments bundle stays empty; the figures come from TrackInfoManager and the user
     * session once the view exists.
     */
    public static TrackShareFragment newInstance() {
        Bundle args = new Bundle();
        TrackShareFragment fragment = new TrackShareFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Uses nickTv, the other info views and routeShare, so it must run after initView has called
     * bindViews and initMapPresenter; before that those fields are still null.
     */
    @Override
    public void initBar() {
        //绑定分享信息
        bindShareInfo();
        //加载轨迹线
        loadTrackRoute();
    }

    @Override
    public boolean isSetupToolbar() {
        return true;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setupTitleBar();
        // These three views are the stacked backgrounds, and switchMode shows exactly one of them
        // at a time.
        previewLayout = (MediaFrameLayout) customFindViewById(R.id.frag_track_share_preview_mfl);
        uCropView = (UCropView) customFindViewById(R.id.picture_civ);
        defaultBgIv = (ImageView) customFindViewById(R.id.default_bg_iv);
        //地图布局
        mapContainer = (TouchFrameLayout) customFindViewById(R.id.track_share_map_container);
        mapContainer.setIntercept(true);
        //初始化地图
        initMapPresenter(savedInstanceState);
        //预览布局点击
        previewLayout.setOnClickListener(this::onPreviewClick);
        //信息布局加载
        ViewStub infoVs = (ViewStub) customFindViewById(R.id.track_share_info_vsb);
        // The layout id comes from the overridable getInfoLayoutId; bindViews must run after
        // inflate because it looks up views inside that inflated layout.
        infoVs.setLayoutResource(getInfoLayoutId());
        infoVs.inflate();
        //初始化信息View
        bindViews();
        //初始化recyclerView
        initRecyclerView();
    }

    public final void setupTitleBar() {
        setToolbarBackgroundColor(R.color.white);
        setToolbarRightActionIv(R.drawable.share_icon_next);
        setToolbarBackIcon(R.drawable.cm_icon_back);
        setToolbarTitleTextColor(R.color.color_333333);
        setToolbarTitle(getString(R.string.publish_title));
        setToolbarBottomLineVisible(true);
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.fragment_track_share;
    }

    /**
     * Not final, unlike setupTitleBar, so a subclass can supply another info layout; that layout
     * has to contain every id that bindViews and applyTextTheme use.
     */
    public int getInfoLayoutId() {
        return R.layout.layout_track_share_info_bottom;
    }

    public void bindViews() {
        //logo
        logoIv = (ImageView) customFindViewById(R.id.track_share_logo);
        avatarIv = (CircleImageView) customFindViewById(R.id.user_avatar_iv);
        nickTv = (TextView) customFindViewById(R.id.user_nick_tv);
        dateTv = (CustomFontTextView) customFindViewById(R.id.date_tv);
        distanceTv = (CustomFontTextView) customFindViewById(R.id.dis_tv);
        distanceUnitTv = (TextView) customFindViewById(R.id.dis_unit_tv);
        ridingTimeTv = (CustomFontTextView) customFindViewById(R.id.riding_time_tv);
        ridingTimeUnitTv = (TextView) customFindViewById(R.id.riding_time_unit_tv);
        avgSpeedTv = (CustomFontTextView) customFindViewById(R.id.avg_speed_tv);
        avgSpeedUnitTv = (TextView) customFindViewById(R.id.avg_speed_unit_tv);
    }

    public final void bindShareInfo() {
        //用户信息
        boolean isLogin = UserSessionManager.getInstance().isLoggedIn();
        // Without login only the placeholder nickname is set, and the avatar keeps whatever the
        // layout shows.
        if (isLogin) {
            nickTv.setText(UserSessionManager.getInstance().getUserInfo().nickName);
            ImageLoader.getInstance().loadImage(UserSessionManager.getInstance().getUserInfo().avatar,
                    avatarIv, getContext(), R.drawable.user_avatar_default);
        } else {
            nickTv.setText(R.string.no_login);
        }
        //骑行信息
        TrackInfo trackInfo = TrackInfoManager.getInstance().getTrackInfo();
        // A null TrackInfo returns before any figure or unit is written, leaving the layout's own
        // text.
        if (trackInfo == null) {
            return;
        }
        //单位
        boolean isMile = trackInfo.isMileUnit;
        // isMileUnit only switches the unit labels; distance and avgSpeed are shown as stored,
        // with no conversion here.
        if (isMile) {
            avgSpeedUnitTv.setText(R.string.unit_speed_mile);
            distanceUnitTv.setText(R.string.unit_km_mile);
        } else {
            avgSpeedUnitTv.setText(R.string.unit_speed);
            distanceUnitTv.setText(R.string.unit_km);
        }
        //里程
        distanceTv.setText(String.valueOf(trackInfo.distance));
        //平均速度
        avgSpeedTv.setText(String.valueOf(trackInfo.avgSpeed));
        //日期
        SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd HH:mm");
        // startTime is read as epoch milliseconds; the pattern gives a two-digit year and 24-hour
        // time in the default locale and time zone.
        dateTv.setText(sdf.format(new Date(trackInfo.startTime)));
        //骑行时长
        ridingTimeTv.setText(TimeUtils.changeSecondToHHmmss(trackInfo.ridingTime));
        //骑行时长单位
        ridingTimeUnitTv.setText(R.string.unit_h_m_s);
    }

    public final void loadTrackRoute() {
        //骑行信息
        TrackInfo trackInfo = TrackInfoManager.getInstance().getTrackInfo();
        if (trackInfo == null) {
            return;
        }
        // Points and speeds go to routeShare together, so routeShare must already exist from
        // initMapPresenter.
        routeShare.setTrackData(trackInfo.mRecordPoints, trackInfo.mSpeeds);
    }

    public void initMapPresenter(Bundle savedInstanceState) {
        // One map implementation is created per view. removeAllViews drops any earlier map view
        // before the new one is added, and onCreate receives the state that onSaveInstanceState
        // stored through routeShare.
        if (AppConfig.isOverseaVersion) {
            routeShare = new GoogleRouteShare();
        } else {
            routeShare = new GaodeRouteShare();
        }
        mapContainer.removeAllViews();
        mapContainer.addView(routeShare.createView(getContext()));
        //地图生命周期
        routeShare.onCreate(savedInstanceState);
    }

    @Override
    public String[] getRequiredPermissions() {
        return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    public final void initRecyclerView() {
        bgRecyclerView = (RecyclerView) customFindViewById(R.id.frag_track_rv);
        bgAdapter = new ShareAlbumAdapter(getContext());
        // Four columns; setupSpanSizeLookup lets the adapter decide how many columns each item
        // spans. The divider is 1 dp converted to pixels with the application context.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        //分割线
        ShareItemDecoration itemDecoration = new ShareItemDecoration(AndroidUtils.dpToPxInt(ElnetroApp.context, 1));
        bgRecyclerView.addItemDecoration(itemDecoration);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        bgRecyclerView.setLayoutManager(gridLayoutManager);
        bgAdapter.setupSpanSizeLookup(gridLayoutManager);
        bgAdapter.setListener(this);
        bgRecyclerView.setAdapter(bgAdapter);
    }

    //添加默认背景
    public void addDefaultBackgrounds() {
        //标题
        ShareBgItem titleItem = new ShareBgItem();
        // Type 0 marks a title row. The resulting order is the title at index 0, presets at 1 to 4
        // and the album prompt at 5; the adapter appends album photos after it.
        titleItem.type = 0;
        titleItem.title = getString(R.string.bg_title);
        bgItems.add(titleItem);
        //初始化预设背景
        int size = initPresetBackgrounds();
        //获取相册图片提示
        ShareBgItem item = new ShareBgItem();
        item.type = 0;
        item.title = getString(R.string.take_picture_from_album);
        bgItems.add(item);
        //刷新数据适配
        bgAdapter.setItems(bgItems);
        //随机选中一种背景
        selectRandomBackground(size);
    }

    //初始化预设背景
    public int initPresetBackgrounds() {
        //预设背景数量
        int size = 4;
        // With size 4 and the title already at index 0, i = 0, 1, 2 become share_bg1 to share_bg3
        // (type 1) at positions 1 to 3, and i = 3 becomes the map entry (type 3) at position 4.
        // That last entry starts selected, and selectedPosition is read before the add, so it is
        // 4.
        for (int i = 0; i < size; i++) {
            ShareBgItem bgItem = new ShareBgItem();
            bgItem.type = 1;
            if (i == size - 1) {
                //默认图片
                bgItem.isSelected = true;
                selectedPosition = bgItems.size();
                bgItem.type = 3;
                // Drawables are looked up by name at run time; getIdentifier returns 0 when no
                // drawable has that name.
                bgItem.resId = getResources().getIdentifier("share_bg_default", "drawable"
                        , getContext().getPackageName());
            } else {
                //预设背景图
                bgItem.resId = getResources().getIdentifier("share_bg" + (i + 1), "drawable"
                        , getContext().getPackageName());
            }
            bgItems.add(bgItem);
        }
        return size;
    }

    //默认随机选择一种背景
    public void selectRandomBackground(int size) {
        //随机选择一项
        Random random = new Random();
        random.setSeed(System.currentTimeMillis());
        // nextInt(size - 1) yields 0 to 2 for size 4, and adding 1 maps that to positions 1 to 3.
        // The pick is therefore one of the three photo presets, never the title or the map entry
        // at 4. size must be at least 2, because nextInt throws for a bound of 0.
        int select = random.nextInt(size - 1);
        int position = select + 1;
        // selectedPosition is 4 at this point, so onBgClick always proceeds and unselects the map
        // entry.
        onBgClick(bgItems.get(position), position);
    }

    private void onPreviewClick(View v) {
        // Taps toggle the text theme only in preset mode 2. Map mode ignores them, and in mode 3
        // the crop view's single-click listener calls toggleTheme instead.
        if (currentMode == 1) {
            //地图模式
            return;
        }
        if (currentMode == 3) {
            //相册图片模式由剪裁View处理点击
            return;
        }
        //切换主题色
        applyTextTheme(!whiteTextTheme);
    }

    //切换主题色
    public void applyTextTheme(boolean isBlackText) {
        // Despite the parameter name, true applies the white logo and white text, and false
        // applies the black logo and color_17. The value is stored in whiteTextTheme so that
        // toggles and onBgClick know the current theme. Nothing changes when the fragment has no
        // context.
        Context context = getContext();
        if (context == null) return;
        if (whiteTextTheme != isBlackText) {
            whiteTextTheme = isBlackText;
        }
        if (isBlackText) {
            logoIv.setImageResource(R.drawable.share_logo_white);
            nickTv.setTextColor(ContextCompat.getColor(context, R.color.white));
            dateTv.setTextColor(ContextCompat.getColor(context, R.color.white));
            distanceTv.setTextColor(ContextCompat.getColor(context, R.color.white));
            ridingTimeTv.setTextColor(ContextCompat.getColor(context, R.color.white));
            avgSpeedTv.setTextColor(ContextCompat.getColor(context,R.color.white));
            distanceUnitTv.setTextColor(ContextCompat.getColor(context, R.color.white));
            ridingTimeUnitTv.setTextColor(ContextCompat.getColor(context, R.color.white));
            avgSpeedUnitTv.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            logoIv.setImageResource(R.drawable.share_logo_black);
            nickTv.setTextColor(ContextCompat.getColor(context, R.color.color_17));
            dateTv.setTextColor(ContextCompat.getColor(context, R.color.color_17));
            distanceTv.setTextColor(ContextCompat.getColor(context, R.color.color_17));
            ridingTimeTv.setTextColor(ContextCompat.getColor(context, R.color.color_17));
            avgSpeedTv.setTextColor(ContextCompat.getColor(context,R.color.color_17));
            distanceUnitTv.setTextColor(ContextCompat.getColor(context, R.color.color_17));
            ridingTimeUnitTv.setTextColor(ContextCompat.getColor(context, R.color.color_17));
            avgSpeedUnitTv.setTextColor(ContextCompat.getColor(context, R.color.color_17));
        }
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // bgItems is created here, so addDefaultBackgrounds and onBgClick rely on onLazyLoad
        // having run. The album query starts after the presets exist, so its photos end up after
        // them in the grid.
        bgItems = new ArrayList<>();
        //添加默认背景
        addDefaultBackgrounds();
        //加载相册
        albumMediaCollection.onCreate(requireActivity(), this);
        // Queries the all-media album with this fragment as the callback, so results arrive in
        // onAlbumMediaLoad.
        albumMediaCollection.load(new Album(Album.ALBUM_ID_ALL, null, Album.ALBUM_NAME_ALL, 0), false);
    }

    @Override
    public void onAlbumMediaLoad(final Cursor cursor) {
        // A null or closed cursor is only logged, and an empty cursor adds nothing; in both cases
        // the grid keeps only the title, presets and prompt.
        if (cursor != null && !cursor.isClosed()) {
            final int count = cursor.getCount();
            if (count > 0) {
                // The cursor is read off the main thread. Only pictures (isImage) become
                // type-2 entries. Errors are ignored, leaving the list with the preset backgrounds
                // only.
                compositeDisposable.add(Single.fromCallable(() -> {
                    List<ShareBgItem> settings = new ArrayList<>(count);
                    // moveToNext walks on from the cursor's current position. Non-image items are
                    // skipped, so settings can hold fewer than count entries.
                    while (cursor.moveToNext()) {
                        //相册项
                        Item item = Item.valueOf(cursor);
                        if (item.isImage()) {
                            ShareBgItem bgItem = new ShareBgItem();
                            bgItem.type = 2;
                            bgItem.imageUri = item.uri;
                            settings.add(bgItem);
                        }
                    }
                    return settings;
                }).compose(new GenericSchedulersSingleTransformer<>())
                        .subscribe(this::showAlbumItems, throwable -> {
                        }));
            }
        } else {
            Log.e("sws", "onAlbumMediaLoad==null");
        }
    }

    public final void showAlbumItems(List<ShareBgItem> settings) throws Exception {
        // Album entries are appended only to the adapter, after its existing rows.
        bgAdapter.addItems(settings);
    }

    @Override
    public void onBgClick(ShareBgItem item, int position) {
        // Choosing the current position again does nothing, so sharePath and the theme stay as
        // they are.
        int lastPosition = selectedPosition;
        if (lastPosition == position) {
            //一致，则不需要操作
            return;
        }
        if (lastPosition != -1) {
            //取消操作
            bgItems.get(lastPosition).isSelected = false;
        }
        //选中操作
        item.isSelected = true;
        //记录选中
        selectedPosition = position;
        // Rows are redrawn only when the RecyclerView is not mid-layout, since RecyclerView throws
        // when notified during a layout pass. The isSelected flags are updated either way.
        if (!bgRecyclerView.isComputingLayout()) {
            //刷新
            if (lastPosition != -1) {
                bgAdapter.notifyItemChanged(lastPosition);
            }
            bgAdapter.notifyItemChanged(position);
        }

        //背景操作，并还原为未保存状态
        int type = item.type;
        // Any new selection discards a saved share image, so toolbarRightIvClick captures the
        // preview again; screenshotPath for map mode is kept.
        sharePath = null;
        if (type == 1) {
            // Presets are matched by list position, not by resId. Positions 1 and 2 (share_bg1,
            // share_bg2) get white text and position 3 (share_bg3) gets black text. This holds
            // only while the title stays at index 0 and the presets keep their order.
            switch (position) {
                case 1:
                case 2:
                    //需要白色字体
                    if (!whiteTextTheme) {
                        applyTextTheme(true);
                    }
                    break;
                case 3:
                    //需要黑色字体
                    if (whiteTextTheme) {
                        applyTextTheme(false);
                    }
                    break;
            }
            //切换为预设模式
            switchMode(2);
            //加载预设背景
            defaultBgIv.setImageDrawable(null);
            defaultBgIv.setImageResource(item.resId);
        } else if (type == 2) {
            //加载相册选图
            if (AppVersionUtil.requiresMediaStoreQuery()) {
                saveImageFromUri(item.imageUri);
            } else {
                loadCropImage(item.imageUri);
            }
        } else if (type == 3) {
            //需要白色字体
            if (!whiteTextTheme) {
                // The map entry forces white text and drops the preset drawable. The crop view
                // keeps its image, but switchMode(1) hides it.
                applyTextTheme(true);
            }
            //清除背景图
            defaultBgIv.setImageDrawable(null);
            //切换到地图模式
            switchMode(1);
        }
    }

    public void switchMode(int mode) {
        // Repeating the current mode is a no-op, so visibility changes only on a real switch. An
        // unknown mode still updates currentMode but changes no visibility.
        if (currentMode == mode) {
            return;
        }
        currentMode = mode;
        switch (mode) {
            case 1:
                //地图
                mapContainer.setVisibility(View.VISIBLE);
                defaultBgIv.setVisibility(View.GONE);
                uCropView.setVisibility(View.GONE);
                break;
            case 2:
                //预设图片
                mapContainer.setVisibility(View.GONE);
                defaultBgIv.setVisibility(View.VISIBLE);
                uCropView.setVisibility(View.GONE);
                break;
            case 3:
                //相册图片
                mapContainer.setVisibility(View.GONE);
                defaultBgIv.setVisibility(View.GONE);
                uCropView.setVisibility(View.VISIBLE);
                break;
        }
    }

    //剪裁背景加载
    public final void loadCropImage(Uri imageUri) {
        // Any exception while resetting or loading is printed and swallowed, and the views stay in
        // whatever state they had reached.
        try {
            //更改为自定义剪裁背景
            switchMode(3);
            //清除预设背景
            defaultBgIv.setImageDrawable(null);
            //清除上一次的设置
            if (cropImageView != null) {
                cropImageView.setImageDrawable(null);
                cropImageView.setTransformImageListener(null);
                uCropView.resetCropImageView();
            }
            //剪裁初始化
            setupCropView();
            //单击切换主题
            cropImageView.setOnSingleClickListener(() -> {
                //切换主题
                toggleTheme();
            });
            //加载剪裁图片
            cropImageView.setImageUri(imageUri, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //剪裁View初始化
    public final void setupCropView() {
        // Rotation is off and scaling is on, and the crop frame and grid are hidden. The photo can
        // be zoomed but not rotated, inside a 1:1 target area with a white dimmed color.
        cropImageView = uCropView.getCropImageView();
        OverlayView overlayView = uCropView.getOverlayView();
        // call options on GestureCropImageView
        cropImageView.setRotateEnabled(false);
        //隐藏裁剪框
        overlayView.setShowCropFrame(false);
        //隐藏裁剪网格
        overlayView.setShowCropGrid(false);
        cropImageView.setScaleEnabled(true);
        //遮罩颜色
        overlayView.setDimmedColor(Color.WHITE);
        //宽高比1:1
        overlayView.setTargetAspectRatio(1.0f);
        //清除变换监听
        cropImageView.setTransformImageListener(null);
    }

    //切换字体主题色
    public final void toggleTheme() {
        applyTextTheme(!whiteTextTheme);
    }

    @Override
    public void onAlbumMediaReset() {
    }

    /**
     * 相册选择的图片保存下来
     */
    public final void saveImageFromUri(final Uri imageUri) {
        //获取图片的路径：
        String path;
        // Content URIs are resolved to a file path through FileUtil, falling back to the URI
        // string; other URIs use their string form. Only the last path segment is used afterwards,
        // as the display name to search for.
        if (imageUri.toString().startsWith("content://")) {
            String filePath = FileUtil.getPath(requireContext(), imageUri);
            //无法解析路径时直接使用原地址
            if (TextUtils.isEmpty(filePath)) {
                filePath = imageUri.toString();
            }
            path = filePath;
        } else {
            path = imageUri.toString();
        }
        //按文件名在媒体库中查找此图
        File imageFile = new File(path);
        String imageName = imageFile.getName();
        Cursor cursor = null;
        try {
            cursor = requireContext().getContentResolver()
                    .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID},
                            MediaStore.Images.Media.DISPLAY_NAME + "=? ",
                            new String[]{imageName}, null
                    );
            // Only the first image with that display name is used. If none matches, the original
            // URI is loaded for this selection.
            if (cursor != null && cursor.moveToFirst()) {
                //已经存在
                int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                long id = cursor.getLong(index);
                Uri findImageUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                processAndSaveImage(findImageUri, imageUri, imageName);
            } else {
                // Incrementing requestSeq makes any copy still running for an earlier photo fail
                // its seq check, so its result cannot replace this one.
                ++requestSeq;
                loadCropImage(imageUri);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public final void processAndSaveImage(Uri findImageUri, final Uri imageUri, final String imageName) {
        // The sequence number is taken before the copy starts. Example: picking photo A (seq 5)
        // and then B (seq 6) before A's copy ends means A's success or error callback sees 5 != 6
        // and does nothing.
        final int seq = ++requestSeq;
        compositeDisposable.add(Single.fromCallable(() -> copyUriToFile(imageName, findImageUri))
                .compose(new GenericSchedulersSingleTransformer<>())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String outputPath) {
                        boolean needCancel = seq != requestSeq;
                        // An empty path means nothing was written, so the original URI is shown
                        // instead.
                        if (!TextUtils.isEmpty(outputPath)) {
                            if (!needCancel) {
                                loadCropImage(Uri.fromFile(new File(outputPath)));
                            }
                        } else {
                            //复制失败则显示原图
                            if (!needCancel) {
                                loadCropImage(imageUri);
                            }
                        }
                    }
                }, throwable -> onProcessError(seq, imageUri, throwable)));
    }

    public final String copyUriToFile(String imageName, Uri findImageUri) throws Exception {
        //输出的文件
        String outPutPath = "";
        File file = FileUtil.createFile(imageName);
        //读输入文件
        ParcelFileDescriptor parcelFileDescriptor = null;
        BufferedSource bufferedSource = null;
        try {
            FileDescriptor fieldDescription;
            // Opened read-only through the content resolver, using the MediaStore URI found by
            // display name.
            parcelFileDescriptor = requireContext().getContentResolver()
                    .openFileDescriptor(findImageUri, "r");
            if (parcelFileDescriptor != null) {
                fieldDescription = parcelFileDescriptor.getFileDescriptor();
                bufferedSource = Okio.buffer(Okio.source(new FileInputStream(fieldDescription)));
                boolean result = FileUtil.writeToFile(bufferedSource, file);
                outPutPath = result ? file.getAbsolutePath() : "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The descriptor is closed before the Okio source, and the source is closed only if it
            // is still open.
            if (parcelFileDescriptor != null) {
                parcelFileDescriptor.close();
            }
            if (bufferedSource != null && bufferedSource.isOpen()) {
                try {
                    bufferedSource.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return outPutPath;

    }

    /**
     * Same staleness rule as the success path: only the latest request falls back to showing the
     * original URI.
     */
    public final void onProcessError(int seq, Uri imageUri, Throwable throwable) throws Exception {
        //请求序列和当前序列不相等
        if (seq != requestSeq) return;
        //保存失败则显示原图
        loadCropImage(imageUri);
    }

    @Override
    public void toolbarRightIvClick() {
        // isSharing ignores repeated taps while a share is being prepared. In map mode it stays
        // true until onScreenShot runs.
        if (isSharing) return;
        isSharing = true;
        if (currentMode == 1) {
            //地图（截图）
            if (!TextUtils.isEmpty(screenshotPath) && new File(screenshotPath).exists()) {
                //已保存，无需重复保存
                sharePath = screenshotPath;
                isSharing = false;
                showShareDialogIfReady();
            } else {
                //重新保存
                routeShare.setCallback(this);
            }
        } else {
            //图片,当发生变化时重新保存
            if (TextUtils.isEmpty(sharePath)) {
                //保存数据
                Bitmap mediaBitmap = BitmapUtils.captureView(previewLayout);
                File shareFile = FileUtil.createTempFile(getContext());
                sharePath = shareFile.getAbsolutePath();
                boolean result = FileUtil.saveBitmap(mediaBitmap, sharePath);
                if (!result) {
                    sharePath = null;
                }
            }
            //显示Dialog
            showShareDialogIfReady();
            isSharing = false;
        }
    }

    private void showShareDialogIfReady() {
        if (!TextUtils.isEmpty(sharePath)) {
            showShareDialog();
        }
    }

    public void showShareDialog() {
        // The dialog receives the file path and a flag that is true unless AppConfig disables the
        // community feature.
        ShareDialogFragment fragment = ShareDialogFragment.newFileInstance(sharePath, !AppConfig.isCommunityDisabled);
        fragment.show(getChildFragmentManager(), "ShareDialogFragment");
    }

    //地图生命周期
    @Override
    public void onResume() {
        super.onResume();
        // Map lifecycle calls are forwarded only once initMapPresenter has created routeShare.
        if (routeShare != null) {
            routeShare.onResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (routeShare != null) {
            routeShare.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (routeShare != null) {
            routeShare.onStop();
        }
    }

    @Override
    public void onDestroyView() {
        // The map is destroyed together with the view, while the album loader is released only in
        // onDestroy.
        super.onDestroyView();
        if (routeShare != null) {
            routeShare.onDestroy();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        albumMediaCollection.onDestroy();
    }

    //保存地图状态
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (routeShare != null) {
            routeShare.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (routeShare != null) {
            routeShare.onPause();
        }
    }

    @Override
    public void onScreenShot(Bitmap mapBitmap) {
        //地图模式
        Bitmap mediaBitmap;
        // A copy of the map bitmap is made before the original is recycled. The preview capture is
        // then drawn over it at the top-left corner, so the info overlay sits on top of the route.
        if (mapBitmap != null) {
            mediaBitmap = BitmapUtils.captureView(previewLayout);
            if (mediaBitmap != null) {
                Bitmap medBitmap = Bitmap.createBitmap(mapBitmap, 0, 0, mapBitmap.getWidth(), mapBitmap.getHeight());
                //释放
                mapBitmap.recycle();
                //画
                Canvas canvas = new Canvas(medBitmap);
                Paint paint = new Paint();
                //组合数据
                canvas.drawBitmap(mediaBitmap, 0f, 0f, paint);
                canvas.save();
                canvas.restore();
                //保存数据
                File shareFile = FileUtil.createTempFile(getContext());
                String path = shareFile.getAbsolutePath();
                boolean result = FileUtil.saveBitmap(medBitmap, path);
                // screenshotPath and sharePath are updated and the dialog opened only after a
                // successful save; on any failure nothing is shown.
                if (result) {
                    //存储地址
                    screenshotPath = path;
                    sharePath = screenshotPath;
                    //显示dialog分享
                    showShareDialogIfReady();
                }
            }

        }
        // Cleared on every path, including a null map bitmap or a failed capture, so the toolbar
        // action responds again.
        isSharing = false;
    }

    @Override
    public String getPageName() {
        return "track_share_edit_page";
    }
}
