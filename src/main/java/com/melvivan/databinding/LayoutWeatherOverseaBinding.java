/*
 * Binds the overseas weather layout to the same eleven child ids and the same set of fields that
 * LayoutWeatherBinding uses; only the inflated layout resource differs. bind searches the root for
 * air_index_tv through weather_temperature_tv in order, records the first id it fails to find, and
 * builds the binding only when every one resolves. inflate always inflates unattached and adds the
 * view to parent afterwards when requested, so bind always receives the layout's own root rather
 * than the parent.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks;

/**
 * Immutable after construction. The eleven child fields are filled only from lookups beneath
 * rootLayout when the binding is built through bind.
 */
public final class LayoutWeatherOverseaBinding implements ViewBinding {
   public final RelativeLayout rootLayout;
   public final TextView airIndexText;
   public final TextView pmText;
   public final ImageView ridingIndex1;
   public final ImageView ridingIndex2;
   public final ImageView ridingIndex3;
   public final ImageView ridingIndex4;
   public final ImageView ridingIndex5;
   public final TextView ridingIndexText;
   /**
    * Typed as View rather than a widget class, so the split_line lookup accepts whatever view type
    * the layout declares.
    */
   public final View splitLine;
   public final ImageView weatherIcon;
   public final TextView weatherTemperatureText;

   public LayoutWeatherOverseaBinding(RelativeLayout rootLayout, TextView airIndexText, TextView pmText, ImageView ridingIndex1, ImageView ridingIndex2, ImageView ridingIndex3, ImageView ridingIndex4, ImageView ridingIndex5, TextView ridingIndexText, View splitLine, ImageView weatherIcon, TextView weatherTemperatureText) {
      this.rootLayout = rootLayout;
      this.airIndexText = airIndexText;
      this.pmText = pmText;
      this.ridingIndex1 = ridingIndex1;
      this.ridingIndex2 = ridingIndex2;
      this.ridingIndex3 = ridingIndex3;
      this.ridingIndex4 = ridingIndex4;
      this.ridingIndex5 = ridingIndex5;
      this.ridingIndexText = ridingIndexText;
      this.splitLine = splitLine;
      this.weatherIcon = weatherIcon;
      this.weatherTemperatureText = weatherTemperatureText;
   }

   /**
    * Runs the lookups as a chain of nested null checks. A success moves one level deeper, and a
    * failure assigns that id to missingId and falls out to the shared error path below.
    */
   public static LayoutWeatherOverseaBinding bind(View view) {
      // Initial value covers the case where the very first lookup, air_index_tv, returns null and
      // no else branch assigns anything.
      int missingId = R.id.air_index_tv;
      TextView airIndexText = ViewBindings.findChildViewById(view, R.id.air_index_tv);
      if (airIndexText != null) {
         TextView pmText = ViewBindings.findChildViewById(view, R.id.pm_tv);
         if (pmText != null) {
            ImageView ridingIndex1 = ViewBindings.findChildViewById(view, R.id.riding_index_1);
            if (ridingIndex1 != null) {
               ImageView ridingIndex2 = ViewBindings.findChildViewById(view, R.id.riding_index_2);
               if (ridingIndex2 != null) {
                  ImageView ridingIndex3 = ViewBindings.findChildViewById(view, R.id.riding_index_3);
                  if (ridingIndex3 != null) {
                     ImageView ridingIndex4 = ViewBindings.findChildViewById(view, R.id.riding_index_4);
                     if (ridingIndex4 != null) {
                        ImageView ridingIndex5 = ViewBindings.findChildViewById(view, R.id.riding_index_5);
                        if (ridingIndex5 != null) {
                           TextView ridingIndexText = ViewBindings.findChildViewById(view, R.id.riding_index_tv);
                           if (ridingIndexText != null) {
                              View splitLine = ViewBindings.findChildViewById(view, R.id.split_line);
                              if (splitLine != null) {
                                 ImageView weatherIcon = ViewBindings.findChildViewById(view, R.id.weather_icon_iv);
                                 if (weatherIcon != null) {
                                    TextView weatherTemperatureText = ViewBindings.findChildViewById(view, R.id.weather_temperature_tv);
                                    if (weatherTemperatureText != null) {
                                       // Reached only when all eleven views were found. The root
                                       // cast fails with ClassCastException if the inflated root
                                       // is not a RelativeLayout.
                                       return new LayoutWeatherOverseaBinding((RelativeLayout)view, airIndexText, pmText, ridingIndex1, ridingIndex2, ridingIndex3, ridingIndex4, ridingIndex5, ridingIndexText, splitLine, weatherIcon, weatherTemperatureText);
                                    }

                                    missingId = R.id.weather_temperature_tv;
                                 } else {
                                    missingId = R.id.weather_icon_iv;
                                 }
                              } else {
                                 missingId = R.id.split_line;
                              }
                           } else {
                              missingId = R.id.riding_index_tv;
                           }
                        } else {
                           missingId = R.id.riding_index_5;
                        }
                     } else {
                        missingId = R.id.riding_index_4;
                     }
                  } else {
                     missingId = R.id.riding_index_3;
                  }
               } else {
                  missingId = R.id.riding_index_2;
               }
            } else {
               missingId = R.id.riding_index_1;
            }
         } else {
            missingId = R.id.pm_tv;
         }
      }

      // Builds the message from the fixed prefix and the resource name of the first missing id. If
      // only weather_icon_iv is absent, every earlier lookup succeeds, weather_temperature_tv is
      // never searched, and weather_icon_iv is the id named.
      NullChecks.throwNpe("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
      return null;
   }

   /**
    * Shorthand for inflating with no parent and no attachment.
    */
   public static LayoutWeatherOverseaBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   /**
    * When attachToParent is true, parent must be non-null, since addView is called on it after
    * inflation.
    */
   public static LayoutWeatherOverseaBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Passing false keeps parent out of the returned view, so the result is the layout root that
      // bind casts, and the root is attached at most once.
      View view = inflater.inflate(R.layout.layout_weather_oversea, parent, false);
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
