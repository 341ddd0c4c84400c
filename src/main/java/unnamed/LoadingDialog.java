/*
 * Modal progress dialog that shows a message and a spinning image. It keeps its own cancelable
 * flag, and both the key listener and onBackPressed read it. The constructor inflates the layout,
 * so messageView and loadingImage exist before setMessage or show. Dismissal is skipped while the
 * hosting Activity is finishing.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvaria.R;

public class LoadingDialog extends Dialog {
    /**
     * Starts true and is written through setCancelable, including the call in initViews.
     */
    public boolean cancelable = true;
    public Context context;
    public ImageView loadingImage;
    public TextView messageView;
    public RotateAnimation rotateAnimation;

    public LoadingDialog(Context context) {
        super(context, R.style.globalDialog1);
        this.context = context;
        initViews();
    }

    public void initViews() {
        setCanceledOnTouchOutside(false);
        // Dispatches to the override below, which only stores the field, so Dialog's own
        // cancelable flag keeps its default.
        setCancelable(this.cancelable);
        getWindow().setBackgroundDrawable(new BitmapDrawable((Resources) null));
        View contentView = LayoutInflater.from(this.context).inflate(R.layout.view_dialog_progress, null);
        setContentView(contentView);
        this.messageView = (TextView) contentView.findViewById(R.id.tv_message);
        this.loadingImage = (ImageView) contentView.findViewById(R.id.loading_image);
        setOnKeyListener(this::onDialogKey);
    }

    public final boolean isContextAlive() {
        // Assumes the context is an Activity; any other Context makes this cast throw
        // ClassCastException, which dismiss would then raise too.
        return !((Activity) this.context).isFinishing();
    }

    // Swallows the back key while the dialog is not cancelable
    public final boolean onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return !this.cancelable;
        }
        return false;
    }

    @Override
    public void dismiss() {
        if (isContextAlive()) {
            super.dismiss();
        }
    }

    public LoadingDialog setMessage(String message) {
        this.messageView.setText(message);
        return this;
    }

    @Override
    public void onBackPressed() {
        if (this.cancelable) {
            super.onBackPressed();
        }
    }

    @Override
    public void setCancelable(boolean cancelable) {
        // Does not call super, so back handling rests only on onDialogKey and onBackPressed
        // reading this field.
        this.cancelable = cancelable;
    }

    @Override
    public void show() {
        super.show();
        // Pivots at the image centre, RELATIVE_TO_SELF at 0.5f on both axes. It makes
        // one full turn per second and repeats forever. A new animation is
        // created on every show.
        this.rotateAnimation = new RotateAnimation(0.0f, 360.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        this.rotateAnimation.setDuration(1000);
        this.rotateAnimation.setInterpolator(new LinearInterpolator());
        this.rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
        this.loadingImage.startAnimation(this.rotateAnimation);
    }
}
