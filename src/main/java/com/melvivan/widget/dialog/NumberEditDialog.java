/*
 * Shows a dialog with a number entry field. Confirm passes the entered text to a
 * RecordNameCompleteListener and closes; cancel just closes. The "sort_topic" argument is read in
 * onCreate and switches the hint to a sequence-number prompt, so it must be passed through
 * newInstance before the fragment is created.
 */
package com.melvivan.widget.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melvivan.R;

public class NumberEditDialog extends CommAlertDialog implements TextWatcher {
  public EditText editText;
  public boolean sortTopic;
  public EditRecordNameDialogFragment.RecordNameCompleteListener completeListener;

  public static NumberEditDialog newInstance(Bundle args) {
    NumberEditDialog dialog = new NumberEditDialog();
    if (args != null) dialog.setArguments(args);
    return dialog;
  }

  public void setListener(EditRecordNameDialogFragment.RecordNameCompleteListener listener) {
    this.completeListener = listener;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle arguments = getArguments();
    if (arguments != null) {
      this.sortTopic = arguments.getBoolean("sort_topic", false);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Drops the listener so the dialog holds no reference to the caller; a recreated dialog calls
    // back only after setListener is called again.
    completeListener = null;
  }

  @Override
  public void onStart() {
    super.onStart();
    setDimAmount(0.75f, 0);
  }

  @Override
  public int getLayoutRes() {
    return R.layout.dialog_number_edit;
  }

  @Override
  public void bindViews(View rootView) {
    editText = rootView.findViewById(R.id.edit_number_edt);
    TextView btnCancel = rootView.findViewById(R.id.negative_tv);
    TextView btnConfirm = rootView.findViewById(R.id.edit_number_confirm_tv);
    // The dialog registers itself as a TextWatcher, but all three of its callbacks are empty.
    editText.addTextChangedListener(this);
    if (sortTopic) {
      editText.setHint("输入序号");
    }
    btnCancel.setOnClickListener(v -> {
      dismiss();
    });
    btnConfirm.setOnClickListener(v -> {
      if (completeListener != null) {
        // The raw, untrimmed text is passed on, and it may be empty; nothing here checks that it
        // is a number.
        completeListener.onComplete(editText.getText().toString());
      }
      dismiss();
    });
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public void afterTextChanged(Editable s) {
  }


}
