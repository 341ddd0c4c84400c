/*
 * Callbacks through which a caller drives a music list screen: the loading dialog, the refresh
 * indicator, closing, the empty state, showing the list, and play state, with a resource id passed
 * alongside.
 */
package unnamed;

import com.melvivan.aidl.music.MusicInfo;

import java.util.List;

public interface MusicListView extends BaseView {

    void showLoadingDialog();

    void dismissLoadingDialog();

    void setRefreshing(boolean refreshing);

    void finishView();

    void setPlaying(boolean playing);

    void showEmptyState();

    void showMusicList(List<MusicInfo> list);

    void updatePlayState(boolean playing, int resId);

}
