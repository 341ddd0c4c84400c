/*
 * Replaces layout-id inflation with a ViewBinding. BaseActivity.onCreate calls
 * setContentView(attachLayoutRes()), and this class intercepts that call to create the binding by
 * reflection from its generic type argument and install the binding's root. It also manages one
 * spinner progress dialog, which is dismissed in onDestroy.
 */
package com.melvivan.module.base;

import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import java.lang.reflect.ParameterizedType;

import unnamed.LogUtils;

public abstract class BaseViewBindingActivity<VB extends ViewBinding> extends BaseActivity {
    protected VB viewBinding;
    private ProgressDialog mProgressDialog;

    @SuppressWarnings("unchecked")
    public VB inflateBinding(LayoutInflater inflater) {
        // 通过反射获取泛型类型并调用inflate方法
        try {
            // Requires the concrete class to extend this one directly with a concrete type
            // argument. For example, MainActivity extends
            // BaseViewBindingActivity<ActivityMainBinding> resolves to ActivityMainBinding. Any
            // failure is logged and returns null.
            ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
            Class<VB> clazz = (Class<VB>) type.getActualTypeArguments()[0];
            // Generated binding classes expose a static inflate(LayoutInflater), so it is invoked
            // with a null receiver.
            java.lang.reflect.Method method = clazz.getMethod("inflate", LayoutInflater.class);
            viewBinding = (VB) method.invoke(null, inflater);
            return viewBinding;
        } catch (NoSuchMethodException e) {
            LogUtils.error("\u5b50\u7c7b\u5fc5\u987b\u5b9e\u73b0 inflateBinding(LayoutInflater) \u9759\u6001\u65b9\u6cd5", e);
        } catch (Exception e) {
            LogUtils.error("\u53cd\u5c04\u8c03\u7528\u5931\u8d25", e);
        }
        return null;
    }

    @Override
    public final int attachLayoutRes() {
        // The 0 still reaches setContentView(int), which ignores it.
        return 0; // 布局由 viewBinding 提供，返回值不会被使用
    }

    @Override
    public void setContentView(int layoutResID) {
        // 不调用父类，我们自己 inflate
        viewBinding = inflateBinding(getLayoutInflater());
        // Routes to the final setContentView(View), which passes straight to the framework.
        setContentView(viewBinding.getRoot());
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissProgressDialog();
    }

    public void showProgressDialog(String message) {
        dismissProgressDialog();
        // Any earlier dialog is dismissed first, so only one is held at a time.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage(message);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    public void showProgressDialog(int messageId) {
        showProgressDialog(getString(messageId));
    }
}
