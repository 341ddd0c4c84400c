/*
 * Holds the push-setting list loaded from the server in LiveData, together with a pending list of
 * switch changes the user has made, and sends those changes to the server as WorkManager jobs.
 * Toggling a switch twice removes its pending entry, so only net changes are sent. A sync enqueues
 * one network-constrained worker per pending change under a single unique name, and on the first
 * sync it starts observing that work forever. The observer drops a key from the pending list when
 * its worker succeeds; on failure or cancellation it also flips the displayed switch back.
 */
package com.melvivan.engine.push;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.melvivan.api.retrofit.CommHttp;
import com.melvivan.api.retrofit.api.PushConfigApi;
import com.melvivan.api.retrofit.model.PushConfigData;
import com.melvivan.api.retrofit.request.PushConfigRequest;
import unnamed.UserSessionManager;
import com.melvivan.engine.workers.PushConfigWorker;
import com.melvivan.model.PushItem;
import com.melvivan.model.PushStateData;
import com.melvivan.rxbus.GenericSchedulersSingleTransformer;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class PushConfigManager {
    /**
     * The same unique name is used both to enqueue the chain and to observe its WorkInfo list.
     */
    private static final String UPDATE_PUSH_CONFIG_UNIQUE_WORK_NAME = "UPDATE_PUSH_CONFIG_UNIQUE_WORK_NAME";

    /**
     * Keeps observeForever from attaching mListObserver more than once for this instance.
     */
    private boolean isRegister;

    /**
     * Null until the first cacheConfigState call; each entry records the switch state the user
     * chose for one key.
     */
    private List<PushStateData> updateStateList;

    private MutableLiveData<List<PushItem>> mPushData = new MutableLiveData<>();

    /**
     * The LiveData delivers the whole WorkInfo list on every change, so this set makes sure a
     * given work id is acted on at most once; it is never cleared.
     */
    private final Set<UUID> mHandledWorkIds = new HashSet<>();

    private final Observer<List<WorkInfo>> mListObserver  = workInfoList -> {
        if(workInfoList != null) {
            for (WorkInfo workInfo : workInfoList) {
                String key = workInfo.getOutputData().getString("key");
                WorkInfo.State state = workInfo.getState();
                // An id is recorded only when the output has a key, so an entry without a key is
                // looked at again on the next delivery. States other than SUCCEEDED, CANCELLED and
                // FAILED are recorded but trigger nothing.
                if(!TextUtils.isEmpty(key) && mHandledWorkIds.add(workInfo.getId())) {
                    switch (state) {
                        case SUCCEEDED:
                            removeCache(key);
                            break;
                        case CANCELLED:
                        case FAILED:
                            cancelUpdate(key);
                            break;
                    }
                }
            }
        }
    };

    private PushConfigManager(){}

    private static final class Holder {
        static final PushConfigManager INSTANCE = new PushConfigManager();
    }

    public static PushConfigManager get() {
        return Holder.INSTANCE ;
    }

    public LiveData<List<PushItem>> getPushData() {
        return mPushData;
    }

    public boolean isNotNull(){
        return mPushData.getValue() != null;
    }

    /**
     * 取消所有开关的更新
     */
    public void cancelAllUpdate() {
        // Each switch row is set to the opposite of its pending state, which is the value before
        // the user toggled it; for example, a pending selected=true sets the row back to "false".
        // Category rows are skipped because they carry no mItem.
        List<PushItem> value = mPushData.getValue();
        if(value != null && updateStateList != null && updateStateList.size() > 0) {
            for (PushItem pushItem : value) {
                if(pushItem.mItemType == PushItem.ItemType.CATEGORY) continue;
                for (PushStateData pushStateData : updateStateList) {
                    if(pushStateData.key.equals(pushItem.mItem.getKey())) {
                        pushItem.mItem.setSelected(String.valueOf(!pushStateData.selected));
                        break;
                    }
                }
            }
            updateStateList.clear();
        }
    }

    /**
     * 取消同步
     * @param key Key
     */
    private void cancelUpdate(String key) {
        // The switch is flipped back only if the key was still pending, so a change already
        // reverted by cancelAllUpdate is not flipped a second time. Boolean.valueOf reads only
        // "true" (any case) as true, so "false" becomes "true".
        List<PushItem> value = mPushData.getValue();
        if(value != null) {
            boolean removed = removeCache(key);
            if(!removed) return;
            for (PushItem pushItem : value) {
                if(pushItem.mItemType != PushItem.ItemType.CATEGORY && key.equals(pushItem.mItem.getKey())) {
                    boolean selected = Boolean.valueOf(pushItem.mItem.getSelected());
                    pushItem.mItem.setSelected(String.valueOf(!selected));
                    break;
                }
            }
        }
    }

    /**
     * 同步到服务器
     */
    public void syncConfigToServer() {
        // Does nothing when no changes are pending or there is no token. The pending list is not
        // cleared here; entries leave it only through the observer, cancelAllUpdate or a second
        // toggle.
        if(updateStateList != null && updateStateList.size() > 0) {
            String token = UserSessionManager.getInstance().getToken();
            if(TextUtils.isEmpty(token))  return;
            List<OneTimeWorkRequest> requests = new ArrayList<>();
            WorkManager workManager = WorkManager.getInstance();
            for (PushStateData pushStateData : updateStateList) {
                Data data = new Data.Builder().putString("token", token)
                        .putString("key", pushStateData.key)
                        .putString("cid", pushStateData.cid)
                        .putString("value", pushStateData.selected ? "1" : "0")
                        .build();
                OneTimeWorkRequest request = new OneTimeWorkRequest
                        .Builder(PushConfigWorker.class)
                        .setInputData(data)
                        .setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                        .build();
                requests.add(request);
            }

            // REPLACE cancels any unfinished work under this name, and the requests in the list
            // run in parallel as the first step of the new chain.
            workManager.beginUniqueWork(UPDATE_PUSH_CONFIG_UNIQUE_WORK_NAME, ExistingWorkPolicy.REPLACE, requests).enqueue();

            if(!isRegister) {
                isRegister = true;
                workManager.getWorkInfosForUniqueWorkLiveData(UPDATE_PUSH_CONFIG_UNIQUE_WORK_NAME)
                        .observeForever(mListObserver);
            }
        }
    }

    public void cancelWorkerTask() {
        WorkManager workManager = WorkManager.getInstance();
        // cancelAllWork cancels all of this app's WorkManager work, not only the push-config
        // chain.
        workManager.cancelAllWork();
    }

    /**
     * 将key对应的缓存删除
     * @param key Key
     */
    private boolean removeCache(String key) {
        // Removes the first matching entry and leaves the loop at once, since going on after
        // remove would make the for-each iterator throw ConcurrentModificationException.
        boolean removed = false;
        if(updateStateList != null && updateStateList.size() > 0) {
            for (PushStateData pushStateData : updateStateList) {
                if(key.equals(pushStateData.key)) {
                    updateStateList.remove(pushStateData);
                    removed = true;
                    break;
                }
            }
        }
        return removed;
    }

    /**
     *   缓存推送状态
     * @param pushItem pushItem
     */
    public void cacheConfigState(PushItem pushItem){
        // selected is the switch's new state. For example, turning key "a" on adds {a, true}, and
        // turning it back off removes that entry, so nothing is sent for "a".
        String cid = pushItem.cid;
        String key = pushItem.mItem.getKey();
        boolean selected = Boolean.valueOf(pushItem.mItem.getSelected());
        boolean findKey = false;
        if(updateStateList != null) {
            for (PushStateData pushStateData : updateStateList) {
                if(pushStateData.key.equals(key)) {
                    findKey = true;
                    updateStateList.remove(pushStateData);
                    break;
                }
            }
            if(!findKey) {
                add(cid, key, selected);
            }
        } else {
            updateStateList = new ArrayList<>();
            add(cid, key, selected);
        }
    }

    /**
     * Add PushStateData
     * @param cid CID
     * @param key KEY
     * @param selected switch state
     */
    private void add(String cid, String key, boolean selected) {
        PushStateData pushStateData = new PushStateData();
        pushStateData.cid = cid;
        pushStateData.key = key;
        pushStateData.selected = selected;
        updateStateList.add(pushStateData);
    }

    /**
     * Load push config from server
     */
    public void loadConfigFromServer(){
        // Loads only while the LiveData holds no value. An unsuccessful or empty response maps to
        // an empty list that is not published, so the next call tries again; errors are ignored.
        if(isNotNull()) {
            return;
        }
        PushConfigApi pushConfigApi = new PushConfigApi(CommHttp.getHttpHostV5());
        Single.fromObservable(((PushConfigRequest) pushConfigApi.getPushConfigRequest().withToken(UserSessionManager.getInstance().getToken())).getConfigList()).map(resp -> {
            // A category row is added only if the category has at least one item, and it is
            // followed by one ITEM row per entry that carries the same cid and name.
            List<PushItem> pushItems = new ArrayList<>(3);
            if(resp != null && resp.isSuccessful()) {
                List<PushConfigData> configDataList = resp.getData();
                if(configDataList != null && configDataList.size() > 0) {
                    for (PushConfigData pushConfigData : configDataList) {
                        PushItem pushItem = new PushItem();
                        pushItem.cid = pushConfigData.getCid();
                        pushItem.cName = pushConfigData.getC_name();
                        pushItem.mItemType = PushItem.ItemType.CATEGORY;
                        List<PushConfigData.PushConfigItem> list = pushConfigData.getList();
                        if(list != null && list.size() > 0) {
                            pushItems.add(pushItem);
                            for (PushConfigData.PushConfigItem pushConfigItem : list) {
                                PushItem item = new PushItem();
                                item.cid = pushConfigData.getCid();
                                item.cName = pushConfigData.getC_name();
                                item.mItemType = PushItem.ItemType.ITEM;
                                item.mItem = pushConfigItem;
                                pushItems.add(item);
                            }
                        }
                    }
                }
            }
            return pushItems;
        }).compose(new GenericSchedulersSingleTransformer<>())
                .subscribe(pushItems -> {
                    if(pushItems != null && pushItems.size() > 0 ) {
                        mPushData.setValue(pushItems);
                    }
                }, throwable -> {});
    }
}
