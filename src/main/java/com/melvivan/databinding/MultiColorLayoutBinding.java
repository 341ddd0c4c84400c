/*
 * Binds a ConstraintLayout root that holds eight color picker images and an inner
 * ConstraintLayout. bind looks up color_picker_2_iv through color_picker_8_iv, then
 * color_picker_iv, then first_cl, nesting each lookup inside the previous success. The first
 * missing id is the one reported, and the binding is built only when all nine views are present.
 * inflate inflates without attaching, adds the view to parent on request and passes the new root
 * to bind; getRoot returns that root.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks;

public final class MultiColorLayoutBinding implements ViewBinding {
   public final ConstraintLayout rootLayout;
   public final ImageView colorPicker2;
   public final ImageView colorPicker3;
   public final ImageView colorPicker4;
   public final ImageView colorPicker5;
   public final ImageView colorPicker6;
   public final ImageView colorPicker7;
   public final ImageView colorPicker8;
   /**
    * Bound to color_picker_iv, which is looked up after the numbered pickers 2 to 8 even though
    * its id carries no number.
    */
   public final ImageView colorPicker;
   /**
    * A nested ConstraintLayout found by the id first_cl. It is found beneath rootLayout and is a
    * different object from the root.
    */
   public final ConstraintLayout firstLayout;

   public MultiColorLayoutBinding(ConstraintLayout rootLayout, ImageView colorPicker2, ImageView colorPicker3, ImageView colorPicker4, ImageView colorPicker5, ImageView colorPicker6, ImageView colorPicker7, ImageView colorPicker8, ImageView colorPicker, ConstraintLayout firstLayout) {
      this.rootLayout = rootLayout;
      this.colorPicker2 = colorPicker2;
      this.colorPicker3 = colorPicker3;
      this.colorPicker4 = colorPicker4;
      this.colorPicker5 = colorPicker5;
      this.colorPicker6 = colorPicker6;
      this.colorPicker7 = colorPicker7;
      this.colorPicker8 = colorPicker8;
      this.colorPicker = colorPicker;
      this.firstLayout = firstLayout;
   }

   /**
    * Nine lookups run in a fixed order, each only after the previous one succeeded. A missing view
    * therefore prevents every later id from being searched, and no binding is created.
    */
   public static MultiColorLayoutBinding bind(View view) {
      // Holds the id reported when color_picker_2_iv, the first lookup, is absent, because that
      // branch has no else to assign it.
      int missingId = R.id.color_picker_2_iv;
      ImageView colorPicker2 = ViewBindings.findChildViewById(view, R.id.color_picker_2_iv);
      if (colorPicker2 != null) {
         ImageView colorPicker3 = ViewBindings.findChildViewById(view, R.id.color_picker_3_iv);
         if (colorPicker3 != null) {
            ImageView colorPicker4 = ViewBindings.findChildViewById(view, R.id.color_picker_4_iv);
            if (colorPicker4 != null) {
               ImageView colorPicker5 = ViewBindings.findChildViewById(view, R.id.color_picker_5_iv);
               if (colorPicker5 != null) {
                  ImageView colorPicker6 = ViewBindings.findChildViewById(view, R.id.color_picker_6_iv);
                  if (colorPicker6 != null) {
                     ImageView colorPicker7 = ViewBindings.findChildViewById(view, R.id.color_picker_7_iv);
                     if (colorPicker7 != null) {
                        ImageView colorPicker8 = ViewBindings.findChildViewById(view, R.id.color_picker_8_iv);
                        if (colorPicker8 != null) {
                           ImageView colorPicker = ViewBindings.findChildViewById(view, R.id.color_picker_iv);
                           if (colorPicker != null) {
                              ConstraintLayout firstLayout = ViewBindings.findChildViewById(view, R.id.first_cl);
                              if (firstLayout != null) {
                                 // Reached with all nine children found. The root itself must be a
                                 // ConstraintLayout, or the cast fails here.
                                 return new MultiColorLayoutBinding((ConstraintLayout)view, colorPicker2, colorPicker3, colorPicker4, colorPicker5, colorPicker6, colorPicker7, colorPicker8, colorPicker, firstLayout);
                              }

                              missingId = R.id.first_cl;
                           } else {
                              missingId = R.id.color_picker_iv;
                           }
                        } else {
                           missingId = R.id.color_picker_8_iv;
                        }
                     } else {
                        missingId = R.id.color_picker_7_iv;
                     }
                  } else {
                     missingId = R.id.color_picker_6_iv;
                  }
               } else {
                  missingId = R.id.color_picker_5_iv;
               }
            } else {
               missingId = R.id.color_picker_4_iv;
            }
         } else {
            missingId = R.id.color_picker_3_iv;
         }
      }

      // For example, if all seven numbered pickers are found but color_picker_iv is not, missingId
      // becomes color_picker_iv, first_cl is never searched, and the message names color_picker_iv
      // by its full resource name.
      NullChecks.throwNpe("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
      return null;
   }

   /**
    * Inflates with no parent and without attaching.
    */
   public static MultiColorLayoutBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   /**
    * When attachToParent is true, parent must be non-null because addView is called on it.
    */
   public static MultiColorLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // attachToRoot is false, so the returned view is the layout's own ConstraintLayout root, not
      // parent, and it is attached at most once.
      View view = inflater.inflate(R.layout.multi_color_layout, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   @Override
   public ConstraintLayout getRoot() {
      return this.rootLayout;
   }
}
