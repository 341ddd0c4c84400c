/*
 * Callbacks a music-list screen implements so MusicPresenter can hand it the track list, load-more
 * and scan outcomes, loading-dialog toggles, play-state changes and per-position delete results.
 */
package com.melvivan.module.music.presenter;

import com.melvivan.aidl.music.MusicInfo;
import com.melvivan.presenter.IView;

import java.util.List;

public interface IMusicView extends IView {
    void loadMusicComplete(List<MusicInfo> list);

    void loadMoreDataComplete(boolean isSuccess);

    void updateScanIconState(boolean isVisibility);

    void onScanSuccess();

    void showLoadingDialog();

    void dismissLoadingDialog();

    void alertThirdPartyMusicPlayback();

    void musicPlayStatesChange(boolean isPlay);
    void deleteResult(boolean isSuccess,int position);
}
