/*
 * Shows a live heart-rate and breathing chart for a connected device, fed by a presenter through
 * the ChartDataListener callback. initBar wires the presenter to a device from DeviceManager,
 * onResume first replays cached history into the chart, and only after that does onDataChanged
 * accept new targets. The first positive reading starts a one-second RxJava timer. Each tick
 * nudges the displayed values around the latest targets and appends one point to each of two line
 * series that share the timeIndex x coordinate. Menu and tap actions open dialogs that store the
 * heart alarm value in SportSettings or set the voice feedback period.
 */
package com.melvivan.module.device.amsu;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.melvivan.R;
import com.melvivan.model.DeviceModel;
import com.melvivan.module.device.DeviceBaseFragment;
import com.melvivan.widget.dialog.BpVoiceFeedbackDialogFragment;
import com.melvivan.widget.dialog.ChooseAlarmValueDialog;

import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import unnamed.ChartDataListener;
import unnamed.DeviceManager;
import unnamed.AmsuPresenter;
import com.melvivan.widget.AmsuContextPopMenu;
import unnamed.SportSettings;
import unnamed.UserSessionManager;
import unnamed.HeartRateFeedbackTimer;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class AmsuFragment extends DeviceBaseFragment implements ChartDataListener, ChooseAlarmValueDialog.ValueListener,AmsuContextPopMenu.AmsuMenuItemClickListener
{
    public LineChart chart;
    public TextView heartTv;
    public TextView breathTv;
    public TextView heartRateValueTv;
    public TextView heartLabelTv,breathLabelTv;
    public LinearLayout labelLayout;

    /**
     * Holds the sampling timer subscription; it is disposed in onDestroy so ticks stop touching
     * views once the fragment is gone.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    public AmsuContextPopMenu popMenu;

    /**
     * Shared x coordinate for both series; advanced once per point pair by restored history and by
     * each simulated tick, so new points continue after replayed ones.
     */
    public int timeIndex;

    /**
     * Guards startSampling so only one interval subscription is ever created.
     */
    public boolean timerStarted;

    /**
     * Values currently shown; each tick either snaps them to the target or moves them by one step
     * from fluctuationSteps.
     */
    public int heartValue;
    public int breathValue;
    /**
     * Latest readings from onDataChanged that the tick values chase.
     */
    public int heartTarget;
    public int breathTarget;
    //波动
    public final int[] fluctuationSteps = {-2, -1, 0, 1, 2};
    public int extraValue;
    /**
     * Blocks onDataChanged until cached history has been replayed in restoreChartData (or found
     * empty), so live points are not drawn before older ones; initBar clears it at once when there
     * is no device.
     */
    public boolean waitingForData=true;

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_amsu;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity activity = getActivity();
        // Keeps the screen on while monitoring; skipped when the fragment is not yet attached to
        // an activity.
        if (activity != null) activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onDestroy() {
        // Disposing before super stops the interval, so no further tick runs updateSimulatedData.
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // deviceModel is only set by initBar when a device existed, so history is restored only in
        // that case and only once, since restoreChartData clears waitingForData.
        if (waitingForData && deviceModel != null) restoreChartData();
    }

    @Override
    public String getPageName() {
        return "respiration_heart_rate_monitor_page";
    }

    @Override
    public void initBar() {
        if (getContext() == null) return;
        presenter = new AmsuPresenter(getContext().getApplicationContext());
        presenter.attachView(this);
        DeviceModel bleState = DeviceManager.getInstance().getAmsuDevice();
        if (bleState != null) {
            // With a known device, the presenter gets it and starts listening, and deviceModel is
            // kept so onResume can replay its history.
            presenter.setConnecting(false);
            presenter.setDeviceModel(bleState);
            presenter.registerDeviceListener();
            deviceModel = bleState;
        } else {
            // Without a device there is nothing to restore, so live data is accepted immediately
            // while the presenter is put into connecting state.
            waitingForData = false;
            presenter.setConnecting(true);
            stopScan();
        }
    }

    @Override
    public View createDataView(ViewGroup parent) {
        return null;
    }

    @Override
    public String getDeviceTag() {
        return getString(R.string.device_heart_scan_hint);
    }

    @Override
    public boolean canInitViews() {
        return false;
    }

    @Override
    public void initData() {
        popMenu = new AmsuContextPopMenu(getContext());
        ImageView backIv = (ImageView) customFindViewById(R.id.top_bar_left_iv);
        backIv.setImageResource(R.drawable.left_back_icon);
        backIv.setOnClickListener(v -> onBackClicked(v));
        ImageView rightIv = (ImageView) customFindViewById(R.id.top_bar_right_iv);
        rightIv.setImageResource(R.drawable.cm_icon_action_more);
        rightIv.setOnClickListener(v -> onMoreClicked(rightIv, v));
        TextView titleTv = (TextView) customFindViewById(R.id.top_bar_title_tv);
        titleTv.setText("BW");
        chart = (LineChart) customFindViewById(R.id.line_chart);
        heartTv = (TextView) customFindViewById(R.id.heart_tv);
        breathTv = (TextView) customFindViewById(R.id.breath_tv);
        heartRateValueTv = (TextView) customFindViewById(R.id.heartrate_value_tv);
        heartRateValueTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        heartRateValueTv.getPaint().setAntiAlias(true);
        String deviceGearLight = SportSettings.getInstance().getHeartAlarmValue();
        // A stored alarm value wins; when none is stored the label falls back to the value
        // UserSessionManager computes from 220.
        showHeartRate(TextUtils.isEmpty(deviceGearLight) ? String.valueOf(
                UserSessionManager.getInstance().calculateAgeLevel(220)) : deviceGearLight);
        heartRateValueTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AmsuFragment.this.showAlarmDialog();
            }
        });
        labelLayout = (LinearLayout) customFindViewById(R.id.label_ll);
        heartLabelTv = (TextView) customFindViewById(R.id.heart_label_tv);
        breathLabelTv = (TextView) customFindViewById(R.id.breath_label_tv);
        // Labels stay hidden until showChartViews reveals them together with the chart.
        labelLayout.setVisibility(View.INVISIBLE);
        heartLabelTv.setVisibility(View.INVISIBLE);
        breathLabelTv.setVisibility(View.INVISIBLE);
    }

    private void onBackClicked(View view) {
        Activity act = getActivity();
        if (act != null) act.finish();
    }

    public final void onMoreClicked(ImageView rightIv, View v) {
        popMenu.showContextMenuFromView(rightIv, this);
    }

    private void showHeartRate(String heartRate) {
        // "1000" stands for no alarm value
        boolean none = "1000".equals(heartRate);
        if (none) {
            heartRateValueTv.setText(getString(R.string.none));
        } else {
            heartRateValueTv.setText(heartRate + " bpm");
        }
    }

    private void showAlarmDialog() {
        Bundle bundle = new Bundle();
        bundle.putInt("ALARM_TYPE_KEY", 3);
        // The dialog reports back through onValueConfirmed because this fragment is set as its
        // listener.
        ChooseAlarmValueDialog dialog = ChooseAlarmValueDialog.newInstance(bundle);
        dialog.setListener(this);
        dialog.show(getChildFragmentManager(), "ChooseAlarmValueFragment");
    }

    @Override
    public void onValueConfirmed(String value) {
        // Empty input and "1000" are both normalised to "1000", so the label shows the none text
        // and the stored setting is "1000".
        if (!TextUtils.isEmpty(value) && !"1000".equals(value)) {
            showHeartRate(value);
            SportSettings.getInstance().setHeartAlarmValue(value);
            return;
        }
        showHeartRate("1000");
        SportSettings.getInstance().setHeartAlarmValue("1000");
    }

    @Override
    public void onAudioFeedbackAction() {
        BpVoiceFeedbackDialogFragment dialog = BpVoiceFeedbackDialogFragment.newInstance();
        // Only the second selected option is used, as the feedback timer period.
        dialog.setOptionSelectedListener((option1, option2, option3) -> HeartRateFeedbackTimer.getInstance().setPeriod(option2));
        dialog.show(getChildFragmentManager(), "BpVoiceFeedbackDialogFragment");
    }

    @Override
    public void onUnbindAction() {
        showUnbindDialog();
    }

    @Override
    public void onAlarmAction() {
        showAlarmDialog();
    }

    private void initChart() {
        // Called from showChartViews on every restore or sampling start; the flag makes the
        // configuration run once.
        if (chartInitialized) return;
        chartInitialized = true;

        // 禁用图表触摸和缩放
       chart.setTouchEnabled(false);
        // 设置图表描述
        Description await = new Description();
        await.setText("");
        chart.setDescription(await);

        // 禁用图表拖拽和缩放
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        // 图例显示
        chart.getLegend().setEnabled(false);
        // 禁用图表双指缩放
        chart.setPinchZoom(false);
        LineData data = new LineData();
        data.setDrawValues(false);
        // Set dataset styles.
        LineDataSet dataSet0 = data.getDataSetByIndex(0);
        if (null == dataSet0) {
            LineDataSet dataSet = createDataSet(true);
            dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            data.addDataSet(dataSet);
        }

        LineDataSet dataSet1 = data.getDataSetByIndex(1);
        if (null == dataSet1) {
            LineDataSet dataSet = createDataSet(false);
            dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            data.addDataSet(dataSet);
        }

        // Set the data.
        chart.setData(data);

        // Shared by all three axes: X labels come out blank, while Y labels are rounded, so 72.6
        // shows as 73.
        IAxisValueFormatter axisValueFormatter = (value, axis) -> {
            if (axis instanceof XAxis) {
                return "";
            }
            return String.valueOf(Math.round(value));
        };

        Legend legend = chart.getLegend();
        legend.setForm(Legend.LegendForm.LINE);
        legend.setTextColor(Color.WHITE);
        legend.setDrawInside(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(axisValueFormatter);
        xAxis.setGranularity(2f);
        xAxis.setDrawAxisLine(false);
        xAxis.setAvoidFirstLastClipping(true);
        //坐标轴文本颜色
        xAxis.setTextColor(Color.WHITE);
        xAxis.setDrawGridLines(false);

        //LEFT轴
        YAxis leftAxis = chart.getAxisLeft();
        //坐标轴文本颜色
        leftAxis.setTextColor(Color.WHITE);

        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawLabels(true);

        leftAxis.setValueFormatter(axisValueFormatter);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setDrawGridLines(false);

        //RIGHT轴
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawLabels(true);
        rightAxis.setTextColor(Color.WHITE);
        rightAxis.setDrawAxisLine(false);

        rightAxis.setValueFormatter(axisValueFormatter);

        // Only the right axis draws dashed grid lines; the left axis grid stays off.
        rightAxis.setGridColor(Color.parseColor("#B4B4B4"));
        rightAxis.setGridDashedLine(new DashPathEffect(new float[]{10, 15, 10, 15}, 1));
        rightAxis.setDrawZeroLine(false);
        leftAxis.setDrawGridLines(false);
    }

    /**
     * Builds one smooth-line series without circles, fill, value labels or highlight lines; the
     * flag picks both its color and whether it scales against the left or the right Y axis.
     */
    private LineDataSet createDataSet(boolean left) {
        LineDataSet dataSet = new LineDataSet(null, "");
        dataSet.setLineWidth(1.5f);
        dataSet.setDrawCircles(false);
        dataSet.setDrawFilled(false);
        dataSet.setDrawValues(false);
        dataSet.setDrawHighlightIndicators(false);
        if (left) {
            dataSet.setColor((Color.parseColor("#f73e54")));
        } else {
            dataSet.setColor(Color.parseColor("#046be1"));
        }
        dataSet.setValueTextColor(Color.parseColor("#ffffff"));
        dataSet.setValueTextSize(10f);
        dataSet.setAxisDependency(left ? YAxis.AxisDependency.LEFT : YAxis.AxisDependency.RIGHT);
        return dataSet;
    }

    public boolean chartInitialized;
    private static final int MAX_VISIBLE_POINTS = 15;

    @Override
    public void onDataChanged(int heartRate, int breath, int extra) {
        // Ignored after destruction and while history replay is pending; the targets are only
        // stored here, and the timer picks them up on its next tick.
        if (isDestroyed || waitingForData) return;
        extraValue = extra;
        heartTarget = heartRate;
        breathTarget = breath;
        // One positive reading starts sampling; later calls only update targets.
        if (heartRate > 0 || breath > 0) startSampling();
    }

    private void appendPoint(int hrYValue, int rrYValue) {
        LineData data = chart.getLineData();
        if (data == null) {
            data = new LineData();
            chart.setData(data);
        }
        data.setDrawValues(false);
        // Both entries share timeIndex, which the tick has already advanced.
        data.addEntry(new Entry(timeIndex, hrYValue), 0);
        data.addEntry(new Entry(timeIndex, rrYValue), 1);
        chart.notifyDataSetChanged();
        // Limits the visible window to 15 x units and scrolls toward the end of the data so the
        // chart follows new points.
        chart.setVisibleXRangeMaximum(MAX_VISIBLE_POINTS);
        chart.moveViewToX(data.getEntryCount());
    }

    public final void showChartViews() {
        labelLayout.setVisibility(View.VISIBLE);
        heartLabelTv.setVisibility(View.VISIBLE);
        breathLabelTv.setVisibility(View.VISIBLE);
        initChart();
    }

    private void startSampling() {
        if (timerStarted) return;
        timerStarted = true;
        showChartViews();
        // The heart generator uses its default seed; the breathing one is seeded with the current
        // time.
        Random heartRand = new Random();
        Random rrRand = new Random();
        rrRand.setSeed(System.currentTimeMillis());
        // Ticks are produced on the io scheduler and handled on the main thread, because the
        // handler changes views; the subscription goes into disposables.
        disposables.add(Observable.interval(1L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> updateSimulatedData(heartRand, rrRand, tick)));
    }

    /** 每秒一条采样的模拟数据 */
    public final void updateSimulatedData(Random heartRand, Random rrRand, Long tick) throws Exception {
        // If either target is zero, both labels show the placeholder, no point is added and
        // timeIndex stays put. Sampling may start with only one positive value, so this branch can
        // run from the first tick.
        if (heartTarget == 0 || breathTarget == 0) {
            setValueText(heartTv, 0);
            setValueText(breathTv, 0);
            return;
        }

        // Alternates between the target and a jittered value. With target 70 and heartValue 0, a
        // tick sets 70; the next may add 2 to give 72; the one after sees 72 != 70 and snaps back
        // to 70. A target change likewise snaps on the next tick.
        if (heartValue == heartTarget) heartValue += fluctuationSteps[heartRand.nextInt(fluctuationSteps.length)];
        else heartValue = heartTarget;
        if (breathValue == breathTarget) breathValue += fluctuationSteps[rrRand.nextInt(fluctuationSteps.length)];
        else breathValue = breathTarget;

        // Advanced before appending, so the first live point lands one unit after the last
        // restored one.
        timeIndex++;
        updateValueViews();
        appendPoint(heartValue, breathValue);
    }

    private void updateValueViews() {
        setValueText(heartTv, heartValue);
        setValueText(breathTv, breathValue);
    }

    private void setValueText(TextView tv, int value) {
        // Zero or negative values show the bp_init_value string instead of a number.
        if (value > 0) tv.setText(String.valueOf(value));
        else tv.setText(getString(R.string.bp_init_value));
    }

    /** 从 DeviceManager 恢复已缓存的图表数据 */
    private void restoreChartData() {
        // History goes to series 1 (breathing) and the other list to series 0 (heart rate),
        // matching the parameter order of appendPoints.
        List<Integer> values = DeviceManager.getInstance().getLightAdaptationHistory();
        List<Integer> backups = DeviceManager.getInstance().getLightAdaptationValues();
        // If either list is null or empty, nothing is drawn, but waitingForData is still cleared
        // so live data can start.
        if (values == null || values.size() <= 0 || backups == null || backups.size() <= 0) {
            waitingForData = false;
            return;
        }
        showChartViews();
        appendPoints(backups, values);
        waitingForData = false;
    }

    private void appendPoints(List<Integer> hrList, List<Integer> rrList) {
        LineData data = chart.getLineData();
        if (data == null) {
            data = new LineData();
            chart.setData(data);
        }
        data.setDrawValues(false);
        int rrSize = rrList.size();
        int hrSize = hrList.size();
        // The heart list sets the loop length. Breathing points stop when the rr list runs out,
        // and a longer rr list is cut to the heart list size. Example: 3 heart and 2 rr values add
        // x = t, t+1, t+2 to series 0 and t, t+1 to series 1.
        for (int i = 0; i < hrSize; i++) {
            data.addEntry(new Entry(timeIndex, hrList.get(i)), 0);
            if (i < rrSize) data.addEntry(new Entry(timeIndex, rrList.get(i)), 1);
            timeIndex++;
        }
        // Unlike appendPoint, this neither limits the visible range nor scrolls; the live path
        // does that on its first tick.
        chart.notifyDataSetChanged();
    }
}
