/*
 * Turns touches on a text layout into press and click events on TouchableSpan ranges. attachTo
 * installs a listener that refreshes the layout and the padding-plus-scroll offset before each
 * event, then calls onTouchEvent. A DOWN over a span marks it pressed and redraws the text area,
 * and an UP inside the text clicks it. CANCEL, a touch outside the layout, or a touch beside a
 * line's text each clear the press.
 */
package unnamed;

import android.text.Layout;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class LinkTouchHandler {
    public final View view;
    public Layout layout;
    public float offsetX;
    public float offsetY;
    public TouchableSpan pressedSpan;

    public LinkTouchHandler(View view, Layout layout) {
        this.view = view;
        this.layout = layout;
    }

    /**
     * One handler serves every event on this view. Its layout starts null and is set only inside
     * the listener, so onTouchEvent runs only once the view has a layout.
     */
    public static void attachTo(final TextView textView) {
        final LinkTouchHandler linkTouchHandler = new LinkTouchHandler(textView,null);
        textView.setOnTouchListener((v, event) -> {
            TextView touchedView = (TextView) v;
            Layout layout = touchedView.getLayout();
            if (layout != null) {
                linkTouchHandler.layout = layout;
                linkTouchHandler.offsetX = touchedView.getTotalPaddingLeft() + touchedView.getScrollX();
                linkTouchHandler.offsetY = touchedView.getTotalPaddingTop() + touchedView.getScrollY();
                return linkTouchHandler.onTouchEvent(event);
            }
            return false;
        });
    }

    public final void clearPressedSpan() {
        if (pressedSpan != null && pressedSpan.isPressed()) {
            pressedSpan.setPressed(false);
            pressedSpan = null;
            invalidateSpanArea();
        }
    }

    /**
     * Returns true only when it consumes the event: a DOWN on a span, or an UP while a span is
     * pressed. Coordinates are shifted into layout space by subtracting the offsets; a touch at
     * x=30 with 10 padding and no scroll maps to 20.
     */
    public boolean onTouchEvent(MotionEvent event) {
        CharSequence dest = layout.getText();
        Spanned span = dest instanceof Spanned ? (Spanned) dest : null;
        if (span == null) {
            return false;
        }
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        int x = (int) (event.getX() - offsetX);
        int y = (int) (event.getY() - offsetY);

        if (x >= 0 && x < layout.getWidth() && y >= 0 && y < layout.getHeight()) {
            int line = layout.getLineForVertical(y);
            // A touch in the blank area left or right of a line's text releases any press. This
            // keeps a tap past the end of a short line from hitting the nearest character's span.
            if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
                clearPressedSpan();
                return false;
            }
            if (action == MotionEvent.ACTION_DOWN) {
                int k = layout.getOffsetForHorizontal(line, x);
                // When spans overlap at this offset, only the first one returned is used.
                TouchableSpan[] link = span.getSpans(k, k, TouchableSpan.class);
                if (link.length > 0) {
                    setPressedSpan(link[0]);
                    return true;
                }
            } else {
                // MOVE and other actions inside the text keep the press. UP clicks, then clears.
                // CANCEL clears without clicking.
                if (action == MotionEvent.ACTION_CANCEL) {
                    clearPressedSpan();
                    return false;
                }
                if (action == MotionEvent.ACTION_UP && pressedSpan != null) {
                    pressedSpan.onClick(view);
                    clearPressedSpan();
                    return true;
                }
            }
        } else {
            clearPressedSpan();
            return false;
        }
        return false;
    }

    /**
     * Redraws only the layout's rectangle, placed at the current padding-plus-scroll offset.
     */
    public final void invalidateSpanArea() {
        view.invalidate((int) offsetX, (int) offsetY, (int) offsetX + layout.getWidth(), (int) offsetY + layout.getHeight());
    }

    public final void setPressedSpan(TouchableSpan span) {
        span.setPressed(true);
        pressedSpan = span;
        invalidateSpanArea();
    }
}
