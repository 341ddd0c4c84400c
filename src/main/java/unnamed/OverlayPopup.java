/*
 * Shows one view centered in a full-screen, non-focusable overlay window added straight to the
 * WindowManager. setView wraps the view in a ContainerLayout, and show adds that container using
 * layout params built once on demand. dismiss removes it and drops the container, the content view
 * and the listener. A main-looper handler can dismiss the popup on its own no sooner than 1.5 s
 * after show, and when cancelable is set the container dismisses it on back, an outside touch or a
 * lift inside.
 */
package unnamed;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

public class OverlayPopup {

    public WindowManager windowManager;

    public WindowManager.LayoutParams layoutParams;

    public ContainerLayout container;

    public View contentView;

    public Context context;

    public boolean showing = false;

    public boolean autoDismiss = true;

    public long showTime;

    public boolean cancelable = true;

    public Listener listener;

    public OverlayPopup(Context context) {
        this.context = context;
    }

    public final Context getContext() {
        return context;
    }

    /**
     * Runs once, from the lazy path in getLayoutParams. Both window types are overlay types that
     * need the overlay permission; without it, addView in show can throw the BadTokenException
     * that show catches.
     */
    public final void initLayoutParams() {
        //不获取焦点，不会打断后面key事件的向下传递
        getLayoutParams().flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        //接收窗口外的触摸事件
        getLayoutParams().flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        getLayoutParams().dimAmount = 0.2f;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getLayoutParams().type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            getLayoutParams().type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // At full-screen size the container covers the whole screen, so a touch anywhere lands in
        // ContainerLayout.onTouchEvent.
        getLayoutParams().width = WindowManager.LayoutParams.MATCH_PARENT;
        getLayoutParams().height = WindowManager.LayoutParams.MATCH_PARENT;
        getLayoutParams().gravity = Gravity.START | Gravity.TOP;

        //透明，不设置会阻挡底层view
        getLayoutParams().format = PixelFormat.RGBA_8888;
        getLayoutParams().alpha = 1;
    }

    public WindowManager getWindowManager() {
        if (windowManager == null) {
            windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }

    public View getContainer() {
        return container;
    }

    public final WindowManager.LayoutParams getLayoutParams() {
        if (layoutParams == null) {
            layoutParams = new WindowManager.LayoutParams();
            initLayoutParams();
        }
        return layoutParams;
    }

    /**
     * The content is centered in the container. An existing container is reused, with its old
     * child replaced.
     */
    public final void attachView(View view) {
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setLayoutParams(contentParams);
        if (getContainer() == null) {
            ContainerLayout containerLayout = new ContainerLayout(getContext());
            containerLayout.addView(view);
            container = containerLayout;
        } else {
            container.removeAllViews();
            container.addView(view);
        }
        contentView = view;
    }

    public boolean isShowing() {
        return showing;
    }

    public OverlayPopup setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * Ignored while showing, so the content of a visible window cannot be swapped.
     */
    public OverlayPopup setView(View view) {
        if (view != null && !isShowing()) {
            attachView(view);
        }
        return this;
    }

    public OverlayPopup setAutoDismiss(boolean is_auto_dismiss) {
        autoDismiss = is_auto_dismiss;
        return this;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void show() {
        // Set before the early returns, so calling show again on a visible popup restarts the 1.5
        // s minimum that the auto-dismiss loop measures from showTime.
        showTime = System.currentTimeMillis();
        if (getContainer() == null) return;
        if (isShowing()) return;

        showing = true;
        try {
            // A container that is still attached is removed first, since WindowManager rejects
            // adding a view that is already added.
            if (container.getParent() != null) getWindowManager().removeView(container);
            getWindowManager().addView(getContainer(), getLayoutParams());
            if (listener != null) listener.onShow();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
            showing = false;
        }
        if (autoDismiss) {
            // Example: shown at t = 0, the handler checks at once and then reposts every 200 ms.
            // The check at 1400 ms is still below 1500, so dismiss runs at about 1600 ms.
            handler.sendEmptyMessage(629);
        } else {
            // Cancels any loop left over from an earlier auto-dismissing show.
            handler.removeMessages(629);
        }
    }

    /**
     * The container and contentView are dropped, so setView is needed before the next show;
     * otherwise show returns at once. The listener is cleared even when nothing was showing.
     */
    public void dismiss() {
        if (container != null && isShowing()) {
            Animation animation = contentView.getAnimation();
            if (animation != null) {
                animation.cancel();
            }
            contentView.setVisibility(View.GONE);
            container.setVisibility(View.GONE);
            handler.removeCallbacksAndMessages(null);
            if (container.getParent() != null) getWindowManager().removeView(container);
            showing = false;
            container = null;
            contentView = null;
            if (listener != null) listener.onDismiss();
        }
        listener = null;
    }

    /**
     * Bound to the main looper, so a dismiss from the auto-dismiss loop runs on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 629:     //auto dismiss after at least 1.5s
                    if (System.currentTimeMillis() - showTime < 1500) {
                        sendEmptyMessageDelayed(629, 200);
                    } else {
                        dismiss();
                    }
                    break;
            }
        }
    };

    /**
     * An inner class, so it reads its popup's cancelable and calls that popup's dismiss.
     */
    public class ContainerLayout extends RelativeLayout {
        public ContainerLayout(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            // Back is tracked on ACTION_DOWN and acted on only on a matching, uncancelled
            // ACTION_UP. When the popup is not cancelable, that up falls through to super.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                KeyEvent.DispatcherState state = getKeyDispatcherState();
                if (state != null) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                        state.startTracking(event, this);
                        return true;
                    } else if (event.getAction() == KeyEvent.ACTION_UP
                            && state.isTracking(event)
                            && !event.isCanceled()) {
                        if (cancelable) {
                            dismiss();
                            return true;
                        }
                    }
                }
            }
            return super.dispatchKeyEvent(event);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                // Both an outside touch and a lift inside dismiss the popup when it is cancelable;
                // either way the event is consumed.
                case MotionEvent.ACTION_OUTSIDE: {
                    if (cancelable) {
                        dismiss();
                    }
                    return true;
                }

                case MotionEvent.ACTION_UP: {
                    if (cancelable) {
                        dismiss();
                    }
                    return true;
                }

                default:
                    break;
            }

            return super.onTouchEvent(event);
        }
    }

    /**
     * onShow fires only after addView succeeds, and onDismiss after the window is removed. dismiss
     * clears the listener, so it must be set again for each show.
     */
    public interface Listener {
        void onShow();
        void onDismiss();
    }

}
