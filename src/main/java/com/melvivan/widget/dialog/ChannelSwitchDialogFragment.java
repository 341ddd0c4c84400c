/*
 * Lets the user pick one of two team-talk channels and a chat-room server from a three-column
 * grid. A channel tap updates the highlight, TeamTalkManager and the stored
 * "KEY_TEAM_TALK_CHANNEL" value, and that stored value also sets the highlight when the dialog
 * opens. A server tap only notifies a ServerSelectListener and leaves selection state to the
 * caller. The FAQ icon opens a web page when a network is available, and the close icon is the way
 * out because the dialog is not cancelable.
 */
package com.melvivan.widget.dialog;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.R;
import com.melvivan.api.retrofit.model.ChatRoomServerData;
import com.melvivan.application.ElnetroApp;
import com.melvivan.module.html.WebViewActivity;
import com.melvivan.widget.itemdecoration.ChatRoomServerItemDecoration;

import java.util.List;

import unnamed.ApiUrls;
import unnamed.ChatRoomServerRepository;
import com.melvivan.utils.NetUtils;
import com.melvivan.utils.LanguageUtils;
import unnamed.PreferenceUtils;
import unnamed.TeamTalkManager;

public class ChannelSwitchDialogFragment extends CommAlertDialog implements View.OnClickListener{
    private TextView channel1Tv,channel2Tv;
    private ImageView faqIv;
    private ImageView closeIv;
    private ServerSelectListener listener;

    public static ChannelSwitchDialogFragment newInstance(Bundle bundle){
        ChannelSwitchDialogFragment instance = new ChannelSwitchDialogFragment();
        if(bundle != null){
            instance.setArguments(bundle);
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_voice_channel,container,false);
        return view;
    }

    @Override
    public void onViewCreated(View view,@Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With cancelable off, back presses and outside touches do not dismiss the dialog, so the
        // close icon is its exit.
        setCancelable(false);
        initViews(view);
    }

    private void initViews(View view){
        channel1Tv = view.findViewById(R.id.dialog_voice_channel_1_tv);
        channel2Tv = view.findViewById(R.id.dialog_voice_channel_2_tv);
        faqIv = view.findViewById(R.id.dialog_voice_channel_faq_iv);
        closeIv = view.findViewById(R.id.dialog_voice_channel_close_iv);
        RecyclerView recyclerView = view.findViewById(R.id.region_channel_rv);
        // The decoration receives 3, the same count the grid uses for its columns.
        recyclerView.addItemDecoration(new ChatRoomServerItemDecoration(getContext(), new ColorDrawable(getResources().getColor(R.color.color_999999)), 3));
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),3));
        List<ChatRoomServerData> list;
        // An empty repository is filled through fetchServers, and the list it returns feeds the
        // adapter. Otherwise the repository's current list is used.
        if (ChatRoomServerRepository.getInstance().isEmpty()){
            list = ChatRoomServerRepository.getInstance().fetchServers();
        }else{
            list = ChatRoomServerRepository.getInstance().getServers();
        }
        recyclerView.setAdapter(new ServerAdapter(list));
        // Reads the channel from the application context with a default of 1, so a first open
        // highlights channel 1.
        int channel = PreferenceUtils.getInt(ElnetroApp.b,"KEY_TEAM_TALK_CHANNEL",1);
        selectChannel(channel);
        bindClicks();
    }

    public void setListener(ServerSelectListener listener){
        this.listener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.listener = null;
    }

    private void bindClicks(){
        channel1Tv.setOnClickListener(this);
        channel2Tv.setOnClickListener(this);
        faqIv.setOnClickListener(this);
        closeIv.setOnClickListener(this);
    }

    /**
     * Clears both highlights before setting one. For example, 2 selects only channel2Tv, while any
     * value other than 1 or 2 leaves both unselected.
     */
    public final void selectChannel(int channel){
        channel1Tv.setSelected(false);
        channel2Tv.setSelected(false);
        switch (channel){
            case 1:
                channel1Tv.setSelected(true);
                break;
            case 2:
                channel2Tv.setSelected(true);
                break;
            default:break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.dialog_voice_channel_1_tv){
            selectChannel(1);
            // The UI, the manager and the stored preference are all updated, so the next open
            // restores the same channel.
            TeamTalkManager.getInstance().setChannel(1);
            PreferenceUtils.putInt(getContext().getApplicationContext(),"KEY_TEAM_TALK_CHANNEL",1);
        }else if(id == R.id.dialog_voice_channel_2_tv){
            selectChannel(2);
            TeamTalkManager.getInstance().setChannel(2);
            PreferenceUtils.putInt(getContext().getApplicationContext(),"KEY_TEAM_TALK_CHANNEL",2);
        }else if(id == R.id.dialog_voice_channel_faq_iv){
            // The help page is only opened with a network. Otherwise a short toast is shown and
            // the dialog stays open.
            boolean netOpen = NetUtils.isNetworkAvailable(getContext().getApplicationContext());
            if(netOpen){
                // The intent is built with the application context but started through the
                // fragment's startActivity, which launches from the hosting activity.
                Intent intent = new Intent(getContext().getApplicationContext(), WebViewActivity.class);
                intent.putExtra("url", ApiUrls.notApeHelpUrl);
                startActivity(intent);
            } else {
                Toast.makeText(getContext(),getString(R.string.net_is_not_open),Toast.LENGTH_SHORT).show();
            }
        }else if(id == R.id.dialog_voice_channel_close_iv){
            dismiss();
        }
    }

    public class ServerAdapter extends RecyclerView.Adapter<ServerViewHolder>{
        private List<ChatRoomServerData> servers;
        public ServerAdapter(List<ChatRoomServerData> servers){
            this.servers = servers;
        }
        @NonNull
        @Override
        public ServerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ServerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chatroom_server_list,parent,false));
        }

        @Override
        public void onBindViewHolder(@NonNull ServerViewHolder holder, int position) {
            final ChatRoomServerData data = servers.get(position);
            // Chinese locales show the server's cn name, and all others show the en name.
            if (LanguageUtils.isChinese(getContext())){
                holder.nameTv.setText(data.getName().getCn());
            }else{
                holder.nameTv.setText(data.getName().getEn());
            }
            // The highlight follows each server's own isSelected flag.
            holder.nameTv.setSelected(data.isSelected());
            holder.nameTv.setOnClickListener(view -> onItemClick(data,view));
        }

        public final void onItemClick(ChatRoomServerData data, View view) {
            // Tapping the already-selected server does nothing. Neither the data's flag nor the
            // list is refreshed here, so the caller must update both to move the highlight.
            if (!data.isSelected()){
                if (listener != null){
                    listener.onServerSelected(data);
                }
            }
        }

        @Override
        public int getItemCount() {
            return servers.size();
        }
    }

    public static class ServerViewHolder extends RecyclerView.ViewHolder{
        private TextView nameTv;
        public ServerViewHolder(@NonNull View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.item_list_tv);
        }
    }

    public interface ServerSelectListener{
        void onServerSelected(ChatRoomServerData server);
    }
}
