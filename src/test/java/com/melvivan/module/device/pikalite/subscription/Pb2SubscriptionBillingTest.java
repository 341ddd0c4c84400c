/*
 * Checks the billing object BillingFacadeFactory builds under Robolectric, where Play Billing
 * cannot connect. The listener records each callback into lists, and the test idles the main
 * looper until both setup and the purchase query have answered. It then expects a single failed
 * setup with three unavailable plans, a null purchase and at least one message. A second test
 * feeds Pb2SubscriptionPlanAdapter plan lists of different sizes and counts the rows the
 * RecyclerView lays out.
 */
package com.melvivan.module.device.pikalite.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import unnamed.GoogleSubscriptionPurchase;
import unnamed.PlanItem;

/**
 * The Pika 2 subscription's billing as the app builds it, on the served Play Billing library with
 * no Play Store here: setup fails, the local plans come back not purchasable, and no purchase is
 * found, so the device stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class Pb2SubscriptionBillingTest {

    @Test
    public void playBillingAnswersUnpaid() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Boolean> setups = new ArrayList<>();
        List<List<PlanItem>> planLists = new ArrayList<>();
        List<String> messages = new ArrayList<>();
        // The callbacks only record what they receive, and any purchase token arriving in
        // onPurchaseTokenReady fails the test at once.
        BillingFacade billing = BillingFacadeFactory.INSTANCE.createFacade(activity, new BillingFacade.BillingListener() {
            @Override
            public void onBillingSetupFinished(boolean success, List<PlanItem> plans) {
                setups.add(success);
                planLists.add(plans);
            }

            @Override
            public void onBillingMessage(String message) {
                messages.add(message);
            }

            @Override
            public void onPurchaseTokenReady(String productId, String purchaseToken, long purchaseTimeMs) {
                throw new AssertionError("no purchase can be made");
            }
        });
        assertTrue(billing instanceof Pb2SubscriptionBillingManager);
        List<GoogleSubscriptionPurchase> purchases = new ArrayList<>();
        // Single-element array because the lambda cannot assign a local. It is set whenever the
        // purchase listener fires, whatever value that listener delivers.
        boolean[] answered = {false};
        billing.start();
        // The listener is set after start(), and the loop below still expects it to be called, so
        // its answer must arrive after registration.
        billing.setPurchaseListener(purchase -> {
            answered[0] = true;
            purchases.add(purchase);
            return Unit.INSTANCE;
        });
        // Up to 250 rounds of a 20 ms sleep (about 5 s) with the main looper idled each time. The
        // loop stops early once setup has reported and the purchase listener has fired.
        for (int i = 0; i < 250 && (setups.isEmpty() || !answered[0]); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals(1, setups.size());
        assertFalse(setups.get(0));
        // The three local plans come back even though setup failed, and the first is marked not
        // available.
        assertEquals(3, planLists.get(0).size());
        assertFalse(planLists.get(0).get(0).getAvailable());
        assertTrue(answered[0]);
        assertEquals(null, purchases.get(0));
        assertFalse(messages.isEmpty());
        billing.destroy();
    }

    /** The plan list shows the plans Play offers: the three placeholders give way to the one plan set up. */
    @Test
    public void planListShowsThePlansItIsGiven() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The click callback does nothing because only row counts are checked.
        Pb2SubscriptionPlanAdapter adapter = new Pb2SubscriptionPlanAdapter(plan -> Unit.INSTANCE);
        list.setAdapter(adapter);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        List<PlanItem> plans = new ArrayList<>();
        for (String id : new String[]{"pb2-pro-monthly", "pb2-pro-quarterly", "pb2-pro-yearly"}) {
            // All three items share one label resource and the same prices; only their ids differ.
            plans.add(new PlanItem(id, R.string.pb2_powerful_plan_monthly, "$1", null, "$1", false));
        }
        adapter.updatePlans(plans, "pb2-pro-monthly");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getChildCount());

        // A one-plan subList must shrink the list to a single row, so the update replaces the
        // earlier three rather than adding to them.
        adapter.updatePlans(plans.subList(2, 3), "pb2-pro-yearly");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getChildCount());
    }
}
