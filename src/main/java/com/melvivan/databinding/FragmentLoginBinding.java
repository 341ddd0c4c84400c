/*
 * Gives typed, final references to the root RelativeLayout of R.layout.fragment_login and nineteen
 * views inside it, so callers need no repeated findViewById calls. Both inflate overloads end in
 * the three-argument one, which inflates the layout, attaches it to a parent only on request and
 * hands the root to bind. bind looks each child up by id in a fixed order and calls the
 * constructor only after all nineteen are found; otherwise it reports the first id that was
 * missing. The fields are set once, so a binding stays tied to the tree it was built from.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class FragmentLoginBinding implements ViewBinding {
    /**
     * The same object getRoot returns; bind stores it here after casting the view it was given to
     * RelativeLayout.
     */
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final AppCompatCheckBox cbAgreement;

    @NonNull
    public final TextView countryCodeTv;

    @NonNull
    public final FrameLayout desFl;

    @NonNull
    public final ImageView editDelIv;

    @NonNull
    public final ImageView editShowHideNumIv;

    @NonNull
    public final TextView findPasswordTv;

    @NonNull
    public final RelativeLayout forgotRl;

    @NonNull
    public final EditText loginAccountEdt;

    @NonNull
    public final EditText loginPasswordEdt;

    @NonNull
    public final FrameLayout loginTypeContainer;

    @NonNull
    public final TextView passwordTv;

    @NonNull
    public final FrameLayout pwDesFl;

    @NonNull
    public final TextView switchLoginTv;

    @NonNull
    public final TextView tvAgreement;

    @NonNull
    public final TextView unmeButtonLogin;

    @NonNull
    public final RelativeLayout unmeLayoutNumber;

    @NonNull
    public final RelativeLayout unmeLayoutPassword;

    /**
     * unmeView2 and unmeView3 are held only as View, so widget-specific calls on them need a cast
     * by the caller.
     */
    @NonNull
    public final View unmeView2;

    @NonNull
    public final View unmeView3;

    /**
     * Stores its arguments and does nothing else: no lookups and no null checks, despite the
     * annotations. bind is the path that proves each view exists before calling it; a caller
     * building a binding directly must supply views from one tree itself.
     */
    public FragmentLoginBinding(@NonNull RelativeLayout rootView,
            @NonNull AppCompatCheckBox cbAgreement, @NonNull TextView countryCodeTv,
            @NonNull FrameLayout desFl, @NonNull ImageView editDelIv,
            @NonNull ImageView editShowHideNumIv, @NonNull TextView findPasswordTv,
            @NonNull RelativeLayout forgotRl, @NonNull EditText loginAccountEdt,
            @NonNull EditText loginPasswordEdt, @NonNull FrameLayout loginTypeContainer,
            @NonNull TextView passwordTv, @NonNull FrameLayout pwDesFl,
            @NonNull TextView switchLoginTv, @NonNull TextView tvAgreement,
            @NonNull TextView unmeButtonLogin, @NonNull RelativeLayout unmeLayoutNumber,
            @NonNull RelativeLayout unmeLayoutPassword, @NonNull View unmeView2,
            @NonNull View unmeView3) {
        this.rootView = rootView;
        this.cbAgreement = cbAgreement;
        this.countryCodeTv = countryCodeTv;
        this.desFl = desFl;
        this.editDelIv = editDelIv;
        this.editShowHideNumIv = editShowHideNumIv;
        this.findPasswordTv = findPasswordTv;
        this.forgotRl = forgotRl;
        this.loginAccountEdt = loginAccountEdt;
        this.loginPasswordEdt = loginPasswordEdt;
        this.loginTypeContainer = loginTypeContainer;
        this.passwordTv = passwordTv;
        this.pwDesFl = pwDesFl;
        this.switchLoginTv = switchLoginTv;
        this.tvAgreement = tvAgreement;
        this.unmeButtonLogin = unmeButtonLogin;
        this.unmeLayoutNumber = unmeLayoutNumber;
        this.unmeLayoutPassword = unmeLayoutPassword;
        this.unmeView2 = unmeView2;
        this.unmeView3 = unmeView3;
    }

    /**
     * Narrows the ViewBinding return type to RelativeLayout, so callers get the concrete root type
     * without a cast.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_width and layout_height attributes produce no
        // LayoutParams, and the view is left unattached for the caller to place.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is kept false even when attaching: a non-null parent still lets the
        // inflater build fitting LayoutParams, while false makes inflate return the layout's own
        // root instead of the parent, which is what bind must receive.
        View root = inflater.inflate(R.layout.fragment_login, parent, false);
        // Attaching is done by hand after inflation, so parent must be non-null whenever
        // attachToParent is true; addView is called on it without a check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLoginBinding bind(@NonNull View rootView) {
        // Declared before the labeled block so that after a break it still holds the id being
        // searched, which is the id of the first view not found.
        int id;
        // Every step writes its id into id, searches, and breaks out of the block on a miss, which
        // skips the constructor. Example: if cb_agreement is found but country_code_tv is not, the
        // break happens with id equal to R.id.country_code_tv and the remaining seventeen lookups
        // never run.
        missingId: {
            id = R.id.cb_agreement;
            // The result type comes from the variable it is assigned to, so a view of another
            // class under this id fails with a ClassCastException rather than being treated as
            // missing.
            AppCompatCheckBox cbAgreement = ViewBindings.findChildViewById(rootView, id);
            if (cbAgreement == null) {
                break missingId;
            }

            id = R.id.country_code_tv;
            TextView countryCodeTv = ViewBindings.findChildViewById(rootView, id);
            if (countryCodeTv == null) {
                break missingId;
            }

            id = R.id.des_fl;
            FrameLayout desFl = ViewBindings.findChildViewById(rootView, id);
            if (desFl == null) {
                break missingId;
            }

            id = R.id.edit_del_iv;
            ImageView editDelIv = ViewBindings.findChildViewById(rootView, id);
            if (editDelIv == null) {
                break missingId;
            }

            id = R.id.edit_show_hide_num_iv;
            ImageView editShowHideNumIv = ViewBindings.findChildViewById(rootView, id);
            if (editShowHideNumIv == null) {
                break missingId;
            }

            id = R.id.find_password_tv;
            TextView findPasswordTv = ViewBindings.findChildViewById(rootView, id);
            if (findPasswordTv == null) {
                break missingId;
            }

            id = R.id.forgot_rl;
            RelativeLayout forgotRl = ViewBindings.findChildViewById(rootView, id);
            if (forgotRl == null) {
                break missingId;
            }

            id = R.id.login_account_edt;
            EditText loginAccountEdt = ViewBindings.findChildViewById(rootView, id);
            if (loginAccountEdt == null) {
                break missingId;
            }

            id = R.id.login_password_edt;
            EditText loginPasswordEdt = ViewBindings.findChildViewById(rootView, id);
            if (loginPasswordEdt == null) {
                break missingId;
            }

            id = R.id.login_type_container;
            FrameLayout loginTypeContainer = ViewBindings.findChildViewById(rootView, id);
            if (loginTypeContainer == null) {
                break missingId;
            }

            id = R.id.password_tv;
            TextView passwordTv = ViewBindings.findChildViewById(rootView, id);
            if (passwordTv == null) {
                break missingId;
            }

            id = R.id.pw_des_fl;
            FrameLayout pwDesFl = ViewBindings.findChildViewById(rootView, id);
            if (pwDesFl == null) {
                break missingId;
            }

            id = R.id.switch_login_tv;
            TextView switchLoginTv = ViewBindings.findChildViewById(rootView, id);
            if (switchLoginTv == null) {
                break missingId;
            }

            id = R.id.tv_agreement;
            TextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
            if (tvAgreement == null) {
                break missingId;
            }

            id = R.id.unme_button_login;
            TextView unmeButtonLogin = ViewBindings.findChildViewById(rootView, id);
            if (unmeButtonLogin == null) {
                break missingId;
            }

            id = R.id.unme_layout_number;
            RelativeLayout unmeLayoutNumber = ViewBindings.findChildViewById(rootView, id);
            if (unmeLayoutNumber == null) {
                break missingId;
            }

            id = R.id.unme_layout_password;
            RelativeLayout unmeLayoutPassword = ViewBindings.findChildViewById(rootView, id);
            if (unmeLayoutPassword == null) {
                break missingId;
            }

            id = R.id.unme_view2;
            View unmeView2 = ViewBindings.findChildViewById(rootView, id);
            if (unmeView2 == null) {
                break missingId;
            }

            id = R.id.unme_view3;
            View unmeView3 = ViewBindings.findChildViewById(rootView, id);
            if (unmeView3 == null) {
                break missingId;
            }

            // The cast assumes the root of the bound tree is a RelativeLayout; a view of another
            // type fails here with a ClassCastException, and only after every child lookup has
            // passed.
            return new FragmentLoginBinding((RelativeLayout) rootView, cbAgreement, countryCodeTv,
                    desFl, editDelIv, editShowHideNumIv, findPasswordTv, forgotRl, loginAccountEdt,
                    loginPasswordEdt, loginTypeContainer, passwordTv, pwDesFl, switchLoginTv,
                    tvAgreement, unmeButtonLogin, unmeLayoutNumber, unmeLayoutPassword, unmeView2,
                    unmeView3);
        }
        // Reached only by a break. getResourceName turns the numeric id into its full
        // package:type/entry name, so the message names the exact missing view.
        NullChecks2.throwNpe(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        return null;
    }
}
