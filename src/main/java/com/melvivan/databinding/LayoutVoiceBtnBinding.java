/*
 * Wraps a layout whose root is a RelativeLayout and looks up no children. bind casts the given
 * view and stores it in both fields, so rootLayout and voiceBtnLayout are the same object.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.melvivan.R;

import unnamed.NullChecks;

public final class LayoutVoiceBtnBinding implements ViewBinding {
   public final RelativeLayout rootLayout;
   public final RelativeLayout voiceBtnLayout;

   public LayoutVoiceBtnBinding(RelativeLayout rootLayout, RelativeLayout voiceBtnLayout) {
      this.rootLayout = rootLayout;
      this.voiceBtnLayout = voiceBtnLayout;
   }

   /**
    * view must be the RelativeLayout root: any other view type fails at the cast, and null goes to
    * NullChecks.throwNpe.
    */
   public static LayoutVoiceBtnBinding bind(View view) {
      if (view != null) {
         RelativeLayout layout = (RelativeLayout)view;
         return new LayoutVoiceBtnBinding(layout, layout);
      } else {
         NullChecks.throwNpe("rootView");
         return null;
      }
   }

   public static LayoutVoiceBtnBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   /**
    * Inflates with attachToRoot false, so parent only supplies layout parameters, then adds the
    * view itself when asked. parent must be non-null when attachToParent is true.
    */
   public static LayoutVoiceBtnBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View view = inflater.inflate(R.layout.layout_voice_btn, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   @Override
   public RelativeLayout getRoot() {
      return this.rootLayout;
   }
}
