/*
 * Draws the user's grade ladder as a vertical list with one row per grade. Grades marked isEnabled
 * use a layout with a badge, distance text and a fill bar whose height follows percent; the others
 * use a plainer layout with a title and value range. getItemViewType picks the layout,
 * onCreateViewHolder inflates it and onBindViewHolder fills it. Binding also checks the next grade
 * to choose the connecting line, and checks the last position to show an end piece in place of the
 * usual row.
 */
package com.melvivan.module.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.R;
import com.melvivan.entities.UserGradeBean;

import java.util.List;

import unnamed.AndroidUtils;
import unnamed.DistanceFormatter;

/**
 * 用户等级徽章
 */
public class UserGradeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * May be null, which gives an empty list; binding indexes it directly, so it must hold every
     * position that getItemCount reports.
     */
    public List<UserGradeBean> grades;

    public UserGradeAdapter(Context context, List<UserGradeBean> grades) {
        this.context = context;
        this.grades = grades;
    }

    @Override
    public int getItemCount() {
        return grades != null ? grades.size() : 0;
    }

    /**
     * 100 marks an enabled grade; any other grade gets the default type from RecyclerView.Adapter,
     * which is 0, and onCreateViewHolder treats every value other than 100 as the normal layout.
     */
    @Override
    public int getItemViewType(int position) {
        if (grades.get(position).isEnabled) {
            return 100;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UserGradeBean item = grades.get(position);
        if (getItemViewType(position) == 100) {
            EnabledViewHolder enabledViewHolder = (EnabledViewHolder) holder;
            enabledViewHolder.avatarImage.setImageResource(R.drawable.user_grade_enable);
            enabledViewHolder.startValueText.setText(String.valueOf(item.startValue));
            enabledViewHolder.endValueText.setText(String.valueOf(item.endValue));
            enabledViewHolder.titleText.setText(item.level);
            // A distance of 0 is shown as the literal "0" and is not passed to DistanceFormatter.
            String distance = item.distance == 0 ? "0" : DistanceFormatter.format(item.distance);
            enabledViewHolder.distanceText.setText(context.getString(R.string.user_dis_des, distance));
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) enabledViewHolder.displayLayout.getLayoutParams();
            // A full grade (percent of 1 or more) is pulled up with a negative 6 dp margin and
            // gets the highlighted background; anything less resets the margin to 0 and uses the
            // normal background, which recycled rows need.
            if (item.percent >= 1.0f) {
                params.topMargin = -AndroidUtils.dpToPxInt(context, 6);
                enabledViewHolder.displayLayout.setBackgroundResource(R.drawable.user_grade_display);
            } else {
                params.topMargin = 0;
                enabledViewHolder.displayLayout.setBackgroundResource(R.drawable.user_grade_dis_display_normal);
            }
            enabledViewHolder.displayLayout.setLayoutParams(params);
            ViewGroup.LayoutParams fillLineParams = enabledViewHolder.fillLineImage.getLayoutParams();
            // The bar height scales with percent: if the pixel value for 44 dp is 88 and percent
            // is 0.25, the bar is 22 px, and the int cast drops any fraction.
            fillLineParams.height = (int) (item.percent * AndroidUtils.dpToPxInt(context, 44));
            enabledViewHolder.fillLineImage.setLayoutParams(fillLineParams);
            // True only when a next grade exists; the line toward it is drawn filled if that grade
            // is enabled too, otherwise plain.
            if (position >= 0 && position < grades.size() - 1 && position
                    + 1 < grades.size()) {
                if (grades.get(position + 1).isEnabled) {
                    enabledViewHolder.bottomLineImage.setImageResource(R.drawable.user_grade_fill_line);
                } else {
                    enabledViewHolder.bottomLineImage.setImageResource(R.drawable.user_grade_line);
                }
            }
            // The last grade shows its end piece in place of the usual row and line; every other
            // row resets these views because a recycled holder may have been the last row before.
            if (position == grades.size() - 1) {
                enabledViewHolder.endLayout.setVisibility(View.VISIBLE);
                enabledViewHolder.enabledLayout.setVisibility(View.GONE);
                enabledViewHolder.bottomLineImage.setVisibility(View.GONE);
            } else {
                enabledViewHolder.endLayout.setVisibility(View.GONE);
                enabledViewHolder.enabledLayout.setVisibility(View.VISIBLE);
                enabledViewHolder.bottomLineImage.setVisibility(View.VISIBLE);
            }
        } else {
            // The cast holds because onCreateViewHolder builds a NormalViewHolder for every view
            // type other than 100.
            NormalViewHolder normalViewHolder = (NormalViewHolder) holder;
            normalViewHolder.titleText.setText(item.level);
            normalViewHolder.startValueText.setText(String.valueOf(item.startValue));
            normalViewHolder.endValueText.setText(String.valueOf(item.endValue));
            if (position == grades.size() - 1) {
                normalViewHolder.endLayout.setVisibility(View.VISIBLE);
                normalViewHolder.normalLayout.setVisibility(View.GONE);
                normalViewHolder.lineLayout.setVisibility(View.GONE);
            } else {
                normalViewHolder.endLayout.setVisibility(View.GONE);
                normalViewHolder.normalLayout.setVisibility(View.VISIBLE);
                normalViewHolder.lineLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 100) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_user_grade_enable, parent, false);
            return new EnabledViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_user_grade, parent, false);
            return new NormalViewHolder(view);
        }
    }

    /**
     * Views of the enabled layout, found once by id when the row is created.
     */
    public static final class EnabledViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText, distanceText, startValueText, endValueText;
        public ImageView avatarImage, fillLineImage, bottomLineImage;
        public RelativeLayout displayLayout;
        public LinearLayout endLayout, enabledLayout;

        public EnabledViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.user_grade_top_tv);
            avatarImage = itemView.findViewById(R.id.item_user_grade_avatar_iv);
            distanceText = itemView.findViewById(R.id.item_user_grade_dis_tv);
            startValueText = itemView.findViewById(R.id.item_user_grade_start_tv);
            endValueText = itemView.findViewById(R.id.item_user_grade_end_tv);
            fillLineImage = itemView.findViewById(R.id.item_user_grade_fill_line_iv);
            bottomLineImage = itemView.findViewById(R.id.item_user_grade_bottom_line_iv);
            displayLayout = itemView.findViewById(R.id.item_user_grade_display_rl);
            endLayout = itemView.findViewById(R.id.item_enabled_end_rl);
            enabledLayout = itemView.findViewById(R.id.item_normal_enabled_ll);
        }
    }
    public static final class NormalViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText, startValueText, endValueText;
        public ImageView fillLineImage;
        public LinearLayout endLayout, normalLayout;
        public RelativeLayout lineLayout;

        public NormalViewHolder(View itemView) {
            super(itemView);
            normalLayout = itemView.findViewById(R.id.item_normal_ll);
            endLayout = itemView.findViewById(R.id.item_end_rl);
            titleText = itemView.findViewById(R.id.user_grade_top_tv);
            startValueText = itemView.findViewById(R.id.item_user_grade_start_tv);
            endValueText = itemView.findViewById(R.id.item_user_grade_end_tv);
            lineLayout = itemView.findViewById(R.id.item_user_grade_line_rl);
            fillLineImage = itemView.findViewById(R.id.item_user_grade_fill_line_iv);
        }
    }
}
