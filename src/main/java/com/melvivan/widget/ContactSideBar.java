/*
 * Draws the 27 index labels top to bottom in equal cells and maps the height of a touch to a
 * label. While a finger moves, each new cell it reaches becomes the chosen one. That cell is
 * highlighted when chooseLight is set and reported once to the listener.
 */
package com.melvivan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The letter index beside a list (country codes): draws A to Z and #, marks the chosen one, and
 * reports the letter under the finger while it moves.
 */
public class ContactSideBar extends View {
    public static final String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    /**
     * -1 means no letter is chosen.
     */
    private int choosedPosition = -1;
    private boolean chooseLight = true;

    public ContactSideBar(Context context) {
        this(context, null);
    }

    public ContactSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    /** Whether the chosen letter is drawn highlighted. */
    public void setChooseLight(boolean chooseLight) {
        this.chooseLight = chooseLight;
    }

    public void setChoosedPosition(int position) {
        this.choosedPosition = position;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A height of 540 gives cells of 20 px and text of 16 px (unless the width is smaller).
        // Label i then has its baseline at 20·(i+1) − 4.
        float cell = (float) getHeight() / letters.length;
        paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == choosedPosition && chooseLight ? Color.rgb(0x1e, 0x88, 0xe5) : Color.DKGRAY);
            canvas.drawText(letters[i], getWidth() / 2f, cell * (i + 1) - cell * 0.2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // y = 100 in a 540 px view gives 5, which is "F". Truncation turns small negative values
        // into 0. Cells out of range, from a finger dragged past either end, are ignored.
        int position = (int) (event.getY() / getHeight() * letters.length);
        if (event.getAction() != MotionEvent.ACTION_UP && position >= 0 && position < letters.length
                && position != choosedPosition) {
            // A letter is reported only when the cell changes, so moving within one letter calls
            // the listener once. Lifting the finger keeps the last choice.
            choosedPosition = position;
            if (listener != null) {
                listener.onTouchingLetterChanged(letters[position]);
            }
            invalidate();
        }
        // Returning true keeps the rest of the gesture's move events coming.
        return true;
    }
}
