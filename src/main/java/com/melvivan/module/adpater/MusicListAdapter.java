/*
 * Shows music tracks as rows of title, divider and a MusicPlayingView, and marks the row whose
 * local URL matches the track MusicPlayerClient currently reports. The first updateList call
 * inserts the list directly. Later calls compute a DiffUtil result on the io scheduler and apply
 * it on the main thread only if no newer call has arrived, which requestVersion tracks.
 * playingPosition is written during binding and read by refreshPlayingState to choose between
 * rebinding one row and refreshing everything. Clicks are mapped back to an index by URL through
 * positionOf before reaching the base class's itemClickListener.
 */
package com.melvivan.module.adpater;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.R;
import com.melvivan.aidl.music.MusicInfo;
import com.melvivan.widget.MusicPlayingView;

import java.util.List;

import unnamed.AppLogger;
import unnamed.AndroidUtils;
import unnamed.MusicPlayerClient;

public class MusicListAdapter extends BaseRecyclerViewAdapter {
    /**
     * Kept by reference, so removeAt edits the list object last passed to updateList. Null means
     * no data has been loaded yet.
     */
    public List<MusicInfo> musicList;
    public AppLogger logger = new AppLogger("MusicListAdapter");
    /**
     * Incremented by each non-empty updateList call. A diff result is applied only if this still
     * equals the value captured when that diff was started.
     */
    public int requestVersion;
    /**
     * -1 means no row has been found to hold the playing track. bindItemViewHolder sets it when it
     * binds the matching row.
     */
    public int playingPosition = -1;
    public Disposable disposable;

    public MusicListAdapter(Context activity, RecyclerView recyclerView) {
        super(activity, recyclerView);
    }

    public void updateList(List<MusicInfo> temp) {
        // Null or empty input leaves the current rows untouched.
        if (temp == null || temp.size() == 0) {
            return;
        }
        this.requestVersion++;
        // With no previous list there is nothing to diff, so the new list is adopted at once and
        // announced as an insert of all its rows.
        if (musicList == null) {
            musicList = temp;
            notifyItemRangeInserted(0, temp.size());
            return;
        }
        // Cancels a diff still in flight so that only the latest request keeps working.
        disposePending();
        // musicList keeps pointing at the old list until the result arrives, so the counts
        // reported to RecyclerView stay consistent with the updates DiffUtil dispatches.
        List<MusicInfo> oldList = musicList;
        //请求版本,此版本用来防止并发情景下出现线程安全
        final int version = requestVersion;
        final List<MusicInfo> newList = temp;
        disposable = Observable.create(new ObservableOnSubscribe<DiffUtil.DiffResult>() {
            @Override
            public void subscribe(ObservableEmitter<DiffUtil.DiffResult> e) {
                e.onNext(DiffUtil.calculateDiff(new DiffUtil.Callback() {
                    @Override
                    public int getOldListSize() {
                        return oldList.size();
                    }

                    @Override
                    public int getNewListSize() {
                        return newList.size();
                    }

                    @Override
                    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                        MusicInfo oldBean = oldList.get(oldItemPosition);
                        MusicInfo newBean = newList.get(newItemPosition);
                        return oldBean.getLocUrl().equals(newBean.getLocUrl());
                    }

                    @Override
                    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                        MusicInfo oldBean = oldList.get(oldItemPosition);
                        MusicInfo newBean = newList.get(newItemPosition);
                        return oldBean.getLocUrl().equals(newBean.getLocUrl()) && oldBean.getName().equals(newBean.getName());
                    }
                }));
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DiffUtil.DiffResult>() {
                    @Override
                    public void accept(DiffUtil.DiffResult diffResult) {
                        MusicListAdapter.this.logger.error("MusicDataManagerdispatchUpdatesTo ==");
                        // Example: two calls get versions 5 and then 6. When the version-5 result
                        // arrives, requestVersion is already 6, so that result is dropped and the
                        // list swaps only when the version-6 diff lands.
                        if (version != requestVersion) {
                            return;
                        }
                        // The list is swapped before dispatching so the rebinds triggered by the
                        // dispatch read the new rows.
                        musicList = newList;
                        diffResult.dispatchUpdatesTo(MusicListAdapter.this);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                    }
                });

    }

    public final void disposePending() {
        AndroidUtils.disposeQuietly(disposable);
    }

    /**
     * Also resets the playing row, because the old index would point into data that is gone.
     * Nothing is notified here.
     */
    public void clear() {
        musicList = null;
        playingPosition = -1;
    }

    /**
     * 刷新当前播放文件的状态
     */
    public void refreshPlayingState(boolean playing) {
        // When playing is false and a playing row is known, only that row is rebound.
        if (!playing && playingPosition != -1) {
            notifyItemChanged(playingPosition);
            return;
        }
        // If the remembered row still holds the URL of the current track, only that row is
        // rebound. Otherwise a full refresh lets binding find the new playing row.
        MusicInfo playingMusic = MusicPlayerClient.getInstance().getMusicInfo();
        if (playingPosition != -1) {
            MusicInfo lastMusic = musicList.get(playingPosition);
            if (playingMusic != null) {
                String musicUrl = playingMusic.getLocUrl();
                if (!TextUtils.isEmpty(musicUrl) && musicUrl.equals(lastMusic.getLocUrl())) {
                    notifyItemChanged(playingPosition);
                    return;
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getDataCount() {
        if (musicList == null) {
            return 0;
        }
        return musicList.size();
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MusicViewHolder) {
            final MusicInfo music = musicList.get(position);
            MusicViewHolder viewHolder = (MusicViewHolder) holder;
            viewHolder.titleView.setText(music.getName());
            int itemCount = musicList.size();
            if (position == itemCount - 1) {
                viewHolder.dividerView.setVisibility(View.GONE);
            } else {
                viewHolder.dividerView.setVisibility(View.VISIBLE);
            }
            // Stays 1 unless this row is the current track. It then becomes 2 while
            // MusicPlayerClient reports playing, and 3 otherwise.
            int playState = 1;
            MusicInfo playingMusic = MusicPlayerClient.getInstance().getMusicInfo();
            if (playingMusic != null) {
                String musicUrl = playingMusic.getLocUrl();
                if (!TextUtils.isEmpty(musicUrl) && musicUrl.equals(music.getLocUrl())) {
                    playingPosition = position;
                    boolean isPlaying = MusicPlayerClient.getInstance().isPlaying();
                    if (isPlaying) {
                        playState = 2;
                    } else {
                        playState = 3;
                    }
                }
            }
            // setPlaying is called on both branches so a recycled view drops the state of the row
            // it showed before.
            if (position == playingPosition) {
                viewHolder.playingView.setVisibility(View.VISIBLE);
                viewHolder.playingView.setPlaying(playState);
            } else {
                viewHolder.playingView.setVisibility(View.GONE);
                viewHolder.playingView.setPlaying(playState);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks the track up again by URL instead of trusting the bound position, so
                    // the index stays right after the list changes. A result of -1 means the track
                    // is gone, and the click is dropped.
                    int current = positionOf(music);
                    if (itemClickListener != null && current != -1) {
                        itemClickListener.onItemClick(v, current);
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int current = positionOf(music);
                    if (itemClickListener != null && current != -1) {
                        itemClickListener.onItemLongClick(v, current);
                    }
                    // Returning true consumes the long press, so the plain click listener does not
                    // also fire.
                    return true;
                }
            });
        }
    }

    /**
     * Scans in order and returns the first row whose local URL matches. TextUtils.equals treats
     * two nulls as equal.
     */
    private int positionOf(MusicInfo music) {
        if (musicList != null) {
            for (int i = 0; i < musicList.size(); i++) {
                if (TextUtils.equals(musicList.get(i).getLocUrl(), music.getLocUrl())) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new MusicViewHolder(LayoutInflater.from(context).inflate(R.layout.item_music_list, parent, false));
    }

    /**
     * Returns null when no list is loaded or the index is outside 0 to getDataCount() - 1.
     */
    public MusicInfo getMusicInfo(int position) {
        MusicInfo musicInfo = null;
        if (musicList != null && position >= 0 && position < getDataCount()) {
            musicInfo = musicList.get(position);
        }
        return musicInfo;
    }

    /**
     * 删除指定条目
     */
    public void removeAt(int position) {
        // A full refresh is needed because later rows shift.
        if (musicList != null && position >= 0 && position < getDataCount()) {
            musicList.remove(position);
            notifyDataSetChanged();
        }
    }


    public static class MusicViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public View dividerView;
        public MusicPlayingView playingView;

        public MusicViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.item_music_name_tv);
            playingView = itemView.findViewById(R.id.item_music_mpv);
            dividerView = itemView.findViewById(R.id.item_music_line);
        }
    }
}
