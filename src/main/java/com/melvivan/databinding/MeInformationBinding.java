/*
 * Gives typed access to a LinearLayout-rooted layout with a scroll container, an empty placeholder
 * view and six rows (account, birth, gender, height, nickname, weight). Each row is a
 * RelativeLayout paired with its own TextView. bind looks up all fourteen child ids under the root
 * in a fixed order and constructs the binding only if every one is found; otherwise the first
 * missing id is named in the failure message. inflate produces the root, optionally attaches it,
 * and then calls bind.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks;

/**
 * Each row is exposed as a RelativeLayout and TextView pair, for example accountLayout and
 * accountText. All fields are final and assigned once in the constructor.
 */
public final class MeInformationBinding implements ViewBinding {
   public final LinearLayout rootLayout;
   public final RelativeLayout accountLayout;
   public final TextView accountText;
   public final RelativeLayout birthLayout;
   public final TextView birthText;
   public final RelativeLayout genderLayout;
   public final TextView genderText;
   public final RelativeLayout heightLayout;
   public final TextView heightText;
   /**
    * Looked up by id like the row views and bound after the height row, so it is the ninth view
    * checked.
    */
   public final ScrollView infoScroll;
   public final RelativeLayout nicknameLayout;
   public final TextView nicknameText;
   public final RelativeLayout weightLayout;
   public final TextView weightText;
   /**
    * Bound to v_empty, the last id checked. A layout lacking only this view still fails bind after
    * all thirteen earlier lookups succeed.
    */
   public final View emptyView;

   public MeInformationBinding(LinearLayout rootLayout, RelativeLayout accountLayout, TextView accountText, RelativeLayout birthLayout, TextView birthText, RelativeLayout genderLayout, TextView genderText, RelativeLayout heightLayout, TextView heightText, ScrollView infoScroll, RelativeLayout nicknameLayout, TextView nicknameText, RelativeLayout weightLayout, TextView weightText, View emptyView) {
      this.rootLayout = rootLayout;
      this.accountLayout = accountLayout;
      this.accountText = accountText;
      this.birthLayout = birthLayout;
      this.birthText = birthText;
      this.genderLayout = genderLayout;
      this.genderText = genderText;
      this.heightLayout = heightLayout;
      this.heightText = heightText;
      this.infoScroll = infoScroll;
      this.nicknameLayout = nicknameLayout;
      this.nicknameText = nicknameText;
      this.weightLayout = weightLayout;
      this.weightText = weightText;
      this.emptyView = emptyView;
   }

   /**
    * Checks the rows in the order account, birth, gender, height, then the scroll view, then
    * nickname and weight, and finally v_empty; within each row the layout comes before its text.
    * Each check is nested inside the previous success, so later ids are not searched once one is
    * missing.
    */
   public static MeInformationBinding bind(View view) {
      // Preset to the first id because that lookup's failure skips every branch that would assign
      // missingId.
      int missingId = R.id.me_account_rl;
      RelativeLayout accountLayout = ViewBindings.findChildViewById(view, R.id.me_account_rl);
      if (accountLayout != null) {
         TextView accountText = ViewBindings.findChildViewById(view, R.id.me_account_tv);
         if (accountText != null) {
            RelativeLayout birthLayout = ViewBindings.findChildViewById(view, R.id.me_birth_rl);
            if (birthLayout != null) {
               TextView birthText = ViewBindings.findChildViewById(view, R.id.me_birth_tv);
               if (birthText != null) {
                  RelativeLayout genderLayout = ViewBindings.findChildViewById(view, R.id.me_gender_rl);
                  if (genderLayout != null) {
                     TextView genderText = ViewBindings.findChildViewById(view, R.id.me_gender_tv);
                     if (genderText != null) {
                        RelativeLayout heightLayout = ViewBindings.findChildViewById(view, R.id.me_height_rl);
                        if (heightLayout != null) {
                           TextView heightText = ViewBindings.findChildViewById(view, R.id.me_height_tv);
                           if (heightText != null) {
                              ScrollView infoScroll = ViewBindings.findChildViewById(view, R.id.me_info_scroll);
                              if (infoScroll != null) {
                                 RelativeLayout nicknameLayout = ViewBindings.findChildViewById(view, R.id.me_nickname_rl);
                                 if (nicknameLayout != null) {
                                    TextView nicknameText = ViewBindings.findChildViewById(view, R.id.me_nickname_tv);
                                    if (nicknameText != null) {
                                       RelativeLayout weightLayout = ViewBindings.findChildViewById(view, R.id.me_weight_rl);
                                       if (weightLayout != null) {
                                          TextView weightText = ViewBindings.findChildViewById(view, R.id.me_weight_tv);
                                          if (weightText != null) {
                                             View emptyView = ViewBindings.findChildViewById(view, R.id.v_empty);
                                             if (emptyView != null) {
                                                // Only reached with all fourteen children non-null.
                                                // The root must be a LinearLayout, or the cast fails
                                                // here.
                                                return new MeInformationBinding((LinearLayout)view, accountLayout, accountText, birthLayout, birthText, genderLayout, genderText, heightLayout, heightText, infoScroll, nicknameLayout, nicknameText, weightLayout, weightText, emptyView);
                                             }

                                             missingId = R.id.v_empty;
                                          } else {
                                             missingId = R.id.me_weight_tv;
                                          }
                                       } else {
                                          missingId = R.id.me_weight_rl;
                                       }
                                    } else {
                                       missingId = R.id.me_nickname_tv;
                                    }
                                 } else {
                                    missingId = R.id.me_nickname_rl;
                                 }
                              } else {
                                 missingId = R.id.me_info_scroll;
                              }
                           } else {
                              missingId = R.id.me_height_tv;
                           }
                        } else {
                           missingId = R.id.me_height_rl;
                        }
                     } else {
                        missingId = R.id.me_gender_tv;
                     }
                  } else {
                     missingId = R.id.me_gender_rl;
                  }
               } else {
                  missingId = R.id.me_birth_tv;
               }
            } else {
               missingId = R.id.me_birth_rl;
            }
         } else {
            missingId = R.id.me_account_tv;
         }
      }

      // For example, if me_gender_tv is missing, the account and birth rows and me_gender_rl are
      // found, missingId becomes me_gender_tv, and its full resource name follows the fixed
      // prefix.
      NullChecks.throwNpe("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
      return null;
   }

   /**
    * Inflates with no parent and no attachment.
    */
   public static MeInformationBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   /**
    * A null parent is allowed only with attachToParent false, since attaching calls addView on
    * parent.
    */
   public static MeInformationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Not attaching during inflation makes inflate return the LinearLayout root itself, which
      // bind needs for its cast.
      View view = inflater.inflate(R.layout.me_information, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   @Override
   public LinearLayout getRoot() {
      return this.rootLayout;
   }
}
