/*
 * Holds the record labels fetched from the riding API, keyed by label name, in a lazily created
 * singleton. requestRecordLabelList fetches only while no label map has been published and a user
 * is logged in. On a successful, non-empty response it fills the map and publishes it through the
 * LiveData that observers get from getRecordLabelData. getLabelMap returns that same map directly.
 */
package com.melvivan.engine.riding;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.melvivan.api.retrofit.CommHttp;
import com.melvivan.api.retrofit.api.RidingApi;
import com.melvivan.api.retrofit.model.RecordLabel;
import com.melvivan.api.retrofit.request.RecordLabelRequest;
import unnamed.UserSessionManager;
import com.melvivan.rxbus.GenericSchedulersSingleTransformer;

import io.reactivex.Single;

import java.util.HashMap;
import java.util.List;

/**
 * @Description: 标签数据管理
 */
public final class RecordLabelManager {
    /**
     * Stays null until the first successful, non-empty fetch; the same instance is later posted to
     * the LiveData, so both getters hand out one shared map.
     */
    private HashMap<String,RecordLabel> mLabelMap;
    private final MutableLiveData<HashMap<String,RecordLabel>> mRecordLabelData=new MutableLiveData<>();
    public LiveData<HashMap<String,RecordLabel>> getRecordLabelData(){
        return mRecordLabelData;
    }

    private RecordLabelManager(){}
    public static RecordLabelManager get(){
        return RecordLabelManager.Holder.INSTANCE;
    }

    /**
     * The JVM initializes this holder class on the first call to get, which creates the instance
     * once and thread-safely.
     */
    private static final class Holder{
        static final RecordLabelManager INSTANCE=new RecordLabelManager();
    }

    public HashMap<String,RecordLabel> getLabelMap(){
        return mLabelMap;
    }

    public void requestRecordLabelList(){
        // Once a value has been published, later calls do nothing; a failed or empty response
        // leaves the value null, so a later call tries again.
        if(mRecordLabelData.getValue()==null){
            if(UserSessionManager.getInstance().isLoggedIn()){
                Single.fromObservable(((RecordLabelRequest) new RidingApi(CommHttp.getHttpHostV5())
                        .getRecordLabelRequest().withToken(UserSessionManager.getInstance().getToken())).fetchRecordLabelList())
                        .compose(new GenericSchedulersSingleTransformer<>())
                        .subscribe(v5RecordLabelListHttpResp -> {
                            if(v5RecordLabelListHttpResp.isSuccessful()){
                                List<RecordLabel> data = v5RecordLabelListHttpResp.getData();
                                if(data!=null&&data.size()>0){
                                    if(mLabelMap==null){
                                        mLabelMap=new HashMap<>();
                                    }
                                    for (RecordLabel recordLabel : data) {
                                        String label_name=recordLabel.label_name;
                                        // When two records share a label name, the later one in
                                        // the list replaces the earlier.
                                        mLabelMap.put(label_name,recordLabel);
                                    }
                                    mRecordLabelData.setValue(mLabelMap);
                                }

                            }
                        },throwable -> {

                        });
            }
        }
    }


}
