package com.melvivan.module.community;

import io.reactivex.Observable;
import io.reactivex.Single;
import android.os.Bundle;
import android.widget.Toast;

import com.melvivan.R;
import com.melvivan.model.HttpResp;
import com.melvivan.module.community.http.user.model.Fans;
import com.melvivan.rxbus.GenericSchedulersSingleTransformer;
import com.melvivan.widget.dialog.CommAlertDialog;

import java.util.List;

import unnamed.UserSessionManager;

public class ShieldListFragment extends UserContextListFragment {

    public static ShieldListFragment newInstance(String uid) {
        Bundle args = new Bundle();
        // The uid is stored under "args_uid".
        args.putString("args_uid", uid);
        ShieldListFragment fragment = new ShieldListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void beforeInit() {
        super.beforeInit();
        // Set after super.beforeInit so this value wins over whatever the base set.
        listType = 1;
    }

    @Override
    public void initBar() {
        super.initBar();
        setToolbarTitle(getString(R.string.shield_list));
    }

    @Override
    public Observable<HttpResp<List<Fans>>> createRequest() {
        return pageRequest.getShieldList();
    }

    @Override
    public void onFansClick(Fans fans) {

    }

    @Override
    public void onFansRemove(final Fans fans) {
        CommAlertDialog dialog = CommAlertDialog.withArguments(null);
        dialog.setMessage(getString(R.string.unshield_tips_hint));
        dialog.setPositiveText(getString(R.string.confirm));
        dialog.setNegativeText(getString(R.string.cancel));
        dialog.setDismissOnAction(true);
        dialog.setListener(new CommAlertDialog.ButtonListener() {
            @Override
            public void onConfirm() {
                userApi.setUid(fans.getFan_user_id()).setToken(UserSessionManager.getInstance().getToken());
                // Unshields the user with the current token. The row is removed locally only on a
                // successful response. On failure the row stays.
                compositeDisposable.add(Single.fromObservable(userApi.setFansDisabled(false)).compose(new GenericSchedulersSingleTransformer<>()).subscribe(resp -> {
                    if (resp != null && resp.isSuccessful()) {//刷新
                        adapter.removeFans(fans);
                        // The empty view appears only when no rows remain and the load state is 4.
                        if (adapter.getDataCount() == 0 && adapter.getLoadState() == 4) {
                            onEmptyList();
                        }
                    }
                }, error -> {
                    if (getContext() != null) {
                        Toast.makeText(getContext(), "Unshield failed, please try again", Toast.LENGTH_SHORT).show();
                    }
                }));
            }

            @Override
            public void onCancel2() {

            }
        });
        dialog.show(getChildFragmentManager(), "CancelShieldDialog");
    }

    @Override
    public void onEmptyList() {
        setEmptyVisible(true);
    }
}
