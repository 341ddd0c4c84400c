/*
 * Singleton that runs translation requests one at a time through a FIFO queue. translate enqueues
 * a request and starts the chain when idle. Each result, success or failure, is handled on the
 * main thread: it is stored on its bean, posted to the LiveDataBus channel "translate_event", and
 * then the next queued request is started. isRunning marks an active chain, and init must be
 * called before translate because runningTask uses mTranslate.
 */
package com.melvivan.engine.translate;

import android.content.Context;
import android.util.Log;

import com.elnetro.translate.TranslateApi;
import com.elnetro.translate.TranslateCallback;
import com.elnetro.translate.YouDaoTranslate;
import com.melvivan.livedatabus.LiveDataBus;
import com.melvivan.model.TranslateBean;
import com.melvivan.threadpool.AppExecutor;

import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 功能 单例
 */

public class AppTranslate {
    /**
     * True from dispatching a request until scheduleTask finds the queue empty.
     */
    private final AtomicBoolean isRunning = new AtomicBoolean(false);
    private TranslateApi mTranslate;
    /**
     * Pending requests, oldest first; the request in flight has already been polled out.
     */
    private final LinkedList<TranslateBean> mReqData = new LinkedList<>();

    private AppTranslate() {
    }

    public static AppTranslate getInstance() {
        return AppTranslate.Holder.INSTANCE;
    }

    private static final class Holder {
        /**
         * Holder idiom: the instance is created lazily on first getInstance, guarded by class
         * initialisation.
         */
        static final AppTranslate INSTANCE = new AppTranslate();
    }

    /**
     * The first call fixes the key choice; later calls with a different region flag change
     * nothing.
     */
    public void init(final Context appContext, final boolean isOversea) {
        if (mTranslate == null) {
            final String YD_KEY = isOversea ? "YOUDAO_APP_KEY_OVERSEA" : "YOUDAO_APP_KEY";
            mTranslate = new YouDaoTranslate(appContext, YD_KEY);
        }
    }

    public void translate(final String from, final String to, final String text, final String postId) {
        final TranslateBean bean = new TranslateBean(from, to, text, postId);
        // A request equal, by TranslateBean.equals, to one still queued is not added twice; one
        // already in flight is no longer in the list, so it can be queued again.
        if (!mReqData.contains(bean)) {
            mReqData.add(bean);
        }
        if (isRunning.get()) {
            return;
        }
        // With no chain running this starts one; otherwise the queued bean is picked up when the
        // current result arrives.
        scheduleTask();
    }

    /**
     * An empty queue sets isRunning to false, which ends the chain until the next translate call.
     */
    private void scheduleTask() {
        TranslateBean bean = next();
        if (bean != null) {
            isRunning.set(true);
            //开启翻译
            runningTask(bean);
        } else {
            isRunning.set(false);
        }
    }

    private void runningTask(final TranslateBean bean) {
        mTranslate.translate(bean.from, bean.to, bean.text, new TranslateCallback() {
            @Override
            public void onSuccess(final String result) {
                //成功
                //更新主线程
                AppExecutor.getInstance().getMainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("AppTranslate", "result======" + result);
                        // The result is written onto the same bean the caller's request created,
                        // and that bean is what observers receive.
                        bean.result = result;
                        //将翻译的结果发送出去
                        LiveDataBus.getInstance().with("translate_event").setValue(bean);
                        // Continuing the chain only after posting keeps results in request order.
                        scheduleTask();
                    }
                });
            }

            @Override
            public void onFail(final int errorCode) {
                AppExecutor.getInstance().getMainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("AppTranslate", "error======" + errorCode);
                        // Failures are delivered on the same channel, marked by errorCode instead
                        // of result.
                        bean.errorCode = errorCode;
                        //将翻译的结果发送出去
                        LiveDataBus.getInstance().with("translate_event").setValue(bean);
                        scheduleTask();
                    }
                });
            }
        });
    }

    /**
     * Returns null once the queue is empty.
     */
    private synchronized TranslateBean next() {
        return mReqData.pollFirst();
    }
}
