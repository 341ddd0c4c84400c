/*
 * Lets a logged-in user authorize the connected scooter by entering its serial number, and lists
 * existing authorizations with a delete action for each. bindDevice checks the entry against the
 * connected scooter, login state and network in that order. It then sends a bind request and adds
 * a matching entry to ScManager's list. Unbinding goes through a confirm dialog, then sends an
 * unbind request and removes the entry. Both requests run as Rx Singles collected in disposables.
 * Their callbacks skip UI work once isFinished is set.
 */
package com.melvivan.module.device.scooter;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.method.NumberKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.R;
import com.melvivan.api.retrofit.CommHttp;
import com.melvivan.api.retrofit.api.ScooterAuthApi;
import com.melvivan.api.retrofit.model.ScooterAuthInfo;
import com.melvivan.api.retrofit.request.ScooterRequest;
import com.melvivan.model.HttpResp;
import com.melvivan.model.ScooterData;
import com.melvivan.module.base.BaseActivity;
import com.melvivan.module.me.LoginActivity;
import com.melvivan.rxbus.GenericSchedulersSingleTransformer;
import com.melvivan.widget.dialog.SLoadingDialogFragment;

import java.util.List;

import unnamed.AndroidUtils;
import unnamed.DialogHelper;
import com.melvivan.utils.NetUtils;
import com.melvivan.utils.ToastUtils;
import unnamed.UserSessionManager;

/**
 * 骑行车授权管理
 */
public class ScooterAuthActivity extends BaseActivity {

    /**
     * Views are assigned in initView and used from initData onward.
     */
    public EditText snInput;
    public TextView submitText;
    public RecyclerView authList;

    public AuthAdapter adapter;
    /**
     * Taken from ScManager once in initData. The adapter reads this reference for its rows.
     */
    public List<ScooterAuthInfo> authInfos;
    public SLoadingDialogFragment loadingDialog;

    /**
     * Holds the bind and unbind subscriptions, which are disposed together in onDestroy.
     */
    public CompositeDisposable disposables;

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_scooter_auth;
    }

    @Override
    public String getPageName0() {
        return "scooter_auth_page";
    }

    @Override
    public void initData() {
        // Relies on the views that initView assigned.
        authInfos = ScManager.getInstance().getAuthInfoList();
        disposables = new CompositeDisposable();
        // The activity is the click listener, and onClick routes the submit view to bindDevice.
        submitText.setOnClickListener(this);
        ScooterData data = ScManager.getInstance().getScooter();
        if (data != null) {
            // Pre-fills the field with the connected scooter's serial number.
            snInput.setText(data.serialNum);
        }
        // Typing is limited to the hex digits 0–9, a–f and A–F.
        snInput.setKeyListener(new NumberKeyListener() {
            @Override
            public char[] getAcceptedChars() {
                return new char[]{
                        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                        'a', 'b', 'c', 'd', 'e', 'f',
                        'A', 'B', 'C', 'D', 'E', 'F'};
            }

            @Override
            public int getInputType() {
                return 4080;
            }
        });
        adapter = new AuthAdapter();
        authList.setAdapter(adapter);
        // The authorization status is fetched only when not already authorized and logged in. A
        // true result refreshes the list.
        if (!ScManager.getInstance().isAuthorized() && UserSessionManager.getInstance().isLoggedIn()) {
            ScManager.getInstance().fetchAuthStatus().observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean aBoolean) {
                    if (aBoolean != null && aBoolean) {
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public void initView() {
        super.initView();
        setToolbarTitle(getString(R.string.scooter_cert_auth));
        setToolbarBackIcon(R.drawable.left_back_icon);
        snInput = customFindViewById(R.id.act_scooter_sn_edt);
        submitText = customFindViewById(R.id.act_scooter_submit_tv);
        authList = customFindViewById(R.id.act_scooter_auth_rv);
    }

    @Override
    public boolean isSetupToolbar() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Repeated quick taps are ignored.
        if (AndroidUtils.isDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.act_scooter_submit_tv) {
            bindDevice();
        }
    }

    /**
     * 绑定设备
     */
    public final void bindDevice() {
        // An empty entry after trimming returns silently.
        String sn = snInput.getText().toString().trim();
        if (TextUtils.isEmpty(sn)) {
            return;
        }
        ScooterData scooterData = ScManager.getInstance().getScooter();
        String deviceSn = scooterData == null ? null : scooterData.serialNum;
        // The entry must equal the connected scooter's serial, ignoring case. Example: "ab12"
        // matches "AB12". If no scooter is connected, the error toast is shown.
        if (scooterData == null || !sn.equalsIgnoreCase(deviceSn)) {
            ToastUtils.toast(getString(R.string.sn_error), getApplicationContext());
            return;
        }
        // The login check comes before the network check. If not logged in, the login screen
        // opens.
        if (!UserSessionManager.getInstance().isLoggedIn()) {
            LoginActivity.start(this);
            return;
        }
        if (!NetUtils.isNetworkAvailable(getApplicationContext())) {
            ToastUtils.toast(getString(R.string.net_is_not_open), getApplicationContext());
            return;
        }
        String token = UserSessionManager.getInstance().getToken();
        // "LS" is used when the scooter reports no device name.
        final String deviceName = scooterData.deviceName == null ? "LS" : scooterData.deviceName;
        // The serial is sent and stored in upper case. Example: "ab12" becomes "AB12".
        sn = sn.toUpperCase();
        final String finalSn = sn;
        ScooterRequest request = new ScooterAuthApi(CommHttp.getHttpHostV5()).getScooterRequest();
        request.withDeviceName(deviceName);
        request.withSn(finalSn);
        request.withToken(token);
        // The loading dialog appears when the request is subscribed, before any response arrives.
        disposables.add(Single.fromObservable(request.bind())
                .compose(new GenericSchedulersSingleTransformer<>())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        showLoading();
                    }
                })
                .subscribe(new Consumer<HttpResp>() {
                    @Override
                    public void accept(HttpResp httpResp) {
                        // Skips all UI work if the activity is finishing.
                        if (isFinished) {
                            return;
                        }
                        hideLoading();
                        // A null response is treated as a failure.
                        if (httpResp == null) {
                            ToastUtils.toast(getString(R.string.req_fail), getApplicationContext());
                            return;
                        }
                        if (httpResp.isSuccessful()) {
                            snInput.setText("");//清除本地SN
                            ScooterAuthInfo authInfo = new ScooterAuthInfo();
                            authInfo.device_name = deviceName;
                            authInfo.device_sn = finalSn;
                            authInfo.user_id = UserSessionManager.getInstance().getUserId();
                            List<ScooterAuthInfo> authInfoList = ScManager.getInstance().getAuthInfoList();
                            // The contains check, judged by ScooterAuthInfo's equals, avoids
                            // adding the same authorization twice. The adapter refreshes only when
                            // an entry is added.
                            if (!authInfoList.contains(authInfo)) {
                                authInfoList.add(authInfo);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // 117: the device could not be bound
                            if (httpResp.getCode() == 117) {
                                DialogHelper.showMessage(ScooterAuthActivity.this,
                                        getString(R.string.scooter_bind_fail));
                            } else {
                                // Any non-success code other than 117 gets the generic failure
                                // toast.
                                ToastUtils.toast(getString(R.string.req_fail), getApplicationContext());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // A thrown error also closes the dialog and shows the failure toast,
                        // unless the activity is finishing.
                        if (isFinished) {
                            return;
                        }
                        hideLoading();
                        ToastUtils.toast(getString(R.string.req_fail), getApplicationContext());
                    }
                }));
    }

    /**
     * Each call creates a new dialog and replaces the stored reference.
     */
    private void showLoading() {
        loadingDialog = SLoadingDialogFragment.newInstance();
        loadingDialog.show(getSupportFragmentManager(), "SLoadingDialogFragment");
    }

    /**
     * Clearing the reference makes repeated calls do nothing.
     */
    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * 解绑设备
     */
    public final void unbindDevice(final String sn) {
        // Here the network check comes before the login check, the reverse of bindDevice.
        if (!NetUtils.isNetworkAvailable(getApplicationContext())) {
            ToastUtils.toast(getString(R.string.net_is_not_open), getApplicationContext());
            return;
        }
        if (!UserSessionManager.getInstance().isLoggedIn()) {
            LoginActivity.start(this);
            return;
        }
        String token = UserSessionManager.getInstance().getToken();
        ScooterAuthApi scooterAuthApi = new ScooterAuthApi(CommHttp.getHttpHostV5());
        ScooterRequest req = scooterAuthApi.getScooterRequest();
        req.withSn(sn);
        req.withToken(token);
        disposables.add(Single.fromObservable(req.unbind())
                .compose(new GenericSchedulersSingleTransformer<>())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        showLoading();
                    }
                })
                .subscribe(new Consumer<HttpResp>() {
                    @Override
                    public void accept(HttpResp httpResp) {
                        if (isFinished) {
                            return;
                        }
                        hideLoading();
                        // On success, the entry is removed using a probe that carries only
                        // device_sn, so what is removed depends on ScooterAuthInfo's equals. The
                        // list refreshes only if something was removed.
                        if (httpResp.isSuccessful()) {
                            List<ScooterAuthInfo> authList = ScManager.getInstance().getAuthInfoList();
                            ScooterAuthInfo authInfo = new ScooterAuthInfo();
                            authInfo.device_sn = sn;
                            if (authList.remove(authInfo)) {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // Failures and thrown errors both show the delete-failed toast.
                            ToastUtils.toast(getString(R.string.del_fail), ScooterAuthActivity.this);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (isFinished) {
                            return;
                        }
                        hideLoading();
                        ToastUtils.toast(getString(R.string.del_fail), ScooterAuthActivity.this);
                    }
                }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing cancels any pending bind or unbind request, so its callbacks stop.
        disposables.dispose();
    }

    /**
     * Only the confirm button calls unbindDevice. Cancel just closes the dialog.
     */
    public final void showUnbindConfirm(final String sn) {
        DialogHelper.showConfirmDialog(this, getString(R.string.delete) + "?",
                getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        unbindDevice(sn);
                    }
        });
    }

    public static final class AuthViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public TextView snText;
        public ImageView deleteIcon;

        public AuthViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.item_scooter_name_tv);
            snText = itemView.findViewById(R.id.item_scooter_sn_tv);
            deleteIcon = itemView.findViewById(R.id.act_scooter_del_iv);
        }
    }

    /**
     * One row per entry in authInfos, showing its name and serial. The delete icon opens the
     * unbind confirmation for that row's serial.
     */
    public final class AuthAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scooter_auth_layout, parent, false);
            return new AuthViewHolder(convertView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            AuthViewHolder viewHolder = (AuthViewHolder) holder;
            // Declared final so the click listener can capture this row's entry.
            final ScooterAuthInfo authInfo = authInfos.get(position);
            viewHolder.nameText.setText(authInfo.device_name);
            viewHolder.snText.setText(authInfo.device_sn);
            viewHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showUnbindConfirm(authInfo.device_sn);
                }
            });
        }

        @Override
        public int getItemCount() {
            return authInfos.size();
        }
    }
}
