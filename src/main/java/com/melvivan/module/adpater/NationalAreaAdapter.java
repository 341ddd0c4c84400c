/*
 * Lists countries with their name and "+"-prefixed zone code, grouped under letter headers, and
 * highlights the row at selectedIndex. A row shows a header only when findPositionForLetter, given
 * that row's letterOf value, returns that same row, which places one header at the first row of
 * each letter. A tap returns the country's rule and zone as COUNTRY_NAME and COUNTRY_CODE extras
 * and finishes the hosting activity, so the context must be a NationalAreaActivity. The tap is
 * ignored when AndroidUtils.isDoubleClick reports a repeat.
 */
package com.melvivan.module.adpater;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.R;
import com.melvivan.entities.CountryBean;
import com.melvivan.module.me.NationalAreaActivity;

import java.util.ArrayList;

import unnamed.AndroidUtils;

public class NationalAreaAdapter extends RecyclerView.Adapter<NationalAreaAdapter.AreaViewHolder> {
    public Context context;
    /**
     * Held by reference and returned as is by getCountries, so edits made through either are seen
     * by the adapter.
     */
    public ArrayList<CountryBean> countries;
    public int selectedIndex;

    public NationalAreaAdapter(Context ct, ArrayList<CountryBean> values, int selected) {
        this.context = ct;
        countries = values;
        selectedIndex = selected;
    }

    @NonNull
    @Override
    public AreaViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_national_area, parent, false);
        return new AreaViewHolder(view);
    }

    /**
     * 得到指定字母的首次上位置
     */
    public final int findPositionForLetter(int section) {
        int count = getItemCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                String letters = countries.get(i).getFirstLeter();
                if (!TextUtils.isEmpty(letters)) {
                    int ascii = letters.toUpperCase().charAt(0);
                    if (ascii == section) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Returns the char code of a single upper-case letter A to Z, and of '#' for anything else.
     * Example: "B" gives 66, while "b", "AB" or "" give 35.
     */
    public final int letterOf(int position) {
        String name = countries.get(position).getFirstLeter();
        String key = name.matches("[A-Z]") ? name : "#";
        return key.charAt(0);
    }

    @Override
    public void onBindViewHolder(@NonNull AreaViewHolder holder, int position) {
        CountryBean country = countries.get(position);
        int currentLetter = letterOf(position);
        int positionForLetter = findPositionForLetter(currentLetter);
        // Example: for letters A, A, B, row 1 has letter 65, whose first row is 0, so its header
        // is hidden. Row 2 has 66, first found at 2, so its header shows.
        if (position != positionForLetter) {
            holder.titleLayout.setVisibility(View.GONE);
        } else {
            holder.titleView.setText(country.getFirstLeter());
            holder.titleLayout.setVisibility(View.VISIBLE);
        }
        if (position + 1 < countries.size()) {
            int nextLetter = letterOf(position + 1);
            int index = country.getFirstLeter().toUpperCase().charAt(0);
            if (index == nextLetter) {
                holder.dividerView.setVisibility(View.GONE);
            } else {
                holder.dividerView.setVisibility(View.GONE);
            }
        } else {
            holder.dividerView.setVisibility(View.GONE);
        }
        holder.frontView.setText(countries.get(position).getRule());
        holder.backView.setText("+" + countries.get(position).getZone());
        // A color is set on both branches because recycled holders keep the color of the previous
        // row.
        if (selectedIndex == position) {
            holder.frontView.setTextColor(context.getResources().getColor(R.color.blue_046be1));
        } else {
            holder.frontView.setTextColor(context.getResources().getColor(R.color.color_ee));
        }
        holder.bodyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AndroidUtils.isDoubleClick()) {
                    return;
                }
                Intent backIntent = new Intent();
                backIntent.putExtra("COUNTRY_NAME", country.getRule());
                backIntent.putExtra("COUNTRY_CODE", country.getZone());
                ((NationalAreaActivity) context).setResult(Activity.RESULT_OK, backIntent);
                ((NationalAreaActivity) context).finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    public ArrayList<CountryBean> getCountries() {
        return countries;
    }

    public static class AreaViewHolder extends RecyclerView.ViewHolder {
        public TextView frontView, backView, titleView;
        public LinearLayout titleLayout;
        public RelativeLayout bodyLayout;
        public View dividerView;

        public AreaViewHolder(View itemView) {
            super(itemView);
            frontView = itemView.findViewById(R.id.front_tv);
            backView = itemView.findViewById(R.id.back_tv);
            titleView = itemView.findViewById(R.id.title_tv);
            titleLayout = itemView.findViewById(R.id.title_ll);
            bodyLayout = itemView.findViewById(R.id.body_rl);
            dividerView = itemView.findViewById(R.id.dividing_line_view);
        }
    }
}
