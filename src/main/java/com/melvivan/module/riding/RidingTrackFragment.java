/*
 * Shows one stored ride. The header holds the name, distance, time, average speed and a
 * distance-based grade; a bottom sheet holds line charts and heart-rate zone bars; a subclass
 * supplies the map. The presenter created in onCreate feeds data in through the view callbacks
 * displayRecordData, setChartData, addTrackPoints, setExperienceText and onRenameResult.
 * displayRecordData should run before setChartData, because the speed chart's average line reads
 * the avgSpeedStr it stores. Ride totals and track points are gathered in the shared
 * TrackInfoManager for the share screen. composeShareImage stacks map, header and chart captures
 * into one saved bitmap for the share dialog, and onDestroy deletes that file and releases the
 * shared track info.
 */
package com.melvivan.module.riding;

import com.melvivan.utils.SpeedUtils;
import io.reactivex.Single;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.melvivan.R;
import com.melvivan.application.ElnetroApp;
import com.melvivan.entities.DBRidingRecordBean;
import com.melvivan.model.HeartRateInterval;
import com.melvivan.model.RecordPoint;
import com.melvivan.model.TrackInfo;
import com.melvivan.model.UserInfo;
import com.melvivan.module.base.PermissionFragment;
import com.melvivan.module.html.WebViewActivity;
import com.melvivan.module.riding.share.TrackShareActivity;
import com.melvivan.rxbus.GenericSchedulersSingleTransformer;
import com.melvivan.widget.ChartMarkerView;
import com.melvivan.widget.CircleImageView;
import com.melvivan.widget.CustomFontTextView;
import com.melvivan.widget.RidingDataChart;
import com.melvivan.widget.RoundRectProgressBar;
import com.melvivan.widget.dialog.EditRecordNameDialogFragment;
import com.melvivan.widget.dialog.LoadingDialogFragment;
import com.melvivan.widget.dialog.ShareDialogFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.FileUtil;
import unnamed.AppLogger;
import com.melvivan.module.riding.presenter.RidingTrackPresenter;
import unnamed.UserSessionManager;
import com.melvivan.utils.TimeUtils;
import com.melvivan.utils.ToastUtils;
import unnamed.AndroidUtils;
import com.melvivan.application.AppConfig;
import com.melvivan.utils.NetUtils;
import com.melvivan.module.event.CyclingMoonManager;
import unnamed.RidingTrackView;
import unnamed.DistanceFormatter;
import com.melvivan.module.riding.share.TrackInfoManager;
import com.melvivan.engine.imageloader.ImageLoader;
import unnamed.BitmapUtils;
import com.melvivan.utils.LanguageUtils;

public abstract class RidingTrackFragment extends PermissionFragment implements
        View.OnClickListener, RidingTrackView, EditRecordNameDialogFragment.RecordNameCompleteListener {
    public AppLogger logger = new AppLogger("RidingTrackFragment");
    public boolean stateFlag = false;
    /**
     * Read from the arguments in onCreate: -1 when the key is absent, and left at 0 when the
     * fragment has no arguments at all.
     */
    public long recordId;
    public ImageView backIv, switchMapIv, shareIv, chartIv;//返回，地图切换，分享按钮
    public ImageView editRecordNameIv, deleteExperienceIv, helpIv;
    public TextView recordNameTv, nickTv, distanceUnitTv, recordGradeTv, startTimeTv;
    public CustomFontTextView recordDistanceTv, headerDistanceTv, headerTimeTv, headerSpeedTv,
            trackLeftValueTv, trackMiddleValueTv, trackRightValueTv;
    public EditText experienceEdt;
    //图表
    public RidingDataChart speedChart, elevationChart, heartRateChart, cadenceChart;
    public TextView heartRateUnitTv, cadenceUnitTv;
    public TextView enduranceRangeTv, endurancePercentTv, lungRangeTv, lungPercentTv, fatBurnRangeTv,
            fatBurnPercentTv, relaxRangeTv, relaxPercentTv, fitnessRangeTv, fitnessPercentTv;
    public RoundRectProgressBar enduranceProgressBar, lungProgressBar, fatBurnProgressBar, relaxProgressBar,
            fitnessProgressBar;
    //其它logic
    public RidingTrackPresenter presenter;
    public TextView experienceTv;
    public LoadingDialogFragment loadingDialog;
    public NestedScrollView bottomSheetView;
    public BottomSheetBehavior bottomSheetBehavior;
    public TextView fitnessDesTv;

    public CircleImageView avatarIv;

    /**
     * Set by addTrackPoints once a non-empty batch arrives; openTrackShare does nothing until
     * then.
     */
    public boolean hasTrackPoints;
    /**
     * Holds the entered name between onComplete and the presenter's onRenameResult; it is cleared
     * before each rename dialog opens and after either result code.
     */
    public String newRecordName;

    /**
     * Caps the feelings text at 100 characters: when an edit leaves 101 characters, the last one
     * is deleted again. Deleting inside afterTextChanged re-enters this watcher, which then sees
     * 100 and stops. The watcher is added in initExperienceInput and removed in onDestroy.
     */
    public final TextWatcher experienceWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            int textLength = s.length();
            if (textLength > 100) {
                s.delete(textLength - 1, textLength);
            }
        }
    };

    /**
     * Turns off the description and legend on all four charts, then applies the shared axis and
     * marker setup. The index passed to setupLineChart picks the marker type. The chart fields
     * must already hold views, so initChartViews has to have run first.
     */
    private void initCharts() {
        speedChart.getDescription().setEnabled(false);
        speedChart.getLegend().setEnabled(false);
        elevationChart.getDescription().setEnabled(false);
        elevationChart.getLegend().setEnabled(false);
        heartRateChart.getDescription().setEnabled(false);
        heartRateChart.getLegend().setEnabled(false);
        cadenceChart.getDescription().setEnabled(false);
        cadenceChart.getLegend().setEnabled(false);
        setupLineChart(speedChart, 1);
        setupLineChart(elevationChart, 2);
        setupLineChart(heartRateChart, 4);
        setupLineChart(cadenceChart, 3);
    }

    /**
     * True means the next toggle shows the map. It starts true, so the first tap calls onMapShown,
     * switches to the hide icon and flips the flag to false.
     */
    public boolean mapSwitchOn = true;

    public void toggleMap() {
        logger.error("showHideMap ==" + mapSwitchOn);
        if (mapSwitchOn) {
            onMapShown();
            switchMapIv.setImageResource(R.drawable.riding_track_hide_icon);
        } else {
            onMapHidden();
            switchMapIv.setImageResource(R.drawable.riding_track_show_icon);
        }
        // Flipped after the branch, so the branch acts on the state from before the tap.
        mapSwitchOn = !mapSwitchOn;
    }


    /**
     * Hands the map container from the fragment layout to the subclass.
     */
    private void initMapContainer() {
        FrameLayout frame = (FrameLayout) customFindViewById(R.id.frag_map_container);
        this.attachMapFragment(frame);
    }

    /**
     * Subclasses place their map into the given container; initData calls this once through
     * initMapContainer.
     */
    public abstract void attachMapFragment(FrameLayout fl);

    /**
     * Hook for subclasses, driven by toggleMap; it does nothing here, and neither does
     * onMapHidden.
     */
    public void onMapShown() {
    }

    public void onMapHidden() {
    }

    /**
     * Opens the help page in WebViewActivity, choosing the Chinese or the English page by the
     * device language. With no network it only shows a toast.
     */
    private void openHelpPage(View v) {
        if (NetUtils.isNetworkAvailable(getContext())) {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            if (LanguageUtils.isChinese(getContext())) {
                intent.putExtra("url", "https://h5.help.example/other/help/trajectory/cn");
            } else {
                intent.putExtra("url", "https://h5.help.example/other/help/howtoimprove/en");
            }
            intent.putExtra("KEY_START_FROM_WEB_VIEW", true);
            startActivity(intent);
        } else {
            ToastUtils.toast(getContext(), getString(R.string.net_is_not_open));
        }
    }

    public LinearLayout chartContainer;
    public View speedChartView, elevationChartView, heartRateChartView, cadenceChartView;
    /**
     * Read from the arguments and passed to the presenter constructor; false when the key is
     * absent.
     */
    public boolean fromRidingPage;

    /**
     * Inflates the shared chart item layout four times and appends the items in the order speed,
     * elevation, cadence, heart rate, so a zone block added later lands below them. Unit labels
     * depend on presenter.isMileUnit, so the presenter must exist; onCreate ensures it. Each
     * item's chart and unit label stay in fields for setChartData and for the share capture.
     */
    public final void initChartViews() {
        trackLeftValueTv = (CustomFontTextView) customFindViewById(R.id.track_left_value_tv);
        trackMiddleValueTv = (CustomFontTextView) customFindViewById(R.id.track_middle_value_tv);
        trackRightValueTv = (CustomFontTextView) customFindViewById(R.id.track_right_value_tv);

        chartContainer = (LinearLayout) customFindViewById(R.id.chart_container_ll);
        speedChartView = LayoutInflater.from(getContext()).inflate(R.layout.layout_chart_item, chartContainer, false);
        setSpeedUnitText((TextView) speedChartView.findViewById(R.id.chart_des_tv));
        setUnitText((TextView) speedChartView.findViewById(R.id.chart_dis_unit_tv), getString(R.string.chart_dis_des_mile), getString(R.string.chart_dis_des));
        speedChart = (RidingDataChart) speedChartView.findViewById(R.id.track_line_chart);
        chartContainer.addView(speedChartView);
        elevationChartView = LayoutInflater.from(getContext()).inflate(R.layout.layout_chart_item, chartContainer, false);
        setUnitText((TextView) elevationChartView.findViewById(R.id.chart_des_tv), getString(R.string.chart_elev_ft), getString(R.string.chart_elev_m));
        elevationChart = (RidingDataChart) elevationChartView.findViewById(R.id.track_line_chart);
        setUnitText((TextView) elevationChartView.findViewById(R.id.chart_dis_unit_tv), getString(R.string.chart_dis_des_mile), getString(R.string.chart_dis_des));
        chartContainer.addView(elevationChartView);
        cadenceChartView = LayoutInflater.from(getContext()).inflate(R.layout.layout_chart_item, chartContainer, false);
        ((TextView) cadenceChartView.findViewById(R.id.chart_des_tv)).setText(getString(R.string.chart_cadence_rpm));
        // Cadence and heart rate have fixed value captions; only their distance labels follow the
        // unit setting.
        cadenceUnitTv = (TextView) cadenceChartView.findViewById(R.id.chart_dis_unit_tv);
        setUnitText(cadenceUnitTv, getString(R.string.chart_dis_des_mile), getString(R.string.chart_dis_des));
        cadenceChart = (RidingDataChart) cadenceChartView.findViewById(R.id.track_line_chart);
        chartContainer.addView(cadenceChartView);
        heartRateChartView = LayoutInflater.from(getContext()).inflate(R.layout.layout_chart_item, chartContainer, false);
        ((TextView) heartRateChartView.findViewById(R.id.chart_des_tv)).setText(getString(R.string.chart_hr_bpm));
        heartRateChart = (RidingDataChart) heartRateChartView.findViewById(R.id.track_line_chart);
        heartRateUnitTv = (TextView) heartRateChartView.findViewById(R.id.chart_dis_unit_tv);
        setUnitText(heartRateUnitTv, getString(R.string.chart_dis_des_mile), getString(R.string.chart_dis_des));
        chartContainer.addView(heartRateChartView);
    }


    /**
     * Each call inflates a fresh zone layout, rebinds the five groups of zone fields to it and
     * appends it to chartContainer. The fields therefore always point at the latest copy.
     */
    public final void addAmsuDataItems() {
        View amsuLayout = LayoutInflater.from(getContext()).inflate(R.layout.amsu_data_display_layout, chartContainer, false);
        initRelaxItem(amsuLayout);
        initFatBurnItem(amsuLayout);
        initLungItem(amsuLayout);
        initEnduranceItem(amsuLayout);
        initPhysicalFitnessItem(amsuLayout);
        chartContainer.addView(amsuLayout);
    }

    /**
     * 设置图表单位描述
     */
    public final void setUnitText(TextView tv, String mileText, String kmText) {
        // The presenter decides the unit system; the same check drives the distance conversion in
        // displayRecordData.
        if (presenter.isMileUnit()) {
            tv.setText(mileText);
        } else {
            tv.setText(kmText);
        }
    }

    public final void setSpeedUnitText(TextView textview) {
        setUnitText(textview, getString(R.string.chart_speed_km_h_mile), getString(R.string.chart_speed_km_h));
    }

    /**
     * experienceTv gets the fragment as its listener here, but initExperienceInput, called right
     * after, replaces it with its own listener. onClick therefore never receives taps on that
     * view.
     */
    public void bindClickListeners() {
        backIv.setOnClickListener(this);
        switchMapIv.setOnClickListener(this);
        shareIv.setOnClickListener(this);
        chartIv.setOnClickListener(this);
        editRecordNameIv.setOnClickListener(this);
        experienceTv.setOnClickListener(this);
        initExperienceInput();
    }

    /**
     * Smooth scrolling is turned off on the sheet's scroll view, and the callback keeps
     * isSheetExpanded in step with the sheet state.
     */
    public final void initBottomSheet() {
        bottomSheetView = (NestedScrollView) customFindViewById(R.id.header_bottom_sheet);
        bottomSheetView.setSmoothScrollingEnabled(false);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetView);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View view, int newState) {
                // Expanded and settling count as open; collapsed and hidden count as closed. Other
                // states, such as dragging, leave the flag as it was.
                switch (newState) {
                    case BottomSheetBehavior.STATE_COLLAPSED:
                    case BottomSheetBehavior.STATE_HIDDEN:
                        isSheetExpanded = false;
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                    case BottomSheetBehavior.STATE_SETTLING:
                        isSheetExpanded = true;
                        break;
                }
            }

            @Override
            public void onSlide(View view, float slideOffset) {

            }
        });
    }

    public boolean isSheetExpanded;

    /**
     * Looks up the header and feelings views. bindClickListeners and displayRecordData use these
     * fields without null checks, so this must run before them.
     */
    public final void initHeaderViews() {
        recordNameTv = (TextView) customFindViewById(R.id.record_name_tv);
        editRecordNameIv = (ImageView) customFindViewById(R.id.edit_record_name_iv);
        recordDistanceTv = (CustomFontTextView) customFindViewById(R.id.record_distance_tv);
        distanceUnitTv = (TextView) customFindViewById(R.id.record_distance_unit_tv);
        nickTv = (TextView) customFindViewById(R.id.user_nick_tv);
        avatarIv = (CircleImageView) customFindViewById(R.id.user_avatar_iv);
        recordGradeTv = (TextView) customFindViewById(R.id.record_grade_tv);
        headerDistanceTv = (CustomFontTextView) customFindViewById(R.id.track_header_left_value_tv);
        headerTimeTv = (CustomFontTextView) customFindViewById(R.id.track_header_middle_value_tv);
        headerSpeedTv = (CustomFontTextView) customFindViewById(R.id.track_header_right_value_tv);
        experienceEdt = (EditText) customFindViewById(R.id.edit_experience_edt);
        deleteExperienceIv = (ImageView) customFindViewById(R.id.edit_delete_iv);
        experienceTv = (TextView) customFindViewById(R.id.experience_tv);
        startTimeTv = (TextView) customFindViewById(R.id.riding_start_time_tv);
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.fragment_riding_track;
    }

    @Override
    public void onClick(View view) {
        // Drops taps that follow the previous one too quickly, so a double tap cannot open two
        // dialogs or two share screens.
        if (AndroidUtils.isDoubleClick()) return;
        int id = view.getId();
        if (id == R.id.frag_riding_track_back_iv) {
            Activity activity = getActivity();
            if (null != activity) {
                activity.finish();
            }
        } else if (id == R.id.frag_riding_track_switch_iv) {
            toggleMap();
        } else if (id == R.id.frag_riding_track_share_iv) {
            openTrackShare();
        } else if (id == R.id.frag_riding_track_chart_iv) {
            // The chart button only expands the sheet; collapsing is left to the user.
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else if (id == R.id.edit_record_name_iv) {
            // Cleared so that onRenameResult acts only on a name entered in this dialog.
            newRecordName = null;
            showEditRecordNameDialog();
        }
    }

    @Override
    public void composeShareImage(Bitmap mapBitmap) {
        if (isDestroyed) return;
        // Copies the map first because the passed bitmap is recycled on the next step; the caller
        // must not use it after this call.
        Bitmap mapCompose = Bitmap.createBitmap(mapBitmap, 0, 0, mapBitmap.getWidth(), mapBitmap.getHeight());

        //map 处理
        mapBitmap.recycle();
        // Height tally example, non-lite, with speed and elevation charts of height H: map + (H +
        // 100dp) + (H + 10dp) + QR height + 170dp. The header is not added here; it is drawn
        // starting inside the map area.
        int sHeight = mapCompose.getHeight();
        //header 处理
        Bitmap headerBitmap = getHeaderBitmap();

        //距离
        Bitmap distanceBitmap = getDistanceBitmap();
        if (distanceBitmap != null) {
            sHeight += distanceBitmap.getHeight() + AndroidUtils.dpToPxInt(ElnetroApp.appContext, 100);
        }
        //海拔
        Bitmap elevationBitmap = getElevationBitmap();
        if (elevationBitmap != null) {
            sHeight += elevationBitmap.getHeight() + AndroidUtils.dpToPxInt(ElnetroApp.appContext, 10);
        }
        //心率
        Bitmap heartRateBitmap = getHeartRateBitmap();
        if (heartRateBitmap != null) {
            sHeight += heartRateBitmap.getHeight() + AndroidUtils.dpToPxInt(ElnetroApp.appContext, 10);
        }
        //Cadence
        Bitmap cadenceBitmap = getCadenceBitmap();
        if (cadenceBitmap != null) {
            sHeight += cadenceBitmap.getHeight() + AndroidUtils.dpToPxInt(ElnetroApp.appContext, 10);
        }
        //二维码处理
        View layoutView = LayoutInflater.from(getContext()).inflate(R.layout.layout_record_share_qrcode, null);
        Bitmap qrCodeBmp = BitmapUtils.getViewDrawingCache(layoutView);
        sHeight += qrCodeBmp.getHeight();
        int sWidth = AndroidUtils.getScreenWidth(ElnetroApp.appContext);

        // The lite build skips the 170dp reserve. Further down, it also raises the header 200dp
        // into the map and starts the chart slots at the map's bottom edge.
        if (!AppConfig.isLiteBuild) {
            sHeight += AndroidUtils.dpToPxInt(ElnetroApp.appContext, 170);
        }
        Bitmap composeBitmap = Bitmap.createBitmap(sWidth, sHeight, Bitmap.Config.ARGB_8888);
        Canvas cvs = new Canvas(composeBitmap);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        cvs.drawBitmap(mapCompose, 0, 0, paint);//画地图

        cvs.drawBitmap(BitmapUtils.decodeResourceScaled(R.drawable.share_elnetro_logo, ElnetroApp.appContext), AndroidUtils.dpToPxInt(ElnetroApp.appContext, 20), AndroidUtils.dpToPxInt(ElnetroApp.appContext, 20), paint);

        // Header top is the map height minus 30dp, or minus 200dp in the lite build.
        float headerY = AppConfig.isLiteBuild ? mapCompose.getHeight() - AndroidUtils.dpToPxInt(ElnetroApp.appContext, 200) : mapCompose.getHeight() - AndroidUtils.dpToPxInt(ElnetroApp.appContext, 30);
        float dis_y = 0;
        // dis_y is the base line for the chart slots: map height + header height − 115dp, or just
        // the map height in the lite build.
        dis_y = AppConfig.isLiteBuild ? mapCompose.getHeight() :
                mapCompose.getHeight() +
                        headerBitmap.getHeight() - AndroidUtils.dpToPxInt(ElnetroApp.appContext, 115);

        cvs.drawBitmap(headerBitmap, 0, headerY, paint);

        //画距离
        if (distanceBitmap != null) {
            // Slot 0 starts at dis_y + 100dp.
            cvs.drawBitmap(distanceBitmap, 0, AndroidUtils.dpToPxInt(ElnetroApp.appContext, 100) + dis_y, null);
        }
        //画海拔
        if (elevationBitmap != null) {
            // Slot 1 sits at dis_y + H + 110dp, which is just under slot 0 plus a 10dp gap. This
            // holds as long as all chart captures share the height H; they all come from the same
            // chart item layout.
            cvs.drawBitmap(elevationBitmap, 0, elevationBitmap.getHeight() + dis_y + AndroidUtils.dpToPxInt(ElnetroApp.appContext, 110), null);
        }

        //心率
        if (heartRateBitmap != null) {
            // Slot 2 sits at dis_y + 2H + 120dp.
            cvs.drawBitmap(heartRateBitmap, 0, heartRateBitmap.getHeight() * 2 + dis_y + AndroidUtils.dpToPxInt(ElnetroApp.appContext, 120), null);
        }

        //画cadence位置
        if (cadenceBitmap != null) {
            // Cadence takes slot 3 (3H + 130dp) when a heart-rate chart exists. Otherwise it takes
            // slot 2 with 120dp, or 130dp in the lite build. Example with heart rate and H =
            // 300px: y = dis_y + 900px + 130dp.
            int offsetDp = 120;
            int heightMultiple = 2;
            if (heartRateBitmap == null) {
                if (AppConfig.isLiteBuild) {
                    offsetDp = 130;
                }
            } else {
                heightMultiple = 3;
                offsetDp = 130;
            }
            cvs.drawBitmap(cadenceBitmap, 0, dis_y + cadenceBitmap.getHeight() * heightMultiple + AndroidUtils.dpToPxInt(ElnetroApp.appContext, offsetDp), null);
        }

        // Centres the QR horizontally; the shift halves the spare width, e.g. (1080 − 400) >> 1 =
        // 340.
        int qr_x = (sWidth - qrCodeBmp.getWidth()) >> 1;
        //绘制二维码
        float qrcode_y = sHeight - qrCodeBmp.getHeight();
        cvs.drawBitmap(qrCodeBmp, qr_x, qrcode_y, paint);
        cvs.save();
        cvs.restore();
        // FileUtil.saveBitmap returns the saved path; when it is empty, nothing further happens
        // here.
        shareImagePath = FileUtil.saveBitmap(composeBitmap);
        if (!TextUtils.isEmpty(shareImagePath)) {
            Activity activity = getActivity();
            // Checked again because saving can outlast the fragment. Posting to the UI thread lets
            // the dialog work run whatever thread called this method.
            if (null != activity && !isDestroyed) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        showShareDialog();
                    }
                });
            }
        }
    }

    /**
     * Captures the bottom sheet view as it is currently laid out.
     */
    public Bitmap getHeaderBitmap() {
        return BitmapUtils.captureView(bottomSheetView);
    }

    /**
     * Each chart capture exists only when setChartData marked that chart as having data. Otherwise
     * it returns null, and composeShareImage leaves out both its height and its drawing.
     */
    public Bitmap getCadenceBitmap() {
        if (hasCadenceChart) {
            return BitmapUtils.captureView(cadenceChartView);
        }
        return null;
    }

    public Bitmap getElevationBitmap() {
        if (hasElevationChart) {
            return BitmapUtils.captureView(elevationChartView);
        }
        return null;
    }

    public Bitmap getHeartRateBitmap() {
        if (hasHeartRateChart) {
            return BitmapUtils.captureView(heartRateChartView);
        }
        return null;
    }

    public Bitmap getDistanceBitmap() {
        if (hasSpeedChart) {
            return BitmapUtils.captureView(speedChartView);
        }
        return null;
    }

    /**
     * Each flag is set in setChartData when the matching chart receives data and is read by the
     * matching get…Bitmap method.
     */
    public boolean hasSpeedChart;
    public boolean hasElevationChart;
    public boolean hasHeartRateChart;
    public boolean hasCadenceChart;

    /**
     * Passes the saved image path to ShareDialogFragment under KEY_SHARE_FILE_PATH.
     */
    private void showShareDialog() {
        Bundle args = new Bundle();
        args.putString("KEY_SHARE_FILE_PATH", shareImagePath);
        ShareDialogFragment dialogFragment = ShareDialogFragment.newInstanceFromBundle(args);
        dialogFragment.show(getChildFragmentManager(), "ShareDialogFragment");
    }

    /**
     * When CyclingMoonManager reports the event as running, inflates the prompt stub, starts a
     * bobbing animation and hides the prompt again after six seconds. ViewStub.inflate removes the
     * stub from the hierarchy, so this path works only once per view, while displayRecordData
     * calls this method every time it runs.
     */
    public final void showMoonPrompt() {
        boolean isMoonOn = CyclingMoonManager.getInstance().ridingMoonProcessing();
        if (isMoonOn) {
            ((ViewStub) customFindViewById(R.id.share_prompt_vtb)).inflate();
            promptLayout = (FrameLayout) customFindViewById(R.id.riding_moon_prompt_fl);
            promptLayout.setBackgroundResource(R.drawable.bg_prompt_share);
            ((TextView) customFindViewById(R.id.prompt_des_tv)).setText(R.string.anniversary);
            if (null == promptAnimator) {
                // Moves the prompt between 0 and 13 px and back, 600 ms each way, repeating until
                // hideMoonPrompt cancels it.
                promptAnimator = ValueAnimator.ofFloat(0, 13);
                promptAnimator.setDuration(600);
                promptAnimator.setInterpolator(new LinearInterpolator());
                promptAnimator.setRepeatCount(ValueAnimator.INFINITE);
                promptAnimator.setRepeatMode(ValueAnimator.REVERSE);
                promptAnimator.addUpdateListener(animation -> {
                    updateMoonPromptTranslation(animation);
                });
                promptAnimator.start();
            }
            // The timer's disposable is tracked with the fragment's other subscriptions in
            // compositeDisposable.
            compositeDisposable.add(Single.timer(6L, TimeUnit.SECONDS)
                    .compose(new GenericSchedulersSingleTransformer<>())
                    .subscribe(aLong -> {
                        onPromptTimeout(aLong);
                    }));
        }

    }

    /**
     * Timer callback; the emitted value is ignored.
     */
    public final void onPromptTimeout(Long aLong) throws Exception {
        hideMoonPrompt();
    }


    /**
     * Animator callback: the animated float is used directly as the translation in pixels.
     */
    public final void updateMoonPromptTranslation(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        promptLayout.setTranslationY(value);
    }

    /**
     * Can be called when the prompt was never shown. Nulling the animator lets a later
     * showMoonPrompt create a new one.
     */
    public void hideMoonPrompt() {
        if (null != promptLayout) {
            if (null != promptAnimator) {
                promptAnimator.removeAllUpdateListeners();
                promptAnimator.cancel();
                promptAnimator = null;
            }
            if (View.GONE != promptLayout.getVisibility()) {
                promptLayout.setVisibility(View.GONE);
            }
        }
    }

    public ValueAnimator promptAnimator;

    public FrameLayout promptLayout;

    @Override
    public void displayRecordData(DBRidingRecordBean recordBean) {
        this.recordNameTv.setText(recordBean.name);
        logger.error("displayRecordData == " + recordBean);
        double recordDistanceM = recordBean.distance;
        // The grade uses the stored distance, before any mile conversion.
        updateGrade(recordDistanceM);
        // In mile mode the distance is converted once here, so the displayed text, the average
        // speed and TrackInfo.distance are all in miles.
        if (presenter.isMileUnit()) {
            recordDistanceM = recordDistanceM * AppConfig.KM_2_MILE;
            distanceUnitTv.setText(getString(R.string.unit_km_mile));
        }
        // One formatted string is shown in three places and parsed back into TrackInfo.distance,
        // so TrackInfo holds the displayed value rather than the raw distance.
        String distanceStr = DistanceFormatter.format(recordDistanceM);
        this.recordDistanceTv.setText(distanceStr);

        if (null != trackLeftValueTv) {
            trackLeftValueTv.setText(distanceStr);
        }
        this.headerDistanceTv.setText(distanceStr);
        String reRidingTimeStr = TimeUtils.changeSecondToHHmmss(recordBean.riding_second);
        this.headerTimeTv.setText(reRidingTimeStr);
        if (null != trackMiddleValueTv) {
            trackMiddleValueTv.setText(reRidingTimeStr);
        }
        startTimeTv.setText(TimeUtils.formatTime(recordBean.start_time));

        // Computed from the possibly converted distance, so it follows the chosen unit.
        double averageSpeed = SpeedUtils.calculateSpeed(recordDistanceM, recordBean.riding_second);

        String averageSpeedStr = DistanceFormatter.format(averageSpeed);

        avgSpeedStr = averageSpeedStr;

        this.headerSpeedTv.setText(averageSpeedStr);

        // TrackInfoManager is shared with addTrackPoints. Whichever runs first creates the
        // TrackInfo, and onDestroy clears it.
        TrackInfo trackInfo = TrackInfoManager.getInstance().getTrackInfo();
        if (null == trackInfo) {
            trackInfo = new TrackInfo();
            TrackInfoManager.getInstance().setTrackInfo(trackInfo);
        }

        boolean isMile = presenter.isMileUnit();
        trackInfo.isMileUnit = isMile;
        trackInfo.startTime = recordBean.start_time;
        trackInfo.ridingTime = recordBean.riding_second;
        // Double.valueOf parses the display strings, so they must be plain numbers for these
        // assignments to succeed.
        trackInfo.distance = Double.valueOf(distanceStr);
        trackInfo.avgSpeed = Double.valueOf(averageSpeedStr);

        if (null != trackRightValueTv) {
            trackRightValueTv.setText(averageSpeedStr);
        }

        // Stays disabled unless saved feelings text exists. With text, the view shows it, and the
        // editor is pre-filled with the caret at the end and hidden until the view is tapped.
        experienceTv.setEnabled(false);
        if (!TextUtils.isEmpty(recordBean.ride_feelings)) {
            experienceTv.setText(recordBean.ride_feelings);
            experienceTv.setEnabled(true);
            experienceEdt.setText(recordBean.ride_feelings);
            experienceEdt.setSelection(recordBean.ride_feelings.length());
            experienceEdt.setVisibility(View.GONE);
            deleteExperienceIv.setVisibility(View.GONE);
            experienceEdt.clearFocus();
        }
        showMoonPrompt();
    }


    /**
     * 计算等级
     *
     * @param recordDistanceM
     */
    public final void updateGrade(double recordDistanceM) {
        // Maps distance to a percentage with a piecewise-linear curve whose pieces meet at each
        // boundary. 0–40 gives 1.25% per unit (40 → 50%); 40–80 gives 50 + 0.75 per unit (80 →
        // 80%); 80–100 gives 80 + 0.5 per unit (100 → 90%); 100–180 gives 90 + 0.1125 per unit
        // (180 → 99%). Examples: 20 → 25%, 60 → 65%, 90 → 85%. Values up to 1 show 1%, and
        // negative values or anything above 180 show 99%.
        String grade;
        if (recordDistanceM >= 0 && recordDistanceM < 40d) {
            if (recordDistanceM > 1) {
                grade = (DistanceFormatter.formatNoDecimal(0.0125f * recordDistanceM * 100) + "%");
            } else {
                grade = "1%";
            }
        } else if (recordDistanceM >= 40 && recordDistanceM < 80) {
            grade = DistanceFormatter.formatNoDecimal((0.75f * (recordDistanceM - 40d) + 50)) + "%";
        } else if (recordDistanceM >= 80 && recordDistanceM < 100) {
            grade = DistanceFormatter.formatNoDecimal((0.5f * (recordDistanceM - 80d) + 80)) + "%";
        } else if (recordDistanceM >= 100 && recordDistanceM <= 180) {
            grade = DistanceFormatter.formatNoDecimal((0.1125f * (recordDistanceM - 100d) + 90)) + "%";
        } else {
            grade = "99%";
        }
        // The grade string is inserted into the record_grade format resource.
        recordGradeTv.setText(getString(R.string.record_grade, grade));

    }

    /**
     * Adds the zone layout, turns the five interval fractions into whole percents and forces them
     * to total 100 by putting the whole rounding error on one zone. It needs at least five
     * intervals; indices 0–4 map to relax, fat burn, lung, endurance and fitness. Example: 0.334,
     * 0.333, 0.333, 0, 0 round to 33, 33, 33, 0, 0, and the missing 1 goes to the first smallest
     * positive value, giving 34, 33, 33, 0, 0.
     */
    public final void updateHeartRateZones(HeartRateInterval[] heartRateIntervals) {
        addAmsuDataItems();
        int[] percents = new int[5];
        percents[0] = Math.round(heartRateIntervals[0].getCurrPercent() * 100);
        percents[1] = Math.round(heartRateIntervals[1].getCurrPercent() * 100);
        percents[2] = Math.round(heartRateIntervals[2].getCurrPercent() * 100);
        percents[3] = Math.round(heartRateIntervals[3].getCurrPercent() * 100);
        percents[4] = Math.round(heartRateIntervals[4].getCurrPercent() * 100);

        int total = percents[0] + percents[1] + percents[2] + percents[3] + percents[4];
        int diff = 100 - total;
        // Zeros are never adjusted. If every percent is 0, neither helper finds a target and the
        // total stays 0.
        if (diff > 0) {
            //小于需要加起来.找一个值最小的相加
            addToSmallestPositive(percents, diff);
        } else if (diff < 0) {
            //大于需要减去相加
            subtractFromLargest(percents, diff);
        }
        bindIntervalItem(heartRateIntervals[0], relaxRangeTv, relaxPercentTv, relaxProgressBar, percents[0]);
        bindIntervalItem(heartRateIntervals[1], fatBurnRangeTv, fatBurnPercentTv, fatBurnProgressBar, percents[1]);
        bindIntervalItem(heartRateIntervals[2], lungRangeTv, lungPercentTv, lungProgressBar, percents[2]);
        bindIntervalItem(heartRateIntervals[3], enduranceRangeTv, endurancePercentTv, enduranceProgressBar, percents[3]);
        bindIntervalItem(heartRateIntervals[4], fitnessRangeTv, fitnessPercentTv, fitnessProgressBar, percents[4]);
    }

    /**
     * The bar gets the raw fraction while the text shows the adjusted percent, so the two can
     * differ by the correction. All values are read before clear() is called on the interval, so
     * the order of these lines matters.
     */
    public final void bindIntervalItem(HeartRateInterval heartRateInterval,
                                       TextView intervalTv, TextView percentTv, RoundRectProgressBar progressBar, int percent) {
        intervalTv.setText(heartRateInterval.getStartValue() + "-" + heartRateInterval.getEndValue());
        progressBar.setValue(heartRateInterval.getCurrPercent());
        percentTv.setText(percent + "%");
        heartRateInterval.clear();
    }

    /**
     * Finds the largest positive entry (the first one on ties) and subtracts |diff| from it.
     * Example: 51, 26, 24, 0, 0 totals 101, so diff is −1 and 51 becomes 50. Nothing changes if no
     * entry is positive.
     */
    public final void subtractFromLargest(int[] arr, int diff) {
        int maxIndex = -1;
        int max = -1;
        for (int i = 0; i < arr.length; i++) {
            if (arr[i] > 0) {
                if (max != -1) {
                    if (max < arr[i]) {
                        maxIndex = i;
                        max = arr[i];
                    }
                } else {
                    maxIndex = i;
                    max = arr[i];
                }
            }
        }
        if (maxIndex != -1) {
            arr[maxIndex] -= Math.abs(diff);
        }
    }

    /**
     * Adds diff to the smallest positive entry, the first one on ties. Nothing changes when every
     * entry is 0 or less.
     */
    public final void addToSmallestPositive(int[] arr, int diff) {
        int min = -1, minIndex = -1;
        for (int i = 0; i < arr.length; i++) {
            if (arr[i] > 0) {
                if (min != -1) {
                    if (min > arr[i]) {
                        min = arr[i];
                        minIndex = i;
                    }
                } else {
                    min = arr[i];
                    minIndex = i;
                }
            }
        }
        if (minIndex != -1) {
            arr[minIndex] += diff;
        }
    }

    /**
     * Presenter callback whose series are indexed alongside disList, which supplies the x values.
     * Nothing is drawn unless disList has points. Speed uses primarySpeedList when it has data and
     * speedList otherwise. Each chart that gets data sets its has…Chart flag for the share image
     * and receives a dashed average line.
     */
    @Override
    public void setChartData(List<Float> disList, List<Float> speedList,
                             List<Float> primarySpeedList, List<Float> altitude,
                             List<Float> heartRatesList,
                             List<Float> cadenceList, List<Float> txAltitude,
                             List<Float> txSpeed, HeartRateInterval[] heartRateIntervals) {
        if (null != disList && disList.size() > 0) {
            LineData ld = null;
            if (primarySpeedList != null && primarySpeedList.size() > 0) {
                ld = buildChartData(disList, primarySpeedList, speedChart, true);
            } else if (speedList != null && speedList.size() > 0) {
                ld = buildChartData(disList, speedList, speedChart, true);
            }
            if (ld != null) {
                hasSpeedChart = true;
                speedChart.setData(ld);
                adjustChartAxisMax(1, speedChart);
                // The speed average comes from avgSpeedStr stored by displayRecordData, not from
                // the series, so the line is skipped if that method has not run yet.
                if (!TextUtils.isEmpty(avgSpeedStr)) {
                    float avg = Float.parseFloat(avgSpeedStr);
                    addAverageLine(avg, speedChart);
                }
                speedChart.notifyDataSetChanged();
                speedChart.invalidate();
            }
            if (altitude != null && altitude.size() > 0) {
                hasElevationChart = true;
                LineData aLd = buildChartData(disList, altitude, elevationChart, true);
                elevationChart.setData(aLd);
                adjustChartAxisMax(2, elevationChart);

                // Each average is a plain arithmetic mean over the series; for example, altitudes
                // 10, 20, 30 put the line at 20.
                float curTotal = 0;
                for (Float value : altitude) {
                    curTotal += value;
                }
                float avg = curTotal / altitude.size();
                addAverageLine(avg, elevationChart);
                elevationChart.notifyDataSetChanged();
                elevationChart.invalidate();
            }

            if (heartRatesList != null && heartRatesList.size() > 0) {
                hasHeartRateChart = true;
                // Heart rate is built without the max-value marker and gets no axis adjustment, so
                // the chart library picks its range.
                LineData heartLd = buildChartData(disList, heartRatesList, heartRateChart, false);
                heartRateChart.setData(heartLd);
                float curTotal = 0;
                for (Float value : heartRatesList) {
                    curTotal += value;
                }
                float avg = curTotal / heartRatesList.size();
                addAverageLine(avg, heartRateChart);
                heartRateChart.notifyDataSetChanged();
                heartRateChart.invalidate();
            } else {
                // Without heart-rate data the chart item stays in the layout; only its distance
                // unit label is hidden.
                heartRateUnitTv.setVisibility(View.GONE);
            }
            if (cadenceList != null && cadenceList.size() > 0) {
                hasCadenceChart = true;
                LineData cadenceLd = buildChartData(disList, cadenceList, cadenceChart, true);
                cadenceChart.setData(cadenceLd);
                adjustChartAxisMax(4, cadenceChart);
                float curTotal = 0;
                for (Float value : cadenceList) {
                    curTotal += value;
                }
                float avg = curTotal / cadenceList.size();
                addAverageLine(avg, cadenceChart);
                cadenceChart.notifyDataSetChanged();
                cadenceChart.invalidate();
            } else {
                cadenceUnitTv.setVisibility(View.GONE);
            }
            // Zone bars are added only when the presenter supplies intervals, and only inside the
            // non-empty disList branch.
            if (null != heartRateIntervals) {
                updateHeartRateZones(heartRateIntervals);
            }
        }
    }

    /**
     * 根据图表类型设置左侧Y轴范围
     */
    public final void adjustChartAxisMax(int index, RidingDataChart lineChart) {
        // Sets the left axis by index. Index 2 keeps the library minimum and caps the axis at
        // round(yMax × 1.2). Indices 3 and 4 run from 0 to 1.3 × the chart's max entry, or to 260
        // and 300 when no max entry was recorded. Any other index runs from 0 to round(yMax ×
        // 1.2); for example, yMax 35.4 → 42.48 → 42. The calls here pass 1 for speed, 2 for
        // elevation and 4 for cadence. Charts without data are left alone.
        if (null == lineChart.getData()) {
            return;
        }
        YAxis yLeft = lineChart.getAxisLeft();
        float max = lineChart.getYMax();
        lineChart.getYMin();
        max = Math.round(max * 1.2);
        switch (index) {
            case 2:
                yLeft.setAxisMaximum(max);
                break;
            case 3:
                yLeft.setAxisMinimum(0f);
                Entry cEntry = lineChart.getMaxEntry();
                if (null != cEntry) {
                    float mx = cEntry.getY() * 1.3f;
                    yLeft.setAxisMaximum(mx);
                } else {
                    yLeft.setAxisMaximum(260);
                }
                break;
            case 4:
                yLeft.setAxisMinimum(0f);
                Entry maxEntry = lineChart.getMaxEntry();
                if (null != maxEntry) {
                    float mx = maxEntry.getY() * 1.3f;
                    yLeft.setAxisMaximum(mx);
                } else {
                    yLeft.setAxisMaximum(300);
                }
                break;
            default:
                yLeft.setAxisMinimum(0f);
                yLeft.setAxisMaximum(max);
                break;
        }
    }

    /**
     * Clears earlier limit lines first, so repeated calls leave a single dashed grey line at the
     * average.
     */
    public final void addAverageLine(float average, LineChart chart) {
        LimitLine ll = new LimitLine(average, "");
        ll.setLineWidth(1f);
        ll.enableDashedLine(5f, 5f, 0f);
        ll.setLineColor(Color.parseColor("#919191"));
        YAxis leftYAxis = chart.getAxisLeft();
        leftYAxis.removeAllLimitLines();
        leftYAxis.addLimitLine(ll);
    }

    /**
     * Appends the batch to the shared TrackInfo used by the share screen, creating it if
     * displayRecordData has not done so yet. Repeated calls add to the lists rather than replace
     * them, and disList goes into mSpeeds as given. Null or empty batches change nothing.
     */
    @Override
    public void addTrackPoints(List<RecordPoint> markPoints, List<Float> disList) {
        if (null != markPoints && markPoints.size() > 0) {
            TrackInfo trackInfo = TrackInfoManager.getInstance().getTrackInfo();
            if (null == trackInfo) {
                trackInfo = new TrackInfo();
                TrackInfoManager.getInstance().setTrackInfo(trackInfo);
            }
            trackInfo.mRecordPoints.addAll(markPoints);
            trackInfo.mSpeeds.addAll(disList);
            hasTrackPoints = true;
        }
    }

    /**
     * Pairs xList[i] with yList[i]. xList decides the point count, a shorter yList is padded with
     * 0 and extra y values are ignored. The highest point, the first one on ties, becomes the
     * chart's max entry, which adjustChartAxisMax reads back. Example: x 0, 1, 2 with y 5, 9 gives
     * (0,5), (1,9), (2,0) and max (1,9).
     */
    public final LineData buildChartData(final List<Float> xList, final List<Float> yList,
                                    RidingDataChart lineChart, boolean isDrawMax) {
        List<Entry> entries = new ArrayList<>();
        Entry chartEntry = null;
        for (int i = 0; i < xList.size(); i++) {
            float xValue = xList.get(i);
            float yValue = 0;
            if (i < yList.size()) {
                yValue = yList.get(i);
            }
            Entry entry = new Entry(xValue, yValue);
            if (null == chartEntry || chartEntry.getY() < entry.getY()) {
                chartEntry = entry;
            }
            entries.add(entry);
        }
        lineChart.setIsDrawMaxValueMarker(isDrawMax);
        lineChart.setMaxEntry(chartEntry);
        LineDataSet lineDataSet = new LineDataSet(entries, "");
        lineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        lineDataSet.setColor(getResources().getColor(R.color.blue_0b509d));
        lineDataSet.setLineWidth(1.5f);
        lineDataSet.setFillAlpha(65);
        lineDataSet.setColor(ColorTemplate.getHoloBlue());
        lineDataSet.setDrawHorizontalHighlightIndicator(false);
        lineDataSet.setDrawVerticalHighlightIndicator(false);
        lineDataSet.setDrawCircles(false);
        lineDataSet.setHighLightColor(Color.rgb(244, 117, 117));
        lineDataSet.setDrawValues(false);
        LineData lineChartData = new LineData();
        lineChartData.addDataSet(lineDataSet);
        return lineChartData;
    }

    /**
     * Common styling for each chart. A marker is built from the type index and the unit setting,
     * but marker drawing is switched off. Axis line colour 0 is fully transparent and the right
     * axis is disabled. Touch stays on while scaling is off in both directions.
     */
    public final void setupLineChart(final LineChart lineChart, int index) {
        // 背景颜色
        lineChart.setDrawGridBackground(false);
        //边框
        float width = 1.5f;
        lineChart.setBorderWidth(width);
        XAxis xa = lineChart.getXAxis();
        // X轴显示位置
        xa.setPosition(XAxis.XAxisPosition.BOTTOM);
        ChartMarkerView markerView = new ChartMarkerView(this.getContext(), R.layout.custom_marker_view);
        markerView.setMarkerType(index, presenter.isMileUnit());
        markerView.setChartView(lineChart);
        lineChart.setMarker(markerView);
        lineChart.setDrawMarkers(false);
        xa.setTextSize(10F);
        xa.setAxisLineColor(0);
        xa.setGranularity(2);
        xa.setTextColor(getResources().getColor(R.color.color_919191));
        xa.setDrawGridLines(false);
        // Labels x values from Float.toString. A whole number drops its ".0", and 0 becomes empty
        // so the origin has no label. Strings longer than four characters are reformatted with the
        // DistanceFormatter method chosen by lastDecimals, the fraction length of the previous
        // label: 1 uses format, 2 uses formatThreeDecimals, 3 uses formatFourDecimals, and other
        // counts leave the string as is. Because that state carries over between calls, a label
        // depends on the one formatted before it. Examples: 12.0 → "12"; 12.5 → "12.5", which sets
        // lastDecimals to 1.
        xa.setValueFormatter(new IAxisValueFormatter() {
            private int lastDecimals = 0;

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                String xStr = String.valueOf(value);
                if (xStr.contains(".") || xStr.contains(",")) {
                    if (xStr.length() > 4) {
                        switch (lastDecimals) {
                            case 1:
                                xStr = DistanceFormatter.format(value);
                                break;
                            case 2:
                                xStr = DistanceFormatter.formatThreeDecimals(value);
                                break;
                            case 3:
                                xStr = DistanceFormatter.formatFourDecimals(value);
                                break;
                        }
                    }
                    if (xStr.contains(".")) {
                        String[] split = xStr.split("\\.");
                        String fraction = split[1];
                        int decimals = fraction.length();
                        lastDecimals = decimals;
                        if ((decimals == 1) && fraction.equals("0")) {
                            xStr = split[0];
                        }
                    } else if (xStr.contains(",")) {
                        String[] split = xStr.split(",");
                        String fraction = split[1];
                        int decimals = fraction.length();
                        lastDecimals = decimals;
                        if ((decimals == 1) && fraction.equals("0")) {
                            xStr = split[0];
                        }
                    }
                }
                if ("0".equals(xStr)) {
                    xStr = "";
                }
                return xStr;
            }
        });
        xa.setAvoidFirstLastClipping(true);
        YAxis leftYAxis = lineChart.getAxisLeft();
        leftYAxis.setDrawGridLines(true);
        leftYAxis.setAxisLineColor(0);
        leftYAxis.setTextColor(getResources().getColor(R.color.color_919191));
        YAxis rightYAxis = lineChart.getAxisRight();
        rightYAxis.setEnabled(false);
        rightYAxis.setDrawGridLines(false);
        rightYAxis.setDrawZeroLine(false);
        rightYAxis.setAxisLineColor(0);
        rightYAxis.setDrawLabels(false);
        // 可拖动
        lineChart.setTouchEnabled(true);
        lineChart.setScaleXEnabled(false);
        lineChart.setScaleYEnabled(false);
    }


    /**
     * Opens the share screen only after track points have arrived; before that the tap does
     * nothing.
     */
    public void openTrackShare() {
        if (hasTrackPoints) {
            TrackShareActivity.launch(getContext(), true);
        }
    }

    /**
     * Not cancelable, so back presses and outside touches do not close it; the entered name comes
     * back through onComplete.
     */
    public final void showEditRecordNameDialog() {
        EditRecordNameDialogFragment newFragment = EditRecordNameDialogFragment.newInstance(null);
        newFragment.setCancelable(false);
        newFragment.setCompleteListener(this);
        newFragment.show(getFragmentManager(), "EditRecordNameDialogFragment");
    }

    /**
     * Empty names are ignored. The name is kept in newRecordName until onRenameResult. Logged-in
     * users go through presenter.updateRecordName, others through presenter.updateRecordNameDB.
     */
    @Override
    public void onComplete(String newName) {
        logger.error("onComplete  ==newName=" + newName);
        if (!TextUtils.isEmpty(newName)) {
            newRecordName = newName;
            if (UserSessionManager.getInstance().isLoggedIn()) {
                presenter.updateRecordName(newName);
            } else {
                presenter.updateRecordNameDB(newName);
            }
        }
    }

    /**
     * Code 100 is handled as a failure and 200 as success; other codes are ignored and leave
     * newRecordName set. On success the cached share image is deleted, the header is updated, and
     * the new name is returned to the calling activity under KEY_UPDATE_RECORD_NAME.
     */
    @Override
    public void onRenameResult(int code) {
        switch (code) {
            case 100:
                newRecordName = null;
                ToastUtils.toast(getContext(), getString(R.string.modify_fail));
                break;
            case 200:
                if (!TextUtils.isEmpty(newRecordName)) {
                    deleteShareImage();
                    shareImagePath = null;
                    recordNameTv.setText(newRecordName);
                    ToastUtils.toast(getContext(), getString(R.string.modify_success));
                    Intent intent = new Intent();
                    intent.putExtra("KEY_UPDATE_RECORD_NAME", newRecordName);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    newRecordName = null;
                }
                break;
        }
    }

    /**
     * Path of the last composed share image. It is deleted and cleared when the name or feelings
     * change, and deleted in onDestroy.
     */
    public String shareImagePath;
    /**
     * Formatted average speed from displayRecordData; setChartData parses it for the speed chart's
     * average line.
     */
    public String avgSpeedStr;

    /**
     * Deletes only the file; callers clear shareImagePath themselves where needed.
     */
    public final void deleteShareImage() {
        if (!TextUtils.isEmpty(shareImagePath)) {
            File tempFile = new File(shareImagePath);
            if (tempFile.exists()) {
                boolean deleted = tempFile.delete();
                logger.error("deleteShareImage ==" + deleted);
            }
        }
    }

    /**
     * Nulled after dismissing, so repeated calls do nothing.
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Finds the top-bar buttons, then builds the header, the charts, the bottom sheet and the map
     * container. The help button uses its own listener rather than onClick. In the lite build the
     * map switch is disabled and made invisible, but it still takes up its space.
     */
    @Override
    public void initData() {
        super.initData();
        backIv = (ImageView) customFindViewById(R.id.frag_riding_track_back_iv);
        switchMapIv = (ImageView) customFindViewById(R.id.frag_riding_track_switch_iv);
        shareIv = (ImageView) customFindViewById(R.id.frag_riding_track_share_iv);
        chartIv = (ImageView) customFindViewById(R.id.frag_riding_track_chart_iv);
        helpIv = (ImageView) customFindViewById(R.id.frag_riding_qx_iv);
        helpIv.setOnClickListener(this::openHelpPage);
        initHeaderViews();
        initChartViews();
        initBottomSheet();
        initMapContainer();
        if (AppConfig.isLiteBuild) {
            switchMapIv.setEnabled(false);
            switchMapIv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the user's avatar and nickname when logged in with user info; otherwise shows the
     * default avatar and the not-logged-in text. It then styles the charts and binds clicks, both
     * of which need the views found in initData.
     */
    @Override
    public void initBar() {
        super.initBar();
        if (UserSessionManager.getInstance().isLoggedIn()) {
            UserInfo userBean = UserSessionManager.getInstance().getUserInfo();
            if (null != userBean) {
                ImageLoader.getInstance().loadImage(userBean.avatar, getContext().getApplicationContext(), avatarIv, R.drawable.user_avatar_default, new ImageLoader.ImageLoadCallbacks() {
                    @Override
                    public void onSuccess(Drawable resource) {
                        // A late image load after destruction is dropped.
                        if (isDestroyed) return;
                        avatarIv.setImageDrawable(resource);
                    }

                    @Override
                    public void onFail(Exception e) {
                        avatarIv.setImageResource(R.drawable.user_avatar_default);
                    }
                });
                nickTv.setText(userBean.nickName);
            } else {
                nickTv.setText(getString(R.string.no_login));
                avatarIv.setImageResource(R.drawable.user_avatar_default);
            }
        } else {
            nickTv.setText(getString(R.string.no_login));
            avatarIv.setImageResource(R.drawable.user_avatar_default);
        }
        initCharts();
        bindClickListeners();
    }

    /**
     * Reads the record id and the origin flag, then creates the presenter with the application
     * context and attaches this view. initChartViews and setupLineChart both depend on this
     * presenter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (null != arguments) {
            recordId = arguments.getLong("KEY_HISTORY_TRACK_RECORD_ID", -1);
            fromRidingPage = arguments.getBoolean("KEY_FROM_RIDING_PAGE");
        }
        presenter = new RidingTrackPresenter(getContext().getApplicationContext(), fromRidingPage);
        presenter.attachView(this);
    }

    /**
     * Cleans up in order: removes the share image file, stops the prompt animation, detaches the
     * watcher and the presenter, and clears the shared TrackInfo so the next track starts empty.
     * experienceEdt must already have been found, which initData does.
     */
    public void onDestroy() {
        deleteShareImage();
        hideMoonPrompt();
        experienceEdt.removeTextChangedListener(experienceWatcher);
        this.presenter.detachView();
        TrackInfoManager.getInstance().release();
        super.onDestroy();
    }

    /**
     * Tapping the feelings text swaps it for the editor and the delete button. Pressing Done hides
     * the keyboard and sends the text to presenter.updateRidingExper.
     */
    private void initExperienceInput() {
        experienceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                experienceTv.setEnabled(false);
                experienceTv.setVisibility(View.GONE);
                experienceEdt.setVisibility(View.VISIBLE);
                experienceEdt.requestFocus();
                deleteExperienceIv.setVisibility(View.VISIBLE);
            }
        });
        deleteExperienceIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing passes through the watcher like any other edit.
                experienceEdt.setText("");
            }
        });

        experienceEdt.addTextChangedListener(experienceWatcher);
        experienceEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                if (id == EditorInfo.IME_ACTION_DONE) {
                    Context context = textView.getContext();
                    InputMethodManager inputManager = (InputMethodManager)
                            context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The soft keyboard is hidden only when the input method is active.
                    if (inputManager.isActive()) {
                        inputManager.hideSoftInputFromWindow(textView.getApplicationWindowToken(), 0);
                    }
                    Editable editable = experienceEdt.getText();
                    if (null != editable) {
                        String text = editable.toString();
                        logger.error("onEditorAction ===" + text);
                        presenter.updateRidingExper(text);
                    }
                    // Returning true consumes the Done action; other actions fall through to the
                    // default handling.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Presenter callback after the feelings text changes. Empty values are ignored; otherwise the
     * cached share image is deleted and the view switches back from the editor to the read-only
     * text.
     */
    @Override
    public void setExperienceText(String value) {
        if (!TextUtils.isEmpty(value)) {
            deleteShareImage();
            shareImagePath = null;
            experienceTv.setText(value);
            experienceTv.setVisibility(View.VISIBLE);
            experienceTv.setEnabled(true);
            experienceEdt.setVisibility(View.GONE);
            experienceEdt.clearFocus();
            deleteExperienceIv.setVisibility(View.GONE);
        }
    }

    /**
     * Fat-burn row, index 1 in updateHeartRateZones. Each init…Item method finds one zone row by
     * id, sets its label and bar colour, and keeps its range, bar and percent views for
     * bindIntervalItem. The rows reuse the same child ids, so each lookup is scoped to its row
     * view.
     */
    public final void initFatBurnItem(View view) {
        View fatBurnView = view.findViewById(R.id.lose_weight);
        ((TextView) fatBurnView.findViewById(R.id.amsu_data_des_tv)).setText(R.string.fat_burning);

        fatBurnRangeTv = (TextView) fatBurnView.findViewById(R.id.range_value_tv);
        fatBurnProgressBar = (RoundRectProgressBar) fatBurnView.findViewById(R.id.range_pb_tv);
        fatBurnProgressBar.setColor(Color.parseColor("#4477f3"));

        fatBurnPercentTv = (TextView) fatBurnView.findViewById(R.id.value_percent_tv);
    }

    /**
     * Fitness row, index 4; its label view is also kept in fitnessDesTv.
     */
    public final void initPhysicalFitnessItem(View view) {
        View physicalFitnessView = view.findViewById(R.id.physical_fitness);
        fitnessDesTv = (TextView) physicalFitnessView.findViewById(R.id.amsu_data_des_tv);
        fitnessDesTv.setText(R.string.shock);

        fitnessRangeTv = (TextView) physicalFitnessView.findViewById(R.id.range_value_tv);
        fitnessProgressBar = (RoundRectProgressBar) physicalFitnessView.findViewById(R.id.range_pb_tv);
        fitnessProgressBar.setColor(Color.parseColor("#fc4e6d"));

        fitnessPercentTv = (TextView) physicalFitnessView.findViewById(R.id.value_percent_tv);
    }

    /**
     * Endurance row, index 3.
     */
    public final void initEnduranceItem(View view) {
        View enduranceView = view.findViewById(R.id.endurance);
        ((TextView) enduranceView.findViewById(R.id.amsu_data_des_tv)).setText(R.string.endurance);

        enduranceRangeTv = (TextView) enduranceView.findViewById(R.id.range_value_tv);
        enduranceProgressBar = (RoundRectProgressBar) enduranceView.findViewById(R.id.range_pb_tv);
        enduranceProgressBar.setColor(Color.parseColor("#f9a04d"));

        endurancePercentTv = (TextView) enduranceView.findViewById(R.id.value_percent_tv);
    }

    //热身及恢复
    public final void initRelaxItem(View view) {
        // Relax row, index 0.
        View relaxView = view.findViewById(R.id.warm_up_and_relax);
        ((TextView) relaxView.findViewById(R.id.amsu_data_des_tv)).setText(R.string.relax);

        relaxRangeTv = (TextView) relaxView.findViewById(R.id.range_value_tv);
        relaxProgressBar = (RoundRectProgressBar) relaxView.findViewById(R.id.range_pb_tv);
        relaxProgressBar.setColor(Color.parseColor("#6cc6fd"));

        relaxPercentTv = (TextView) relaxView.findViewById(R.id.value_percent_tv);

    }

    /**
     * Lung row, index 2.
     */
    public final void initLungItem(View view) {
        View lunView = view.findViewById(R.id.heart_lung);
        ((TextView) lunView.findViewById(R.id.amsu_data_des_tv)).setText(R.string.lung);

        lungRangeTv = (TextView) lunView.findViewById(R.id.range_value_tv);
        lungProgressBar = (RoundRectProgressBar) lunView.findViewById(R.id.range_pb_tv);
        lungProgressBar.setColor(Color.parseColor("#48d492"));

        lungPercentTv = (TextView) lunView.findViewById(R.id.value_percent_tv);
    }
}
