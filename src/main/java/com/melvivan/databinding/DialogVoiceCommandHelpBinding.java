/*
 * Gives typed access to the views of the dialog_voice_command_help layout: a LinearLayout root
 * with three TextViews. Both inflate methods build the view tree and pass its root to bind. bind
 * looks up each required child by id and either returns a binding holding all of them or reports
 * the first id it could not find. Callers take getRoot for the dialog content and use the three
 * fields for text and click handling.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class DialogVoiceCommandHelpBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView voiceHelpContent;

  @NonNull
  public final TextView voiceHelpOk;

  @NonNull
  public final TextView voiceHelpTitle;

  public DialogVoiceCommandHelpBinding(@NonNull LinearLayout rootView,
      @NonNull TextView voiceHelpContent, @NonNull TextView voiceHelpOk,
      @NonNull TextView voiceHelpTitle) {
    this.rootView = rootView;
    this.voiceHelpContent = voiceHelpContent;
    this.voiceHelpOk = voiceHelpOk;
    this.voiceHelpTitle = voiceHelpTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVoiceCommandHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVoiceCommandHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can resolve the root's layout parameters;
    // attachment is done by hand below. Calling with attachToParent true and a null parent
    // therefore fails at addView.
    View root = inflater.inflate(R.layout.dialog_voice_command_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVoiceCommandHelpBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.voice_help_content;
      TextView voiceHelpContent = ViewBindings.findChildViewById(rootView, id);
      if (voiceHelpContent == null) {
        break missingId;
      }

      id = R.id.voice_help_ok;
      TextView voiceHelpOk = ViewBindings.findChildViewById(rootView, id);
      if (voiceHelpOk == null) {
        break missingId;
      }

      id = R.id.voice_help_title;
      TextView voiceHelpTitle = ViewBindings.findChildViewById(rootView, id);
      if (voiceHelpTitle == null) {
        break missingId;
      }

      // The cast expects the layout's root element to be a LinearLayout; any other root type makes
      // it throw ClassCastException.
      return new DialogVoiceCommandHelpBinding((LinearLayout) rootView, voiceHelpContent,
          voiceHelpOk, voiceHelpTitle);
    }
    // Reached only through a break, with id still set to the lookup that failed. For example, a
    // missing voice_help_ok view yields a resource name ending in id/voice_help_ok.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
