/*
 * Extends the platform alert-dialog builder so that showing a dialog also restyles its buttons:
 * the negative and positive buttons each get a 16 dp right margin and their own text color. The
 * styling needs the finished dialog, so show() builds and displays it first and then passes it to
 * styleDialogButtons.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.Button;
import android.widget.LinearLayout;

  public class ColoredAlertDialogBuilder extends AlertDialog.Builder {

    public ColoredAlertDialogBuilder(Context context) {
      super(context);
    }

    /**
     * A button that getButton does not return is skipped, so a null result causes no error.
     */
    public final void styleDialogButtons(AlertDialog dialog) {
      Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
      if (negativeButton != null) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) negativeButton.getLayoutParams();
        layoutParams.setMargins(0, 0, AndroidUtils.dpToPx(getContext(), 16), 0);
        negativeButton.setTextColor(Color.parseColor("#919191"));
      }

      Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
      if (positiveButton != null) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) positiveButton.getLayoutParams();
        layoutParams.setMargins(0, 0, AndroidUtils.dpToPx(getContext(), 16), 0);
        positiveButton.setTextColor(Color.parseColor("#046be1"));
      }
    }

    @Override
    public AlertDialog show() {
      final AlertDialog dialog = super.show();
      // Runs after super.show() because the buttons are reached through the shown dialog.
      styleDialogButtons(dialog);
      return dialog;
    }
  }
