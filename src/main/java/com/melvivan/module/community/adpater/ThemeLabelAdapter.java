/*
 * Shows each TopicTheme as a tappable "#name#" label whose selected state follows the theme's
 * selected flag, and passes a tapped theme to the OnThemeClickListener.
 */
package com.melvivan.module.community.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.R;
import com.melvivan.module.community.http.topic.model.TopicTheme;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题标签
 */
public class ThemeLabelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<TopicTheme> themes = new ArrayList<>();

    public Context context;
    public OnThemeClickListener listener;

    public ThemeLabelAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(context).inflate(R.layout.row_topic_theme_label, parent, false);
        return new ThemeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final TopicTheme theme = themes.get(position);
        ThemeViewHolder viewHolder = (ThemeViewHolder) holder;
        // Set on every bind, so a recycled label never keeps another theme's selected state.
        viewHolder.label.setSelected(theme.selected);
        String themeName = theme.getTheme_name();
        // For a name "travel" the label reads "#travel#"; a null name is formatted as "#null#".
        viewHolder.label.setText(String.format("#%s#", themeName));
        viewHolder.itemView.setOnClickListener(view -> dispatchThemeClick(theme, view));
    }

    /**
     * Nothing happens while no listener is set.
     */
    public final void dispatchThemeClick(TopicTheme theme, View view) {
        if (listener != null) {
            listener.onThemeClick(theme);
        }
    }

    /**
     * Unlike the other setters this clears even for an empty list, leaving no labels; a null list
     * throws NullPointerException from addAll.
     */
    public void setThemes(List<TopicTheme> list) {
        this.themes.clear();
        this.themes.addAll(list);
        notifyDataSetChanged();
    }

    public void setListener(OnThemeClickListener listener) {
        this.listener = listener;
    }

    public final class ThemeViewHolder extends RecyclerView.ViewHolder {

        public TextView label;

        public ThemeViewHolder(@NonNull View itemView) {
            super(itemView);
            // The row layout's root view must itself be a TextView, or this cast throws
            // ClassCastException.
            label = (TextView) itemView;
        }
    }

    public interface OnThemeClickListener {
        void onThemeClick(TopicTheme theme);
    }
}
