/*
 * Makes the text copyable with a long press: the handler set in the constructor puts the current
 * text on the system clipboard, then notifies the optional TextActionListener.
 */
package com.melvivan.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A post's text. A long press copies it to the clipboard and tells the listener, which shows that
 * it was copied.
 */
public class ReadMoreTextView extends AppCompatTextView {

    public interface TextActionListener {
        void onCopied();
    }

    private TextActionListener textAction;

    public ReadMoreTextView(Context context) {
        // Chains to the two-argument constructor, so the long-press handler is installed either
        // way.
        this(context, null);
    }

    public ReadMoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnLongClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard == null || getText().length() == 0) {
                // Returning false leaves the long press unconsumed when there is no clipboard
                // service or no text, and the listener is not told.
                return false;
            }
            clipboard.setPrimaryClip(ClipData.newPlainText(null, getText()));
            if (textAction != null) {
                textAction.onCopied();
            }
            return true;
        });
    }

    public void setTextAction(TextActionListener textAction) {
        this.textAction = textAction;
    }
}
