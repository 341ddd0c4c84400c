/*
 * Shows a dialog for a team push-to-talk control and keeps its TeamTalkLayout in step with the
 * talk room. onCreate reads the display type from arguments. onViewCreated wires the layout,
 * registers with TalkRoomManager, posts a TeamEvent switching the rock event off, and subscribes
 * to TeamEvents on the main thread. Those events and the room's speaking-state callbacks enable or
 * disable recording, or show the playing state. onDestroyView unregisters from the room. onDestroy
 * posts the rock event back on and disposes the subscription.
 */
package com.melvivan.widget.dialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.melvivan.R;
import com.melvivan.model.CallData;
import com.melvivan.model.UserInfo;
import com.melvivan.rxbus.RxBus;
import com.melvivan.rxbus.event.TeamEvent;
import com.melvivan.widget.TeamTalkLayout;

import unnamed.UserSessionManager;
import unnamed.AndroidUtils;
import unnamed.RoomEventListener;
import unnamed.TalkRoomManager;
import unnamed.AppExecutors;
import com.melvivan.engine.user.AnonymousProfile;

/**
 * 对讲对话框
 */

public class TalkDialogFragment extends BaseDialogFragment implements TeamTalkLayout.OnViewClickListener, RoomEventListener {
  public TeamTalkLayout talkLayout;
  public Disposable subscription;
  /**
   * Stays 1 only when there are no arguments. With arguments but no KEY_TYPE, getInt returns 0.
   */
  public int showType = 1;

  /**
   * 初始化参数
   */
  public static TalkDialogFragment newInstanceWithArgs(Bundle args) {
    TalkDialogFragment fragment = new TalkDialogFragment();
    if (args != null) fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(DialogFragment.STYLE_NO_FRAME, R.style.TalkDialogStyle);
    Bundle args = getArguments();
    if (args != null) {
      showType = args.getInt("KEY_TYPE");
    }
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.dialog_talk, container, false);
  }

  /**
   * 启动时就显示dialog
   */
  @Override
  public void onStart() {
    super.onStart();
    Dialog dialog = getDialog();
    if (dialog != null) {
      dialog.setCanceledOnTouchOutside(true);
      Window window = dialog.getWindow();
      if (window != null) {
        window.setWindowAnimations(R.style.Riding_Choose_params_anim_style);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        // Offsets the window vertically by the screen height and applies the edited attributes
        // before the base class sizes the dialog.
        params.y = AndroidUtils.getScreenHeight(getContext());
        dialog.onWindowAttributesChanged(params);
      }
    }
    setDialogSize(1f, 0);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    talkLayout = view.findViewById(R.id.dialog_talk_ttl);
    talkLayout.setShowType(showType);
    talkLayout.setOnViewClickListener(this);
    // Tapping the root layout dismisses the dialog, as onClick does for clicks from the talk
    // layout.
    view.findViewById(R.id.root_view_rl).setOnClickListener(this::onRootClick);
    subscribeEvents();
  }

  /**
   * 注册事件
   */
  private void subscribeEvents() {
    //注册rocktalk事件
    TalkRoomManager.get().addListener(this);
    //发取消对讲RockView事件
    postRockEvent(false);
    //对讲键是否显示按下状态
    if (TalkRoomManager.get().hasRemoteTalkUser()) talkLayout.setEnableRecord(false);
    // observeOn the main thread because handleTeamEvent changes views. The empty error handler
    // means an error silently ends the subscription.
    subscription = RxBus.getInstance()
            .toObservable(TeamEvent.class)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::handleTeamEvent, throwable -> {
            });
  }

  /**
   * Compares the logged-in or anonymous userId, as a string, to event.userAccount. For code 5,
   * another user talking disables recording, while the own user shows the playing state. Code 6
   * re-enables recording for others, or cancels the own recording. A null user info ignores every
   * event, and codes not listed are ignored.
   */
  private void handleTeamEvent(TeamEvent event) throws Exception {
    UserInfo userInfo = UserSessionManager.getInstance().isLoggedIn() ?
            UserSessionManager.getInstance().getUserInfo() : AnonymousProfile.getInstance().getUserInfo();
    if (userInfo != null) {
      switch (event.code) {
        case 3:
          //对讲键设置可用
          talkLayout.setEnableRecord(true);
          break;
        case 5:
          if (!String.valueOf(userInfo.userId).equals(event.userAccount)) {
            //设置对讲键不可用
            talkLayout.setEnableRecord(false);
          } else {
            //自己对讲中 显示播放状态
            talkLayout.showPlayingState();
          }
          break;
        case 6:
          if (!String.valueOf(userInfo.userId).equals(event.userAccount)) {
            //设置对讲键可用
            talkLayout.setEnableRecord(true);
          } else {
            talkLayout.cancelRecording();
          }
          break;
        case 7:
          talkLayout.onPressStateChanged(true);
          break;
        case 8:
          talkLayout.onPressStateChanged(false);
          break;
      }
    }
  }

  /**
   * 页面弹出窗点击事件
   */
  @Override
  public void onClick(View view) {
    dismiss();
  }

  @Override
  public void onSpeakingStateChanged(long l, boolean isRelease) {
    // Speaking changes arrive on the call's worker thread: the views change on the main executor.
    AppExecutors.getInstance().mainExecutor().execute(this::showSpeakingState);
  }

  /**
   * Looks only at the first non-null remote talk user. If its account differs from the own rtcUid,
   * recording is disabled; otherwise the playing state is shown. With no such user, recording is
   * enabled again.
   */
  private void showSpeakingState() {
    for (CallData.SimpleUserInfo userInfo : TalkRoomManager.Companion.getInstance().getCallData().remoteTalkUser.values()) {
      if (userInfo != null) {
        //如果不是自己，则disable record
        if (!TextUtils.equals("" + TalkRoomManager.get().getCallData().rtcUid, userInfo.getAccount())) {
          talkLayout.setEnableRecord(false);
        } else {
          talkLayout.showPlayingState();
        }
        return;
      }
    }
    talkLayout.setEnableRecord(true);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Turns back on the rock event that subscribeEvents switched off when the view was created.
    postRockEvent(true);
    AndroidUtils.disposeQuietly(subscription);
  }

  /**
   * Posts a code 9 TeamEvent carrying the flag. It is sent false on view creation and true on
   * destroy.
   */
  public final void postRockEvent(boolean enabled) {
    TeamEvent event = new TeamEvent();
    event.code = 9;
    event.isEnabledRockEvent = enabled;
    RxBus.getInstance().postObj(event);
  }

  public final void onRootClick(View v) {
    dismiss();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Matches the addListener in subscribeEvents, so no new room callbacks reach this dialog once
    // its view is destroyed.
    TalkRoomManager.get().removeListener(this);
  }
}
