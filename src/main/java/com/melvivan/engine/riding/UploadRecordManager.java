/*
 * Uploads the user's locally stored ride records that are not yet uploaded. uploadRecord starts
 * work only when no upload is running here or in RecordManager, a user is logged in, a network is
 * available and the rate limiter allows it. It then submits the single shared uploadRunnable to
 * the normal thread pool. upload gathers the record IDs the database returns for the user and
 * session and hands them to RecordManager with the token, app version and language. Each result is
 * logged, reported as an event and posted on RxBus with code 200.
 */
package com.melvivan.engine.riding;

import android.content.pm.PackageManager;

import com.melvivan.application.ElnetroApp;
import com.melvivan.application.MelviVanApp;
import com.melvivan.db.DBManager;
import unnamed.UserSessionManager;
import com.melvivan.entities.DBRidingRecordBean;
import com.melvivan.gatherevent.EventManager;
import com.melvivan.rxbus.RxBus;
import com.melvivan.rxbus.event.RidingEvent;
import com.melvivan.threadpool.PriorityRunnable;
import com.melvivan.threadpool.ThreadPoolFactory;
import com.melvivan.utils.AppUtils;
import com.melvivan.utils.LanguageUtils;
import com.melvivan.utils.LogUtils;
import com.melvivan.utils.NetUtils;
import com.melvivan.utils.RateLimiter;
import unnamed.RecordManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * @Description: 负责上传接口
 */
public class UploadRecordManager {
    private static final String TAG="UploadRecordManager";
    private LogUtils log=new LogUtils(TAG);
    /**
     * Set by uploadRecord before submitting and cleared by the runnable when it ends; volatile
     * because it is written on a pool thread and read on callers' threads.
     */
    private volatile boolean isRunning;
    /**
     * Every call uses the one key TAG, so all callers share a single 20-second limit.
     */
    private final RateLimiter<String> mUploadLimiter=new RateLimiter<>(20, TimeUnit.SECONDS);
    private UploadRecordManager(){

    }

    private static final class Holder{
        static final UploadRecordManager sUploadRecord=new UploadRecordManager();
    }

    public static UploadRecordManager getInstance(){
        return Holder.sUploadRecord;
    }

    /**
     * 上传本地运动记录
     * @return
     */
    public synchronized boolean uploadRecord(){
        boolean uploading = RecordManager.getInstance().isTaskRunning();
        log.e("uploadRecord  uploading=="+uploading);
        // Any failed gate returns false without starting anything; true means the runnable was
        // submitted.
        if(isRunning||uploading||!UserSessionManager.getInstance().isLoggedIn()|| !NetUtils.isNetworkAvailable(MelviVanApp.sContext)){
            log.e("uploadRecord  no operator");
            return false;
        }
        if(mUploadLimiter.shouldFetch(TAG)){
            this.isRunning=true;
            ThreadPoolFactory.getNormalThreadPoolProxy().submit(uploadRunnable);
            return true;
        }
        log.e("shouldUpload false");
        return false;
    }

    private final PriorityRunnable uploadRunnable=new PriorityRunnable() {
        @Override
        public void run() {
            super.run();
            // RecordManager is checked again on the pool thread because a task may have started
            // between submitting and running; isRunning is cleared either way, so later calls are
            // not blocked.
            boolean uploading = RecordManager.getInstance().isTaskRunning();
            if(!uploading){
                upload();
            }
            isRunning=false;
        }
    };

    private void upload() {
        String userId= UserSessionManager.getInstance().getUserId();
        WorkoutManager.getInstance().loadWorkData();
        long sessionID = WorkoutManager.getInstance().getSessionID();
        List<DBRidingRecordBean> recordData = DBManager.getInstance().findUnUploadRecordData(userId,sessionID);
        if(recordData!=null&&recordData.size()>0){
            List<Long> ids=new ArrayList<>();
            for(DBRidingRecordBean record: recordData){
                ids.add(record.id);
            }
            if(ids.size()>0){
                String token = UserSessionManager.getInstance().getToken();
                String lang= LanguageUtils.getLanguageType(MelviVanApp.sContext);
                try {
                    String appVersion= AppUtils.getAppVersion(MelviVanApp.sContext);
                    RecordManager.getInstance().enqueueWithListener(ids, token,appVersion,lang, result -> {
                        StringBuilder sb=new StringBuilder();
                        sb.append(userId);
                        sb.append("; ");
                        sb.append("upload s=").append(result.thumbDone);
                        sb.append(";f=").append(result.gpxDone);
                        String nowDate = sb.toString();
                        log.e(nowDate);
                        EventManager.uploadRecordEvent(ElnetroApp.sContext, nowDate,lang);
                        notifyUpdate(result);
                    });
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }else{
                log.e("没有未上传的数据======================");
            }
        }else{
            log.e("没有数据====================="+"userId="+userId);
        }
    }

    private void notifyUpdate(RecordManager.UploadResult result){
        RidingEvent event = new RidingEvent();
        // The upload result travels with the event, so subscribers can read it without querying
        // RecordManager.
        event.code = 200;
        event.result=result;
        RxBus.getInstance().postObj(event);
    }

}
