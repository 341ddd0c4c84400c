/*
 * Binds the channel-settings dialog, which holds two parallel sections. The region-channel section
 * has a title, a switch row, an image, a RecyclerView and a description text. The voice-channel
 * section has a title, a switch row, an image, two channel TextViews, and close and FAQ images.
 * inflate builds the tree from dialog_voice_channel, and bind resolves all twelve children in a
 * fixed order: region ids first, then voice ids, then the list and description, reporting the
 * first missing one. The constructor only stores references and sets no listeners or adapters.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

/**
 * 频道设置
 */
public final class DialogVoiceChannelBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    /**
     * Field names drop the dialog_ prefix of their ids: this one comes from
     * R.id.dialog_region_channel_dec_iv, while regionChannelRv and regionDesTv match their ids,
     * which have no such prefix.
     */
    @NonNull
    public final ImageView regionChannelDecIv;

    @NonNull
    public final LinearLayout regionChannelSwitchLl;

    @NonNull
    public final TextView regionChannelTitleTv;

    @NonNull
    public final TextView voiceChannel1Tv;

    @NonNull
    public final TextView voiceChannel2Tv;

    @NonNull
    public final ImageView voiceChannelCloseIv;

    @NonNull
    public final ImageView voiceChannelDecIv;

    @NonNull
    public final ImageView voiceChannelFaqIv;

    @NonNull
    public final LinearLayout voiceChannelSwitchLl;

    @NonNull
    public final TextView voiceChannelTitleTv;

    @NonNull
    public final RecyclerView regionChannelRv;

    @NonNull
    public final TextView regionDesTv;

    /**
     * Parameters follow bind's lookup order, which is also the order of the fields.
     */
    public DialogVoiceChannelBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView regionChannelDecIv,
            @NonNull LinearLayout regionChannelSwitchLl,
            @NonNull TextView regionChannelTitleTv, @NonNull TextView voiceChannel1Tv,
            @NonNull TextView voiceChannel2Tv,
            @NonNull ImageView voiceChannelCloseIv, @NonNull ImageView voiceChannelDecIv,
            @NonNull ImageView voiceChannelFaqIv,
            @NonNull LinearLayout voiceChannelSwitchLl,
            @NonNull TextView voiceChannelTitleTv, @NonNull RecyclerView regionChannelRv,
            @NonNull TextView regionDesTv) {
        this.rootView = rootView;
        this.regionChannelDecIv = regionChannelDecIv;
        this.regionChannelSwitchLl = regionChannelSwitchLl;
        this.regionChannelTitleTv = regionChannelTitleTv;
        this.voiceChannel1Tv = voiceChannel1Tv;
        this.voiceChannel2Tv = voiceChannel2Tv;
        this.voiceChannelCloseIv = voiceChannelCloseIv;
        this.voiceChannelDecIv = voiceChannelDecIv;
        this.voiceChannelFaqIv = voiceChannelFaqIv;
        this.voiceChannelSwitchLl = voiceChannelSwitchLl;
        this.voiceChannelTitleTv = voiceChannelTitleTv;
        this.regionChannelRv = regionChannelRv;
        this.regionDesTv = regionDesTv;
    }

    @Override
    @androidx.annotation.NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogVoiceChannelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogVoiceChannelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so parent only provides layout params and the explicit addView
        // below does the attaching.
        View root = inflater.inflate(R.layout.dialog_voice_channel, parent, false);
        // parent must be non-null when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns a binding only if all twelve ids resolve beneath rootView; findChildViewById never
     * matches rootView itself.
     */
    @NonNull
    public static DialogVoiceChannelBinding bind(@NonNull View rootView) {
        // Each failed lookup breaks out with the id of the missing view.
        int id;
        missingId: {
            // Region-channel lookups come first, so when a region view and a voice view are both
            // missing, the message names the region id.
            id = R.id.dialog_region_channel_dec_iv;
            ImageView regionChannelDecIv = ViewBindings.findChildViewById(rootView, id);
            if (regionChannelDecIv == null) {
                break missingId;
            }

            id = R.id.dialog_region_channel_switch_ll;
            LinearLayout regionChannelSwitchLl = ViewBindings.findChildViewById(rootView, id);
            if (regionChannelSwitchLl == null) {
                break missingId;
            }

            id = R.id.dialog_region_channel_title_tv;
            TextView regionChannelTitleTv = ViewBindings.findChildViewById(rootView, id);
            if (regionChannelTitleTv == null) {
                break missingId;
            }

            // The two channel labels are separate views with their own ids, and a missing one
            // fails the bind on its own.
            id = R.id.dialog_voice_channel_1_tv;
            TextView voiceChannel1Tv = ViewBindings.findChildViewById(rootView, id);
            if (voiceChannel1Tv == null) {
                break missingId;
            }

            id = R.id.dialog_voice_channel_2_tv;
            TextView voiceChannel2Tv = ViewBindings.findChildViewById(rootView, id);
            if (voiceChannel2Tv == null) {
                break missingId;
            }

            id = R.id.dialog_voice_channel_close_iv;
            ImageView voiceChannelCloseIv = ViewBindings.findChildViewById(rootView, id);
            if (voiceChannelCloseIv == null) {
                break missingId;
            }

            id = R.id.dialog_voice_channel_dec_iv;
            ImageView voiceChannelDecIv = ViewBindings.findChildViewById(rootView, id);
            if (voiceChannelDecIv == null) {
                break missingId;
            }

            id = R.id.dialog_voice_channel_faq_iv;
            ImageView voiceChannelFaqIv = ViewBindings.findChildViewById(rootView, id);
            if (voiceChannelFaqIv == null) {
                break missingId;
            }

            id = R.id.dialog_voice_channel_switch_ll;
            LinearLayout voiceChannelSwitchLl = ViewBindings.findChildViewById(rootView, id);
            if (voiceChannelSwitchLl == null) {
                break missingId;
            }

            id = R.id.dialog_voice_channel_title_tv;
            TextView voiceChannelTitleTv = ViewBindings.findChildViewById(rootView, id);
            if (voiceChannelTitleTv == null) {
                break missingId;
            }

            // The two region ids without the dialog_ prefix are checked last, after all the
            // dialog_voice_channel ids.
            id = R.id.region_channel_rv;
            RecyclerView regionChannelRv = ViewBindings.findChildViewById(rootView, id);
            if (regionChannelRv == null) {
                break missingId;
            }

            id = R.id.region_des_tv;
            TextView regionDesTv = ViewBindings.findChildViewById(rootView, id);
            if (regionDesTv == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a RelativeLayout; the argument order
            // must match the constructor parameters.
            return new DialogVoiceChannelBinding((RelativeLayout) rootView, regionChannelDecIv, regionChannelSwitchLl, regionChannelTitleTv, voiceChannel1Tv, voiceChannel2Tv, voiceChannelCloseIv, voiceChannelDecIv, voiceChannelFaqIv, voiceChannelSwitchLl, voiceChannelTitleTv, regionChannelRv, regionDesTv);
        }
        // getResourceName yields package:id/entry, ending for example in id/region_des_tv when the
        // description view is the one missing.
        String missingId = rootView.getResources().getResourceName(id);
        NullChecks2.fail("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
