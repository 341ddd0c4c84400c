/*
 * Fragment base whose view comes from the subclass's inflateBinding instead of a layout id. The
 * binding is rebuilt on every onCreateView, and the progress dialog is dismissed together with the
 * view.
 */
package com.melvivan.module.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

public abstract class BaseViewBindingFragment<VB extends ViewBinding> extends BaseFragment {
    public VB viewBinding;

    public abstract VB inflateBinding(LayoutInflater inflater, ViewGroup container);


    @Override
    public final int attachLayoutRes() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment's own getLayoutInflater() is used instead of the inflater argument.
        viewBinding = inflateBinding(getLayoutInflater(), container);
        return viewBinding.getRoot();
    }

    public ProgressDialog progressDialog;

    public void dismissProgressDialog(){
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissed in onDestroyView, so the dialog does not outlive the view.
        dismissProgressDialog();
    }
}
