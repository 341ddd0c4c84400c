/*
 * Keeps one process-wide copy of the activity info for a fixed activity key, loaded once from the
 * server. It also answers whether the current time falls inside that activity's start and end
 * dates. fetchActiveInfo fills the cache asynchronously, getActInfo and isActiveProcessing read
 * it, and reset clears it so the next fetch goes to the network again.
 */
package com.melvivan.module.event;

import android.text.TextUtils;

import com.melvivan.api.retrofit.CommHttp;
import com.melvivan.module.community.http.RetrofitImpl;
import com.melvivan.api.retrofit.api.ActivityRequestApi;
import com.melvivan.api.retrofit.model.ActInfo;
import com.melvivan.api.retrofit.request.ActivityRequest;
import unnamed.UserSessionManager;
import com.melvivan.model.HttpResp;
import com.melvivan.rxbus.GenericSchedulersSingleTransformer;

import io.reactivex.Observable;
import io.reactivex.Single;

public class ActiveManager {
    private static final String ACTIVITY_KEY = "elnetro_five_years";
    /**
     * Stays null until a fetch succeeds. While it is null, isActiveProcessing returns false.
     */
    private ActInfo mActInfo;

    private ActiveManager(){}
    private static final class Holder{
        static final ActiveManager INSTANCE = new ActiveManager();
    }

    public static ActiveManager get(){
        return Holder.INSTANCE;
    }

    public void fetchActiveInfo(){
        // Once a result is cached, later calls send no request. A failed or empty response leaves
        // the field null, so a later call tries again.
        if(mActInfo!=null){
            return;
        }
        RetrofitImpl commHttp = CommHttp.getHttpHostV5();
        ActivityRequestApi activityRequestApi = new ActivityRequestApi(commHttp);
        ActivityRequest activityRequest = activityRequestApi.getActivityRequest();
        activityRequest.withActKey(ACTIVITY_KEY)
                .withToken(UserSessionManager.getInstance().getToken());

        Observable<HttpResp<ActInfo>> activeInfo = activityRequest.activeInfo();
        Single.fromObservable(activeInfo)
                .compose(new GenericSchedulersSingleTransformer<>())
                .subscribe(resp->{
                    if(resp.isSuccessful()){
                        ActInfo data = resp.getData();
                        if(data!=null){
                            mActInfo = data.copy();
                        }
                    }
                },e->{});
    }

    public ActInfo getActInfo(){
        return mActInfo;
    }

    /**
     * 判断活动是否在进行中
     */
    public boolean isActiveProcessing(){
        // Both dates must be non-empty digit strings. Otherwise the activity counts as not
        // running, and Long.valueOf is never reached.
        if(mActInfo==null||TextUtils.isEmpty(mActInfo.start_date)||!TextUtils.isDigitsOnly(mActInfo.start_date)
                ||TextUtils.isEmpty(mActInfo.end_date)||!TextUtils.isDigitsOnly(mActInfo.end_date)){
            return false;
        }
        // Each bound is moved back by 28800 seconds (eight hours) and compared with the current
        // time in epoch seconds. For example, start_date "1600028800" becomes 1600000000.
        long startTime = Long.valueOf(mActInfo.start_date)-28800L;
        long endTime = Long.valueOf(mActInfo.end_date)-28800L;
        long currTime = System.currentTimeMillis()/1000;
        // The window includes its start second and excludes its end second.
        if(currTime<startTime || currTime>=endTime){
            return false;
        }
        return true;
    }

    public void reset(){
        mActInfo = null;
    }
}
