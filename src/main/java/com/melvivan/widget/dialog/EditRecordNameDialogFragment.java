/*
 * Shows a bare name editor built on CommAlertDialog: an empty text field, a clear icon, a cancel
 * button and a confirm button. Confirm passes the typed text to RecordNameCompleteListener and
 * then dismisses, after which dismiss drops the listener. Any Bundle given to newInstance becomes
 * the fragment arguments.
 */
package com.melvivan.widget.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvivan.R;

/**
 * Description: Edit dialog
 */

public class EditRecordNameDialogFragment extends CommAlertDialog implements View.OnClickListener, TextWatcher {
    public EditText  editText;
    public ImageView clearButton;
    public TextView  confirmButton;
    public RecordNameCompleteListener completeListener;

    public static EditRecordNameDialogFragment newInstance(Bundle extraArgs) {
        EditRecordNameDialogFragment fragment = new EditRecordNameDialogFragment();
        // A null Bundle leaves the fragment with no arguments at all rather than an empty Bundle.
        if (extraArgs != null) {
            fragment.setArguments(extraArgs);
        }
        return fragment;
    }

    public void setCompleteListener(RecordNameCompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_edit_record_name;
    }

    @Override
    public void bindViews(View view) {
        editText = (EditText) view.findViewById(R.id.edit_activation_edt);
        clearButton = (ImageView) view.findViewById(R.id.edit_record_name_clear_iv);
        // Hidden because the field starts empty; onTextChanged reveals it once text is typed.
        clearButton.setVisibility(View.GONE);
        confirmButton = (TextView) view.findViewById(R.id.edit_record_name_confirm_tv);
        // Cancel closes the dialog without calling the listener.
        view.findViewById(R.id.negative_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        bindListeners();

    }

    private void bindListeners() {
        clearButton.setOnClickListener(this);
        editText.addTextChangedListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clearing triggers onTextChanged with an empty sequence, which hides the clear icon.
        // Confirm reports the text, empty included, and then dismisses.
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
        // In this dialog the clear icon is toggled here on every edit, and afterTextChanged stays
        // empty.
        clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void dismiss() {
        super.dismiss();
        // onClick has already invoked the listener before it calls dismiss, so the result is
        // delivered before this reset.
        completeListener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        setDimAmount(0.85f, 0.0f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // editText is null if bindViews never ran.
        if (editText != null) {
            editText.removeTextChangedListener(this);
        }
    }

    public interface RecordNameCompleteListener {
        /***
         * Edit completed
         * @param name
         */
        void onComplete(String name);
    }
}
