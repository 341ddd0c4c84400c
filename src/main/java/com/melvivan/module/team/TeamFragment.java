package com.melvivan.module.team;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.melvivan.R;
import com.melvivan.model.CallState;
import com.melvivan.module.base.BaseFragment;
import com.melvivan.module.team.viewmodel.TeamTalkViewModel;
import com.melvivan.rxbus.RxBus;
import com.melvivan.rxbus.event.TeamEvent;
import com.melvivan.utils.SafeOnClickListener;
import com.melvivan.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The Team tab. With no call it offers to create a team or to join one by its number
 * (JoinTeamVerifyActivity); in a call it shows the chat room. It follows the call through the
 * TeamEvents that TeamTalkViewModel and the chat room post: 2 joined, 16 leave, 17 left.
 */
public class TeamFragment extends BaseFragment {
    private static final String TAG_ROOM = "ChatRoomNewFragment";

    public TeamTalkViewModel teamTalkViewModel;
    private View idleLayout;
    private View roomContainer;
    private String pendingRoomNum;

    public static TeamFragment newInstance(Bundle args) {
        TeamFragment fragment = new TeamFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.fragment_team;
    }

    @Override
    public String getPageName() {
        return "team_page";
    }

    @Override
    public void initData() {
        teamTalkViewModel = new ViewModelProvider(requireActivity()).get(TeamTalkViewModel.class);
        teamTalkViewModel.registerEvents();
        idleLayout = customFindViewById(R.id.team_idle_ll);
        roomContainer = customFindViewById(R.id.team_room_container_fl);
        customFindViewById(R.id.team_create_btn).setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onViewClick(View v) {
                trackEvent("click_create_team");
                joinTeam(null);
            }
        });
        customFindViewById(R.id.team_join_btn).setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onViewClick(View v) {
                trackEvent("click_join_team");
                JoinTeamVerifyActivity.start(requireContext());
            }
        });
        compositeDisposable.add(RxBus.getInstance().toObservable(TeamEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onTeamEvent, e -> {
                }));
    }

    @Override
    public void initBar() {
        super.initBar();
        if (teamTalkViewModel.getCallState() == CallState.CALLING) {
            showChatRoom();
        } else {
            showIdle();
        }
        if (pendingRoomNum != null) {
            String roomNum = pendingRoomNum;
            pendingRoomNum = null;
            showTeam(roomNum);
        }
    }

    /**
     * Opens the team of an invite: joins it by its number unless this member is already in it.
     * Before the tab's view exists, the number waits for it.
     */
    public void showTeam(String roomNum) {
        if (teamTalkViewModel == null) {
            pendingRoomNum = roomNum;
            return;
        }
        if (TextUtils.isEmpty(roomNum) || teamTalkViewModel.getCallState() != CallState.IDLE) {
            return;
        }
        joinTeam(roomNum);
    }

    /** Creates a team (roomNum null) or joins the team with that number. */
    public final void joinTeam(String roomNum) {
        teamTalkViewModel.requestRoomToken(roomNum).observe(this, result -> {
            if (result.success && result.data != null) {
                teamTalkViewModel.joinRoom(result.data);
            } else if (getContext() != null) {
                ToastUtils.toast(requireContext(), TextUtils.isEmpty(result.errorMsg)
                        ? getString(roomNum == null ? R.string.create_chat_room_fail : R.string.enter_chat_room_fail)
                        : result.errorMsg);
            }
        });
    }

    public final void onTeamEvent(TeamEvent event) {
        if (event.code == 2) {
            showChatRoom();
        } else if (event.code == 16) {
            teamTalkViewModel.leaveRoom();
            showIdle();
        } else if (event.code == 17) {
            showIdle();
        }
    }

    public final void showChatRoom() {
        if (isDetached() || getView() == null) return;
        idleLayout.setVisibility(View.GONE);
        roomContainer.setVisibility(View.VISIBLE);
        if (getChildFragmentManager().findFragmentByTag(TAG_ROOM) == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.team_room_container_fl, ChatRoomNewFragment.newInstance(null), TAG_ROOM)
                    .commitAllowingStateLoss();
        }
    }

    public final void showIdle() {
        if (isDetached() || getView() == null) return;
        Fragment room = getChildFragmentManager().findFragmentByTag(TAG_ROOM);
        if (room != null) {
            getChildFragmentManager().beginTransaction().remove(room).commitAllowingStateLoss();
        }
        roomContainer.setVisibility(View.GONE);
        idleLayout.setVisibility(View.VISIBLE);
    }
}
