/*
 * Queues background uploads and reports through WorkManager and uses LiveData observers to learn
 * when they finish. uploadErrorReport reads stored errors off the main thread, turns at most three
 * of them into upload requests under one unique work name, and blocks further runs until every
 * request of that batch reaches a finished state. report and startReportWorker join the locally
 * stored user ids and send them once, recording success in a shared preference so later calls
 * return early. mergeFBAccount runs one merge worker after a delay and passes the worker's output
 * user id, or null, to a callback.
 */
package com.melvivan.engine.crash;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkContinuation;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.melvivan.application.MelviVanApp;
import com.melvivan.db.DBManager;
import unnamed.UserSessionManager;
import com.melvivan.engine.workers.MergeFbAccountWorker;
import com.melvivan.engine.workers.ReportUserIDWorker;
import com.melvivan.engine.workers.UploadErrorWorker;
import com.melvivan.entities.ErrorData;
import com.melvivan.preferences.SharePreferenceUtils;
import com.melvivan.rxbus.GenericSchedulersSingleTransformer;
import com.melvivan.threadpool.AppExecutor;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 异常日志处理工具
 */
public class ErrorReportHandle {

    /**
     * Unique name of the upload batch; because the batch is enqueued with REPLACE, any unfinished
     * upload from an earlier batch is cancelled when a new one starts.
     */
    private final static String ERROR_UPLOAD_WORK_NAME = "error_upload_work_name";

    private final static String REPORT_WORK_NAME = "report_work_name";

    /**
     * Preference key that becomes true once the id report succeeds or there were no ids to send;
     * while it is true, report() returns at once.
     */
    private final static String PREFERS_REPORT_FB_DATA = "report_fb_data";

    /**
     * Only the last request of a batch carries this tag.
     */
    private final static String TAG_LAST_WORK_REQUEST="tag_last_work_request";


    /**
     * Created lazily on the first get() call with no locking; later calls return the same object.
     */
    private static ErrorReportHandle INSTANCE;
    /**
     * Stops runs from overlapping. It is set before the database read and cleared on an empty
     * result, on a read error, or when every request of the enqueued batch has finished.
     */
    private final AtomicBoolean isExecutorTask = new AtomicBoolean(false);
    /**
     * Subscription of the most recent database read, disposed by dispose() once its batch has been
     * enqueued.
     */
    private Disposable mDisposable;

    private ErrorReportHandle() {

    }

    public static ErrorReportHandle get() {
        if (INSTANCE == null) {
            INSTANCE = new ErrorReportHandle();
        }

        return INSTANCE;
    }


    /**
     * Does nothing while an earlier run is still active. Each run sends at most three stored
     * errors, so a larger backlog needs several calls, each started after the previous batch has
     * finished.
     */
    public void uploadErrorReport() {
        if (isExecutorTask.get()) return;
        isExecutorTask.set(true);
        // The read runs on the io scheduler and the result is handled on the main thread, which
        // observeForever below requires.
        mDisposable = Single.fromCallable(() -> DBManager.getInstance().findAllErrors())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(errorPosts -> {
                    // A null or empty result enqueues nothing and clears the flag straight away,
                    // so the next call can read again.
                    if (errorPosts != null && errorPosts.size() > 0) {
                        List<OneTimeWorkRequest> workList = new ArrayList<>();
                        int errorBoatchSize = errorPosts.size();
                        //最多处理3条
                        if (errorBoatchSize > 3)
                            errorBoatchSize = 3;

                        // Example: with 5 stored errors the batch size is capped at 3, requests
                        // are built for indexes 0, 1 and 2, and only index 2 gets the last-request
                        // tag.
                        for (int i = 0; i < errorBoatchSize; i++) {
                            ErrorData posts = errorPosts.get(i);
                            Data work_data = new Data.Builder()
                                    .putString("err_code", posts.err_code)
                                    .putString("err_desc", posts.err_desc)
                                    .putString("app_data_sample", posts.app_data_sample)
                                    .putString("api_addr", posts.api_addr)
                                    .putString("api_params", posts.api_params)
                                    .putString("api_return", posts.api_return)
                                    .putString("err_time", posts.err_time)
                                    .putString("version", posts.version)
                                    .putString("lang", posts.lang)
                                    .build();

                            // Each upload waits 5 seconds after it is enqueued and runs only while
                            // a network connection is available.
                            OneTimeWorkRequest.Builder workRequestBuilder = new OneTimeWorkRequest.Builder(UploadErrorWorker.class)
                                    .setInputData(work_data)
                                    .setInitialDelay(5, TimeUnit.SECONDS)
                                    .setConstraints(new Constraints.Builder()
                                            .setRequiredNetworkType(NetworkType.CONNECTED)
                                            .build());

                            if (i == errorBoatchSize - 1) {
                                workRequestBuilder.addTag(TAG_LAST_WORK_REQUEST);
                            }

                            workList.add(workRequestBuilder.build());
                        }

                        WorkManager instance = WorkManager.getInstance();
                        // All requests in the list make up the first step of one continuation and
                        // are not chained to each other; REPLACE cancels any unfinished work left
                        // under the same name.
                        WorkContinuation workContinuation = instance.beginUniqueWork(ERROR_UPLOAD_WORK_NAME, ExistingWorkPolicy.REPLACE, workList);
                        workContinuation.enqueue();
                        // The flag is cleared once every request of this batch has finished.
                        LiveData<List<WorkInfo>> batchLiveData = workContinuation.getWorkInfosLiveData();
                        int batchSize = workList.size();
                        batchLiveData.observeForever(new Observer<List<WorkInfo>>() {
                            @Override
                            public void onChanged(List<WorkInfo> workInfos) {
                                // Until WorkManager reports an entry for every request, the batch
                                // cannot be judged finished, so a shorter list is ignored.
                                if (workInfos == null || workInfos.size() < batchSize) return;
                                // A single request still enqueued, blocked or running keeps the
                                // flag set; succeeded, failed and cancelled all count as finished.
                                for (WorkInfo info : workInfos) {
                                    if (!info.getState().isFinished()) return;
                                }
                                // The observer was added with observeForever, so it must remove
                                // itself; otherwise it would stay registered after the batch is
                                // done.
                                batchLiveData.removeObserver(this);
                                isExecutorTask.set(false);
                            }
                        });
                        dispose();
                    } else {
                        isExecutorTask.set(false);
                    }
                }, e -> {
                    // On a read error the flag is cleared so that a later call can try again; the
                    // error itself is dropped.
                    isExecutorTask.set(false);
                });
    }

    private void dispose() {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    /**
     * Cancelled requests reach a finished state, so the batch observer still clears the running
     * flag after this call.
     */
    public void cancelWorker() {
        WorkManager.getInstance().cancelUniqueWork(ERROR_UPLOAD_WORK_NAME);
    }

    /**
     * 上报用户id,用于关联facebook
     */
    @Deprecated
    public void report() {
        // The stored value is read as a boolean with false as the default, so the report runs
        // until the flag has been written.
        boolean reported = (boolean) SharePreferenceUtils.getValueFromSP(MelviVanApp.sContext, PREFERS_REPORT_FB_DATA, false);
        if (reported) return;
        // A null query result becomes an empty list so that the map step always receives a list.
        Single.fromCallable(() -> {
                    List<String> values = DBManager.getInstance().queryUserIds();
                    if (values == null) values = new ArrayList<>();
                    return values;
                })
                .map(values -> {
                    // Ids are joined with commas and no trailing separator; for example
                    // ["a","b","c"] gives "a,b,c", and an empty list leaves "".
                    String userIds = "";
                    if (values.size() > 0) {
                        StringBuilder builder = new StringBuilder();
                        int size = values.size();
                        for (int i = 0; i < size; i++) {
                            String item = values.get(i);
                            if (i == size - 1) {
                                builder.append(item);
                            } else {
                                builder.append(item).append(",");
                            }
                        }

                        userIds = builder.toString();
                    }

                    return userIds;
                })
                .compose(new GenericSchedulersSingleTransformer<>())
                .subscribe(userIds -> {
                    // An empty id string means there is nothing to send, so the flag is set at
                    // once and no worker is started.
                    if (TextUtils.isEmpty(userIds)) {
                        //如果没有本地数据则不需要上传此数据
                        SharePreferenceUtils.putValueToSP(MelviVanApp.sContext, PREFERS_REPORT_FB_DATA, true);
                    } else {
                        //开启任务上传
                        startReportWorker(userIds);
                    }
                }, e -> {
                });
    }

    /**
     * Sends the current user id and the joined ids with one network-constrained worker, replacing
     * any unfinished report, and sets the preference flag only after that worker succeeds.
     */
    private void startReportWorker(String userIds) {
        String userId = UserSessionManager.getInstance().getUserId();
        if ("00000".equals(userId)) userId = "0";
        Data data_report = new Data.Builder()
                .putString("userId",userId)
                .putString("ids",userIds)
                .build();
        OneTimeWorkRequest.Builder reportRequestBuilder = new OneTimeWorkRequest.Builder(ReportUserIDWorker.class)
                .setInputData(data_report)
                .setConstraints(new Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build());

        WorkManager.getInstance()
                .beginUniqueWork(REPORT_WORK_NAME, ExistingWorkPolicy.REPLACE, reportRequestBuilder.build())
                .enqueue();

        // Observes forever because no lifecycle owner is available here. The observer removes
        // itself once the work finishes.
        LiveData<List<WorkInfo>> reportLiveData = WorkManager.getInstance()
                .getWorkInfosForUniqueWorkLiveData(REPORT_WORK_NAME);
        reportLiveData.observeForever(new Observer<List<WorkInfo>>() {
                    @Override
                    public void onChanged(List<WorkInfo> workInfos) {
                        if (workInfos != null) {
                            // Waits until the unique name maps to exactly one work entry before
                            // reading its state.
                            if (workInfos.size() != 1) return;
                            WorkInfo work = workInfos.get(0);
                            WorkInfo.State state = work.getState();
                            // Only success sets the flag; a failed or cancelled run leaves it
                            // false, so the next report() call queries the ids and enqueues again.
                            if (WorkInfo.State.SUCCEEDED == state) {
                                SharePreferenceUtils.putValueToSP(MelviVanApp.sContext, PREFERS_REPORT_FB_DATA, true);
                            }
                            // Any finished state, successful or not, ends observation so that the
                            // observer does not stay registered forever.
                            if (state.isFinished()) {
                                reportLiveData.removeObserver(this);
                            }
                        }
                    }
                });
    }


    /**
     * 取消数据上传任务
     */
    @Deprecated
    public void cancelReport() {
        // Cancelling moves the report work to CANCELLED, which the report observer treats as
        // finished without setting the flag.
        WorkManager.getInstance().cancelUniqueWork(REPORT_WORK_NAME);
    }


    /**
     * Unique work name shared by mergeFBAccount and cancelMergeFbAccountTask.
     */
    private final static String UNIQUE_MERGE_ACCOUNT_NAME = "merge_fb_account";


    /**
     * 合并FB相关数据
     *
     * @param callback callback
     * @param delay    延时延迟
     */
    public void mergeFBAccount(MergeFBAccountCallback callback, long delay) {
        // observeForever must be called on the main thread, so this method has that precondition;
        // the callback is called on the main thread exactly once per request, as soon as that
        // request finishes.
        WorkManager workManager = WorkManager.getInstance();
        OneTimeWorkRequest mergeAccountRequest = new OneTimeWorkRequest.Builder(MergeFbAccountWorker.class)
                .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                .build();
        // The observer is attached by request id before enqueueing, so no state change is missed;
        // early emissions may be null and are skipped.
        LiveData<WorkInfo> workLiveData = workManager.getWorkInfoByIdLiveData(mergeAccountRequest.getId());
        workLiveData.observeForever(new Observer<WorkInfo>() {
            @Override
            public void onChanged(WorkInfo workInfo) {
                // SUCCEEDED passes the output user id; FAILED or CANCELLED work passes null.
                if (workInfo != null) {
                    WorkInfo.State state = workInfo.getState();
                    //成功后需要手动移除观察实例
                    if (WorkInfo.State.SUCCEEDED == state) {
                        workLiveData.removeObserver(this);
                        //解析用户id
                        Data data = workInfo.getOutputData();
                        // An empty or missing output value is passed on as null, the same as a
                        // failed run.
                        String userId = data.getString("worker_user_id");
                        if (!TextUtils.isEmpty(userId)) {
                            callback.onResult(userId);
                        } else {
                            callback.onResult(null);
                        }
                    } else if (state.isFinished()) {
                        workLiveData.removeObserver(this);
                        callback.onResult(null);
                    }
                }
            }
        });

        // REPLACE cancels a merge that is still waiting, and the observer for that earlier request
        // then passes null.
        workManager.enqueueUniqueWork(UNIQUE_MERGE_ACCOUNT_NAME, ExistingWorkPolicy.REPLACE, mergeAccountRequest);
    }

    /**
     * A pending or running merge becomes CANCELLED, and its observer then passes null to the
     * callback.
     */
    public void cancelMergeFbAccountTask() {
        WorkManager.getInstance().cancelUniqueWork(UNIQUE_MERGE_ACCOUNT_NAME);
    }

    public interface MergeFBAccountCallback {
        void onResult(String userId);
    }





}
