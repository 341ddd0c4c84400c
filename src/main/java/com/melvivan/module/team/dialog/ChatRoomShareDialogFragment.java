package com.melvivan.module.team.dialog;

import android.os.Bundle;

import com.melvivan.R;
import com.melvivan.application.AppConfig;
import com.melvivan.model.ShareBean;
import com.melvivan.widget.dialog.ShareDialogFragment;

import java.util.ArrayList;

/**
 * The share dialog of a team invite: the invite text goes to the app the user picks. Its choices
 * carry the chat room's own share codes (0 WeChat, 1 QQ, 2 Facebook, 3 Twitter, 4 SMS, 5 email),
 * which the chat room opens itself, so a pick goes straight to the listener.
 */
public class ChatRoomShareDialogFragment extends ShareDialogFragment {

    public static ChatRoomShareDialogFragment newInstance(String content) {
        ChatRoomShareDialogFragment fragment = new ChatRoomShareDialogFragment();
        Bundle args = new Bundle();
        args.putString("KEY_SHARE_TEXT", content);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void readArguments() {
        Bundle args = getArguments();
        shareText = args == null ? null : args.getString("KEY_SHARE_TEXT");
        shareItems = new ArrayList<>();
        if (AppConfig.isOverseaVersion) {
            shareItems.add(createShareBean(R.drawable.facebook_icon, getString(R.string.face_book), 2));
            shareItems.add(createShareBean(R.drawable.twitter_icon, getString(R.string.twitter), 3));
        } else {
            shareItems.add(createShareBean(R.drawable.wchat_icon, getString(R.string.wchat), 0));
            shareItems.add(createShareBean(R.drawable.qq_icon, getString(R.string.qq), 1));
        }
        shareItems.add(createShareBean(R.drawable.share_sms_icon, getString(R.string.sms), 4));
        shareItems.add(createShareBean(R.drawable.share_email_icon, getString(R.string.share_email), 5));
    }

    @Override
    public void bindItemClick(ShareDialogFragment.ShareViewHolder holder, final ShareBean bean) {
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onShareItemSelected(bean);
            }
            dismiss();
        });
    }
}
