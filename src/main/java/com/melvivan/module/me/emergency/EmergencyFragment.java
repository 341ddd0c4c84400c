/*
 * Shows the signed-in user's emergency contacts in a list, switching to an empty-state icon and
 * hint when there are none. Contacts are read from the database on a private background
 * HandlerThread and handed back through mainHandler. There the shared contacts list is refilled,
 * stored in EmergencyManager, and the adapter is refreshed. Tapping a row, or the activity's add
 * icon, launches another EmergencyActivity in edit mode with request code 200. A successful result
 * rebuilds the list from EmergencyManager and posts an update event saying whether any contact
 * remains.
 */
package com.melvivan.module.me.emergency;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.R;
import com.melvivan.entities.EmergencyBean;
import com.melvivan.module.adpater.EmergencyAdapter;
import com.melvivan.module.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.DatabaseManager;
import unnamed.AppLogger;
import unnamed.EmergencyManager;
import unnamed.UserSessionManager;

/**
 * 紧急联系人列表界面
 */
public class EmergencyFragment extends BaseFragment implements EmergencyAdapter.OnItemClickListener {

    private AppLogger logger = new AppLogger("EmergencyFragment");

    private ImageView emptyIcon;

    private TextView emptyHint;

    private RecyclerView recyclerView;

    private EmergencyAdapter adapter;

    /**
     * Passed to the adapter in initBar and afterwards only cleared and refilled in place, never
     * reassigned.
     */
    private List<EmergencyBean> contacts;

    /**
     * Bound to the looper of the thread that constructs the fragment; onDestroy sets it to null,
     * and the background task checks for that before posting.
     */
    private Handler mainHandler = new Handler();

    private Handler workerHandler;

    private HandlerThread workerThread;

    public static EmergencyFragment newInstance(Bundle args) {
        EmergencyFragment fragment = new EmergencyFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.fragment_emergency;
    }

    @Override
    public void initBar() {
        // This relies on initData having already assigned recyclerView. The worker must also be
        // started before loadContactsFromDb posts to workerHandler.
        contacts = new ArrayList<>();
        adapter = new EmergencyAdapter(getContext(), contacts);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(this);
        startWorker();
        loadContactsFromDb();
    }

    @Override
    public void initData() {
        recyclerView = customFindViewById(R.id.emergency_item_container);
        emptyIcon = customFindViewById(R.id.emergency_iv);
        emptyHint = customFindViewById(R.id.no_emergency_hint_tv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext().getApplicationContext()));
    }

    @Override
    public String getPageName() {
        return "emergency_contacts_page";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 200 matches both launches, from onItemClick and from openAddContact, so either an
        // edit or an add returning OK lands here.
        if (requestCode == 200 && Activity.RESULT_OK == resultCode) {
            contacts.clear();
            // The list is rebuilt from EmergencyManager's in-memory list rather than re-read from
            // the database.
            List<EmergencyBean> addBeans = EmergencyManager.getInstance().getEmergencyList();
            if (addBeans != null && addBeans.size() > 0) {
                contacts.addAll(addBeans);
            }
            adapter.notifyDataSetChanged();
            if (contacts.size() <= 0) {
                showEmptyHint();
                EmergencyManager.getInstance().postEmergencyUpdateEvent(false);
            }else {
                showContactList();
                EmergencyManager.getInstance().postEmergencyUpdateEvent(true);
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mainHandler.removeCallbacksAndMessages(null);
        mainHandler = null;
        workerHandler.removeCallbacksAndMessages(null);
        workerHandler = null;
        // quitSafely still runs messages already due, so a load in progress can finish on the
        // worker and then find mainHandler null.
        workerThread.quitSafely();
        workerThread = null;
        EmergencyManager.getInstance().clearEmergencyList();
    }

    private void startWorker(){
        workerThread = new HandlerThread("HandlerThread");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }

    @Override
    public void onItemClick(int position) {
        // Guards against a stale position after the list has been cleared or refilled.
        if (position < 0 || position >= contacts.size()) return;
        trackEvent("click_emergency_contact_item");
        EmergencyBean emergencyBean = contacts.get(position);
        Intent intent = new Intent(getContext(), EmergencyActivity.class);
        intent.putExtra("KEY_ACTION", 2);
        intent.putExtra("KEY_EMERGENCY_BEAN", emergencyBean);
        startActivityForResultWithAnim(intent, 200);
    }

    public void openAddContact() {
        // Caps the list at three: with three or more loaded contacts the toast shows and nothing
        // launches. While contacts is still null, the launch goes ahead.
        if (contacts != null && contacts.size() >= 3) {
            toast(getString(R.string.more_than_three_emergency));
            return;
        }
        Intent intent = new Intent(getContext(), EmergencyActivity.class);
        intent.putExtra("KEY_ACTION", 2);
        startActivityForResultWithAnim(intent, 200);
    }

    /**
     * 从数据库里获取紧急联系人
     */
    private void loadContactsFromDb(){
        // userId is read on the calling thread before the query is posted to the worker.
        String userId = UserSessionManager.getInstance().getUserId();
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                List<EmergencyBean> dbEmergencyBeans = DatabaseManager.getInstance().getEmergencies(userId);
                // A local snapshot of mainHandler is taken because onDestroy may null the field
                // while this runs on the worker thread.
                Handler handler = mainHandler;
                // An empty or null result still clears and publishes the list, so contacts removed
                // elsewhere disappear on the next load.
                if (dbEmergencyBeans == null || dbEmergencyBeans.isEmpty()) {
                    if (handler != null) {
                        handler.post(() -> {
                            contacts.clear();
                            EmergencyManager.getInstance().setEmergencyList(contacts);
                            showEmptyAndNotify();
                        });
                    }
                    return;
                }

                logger.error("getEmergencyContactFromDb ==" + dbEmergencyBeans.size());
                // Only this non-empty path also skips posting once the base-class isDestroyed flag
                // is set.
                if (!isDestroyed && handler != null) {
                    handler.post(() -> {
                        contacts.clear();
                        contacts.addAll(dbEmergencyBeans);
                        EmergencyManager.getInstance().setEmergencyList(contacts);
                        showContactsAndNotify();
                    });
                }
            }

            private void showContactsAndNotify() {
                showContactList();
                adapter.notifyDataSetChanged();
            }

            private void showEmptyAndNotify() {
                adapter.notifyDataSetChanged();
                showEmptyHint();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the page resumes; together with the call in initBar this can queue
        // two loads, which the single worker thread runs one after the other.
        loadContactsFromDb();
    }

    public final void showContactList() {
        recyclerView.setVisibility(View.VISIBLE);
        emptyIcon.setVisibility(View.GONE);
        emptyHint.setVisibility(View.GONE);
    }

    public final void showEmptyHint() {
        recyclerView.setVisibility(View.GONE);
        emptyIcon.setVisibility(View.VISIBLE);
        emptyHint.setVisibility(View.VISIBLE);
    }
}
