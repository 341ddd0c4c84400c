/*
 * Runs one 60-second verification countdown shared across screens and fans each tick and the final
 * finish out to the registered CountDownCallback objects. Callers add themselves, call startTimer,
 * and remove themselves when done. mRunning stops a second timer from starting, and cancel or
 * stopTimer end the countdown early.
 */
package com.melvivan.module.me.presenter;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

//全局单独处理验证倒计时
public class VerifyCodeHandle {
    /**
     * Created lazily and set back to null when emptied, which is why the dispatch methods check
     * for null.
     */
    private List<CountDownCallback> mList;
    private Disposable mTimerDispose;

    private boolean mRunning;

    private VerifyCodeHandle() {
    }

    private static final class Holder {
        /**
         * Holder idiom: the instance is built on the first getInstance call, and class
         * initialization makes that creation happen once.
         */
        static final VerifyCodeHandle INSTANCE = new VerifyCodeHandle();
    }

    public static VerifyCodeHandle getInstance() {
        return Holder.INSTANCE;
    }

    public void addCallback(CountDownCallback callback) {
        if (mList == null) {
            mList = new ArrayList<>(2);
        }
        // Duplicates are ignored, so a screen that registers again still gets each tick once.
        if (!mList.contains(callback)) {
            mList.add(callback);
        }
    }

    public void removeCallback(CountDownCallback callback) {
        if (mList!=null){
            mList.remove(callback);
            if (mList.size()==0){
                mList=null;
            }
        }
    }

    private void clearCallbacks(){
        if (mList!=null){
            mList.clear();
            mList=null;
        }
    }

    private static final int PERIOD_TIME = 60;
    public void startTimer(){
        // A running countdown is left alone; this call does not restart it.
        if (isRunning()) return;
        // Clears a finished timer's leftover Disposable before a new one is stored.
        disposeTimer();
        mRunning=true;
        mTimerDispose = Flowable.intervalRange(0, PERIOD_TIME, 0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCancel(()->{
                    // Disposing early through cancel triggers this hook, so finish is dispatched
                    // even when the countdown is cut short.
                    mRunning=false;
                    dispatchFinishAction();
                }).subscribe(times -> dispatchCountDownAction(PERIOD_TIME - times)
                        , throwable -> {
                            mRunning=false;
                            dispatchFinishAction();
                        }
                        , () -> {
                            mRunning=false;
                            dispatchFinishAction();
                        });
    }

    //倒计时完成回调
    private void dispatchFinishAction(){
        if (mList!=null){
            for (CountDownCallback callback:mList){
                callback.countDownFinish();
            }
        }
    }

    //倒计时In回调
    private void dispatchCountDownAction(long times){
        if (mList!=null){
            for (CountDownCallback callback:mList){
                callback.countDownTime(times);
            }
        }
    }

    public boolean isRunning(){
        return mRunning;
    }

    private void disposeTimer(){
        if (mTimerDispose!=null){
            mTimerDispose.dispose();
            mTimerDispose=null;
        }
    }

    public void cancel(){
        mRunning=false;
        disposeTimer();
    }

    public void stopTimer(){
        // cancel runs before the list is cleared, so the current callbacks still receive
        // countDownFinish and are then dropped.
        cancel();
        clearCallbacks();
    }

    public interface CountDownCallback {
        void countDownTime(long times);

        void countDownFinish();
    }
}
