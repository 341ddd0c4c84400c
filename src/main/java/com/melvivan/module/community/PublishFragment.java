package com.melvivan.module.community;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.FileUriExposedException;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.melvivan.R;
import com.melvivan.application.ElnetroApp;
import com.melvivan.model.UserInfo;
import com.melvivan.module.community.activity.DetailActivity;
import com.melvivan.module.community.activity.PublishActivity;
import com.melvivan.module.community.adpater.PublishAdapter;
import com.melvivan.module.community.adpater.ThemeLabelAdapter;
import com.melvivan.module.community.data.PublishData;
import com.melvivan.module.community.http.topic.model.PostTypeEnum;
import com.melvivan.module.community.http.topic.model.TopicTheme;
import com.melvivan.module.community.video.VideoTrimmerActivity;
import com.melvivan.module.home.HomeActivity;
import com.melvivan.widget.dialog.BaseDialogFragment;
import com.melvivan.widget.dialog.CommAlertDialog;
import com.melvivan.widget.dialog.LoadingDialogFragment;
import com.melvivan.widget.itemdecoration.SpacesItemDecoration;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import unnamed.AndroidUtils;
import unnamed.AppLogger;
import unnamed.FileUtil;
import unnamed.MediaUtils;
import unnamed.PlayerCallback;
import unnamed.PublishPresenter;
import unnamed.TopicThemeRepository;
import com.melvivan.utils.ToastUtils;
import unnamed.UserSessionManager;

/**
 * Editor for one post. publishList holds the chosen media (type 1 picture, type 2 video) plus at
 * most one placeholder entry (type 0), which is always kept last and opens the picker. A post
 * holds either up to five pictures or one video, never both.
 */
public class PublishFragment extends BaseLoadingFragment implements PublishAdapter.OnPublishActionListener, PlayerCallback {
    public AppLogger logger = new AppLogger(PublishFragment.class.getSimpleName());

    public EditText contentEditText;
    public RecyclerView mediaRecycler;
    public RecyclerView themeLabelRecycler;
    public RelativeLayout locationLayout;

    public PublishAdapter adapter;
    public final LinkedList<PublishData> publishList = new LinkedList<>();
    public boolean hasPlaceholder;
    public ItemTouchHelper itemTouchHelper;
    public final int maxItemCount = 5;
    public int itemLimit = maxItemCount;
    public boolean fromSharePage;
    public LoadingDialogFragment loadingDialog;

    public PublishPresenter publishPresenter;
    public ThemeLabelAdapter themeLabelAdapter;

    public static PublishFragment newInstance(ArrayList<PublishData> arrayList, boolean fromSharePage) {
        PublishFragment f = new PublishFragment();
        // Arguments are set only with a list, so a null list also loses fromSharePage, which then
        // reads false.
        if (arrayList != null) {
            Bundle args = new Bundle();
            args.putSerializable("EXTRA_LIST", arrayList);
            args.putBoolean("EXTRA_FROM_SHARE_PAGE", fromSharePage);
            f.setArguments(args);
        }
        return f;
    }

    @SuppressLint("NotifyDataSetChanged")
    private void initMediaList() {
        int itemSize = 3;
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), itemSize);
        int spacingInPixels = AndroidUtils.dpToPxInt(ElnetroApp.appContext, 5);
        SpacesItemDecoration itemDecoration = new SpacesItemDecoration(spacingInPixels);
        mediaRecycler.addItemDecoration(itemDecoration);
        mediaRecycler.setLayoutManager(layoutManager);
        if (publishList.size() > 0) {
            PublishData publishData = publishList.get(0);
            String text = publishData.text;
            if (!TextUtils.isEmpty(text)) {
                contentEditText.setText(text);
                int length = text.length();
                contentEditText.setSelection(length);
            }
            // Only a list that starts with a picture, or an empty one, gets the placeholder. A
            // video post can take no more items.
            if (1 == publishData.type) {
                addPlaceholder();
            }
        } else {
            addPlaceholder();
        }
        adapter = new PublishAdapter(getContext(), publishList);
        adapter.setListener(this);
        mediaRecycler.setAdapter(adapter);

        //drag support
        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            private int fromPosition = -1;
            private int toPosition = -1;

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                int swipeFlags = 0;
                int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                int position = viewHolder.getAdapterPosition();
                PublishData publishData = publishList.get(position);
                // The placeholder cannot be dragged.
                if (publishData != null && publishData.type == 0) {
                    dragFlags = 0;
                }
                return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
            }


            @Override
            public boolean isLongPressDragEnabled() {
                // Dragging needs at least 3 entries, e.g. two pictures plus the placeholder. A
                // single picture cannot be reordered.
                return publishList.size() > maxItemCount - 3 ? true : false;
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                int fromPosition = source.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                this.toPosition = toPosition;
                PublishData publishData = publishList.get(toPosition);
                // Refusing a drop onto the placeholder keeps it last, which removePlaceholder and
                // the inserts depend on.
                if (publishData != null && publishData.type == 0) {
                    return false;
                }
                // Adjacent swaps shift the items in between by one. Example: moving 0 to 2 swaps
                // (0,1) and then (1,2).
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(publishList, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(publishList, i, i - 1);
                    }
                }
                adapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // swiping is disabled
            }


            @Override
            public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                viewHolder.itemView.setAlpha(1.0f);
                viewHolder.itemView.setScaleY(1.0f);
                viewHolder.itemView.setScaleX(1.0f);
                super.clearView(recyclerView, viewHolder);
                // Notifying the adapter while RecyclerView computes layout throws, so the refresh
                // is skipped then.
                if (mediaRecycler.isComputingLayout()) return;
                // Rebinds every row the drag shifted so each one picks up its new position.
                // Example: dragging from 1 to 3 refreshes 3 rows starting at 1.
                if (fromPosition != -1 && toPosition != -1 && fromPosition != toPosition) {
                    int count = fromPosition > toPosition ? fromPosition - toPosition : toPosition - fromPosition;
                    count = count + 1;
                    int startPosition = fromPosition > toPosition ? toPosition : fromPosition;
                    adapter.notifyItemRangeChanged(startPosition, count, "click_flag");
                }
                fromPosition = -1;
                toPosition = -1;
            }

            @Override
            public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
                // fromPosition is set only while it is -1, so it keeps the start of the drag.
                // onMove updates only toPosition.
                if (ItemTouchHelper.ACTION_STATE_DRAG == actionState) {//同时只能有一个drag条目，多个drag，只拖第一个
                    if (viewHolder != null && fromPosition == -1) {
                        fromPosition = viewHolder.getAdapterPosition();
                        // 拖拽时透明度
                        viewHolder.itemView.setAlpha(0.5f);
                        // and/or change scale
                        viewHolder.itemView.setScaleY(1.05f);
                        viewHolder.itemView.setScaleX(1.05f);
                    }
                }
                super.onSelectedChanged(viewHolder, actionState);
            }
        });
        itemTouchHelper.attachToRecyclerView(mediaRecycler);
    }

    private void dismissLoadingDialog() {
        BaseDialogFragment dialog = loadingDialog;
        if (dialog != null) {
            dialog.dismiss();
            loadingDialog = null;
        }
    }

    private void showLoadingDialog() {
        // Dismissing first keeps a single loading dialog.
        dismissLoadingDialog();
        loadingDialog = LoadingDialogFragment.newInstance(null);
        // Not cancelable, so it stays up until the publish succeeds or fails.
        loadingDialog.setCancelable(false);
        loadingDialog.show(getChildFragmentManager(), "LoadingDialogFragment");
    }

    private void initLocationClick() {
        locationLayout.setOnClickListener(v -> {
        });
    }

    public final void insertTopicTheme(TopicTheme topicTheme) {
        if (topicTheme != null) {
            // Example: theme "ride" becomes "#ride#". It is separated from earlier text by two
            // spaces unless the text already ends in a space, and is always followed by two
            // spaces.
            String theme = String.format("#%s#", topicTheme.getTheme_name());
            String contentText = contentEditText.getText().toString();
            if (!TextUtils.isEmpty(contentText)) {
                if (contentText.endsWith("  ") || contentText.endsWith(" ")) {
                    contentEditText.getText().append(theme).append("  ");
                } else {
                    contentEditText.getText().append("  ").append(theme).append("  ");
                }
                contentEditText.setSelection(contentEditText.length());
            } else {
                contentEditText.setText(theme.concat("  "));
                contentEditText.setSelection(contentEditText.length());
            }
        }
    }

    public final void observeThemeList() {
        // Observation starts before loading so the loaded themes are delivered. It is bound to
        // this fragment's lifecycle.
        TopicThemeRepository.getInstance().getTopicThemes().observe(this, this::updateThemeLabels);
        TopicThemeRepository.getInstance().loadTopicThemes();
    }

    public final boolean removePlaceholder() {
        if (hasPlaceholder) {
            hasPlaceholder = false;
            // Assumes the placeholder is the last element.
            publishList.removeLast();
            return true;
        }
        return false;
    }

    public final void readArguments() {
        // Cleared first so the list never keeps entries from an earlier call.
        publishList.clear();
        Bundle args = getArguments();
        if (args != null) {
            fromSharePage = args.getBoolean("EXTRA_FROM_SHARE_PAGE", false);
            Serializable serializable = args.getSerializable("EXTRA_LIST");
            if (serializable instanceof ArrayList) {
                ArrayList<PublishData> list = (ArrayList<PublishData>) serializable;
                if (list.size() > 0) {
                    publishList.addAll(list);
                }
            }
            logger.error("setupArgsData ==>" + publishList);
            // Emptying the bundle means a later call finds no list and fromSharePage reads false.
            args.clear();
        }
    }

    public final void initThemeLabels() {
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getActivity());
        //按正常方向换行
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        //主轴为水平方向，起点在左端。
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
        themeLabelRecycler.setLayoutManager(flexboxLayoutManager);
        themeLabelAdapter = new ThemeLabelAdapter(getContext());
        themeLabelAdapter.setListener(this::insertTopicTheme);
        themeLabelRecycler.setAdapter(themeLabelAdapter);
    }

    public final boolean addPlaceholder() {
        // The placeholder counts toward the five slots, so with five media it is not added.
        if (publishList.size() < maxItemCount && !hasPlaceholder) {
            hasPlaceholder = true;
            PublishData publishData = new PublishData();
            publishList.addLast(publishData);
            return true;
        }
        return false;
    }

    public final void confirmRemovePicture(final int position) {
        CommAlertDialog dialog = CommAlertDialog.withArguments(null);
        dialog.setMessage(getString(R.string.remove_picture));
        dialog.setNegativeText(getString(R.string.cancel));
        dialog.setPositiveText(getString(R.string.delete));
        dialog.setDismissOnAction(true);
        dialog.setListener(new CommAlertDialog.ButtonListener() {
            @Override
            public void onConfirm() {
                // After a removal the placeholder returns if there is room. Rows from position on
                // are rebound with "click_flag" so they pick up their shifted positions.
                publishList.remove(position);
                adapter.notifyItemRemoved(position);
                if (addPlaceholder()) {
                    adapter.notifyItemInserted(publishList.size() - 1);
                }
                adapter.notifyItemRangeChanged(position, publishList.size(), "click_flag");
            }


            @Override
            public void onCancel2() {
            }
        });
        dialog.show(getChildFragmentManager(), "CommAlertDialog");
    }

    //region PlayerCallback
    @Override
    public void onPublishSuccess(int postId, String postType) {
        // The result may arrive off the main thread, and dialogs and activity starts must run on
        // it.
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoadingDialog();
                trackEvent("publish_success");
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    // When started from the share page, the app returns to the community tab with
                    // the new post id and type. Otherwise the post detail opens, but only with
                    // user info and a postId other than -1. The activity finishes in every case.
                    if (fromSharePage) {
                        Intent intent = new Intent(getContext(), HomeActivity.class);
                        intent.putExtra("loc_post_id", postId);
                        intent.putExtra("loc_post_type", postType);
                        intent.setAction("jump_to_community");
                        startActivity(intent);
                    } else {
                        UserSessionManager userSessionManager = UserSessionManager.getInstance();
                        String token = userSessionManager.getToken();
                        String userId = UserSessionManager.getInstance().getUserId();
                        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
                        if (userInfo != null && postId != -1) {
                            DetailActivity.startWithPublish(requireContext(), token, userId, userInfo.nickName, true, postId, postType);
                        }
                    }
                    activity.finish();
                }
            }
        });
    }
    //endregion

    //region Base
    @Override
    public View createView(ViewGroup container) {
        return getLayoutInflater().inflate(R.layout.fragment_cm_publish, container, false);
    }

    @Override
    public void bindViews(View parent) {
        logger.error("initContentView====");
        setToolbarBackgroundColor(R.color.white);
        setToolbarBackIcon(R.drawable.cm_fb_icon_cancel);
        setToolbarRightActionIv(R.drawable.cm_fb_cfm);
        setToolbarTitleTextColor(R.color.color_333333);
        setToolbarBottomLineVisible(true);
        setToolbarTitle(getString(R.string.publish_title));
        switchState(false);
        contentEditText = parent.findViewById(R.id.act_publish_edt);
        locationLayout = parent.findViewById(R.id.act_publish_location_rl);
        mediaRecycler = parent.findViewById(R.id.act_publish_rcv);
        themeLabelRecycler = parent.findViewById(R.id.topic_theme_label_rv);
    }

    @Override
    public void backClick() {
        String contentText = contentEditText.getText().toString();
        // Leaves without asking only when the text is empty and the list holds one entry that is
        // not a video.
        if (TextUtils.isEmpty(contentText) && publishList.size() == 1 && publishList.get(0).type != 2) {
            super.backClick();
        } else {
            CommAlertDialog dialog = CommAlertDialog.withArguments(null);
            dialog.setMessage(getString(R.string.exit_edit_hint));
            dialog.setDismissOnAction(true);
            dialog.setNegativeText(getString(R.string.cancel));
            dialog.setPositiveText(getString(R.string.confirm));
            dialog.setListener(new CommAlertDialog.ButtonListener() {
                @Override
                public void onConfirm() {
                    PublishFragment.super.backClick();
                }

                @Override
                public void onCancel2() {
                }
            });
            dialog.show(getChildFragmentManager(), "CommAlertDialog");
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        PublishData publishData = publishList.get(position);
        if (publishData != null) {
            if (publishData.type == 0) {
                trackEvent("click_add_picture");
                // Below Android Q the picker needs storage write permission. Here it is only
                // requested, and the user must tap again.
                if (!hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    requestRequiredPermissions();
                    return;
                }
                launchMediaPicker();
                return;
            }

            trackEvent("click_preview_media");

            int type = publishData.type;
            if (2 == type) {//点击视频
                Intent intent = new Intent("android.intent.action.VIEW");
                Uri data = Uri.fromFile(new File(publishData.url));
                intent.setDataAndType(data, "video/*");

                try {
                    startActivity(intent);
                } catch (Exception e) {
                    if (e instanceof FileUriExposedException) {
                        Uri uri = Uri.parse(publishData.url);
                        intent.setDataAndType(uri, "video/*");
                        try {
                            startActivity(intent);
                        } catch (Exception retryError) {
                            Toast.makeText(getContext(), R.string.error_no_video_activity, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getContext(), R.string.error_no_video_activity, Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (1 == type) {//点击图片
                // Only pictures go to the preview. The full-list position still matches because
                // pictures come first and the placeholder last.
                ArrayList<PublishData> list = new ArrayList<>();
                for (PublishData p : publishList) {
                    int _type = p.type;
                    if (1 == _type) {
                        list.add(p);
                    }
                }
                FragmentActivity activity = getActivity();
                if (activity instanceof PublishActivity) {
                    ((PublishActivity) activity).showFragment(list, position);
                }
            }
        }
    }

    @Override
    public void onDeleteClick(View v, int position) {
        trackEvent("click_delete_picture");
        confirmRemovePicture(position);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (100 == requestCode) {
            return;
        }
        // 200 is the request code passed to the video trimmer.
        if (200 == requestCode && Activity.RESULT_OK == resultCode) {
            if (data != null) {
                Serializable serializable = data.getSerializableExtra("EXTRA_LIST");
                if (serializable instanceof ArrayList) {
                    ArrayList<PublishData> list = (ArrayList<PublishData>) serializable;
                    int size = list.size();
                    if (size > 0) {
                        PublishData publishData = list.get(0);
                        // Only the first returned item is used. Dropping the placeholder leaves a
                        // video post with just the video.
                        publishList.add(0, publishData);
                        removePlaceholder();
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Detached so publish callbacks no longer reach this fragment after it is gone.
        publishPresenter.detachView();
        super.onDestroy();
    }
    //endregion

    @Override
    public String[] getRequiredPermissions() {
        // Storage write permission is asked only below Android Q. Location is asked on every
        // version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        } else {
            return new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
    }

    @Override
    public void onPermissionsChanged(boolean allRequiredPermissionsGranted) {
        // On versions below Q, "all granted" also requires storage, so location starts only then.
        if (allRequiredPermissionsGranted) {
            publishPresenter.startLocation();
        }
    }

    @Override
    public String getPageName() {
        return "community_publish_page";
    }

    @Override
    public void beforeInit() {
        // Runs before initBar, which builds the media list from what is read here.
        readArguments();
        publishPresenter = new PublishPresenter();
        publishPresenter.attachView(this);
    }

    @Override
    public void initBar() {
        requestRequiredPermissions();
        initLocationClick();
        // Must follow readArguments. initThemeLabels must precede observeThemeList, whose callback
        // uses themeLabelAdapter.
        initMediaList();
        initThemeLabels();
        observeThemeList();
    }

    @Override
    public void onPublishStart() {
        showLoadingDialog();
    }

    @Override
    public void onPublishFailed() {
        dismissLoadingDialog();
        trackEvent("publish_fail");
        ToastUtils.toast(R.string.publish_fail, getContext());
    }

    @Override
    public void toolbarRightIvClick() {
        // Only the placeholder is present, so there is nothing to publish.
        if (hasPlaceholder && publishList.size() == 1) {
            ToastUtils.toast(R.string.publish_hint, getContext());
            return;
        }
        trackEvent("click_publish");
        List<String> list = new ArrayList<>();
        for (PublishData publishData : publishList) {
            int _type = publishData.type;
            // The placeholder is skipped, and each media Uri is turned into a file path.
            if (_type != 0) {
                String absolutePath = FileUtil.getPath(requireContext(), Uri.parse(publishData.url));
                list.add(absolutePath);
            }
        }
        String contentText = contentEditText.getText().toString().trim();
        if (TextUtils.isEmpty(contentText)) {
            // Blank or whitespace-only text is sent as "".
            contentText = "";
        }
        PostTypeEnum postType = null;
        // The post type follows the first entry. If that is the placeholder, postType stays null
        // and nothing is published.
        int type = publishList.get(0).type;
        if (type == 1) {
            postType = PostTypeEnum.PIC;
        } else if (type == 2) {
            postType = PostTypeEnum.VIDEO;
        }
        if (postType != null) {
            publishPresenter.publish(list, contentText, postType);
        }
    }

    @Override
    public boolean isSetupToolbar() {
        return true;
    }

    public final void launchMediaPicker() {
        // Once the first item is a picture, only images are offered.
        if (publishList.size() > 0 && publishList.get(0).type == 1) {
            pickMediaLauncher.launch(new PickVisualMediaRequest.Builder()
                    .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build());
        } else {
            pickMediaLauncher.launch(new PickVisualMediaRequest.Builder()
                    .setMediaType(ActivityResultContracts.PickVisualMedia.ImageAndVideo.INSTANCE).build());
        }
    }

    public final ActivityResultContracts.PickVisualMedia pickMediaContract = new ActivityResultContracts.PickVisualMedia();
    /**
     * Registered in a field initializer so the launcher exists before the fragment is created,
     * which registerForActivityResult requires.
     */
    public ActivityResultLauncher<PickVisualMediaRequest> pickMediaLauncher = registerForActivityResult(pickMediaContract, uri -> {
        handlePickedUri(uri);
    });

    @SuppressLint("NotifyDataSetChanged")
    public final void handlePickedUri(final Uri uri) {
        // The picker returns null when the user backs out without choosing.
        if (uri != null) {
            String path = FileUtil.getPath(requireContext(), uri);
            if (path != null) {
                List<PublishData> list = new ArrayList<>();
                PublishData publishData = new PublishData();
                publishData.url = path;
                boolean video = MediaUtils.isVideo(path);
                if (video) {
                    publishData.type = 2;
                } else {
                    publishData.type = 1;
                }
                // Relies on PublishData.equals, so picking the same file twice adds nothing.
                boolean contains = publishList.contains(publishData);
                if (!contains) {
                    list.add(publishData);
                }

                // A video is accepted only while the list holds at most the placeholder, so it
                // never joins pictures.
                if (video && publishList.size() > 1) {
                    //only support one video be selected
                } else {
                    if (!list.isEmpty()) {
                        if (video) {
                            PublishData videoData = list.get(0);
                            String url = videoData.url;
                            // The video is not added here. It returns trimmed through
                            // onActivityResult with request code 200.
                            VideoTrimmerActivity.launchFromFragment(PublishFragment.this, url, true, 200);
                        } else {
                            boolean removed;//移除+号元素
                            // With the placeholder kept, the new picture goes just before it.
                            // Example: two pictures plus placeholder (3) plus one gives 4, under
                            // 6, so it is inserted at index 2. At 6 the placeholder is dropped and
                            // the picture appended. Example: four pictures plus placeholder (5)
                            // plus one ends as five pictures.
                            if (publishList.size() + list.size() < 6 && !video) {
                                removed = false;
                            } else {
                                removed = removePlaceholder();
                            }
                            if (fromSharePage) {
                                publishList.addAll(0, list);
                            } else {
                                publishList.addAll(removed ? publishList.size() : publishList.size() - 1, list);
                            }
                            adapter.notifyDataSetChanged();
                        }

                    }
                }

            }
        }

    }

    public final void updateThemeLabels(List<TopicTheme> themes) {
        // A null list leaves the current labels in place.
        if (themes != null) {
            themeLabelAdapter.setThemes(themes);
        }
    }

}
