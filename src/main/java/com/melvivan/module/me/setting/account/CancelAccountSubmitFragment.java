/*
 * Final step of account deletion: it shows the signed-in user id and asks for a last confirmation
 * before sending the deletion request. beforeInit reads the token handed in by
 * CancelAccountActivity from the arguments, and the request sends it as authorization alongside
 * the session token. Confirming in the dialog shows a loading dialog and sends the request. On
 * success the user is logged out and HomeActivity opens in a new task. A failed response or an
 * error shows a toast and leaves the user on this page. Giving up closes the whole activity.
 */
package com.melvivan.module.me.setting.account;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melvivan.R;
import com.melvivan.api.retrofit.CommHttp;
import com.melvivan.api.retrofit.api.UserApi;
import com.melvivan.api.retrofit.request.UserRequest;
import com.melvivan.application.ElnetroApp;
import com.melvivan.model.HttpResp;
import com.melvivan.module.base.BaseFragment;
import com.melvivan.module.home.HomeActivity;
import com.melvivan.rxbus.GenericSchedulersSingleTransformer;

import java.util.HashMap;
import java.util.Map;

import unnamed.ApiClient;
import unnamed.DialogHelper;
import com.melvivan.utils.SafeOnClickListener;
import unnamed.SdkUtils;
import com.melvivan.utils.ToastUtils;
import unnamed.UserSessionManager;

public class CancelAccountSubmitFragment extends BaseFragment {
    /**
     * Set in beforeInit and read when the deletion request is built.
     */
    private String authToken;

    public static CancelAccountSubmitFragment newInstance(String token) {
        Bundle args = new Bundle();
        args.putString("token",token);
        CancelAccountSubmitFragment fragment = new CancelAccountSubmitFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.fragment_cancel_account_submit;
    }

    @Override
    public String getPageName() {
        return "account_deletion_submit_page";
    }

    @Override
    public void beforeInit() {
        super.beforeInit();
        Bundle bundle=getArguments();
        // getArguments is non-null here when the fragment came from newInstance, which always sets
        // a Bundle.
        authToken=bundle.getString("token");
    }

    @Override
    public void initData() {
        super.initData();
        TextView accountIdTv=customFindViewById(R.id.current_account_tv);
        // The user id fills the format argument of current_account_suffix.
        accountIdTv.setText(getString(R.string.current_account_suffix,UserSessionManager.getInstance().getUserId()));
        TextView confirmTv=customFindViewById(R.id.cancellation_tv);
        confirmTv.setOnClickListener(new SafeOnClickListener(){
            @Override
            public void onViewClick(View v) {
                trackEvent("click_apply_cancel_account");
                showCancelConfirmDialog();
            }
        });
        customFindViewById(R.id.cancel_tv).setOnClickListener(new SafeOnClickListener(){
            @Override
            public void onViewClick(View v) {
                trackEvent("click_give_up_cancel_account");
                // Finishing the activity ends the whole flow, not just this step.
                requireActivity().finish();
            }
        });
    }

    private void showCancelConfirmDialog(){
        // The negative button only dismisses the dialog; the positive button runs the deletion
        // request.
        DialogHelper.showConfirmDialog(requireContext(),
                getString(R.string.app_cancel_account_tips), getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                trackEvent("click_cancel_confirm_cancel_account_dialog");
                dialog.dismiss();
            }
        }, getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                trackEvent ("click_confirm_cancel_account");
                dialog.dismiss();
                showLoadingDialog3(true);
                // Two credentials go on the request: the token from the verification step as
                // authorization, and the session token from UserSessionManager.
                UserRequest request=new UserApi(CommHttp.getHttpHostV5()).
                        getUserRequest().
                        withAuthorize(authToken);
                request.withToken(UserSessionManager.getInstance().getToken());
                // Single.fromObservable expects exactly one response, so an empty or multi-item
                // stream goes to the error consumer. The subscription is held in
                // compositeDisposable alongside the fragment's other disposables.
                compositeDisposable.add(Single.
                        fromObservable(request.cancelAccount()).
                        compose(new GenericSchedulersSingleTransformer<>()).
                        subscribe(new Consumer<HttpResp>() {
                    @Override
                    public void accept(HttpResp resp) {
                        // The loading dialog is closed before either branch runs, so it never
                        // stays up after a response.
                        dismissLoadingDialog2();
                        if(resp.isSuccessful()){
                            trackEvent("cancel_account_success");
                            // The session is cleared before HomeActivity starts. The intent is
                            // built on the application context with FLAG_ACTIVITY_NEW_TASK and
                            // started from the activity, which is not finished here.
                            ApiClient.getInstance().logout();
                            Intent intent=new Intent(ElnetroApp.context,HomeActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            requireActivity().startActivity(intent);
                        }else {
                            Map<String,Object> params=new HashMap<>();
                            // The response code goes into both the failure event and the error
                            // message lookup, so the toast text depends on the code.
                            params.put("code",resp.getCode());
                            trackEvent("cancel_account_fail",params);
                            ToastUtils.toast(SdkUtils.getErrorMessageRes(resp.getCode()),requireContext());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // On error the dialog closes and a failure toast is shown. The user stays
                        // on this step and can confirm again.
                        dismissLoadingDialog2();
                        throwable.printStackTrace();
                        ToastUtils.toast(getString(R.string.req_fail), requireContext());
                    }
                }));
            }
        });
    }
}
