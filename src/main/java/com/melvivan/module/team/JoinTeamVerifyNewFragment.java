package com.melvivan.module.team;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.melvivan.R;
import com.melvivan.databinding.FragmentJoinTeamVerifyNewBinding;
import com.melvivan.module.base.BaseFragment;
import com.melvivan.module.team.viewmodel.TeamTalkViewModel;
import com.melvivan.utils.ToastUtils;
import com.melvivan.widget.EnterTextView;

/**
 * Joining a team by its number: once the 6 characters are entered, the room's token is asked
 * for and the call joined; the screen then closes. A number the server doesn't know is refused
 * with its message, and the entry is cleared for another try.
 */
public class JoinTeamVerifyNewFragment extends BaseFragment {
    private static final int ROOM_NUM_LENGTH = 6;

    private FragmentJoinTeamVerifyNewBinding binding;
    private TeamTalkViewModel teamTalkViewModel;
    private boolean joining;

    public static JoinTeamVerifyNewFragment newInstance(Bundle args) {
        JoinTeamVerifyNewFragment fragment = new JoinTeamVerifyNewFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.fragment_join_team_verify_new;
    }

    @Override
    public String getPageName() {
        return "team_join_verify_page";
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        binding = FragmentJoinTeamVerifyNewBinding.bind(root);
        return root;
    }

    @Override
    public void initData() {
        teamTalkViewModel = new ViewModelProvider(requireActivity()).get(TeamTalkViewModel.class);
        binding.joinTeamLabel1Tv.setText(R.string.join_team_label1);
        binding.enterView.setOnTextChangeListener(new EnterTextView.OnTextChangeListener() {
            @Override
            public void onTextChange(String value) {
                if (value != null && value.length() == ROOM_NUM_LENGTH) {
                    join(value.toUpperCase());
                }
            }
        });
        binding.enterView.showKeyboardDelayed();
    }

    public final void join(String roomNum) {
        if (joining) return;
        joining = true;
        teamTalkViewModel.requestRoomToken(roomNum).observe(this, result -> {
            joining = false;
            if (result.success && result.data != null) {
                teamTalkViewModel.joinRoom(result.data);
                requireActivity().finish();
            } else {
                ToastUtils.toast(requireContext(), TextUtils.isEmpty(result.errorMsg)
                        ? getString(R.string.enter_chat_room_fail) : result.errorMsg);
                binding.enterView.getEditText().setText("");
            }
        });
    }
}
