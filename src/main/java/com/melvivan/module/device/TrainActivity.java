/*
 * Shows live heart-rate and breathing-rate readings from a connected device as two numbers and a
 * scrolling line chart. In the first onResume, loadCachedData draws any cached history and clears
 * waitingForData, and the activity registers as a DeviceConnectionManager listener. After that
 * each reading sets a target, and startSampling runs a one-second timer that moves the shown
 * values toward the targets and appends a chart point. The options menu sets the voice feedback
 * period, opens the heart-rate alarm picker or disconnects. Disconnection stops the timer and
 * empties the chart, and onDestroy removes the listener and disposes the timer.
 */
package com.melvivan.module.device;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.norvaria.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.melvivan.widget.dialog.BpVoiceFeedbackDialogFragment;
import com.melvivan.widget.dialog.ChooseAlarmValueDialog;

import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.components.Description;
import unnamed.DeviceConnectionManager;
import unnamed.DeviceManager;
import unnamed.ImmersiveUtils;
import unnamed.SportSettings;
import unnamed.UserSessionManager;
import unnamed.HeartRateFeedbackTimer;

public class TrainActivity extends AppCompatActivity implements ChooseAlarmValueDialog.ValueListener, DeviceConnectionManager.DeviceStateListener {
    public LineChart chart;
    public TextView heartTv,breathTv;
    public TextView heartRateValueTv;
    /**
     * Set in the first onResume so the cache load and listener registration happen once per
     * instance.
     */
    public boolean dataLoaded;
    public boolean chartInitialized;
    /**
     * True while the one-second sampling timer is subscribed; startSampling returns early while it
     * is set.
     */
    public boolean loopRunning;
    /**
     * Starts true so onDataUpdated ignores readings until loadCachedData has run, whatever the
     * cache held.
     */
    public boolean waitingForData=true;
    /**
     * Values currently shown and plotted; the sampling timer moves them toward targetHeartRate and
     * targetBreathRate.
     */
    public int displayHeartRate,displayBreathRate;
    public int targetHeartRate,targetBreathRate;
    /**
     * X coordinate for chart points; the batch load advances it once per cached heart value, and
     * each plotting timer tick advances it by one.
     */
    public int sampleIndex;

    /**
     * Indexed by nextInt(stepOffsets.length) in startSampling, so every step from -2 to +2 can be picked.
     */
    public final int[] stepOffsets={-2, -1, 0, 1, 2};
    /**
     * Holds the sampling subscription. onDisconnected clears it so it can be reused, while
     * onDestroy disposes it for good, after which anything added is disposed at once.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Starts and resumes the shared heart-rate feedback timer whose period the feedback menu
        // item changes.
        HeartRateFeedbackTimer.getInstance().start();
        HeartRateFeedbackTimer.getInstance().resumeTimer();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // setContentView must come before initViews, whose findViewById calls need the inflated
        // layout.
        setContentView(R.layout.activity_train);
        ImmersiveUtils.setStatusBarInsets(this, true);
        initViews();
        DeviceManager.getInstance().registerDeviceReceiver();
        DeviceManager.getInstance().registerListener();
    }

    private void initViews(){
        chart=findViewById(R.id.line_chart);
        heartTv=findViewById(R.id.heart_tv);
        breathTv=findViewById(R.id.breath_tv);
        heartRateValueTv=findViewById(R.id.heartrate_value_tv);

        // Underlines the alarm value text; tapping it opens the same picker as the heart-rate menu
        // item.
        heartRateValueTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );
        heartRateValueTv.getPaint().setAntiAlias(true);
        // With no stored alarm value, the label falls back to calculateAgeLevel(220), shown
        // through setHeartRateText with a bpm suffix.
        String heartRateValue= SportSettings.getInstance().getHeartAlarmValue();
        setHeartRateText(TextUtils.isEmpty(heartRateValue)?
                String.valueOf(UserSessionManager.getInstance().calculateAgeLevel(220)):heartRateValue);

        heartRateValueTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlarmDialog();
            }
        });
    }

    private void updateHeartBreathLabels() {
        // Only rates above 20 update the labels, so zero or low values leave the previous text in
        // place.
        if(displayHeartRate>20) setValueText(heartTv,displayHeartRate);
        if(displayBreathRate>20)setValueText(breathTv, displayBreathRate);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(com.melvivan.R.menu.norvaria_feedback_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();
        // The home arrow finishes the activity and reports the item as handled; the other items
        // fall through to the superclass result.
        if(id==android.R.id.home){
            finish();
            return true;
        }else if(id==com.melvivan.R.id.norvaria_feedback_item){
            BpVoiceFeedbackDialogFragment dialogFragment =
                    BpVoiceFeedbackDialogFragment.newInstance();
            dialogFragment.setOptionSelectedListener((index, period, label) -> {
                // The period chosen in the feedback dialog goes straight to the shared timer.
                HeartRateFeedbackTimer.getInstance().setPeriod(period);
            });
            dialogFragment.show(getSupportFragmentManager(),
                    "BpVoiceFeedbackDialogFragment");
        }else if(id==com.melvivan.R.id.norvaria_heart_rate_item){
            showAlarmDialog();
        } else if(id==com.melvivan.R.id.norvaria_disconnect_item){
            // Disconnect clears the sampling timer, releases the connection manager and closes the
            // screen.
            disposables.clear();
            DeviceConnectionManager.getInstance().release();
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onDataUpdated(int dataType, int value) {
        // Readings are dropped until loadCachedData has run in the first onResume.
        if(waitingForData)return;
        // Type 3 sets the heart target and type 4 the breath target; either one calls
        // startSampling, which returns at once if the loop already runs. Other types do nothing.
        switch (dataType){
            case 3:
                targetHeartRate=value;
                updateHeartBreathLabels();
                startSampling();
                break;
            case 4:
                targetBreathRate=value;
                updateHeartBreathLabels();
                startSampling();
                break;
            default:
                break;

        }
    }

    /**
     * Adds one point per positive value at x = sampleIndex, heart to data set 0 and breath to data
     * set 1, the order in which setupChart creates them.
     */
    public final void addChartEntries(int heartValue,int breathValue){
        LineData data = chart.getLineData();
        // 如果数据集不存在则初始化、添加进入
        if (data == null) {
            data = new LineData();
            chart.setData(data);
        }
        data.setDrawValues(false);
        Entry entry=null;
        // 添加数据点
        if(heartValue>0) {
            entry=new Entry(sampleIndex, heartValue);
            data.addEntry(entry,0);
        }
        if(breathValue>0) {
            entry=new Entry(sampleIndex, breathValue);
            data.addEntry(entry, 1);
        }
        // entry is non-null only if at least one point was added, so two non-positive values skip
        // the redraw and scroll.
        if(entry!=null) {
            // 通知图表数据已更新
            chart.notifyDataSetChanged();
            // 限制可视区域的范围
            chart.setVisibleXRangeMaximum(15);
            // 将视图滚动到最远处
            final LineData finalData = data;
            // Keeps at most 15 x units in view, then moves the view to the data's total entry
            // count.
            chart.moveViewToX(finalData.getEntryCount());
        }
    }
    /**
     * Pairs cached values by position: a heart value and the breath value at the same index share
     * one x, and breath values past the heart list's length are not plotted. For 3 heart and 2
     * breath values starting at sampleIndex 0, heart points land at x 0, 1, 2, breath at 0 and 1,
     * and sampleIndex ends at 3.
     */
    public final void addChartEntriesBatch(List<Integer> heartValueList,List<Integer> breathValueList){
        LineData data = chart.getLineData();
        // 如果数据集不存在则初始化、添加进入
        if (data == null) {
            data = new LineData();
            chart.setData(data);
        }
        data.setDrawValues(false);
        // 添加数据点
        int breathSize=breathValueList.size();
        int heartSize=heartValueList.size();
        Entry entry;
        for(int i=0;i<heartSize;i++){
            entry=new Entry(sampleIndex,heartValueList.get(i));
            data.addEntry(entry,0);
            if(i<breathSize){
                entry=new Entry(sampleIndex,breathValueList.get(i));
                data.addEntry(entry,1);
            }
            sampleIndex++;
        }
        // Unlike addChartEntries, this neither limits the visible range nor scrolls.
        chart.notifyDataSetChanged();
    }
    /**
     * Heart lines use the left axis and breath lines the right axis, each in its own color, with
     * point circles turned off.
     */
    public final LineDataSet createDataSet(boolean isHeart){
        LineDataSet set = new LineDataSet(null, isHeart?"bpm":"breath");
        set.setLineWidth(1.5f);
        set.setDrawCircles(false);
        if(isHeart) {
            set.setColor(Color.parseColor("#f73e54"));
        }
        else {
            set.setColor(Color.parseColor("#046be1"));
        }
        set.setValueTextColor(Color.parseColor("#ffffff"));
        set.setCircleColor(Color.parseColor("#ffffff"));
        set.setValueTextSize(10f);
        set.setAxisDependency(isHeart? YAxis.AxisDependency.LEFT:YAxis.AxisDependency.RIGHT);
        return set;
    }
    public final void loadCachedData(){
        List<Integer> heartValueList= DeviceManager.getInstance().getLightAdaptationValues();
        List<Integer> breathValueList=DeviceManager.getInstance().getLightAdaptationHistory();
        // The cache is drawn only when both lists are non-empty; either way waitingForData is
        // cleared so live readings are accepted from then on.
        if(heartValueList != null && heartValueList.size() > 0 && breathValueList!=null&&breathValueList.size()>0) {
            setupChart();
            addChartEntriesBatch(heartValueList,breathValueList);
            waitingForData=false;
        }else waitingForData=false;
    }

    public final void setValueText(TextView textView,int value){
        // Zero or negative values show the placeholder string, which onDisconnected relies on by
        // passing -1.
        if(value>0)textView.setText(String.valueOf(value));else textView.setText(getString(R.string.bp_init_value));
    }
    public final void showAlarmDialog(){
        final Bundle bundle = new Bundle();
        // The picked value comes back through onValueConfirmed because this activity is the
        // dialog's listener.
        bundle.putInt("ALARM_TYPE_KEY", 3);
        ChooseAlarmValueDialog dialog = ChooseAlarmValueDialog.newInstance(bundle);
        dialog.setListener(this);
        dialog.show(getSupportFragmentManager(), "ChooseAlarmValueFragment");
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs the cache load and adds this activity as a connection listener only on the first
        // resume.
        if(!dataLoaded){
            dataLoaded=true;
            loadCachedData();
            DeviceConnectionManager.getInstance().addListener(this);
        }
    }

    @Override
    public void onDestroy() {
        // Stops readings reaching this instance and ends the timer subscription before the
        // superclass teardown.
        DeviceConnectionManager.getInstance().removeListener(this);
        disposables.dispose();
        super.onDestroy();
        loopRunning=false;
    }

    @Override
    public void onValueConfirmed(String value) {
        // An empty value or "1000" is stored as "1000" and shown as the none string; any other
        // value is stored and shown as given.
        if(!TextUtils.isEmpty(value)&&!"1000".equals(value)) {
            setHeartRateText(value);
            SportSettings.getInstance().setHeartAlarmValue(value);
        }else{
            setHeartRateText("1000");
            SportSettings.getInstance().setHeartAlarmValue("1000");
        }
    }

    public final void setHeartRateText(String heartRateValue){
        // For example "150" becomes "150 bpm", while "1000" shows the none string.
        if("1000".equals(heartRateValue))
            heartRateValueTv.setText( getString(com.melvivan.R.string.none));
        else
            heartRateValueTv.setText(heartRateValue + " bpm");
    }
    public final void setupChart(){
        // Runs once until onDisconnected resets the flag; startSampling and loadCachedData both
        // call it before adding points.
        if(chartInitialized)return;
        chartInitialized=true;
        // Touch, drag and scaling are off, so the chart moves only through moveViewToX.
        chart.setTouchEnabled(false);
        Description description = new Description();
        description.setText("");
        chart.setDescription(description);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);
        LineData data = new LineData();
        data.setDrawValues(false);
        // 添加心率数据集
        if (data.getDataSetByIndex(0) == null) {
            // 构建心率曲线的基本配置
            LineDataSet set=createDataSet(true);
            set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            // Order matters: index 0 must be the heart set and index 1 the breath set, the indices
            // that addEntry uses.
            data.addDataSet(set);
        }

        // 添加呼吸率数据集
        if (data.getDataSetByIndex(1) == null) {
            LineDataSet set=createDataSet(false);
            set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            data.addDataSet(set);
        }
        // 将数据填充到图表中
        chart.setData(data);
        // Blank labels on the x axis and whole numbers on both y axes; for example 71.6 is shown
        // as 72.
        IAxisValueFormatter headerFormatter=new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if(axis instanceof XAxis){
                    return "" ;
                }else {
                    return String.valueOf(Math.round(value));
                }
            }
        };
        // 设置图例，图例就是数据说明
        Legend legend = chart.getLegend();
        legend.setForm(Legend.LegendForm.LINE);
        legend.setTextColor(Color.WHITE);
        legend.setDrawInside(false);
        // 设置X轴，不显示刻度文字
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        xAxis.setValueFormatter(headerFormatter);
        // Granularity 2 keeps x axis steps at least two samples apart.
        xAxis.setGranularity(2f);
        xAxis.setDrawAxisLine(false);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setDrawGridLines(false);

        // 设置左侧Y轴，对应心率
        YAxis axisLeft = chart.getAxisLeft();
        axisLeft.setTextColor(Color.WHITE);
        axisLeft.setDrawAxisLine(false);
        axisLeft.setDrawLabels(true);
        axisLeft.setValueFormatter(headerFormatter);
        axisLeft.setDrawZeroLine(false);
        axisLeft.setDrawGridLines(false);


        // 设置右侧Y轴，对应呼吸率
        YAxis axisRight = chart.getAxisRight();
        axisRight.setDrawLabels(true);
        axisRight.setTextColor(Color.WHITE);
        axisRight.setDrawAxisLine(false);
        axisRight.setValueFormatter(headerFormatter);
        axisRight.setGridColor(Color.parseColor("#B4B4B4"));
        // Dashed right-axis grid lines with 10-pixel dashes and 15-pixel gaps.
        axisRight.setGridDashedLine(new DashPathEffect(new float[]{10f, 15f, 10f, 15f}, 1f));
        axisRight.setDrawZeroLine(false);
        axisLeft.setDrawGridLines(false);
    }
    public final void startSampling(){
        // Returns early while a timer runs, so repeated readings do not start parallel loops.
        if(loopRunning)return;
        loopRunning=true;
        setupChart();
        final Random heartRandom = new Random();
        final Random breathRandom = new Random();
        breathRandom.setSeed(System.currentTimeMillis());
        // Ticks every second on the io scheduler and handles each tick on the main thread, where
        // the labels and chart can be changed.
        disposables.add(Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long time){
                        boolean isUpdate=false;
                        // Targets of 20 or below leave the shown value alone. When the shown value
                        // equals the target it moves by a random step from stepOffsets; otherwise
                        // it snaps back to the target. With target 72 the ticks give 72, then for
                        // example 74, then 72 again, and a step of 0 keeps it equal so the next
                        // tick steps again.
                        if(targetHeartRate >20) {
                            if (displayHeartRate == targetHeartRate) {
                                int step = heartRandom.nextInt(stepOffsets.length);
                                displayHeartRate += stepOffsets[step];
                            } else {
                                displayHeartRate = targetHeartRate;
                            }
                            isUpdate=true;
                        }
                        if(targetBreathRate >20){
                            if (displayBreathRate ==targetBreathRate) {
                                int step = breathRandom.nextInt(stepOffsets.length);
                                displayBreathRate+= stepOffsets[step];
                            } else {
                                displayBreathRate=targetBreathRate;
                            }
                            isUpdate=true;
                        }

                        // A point is added and x advanced only when at least one target is above
                        // 20.
                        if(isUpdate){
                            sampleIndex++;
                            updateHeartBreathLabels();
                            addChartEntries(displayHeartRate,displayBreathRate);
                        }

                    }
                }));
    }
    @Override
    public void onDisconnected() {
        // Stops the timer and lets startSampling run again. chartInitialized is reset, so
        // setupChart rebuilds the chart and its data sets.
        disposables.clear();
        loopRunning=false;
        chart.clearValues();
        chartInitialized=false;
        // -1 makes setValueText show the placeholder in both labels.
        setValueText(heartTv,-1);
        setValueText(breathTv,-1);

    }
}
