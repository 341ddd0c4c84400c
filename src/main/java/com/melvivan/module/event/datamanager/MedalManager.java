/*
 * Loads the user's badge list from the server, flattens it into AwardItem rows for a list, and
 * publishes them through LiveData. The current LiveData value serves as the cache and mDisposable
 * marks a request in progress. fetchData does nothing while either is set, and refreshMedalData
 * clears both before fetching again. A failed request sets a flag that isLoadFail reports.
 */
package com.melvivan.module.event.datamanager;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.melvivan.api.retrofit.CommHttp;
import com.melvivan.module.community.http.RetrofitImpl;
import com.melvivan.api.retrofit.api.BadgeRequestApi;
import com.melvivan.api.retrofit.model.BadgeListData;
import com.melvivan.api.retrofit.request.BadgeRequest;
import unnamed.UserSessionManager;
import com.melvivan.entities.AwardItem;
import com.melvivan.model.HttpResp;
import com.melvivan.rxbus.GenericSchedulersSingleTransformer;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class MedalManager {
    private final MutableLiveData<List<AwardItem>> mLiveData = new MutableLiveData<>();
    /**
     * Non-null only while a request is outstanding. dispose() cancels the request and clears this
     * reference.
     */
    private Disposable mDisposable;
    /**
     * Set by the error callback and cleared by a successful response. An unsuccessful response
     * leaves it unchanged.
     */
    private boolean mLoadFail;

    private static final class Holder {
        static final MedalManager INSTANCE = new MedalManager();
    }

    private MedalManager() {
    }

    public boolean isLoadFail() {
        return mLoadFail;
    }

    public static MedalManager get() {
        return Holder.INSTANCE;
    }

    public LiveData<List<AwardItem>> getMedalList() {
        return mLiveData;
    }

    public void resetData() {
        // LiveData.setValue must run on the main thread, so resetData and refreshMedalData must be
        // called from it.
        mLiveData.setValue(null);
    }

    /**
     * 强制刷新勋章数据
     */
    public void refreshMedalData(){
        // Clearing the value and the pending request first is what lets the guard in fetchData
        // pass.
        resetData();
        dispose();

        fetchData();
    }

    public void fetchData() {
        List<AwardItem> value = mLiveData.getValue();
        // Either a cached list or a running request blocks a new fetch.
        if (value != null || mDisposable != null) {
            return;
        }
        RetrofitImpl host = CommHttp.getHttpHostV5();
        BadgeRequestApi badgeRequestApi = new BadgeRequestApi(host);
        BadgeRequest badgeRequest = badgeRequestApi.getBadgeRequest();
        badgeRequest.withToken(UserSessionManager.getInstance().getToken());
        Observable<HttpResp<List<BadgeListData>>> respObservable = badgeRequest.badgeList();
        mDisposable = Single.fromObservable(respObservable)
                .compose(new GenericSchedulersSingleTransformer<>())
                .subscribe(resp -> {
                    if (resp.isSuccessful()) {
                        mLoadFail = false;
                        List<BadgeListData> badges = resp.getData();
                        // A successful response with an empty or null list publishes nothing. The
                        // value stays null, so a later fetchData tries again.
                        if (badges != null && badges.size() > 0) {
                            // Each badge adds a type 1 header row whose awards field is its item
                            // count. A badge with items also adds one type 2 row holding all of
                            // them. Two badges with 3 and 0 items give three rows: header(3),
                            // entry with 3 data, header.
                            List<AwardItem> awardItemList = new ArrayList<>();
                            for (int i = 0, size = badges.size(); i < size; i++) {
                                BadgeListData badge = badges.get(i);
                                AwardItem awardItem = new AwardItem();
                                awardItem.activityName = badge.getName();
                                List<BadgeListData.BadgeItemData> list = badge.getList();
                                awardItem.type = 1;
                                awardItemList.add(awardItem);
                                if (list != null && list.size() > 0) {
                                    awardItem.awards = list.size();
                                    AwardItem entryItem = new AwardItem();
                                    entryItem.type = 2;
                                    List<AwardItem.AwardData> dataList = new ArrayList<>();
                                    for (int j = 0, itemCount = list.size(); j < itemCount; j++) {
                                        BadgeListData.BadgeItemData item = list.get(j);
                                        AwardItem.AwardData data = new AwardItem.AwardData();
                                        data.activityName = badge.getName();
                                        data.awardName = item.getTitle();
                                        data.id = item.getId();
                                        data.imageUrl = item.getIcon();
                                        dataList.add(data);
                                    }

                                    entryItem.mAwardDataList = dataList;
                                    awardItemList.add(entryItem);
                                }
                            }
                            mLiveData.setValue(awardItemList);
                        }
                    }
                    // Clearing mDisposable after every result, successful or not, lets the next
                    // fetchData call run.
                    dispose();
                },e->{
                    dispose();

                    mLoadFail = true;
                });
    }

    private void dispose() {
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }

}
