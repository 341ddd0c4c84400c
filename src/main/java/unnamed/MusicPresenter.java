/*
 * Connects a music list view to the shared PlaylistManager, MusicScanner and MusicPlayerClient
 * singletons. The constructor registers this presenter as playlist listener and scan callback, and
 * subscribes to RxBus so that MusicEvent codes toggle the view's playing state. onDestroy undoes
 * these registrations. Every view update first checks isViewAttached, so callbacks that arrive
 * after the view is gone do nothing. Playing a track either passes the current track to
 * handleRockerHome or requests focus and starts the new one.
 */
package unnamed;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import android.text.TextUtils;

import com.melvivan.aidl.music.MusicInfo;
import com.melvivan.application.ElnetroApp;
import com.melvivan.rxbus.GenericSchedulersSingleTransformer;
import com.melvivan.rxbus.RxBus;
import com.melvivan.rxbus.event.MusicEvent;
import com.melvivan.rxbus.event.RxEvent;

import java.util.List;
import java.util.concurrent.Callable;

public class MusicPresenter extends WeakViewPresenter<MusicListView> implements
        PlaylistManager.PlaylistListener,
        MusicScanner.ScanListener, MusicScanner.ScanCallback2 {

    public AppLogger logger = new AppLogger("MusicPresenter");

    public Disposable busSubscription;

    public MusicPresenter() {
        PlaylistManager.getInstance().setListener(this);
        // observeOn the main thread lets onRxEvent touch the view directly. Events that are not
        // MusicEvent are dropped.
        busSubscription = RxBus.getInstance().toObservable(RxEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RxEvent>() {
                    @Override
                    public void accept(RxEvent rxEvent) {
                        if (rxEvent instanceof MusicEvent) {
                            onRxEvent(rxEvent);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        logger.error("throwable ==" + throwable.getMessage());
                    }
                });
        MusicScanner.getInstance().setCallback(this);
    }

    public void checkThirdPartyPlayback() {
        // Shows the empty state when audio is active but this client reports that it is not
        // playing.
        boolean isThird = MusicPlayerClient.getInstance().isAudioActive()
                && !MusicPlayerClient.getInstance().isPlaying();
        logger.error("isThird ===" + isThird);
        if (isThird && isViewAttached()) {
            getView().showEmptyState();
        }
    }

    public Disposable playbackSubscription;

    public final void disposePlayback() {
        if (playbackSubscription != null) {
            playbackSubscription.dispose();
            playbackSubscription = null;
        }
    }

    public void checkMusicDownloaded(final MusicInfo info, final int position) {
        if (info != null) {
            // Disposing the previous request first keeps at most one delete pending.
            disposePlayback();
            playbackSubscription = Single.fromCallable(new Callable<Integer>() {
                        @Override
                        public Integer call() throws Exception {
                            // Deletes by the track's index converted to a string, and emits the
                            // integer that deleteUser returns.
                            return DatabaseManager.getInstance().deleteUser(String.valueOf(info.getIndex()));
                        }
                    }).compose(new GenericSchedulersSingleTransformer<Integer>())
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer integer) {
                            if (isViewAttached()) {
                                // A positive result that matches the current track pauses and
                                // clears it. The view is told about success for any result other
                                // than -1, so 0 also counts as success.
                                if (integer > 0) {
                                    MusicInfo mInfo = MusicPlayerClient.getInstance().getMusicInfo();
                                    if (mInfo != null) {
                                        if (info.equals(mInfo)) {
                                            MusicPlayerClient.getInstance().pauseMusic(mInfo);
                                            MusicPlayerClient.getInstance().clearCurrentMusic();
                                        }
                                    }
                                }
                                getView().updatePlayState(integer != -1, position);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            if (isViewAttached()) {
                                // An error reports failure for the same position.
                                getView().updatePlayState(false, position);
                            }
                        }
                    });
        }
    }

    public void loadPlaylist() {
        // The list is read even when no view is attached.
        List<MusicInfo> list = PlaylistManager.getInstance().getMusicList();
        if (isViewAttached()) {
            getView().showMusicList(list);
        }
    }

    public final void onRxEvent(RxEvent event) {
        // Code 200 sets the view to not playing and 100 sets it to playing. Other codes are
        // ignored.
        switch (event.code) {
            case 200:
                if (isViewAttached()) {
                    getView().setPlaying(false);
                }
                break;

            case 100:
                if (isViewAttached()) {
                    getView().setPlaying(true);
                }
                break;
        }
    }

    public void loadMore() {
        // Once every page is loaded, this reuses onLoadMoreFail to stop the view's refreshing
        // state.
        if (!PlaylistManager.getInstance().isAllLoaded()) {
            logger.error("onLoadMore=== ");
            PlaylistManager.getInstance().loadNextPage();
        } else {
            logger.error("onLoadMore=== fail");
            onLoadMoreFail();
        }
    }

    public void playMusic(MusicInfo music) {
        MusicInfo mInfo = MusicPlayerClient.getInstance().getMusicInfo();
        if (mInfo != null) {
            String localUrl = mInfo.getLocUrl();
            // A track with the same non-empty local URL as the current one goes to
            // handleRockerHome(true), whether or not it is playing. Any other track, or no current
            // track, requests focus before playMusic.
            if (!TextUtils.isEmpty(localUrl) && localUrl.equals(music.getLocUrl())) {
                if (MusicPlayerClient.getInstance().isPlaying()) {
                    MusicPlayerClient.getInstance().handleRockerHome(true);
                } else {
                    MusicPlayerClient.getInstance().handleRockerHome(true);
                }
            } else {
                MusicPlayerClient.getInstance().requestFocusIfNeeded();
                MusicPlayerClient.getInstance().playMusic(music);
            }
        } else {
            MusicPlayerClient.getInstance().requestFocusIfNeeded();
            MusicPlayerClient.getInstance().playMusic(music);
        }
    }

    public void loadOnlineSource() {
        // The loading dialog and a new scan start only while no music has been found. Later scan
        // callbacks update the view.
        if (!MusicScanner.getInstance().isMusicFound()) {
            if (isViewAttached()) {
                getView().showLoadingDialog();
            }
            MusicScanner.getInstance().setListener(this);
            MusicScanner.getInstance().loadMusic(ElnetroApp.b);
        } else {
            logger.error("Source not change");
        }
    }

    @Override
    public void onLoadMoreFail() {
        logger.error("onLoadMore=== onFail");
        if (isViewAttached()) {
            getView().setRefreshing(false);
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess() {
        logger.error("onSuccess==============");
        if (isViewAttached()) {
            getView().setRefreshing(true);
        }
    }

    @Override
    public void onScanStarted() {
        if (isViewAttached()) {
            getView().dismissLoadingDialog();
        }
    }

    @Override
    public void onScanFinished() {
        if (isViewAttached()) {
            getView().finishView();
        }
    }

    @Override
    public void onDestroy() {
        // Disposes both subscriptions, clears the scanner's callback and listener and releases the
        // playlist manager, undoing the constructor and loadOnlineSource.
        super.onDestroy();
        disposePlayback();
        MusicScanner.getInstance().clearCallback();
        MusicScanner.getInstance().clearListener();
        PlaylistManager.getInstance().release();
        AndroidUtils.disposeQuietly(busSubscription);
    }
}
