/*
 * Builds the riding-history summary shown by an IRecordView. For a chosen period type it works out
 * a time window and summarizes the local database records in that window. When the user is logged
 * in and online, it then builds a second summary from the server's record list plus local records
 * not yet uploaded. Both passes run on the normal thread pool and end in parseData, which splits
 * the records into day, week or month buckets, or one all-time bucket, and hands them to the view.
 * displayType, sdf and maxDis are shared instance state set along this path, so
 * downloadSimpleRecordList must start it.
 */
package com.melvivan.module.riding.presenter;

import android.content.pm.PackageManager;

import com.melvivan.api.RidingApi;
import com.melvivan.api.callback.CommStringCallback;
import com.melvivan.application.MelviVanApp;
import com.melvivan.db.DBManager;
import com.melvivan.engine.riding.WorkoutManager;
import unnamed.UserSessionManager;
import com.melvivan.entities.DBRidingRecordBean;
import com.melvivan.model.RecordItemData;
import com.melvivan.model.SimpleRecordListResp;
import com.melvivan.presenter.BasePresenter;
import com.melvivan.threadpool.PriorityRunnable;
import com.melvivan.threadpool.ThreadPoolFactory;
import unnamed.AndroidUtils;
import com.melvivan.utils.AppUtils;
import unnamed.GsonUtils;
import com.melvivan.utils.LUtils;
import com.melvivan.utils.LanguageUtils;
import com.melvivan.utils.LogUtils;
import com.melvivan.utils.NetUtils;
import com.melvivan.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class RecordPresenter extends BasePresenter<IRecordView> {

    private static final String TAG = "RecordPresenter";
    private final LogUtils log=new LogUtils(TAG);
    /**
     * Only used to print readable times in log lines, never for labels.
     */
    private final SimpleDateFormat def = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Label formatter for day and month buckets; it stays null until parseData handles type 1 or
     * 3, and type 2 never sets it.
     */
    private SimpleDateFormat sdf;
    /**
     * Period type from the last downloadSimpleRecordList call; parseData and its helpers read it
     * later on pool threads.
     */
    private int displayType;
    /**
     * Largest bucket distance of the series being built; every item of a finished series is given
     * this value.
     */
    private double maxDis=0;

    /**
     * Number of buckets before the current one, so a series has 12 months, 30 days or 24 weeks,
     * matching the windows in downloadSimpleRecordList.
     */
    private static final int MOTH_NUM=11;
    private static final int DAY_NUM=29;
    private static final int WEEK_NUM=23;

    /**
     * 下载简单的骑行记录列表
     * @param type 类型 周月年
     */
    public void downloadSimpleRecordList(int type){
        // Type 1 covers today and the 29 days before, 2 the current week and the 23 before, 3 the
        // current month and the 11 before, 4 everything from time 0 until now.
        log.e("downloadSimpleRecordList type =="+type);
        displayType=type;
        long startTime=0;
        long endTime=0;
        Calendar calendar=Calendar.getInstance();
        endTime=System.currentTimeMillis();
        calendar.setTimeInMillis(endTime);
        switch (type){
            case 1:
                //天
                calendar.add(Calendar.DATE,-DAY_NUM);
                // Moves back 29 days and sets the clock to 00:00:00, so on the 15th the window
                // starts on the 16th of the previous month (with 30-day months), giving 30
                // calendar days.
                calendar.set(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH),0,0,0);
                startTime=calendar.getTimeInMillis();
                break;
            case 2:
                //周
                calendar.setFirstDayOfWeek(Calendar.MONDAY);
                int day_o_week=calendar.get(Calendar.DAY_OF_WEEK);
                // With Monday as first day, Sunday is still numbered 1, so first-day minus
                // day-of-week would be +1 and jump forward; stepping back 6 days reaches the
                // Monday instead. On a Wednesday (4) the else branch adds 2-4 = -2.
                if(day_o_week==Calendar.SUNDAY){
                    calendar.add(Calendar.DATE,-6);
                }else{
                    calendar.add(Calendar.DATE,calendar.getFirstDayOfWeek() - day_o_week);
                }
                // Goes back 23 more whole weeks from this Monday, so the window spans 24 weeks.
                calendar.add(Calendar.DATE,-WEEK_NUM*7);
                calendar.set(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH),0,0,0);
                startTime=calendar.getTimeInMillis();
                break;
            case 3:
                // In May this lands in June of the previous year, and the next steps move it to
                // June 1 at 00:00:00, giving 12 months including the current one.
                calendar.add(Calendar.MONTH,-MOTH_NUM);
                calendar.set(Calendar.DAY_OF_MONTH,1);
                calendar.set(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH),0,0,0);
                startTime=calendar.getTimeInMillis();
                break;
            // Type 4 leaves startTime at 0, so the window runs from the epoch to now.
            case 4:
                break;
        }
        log.e("downloadSimpleRecordList ==="+ TimeUtils.formatTime(startTime)+":"+"==end ="
                + TimeUtils.formatTime(endTime)+"; type=="+type);
        // Only the local load starts here; it triggers the network load itself once the local
        // result has been parsed.
        loadLocalRecord(startTime,endTime);
    }

    private void loadDataFormNet(final long startTime,final long endTime){
        // No request is made when logged out or offline, so the view keeps only the local summary.
        if(UserSessionManager.getInstance().isLoggedIn()&& NetUtils.isNetworkAvailable(MelviVanApp.sContext)){
            try {
                log.e("loadDataFormNet ==================endTime ==");
                String token= UserSessionManager.getInstance().getToken();
                String version= AppUtils.getAppVersion(MelviVanApp.sContext);
                String language= LanguageUtils.getLanguageType(MelviVanApp.sContext);
                // The API takes seconds, so both millisecond bounds are divided by 1000.
                RidingApi.getInstance().downloadSimpleRecordList(startTime/1000, endTime/1000,
                        token,version,language, new CommStringCallback() {
                            @Override
                            public void onResponseError(Exception e, int id) {
                                log.e("onError ===" + e.getMessage());
                            }

                            @Override
                            public void onResponseSuccess(String response, JSONObject json, int id) {
                                log.e("onResponse ==response==" + response);
                                SimpleRecordListResp simpleRecordListResp = GsonUtils.fromJson(response, SimpleRecordListResp.class);
                                List<SimpleRecordListResp.DataBean> data = simpleRecordListResp.getData();
                                // An empty or missing server list ends the path here, so
                                // un-uploaded local records are not shown a second time.
                                if(data!=null&&data.size()>0){
                                    loadNotUploadData(data,startTime,endTime);
                                }else{
                                    log.e("downloadSimpleRecordList  no data ==");
                                }
                            }
                        });
            } catch (PackageManager.NameNotFoundException e) {
                // A NameNotFoundException from reading the app version is only printed, and no
                // request is sent.
                e.printStackTrace();
            }
        }else{
            log.e("loadDataFormNet no data");
        }
    }

    private void loadNotUploadData(final List<SimpleRecordListResp.DataBean> data, final long startTime, final long endTime){
        // Runs on the pool thread because it queries the database before parsing.
        ThreadPoolFactory.getNormalThreadPoolProxy().submit(new PriorityRunnable() {
            @Override
            public void run() {
                super.run();
                String userId = UserSessionManager.getInstance().getUserId();
                // loadWorkData runs before getSessionID is read, so the query uses the session id
                // available after that load.
                WorkoutManager.getInstance().loadWorkData();
                // Local records of this user in the window that are not uploaded yet; they are
                // mapped with the same field layout as loadLocalRecord.
                List<DBRidingRecordBean> unUploadRecordData = DBManager.getInstance().findUnUploadSimpleRecordData(userId, WorkoutManager.getInstance().getSessionID(), startTime, endTime);
                LUtils.d("unUploadRecordData data ="+unUploadRecordData.size());
                if(unUploadRecordData.size()>0){
                    for(DBRidingRecordBean bean:unUploadRecordData){
                        SimpleRecordListResp.DataBean dataBean = new SimpleRecordListResp.DataBean();
                        dataBean.setActivity_id(String.valueOf(bean.server_id));
                        dataBean.setCadence(String.valueOf(bean.avgCircle));
                        dataBean.setDistance(bean.distance);
                        dataBean.setMax_speed(bean.speed_max);
                        // start_time is in milliseconds and is stored as seconds, the unit
                        // generateItemData expects and multiplies back.
                        dataBean.setStart_date(String.valueOf(bean.start_time/1000));
                        dataBean.setTime_active(String.valueOf(bean.riding_second));
                        // Appends to the server list itself, so the buckets count server and
                        // not-yet-uploaded records together.
                        data.add(dataBean);
                        LUtils.d("UnUpload data ="+dataBean);
                    }
                }
                if(data.size()>0){
                    parseData(data);
                }
            }
        });
    }

    private void loadLocalRecord(final long startTime, final long endTime){
        log.e("loadLocalRecord ==startTime=" + startTime+"; endTime=="+endTime);
        ThreadPoolFactory.getNormalThreadPoolProxy().submit(new PriorityRunnable() {
            @Override
            public void run() {
                super.run();
                String userId = UserSessionManager.getInstance().getUserId();
                long sessionId = WorkoutManager.getInstance().getSessionID();
                // Reads the stored records of this user and session whose times fall in the
                // window.
                List<DBRidingRecordBean> ridingRecordsTime = DBManager.getInstance().findRidingRecordsTime(startTime, endTime, sessionId, userId);
                if (ridingRecordsTime != null && ridingRecordsTime.size() > 0) {
                    List<SimpleRecordListResp.DataBean> localData=new ArrayList<>();
                    for (DBRidingRecordBean bean : ridingRecordsTime) {
                        SimpleRecordListResp.DataBean dataBean = new SimpleRecordListResp.DataBean();
                        dataBean.setActivity_id(String.valueOf(bean.server_id));
                        dataBean.setCadence(String.valueOf(bean.avgCircle));
                        dataBean.setDistance(bean.distance);
                        dataBean.setMax_speed(bean.speed_max);
                        dataBean.setStart_date(String.valueOf(bean.start_time/1000));
                        dataBean.setTime_active(String.valueOf(bean.riding_second));
                        localData.add(dataBean);
                    }
                    if(localData.size()>0){
                        parseData(localData);
                    }
                }else{
                    log.e("no data==========");
                }
                // Called whatever the local result was, still on the pool thread, so the view can
                // receive a second, server-based display.
                loadDataFormNet(startTime,endTime);
            }
        });
    }

    /**
     * Routes to the bucket builder for displayType; type 2 does not call initFormatPattern, so sdf
     * keeps its current value.
     */
    private void parseData(List<SimpleRecordListResp.DataBean> data){
        switch (displayType){
            case 1:
                initFormatPattern(displayType);
                parseData(data,DAY_NUM);
                break;
            case 2:
                parseData(data,WEEK_NUM);
                break;
            case 3:
                initFormatPattern(displayType);
                parseData(data,MOTH_NUM);
                break;
            case 4:
                parseDataTotal(data);
                break;
        }
    }

    /**
     * 对其一天
     * @param data 数据
     * @param linkedList 列表
     * @param calendar 日历
     */
    private void alignDay(List<SimpleRecordListResp.DataBean> data,LinkedList<RecordItemData> linkedList,Calendar calendar){
        // Steps the shared calendar back one day per call. It ends at 23:59:59 of that day, so the
        // next call lands on the previous day. On the 15th the first call gives label "14" and the
        // range 14th 00:00:00 to 23:59:59.
        RecordItemData itemData = new RecordItemData();
        calendar.add(Calendar.DATE,-1);
        itemData.setText(sdf.format(calendar.getTime()));
        calendar.set(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH),0,0,0);
        long startTime=calendar.getTimeInMillis();
        calendar.set(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH),23,59,59);
        long endTime=calendar.getTimeInMillis();
        generateItemData(startTime,endTime,data,itemData);
        // addFirst keeps the list ordered from the oldest bucket to the newest.
        linkedList.addFirst(itemData);
    }

    private void parseDataTotal(List<SimpleRecordListResp.DataBean> data){
        // One bucket from time 0 to now, sent to displayTotalData instead of displayData.
        RecordItemData itemData = new RecordItemData();
        generateItemData(0,System.currentTimeMillis(),data,itemData);
        if(isViewAttached()){
            getAttachView().displayTotalData(itemData);
        }
    }

    /**
     * Builds the current partial bucket from the start of this day, week or month until now, then
     * total earlier buckets through the align helpers.
     */
    private void parseData(List<SimpleRecordListResp.DataBean> data,int total){
        LinkedList<RecordItemData> linkedList=new LinkedList<>();
        // Reset so the maximum of an earlier series does not carry into this one.
        maxDis=0;
        RecordItemData itemData = new RecordItemData();
        Calendar calendar=Calendar.getInstance();
        long startTime=0;
        calendar.setTimeInMillis(System.currentTimeMillis());
        // When sdf is set, the current bucket is labelled with today's day or month number.
        if(sdf!=null){
            String date = sdf.format(calendar.getTime());
            log.e("parseData ===" + date);
            log.e("parseData ===" + def.format(calendar.getTime()));
            itemData.setText(date);
        }else{
            calendar.setFirstDayOfWeek(Calendar.MONDAY);
            log.e("DAY_OF_WEEK ==" + calendar.get(Calendar.DAY_OF_WEEK));
        }
        long endTime=System.currentTimeMillis();
        switch (displayType){
            case 1:
                calendar.set(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH),0,0,0);
                break;
            case 2:
                calendar.setFirstDayOfWeek(Calendar.MONDAY);
                int year=calendar.get(Calendar.YEAR);
                log.e("week year= "+year);
                int day_o_week=calendar.get(Calendar.DAY_OF_WEEK);
                log.e("getFirstDayOfWeek ==" + calendar.getFirstDayOfWeek());
                if(day_o_week==Calendar.SUNDAY){
                    calendar.add(Calendar.DATE,-6);
                }else{
                    calendar.add(Calendar.DATE,calendar.getFirstDayOfWeek() - day_o_week);
                }
                log.e("week year= "+calendar.get(Calendar.YEAR));
                calendar.set(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH),0,0,0);
                // The year is read before stepping back to Monday and is joined with WEEK_OF_YEAR
                // counted with Monday as first day.
                itemData.setText(year+"/"+calendar.get(Calendar.WEEK_OF_YEAR));
                log.e("week text= "+itemData.getText());
                break;
            case 3:
                calendar.set(Calendar.DAY_OF_MONTH,1);
                calendar.set(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH),0,0,0);
                break;
        }

        startTime=calendar.getTimeInMillis();
        log.e("startTime ===" + def.format(calendar.getTime()));
        log.e("endTime ===" + def.format(new Date(endTime)));
        generateItemData(startTime,endTime,data,itemData);
        linkedList.addFirst(itemData);
        // Types 1 and 3 restart from now so the helpers step back to the previous day or month.
        // Type 2 keeps the calendar on this Monday at 00:00:00, which alignWeek needs as its
        // starting point.
        if(displayType!=2){
            calendar.setTimeInMillis(System.currentTimeMillis());
        }
        for(int i=0;i<total;i++){
            switch (displayType){
                case 1:
                    //月
                    alignDay(data,linkedList,calendar);
                    break;
                case 2:
                    //周
                    alignWeek(data,linkedList,calendar);
                    break;
                case 3:
                    //年
                    alignMoth(data,linkedList,calendar);
                    break;
            }
        }

        // Earlier buckets got only the running maximum when built, so this pass gives all of them
        // the final value. With totals 5, 12 and 8 in that order, the first would otherwise keep
        // 5.
        for(int i=0;i<linkedList.size();i++){
            linkedList.get(i).setMaxDis((float)maxDis);
        }

        // Called from a pool thread; nothing is shown when no view is attached.
        if(linkedList.size()>0&&isViewAttached()){
            log.e("showData ===" + linkedList.size());
            getAttachView().displayData(linkedList);
        }
    }

    /**
     * 对其一周
     * @param data 数据
     * @param linkedList 列表
     * @param calendar 日历
     */
    private void alignWeek(List<SimpleRecordListResp.DataBean> data,LinkedList<RecordItemData> linkedList,Calendar calendar){
        RecordItemData itemData = new RecordItemData();
        // From the previous bucket's Monday 00:00:00, one day back is Sunday, which becomes the
        // end at 23:59:59. Six more days back is Monday at 00:00:00, the start. That Monday is
        // also where the next call starts.
        calendar.add(Calendar.DATE,-1);
        calendar.set(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH),23,59,59);
        log.e("结束日期：" + def.format(calendar.getTime()) );
        long endTime = calendar.getTimeInMillis();
        // The label takes year and week number from the Sunday, the last day of the bucket.
        itemData.setText(calendar.get(Calendar.YEAR)+"/"+calendar.get(Calendar.WEEK_OF_YEAR));
        calendar.add(Calendar.DATE,-6);
        calendar.set(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH),0,0,0);
        log.e("开始日期：" + def.format(calendar.getTime()) + "; i==");
        long startTime=calendar.getTimeInMillis();
        log.e("当前是第几周："+calendar.get(Calendar.YEAR)+"; " + calendar.get(Calendar.WEEK_OF_YEAR));
        log.e("=============");
        generateItemData(startTime,endTime,data,itemData);
        linkedList.addFirst(itemData);
    }

    /**
     * 对其一月
     * @param data 数据
     * @param linkedList 列表
     * @param calendar 日历
     */
    private void alignMoth(List<SimpleRecordListResp.DataBean> data,LinkedList<RecordItemData> linkedList,Calendar calendar){
        RecordItemData itemData = new RecordItemData();
        // The label is formatted after stepping back a month but before moving to day 1.
        calendar.add(Calendar.MONTH,-1);
        itemData.setText(sdf.format(calendar.getTime()));
        //本月初始时间
        calendar.set(Calendar.DAY_OF_MONTH,1);
        calendar.set(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH),0,0,0);
        long startTime=calendar.getTimeInMillis();
        //本月结束时间
        calendar.set(Calendar.DAY_OF_MONTH,calendar.getActualMaximum(Calendar.DATE));
        calendar.set(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH),23,59,59);
        long endTime=calendar.getTimeInMillis();
        generateItemData(startTime,endTime,data,itemData);
        linkedList.addFirst(itemData);
    }


    /**
     * 初始化时间显示模式
     * @param type 类型年月日
     */
    private void initFormatPattern(int type){
        // Only types 1 and 3 get a pattern; type 2 leaves sdf unchanged.
        switch (type){
            case 1:
                sdf = new SimpleDateFormat("dd");
                break;
            case 2:
                break;
            case 3:
                sdf = new SimpleDateFormat("MM");
                break;
        }
    }

    private void generateItemData(long startTime,long endTime,List<SimpleRecordListResp.DataBean> data,RecordItemData itemData){
        // Collects only the records in this range so their count can be stored.
        List<SimpleRecordListResp.DataBean> weekData=new ArrayList<>();
        SimpleRecordListResp.DataBean bean=null;
        float totalDis=0;
        long totalDuration=0;
        for(SimpleRecordListResp.DataBean simpleRecordBean:data){
            // start_date holds seconds as a decimal string; a non-numeric value makes parseLong
            // throw NumberFormatException, which ends the pool task.
            long activityTime = Long.parseLong(simpleRecordBean.getStart_date()) * 1000;
            // Both bounds are inclusive, so a ride starting exactly at 23:59:59 still belongs to
            // that day.
            if(activityTime>=startTime&&activityTime<=endTime){
                if(bean==null){
                    bean=simpleRecordBean;
                }
                // The best record is the one with the longest distance; on ties the earlier one in
                // list order is kept.
                if(bean.getDistance()<simpleRecordBean.getDistance())
                    bean=simpleRecordBean;

                totalDis+=simpleRecordBean.getDistance();
                totalDuration+=Long.parseLong(simpleRecordBean.getTime_active());
                weekData.add(simpleRecordBean);
            }
        }
        // maxDis is only raised here and is reset at the start of each series, so it keeps the
        // largest bucket total of the series being built.
        if(maxDis<totalDis){
            maxDis=totalDis;
        }
        itemData.setStartTime(startTime);
        itemData.setMaxDis((float)maxDis);
        itemData.setTotalDis(totalDis);
        itemData.setTotalDuration(totalDuration);
        itemData.setTotalTimes(weekData.size());
        // When no record falls in the range, the best-record fields keep RecordItemData's defaults
        // and the totals are zero.
        if(bean!=null){
            itemData.setBestRecordAvgSpeed((float) bean.getMax_speed());
            itemData.setBestRecordDis((float) bean.getDistance());
            itemData.setBestRecordDuration(Long.parseLong(bean.getTime_active()));
            itemData.setBestRecordCadence(Integer.parseInt(bean.getCadence()));
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        // After the view is detached, the outstanding list request is cancelled as well.
        RidingApi.getInstance().canceldownloadSimpleRecordListReq();
    }
}
