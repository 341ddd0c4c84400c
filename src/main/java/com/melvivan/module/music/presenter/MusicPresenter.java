/*
 * Connects a music-list screen to the app's music singletons. The constructor registers this
 * presenter as MusicDataManager's data callback and ScanMusic's media-source listener, and
 * subscribes to RxBus for MusicEvent play-state codes. Public methods call into MusicDataManager,
 * MusicClient, ScanMusic and DBManager, and results come back through the implemented callbacks.
 * Each result reaches the IMusicView only while a view is attached, and detachView clears the
 * registrations and disposes the bus and delete subscriptions.
 */
package com.melvivan.module.music.presenter;

import android.text.TextUtils;

import com.melvivan.aidl.music.MusicInfo;
import com.melvivan.application.MelviVanApp;
import com.melvivan.db.DBManager;
import com.melvivan.engine.music.MusicClient;
import com.melvivan.engine.music.MusicDataManager;
import com.melvivan.engine.music.ScanMusic;
import com.melvivan.presenter.BasePresenter;
import com.melvivan.rxbus.GenericSchedulersSingleTransformer;
import com.melvivan.rxbus.RxBus;
import com.melvivan.rxbus.event.MusicEvent;
import com.melvivan.rxbus.event.RxEvent;
import unnamed.AndroidUtils;
import com.melvivan.utils.LogUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.Callable;

public class MusicPresenter extends BasePresenter<IMusicView> implements MusicDataManager.MusicDataCallback, ScanMusic.ScanMusicCallback, ScanMusic.MediaSourceChangeListener {
    /**
     * Bus subscription opened in the constructor and disposed only in detachView.
     */
    private Disposable mSubscription;
    private LogUtils log = new LogUtils("MusicPresenter");
    private Disposable mDeleteDisposable;

    @Override
    public void onStart() {

    }

    public MusicPresenter() {
        MusicDataManager.getInstance().setMusicDataCallback(this);
        mSubscription = RxBus.getInstance().toObservable(RxEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RxEvent>() {
                    @Override
                    public void accept(RxEvent rxEvent) throws Exception {
                        // Other RxEvent types on the bus are ignored.
                        if (rxEvent instanceof MusicEvent) {
                            musicEvent(rxEvent);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        log.e("throwable ==" + throwable.getMessage());
                    }
                });
        ScanMusic.getInstance().setMediaSourceChangeListener(this);
    }


    public void checkThirdPartyMusicPlayback() {
        // Audio that is active while this app's client is not playing counts as third-party
        // playback.
        boolean isThird = MusicClient.getInstance().isMusicActive() && !MusicClient.getInstance().isPlay();
        log.e("isThird ===" + isThird);
        if (isThird && isViewAttached()) {
            getAttachView().alertThirdPartyMusicPlayback();
        }
    }

    private void musicEvent(RxEvent rxEvent) {

        int code = rxEvent.code;
        // Code 100 reports playing as true and 200 as false; any other code is ignored.
        switch (code) {
            case 100:
                if (isViewAttached())
                    getAttachView().musicPlayStatesChange(true);
                break;
            case 200:
                if (isViewAttached())
                    getAttachView().musicPlayStatesChange(false);
                break;
        }
    }


    //获取列表
    public void getMusicInfos() {
        // Hands over whatever list the data manager currently holds; no loading is triggered here.
        List<MusicInfo> list = MusicDataManager.getInstance().getMusicList();
        if (isViewAttached()) {
            getAttachView().loadMusicComplete(list);
        }
    }

    @Override
    public void onSuccess() {
        log.e("onSuccess==============");
        if (isViewAttached()) {
            getAttachView().loadMoreDataComplete(true);
        }
    }

    @Override
    public void onFail() {
        log.e("onLoadMore=== onFail");
        if (isViewAttached()) {
            getAttachView().loadMoreDataComplete(false);
        }
    }

    //加载更多
    public void onLoadMore() {
        // When the data manager reports no more data in the database, the request fails at once
        // through onFail; otherwise loading runs and its outcome arrives via onSuccess or onFail.
        if (!MusicDataManager.getInstance().isNoDataFromDb()) {
            log.e("onLoadMore=== ");
            MusicDataManager.getInstance().loadMusicFromDb();
        } else {
            log.e("onLoadMore=== fail");
            onFail();
        }
    }

    //播放
    public void pauseOrPlayMusic(MusicInfo musicInfo) {
        MusicInfo ctInfo = MusicClient.getInstance().getMusicInfo();
        if (ctInfo != null) {
            String playUrl = ctInfo.getLocUrl();
            // Tracks are matched by local path; an empty current path never matches, so playback
            // of the requested track starts.
            if (!TextUtils.isEmpty(playUrl) && playUrl.equals(musicInfo.getLocUrl())) {
                //如果还是播放的同一首歌曲，则对音乐服暂停或者播放
                if (MusicClient.getInstance().isPlay()) {
                    //原是播放状态
                    MusicClient.getInstance().handlerRockerHome(true);
                } else {
                    // The same track is never restarted; the call goes to handlerRockerHome(true)
                    // in either play state.
                    MusicClient.getInstance().handlerRockerHome(true);
                }
                return;
            }
        }
        //播放新歌曲
        MusicClient.getInstance().forceRequestAudioFocus();
        MusicClient.getInstance().play(musicInfo);
    }

    public void scanMusic() {
        // A scan runs only when isMediaSourceNotChange returns false; otherwise nothing reaches
        // the view and no loading dialog is shown.
        boolean isChange = ScanMusic.getInstance().isMediaSourceNotChange();
        if (!isChange) {
            if (isViewAttached())
                getAttachView().showLoadingDialog();
            // The callback is set before scanning starts so that the scan result is delivered
            // here.
            ScanMusic.getInstance().setScanMusicCallback(this);
            ScanMusic.getInstance().scannerMusicFromSystem(MelviVanApp.sContext);
        }else{
            log.e("Source not change");
        }
    }

    public void deleteMusic(final MusicInfo musicInfo,final int position) {
        if (musicInfo != null) {
            // Only the latest delete reports back, because a pending one is disposed.
            deleteDispose();
            mDeleteDisposable = Single.fromCallable(new Callable<Integer>() {
                @Override
                public Integer call() {
                    // The track is deleted by its index converted to a string.
                    return DBManager.getInstance().delMusic(String.valueOf(musicInfo.getIndex()));
                }
            }).compose(new GenericSchedulersSingleTransformer<>())
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer r) {
                            if (isViewAttached()){
                                if (r>0){
                                    //删除成功的同时需要检查当前是否正在播放那首歌
                                    MusicInfo playingInfo = MusicClient.getInstance().getMusicInfo();
                                    // A positive result for the track MusicClient currently holds
                                    // pauses it and clears that held info, so the player does not
                                    // keep the deleted track.
                                    if (playingInfo != null&&musicInfo.equals(playingInfo)){
                                        MusicClient.getInstance().pause(playingInfo);
                                        MusicClient.getInstance().clearTempMusicInfo();
                                    }
                                }
                                // Any result other than -1 is reported as success, including 0; an
                                // error reports failure for the same position.
                                getAttachView().deleteResult(r != -1,position);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            if (isViewAttached()){
                                getAttachView().deleteResult(false,position);
                            }
                        }
                    });
        }
    }

    private void deleteDispose(){
        if (mDeleteDisposable!=null){
            mDeleteDisposable.dispose();
            mDeleteDisposable=null;
        }
    }

    /**************** 扫描歌曲 *******************/
    @Override
    public void onScanFail() {
        if (isViewAttached()) {
            // Only failure dismisses the loading dialog here; on success the view's onScanSuccess
            // is called instead.
            getAttachView().dismissLoadingDialog();
        }
    }

    @Override
    public void onScanSuccess() {
        if (isViewAttached()) {
            getAttachView().onScanSuccess();
        }
    }

    /**************** 扫描歌曲 *******************/

    /**************** 音源变化*******************/
    @Override
    public void onChange() {
        if (isViewAttached()) {
            // A media-source change makes the scan icon visible.
            getAttachView().updateScanIconState(true);
        }
    }

    /**************** 音源变化*******************/


    @Override
    public void detachView() {
        super.detachView();
        // Undoes every constructor registration plus any pending delete, so the singletons stop
        // calling this presenter.
        deleteDispose();
        ScanMusic.getInstance().clearMediaSourceChangeListener();
        ScanMusic.getInstance().clearScanMusicCallback();
        MusicDataManager.getInstance().clearMusicDataCallback();
        AndroidUtils.disposeQuietly(mSubscription);
    }
}
