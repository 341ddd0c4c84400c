/*
 * Starts background uploads of unsent riding records. tryStartUpload admits a start only when no
 * upload is pending or running, the user is logged in, the network is up and the rate limiter
 * allows it; it then runs uploadTask on the shared thread pool. uploadTask skips the work if
 * RecordManager is already busy, otherwise uploadRecords collects record ids for the user since
 * the current session id and enqueues them. The result callback logs, records an event and posts a
 * RidingEvent on RxBus. The uploading flag is set before submission and cleared when the task
 * ends.
 */
package unnamed;

import com.melvivan.threadpool.PriorityRunnable;
import com.melvivan.utils.NetUtils;
import com.melvivan.utils.LanguageUtils;

import android.content.pm.PackageManager;

import com.melvivan.application.ElnetroApp;
import com.melvivan.entities.DBRidingRecordBean;
import com.melvivan.rxbus.RxBus;
import com.melvivan.rxbus.event.RidingEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class UploadRecordManager {

    public AppLogger logger= new AppLogger("UploadRecordManager");

    /**
     * The instance is created by Holder's static initializer on first call.
     */
    public static UploadRecordManager getInstance() {
        return Holder.INSTANCE;
    }


    public final void onUploadResult(String userId,String language,  RecordManager.UploadResult result) {
        // Logs the user id with the result's thumbDone and gpxDone values.
        String message = userId +"; upload s="+result.thumbDone +";f="+result.gpxDone;
        logger.error(message);
        com.melvivan.gatherevent.EventManager.uploadRecordEvent(ElnetroApp.appContext,message,language);
        postResultEvent(result);
    }


    public final void postResultEvent(RecordManager.UploadResult result){
        RidingEvent ridingEvent = new RidingEvent();
        // The code is always 200, whatever the result holds; subscribers read the outcome from
        // result.
        ridingEvent.code = 200;
        ridingEvent.result = result;
        RxBus.getInstance().postObj(ridingEvent);
    }

    public static final class Holder {
        public static final UploadRecordManager INSTANCE = new UploadRecordManager();
    }

    /**
     * Volatile because it is set in tryStartUpload and cleared on a pool thread.
     */
    public volatile boolean uploading;
    /**
     * Built with 20 and TimeUnit.SECONDS. tryStartUpload always passes the same key, so every
     * caller shares one limit.
     */
    public final TimedRateLimiter<String> rateLimiter = new TimedRateLimiter<>(20, TimeUnit.SECONDS);
    public final PriorityRunnable uploadTask = new PriorityRunnable() {
        @Override
        public void run() {
            super.run();
            // Checked again here because RecordManager may have started a task between scheduling
            // and running.
            boolean taskRunning =  RecordManager.getInstance().isTaskRunning();
            if(!taskRunning){
                uploadRecords();
            }
            // Cleared whether or not uploadRecords ran, so the next tryStartUpload can be
            // admitted.
            uploading = false;
        }
    };

    public final void uploadRecords(){
        String userId = UserSessionManager.getInstance().getUserId();
        RidingRecordManager.getInstance().queryWorkoutData();
        long sessionId = RidingRecordManager.getInstance().getSessionId();
        // Records are fetched for this user relative to the session id read just above.
        List<DBRidingRecordBean> recordBeans = DatabaseManager.getInstance().getRecordsSince(userId,sessionId);
        if (recordBeans != null && recordBeans.size() >0) {
            List<Long> sessionIds = new ArrayList<>();
            for(DBRidingRecordBean bean:recordBeans){
                sessionIds.add(bean.id);
            }
            if (sessionIds.size() > 0) {
                String token = UserSessionManager.getInstance().getToken();
                String language = LanguageUtils.getLanguage(ElnetroApp.appContext);
                String appVersion = null;
                try {
                    appVersion = AppVersionUtil.getVersionName(ElnetroApp.appContext);
                    // If the version name cannot be read, nothing is enqueued and only the stack
                    // trace is printed.
                    RecordManager.getInstance().enqueueWithListener(sessionIds, token,
                                    appVersion, language, uploadResult -> {
                                // Uses the userId and language captured when the upload was
                                // enqueued.
                                onUploadResult(userId ,language, uploadResult);
                            }
                    );
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

            } else {
                logger.error("没有未上传的数据======================");
            }
        } else {
            logger.error("没有数据=====================userId=" + userId);
        }
    }


    /**
     * Synchronized so two callers cannot both see uploading as false before one sets it. Returns
     * true only when the task was submitted. The rate limiter is consulted last, only after all
     * other conditions hold.
     */
    public synchronized boolean tryStartUpload() {
        boolean taskRunning =  RecordManager.getInstance().isTaskRunning();
        logger.error("uploadRecord  uploading=="+taskRunning);
        boolean shouldUpload = !uploading && !taskRunning &&
                UserSessionManager.getInstance().isLoggedIn()
                && NetUtils.isNetworkAvailable(ElnetroApp.appContext);
        if (shouldUpload) {
            if (rateLimiter.tryAcquire("UploadRecordManager")) {
                //上传任务
                uploading = true;
                ThreadPoolHolder.getInstance().execute(uploadTask);
                return true;
            }else{
                logger.error("shouldUpload false");
            }
        } else {
            logger.error("uploadRecord  no operator");
        }
        return false;
    }

}
