/*
 * Maps the eighteen child views of dialog_riding_choose_params, held under a PercentLinearLayout
 * root, to final fields. The children include a WheelView, three RadioButtons, plain View lines
 * and several RelativeLayout rows with their ImageViews. inflate creates the tree from the
 * resource and forwards the root to bind. bind resolves every id in a fixed order and calls the
 * constructor only when all eighteen are found; otherwise it passes the missing view's resource
 * name to NullChecks2.fail. Callers then use the fields and getRoot, and never look up ids
 * themselves.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;
import com.melvivan.widget.WheelView;
import com.zhy.android.percent.support.PercentLinearLayout;

import unnamed.NullChecks2;

public final class DialogRidingChooseParamsBinding implements ViewBinding {

  /**
   * Typed as PercentLinearLayout, so bind only works on trees whose root is that class or a
   * subclass.
   */
  @NonNull public final PercentLinearLayout rootView;

  /**
   * A custom widget from the app's widget package, located like the others through
   * findChildViewById.
   */
  @NonNull public final WheelView actParamSettingExerciseWv;

  @NonNull public final RelativeLayout bestPracticeRl;

  @NonNull public final TextView bestPracticeTv;

  @NonNull public final TextView cancel;

  @NonNull public final RadioButton paramLeftBtn;

  @NonNull public final RadioButton paramMiddleBtn;

  @NonNull public final RadioButton paramRightBtn;

  /**
   * paramsCenterLine, paramsIndicatorLine and paramsRightLine are typed as plain View, so any view
   * class found under those ids is accepted.
   */
  @NonNull public final View paramsCenterLine;

  @NonNull public final View paramsIndicatorLine;

  @NonNull public final RelativeLayout paramsRgContainer;

  @NonNull public final View paramsRightLine;

  @NonNull public final ImageView rightArrowIv;

  @NonNull public final RelativeLayout screenKeepLightRl;

  @NonNull public final ImageView screenOnIv;

  @NonNull public final ImageView startForegroundIv;

  @NonNull public final RelativeLayout startForegroundRl;

  @NonNull public final ImageView voiceFeedbackIv;

  @NonNull public final RelativeLayout voiceFeedbackRl;

  /**
   * The constructor takes the root plus eighteen views, in the same order bind finds them; it
   * validates nothing, so direct callers must pass views from the same tree.
   */
  public DialogRidingChooseParamsBinding(@NonNull PercentLinearLayout rootView,
      @NonNull WheelView actParamSettingExerciseWv, @NonNull RelativeLayout bestPracticeRl,
      @NonNull TextView bestPracticeTv, @NonNull TextView cancel, @NonNull RadioButton paramLeftBtn,
      @NonNull RadioButton paramMiddleBtn, @NonNull RadioButton paramRightBtn,
      @NonNull View paramsCenterLine, @NonNull View paramsIndicatorLine,
      @NonNull RelativeLayout paramsRgContainer, @NonNull View paramsRightLine,
      @NonNull ImageView rightArrowIv, @NonNull RelativeLayout screenKeepLightRl,
      @NonNull ImageView screenOnIv, @NonNull ImageView startForegroundIv,
      @NonNull RelativeLayout startForegroundRl, @NonNull ImageView voiceFeedbackIv,
      @NonNull RelativeLayout voiceFeedbackRl) {
    this.rootView = rootView;
    this.actParamSettingExerciseWv = actParamSettingExerciseWv;
    this.bestPracticeRl = bestPracticeRl;
    this.bestPracticeTv = bestPracticeTv;
    this.cancel = cancel;
    this.paramLeftBtn = paramLeftBtn;
    this.paramMiddleBtn = paramMiddleBtn;
    this.paramRightBtn = paramRightBtn;
    this.paramsCenterLine = paramsCenterLine;
    this.paramsIndicatorLine = paramsIndicatorLine;
    this.paramsRgContainer = paramsRgContainer;
    this.paramsRightLine = paramsRightLine;
    this.rightArrowIv = rightArrowIv;
    this.screenKeepLightRl = screenKeepLightRl;
    this.screenOnIv = screenOnIv;
    this.startForegroundIv = startForegroundIv;
    this.startForegroundRl = startForegroundRl;
    this.voiceFeedbackIv = voiceFeedbackIv;
    this.voiceFeedbackRl = voiceFeedbackRl;
  }

  @Override
  @NonNull
  public PercentLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRidingChooseParamsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes are not applied until it is added to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRidingChooseParamsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that root is the PercentLinearLayout rather than parent; bind
    // depends on that for its cast.
    View root = inflater.inflate(R.layout.dialog_riding_choose_params, parent, false);
    if (attachToParent) {
      // Attaching after inflation requires a non-null parent, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogRidingChooseParamsBinding bind(@NonNull View rootView) {
    // Leaving the block means a required view is missing; its id is reported below.
    int id;
    // id is assigned before each of the eighteen lookups. After a break, it holds the id whose
    // lookup returned null, and only that id is reported, even if later views are also absent.
    // Example: if param_middle_btn and voice_feedback_rl are both gone, lookups stop at the sixth
    // step and param_middle_btn is named.
    missingId: {
      id = R.id.act_param_setting_exercise_wv;
      // findChildViewById is generic; if a view under this id is not a WheelView, the assignment
      // throws ClassCastException rather than taking the missing-view path.
      WheelView actParamSettingExerciseWv = ViewBindings.findChildViewById(rootView, id);
      if (actParamSettingExerciseWv == null) {
        break missingId;
      }

      id = R.id.best_practice_rl;
      RelativeLayout bestPracticeRl = ViewBindings.findChildViewById(rootView, id);
      if (bestPracticeRl == null) {
        break missingId;
      }

      id = R.id.best_practice_tv;
      TextView bestPracticeTv = ViewBindings.findChildViewById(rootView, id);
      if (bestPracticeTv == null) {
        break missingId;
      }

      // Both the id and the field are named cancel; the field is a TextView, so the view under
      // R.id.cancel must be a TextView or a subclass.
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      // The three RadioButtons are looked up one by one under this root; bind does not check that
      // they share a parent.
      id = R.id.param_left_btn;
      RadioButton paramLeftBtn = ViewBindings.findChildViewById(rootView, id);
      if (paramLeftBtn == null) {
        break missingId;
      }

      id = R.id.param_middle_btn;
      RadioButton paramMiddleBtn = ViewBindings.findChildViewById(rootView, id);
      if (paramMiddleBtn == null) {
        break missingId;
      }

      id = R.id.param_right_btn;
      RadioButton paramRightBtn = ViewBindings.findChildViewById(rootView, id);
      if (paramRightBtn == null) {
        break missingId;
      }

      id = R.id.params_center_line;
      View paramsCenterLine = ViewBindings.findChildViewById(rootView, id);
      if (paramsCenterLine == null) {
        break missingId;
      }

      id = R.id.params_indicator_line;
      View paramsIndicatorLine = ViewBindings.findChildViewById(rootView, id);
      if (paramsIndicatorLine == null) {
        break missingId;
      }

      id = R.id.params_rg_container;
      RelativeLayout paramsRgContainer = ViewBindings.findChildViewById(rootView, id);
      if (paramsRgContainer == null) {
        break missingId;
      }

      id = R.id.params_right_line;
      View paramsRightLine = ViewBindings.findChildViewById(rootView, id);
      if (paramsRightLine == null) {
        break missingId;
      }

      // rightArrowIv and the later ImageViews are each found independently under rootView; bind
      // does not check which RelativeLayout row contains them.
      id = R.id.right_arrow_iv;
      ImageView rightArrowIv = ViewBindings.findChildViewById(rootView, id);
      if (rightArrowIv == null) {
        break missingId;
      }

      id = R.id.screen_keep_light_rl;
      RelativeLayout screenKeepLightRl = ViewBindings.findChildViewById(rootView, id);
      if (screenKeepLightRl == null) {
        break missingId;
      }

      id = R.id.screen_on_iv;
      ImageView screenOnIv = ViewBindings.findChildViewById(rootView, id);
      if (screenOnIv == null) {
        break missingId;
      }

      id = R.id.start_foreground_iv;
      ImageView startForegroundIv = ViewBindings.findChildViewById(rootView, id);
      if (startForegroundIv == null) {
        break missingId;
      }

      id = R.id.start_foreground_rl;
      RelativeLayout startForegroundRl = ViewBindings.findChildViewById(rootView, id);
      if (startForegroundRl == null) {
        break missingId;
      }

      id = R.id.voice_feedback_iv;
      ImageView voiceFeedbackIv = ViewBindings.findChildViewById(rootView, id);
      if (voiceFeedbackIv == null) {
        break missingId;
      }

      id = R.id.voice_feedback_rl;
      RelativeLayout voiceFeedbackRl = ViewBindings.findChildViewById(rootView, id);
      if (voiceFeedbackRl == null) {
        break missingId;
      }

      // Reached only after all eighteen lookups succeed; the cast then requires rootView to be a
      // PercentLinearLayout.
      return new DialogRidingChooseParamsBinding((PercentLinearLayout) rootView,
          actParamSettingExerciseWv, bestPracticeRl, bestPracticeTv, cancel, paramLeftBtn,
          paramMiddleBtn, paramRightBtn, paramsCenterLine, paramsIndicatorLine, paramsRgContainer,
          paramsRightLine, rightArrowIv, screenKeepLightRl, screenOnIv, startForegroundIv,
          startForegroundRl, voiceFeedbackIv, voiceFeedbackRl);
    }
    // getResourceName converts the failed numeric id into its full resource name for the message.
    String missingId2 = rootView.getResources().getResourceName(id);
    NullChecks2.fail("Missing required view with ID: ".concat(missingId2));
    // Reached only if NullChecks2.fail returns normally.
    return null;
  }
}
