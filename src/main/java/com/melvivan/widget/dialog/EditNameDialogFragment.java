/*
 * Shows a one-field name editor on top of CommAlertDialog, prefilled with a nickname passed
 * through the fragment arguments. onCreate reads the nickname back, and bindViews applies the
 * optional title, hint and length limit, fills the field and wires the listeners. The clear icon
 * follows whether the field holds text. Confirm hands the text to NameCompleteListener and then
 * dismisses, and dismiss drops the listener. Teardown removes the text watcher and empties the
 * root view's parent.
 */
package com.melvivan.widget.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvivan.R;

/**Edit dialog
 */

public class EditNameDialogFragment extends CommAlertDialog implements View.OnClickListener, TextWatcher {
    public EditText editText;
    public ImageView clearButton;
    public TextView confirmButton;
    public NameCompleteListener completeListener;
    public String title;
    /**
     * -1 means no length limit; any other value installs a LengthFilter in bindViews.
     */
    public int maxLength = -1;
    public String hint;
    public String nickname;
    public View rootView;

    /**
     * Stores the nickname under the "nickname" key, which onCreate copies into the nickname field
     * before the views are bound.
     */
    public static EditNameDialogFragment newInstance(String nickname) {
        EditNameDialogFragment fragment = new EditNameDialogFragment();
        Bundle args = new Bundle();
        args.putString("nickname", nickname);
        fragment.setArguments(args);
        return fragment;
    }

    public void setCompleteListener(NameCompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_edit_name;
    }

    @Override
    public void bindViews(View view) {
        TextView titleTv = view.findViewById(R.id.edit_title_tv);
        // A null or empty title leaves the layout's own title text in place.
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }
        editText = view.findViewById(R.id.edit_activation_edt);
        clearButton = view.findViewById(R.id.edit_record_name_clear_iv);
        // Starts hidden; it is shown below only if a nickname is prefilled, and afterwards by
        // afterTextChanged.
        clearButton.setVisibility(View.GONE);
        confirmButton = view.findViewById(R.id.edit_record_name_confirm_tv);
        // The filter is installed before the nickname is written, and input filters also apply to
        // setText, so a longer nickname is cut to maxLength.
        if (maxLength != -1) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        if (!TextUtils.isEmpty(hint)) {
            editText.setHint(hint);
        }
        view.findViewById(R.id.negative_tv).setOnClickListener(this::onNegativeClick);
        if (!TextUtils.isEmpty(nickname)) {
            editText.setText(nickname);
            // Puts the cursor after the last character so typing appends to the prefilled name.
            editText.setSelection(editText.getText().length());
            // The text watcher is only added in bindListeners below, so afterTextChanged does not
            // run for this prefill and the clear icon has to be shown here.
            clearButton.setVisibility(View.VISIBLE);
        }
        bindListeners();
    }

    private void bindListeners() {
        clearButton.setOnClickListener(this);
        editText.addTextChangedListener(this);
        confirmButton.setOnClickListener(this);
    }


    private void onNegativeClick(View v) {
        dismiss();
    }

    @Override
    public void onClick(View v) {
        // Clearing fires afterTextChanged, which hides the clear icon again. Confirm passes the
        // current text, possibly empty, to the listener before dismissing.
        int vid = v.getId();
        if (vid == R.id.edit_record_name_clear_iv) {
            editText.setText("");
        } else if (vid == R.id.edit_record_name_confirm_tv) {
            if (completeListener != null) {
                completeListener.onComplete(editText.getText().toString());
            }
            dismiss();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Keeps the clear icon visible only while the field holds at least one character.
        clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // onClick calls the listener before calling dismiss, so this reset does not swallow the
        // result; after it the fragment holds no reference to the caller's listener.
        completeListener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            nickname = args.getString("nickname");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        setDimAmount(0.85f, 0.0f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // editText is still null if bindViews never ran, so the watcher is only removed when the
        // field exists.
        if (editText != null) {
            editText.removeTextChangedListener(this);
        }
    }

    public interface NameCompleteListener {
        /**
         * Edit complete
         *
         * @param name
         */
        void onComplete(String name);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept so onDestroyView can reach this view's parent.
        rootView = view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // When the parent is a ViewGroup, every child of it is removed, not only rootView.
        ViewParent viewParent = rootView.getParent();
        if (viewParent instanceof ViewGroup) {
            ((ViewGroup) viewParent).removeAllViews();
        }
    }
}
