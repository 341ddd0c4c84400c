/*
 * Holds a message with a display type and shows it through show2 as a dialog, a short toast or
 * nothing.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.zhihu.matisse.internal.ui.widget.IncapableDialog;

public class ErrorMessage {

    public int type = 0;

    public String message;

    /**
     * Neither constructor sets title, so it stays null unless assigned directly.
     */
    public String title;

    public ErrorMessage(int type, String message) {
        this.type = type;
        this.message = message;
    }

    public ErrorMessage(String message) {
        this.message = message;
    }

    /**
     * Does nothing for a null errorMessage. Type 1 needs context to be a FragmentActivity for the
     * cast, type 2 shows nothing, and any other type, including the default 0, shows a toast.
     */
    public static void show2(Context context, ErrorMessage errorMessage) {
        if (errorMessage != null) {

            if (errorMessage.type == 1) { // 0 === common; 1 === IncapableDialog; 2 === no prompt
                IncapableDialog dialog = IncapableDialog.i2(errorMessage.title, errorMessage.message);
                dialog.show(((FragmentActivity) context).getSupportFragmentManager(), IncapableDialog.class.getName());
            } else if (errorMessage.type != 2) {
                Toast.makeText(context, errorMessage.message, Toast.LENGTH_SHORT).show();
            }

        }

    }
}
