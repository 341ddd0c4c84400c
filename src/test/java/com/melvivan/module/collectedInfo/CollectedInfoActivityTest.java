/*
 * Checks CollectedInfoActivity before and after an account exists. With only the content provider
 * set up, a first instance shows the no_data text in its hint. AccountFixture.register then signs
 * up a phone number on the StubServer. The test waits until CollectUserInfoDao holds 8 rows for
 * the new user's id, then builds a second instance. That list must show 8 rows, with a non-empty
 * name in the first row and the hint hidden.
 */
package com.melvivan.module.collectedInfo;

import static com.melvivan.module.me.AccountFixture.await;
import static com.melvivan.module.me.AccountFixture.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.impl.WorkManagerImpl;

import com.melvivan.R;
import com.melvivan.db.CollectUserInfoDao;
import com.melvivan.db.CollectUserInfoDatabase;
import com.melvivan.db.contentprovider.WorkoutContentProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;
import unnamed.UserSessionManager;

/**
 * The information the app keeps of the user (a screen nothing in the app opens): none before an
 * account, then what the sign-up stored, one row each.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectedInfoActivityTest {

    /**
     * Clears WorkManager's singleton after the test, because the provider set it up for this
     * test's application.
     */
    @After
    public void tearDown() {
        WorkManagerImpl.setDelegate(null);
    }

    @Test
    public void listsWhatTheSignUpStored() throws Exception {
        // Base URL of the server that register signs up against.
        String server = StubServer.start();
        Robolectric.setupContentProvider(WorkoutContentProvider.class, "com.melvivan.contentProvider.SQLite");
        CollectedInfoActivity none = Robolectric.buildActivity(CollectedInfoActivity.class).setup().get();
        assertEquals(none.getString(R.string.no_data), ((TextView) none.findViewById(R.id.tv_hint)).getText().toString());

        register(server, "13600000087");
        // The session holds the user id as a string, while the DAO is queried with a long.
        long id = Long.parseLong(UserSessionManager.getInstance().getUserId());
        CollectUserInfoDao store = CollectUserInfoDatabase.getInstance(none).getCollectUserInfoDao();
        // Waits for the rows written after sign-up, which the screen built afterwards reads.
        await(() -> store.getAllByUserId(id).size() == 8); // id, avatar, nickname, phone, birthday, gender, height, weight
        CollectedInfoActivity mine = Robolectric.buildActivity(CollectedInfoActivity.class).setup().get();
        RecyclerView rows = mine.findViewById(R.id.rv_user_info_collected);
        // Waits for both the adapter's 8 items and at least one laid-out row before reading row 0.
        await(() -> rows.getAdapter().getItemCount() == 8 && rows.getChildCount() > 0);
        assertFalse(((TextView) rows.getChildAt(0).findViewById(R.id.tv_info_name)).getText().toString().isEmpty());
        assertFalse(mine.findViewById(R.id.tv_hint).isShown());
    }
}
