/*
 * Lists emergency contacts, showing each one's phone and contact name. A tap on a row passes that
 * row's position to OnItemClickListener. The list is kept by reference and must be non-null,
 * because getItemCount and onBindViewHolder use it directly.
 */
package com.melvivan.module.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.R;
import com.melvivan.entities.EmergencyBean;

import java.util.List;

public class EmergencyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<EmergencyBean> emergencies;
    /**
     * Built once from the constructor's context and reused for every row.
     */
    public final LayoutInflater inflater;
    public OnItemClickListener itemClickListener;

    public EmergencyAdapter(Context context, List<EmergencyBean> emergencies) {
        this.emergencies = emergencies;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return emergencies.size();
    }

    /**
     * Does nothing when no listener has been set.
     */
    private void onItemClicked(int position, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        EmergencyBean emergencyBean = emergencies.get(position);
        EmergencyViewHolder emergencyViewHolder = (EmergencyViewHolder) holder;
        // accountView shows the phone number, and nameView shows the contact name.
        emergencyViewHolder.accountView.setText(emergencyBean.getPhone());
        emergencyViewHolder.nameView.setText(emergencyBean.getContactName());

        // The lambda captures the position given at this bind, so the listener receives that
        // index. A new listener replaces the old one on every rebind.
        emergencyViewHolder.itemView.setOnClickListener(view -> onItemClicked(position, view));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_emergency_layout, parent, false);
        return new EmergencyViewHolder(view);
    }

    public static class EmergencyViewHolder extends RecyclerView.ViewHolder {
        public TextView accountView;
        public TextView nameView;

        public EmergencyViewHolder(@NonNull View itemView) {
            super(itemView);
            // The two TextViews are looked up once here and reused on every bind.
            nameView = itemView.findViewById(R.id.emergency_name_tv);
            accountView = itemView.findViewById(R.id.emergency_account_tv);
        }
    }
}
