/*
 * Loads the splash-screen ad from the V4 host and passes the outcome to an attached ISplashView.
 * loadAdData sends one request and tracks it in a shared CompositeDisposable. It calls
 * loadAdComplete only for code 0 with non-null data; every other response, and any error, becomes
 * loadAdError. detachView disposes the pending request.
 */
package com.melvivan.module.home.presenter;

import com.melvivan.api.retrofit.CommHttp;
import com.melvivan.module.community.http.RetrofitImpl;
import com.melvivan.api.retrofit.api.AdApi;
import com.melvivan.entities.AdRespData;
import com.melvivan.presenter.BasePresenter;
import com.melvivan.rxbus.GenericSchedulersSingleTransformer;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;

public class SplashPresenter extends BasePresenter<ISplashView> {
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private final AdApi mAdApi;

    public SplashPresenter(){
        RetrofitImpl httpHostV4 = CommHttp.getHttpHostV4();
        mAdApi = new AdApi(httpHostV4);
    }

    public void loadAdData(){
        // Single.fromObservable turns the ad stream into one result. An empty stream, or one with
        // more than one item, arrives as an error and so ends in loadAdError.
        mCompositeDisposable.add(Single.fromObservable(mAdApi.getSplashAdRequest().loadAd()).compose(new GenericSchedulersSingleTransformer<>())
                .subscribe(resp -> {
                    if(resp.getCode() == 0){
                        AdRespData.AdData data = resp.getData();
                        if(null != data){
                            if(isViewAttached()){
                                getAttachView().loadAdComplete(data);
                            }
                            return;
                        }
                    }

                    if(isViewAttached()){
                        getAttachView().loadAdError();
                    }
                },e -> {
                    if(isViewAttached()){
                        getAttachView().loadAdError();
                    }
                }));
    }

    @Override
    public void detachView() {
        // A disposed CompositeDisposable also disposes anything added to it later, so a loadAdData
        // call after detach sends no result to a view.
        mCompositeDisposable.dispose();
        super.detachView();
    }
}
