/*
 * Shows the device's music list in a scrolling list, driven by a MusicPresenter that this fragment
 * creates and feeds back through the MusicListView callbacks. The presenter loads the playlist on
 * lazy load or refresh, and answers with showMusicList, which fills the adapter or shows the
 * empty-text view instead. Taps play a track once storage permission is granted, long taps confirm
 * a delete, and scrolling to the end asks the presenter for more, guarded by the shared loading
 * flag. The scan icon in the host activity's top bar is shown or hidden from here.
 */
package com.melvivan.module.music;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.melvivan.R;
import com.melvivan.aidl.music.MusicInfo;
import com.melvivan.module.adpater.BaseRecyclerViewAdapter;
import com.melvivan.module.adpater.MusicListAdapter;
import com.melvivan.module.base.BaseFragment;
import com.melvivan.widget.dialog.LoadingDialogFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ColoredAlertDialogBuilder;
import unnamed.DialogHelper;
import unnamed.MusicListView;
import unnamed.MusicPresenter;
import unnamed.MusicScanner;
import com.melvivan.utils.ToastUtils;

public class MusicListFragment extends BaseFragment implements MusicListView,
        BaseRecyclerViewAdapter.OnItemClickListener,
        BaseRecyclerViewAdapter.OnLoadMoreListener {

    /**
     * A null bundle leaves the fragment with no arguments set, which is how MusicPlayActivity
     * creates it.
     */
    public static MusicListFragment newInstance(Bundle bundle) {
        MusicListFragment fragment = new MusicListFragment();
        if (bundle != null) fragment.setArguments(bundle);
        return fragment;
    }

    public RecyclerView recyclerView;
    public TextView noDataView;
    public MusicListAdapter adapter;

    public LoadingDialogFragment loadingDialogFragment;

    /**
     * True while a load-more request is outstanding; showMusicList and setRefreshing(false) clear
     * it, and onLoadMore reads it to avoid stacking requests.
     */
    public boolean loading;
    public MusicPresenter presenter;

    @Override
    public void onRefresh() {
    }

    /**
     * Can be called off the main thread, so the work is posted to the UI thread. isDestroyed is
     * checked again inside the Runnable because the fragment may be torn down between posting and
     * running. True starts a fresh playlist load; false ends a pending load-more and resets the
     * adapter's load state to 0.
     */
    @Override
    public void setRefreshing(final boolean refreshing) {
        if (!isDestroyed) {
            Activity activity = getActivity();
            if (null != activity) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isDestroyed) return;
                        if (refreshing) {
                            presenter.loadPlaylist();
                        } else {
                            loading = false;
                            adapter.setLoadState(0);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.fragment_music_list;
    }

    @Override
    public String getPageName() {
        return "music_list_page";
    }

    /**
     * Creates and attaches the presenter; every later call on presenter relies on this having run
     * first. The scan icon is shown only while the scanner reports no music found.
     */
    @Override
    public void initBar() {
        presenter = new MusicPresenter();
        presenter.attachView(this);
        presenter.checkThirdPartyPlayback();
        setRightIconVisible(!MusicScanner.getInstance().isMusicFound());
    }

    /**
     * The adapter needs the RecyclerView itself, and this fragment registers as both click and
     * load-more listener.
     */
    @Override
    public void initData() {
        recyclerView = customFindViewById(R.id.frag_music_list_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MusicListAdapter(getContext(), recyclerView);
        adapter.setItemClickListener(this);
        adapter.setLoadMoreListener(this);
        recyclerView.setAdapter(adapter);
        noDataView = customFindViewById(R.id.frag_music_no_data_tv);
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        presenter.loadPlaylist();
    }

    /**
     * Shows a plain alert with the third-party playback message; OK only dismisses it.
     */
    @Override
    public void showEmptyState() {
        new ColoredAlertDialogBuilder(getActivity())
                .setMessage(R.string.thrid_party_playback)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * A null or empty list hides the RecyclerView and shows the no-data text, leaving the
     * adapter's old contents untouched. Either way the load-more guard and load state are reset,
     * so the next scroll to the end can load again.
     */
    @Override
    public void showMusicList(List<MusicInfo> musicList) {
        if (isDestroyed) return;
        if (null != musicList && musicList.size() > 0) {
            adapter.updateList(musicList);
            recyclerView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }
        loading = false;
        adapter.setLoadState(0);
    }

    @Override
    public void setPlaying(boolean playing) {
        adapter.refreshPlayingState(playing);
    }

    /**
     * Asks for confirmation first; cancel only closes the dialog. On confirm, the row's MusicInfo
     * and its position go to the presenter, and the position is needed later to remove the right
     * row.
     */
    @Override
    public void onItemLongClick(View v, final int position) {
        trackEvent("long_click_music_item");
        DialogHelper.showConfirmDialog(getContext(), getString(R.string.delete) + "?", getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, getString(R.string.delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        trackEvent("click_confirm_delete_music");
                        dialog.dismiss();
                        presenter.checkMusicDownloaded(adapter.getMusicInfo(position), position);
                    }
                });
    }

    /**
     * Handles the result of a delete. On success the row at position is removed from the adapter
     * and a success toast is shown; on failure only the failure toast and event are sent.
     */
    @Override
    public void updatePlayState(boolean success, int position) {
        if (success) { //删除成功
            trackEvent("delete_music_success");
            adapter.removeAt(position);
            ToastUtils.toast(getString(R.string.del_success), getContext());
        } else {
            trackEvent("delete_music_fail");
            ToastUtils.toast(getString(R.string.del_fail), getContext());
        }

    }

    /**
     * A null MusicInfo for the position does nothing. Without write-storage permission the tap
     * shows the settings snackbar instead of playing; otherwise the track name is logged with the
     * event and the presenter plays it.
     */
    @Override
    public void onItemClick(View v, int position) {
        MusicInfo info = adapter.getMusicInfo(position);
        if (null != info) {
            if (!hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
                trackEvent("music_storage_permission_denied");
                showPermissionDeniedSnackbar();
            } else {
                Map<String, Object> params = new HashMap<>();
                params.put("music_name", info.getName());
                trackEvent("click_play_pause_music", params);
                presenter.playMusic(info);
            }
        }
    }

    /**
     * If a load is already running, the call only resets the adapter's load state to 0 and does
     * not start a second request. For example, two quick scrolls to the end call loadMore once,
     * and the second call just clears the footer state.
     */
    @Override
    public void onLoadMore() {
        if (!loading) {
            loading = true;
            presenter.loadMore();
        } else adapter.setLoadState(0);
    }

    /**
     * The snackbar stays until its action is used. It opens this app's system details screen only
     * if some activity resolves the intent, so no exception is thrown when none does.
     */
    public final void showPermissionDeniedSnackbar() {
        Snackbar.make(recyclerView, R.string.permissions_denied, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.action_settings, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Build intent that displays the App settings screen.
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
                        intent.setData(uri);
                        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                            startActivity(intent);
                        }
                    }
                })
                .setActionTextColor(getResources().getColor(R.color.blue_046be1))
                .show();
    }

    /**
     * The host must be a MusicPlayActivity; any other host makes the cast throw
     * ClassCastException.
     */
    public void setRightIconVisible(boolean visible) {
        if (isDestroyed) return;
        ((MusicPlayActivity) getActivity()).setRightIconVisible(visible);
    }

    /**
     * Lets the presenter release its own resources once the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    /**
     * Closes any loading dialog, hides the scan icon and empties the list, then redraws it.
     */
    @Override
    public void finishView() {
        if (isDestroyed) return;
        dismissLoadingDialog();
        setRightIconVisible(false);
        adapter.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadingDialog() {
        openLoadingDialog();
    }

    /**
     * Clearing the field makes a second call a no-op.
     */
    @Override
    public void dismissLoadingDialog() {
        if (null != loadingDialogFragment) {
            loadingDialogFragment.dismiss();
            loadingDialogFragment = null;
        }
    }

    /**
     * Not cancelable, so the user cannot close it with back or an outside touch; it stays until
     * dismissLoadingDialog runs.
     */
    public final void openLoadingDialog() {
        loadingDialogFragment = LoadingDialogFragment.newInstance(null);
        loadingDialogFragment.setCancelable(false);
        loadingDialogFragment.show(getChildFragmentManager(), "LoadingDialogFragment");
    }

    /**
     * Backs the top-bar scan icon in MusicPlayActivity; the presenter reloads from its online
     * source.
     */
    public void reloadData() {
        presenter.loadOnlineSource();
    }
}
