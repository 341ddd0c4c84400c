/*
 * Binds the track detail screen: a NestedScrollView root holding header, record name and edit
 * icon, distance and unit, grade, start time, user avatar and nickname, experience text and
 * editor, a delete icon, a spacer and a chart container. inflate creates the layout detached, adds
 * it to parent only when asked, and passes the new root to bind. bind looks up fourteen child IDs
 * in order, casts the root once along the way, and builds the binding only when every lookup
 * succeeds; otherwise the first missing ID is reported and null returned.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;
import com.melvivan.widget.CircleImageView;
import com.melvivan.widget.CustomFontTextView;

import unnamed.NullChecks2;

public final class LayoutRidingTrackDetailBinding implements ViewBinding {
  /**
   * Is the root NestedScrollView; nestedScroll refers to this same object.
   */
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final LinearLayout chartContainerLl;

  @NonNull
  public final ImageView editDeleteIv;

  @NonNull
  public final EditText editExperienceEdt;

  @NonNull
  public final ImageView editRecordNameIv;

  @NonNull
  public final TextView experienceTv;

  /**
   * Same object as rootView, taken by casting the root rather than by ID lookup.
   */
  @NonNull
  public final NestedScrollView nestedScroll;

  @NonNull
  public final LinearLayout headerLl;

  @NonNull
  public final CustomFontTextView recordDistanceTv;

  @NonNull
  public final TextView recordDistanceUnitTv;

  @NonNull
  public final TextView recordGradeTv;

  @NonNull
  public final TextView recordNameTv;

  @NonNull
  public final TextView ridingStartTimeTv;

  /**
   * A Space is required like every other view here: bind fails if space_trans is not found.
   */
  @NonNull
  public final Space spaceTrans;

  @NonNull
  public final CircleImageView userAvatarIv;

  @NonNull
  public final TextView userNickTv;

  /**
   * Takes the root twice, as rootView and nestedScroll; bind passes the same object for both.
   */
  public LayoutRidingTrackDetailBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout chartContainerLl, @NonNull ImageView editDeleteIv,
      @NonNull EditText editExperienceEdt, @NonNull ImageView editRecordNameIv,
      @NonNull TextView experienceTv, @NonNull NestedScrollView nestedScroll,
      @NonNull LinearLayout headerLl, @NonNull CustomFontTextView recordDistanceTv,
      @NonNull TextView recordDistanceUnitTv, @NonNull TextView recordGradeTv,
      @NonNull TextView recordNameTv, @NonNull TextView ridingStartTimeTv,
      @NonNull Space spaceTrans, @NonNull CircleImageView userAvatarIv,
      @NonNull TextView userNickTv) {
    this.rootView = rootView;
    this.chartContainerLl = chartContainerLl;
    this.editDeleteIv = editDeleteIv;
    this.editExperienceEdt = editExperienceEdt;
    this.editRecordNameIv = editRecordNameIv;
    this.experienceTv = experienceTv;
    this.nestedScroll = nestedScroll;
    this.headerLl = headerLl;
    this.recordDistanceTv = recordDistanceTv;
    this.recordDistanceUnitTv = recordDistanceUnitTv;
    this.recordGradeTv = recordGradeTv;
    this.recordNameTv = recordNameTv;
    this.ridingStartTimeTv = ridingStartTimeTv;
    this.spaceTrans = spaceTrans;
    this.userAvatarIv = userAvatarIv;
    this.userNickTv = userNickTv;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  public static LayoutRidingTrackDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutRidingTrackDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so parent only shapes the root's layout params; the explicit addView
    // below attaches it when asked, keeping the layout root as what bind receives.
    View root = inflater.inflate(R.layout.layout_riding_track_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutRidingTrackDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup first stores its ID in id, so a break out of this block leaves id naming the
      // first view not found, in the order below.
      id = R.id.chart_container_ll;
      LinearLayout chartContainerLl = ViewBindings.findChildViewById(rootView, id);
      if (chartContainerLl == null) {
        break missingId;
      }

      id = R.id.edit_delete_iv;
      ImageView editDeleteIv = ViewBindings.findChildViewById(rootView, id);
      if (editDeleteIv == null) {
        break missingId;
      }

      id = R.id.edit_experience_edt;
      EditText editExperienceEdt = ViewBindings.findChildViewById(rootView, id);
      if (editExperienceEdt == null) {
        break missingId;
      }

      id = R.id.edit_record_name_iv;
      ImageView editRecordNameIv = ViewBindings.findChildViewById(rootView, id);
      if (editRecordNameIv == null) {
        break missingId;
      }

      id = R.id.experience_tv;
      TextView experienceTv = ViewBindings.findChildViewById(rootView, id);
      if (experienceTv == null) {
        break missingId;
      }

      // The root cast sits between lookups: with a root that is not a NestedScrollView, a missing
      // chart_container_ll through experience_tv is still reported, but once those five are found
      // the cast throws ClassCastException before header_ll is checked.
      NestedScrollView nestedScroll = (NestedScrollView) rootView;

      id = R.id.header_ll;
      LinearLayout headerLl = ViewBindings.findChildViewById(rootView, id);
      if (headerLl == null) {
        break missingId;
      }

      id = R.id.record_distance_tv;
      CustomFontTextView recordDistanceTv = ViewBindings.findChildViewById(rootView, id);
      if (recordDistanceTv == null) {
        break missingId;
      }

      id = R.id.record_distance_unit_tv;
      TextView recordDistanceUnitTv = ViewBindings.findChildViewById(rootView, id);
      if (recordDistanceUnitTv == null) {
        break missingId;
      }

      id = R.id.record_grade_tv;
      TextView recordGradeTv = ViewBindings.findChildViewById(rootView, id);
      if (recordGradeTv == null) {
        break missingId;
      }

      id = R.id.record_name_tv;
      TextView recordNameTv = ViewBindings.findChildViewById(rootView, id);
      if (recordNameTv == null) {
        break missingId;
      }

      id = R.id.riding_start_time_tv;
      TextView ridingStartTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (ridingStartTimeTv == null) {
        break missingId;
      }

      id = R.id.space_trans;
      Space spaceTrans = ViewBindings.findChildViewById(rootView, id);
      if (spaceTrans == null) {
        break missingId;
      }

      // user_avatar_iv and user_nick_tv share R.id values with the share-info bottom binding;
      // lookups stay below rootView, so the result depends only on this root's subtree.
      id = R.id.user_avatar_iv;
      CircleImageView userAvatarIv = ViewBindings.findChildViewById(rootView, id);
      if (userAvatarIv == null) {
        break missingId;
      }

      id = R.id.user_nick_tv;
      TextView userNickTv = ViewBindings.findChildViewById(rootView, id);
      if (userNickTv == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView parameter; it is the same object as
      // nestedScroll.
      return new LayoutRidingTrackDetailBinding((NestedScrollView) rootView, chartContainerLl,
          editDeleteIv, editExperienceEdt, editRecordNameIv, experienceTv, nestedScroll, headerLl,
          recordDistanceTv, recordDistanceUnitTv, recordGradeTv, recordNameTv, ridingStartTimeTv,
          spaceTrans, userAvatarIv, userNickTv);
    }
    // For example, if riding_start_time_tv is the first missing view, id still holds its value
    // here, the three later IDs are never looked up, and its full resource name is passed to
    // NullChecks2.fail.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
