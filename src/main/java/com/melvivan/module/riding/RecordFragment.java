/*
 * Shows a riding-record summary page whose period depends on displayType, taken from the
 * "DISPLAY_KEY" argument (1 day, 2 week, 3 month; 4 hides the chart). initBar fills the shared
 * records list with seven placeholder labels and binds it to a horizontal bar list, while initData
 * finds the views, sets up the week or month distance target and the unit labels. The presenter
 * later delivers real data through displayData and displayTotalData, which may arrive off the main
 * thread and are moved onto it. Selecting a bar, or the newest item after a load, runs updateUI,
 * which refreshes the totals, best-ride figures and target progress.
 */
package com.melvivan.module.riding;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.R;
import com.melvivan.application.ElnetroApp;
import com.melvivan.model.RecordItemData;
import com.melvivan.module.adpater.RecordDisAdapter;
import com.melvivan.module.base.PermissionFragment;
import com.melvivan.module.riding.share.TrackShareActivity;
import com.melvivan.rxbus.RxBus;
import com.melvivan.rxbus.event.RidingEvent;
import com.melvivan.rxbus.event.RxEvent;
import com.melvivan.widget.CustomFontTextView;
import com.melvivan.widget.dialog.EditRecordNameDialogFragment;
import com.melvivan.widget.dialog.NumberEditDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import unnamed.AndroidUtils;
import unnamed.AppLogger;
import com.melvivan.utils.TimeUtils;
import unnamed.DistanceFormatter;
import com.melvivan.module.event.CyclingMoonManager;
import unnamed.PreferenceUtils;
import com.melvivan.module.riding.presenter.IRecordView;
import com.melvivan.module.riding.presenter.RecordPresenter;

public class RecordFragment extends PermissionFragment implements IRecordView {
    public LinearLayout noDataLayout;
    public FrameLayout chartLayout;
    public RecyclerView recyclerView;
    /**
     * Shared by reference with the adapter, so contents changed here show up after the adapter is
     * notified.
     */
    public LinkedList<RecordItemData> records;
    public boolean isMileUnit;
    public CustomFontTextView tvDistance;
    public CustomFontTextView tvTime;
    public CustomFontTextView tvCount;
    public CustomFontTextView tvBestDistance;
    public CustomFontTextView tvBestTime;
    public CustomFontTextView tvBestSpeed;
    public CustomFontTextView tvBestCadence;
    public RecordDisAdapter adapter;
    public TextView tvMonthTarget;
    public ProgressBar progressTarget;
    /**
     * Total distance of the shown item in the display unit (miles when isMileUnit), kept so target
     * progress can be redrawn after the target is edited.
     */
    public float totalDistance;

    /**
     * Target in the display unit; stays 0 unless loadTarget ran for a week or month page, and
     * setProgress does nothing while it is 0.
     */
    public double targetValue;
    public Handler handler;
    public RecordPresenter presenter;
    /**
     * Defaults to 1 but is replaced in onCreate whenever arguments exist; a missing key yields 0,
     * which matches no case in initBar and takes the default branch in initData.
     */
    public int displayType = 1;
    public AppLogger logger = new AppLogger("RecordFragment");
    /**
     * Replaced with a month pattern by generateMonthDefaultData, so later formatting on a month
     * page yields month numbers.
     */
    public SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
    /**
     * Index of the highlighted bar, -1 until a load or click picks one.
     */
    public int selectedIndex = -1;

    private void handleRxEvent(RxEvent event) throws Exception {
        if (event instanceof RidingEvent) {
            // A riding event with code 100 clears the base class's isLazyLoaded flag.
            if (100 == event.code) {
                this.isLazyLoaded = false;
            }
        }
    }

    public static RecordFragment newInstance(Bundle args) {
        RecordFragment fragment = new RecordFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void initBar() {
        records = new LinkedList<>();
        handler = new Handler();
        presenter = new RecordPresenter();
        presenter.attachView(this);
        // Relies on recyclerView and chartLayout already having been looked up by initData; both
        // are used here.
        switch (displayType) {
            case 1: {
                generateDayDefaultData();
                break;
            }
            case 2: {
                generateWeekDefaultData();
                break;
            }
            case 3: {
                generateMonthDefaultData();
                break;
            }
            case 4: {
                chartLayout.setVisibility(View.GONE);
                break;
            }
        }

        initRecycler();
        registerEvents();
    }

    /**
     * Builds seven day-of-month labels, oldest first, ending with today, e.g. today the 10th gives
     * "04","05",…,"10".
     */
    public final void generateDayDefaultData() {
        String currentDateStr = dayFormat.format(new Date(System.currentTimeMillis()));
        RecordItemData recordItemData = new RecordItemData();
        logger.error("generateDefaultData ==" + currentDateStr);
        recordItemData.setText(currentDateStr);
        // addFirst places each earlier day in front, so today ends up last, the position
        // setRecords later selects.
        records.addFirst(recordItemData);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        for (int k = 0; k < 6; k++) {
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            currentDateStr = dayFormat.format(calendar.getTime());
            recordItemData = new RecordItemData();
            recordItemData.setText(currentDateStr);
            records.addFirst(recordItemData);
        }
    }

    /**
     * Builds seven two-digit month labels, oldest first, e.g. when the current month is 03 the
     * list is "09","10","11","12","01","02","03".
     */
    public final void generateMonthDefaultData() {
        dayFormat = new SimpleDateFormat("MM");
        String currentDateStr = dayFormat.format(new Date(System.currentTimeMillis()));
        RecordItemData recordItemData = new RecordItemData();
        recordItemData.setText(currentDateStr);
        records.addFirst(recordItemData);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        for (int k = 0; k < 6; k++) {
            calendar.add(Calendar.MONTH, -1);
            currentDateStr = dayFormat.format(calendar.getTime());
            recordItemData = new RecordItemData();
            recordItemData.setText(currentDateStr);
            records.addFirst(recordItemData);
        }
    }

    /**
     * Builds seven "year/week" labels, oldest first, ending with the current week.
     */
    public final void generateWeekDefaultData() {
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        logger.error("generateWeekDefaultData ==" + day);
        // Hour 24 rolls the calendar forward to midnight at the start of the next day.
        calendar.set(Calendar.HOUR_OF_DAY, 24);
        // Weeks are counted from Monday, which also applies to the later WEEK_OF_YEAR reads in the
        // loop.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        //如果当前为周日，获取的就是下一周的信息,所以如果是周日就减一天回到上一周
        if (day == 1)
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        RecordItemData recordItemData = new RecordItemData();
        int month = calendar.get(Calendar.MONTH) + 1;
        int tmpDay = calendar.get(Calendar.DAY_OF_MONTH);
        logger.error("generateWeekDefaultData ==" + month + "; ==" + tmpDay);

        String currentMonthStr = calendar.get(Calendar.YEAR) + "/" + calendar.get(Calendar.WEEK_OF_YEAR);

        recordItemData.setText(currentMonthStr);
        records.addFirst(recordItemData);
        // The loop starts again from the current instant rather than the adjusted calendar,
        // stepping back seven days per label.
        calendar.setTimeInMillis(System.currentTimeMillis());
        for (int k = 0; k < 6; k++) {
            recordItemData = new RecordItemData();
            calendar.add(Calendar.DAY_OF_MONTH, -7);
            currentMonthStr = calendar.get(Calendar.YEAR) + "/" + calendar.get(Calendar.WEEK_OF_YEAR);
            recordItemData.setText(currentMonthStr);
            records.addFirst(recordItemData);
        }
    }

    @Override
    public void initData() {
        // Stored unit choice; when false the unit labels keep their layout defaults.
        isMileUnit = PreferenceUtils.getBoolean(ElnetroApp.appContext, "keyMeasureUnitMile", false);

        noDataLayout = (LinearLayout) customFindViewById(R.id.frag_record_no_data_ll);
        recyclerView = (RecyclerView) customFindViewById(R.id.frag_record_dis_chart_rv);
        chartLayout = (FrameLayout) customFindViewById(R.id.frag_record_dis_chart_fl);
        tvDistance = (CustomFontTextView) customFindViewById(R.id.frag_record_dis_tv);
        TextView tvDistanceUnit = (TextView) customFindViewById(R.id.frag_record_dis_unit_tv);
        tvTime = (CustomFontTextView) customFindViewById(R.id.frag_record_time_tv);
        tvCount = (CustomFontTextView) customFindViewById(R.id.frag_record_count_tv);
        tvBestDistance = (CustomFontTextView) customFindViewById(R.id.layout_record_dis_tv);
        TextView tvBestDistanceUnit = (TextView) customFindViewById(R.id.layout_record_dis_unit_tv);
        tvBestTime = (CustomFontTextView) customFindViewById(R.id.layout_record_time_tv);
        tvBestSpeed = (CustomFontTextView) customFindViewById(R.id.layout_record_speed_tv);
        TextView tvSpeedUnit = (TextView) customFindViewById(R.id.layout_record_speed_unit_tv);
        tvBestCadence = (CustomFontTextView) customFindViewById(R.id.layout_record_cad_tv);
        LinearLayout targetLayout = (LinearLayout) customFindViewById(R.id.target_ll);
        tvMonthTarget = (TextView) customFindViewById(R.id.month_target_tv);
        TextView tvTargetTitel = (TextView) customFindViewById(R.id.month_target_title_tv);
        TextView tvTargetUnit = (TextView) customFindViewById(R.id.target_unit_tv);
        ImageView editIv = (ImageView) customFindViewById(R.id.edit_iv);
        progressTarget = (ProgressBar) customFindViewById(R.id.target_pb);
        // Day pages show moon-event info instead of a target while an event is active, otherwise
        // keep the target hidden but still taking space; week and month pages show their target.
        switch (displayType) {
            case 1: {
                long currentTimeMillis = System.currentTimeMillis();
                if (CyclingMoonManager.getInstance().isActivityRange(currentTimeMillis)) {
                    targetLayout.setVisibility(View.GONE);
                    progressTarget.setVisibility(View.GONE);
                    showMoonInfo();
                } else {
                    targetLayout.setVisibility(View.INVISIBLE);
                    progressTarget.setVisibility(View.INVISIBLE);
                }
                break;
            }
            case 4: {
                targetLayout.setVisibility(View.INVISIBLE);
                progressTarget.setVisibility(View.INVISIBLE);
                break;
            }
            case 3: {
                tvTargetTitel.setText(getString(R.string.month_target));
                targetLayout.setVisibility(View.VISIBLE);
                progressTarget.setVisibility(View.VISIBLE);
                loadTarget(3);
                break;
            }
            case 2: {
                tvTargetTitel.setText(getString(R.string.week_target));
                targetLayout.setVisibility(View.VISIBLE);
                progressTarget.setVisibility(View.VISIBLE);
                loadTarget(2);
                break;
            }
            default: {
                targetLayout.setVisibility(View.GONE);
                progressTarget.setVisibility(View.GONE);
                break;
            }
        }

        editIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTargetDialog();
            }
        });

        /*
         * 单位切换
         */
        if (isMileUnit) {
            tvTargetUnit.setText(getString(R.string.unit_km_mile));
            tvDistanceUnit.setText(getString(R.string.unit_km_mile));
            tvBestDistanceUnit.setText(getString(R.string.unit_km_mile));
            tvSpeedUnit.setText(getString(R.string.unit_speed_mile));
        }
        adjustChartWidth();
    }

    public final void loadTarget(int displayType) {
        double tempDistance;
        switch (displayType) {
            case 3:
                // Stored value has the form "<integer>&<unit>", unit being "km" or "mile";
                // defaults to 100 km.
                String targetStr = PreferenceUtils.getString(getContext().getApplicationContext(), "month_target_key", "100&km");
                String[] keys = targetStr.split("&");
                tempDistance = Integer.parseInt(keys[0]);
                //单位一样
                targetValue = tempDistance;
                // Converts only when the stored unit differs from the display unit, e.g. "100&km"
                // in mile mode gives 62.137, a progress maximum of 62.
                if (isMileUnit && "km".equals(keys[1])) {
                    targetValue = tempDistance * 0.6213712;
                } else if (!isMileUnit && "mile".equals(keys[1])) {
                    targetValue = tempDistance * 1.609344;
                }
                progressTarget.setMax((int) targetValue);
                tvMonthTarget.setText(DistanceFormatter.formatNoDecimal(targetValue));
                break;
            case 2:
                // Same format as the month target, defaulting to 30 km.
                targetStr = PreferenceUtils.getString(getContext().getApplicationContext(), "week_target_key", "30&km");
                keys = targetStr.split("&");
                tempDistance = Integer.parseInt(keys[0]);
                //单位一样
                targetValue = tempDistance;
                if (isMileUnit && "km".equals(keys[1])) {
                    targetValue = tempDistance * 0.6213712;
                } else if (!isMileUnit && "mile".equals(keys[1])) {
                    targetValue = tempDistance * 1.609344;
                }
                progressTarget.setMax((int) targetValue);
                tvMonthTarget.setText(DistanceFormatter.formatNoDecimal(targetValue));
                break;
        }
    }

    private void registerEvents() {
        // The empty error consumer keeps a bus error from reaching RxJava's global error handler.
        subscription = RxBus.getInstance().toObservable(RxEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(this::handleRxEvent, e -> {
        });
        adapter.setListener((data, position) -> {
            onItemClick(data, position);
        });
    }

    private void showTargetDialog() {
        NumberEditDialog dialog = NumberEditDialog.newInstance(null);
        dialog.setListener(new EditRecordNameDialogFragment.RecordNameCompleteListener() {
            @Override
            public void onComplete(String text) {
                logger.error("onComplete ==" + text);
                // Only plain digit strings are accepted; anything else closes the dialog without
                // saving.
                if (TextUtils.isEmpty(text) || !text.matches("[0-9]+")) return;

                String unit = isMileUnit ? "mile" : "km";
                /**
                 * distance value
                 * type
                 */
                int iText = Integer.parseInt(text);
                // Saved in the current display unit, e.g. 50 in mile mode becomes "50&mile", the
                // form loadTarget reads.
                String saveDisStr = iText + "&" + unit;

                switch (displayType) {
                    case 2:
                        PreferenceUtils.putString(getContext().getApplicationContext(), "week_target_key", saveDisStr);

                        tvMonthTarget.setText(String.valueOf(iText));
                        progressTarget.setMax(iText);

                        // Redraws the bar against the new maximum using the distance kept from the
                        // last updateUI.
                        setProgress(totalDistance);
                        break;
                    case 3:
                        PreferenceUtils.putString(getContext().getApplicationContext(), "month_target_key", saveDisStr);

                        tvMonthTarget.setText(String.valueOf(iText));
                        progressTarget.setMax(iText);
                        setProgress(totalDistance);
                        break;
                }
            }
        });
        dialog.show(getChildFragmentManager(), "NumberEditDialog");
    }

    /**
     * Progress is truncated to whole units, e.g. 12.9 shows as 12.
     */
    public final void setProgress(float distance) {
        if (targetValue > 0) {
            progressTarget.setProgress((int) distance);
        }
    }

    public final void showMoonInfo() {
        ViewStub viewStub = (ViewStub) customFindViewById(R.id.cycling_moon_info_vsb);
        // Inflation replaces the stub in the hierarchy, so this can run only once per view;
        // initData is the only caller.
        View inflateView = viewStub.inflate();
        TextView moonInfoTv = (TextView) inflateView.findViewById(R.id.record_cycling_moon_tv);
        double moonDistance = CyclingMoonManager.getInstance().getMoonEventInfo().getContribution_mileage();
        String showDistanceStr = String.format(getString(R.string.contribution) + "km", DistanceFormatter.format(moonDistance));
        moonInfoTv.setText(showDistanceStr);
        moonInfoTv.setOnClickListener(this::onShareClick);
    }

    public final void onShareClick(View v) {
        // Sharing requires the storage permission listed in getRequiredPermissions.
        if (hasAllPermissions()) {
            TrackShareActivity.launch(getContext(), false);
        } else {
            requestRequiredPermissions();
        }
    }

    private void initRecycler() {
        // No item animator, so refreshItem and notifyDataSetChanged redraw bars without change
        // animations.
        recyclerView.setItemAnimator(null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RecordDisAdapter(records, getContext(), displayType);
        recyclerView.setAdapter(adapter);
    }

    public final void onItemClick(RecordItemData data, int position) {
        logger.error("onItemClick ==" + data + "; ==" + position + "; ==" + selectedIndex);
        // Clicking the already highlighted bar does nothing; otherwise the previous bar is
        // deselected and redrawn and the stats panel shows the clicked item.
        if (selectedIndex != position) {
            if (selectedIndex != -1) {
                //取消上一个状态并刷新
                records.get(selectedIndex).setSelected(false);
                adapter.refreshItem(selectedIndex);
            } else {
                selectedIndex = position;
            }
            //处理新的状态
            RecordItemData itemData = records.get(position);
            updateUI(itemData);
        }
        // Recorded in every case so the next click knows which bar to deselect.
        selectedIndex = position;
    }

    @Override
    public String getPageName() {
        return "riding_record_overview_page";
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.fragment_record;
    }

    @Override
    public String[] getRequiredPermissions() {
        return new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            displayType = arguments.getInt("DISPLAY_KEY");
        }
    }

    @Override
    public void displayTotalData(RecordItemData itemData) {
        // Compares the thread name with "main" to decide whether updateUI can run directly or must
        // be posted to the UI thread.
        if (Thread.currentThread().getName().equals("main")) {
            updateUI(itemData);
            return;
        }

        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateUI(itemData);
            }
        });
    }

    @Override
    public void displayData(List<RecordItemData> items) {
        // A result arriving after destruction is dropped before any view is touched.
        if (isDestroyed) return;
        if (Thread.currentThread().getName().equals("main")) {
            setRecords(items);
            return;
        }
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setRecords(items);
            }
        });
    }

    public final void setRecords(List<RecordItemData> items) {
        // A null or empty list leaves the placeholder bars and the no-data layout as they were.
        if (items != null && items.size() > 0) {
            noDataLayout.setVisibility(View.GONE);
            records.clear();
            records.addAll(items);
            // Selects the last, newest item, e.g. index 6 for seven items, and shows its figures.
            selectedIndex = records.size() - 1;
            RecordItemData itemData = records.get(selectedIndex);
            if (itemData != null) {
                updateUI(itemData);
                itemData.setSelected(true);
            }
            adapter.notifyDataSetChanged();
            recyclerView.smoothScrollToPosition(records.size());
        }
    }

    public final void updateUI(RecordItemData latestData) {
        if (isDestroyed) return;
        logger.error("updateUI ===" + latestData);
        float dis = latestData.getTotalDis();
        float bestDis = latestData.getBestRecordDis();
        float bestSpeed = latestData.getBestRecordAvgSpeed();
        // Server values are treated as km and scaled to miles, e.g. 20 km gives about 12.43.
        if (isMileUnit) {
            //单位转换
            dis = (float) (dis * 0.6213712);
            bestDis = (float) (bestDis * 0.6213712);
            bestSpeed = (float) (bestSpeed * 0.6213712);
        }
        // Stored after unit conversion so progress uses the same unit as targetValue.
        totalDistance = dis;
        setProgress(totalDistance);
        tvDistance.setText(DistanceFormatter.format(dis));
        tvCount.setText(String.valueOf(latestData.getTotalTimes()));
        tvTime.setText(TimeUtils.changeSecondToHHmmss(latestData.getTotalDuration()));

        tvBestDistance.setText(DistanceFormatter.format(bestDis));
        tvBestTime.setText(TimeUtils.changeSecondToHHmmss(latestData.getBestRecordDuration()));
        tvBestCadence.setText(String.valueOf(latestData.getBestRecordCadence()));
        tvBestSpeed.setText(DistanceFormatter.format(bestSpeed));
    }

    public final void adjustChartWidth() {
        int width = AndroidUtils.getScreenWidth(ElnetroApp.appContext);
        // The target bar takes a third of the screen width, e.g. 360 px on a 1080 px screen.
        width = width / 3;
        ViewGroup.LayoutParams layoutParams = progressTarget.getLayoutParams();
        layoutParams.width = width;
        progressTarget.setLayoutParams(layoutParams);
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        logger.error("loadDataUserVisible ====displayType =" + displayType);
        // presenter is null until initBar has run, so a lazy load before then requests nothing.
        if (presenter != null)
            presenter.downloadSimpleRecordList(displayType);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // Assumes initBar created the presenter.
        presenter.detachView();
    }
}
