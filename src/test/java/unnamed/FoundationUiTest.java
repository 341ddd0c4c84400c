/*
 * Robolectric tests of the app's UI building blocks: the activity stack's order and foreground
 * flag, receivers that refuse a second register or unregister, presenter attach and detach, dialog
 * fragments, a message-dialog helper, a slide-to-cancel view and the file logger's export. Each
 * test builds its own objects against the Robolectric application. The activity stack and the
 * logger come from getInstance, so the tests work on shared instances. Wherever a callback is
 * posted rather than run at once, the main looper is idled before the assertion.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import org.robolectric.RuntimeEnvironment;

import com.melvivan.broadcast.SafeBroadcastReceiver;
import com.melvivan.broadcast.SafeLocalBroadcastReceiver;
import com.melvivan.presenter.BasePresenter;
import com.melvivan.presenter.IView;
import com.melvivan.module.device.lts.dialog.LTSFuncDialog;
import com.melvivan.widget.dialog.BaseDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Activity stack, receivers, presenters, dialogs and the file logger. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FoundationUiTest {
    /**
     * Robolectric's application context, used by the receiver and logger tests.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Two distinct activity classes, so that finishActivity can select one of them by class name.
     */
    public static class A extends Activity {
    }

    public static class B extends Activity {
    }

    @Test
    public void activityStackKeepsCreationOrderAndForeground() {
        ActivityStack stack = ActivityStack.getInstance();
        // The stack is the app's one static stack: screens other tests left open are dropped first.
        while (stack.getTopActivity() != null) stack.removeActivity(stack.getTopActivity());
        // setup() runs create, start and resume. The stack is then fed by hand below, so A is
        // added first and B ends up on top.
        ActivityController<A> a = Robolectric.buildActivity(A.class).setup();
        ActivityController<B> b = Robolectric.buildActivity(B.class).setup();
        stack.addActivity(a.get());
        stack.addActivity(b.get());
        assertSame(b.get(), stack.getTopActivity());
        // Foreground is tracked through the resume and pause calls made on the stack. Pausing the
        // only resumed activity turns the flag off again.
        stack.resumeActivity(b.get());
        assertTrue(stack.isAppInForeground());
        stack.pauseActivity(b.get());
        assertFalse(stack.isAppInForeground());

        // The class-name match finishes only B and leaves A running. Removal from the stack is a
        // separate, explicit step.
        stack.finishActivity(B.class.getName());
        assertTrue(b.get().isFinishing());
        assertFalse(a.get().isFinishing());
        stack.removeActivity(b.get());
        // With B removed, the current activity falls back to A.
        assertSame(a.get(), stack.getCurrentActivity());
        stack.removeActivity(a.get());
        // An empty stack answers null rather than throwing.
        assertNull(stack.getTopActivity());
    }

    @Test
    public void safeReceiversRegisterOnceAndUnregisterQuietly() {
        // Collects actions from both receivers in arrival order. Index 1 later on therefore holds
        // the first delivery to the system receiver.
        List<String> got = new ArrayList<>();
        SafeLocalBroadcastReceiver local = new SafeLocalBroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent.getAction());
            }
        };
        IntentFilter filter = new IntentFilter("com.elnetro.helmet.light.awake_action");
        // The first register succeeds. A second register with the same filter is refused and
        // reported as false.
        assertTrue(local.registerBroadcastReceiver(ctx, filter));
        assertFalse(local.registerBroadcastReceiver(ctx, filter));
        // sendBroadcastSync delivers on this thread before returning, so the count can be checked
        // without idling the looper.
        LocalBroadcastManager.getInstance(ctx).sendBroadcastSync(new Intent("com.elnetro.helmet.light.awake_action"));
        assertEquals(1, got.size());
        // Unregister succeeds once. A repeat call reports false instead of failing.
        assertTrue(local.unregisterBroadcastReceiver(ctx));
        assertFalse(local.unregisterBroadcastReceiver(ctx));
        // After unregistering, the same broadcast no longer reaches the list, so the size stays at
        // 1.
        LocalBroadcastManager.getInstance(ctx).sendBroadcastSync(new Intent("com.elnetro.helmet.light.awake_action"));
        assertEquals(1, got.size());

        SafeBroadcastReceiver system = new SafeBroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent.getAction());
            }
        };
        // Unregistering a receiver that was never registered returns false.
        assertFalse(system.unregisterBroadcastReceiver(ctx));
        assertTrue(system.registerBroadcastReceiver(ctx, new IntentFilter("share_result")));
        // System broadcasts are dispatched through the main looper, so it must be idled before the
        // list is read.
        ctx.sendBroadcast(new Intent("share_result"));
        shadowOf(Looper.getMainLooper()).idle();
        // Index 0 still holds the local receiver's action from above.
        assertEquals("share_result", got.get(1));
        assertTrue(system.unregisterBroadcastReceiver(ctx));
    }

    /**
     * An empty view type, which is enough to parameterize the presenter.
     */
    interface V extends IView {
    }

    @Test
    public void presenterReportsOnlyWhileAttached() {
        BasePresenter<V> p = new BasePresenter<>();
        assertFalse(p.isViewAttached());
        V view = new V() {
        };
        p.attachView(view);
        assertTrue(p.isViewAttached());
        // The presenter hands back the very instance that was attached.
        assertSame(view, p.getAttachView());
        p.detachView();
        assertFalse(p.isViewAttached());
        // After detaching, the view getter yields null.
        assertNull(p.getView());
    }

    @Test
    public void dialogFragmentSizesAndReportsCancel() {
        // A FragmentActivity is needed to supply the support fragment manager the dialog is shown
        // through.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BaseDialogFragment dialog = new BaseDialogFragment();
        // A one-element array lets the lambda increase a counter that the test reads afterwards.
        final int[] cancelled = {0};
        dialog.setCancelListener((BaseDialogFragment.CancelListener) () -> cancelled[0]++);
        dialog.show(activity.getSupportFragmentManager(), "d");
        // This runs the show transaction now, so getDialog() below is not null.
        activity.getSupportFragmentManager().executePendingTransactions();
        // The width fraction is applied to the display width. For example, a 320-pixel-wide
        // display gives 160.
        dialog.setDialogSize(0.5f, 0f);
        int screen = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(screen / 2, dialog.getDialog().getWindow().getAttributes().width);
        // cancel() posts its notification, so the looper is idled before the count is checked.
        dialog.getDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, cancelled[0]);
    }

    /** A dialog built on BaseCommDialogFragment, told before it shows not to close on a touch outside, stays open on one. */
    @Test
    public void aLayoutDialogToldToStayOnATouchOutsideStaysOpen() {
        // Supplies the support fragment manager for the dialog.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LTSFuncDialog dialog = LTSFuncDialog.newInstance(15);
        dialog.setCancelOnTouchOutside(false);
        dialog.show(activity.getSupportFragmentManager(), "d");
        activity.getSupportFragmentManager().executePendingTransactions();
        // ACTION_OUTSIDE is what a window receives for a touch outside its bounds.
        // Dialog.onTouchEvent cancels on it only when close-on-touch-outside is enabled.
        dialog.getDialog().onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The null check also covers a dismissed fragment that has let go of its dialog.
        assertTrue(dialog.getDialog() != null && dialog.getDialog().isShowing());
    }

    @Test
    public void dialogHelperShowsTheMessage() {
        // The activity is only built, not set up. The AppCompat theme is set before showing,
        // because an AppCompat AlertDialog needs an AppCompat theme.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        AlertDialog d = DialogHelper.showMessage(activity, "device not connected");
        assertTrue(d.isShowing());
        // The latest shown dialog is this one, so the helper showed exactly the dialog it
        // returned.
        assertSame(d, ShadowDialog.getLatestDialog());
        // An AlertDialog puts its message text in the view with id android.R.id.message.
        assertEquals("device not connected", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        // A null activity makes the helper return null instead of showing anything.
        assertNull(DialogHelper.showMessage(null, "x"));
    }

    @Test
    public void sosSlideCancelsOnlyAtTheEnd() {
        // Built directly rather than inflated. layout() gives it 600 by 100 bounds without a
        // measure pass.
        com.melvivan.widget.SlideLayout slide = new com.melvivan.widget.SlideLayout(ctx);
        slide.layout(0, 0, 600, 100);
        final int[] cancelled = {0};
        slide.setOnCancelListener(() -> cancelled[0]++);
        // First gesture: a drag from x=50 to x=300, about half the 600-pixel width, then release.
        // No cancel is expected.
        slide.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 50, 50, 0));
        slide.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, 300, 50, 0));
        slide.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 20, android.view.MotionEvent.ACTION_UP, 300, 50, 0));
        assertEquals(0, cancelled[0]);
        // Second gesture: a drag from x=50 to x=590, within 10 pixels of the right edge. It counts
        // exactly one cancel.
        slide.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 30, android.view.MotionEvent.ACTION_DOWN, 50, 50, 0));
        slide.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 40, android.view.MotionEvent.ACTION_MOVE, 590, 50, 0));
        slide.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_UP, 590, 50, 0));
        assertEquals(1, cancelled[0]);
        // A touch that starts off the thumb does nothing.
        slide.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 60, android.view.MotionEvent.ACTION_DOWN, 400, 50, 0));
        // The release lands at the far end, but the gesture began at 400, so the count stays at 1.
        slide.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 70, android.view.MotionEvent.ACTION_UP, 590, 50, 0));
        assertEquals(1, cancelled[0]);
    }

    @Test
    public void fileLoggerWritesAndExportsUntilDisabled() throws Exception {
        // init must run before anything is logged.
        AppLogger logger = AppLogger.getInstance();
        logger.init(ctx, "logs", 7, true, false);
        logger.logInfo("ride", "started ride 42");
        // A single info line already leaves something pending for upload.
        assertTrue(logger.hasPendingUploads());
        // A content URI stands in for the export destination; its content is collected in memory
        // below.
        Uri target = Uri.parse("content://documents/elnetro_logs.llenc");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The shadow content resolver hands this stream to whoever opens the URI for writing, so
        // the export ends up in memory.
        shadowOf(ctx.getContentResolver()).registerOutputStream(target, out);
        assertTrue(logger.exportLogs(ctx, target));
        // The exported text is also the failure message, so a mismatch shows what was written.
        // Lines take the form "I/tag: message".
        assertTrue(out.toString("UTF-8"), out.toString("UTF-8").contains("I/ride: started ride 42"));

        // When disabled, logInfo writes nothing. The stream is reset so the second export is
        // checked on its own, and the export itself still succeeds.
        logger.setEnabled(false);
        logger.logInfo("ride", "not written");
        out.reset();
        assertTrue(logger.exportLogs(ctx, target));
        assertFalse(out.toString("UTF-8").contains("not written"));
    }
}
