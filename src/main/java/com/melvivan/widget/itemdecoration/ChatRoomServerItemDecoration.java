/*
 * Draws a divider drawable in the gap to the right of each grid item, skipping the last item of
 * each row of spanCount items.
 */
package com.melvivan.widget.itemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.AndroidUtils;

public class ChatRoomServerItemDecoration extends RecyclerView.ItemDecoration {

    public Drawable divider;
    public int inset;
    public int spanCount;
    public ChatRoomServerItemDecoration(Context context, @NonNull Drawable divider, int spanCount){
        this.divider = divider;
        this.spanCount = spanCount;
        inset = AndroidUtils.dpToPxInt(context, 7);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent,
                       @NonNull RecyclerView.State state) {
        c.save();
        drawVertical(c, parent);
        c.restore();
    }

    public final void drawVertical(Canvas c, RecyclerView parent){
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider spans the child plus its margins, shortened by the 7 dp inset at each
            // end. It starts at the child's right margin edge and is two pixels wider than the
            // drawable.
            final int top = child.getTop() - params.topMargin +inset;
            final int bottom = child.getBottom() + params.bottomMargin -inset;
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth()+2;
            final int itemPosition = parent.getChildAdapterPosition(child);
            // no divider after the last item of a row
            if ((itemPosition+1)%spanCount!=0){
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }
}
