/*
 * Lists LanguageBean entries by name, with a check drawable on each entry whose isSelected flag is
 * true and a divider under every row but the last. The list is held by reference from the
 * constructor. The caller changes the selection by editing the beans and then refreshing the
 * adapter. A row tap passes the view and the bound position to the
 * BaseRecyclerViewAdapter.OnItemClickListener set through setListener.
 */
package com.melvivan.module.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.R;
import com.melvivan.entities.LanguageBean;

import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * May be null, in which case getItemCount reports 0 rows and nothing is bound.
     */
    public List<LanguageBean> languages;
    public BaseRecyclerViewAdapter.OnItemClickListener listener;

    public LanguageAdapter(Context context, List<LanguageBean> languages) {
        this.context = context;
        this.languages = languages;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_language, parent, false);
        return new LanguageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        LanguageViewHolder languageViewHolder = (LanguageViewHolder) holder;
        LanguageBean languageBean = languages.get(position);
        // The drawable is set or cleared on every bind because a recycled holder would otherwise
        // keep the check of a previous row.
        if (languageBean.isSelected) {
            languageViewHolder.checkIcon.setImageResource(R.drawable.check_icon);
        } else {
            languageViewHolder.checkIcon.setImageDrawable(null);
        }
        if (position == getItemCount() - 1) {
            languageViewHolder.dividerView.setVisibility(View.GONE);
        } else {
            languageViewHolder.dividerView.setVisibility(View.VISIBLE);
        }
        languageViewHolder.nameView.setText(languageBean.name);
        // Fires only while a listener is set, and passes the position captured at this bind.
        languageViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemLongClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (languages == null) {
            return 0;
        }
        return languages.size();
    }

    public void setListener(BaseRecyclerViewAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    public static class LanguageViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView checkIcon;
        public View dividerView;

        public LanguageViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.item_lang_name_tv);
            checkIcon = itemView.findViewById(R.id.item_lang_right_iv);
            dividerView = itemView.findViewById(R.id.item_lang_divide);
        }
    }


}
