/*
 * Builds a comment line in a SpannableStringBuilder: the nicks first, then ": " and the content.
 * Each nick and the content get a clickable span that carries what its tap reports, and
 * LinkMovementMethod routes taps to those spans. A nick tap passes the user id and nick with null
 * post fields. A content tap passes null user fields with the post id and post author, so the
 * listener can tell the two apart.
 */
package com.melvivan.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.melvivan.module.community.http.topic.model.Comment;

/**
 * A comment line: the commenter's nick (and the nick answered, "@nick") in bold, then the text.
 * Tapping a nick hands that user to the listener (user id, nick); tapping the rest hands the post
 * (no user, the post id and its author) so its comments can open.
 */
public class CommentTextView extends AppCompatTextView {

    public interface CommentSpanClickListener {
        void onPostInfo(String userId, String nick, String postId, String postUserId);
    }

    /**
     * May be null, in which case taps do nothing.
     */
    private CommentSpanClickListener listener;

    public CommentTextView(Context context) {
        super(context);
    }

    public CommentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCommentSpanClickListener(CommentSpanClickListener listener) {
        this.listener = listener;
    }

    /** A comment under a post whose author is postUserId. */
    public void setComment(Comment comment, String postUserId) {
        // The ": " separator gets no span, so a tap on it reports nothing. A finished line reads,
        // for example, "Ann @Bob: hello".
        SpannableStringBuilder text = nicks(comment);
        text.append(": ");
        int start = text.length();
        text.append(comment.getContent() == null ? "" : comment.getContent());
        // The content span reports the comment's getTid as the post id.
        text.setSpan(new Span(null, null, comment.getTid(), postUserId, false), start, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(text);
        // Without a movement method, ClickableSpan.onClick is never called.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    /** Only the nicks of a comment, in the comment list. */
    public void bindNick(Comment comment) {
        setText(nicks(comment));
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    private SpannableStringBuilder nicks(Comment comment) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        append(text, comment.getNick(), comment.getUser_id());
        // The " @nick" part is added only when the comment answers someone.
        if (!TextUtils.isEmpty(comment.getReply_nick())) {
            text.append(" @");
            append(text, comment.getReply_nick(), comment.getReply_user_id());
        }
        return text;
    }

    private void append(SpannableStringBuilder text, String nick, String userId) {
        int start = text.length();
        text.append(nick == null ? "" : nick);
        text.setSpan(new Span(userId, nick, null, null, true), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Span is an inner class, so onClick reads listener at tap time. A listener set after the text
     * was bound still receives taps.
     */
    private final class Span extends ClickableSpan {
        private final String userId;
        private final String nick;
        private final String postId;
        private final String postUserId;
        private final boolean bold;

        Span(String userId, String nick, String postId, String postUserId, boolean bold) {
            this.userId = userId;
            this.nick = nick;
            this.postId = postId;
            this.postUserId = postUserId;
            this.bold = bold;
        }

        @Override
        public void onClick(@NonNull View widget) {
            if (listener != null) {
                listener.onPostInfo(userId, nick, postId, postUserId);
            }
        }

        /**
         * Replaces the default link look of ClickableSpan (link colour and underline), so spans
         * show only as bold or plain text.
         */
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setFakeBoldText(bold);
        }
    }
}
