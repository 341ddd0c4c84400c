// Stand-in for the Zendesk messaging SDK (not served): its conversation screen. With no Zendesk
// server here, it lists the messages the user sends in this run of the app; no agent answers.
package zendesk.messaging.android.internal.conversationscreen;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ConversationActivity extends Activity {
    /**
     * Unlike the real SDK, which loads conversation history from Zendesk, this stub keeps sent
     * text only in a static list that every instance shares, so reopening the screen shows earlier
     * messages until the process ends.
     */
    private static final List<String> SENT = new ArrayList<>();
    private TextView messages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("Messaging");
        title.setTextSize(20);
        messages = new TextView(this);
        EditText input = new EditText(this);
        input.setHint("Type a message");
        Button send = new Button(this);
        send.setText("Send");
        send.setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (!text.isEmpty()) {
                SENT.add(text);
                input.setText("");
                showMessages();
            }
        });
        root.addView(title);
        root.addView(messages, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(input);
        root.addView(send);
        setContentView(root);
        showMessages();
    }

    private void showMessages() {
        messages.setText(SENT.isEmpty() ? "No messages yet" : String.join("\n", SENT));
    }
}
