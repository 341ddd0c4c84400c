/*
 * Wraps a layout that consists of a single TextView. No children are looked up, and bind stores
 * the same TextView as both rootText and messageText.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.melvivan.R;

import unnamed.NullChecks;

public final class MessageBinding implements ViewBinding {
   public final TextView rootText;
   public final TextView messageText;

   public MessageBinding(TextView rootText, TextView messageText) {
      this.rootText = rootText;
      this.messageText = messageText;
   }

   /**
    * A null view goes to NullChecks.throwNpe, and a non-null view that is not a TextView fails at
    * the cast.
    */
   public static MessageBinding bind(View view) {
      if (view != null) {
         TextView textView = (TextView)view;
         return new MessageBinding(textView, textView);
      } else {
         NullChecks.throwNpe("rootView");
         return null;
      }
   }

   public static MessageBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   /**
    * parent must be non-null when attachToParent is true. With false, parent only supplies layout
    * parameters during inflation.
    */
   public static MessageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View view = inflater.inflate(R.layout.message, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   @Override
   public TextView getRoot() {
      return this.rootText;
   }
}
