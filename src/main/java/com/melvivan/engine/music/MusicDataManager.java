package com.melvivan.engine.music;

import android.net.Uri;
import android.text.TextUtils;

import com.melvivan.aidl.music.MusicInfo;
import com.melvivan.application.ElnetroApp;
import com.melvivan.db.DBManager;
import com.melvivan.entities.MusicBean;
import com.melvivan.utils.AppUtils;
import unnamed.AndroidUtils;
import unnamed.FileUtil;
import com.melvivan.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Loads music rows in pages into one shared list. getMusicList() returns that live
 * CopyOnWriteArrayList, so appends are visible to MusicClient and iteration never fails on
 * concurrent change.
 */
public class MusicDataManager {
    private static final int PAGE_SCOPE = 20;
    private int pages = PAGE_SCOPE;
    private int offset = 0;
    private Disposable mSubscribe;
    private CopyOnWriteArrayList<MusicInfo> mMusicInfos = new CopyOnWriteArrayList<>();
    private MusicDataCallback mMusicDataCallback;
    private boolean noDataFromDb;

    private boolean isLoading;
    private LogUtils log;

    private static final class Holder {
        static final MusicDataManager sMusicData = new MusicDataManager();
    }

    private MusicDataManager() {
        log = new LogUtils("MusicDataManager");
    }

    public static MusicDataManager getInstance() {
        return Holder.sMusicData;
    }

    /**
     * Overwritten by restLimit() after every load, so this only affects the next load.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * 设置回调
     */
    public void setMusicDataCallback(MusicDataCallback callback) {
        mMusicDataCallback = callback;
    }

    /**
     * 清理回调
     */
    public void clearMusicDataCallback() {
        mMusicDataCallback = null;
    }

    /**
     * 从数据库中获取音乐
     */
    public void loadMusicFromDb() {
        log.e("loadMusicFromDb ==" + isNoDataFromDb() + ":isLoading = " + isLoading);
        // When the data is exhausted or a load is running, reports onFail at once and starts
        // nothing.
        if (isNoDataFromDb() || isLoading) {
            if (null != mMusicDataCallback) {
                mMusicDataCallback.onFail();
            }
            return;
        }
        // Cancels any earlier subscription before starting a new one.
        unSubscribe();
        isLoading = true;
        if (null != mMusicDataCallback) {
            mMusicDataCallback.onStart();
        }
        mSubscribe = Observable.create(new ObservableOnSubscribe<List<MusicBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<MusicBean>> e) throws Exception {
                log.e("offset ==" + offset + ": pages==" + pages);
                // offset and pages are read on the io thread when the subscription runs.
                List<MusicBean> data = DBManager.getInstance().findMusicPages(offset, pages);
                e.onNext(data);
                e.onComplete();
            }
        }).map(new Function<List<MusicBean>, List<MusicInfo>>() {
            /**
             * Apply some calculation to the input value and return some other value.
             *
             * @param musicBeans the input value
             * @return the output value
             * @throws Exception on error
             */
            @Override
            public List<MusicInfo> apply(List<MusicBean> musicBeans) throws Exception {
                List<MusicInfo> list = new ArrayList<>();
                boolean isAbove_Q = AppUtils.checkedAndroid_Q();
                for (MusicBean bean : musicBeans) {
                    if (!TextUtils.isEmpty(bean.getDataUrl())) {
                        String path = bean.getDataUrl();
                        // On Android Q and later, a content URI is resolved to a path only for the
                        // existence check. The stored locUrl keeps the original data URL.
                        if (isAbove_Q && bean.getDataUrl().startsWith("content://")) {
                            path = FileUtil.getPath(ElnetroApp.sContext, Uri.parse(path));
                        }

                        File fileTemp = new File(path);
                        // Rows whose file is missing are skipped.
                        if (!fileTemp.exists()) {
                            continue;
                        }
                        MusicInfo musicInfo = new MusicInfo();
                        musicInfo.setIndex(bean.musicId);
                        musicInfo.setLocUrl(bean.getDataUrl());
                        musicInfo.setName(bean.getDisplayName());
                        list.add(musicInfo);
                    }
                }
                return list;
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Consumer<List<MusicInfo>>() {
            @Override
            public void accept(List<MusicInfo> musicInfo) {
                isLoading = false;
                // The kept count is compared with the page size. A full page of 20 rows with 3
                // missing files keeps 17, which is fewer than 20 and marks the end.
                if (musicInfo == null || (null != musicInfo && musicInfo.size() < pages)) {
                    log.e("isNoDataFromDb ==");
                    noDataFromDb = true;
                }
                if (null != musicInfo && musicInfo.size() > 0) {
                    log.e("loadMusicFromDb ==" + musicInfo.size());
                    //获取到数据，需要追加数据
                    mMusicInfos.addAll(musicInfo);
                    log.e("loadMusicFromDb ==" + mMusicInfos.size());
                }
                restLimit();
                if (null != mMusicDataCallback) {
                    mMusicDataCallback.onSuccess();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                log.e("===" + throwable.getMessage());
                // A failed query also marks the data exhausted until clear() is called.
                noDataFromDb = true;
                isLoading = false;
                restLimit();
                if (null != mMusicDataCallback) {
                    mMusicDataCallback.onFail();
                }
            }
        });
    }

    private void restLimit() {
        pages = PAGE_SCOPE;
        // The next offset is the number of kept entries, not the number of rows read. For example,
        // 20 read and 17 kept gives offset 17.
        offset = mMusicInfos.size();
    }

    /**
     * 清理
     */
    public void clear() {
        // Does not cancel a running load or reset isLoading. A load still in flight appends its
        // page afterwards.
        noDataFromDb = false;
        mMusicInfos.clear();
        offset = 0;
        pages = PAGE_SCOPE;
    }

    public List<MusicInfo> getMusicList() {
        return mMusicInfos;
    }


    public boolean isNoDataFromDb() {
        return noDataFromDb;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public interface MusicDataCallback {
        void onStart();

        void onSuccess();

        void onFail();
    }

    private void unSubscribe() {
        AndroidUtils.disposeQuietly(mSubscribe);
    }
}
