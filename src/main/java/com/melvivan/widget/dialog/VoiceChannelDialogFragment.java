/*
 * A non-cancelable dialog for picking one of two talk channels, with an FAQ link and a close icon.
 * When the view is created, it reads the stored channel from preferences (default 1), marks the
 * matching text view as selected, and then wires the click listeners. Picking a channel updates
 * the highlight, passes the channel to the recorder singleton and saves it under the same key, so
 * the next opening restores that choice. The FAQ icon opens a web page only when the network is
 * available.
 */
package com.melvivan.widget.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvivan.R;
import unnamed.ApiUrls;
import com.melvivan.prefs.PreferenceHelper;
import com.melvivan.engine.recorder.TeamTalkRecorder;
import com.melvivan.module.html.WebViewActivity;
import com.melvivan.utils.NetUtils;

//对讲机频道选择
public class VoiceChannelDialogFragment extends CommAlertDialog implements
        View.OnClickListener {

    private TextView channel1Text, channel2Text;
    private ImageView faqIcon;
    private ImageView closeIcon;

    /**
     * Arguments are attached only for a non-null bundle; null leaves the fragment without
     * arguments.
     */
    public static VoiceChannelDialogFragment newInstance(Bundle bundle) {
        VoiceChannelDialogFragment ft = new VoiceChannelDialogFragment();
        if (bundle != null) {
            ft.setArguments(bundle);
        }
        return ft;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_voice_channel, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Blocks back-button and outside-touch dismissal, leaving the close icon's dismiss() as
        // the exit handled here.
        setCancelable(false);
        initViews(view);
    }

    private void initViews(View view) {
        channel1Text = (TextView) view.findViewById(R.id.dialog_voice_channel_1_tv);
        channel2Text = (TextView) view.findViewById(R.id.dialog_voice_channel_2_tv);
        faqIcon = (ImageView) view.findViewById(R.id.dialog_voice_channel_faq_iv);
        closeIcon = (ImageView) view.findViewById(R.id.dialog_voice_channel_close_iv);
        // Same key that onClick writes; with nothing stored the default 1 highlights channel 1 on
        // first opening.
        int channelType = PreferenceHelper.getInt(getContext().getApplicationContext(), "KEY_TEAM_TALK_CHANNEL", 1);
        // Runs after both findViewById lookups because it sets the selected state on both text
        // views.
        updateChannelSelection(channelType);
        setListeners();
    }

    private void setListeners() {
        channel1Text.setOnClickListener(this);
        channel2Text.setOnClickListener(this);
        faqIcon.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_voice_channel_1_tv:
                updateChannelSelection(1);
                TeamTalkRecorder.getInstance().setChannel(1);
                PreferenceHelper.putInt(getContext().getApplicationContext(), "KEY_TEAM_TALK_CHANNEL", 1);
                break;
            case R.id.dialog_voice_channel_2_tv:
                updateChannelSelection(2);
                TeamTalkRecorder.getInstance().setChannel(2);
                PreferenceHelper.putInt(getContext().getApplicationContext(), "KEY_TEAM_TALK_CHANNEL", 2);
                break;
            case R.id.dialog_voice_channel_close_iv:
                dismiss();
                break;
            case R.id.dialog_voice_channel_faq_iv:
                // Checks connectivity first; without a network only a short toast is shown and no
                // activity starts.
                boolean networkConnected = NetUtils.isNetworkAvailable(getContext().getApplicationContext());
                if (networkConnected) {
                    Intent webIntent = new Intent(getContext().getApplicationContext(),
                            WebViewActivity.class);
                    String url = ApiUrls.FAQ_URL;
                    // The page address is passed under the "url" extra key.
                    webIntent.putExtra("url", url);
                    startActivity(webIntent);
                } else {
                    Toast.makeText(getContext(), getString(R.string.net_is_not_open), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Clears both views before selecting one, so type 1 or 2 leaves exactly one selected; any
     * other value, such as 3 from preferences, leaves neither selected.
     */
    private void updateChannelSelection(int type) {
        channel1Text.setSelected(false);
        channel2Text.setSelected(false);
        switch (type) {
            case 1:
                channel1Text.setSelected(true);
                break;
            case 2:
                channel2Text.setSelected(true);
                break;
            default:
                break;
        }
    }

}
