/*
 * Shows a privacy agreement dialog that the user cannot dismiss with back or an outside tap. Its
 * body text shows the service agreement and privacy policy titles as blue, clickable spans, and
 * the dialog reports agree or cancel to a listener. onCreate fixes the cancel behaviour and style,
 * onCreateView inflates the layout, onViewCreated builds the spanned text and wires the buttons,
 * and onStart sizes the dialog by language. Neither button dismisses the dialog itself, so the
 * listener has to close it.
 */
package com.melvivan.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvivan.R;

import unnamed.AgreementSpan;
import com.melvivan.utils.SafeOnClickListener;
import com.melvivan.application.AppConfig;
import com.melvivan.utils.LanguageUtils;

public class PrivacyAgreementDialogFragment extends BaseDialogFragment {
  public AgreementListener listener;

  public static PrivacyAgreementDialogFragment newInstance() {
    Bundle b = new Bundle();
    PrivacyAgreementDialogFragment fragment = new PrivacyAgreementDialogFragment();
    fragment.setArguments(b);
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // With cancel disabled, the user has to choose one of the two buttons.
    setCancelable(false);
    setStyle(STYLE_NO_FRAME, R.style.CustomDialogStyle);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.dialog_privay_agreement_layout, container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    View cancelView = view.findViewById(R.id.pv_cancel_tv);
    View agreeView = view.findViewById(R.id.pv_agree_tv);
    TextView contentView = view.findViewById(R.id.pv_content_tv);
    String appServiceAgreement = getString(R.string.app_service_agreement);
    String appPrivacyPolicy = getString(R.string.app_privacy_policy);
    String textString;
    // An AppConfig flag picks one of two templates; both take the two titles as format arguments,
    // in the same order.
    if (AppConfig.useAltPrivacyContent) {
      textString = getString(R.string.privacy_agreement_content_s, appServiceAgreement, appPrivacyPolicy);
    } else {
      textString = getString(R.string.privacy_agreement_content, appServiceAgreement, appPrivacyPolicy);
    }
    SpannableString spans = new SpannableString(textString);
    // indexOf finds the first occurrence only. Both titles must appear in the chosen template,
    // because a result of -1 gives a negative span start, and setSpan throws for that. For
    // example, a title of length 4 found at index 10 gets colour and click spans over 10 to 14.
    int startAppService = textString.indexOf(appServiceAgreement);
    int endAppService = startAppService + appServiceAgreement.length();
    spans.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), startAppService, endAppService,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    // The same range gets the colour span and an AgreementSpan tagged 1; the privacy policy below
    // gets tag 2.
    spans.setSpan(new AgreementSpan(1), startAppService, endAppService, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    int startPrivacy = textString.indexOf(appPrivacyPolicy);
    int endPrivacy = startPrivacy + appPrivacyPolicy.length();
    spans.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), startPrivacy, endPrivacy,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    spans.setSpan(new AgreementSpan(2), startPrivacy, endPrivacy, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    //设置textView点击事件后的背景色为透明色
    contentView.setHighlightColor(getResources().getColor(android.R.color.transparent));
    contentView.setText(spans);
    // LinkMovementMethod is what routes taps on the text to the clickable spans inside it; without
    // it the titles would only be coloured.
    contentView.setMovementMethod(LinkMovementMethod.getInstance());
    cancelView.setOnClickListener(new SafeOnClickListener() {
      @Override
      public void onViewClick(View v) {
        // Both buttons only notify the listener when one is set; the dialog stays open until the
        // caller acts.
        if (listener != null) listener.onCancel();
      }
    });
    agreeView.setOnClickListener(new SafeOnClickListener() {
      @Override
      public void onViewClick(View v) {
        if (listener != null) listener.onAgree();
      }
    });
  }

  @Override
  public void onStart() {
    super.onStart();
    Context context = requireContext();
    boolean chinese = LanguageUtils.isChinese(context);
    // Chinese locales pass 0.8 as the first setDialogSize argument; all other locales pass 0.85.
    float dimValue = 0.8f;
    if (!chinese) {
      dimValue = 0.85f;
    }
    setDialogSize(dimValue, 0.0f);
  }

  public void setListener(AgreementListener listener) {
    this.listener = listener;
  }

  public interface AgreementListener {
    void onAgree();

    void onCancel();
  }
}
