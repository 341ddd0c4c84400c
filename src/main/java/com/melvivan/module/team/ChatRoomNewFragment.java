/*
 * Shows a team voice chat room: the member strip, the current speaker and the push-to-talk
 * control, kept in step with the talk room manager, the chat room member observer, network status
 * and team events from the RxBus stream. initData binds the views and must run before initBar,
 * which snapshots the members into memberList, builds the horizontal adapter, subscribes to events
 * and registers listeners. onDestroyView removes most of these registrations. Callbacks from the
 * call arrive off the main thread and are reposted to the main executor. showMembers,
 * showSpeakingState, showTalkingUser and onTeamEvent return early once isViewDestroyed is set.
 * Sending an invite copies its text to the clipboard and then opens the chosen app or composer.
 */
package com.melvivan.module.team;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.R;
import com.melvivan.application.ElnetroApp;
import com.melvivan.broadcast.NetworkStatus;
import com.melvivan.model.CallData;
import com.melvivan.model.CallState;
import com.melvivan.model.ShareBean;
import com.melvivan.model.UserInfo;
import com.melvivan.module.adpater.ChatRoomMemberNewAdapter;
import com.melvivan.module.base.BaseFragment;
import com.melvivan.module.home.FuncGuideActivity;
import com.melvivan.module.home.HomeActivity;
import com.melvivan.module.team.dialog.ChatRoomShareDialogFragment;
import com.melvivan.module.team.viewmodel.TeamTalkViewModel;
import com.melvivan.rxbus.RxBus;
import com.melvivan.rxbus.event.TeamEvent;
import com.melvivan.servers.AudioForegroundService;
import com.melvivan.widget.CircleImageView;
import com.melvivan.widget.TeamTalkLayout;
import com.melvivan.widget.dialog.ShareDialogFragment;
import com.netease.chatroom.ChatRoomUtils;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.lorvitia.shareauth.ShareAuthPlatformType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ClipboardWatcher;
import unnamed.AppVersionUtil;
import unnamed.AppLogger;
import unnamed.ListenerRegistry;
import com.melvivan.utils.PermissionUtils;
import com.melvivan.utils.SafeOnClickListener;
import unnamed.AppSettings;
import unnamed.ColoredAlertDialogBuilder;
import unnamed.DialogHelper;
import unnamed.UserSessionManager;
import unnamed.PreferenceUtils;
import unnamed.RoomEventListener;
import com.melvivan.application.AppConfig;
import unnamed.TalkRoomManager;
import unnamed.AppExecutors;
import unnamed.DebugLog;
import com.melvivan.engine.user.AnonymousProfile;
import com.melvivan.engine.imageloader.ImageLoader;
import unnamed.SdkUtils;

public class ChatRoomNewFragment extends BaseFragment implements ChatRoomUtils.RoomMemberChangedObserver,
        TeamTalkLayout.VoiceTouchCallback, NetworkStatus.StatusListener, RoomEventListener {
    /**
     * Subscription to TeamEvent made in initListeners; it is disposed in onDestroyView so that no
     * events reach views that are gone.
     */
    private io.reactivex.disposables.Disposable disposable;
    public AppLogger logger = new AppLogger("ChatRoomFragment");
    public LinearLayout nobodyTalkLayout;
    public RelativeLayout talkLayout;
    public CircleImageView talkUserAvatarView;
    public TextView talkUserNickView;
    public ImageView talkAnimView;
    public TextView memberCountView;
    public RecyclerView memberRecyclerView;
    public ChatRoomMemberNewAdapter memberAdapter;
    /**
     * Snapshot of the call's user list taken once by loadMembers; showTalkingUser looks speakers
     * up in it, and the member count text reads its size.
     */
    public List<CallData.SimpleUserInfo> memberList;
    /**
     * Taken from talkAnimView's background the first time someone talks, and cleared in
     * onDestroyView so that a new view fetches its own.
     */
    public AnimationDrawable talkAnimation = null;

    public TeamTalkLayout teamTalkLayout;
    public ImageView memberPrevView;
    public ImageView memberNextView;
    public ImageView inviteMemberView;
    /**
     * Account currently shown as the speaker, or null when nobody talks; handleTeamEvent pairs it
     * with talkState to drop repeated events.
     */
    public String talkingAccount;
    public AlertDialog networkDialog;
    public TeamTalkViewModel teamTalkViewModel;
    /**
     * Set in onDestroyView and cleared in initData; work posted to the main executor checks it
     * because that work may run after the views are torn down.
     */
    public boolean isViewDestroyed;

    /**
     * Arrows are recomputed once scrolling stops rather than on every scroll frame.
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                updatePageArrows();
            }
        }
    };
    /**
     * True between onResume and onStop; handleTeamEvent only logs it.
     */
    public boolean resumed;
    /**
     * Last press code (7 or 8) applied by handleTeamEvent; it stays -1 until the first one
     * arrives.
     */
    public int talkState = -1;

    @Override
    public int attachLayoutRes() {
        return R.layout.fragment_chat_room;
    }

    @Override
    public void initData() {
        isViewDestroyed = false;
        // The view model is scoped to the activity, so its call state and language live data are
        // shared with anything else that gets it from that activity.
        teamTalkViewModel = new ViewModelProvider(requireActivity()).get(TeamTalkViewModel.class);

        nobodyTalkLayout = customFindViewById(R.id.frag_team_chat_room_nobody_talk_ll);
        talkLayout = customFindViewById(R.id.frag_team_chat_room_talk_rl);
        talkUserAvatarView = customFindViewById(R.id.frag_team_chat_room_talk_user_iv);
        talkUserNickView = customFindViewById(R.id.frag_team_chat_room_talk_user_nick_tv);
        talkAnimView = customFindViewById(R.id.frag_team_chat_room_talk_iv);
        memberCountView = customFindViewById(R.id.frag_team_chat_room_talk_member_count_tv);
        memberRecyclerView = customFindViewById(R.id.frag_team_chat_room_talk_member_rv);
        inviteMemberView = customFindViewById(R.id.frag_team_invite_member_iv);

        teamTalkLayout = customFindViewById(R.id.frag_team_chat_room_ttl);
        memberPrevView = customFindViewById(R.id.frag_team_member_pre_iv);
        memberNextView = customFindViewById(R.id.frag_team_member_next_iv);

        //默认隐藏翻页按钮,等到群成员加载
        memberPrevView.setVisibility(View.GONE);
        memberNextView.setVisibility(View.GONE);

        // Starts in the nobody-talking state until showSpeakingState reports a speaker.
        showTalkingView(false);
        teamTalkLayout.setVoiceTouchCallback(this);
    }

    @Override
    public void initBar() {
        super.initBar();

        // memberList must be filled here, before the count text and the adapter below use it.
        loadMembers();
        observeLangContent();

        memberCountView.setText(getString(R.string.member_count, memberList.size()));
        memberAdapter = new ChatRoomMemberNewAdapter(getContext(), memberList);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        memberRecyclerView.setLayoutManager(manager);
        memberRecyclerView.setAdapter(memberAdapter);
        initListeners();

        memberRecyclerView.addOnScrollListener(scrollListener);
        // Before the first layout pass the completely visible positions can be -1, so
        // updatePageArrows hides both arrows; with more than 4 members (e.g. 6) the next arrow is
        // therefore turned on directly.
        if (memberList != null && memberList.size() > 0) {
            updatePageArrows();
            if (memberList.size() > 4) {
                memberNextView.setVisibility(View.VISIBLE);
            }
        }

        registerMemberObserver();

        // Uses the English guide image when the app runs in English, and the default image
        // otherwise.
        final int teamTalkGuideResId;
        if (AppConfig.isEnglish) {
            teamTalkGuideResId = R.drawable.team_talk_guide_en;
        } else {
            teamTalkGuideResId = R.drawable.team_talk_guide;
        }
        showGuideIfNeeded("KEY_TEAM_TALK_GUIDE", teamTalkGuideResId);
        AppSettings.logEvent(requireActivity().getApplicationContext(), "EnterChatRoom");
        PermissionUtils.requsetDrawOverlays(getActivity());

        ListenerRegistry.register(this);
        // Removed again in onDestroyView.
        NetworkStatus.getInstance().addListener(this);

        // While idle, this only broadcasts a state event (code 16). Otherwise it registers with
        // TalkRoomManager so room callbacks reach this fragment.
        if (teamTalkViewModel.getCallState() == CallState.IDLE) {
            postTeamStateEvent();
        } else {
            TalkRoomManager.Companion.getInstance().addListener(this);
        }
    }

    private void initListeners() {
        // Team events are delivered on the main thread because every handler touches views. A
        // failing handler is caught and logged, so it neither crashes the app nor ends the stream.
        disposable = RxBus.getInstance().toObservable(TeamEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    try {
                        onTeamEvent(event);
                    } catch (Exception e) {
                        logger.error("onTeamEvent failed: " + e);
                    }
                }, e -> {
                    logger.error("team event stream failed: " + e);
                });
        // Each click on the invite button is tracked before the invite dialog opens.
        inviteMemberView.setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onViewClick(View view) {
                trackEvent("click_invite_member");
                showInviteDialog();
            }
        });
    }

    /**
     * Arguments are attached only when a bundle is given, so passing null leaves getArguments()
     * returning null.
     */
    public static ChatRoomNewFragment newInstance(Bundle args) {
        ChatRoomNewFragment fragment = new ChatRoomNewFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    /**
     * Copies the map's values into a new list, so later changes to the call's user map do not
     * change memberList.
     */
    public final void loadMembers() {
        memberList = new ArrayList<>(TalkRoomManager.Companion.getInstance().getCallData().userList.values());
    }

    public final void observeLangContent() {
        // Observes with the fragment as lifecycle owner, so the dialog is only shown while the
        // fragment is at least started.
        teamTalkViewModel.getLangContentLiveData().observe(this, content -> {
            showStatementDialog(content.title, content.content);
        });
    }

    /**
     * The statement shows only the first time: the stored flag defaults to true and is set to
     * false right after the dialog opens.
     */
    public final void showStatementDialog(String title, String content) {
        boolean isNeedShow = PreferenceUtils.getBoolean(
                ElnetroApp.appContext, "chat_room_statement", true
        );
        if (!isNeedShow) return;

        // The content arrives as HTML and is flattened to plain text for the message dialog.
        content = Html.fromHtml(content, Html.FROM_HTML_MODE_COMPACT).toString();
        DialogHelper.showMessage(requireActivity(), content, title, (dialog, which) -> {
        });

        PreferenceUtils.putBoolean(ElnetroApp.appContext, "chat_room_statement", false);
    }

    /**
     * 自动隐藏,和显示提示信息,根据key 来判断
     */
    public final void showGuideIfNeeded(String guideShownKey, int guidePicResId) {
        // The key is marked as shown before the guide starts, so a later call with the same key
        // never opens the guide again.
        if (PreferenceUtils.getBoolean(requireActivity().getApplicationContext(), guideShownKey, true)) {
            PreferenceUtils.putValue(requireActivity().getApplicationContext(), guideShownKey, false);
            startGuideActivity(guidePicResId);
        }
    }

    public final void startGuideActivity(int guidePicResId) {
        Intent intent = new Intent(getContext(), FuncGuideActivity.class);
        intent.putExtra("KEY_IMAGE_RES_ID", guidePicResId);
        startActivity(intent);
        // Slides the guide in from the bottom; 0 means no exit animation for this screen.
        requireActivity().overridePendingTransition(R.anim.push_bottom_in, 0);
    }

    /**
     * online is not read; the account is only used to redraw the speaker when the changed member
     * is the one talking.
     */
    @Override
    public void onMembersUpdated(boolean online, String userAccount) {
        // Member changes arrive on the call's worker thread too.
        AppExecutors.getInstance().mainExecutor().execute(() -> showMembers(userAccount));
    }

    /**
     * Gives the adapter a fresh copy of the call's users, updates the count and the arrows, and
     * redraws the speaker when the changed account is the one talking so that its nick and avatar
     * stay current.
     */
    private void showMembers(String userAccount) {
        if (memberAdapter != null && !isViewDestroyed) {
            memberAdapter.replaceMembers(new ArrayList<>(TalkRoomManager.Companion.getInstance().getCallData().userList.values()));
            refreshMembers();
            if (TextUtils.equals(talkingAccount, userAccount)) {
                showTalkingUser(talkingAccount);
            }
        }
    }

    /**
     * Requests the team language text, whose arrival opens the statement dialog through
     * observeLangContent; the audio service is only started when the user was logged in before
     * entering.
     */
    @Override
    public void onRoomJoined(boolean isLoggedBeforeEntering) {
        RoomEventListener.super.onRoomJoined(isLoggedBeforeEntering);
        teamTalkViewModel.requestTeamLang();
        if (isLoggedBeforeEntering) {
            checkAndStartAudioService();
        }
    }

    @Override
    public void onLeaveRoom(String roomId, boolean isLeft) {
        // Broadcasts code 16, as initBar does when idle, then stops the foreground audio service;
        // requireContext throws if the fragment is no longer attached.
        postTeamStateEvent();
        AudioForegroundService.Companion.stopAudioService(requireContext());
    }

    /**
     * Network callbacks are moved to the main executor because dialogs must be shown and dismissed
     * on the main thread.
     */
    @Override
    public void onConnected() {
        AppExecutors.getInstance().mainExecutor().execute(() -> dismissNetworkDialog());
    }

    @Override
    public void onDisconnected() {
        AppExecutors.getInstance().mainExecutor().execute(() -> showNetworkDialog());
    }

    private void dismissNetworkDialog() {
        // The field is nulled after dismissal, so a second call does nothing.
        if (networkDialog != null) {
            networkDialog.dismiss();
            networkDialog = null;
        }
    }

    public final void showNetworkDialog() {
        if (getActivity() == null) return;
        // Any earlier dialog is dismissed first, so repeated disconnect callbacks never stack
        // dialogs.
        dismissNetworkDialog();
        // Not cancelable: the dialog goes away only through the confirm button or a later
        // onConnected.
        networkDialog = new ColoredAlertDialogBuilder(getActivity())
                .setCancelable(false)
                .setTitle(getString(R.string.net_is_not_open))
                .setPositiveButton(R.string.confirm, (dialog, which) -> onNetworkDialogConfirm(dialog, which))
                .show();
    }

    public final void onNetworkDialogConfirm(DialogInterface dialog, int which) {
        dismissNetworkDialog();
    }

    /**
     * Returns at once if the service already runs. From Android 14 a microphone foreground service
     * also needs FOREGROUND_SERVICE_MICROPHONE, so both permissions are checked; if any is
     * missing, permission is requested and the service is not started on this call.
     */
    public void checkAndStartAudioService() {
        if (AppVersionUtil.isServiceRunning(AudioForegroundService.class)) return;
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE ? new String[]{Manifest.permission.FOREGROUND_SERVICE_MICROPHONE, Manifest.permission.RECORD_AUDIO} : new String[]{Manifest.permission.RECORD_AUDIO};
        if (!hasPermissions(permissions)) {
            requestPermission(permissions);
            return;
        }

        // A failure to start the service is caught here, so the room stays open without the
        // service.
        try {
            AudioForegroundService.Companion.startAudioService(requireContext());
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    @Override
    public void onSpeakingStateChanged(long speakingUid, boolean isSpeaking) {
        // Speaking changes arrive on the call's worker thread: the views change on the main executor.
        AppExecutors.getInstance().mainExecutor().execute(this::showSpeakingState);
    }

    /**
     * The first non-null entry of remoteTalkUser becomes the shown speaker. If it is this client's
     * own rtcUid, the control shows its playing state; for anyone else, recording is disabled. An
     * empty map, or one holding only nulls, resets to nobody talking, clears talkingAccount and
     * turns recording and page switching back on.
     */
    private void showSpeakingState() {
        if (isViewDestroyed) return;
        Collection<CallData.SimpleUserInfo> values = TalkRoomManager.Companion.getInstance().getCallData().remoteTalkUser.values();
        for (CallData.SimpleUserInfo info : values) {
            if (info != null) {
                showTalkingView(true);
                showTalkingUser(info.getAccount());
                // rtcUid is turned into a string to compare with the account; for example, rtcUid
                // 1001 matches account "1001".
                boolean isAdmin = TextUtils.equals(TalkRoomManager.get().getCallData().rtcUid + "", info.getAccount());
                if (!isAdmin) {
                    teamTalkLayout.setEnableRecord(false);
                } else {
                    teamTalkLayout.showPlayingState();
                }
                return;
            }
        }
        showTalkingView(false);
        talkingAccount = null;
        teamTalkLayout.setEnableRecord(true);
        setPageSwitchEnabled(true);
    }

    /**
     * Switches between the speaker panel and the nobody-talking panel with INVISIBLE, so the
     * layout keeps its space; a running animation is stopped in both cases, and showTalkingUser
     * starts it again.
     */
    public final void showTalkingView(boolean isTalk) {
        if (isTalk) {
            talkLayout.setVisibility(View.VISIBLE);
            nobodyTalkLayout.setVisibility(View.INVISIBLE);
        } else {
            talkLayout.setVisibility(View.INVISIBLE);
            nobodyTalkLayout.setVisibility(View.VISIBLE);
        }
        if (talkAnimation != null && talkAnimation.isRunning()) {
            talkAnimation.stop();
        }
    }

    /**
     * 有人说话的用户信息
     */
    public final void showTalkingUser(String userAccount) {
        if (isViewDestroyed) return;
        // No account or no members falls back to the nobody-talking view.
        if (TextUtils.isEmpty(userAccount) || memberList == null || memberList.size() <= 0) {
            showTalkingView(false);
            return;
        }

        CallData.SimpleUserInfo info = null;
        for (CallData.SimpleUserInfo userInfo : memberList) {
            if (userInfo.getAccount().equals(userAccount)) {
                info = userInfo;
                break;
            }
        }
        if (info != null) {
            final CallData.SimpleUserInfo finalInfo = info;
            talkingAccount = userAccount;

            // The callback checks isViewDestroyed again because the image can finish loading after
            // the view is torn down; load failures are ignored.
            ImageLoader.getInstance().loadImage(finalInfo.getAvatar(), getContext(), talkUserAvatarView, R.drawable.user_avatar_default, new ImageLoader.ImageLoadCallbacks() {
                @Override
                public void onSuccess(Drawable drawable) {
                    if (isViewDestroyed || talkUserAvatarView == null) return;

                    talkUserAvatarView.setImageDrawable(drawable);
                }

                @Override
                public void onFail(Exception e) {
                }
            });

            talkUserNickView.setText(finalInfo.getNick());
            startTalkAnimation();
        } else {
            // A speaker missing from the local snapshot triggers a query for guest members of the
            // current room; the query is given a null callback.
            showTalkingView(false);
            ChatRoomUtils.getInstance().acquireChatRoomMembers(ChatRoomUtils.getInstance().getRoomId(), MemberQueryType.GUEST, null);
        }
    }

    /**
     * 开始说话状态
     */
    public final void startTalkAnimation() {
        // Expects talkAnimView's background to be an AnimationDrawable; the cast throws otherwise.
        if (talkAnimation == null) {
            talkAnimation = (AnimationDrawable) talkAnimView.getBackground();
        }
        talkAnimation.start();
    }

    /**
     * Called from onResume, so the speaker control matches the manager's mute-all state each time
     * the fragment comes back.
     */
    public final void updateSpeakerState() {
        boolean isSpeakerMuted = TalkRoomManager.get().isMuteAllRemoteAudio();
        teamTalkLayout.setSpeakerMuted(isSpeakerMuted);
    }

    /**
     * Expects memberAdapter to have been set by initBar; the count comes from memberList, not from
     * the adapter's data.
     */
    private void refreshMembers() {
        memberAdapter.notifyDataSetChanged();
        memberCountView.setText(getString(R.string.member_count, memberList.size()));
        updatePageArrows();
    }

    /**
     * Both arrows are hidden first and are shown only when there are more than 4 members. With 10
     * members: first 0 and last 4 shows only next; first 5 and last 9 shows only prev; -1 (nothing
     * laid out) shows neither.
     */
    public final void updatePageArrows() {
        //群成员右滑指定位置的index
        int endPosition = ((LinearLayoutManager) memberRecyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
        //群成名左滑指定位置的index
        int firstPosition = ((LinearLayoutManager) memberRecyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();

        memberPrevView.setVisibility(View.GONE);
        memberNextView.setVisibility(View.GONE);

        if (memberList != null && memberList.size() > 4) {
            //不是最后一个就显示
            if ((endPosition != -1 && endPosition != memberList.size() - 1)) {
                memberNextView.setVisibility(View.VISIBLE);
            }
            //不是第一个就显示
            if ((firstPosition != -1 && firstPosition != 0)) {
                memberPrevView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public String getPageName() {
        return "team_voice_chatroom_page";
    }

    @Override
    public void onResume() {
        super.onResume();
        this.resumed = true;
        updateSpeakerState();
    }

    @Override
    public void onStop() {
        super.onStop();
        this.resumed = false;
    }

    /**
     * Falls back to the anonymous profile when no one is logged in; with no profile at all, the
     * event is reported and dropped.
     */
    public final void onTeamEvent(TeamEvent event) throws Exception {
        if (isViewDestroyed) return;
        boolean loggedIn = UserSessionManager.getInstance().isLoggedIn();
        UserInfo info;
        if (loggedIn) {
            info = UserSessionManager.getInstance().getUserInfo();
        } else {
            info = AnonymousProfile.getInstance().getUserInfo();
        }
        if (info == null) {
            AppSettings.reportError(getContext(), "chatRoom userInfo=null; loggedIn=" + loggedIn);
            return;
        }
        handleTeamEvent(event, info);
    }

    public final void handleTeamEvent(TeamEvent event, UserInfo info) {
        // The same code repeated for the account already shown as speaking is ignored. Code 7 sets
        // the control to pressed and 8 to released, and both are stored in talkState; other codes
        // are only logged.
        if (talkState == event.code && event.userAccount.equals(talkingAccount)) {
            logger.error("state ==" + talkState + "; teamEvent.code==" + event.code);
            return;
        }
        logger.error("isResume ==" + resumed + ";" + event.code + "state ==" + talkState);
        if (event.code == 7) {
            teamTalkLayout.onPressStateChanged(true);
            talkState = event.code;
        } else if (event.code == 8) {
            teamTalkLayout.onPressStateChanged(false);
            talkState = event.code;
        }
    }

    /**
     * Posted on the same bus that initListeners subscribes to, so this fragment's own subscriber
     * receives it too.
     */
    public final void postTeamStateEvent() {
        TeamEvent event = new TeamEvent();
        event.code = 16;
        RxBus.getInstance().postObj(event);
    }

    public final void registerMemberObserver() {
        ChatRoomUtils.getInstance().registerRoomMemberChangedObserver(this);
    }

    /**
     * Needs the logged-in user's info and shows nothing without it; the channel name and the nick
     * fill the invite string's format placeholders in that order.
     */
    public final void showInviteDialog() {
        UserInfo info = UserSessionManager.getInstance().getUserInfo();
        if (info == null) return;
        String content = String.format(
                getString(R.string.invite_content),
                TalkRoomManager.get().getCallData().channelName,
                info.nickName
        );
        showShareDialog(content);
    }

    public final void showShareDialog(String content) {
        ChatRoomShareDialogFragment fragment = ChatRoomShareDialogFragment.newInstance(content);
        // Picking a share item opens a confirm dialog. Only on Invite is the click tracked, the
        // text copied and the target app opened.
        fragment.setShareItemListener(new ShareDialogFragment.ShareItemListener() {
            @Override
            public void onShareItemSelected(ShareBean shareBean) {
                new ColoredAlertDialogBuilder(requireActivity())
                        .setTitle(R.string.invite_order)
                        .setMessage(shareBean.shareText)
                        .setNegativeButton(android.R.string.cancel, (dialog1, which) -> {
                            dialog1.dismiss();
                        }).setPositiveButton(R.string.invite, (dialog1, which) -> {
                            onInviteConfirmed(shareBean, dialog1, which);
                        }).show();
            }

            private void onInviteConfirmed(ShareBean bean, DialogInterface dialog, int which) {
                Map<String, Object> params = new HashMap<>();
                params.put("share_type", bean.shareType);
                ChatRoomNewFragment.accessTrackEventWithParams(ChatRoomNewFragment.this, "click_share_invite", params);
                dialog.dismiss();
                // Copied before launching because share types 0 to 3 in openShareApp open the app
                // without passing the text.
                ClipboardWatcher.getInstance().setClipData(getString(R.string.invite), bean.shareText);
                openShareApp(bean);
            }
        });
        fragment.show(getChildFragmentManager(), "ChatRoomShareDialogFragment");
    }

    /**
     * Maps shareType to a target. Type 5 opens a mail composer and type 4 a plain-text send, each
     * with the text and only if some app can handle the intent. Types 3, 1, 0 and 2 open an
     * installed app's main screen when its platform key reports it as installed. Type 2 falls back
     * to the web page when no launch intent exists. Any other type does nothing.
     */
    public final void openShareApp(ShareBean shareBean) {
        switch (shareBean.shareType) {
            case 5:
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_EMAIL, "");
                intent.putExtra(Intent.EXTRA_TEXT, shareBean.shareText); //内容
                if (intent.resolveActivity(requireContext().getPackageManager()) != null) {
                    startActivity(intent);
                }
                break;
            case 4:
                Intent messageIntent = new Intent(Intent.ACTION_SEND);
                messageIntent.setType("text/plain");
                messageIntent.putExtra("sms_body", shareBean.shareText);
                messageIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                if (messageIntent.resolveActivity(requireContext().getPackageManager()) != null) {
                    startActivity(messageIntent);
                }
                break;
            case 3:
                if (SdkUtils.isShareAppInstalled(requireContext(), ShareAuthPlatformType.Twitter.getKey())) {
                    Intent intentTwitter = requireContext().getPackageManager().getLaunchIntentForPackage("com.twitter.android");
                    if (intentTwitter != null) {
                        startActivity(intentTwitter);
                    }
                }
                break;
            case 1:
                if (SdkUtils.isShareAppInstalled(requireContext(), ShareAuthPlatformType.QQ.getKey())) {
                    Intent intentQQ = requireContext().getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
                    if (intentQQ != null) {
                        startActivity(intentQQ);
                    }
                }
                break;
            case 0:
                if (!SdkUtils.isShareAppInstalled(requireContext(), ShareAuthPlatformType.Wechat.getKey())) {
                    return;
                }
                Intent wechatIntent = requireActivity().getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                if (wechatIntent != null) {
                    startActivity(wechatIntent);
                }
                break;
            case 2:
                if (SdkUtils.isShareAppInstalled(requireContext(), ShareAuthPlatformType.Facebook.getKey())) {
                    Intent intentFb = requireContext().getPackageManager().getLaunchIntentForPackage("com.facebook.katana");
                    if (intentFb == null) {
                        Intent webIntent = new Intent();
                        webIntent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse("http://facebook.com/");
                        webIntent.setData(content_url);
                        startActivity(webIntent);
                    } else {
                        // NEW_TASK with CLEAR_TOP and RESET_TASK_IF_NEEDED opens the app in its
                        // own task instead of on top of this one.
                        intentFb.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        startActivity(intentFb);
                    }
                }
                break;
        }
    }


    /**
     * Page switching in the host activity is blocked while the talk button is held, and onTouchEnd
     * turns it back on.
     */
    @Override
    public void onTouchStart() {
        trackEvent("start_talking");
        setPageSwitchEnabled(false);
    }

    @Override
    public void onTouchEnd() {
        DebugLog.debug("onTouchUp=========>");
        trackEvent("stop_talking");
        setPageSwitchEnabled(true);
    }

    /**
     * Disposes the event subscription, dismisses any network dialog and removes the room, network,
     * scroll and member listeners. The animation and avatar drawables are dropped because they
     * belong to the old view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewDestroyed = true;
        if (disposable != null && !disposable.isDisposed()) disposable.dispose();
        dismissNetworkDialog();
        talkAnimation = null;
        TalkRoomManager.Companion.getInstance().removeListener(this);
        logger.error("onDestroyView ========");
        // 视图销毁时，去除网络监听
        NetworkStatus.getInstance().removeListener(this);
        if (memberRecyclerView != null) memberRecyclerView.removeOnScrollListener(scrollListener);

        //视图销毁时 先置空图片资源，减少内存占用
        if (talkUserAvatarView != null) {
            talkUserAvatarView.setImageDrawable(null);
        }
        ChatRoomUtils.getInstance().unregisterRoomMemberChangedObserver(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logger.error("onDestroy ========");
    }

    /**
     * Refreshes the count and the arrows; the adapter's data itself is replaced only in
     * showMembers.
     */
    @Override
    public void onRoomMemberIn(ChatRoomMember member) {
        logger.error("onRoomMemberIn ==" + member.getAccount());
        refreshMembers();
    }

    @Override
    public void onRoomMemberExit(ChatRoomMember member) {
        logger.error("onRoomMemberExit ==" + member.getAccount());
        refreshMembers();
    }

    /**
     * Assumes the host activity is a HomeActivity, so the cast throws otherwise; does nothing when
     * the fragment is detached.
     */
    public final void setPageSwitchEnabled(boolean canBack) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ((HomeActivity) activity).setSwitchPageEnabled(canBack);
        }
    }

    /**
     * Static helpers that forward to the given instance's field or method; the share dialog's
     * listener uses the params variant.
     */
    public static CircleImageView accessTalkUserAvatarView(ChatRoomNewFragment object) {
        return object.talkUserAvatarView;
    }

    public static void accessUpdatePageArrows(ChatRoomNewFragment object) {
        object.updatePageArrows();
    }

    public static void accessOpenShareApp(ChatRoomNewFragment object, ShareBean bean) {
        object.openShareApp(bean);
    }

    public static void accessShowInviteDialog(ChatRoomNewFragment object) {
        object.showInviteDialog();
    }

    public static boolean accessViewDestroyed(ChatRoomNewFragment object) {
        return object.isViewDestroyed;
    }

    public static void accessTrackEvent(ChatRoomNewFragment object, String eventId) {
        object.trackEvent(eventId);
    }

    public static void accessTrackEventWithParams(ChatRoomNewFragment object, String eventId, Map params) {
        object.trackEvent(eventId, params);
    }
}
