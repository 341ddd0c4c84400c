/*
 * Holds typed references to the id'd views of the fragment_pika_lite screen: a LinearLayout root,
 * a toolbar with its title and left icon, 13 ConstraintLayout rows, their arrow images and text
 * views, a connection ProgressBar, status icons and a TurnLightTestView. Control flows one way:
 * inflate builds the tree from the layout resource, and bind resolves all 48 children by id in a
 * fixed sequence. Only when every child is found does the 49-argument constructor store them in
 * final fields. A single missing id ends the sequence and reports that id by name, and no binding
 * is constructed from a partial match.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;
import com.melvivan.widget.TurnLightTestView;

import unnamed.NullChecks2;

/**
 * A binding refers to the views of one inflated tree only; its final fields cannot be repointed,
 * so a re-created view tree needs a new binding.
 */
public final class FragmentPikaLiteBinding implements ViewBinding {
	/**
	 * Top-level view returned by getRoot; bind gets it by casting the view it was given, not by an
	 * id lookup.
	 */
	@NonNull public final LinearLayout root;

	/**
	 * The 13 ConstraintLayout fields from here to userGuideLayout are bound from ids starting with
	 * con_. They follow alphabetical id order, which is also their order in the constructor and in
	 * bind.
	 */
	@NonNull public final ConstraintLayout assistLevelLayout;

	@NonNull public final ConstraintLayout connectStateLayout;

	@NonNull public final ConstraintLayout controllerSettingLayout;

	@NonNull public final ConstraintLayout dampingLevelLayout;

	@NonNull public final ConstraintLayout dashboardLayout;

	@NonNull public final ConstraintLayout deviceNameLayout;

	@NonNull public final ConstraintLayout horizontalCalibrationLayout;

	@NonNull public final ConstraintLayout otherSettingLayout;

	@NonNull public final ConstraintLayout rearLightSettingLayout;

	@NonNull public final ConstraintLayout regenerativeBrakingLayout;

	@NonNull public final ConstraintLayout ridingModeLayout;

	@NonNull public final ConstraintLayout subscriptionLayout;

	@NonNull public final ConstraintLayout userGuideLayout;

	/**
	 * The 17 ImageView fields from here to userGuideArrow come from iv_ ids. Twelve end in Arrow
	 * and pair by name with a row container above; batteryLevelIcon, connectStateIcon,
	 * deviceImage, hasUpdateIcon and moreIcon do not.
	 */
	@NonNull public final ImageView assistArrow;

	@NonNull public final ImageView batteryLevelIcon;

	@NonNull public final ImageView connectStateIcon;

	@NonNull public final ImageView controllerSettingArrow;

	@NonNull public final ImageView dampingArrow;

	@NonNull public final ImageView dashboardArrow;

	@NonNull public final ImageView deviceImage;

	@NonNull public final ImageView hasUpdateIcon;

	@NonNull public final ImageView horizontalCalibrationArrow;

	@NonNull public final ImageView modeArrow;

	@NonNull public final ImageView moreIcon;

	@NonNull public final ImageView nameArrow;

	@NonNull public final ImageView otherSettingArrow;

	@NonNull public final ImageView rearLightSettingArrow;

	@NonNull public final ImageView regenerativeBrakingArrow;

	@NonNull public final ImageView subscriptionArrow;

	@NonNull public final ImageView userGuideArrow;

	/**
	 * Bound from pb_connect_state, while connectStateIcon and connectStateText come from
	 * iv_connect_state and tv_connect_state; all three share the connect_state suffix with the
	 * con_connect_state row.
	 */
	@NonNull public final ProgressBar connectProgress;

	/**
	 * titleBar is the AppCompat Toolbar. toolbarTitle and topBarLeftIcon are looked up from the
	 * same root, not from inside titleBar, so bind does not require them to be its children.
	 */
	@NonNull public final Toolbar titleBar;

	@NonNull public final TextView toolbarTitle;

	@NonNull public final ImageView topBarLeftIcon;

	/**
	 * The lookup's generic result is cast to TurnLightTestView on assignment, so a layout
	 * declaring a different class under turn_light_test_view fails with ClassCastException in
	 * bind.
	 */
	@NonNull public final TurnLightTestView turnLightTest;

	/**
	 * Thirteen TextView fields bound from tv_ ids; where a row has both a label view and a value
	 * view, the field names end in Label and Text.
	 */
	@NonNull public final TextView assistLevelText;

	@NonNull public final TextView connectStateText;

	@NonNull public final TextView controllerSettingLabel;

	@NonNull public final TextView controllerSettingText;

	@NonNull public final TextView dampingLevelText;

	@NonNull public final TextView deviceNameText;

	@NonNull public final TextView otherSettingLabel;

	@NonNull public final TextView otherSettingText;

	@NonNull public final TextView rearLightSettingText;

	@NonNull public final TextView regenerativeBrakingLabel;

	@NonNull public final TextView regenerativeBrakingText;

	@NonNull public final TextView ridingModeText;

	@NonNull public final TextView unbindText;

	/**
	 * Takes all 49 views positionally, in the same order as the fields. Long runs share a type,
	 * such as the 13 ConstraintLayouts, so swapping two arguments still compiles and quietly binds
	 * a field to the wrong view.
	 */
	public FragmentPikaLiteBinding(
		@NonNull LinearLayout root,
		@NonNull ConstraintLayout assistLevelLayout,
		@NonNull ConstraintLayout connectStateLayout,
		@NonNull ConstraintLayout controllerSettingLayout,
		@NonNull ConstraintLayout dampingLevelLayout,
		@NonNull ConstraintLayout dashboardLayout,
		@NonNull ConstraintLayout deviceNameLayout,
		@NonNull ConstraintLayout horizontalCalibrationLayout,
		@NonNull ConstraintLayout otherSettingLayout,
		@NonNull ConstraintLayout rearLightSettingLayout,
		@NonNull ConstraintLayout regenerativeBrakingLayout,
		@NonNull ConstraintLayout ridingModeLayout,
		@NonNull ConstraintLayout subscriptionLayout,
		@NonNull ConstraintLayout userGuideLayout,
		@NonNull ImageView assistArrow,
		@NonNull ImageView batteryLevelIcon,
		@NonNull ImageView connectStateIcon,
		@NonNull ImageView controllerSettingArrow,
		@NonNull ImageView dampingArrow,
		@NonNull ImageView dashboardArrow,
		@NonNull ImageView deviceImage,
		@NonNull ImageView hasUpdateIcon,
		@NonNull ImageView horizontalCalibrationArrow,
		@NonNull ImageView modeArrow,
		@NonNull ImageView moreIcon,
		@NonNull ImageView nameArrow,
		@NonNull ImageView otherSettingArrow,
		@NonNull ImageView rearLightSettingArrow,
		@NonNull ImageView regenerativeBrakingArrow,
		@NonNull ImageView subscriptionArrow,
		@NonNull ImageView userGuideArrow,
		@NonNull ProgressBar connectProgress,
		@NonNull Toolbar titleBar,
		@NonNull TextView toolbarTitle,
		@NonNull ImageView topBarLeftIcon,
		@NonNull TurnLightTestView turnLightTest,
		@NonNull TextView assistLevelText,
		@NonNull TextView connectStateText,
		@NonNull TextView controllerSettingLabel,
		@NonNull TextView controllerSettingText,
		@NonNull TextView dampingLevelText,
		@NonNull TextView deviceNameText,
		@NonNull TextView otherSettingLabel,
		@NonNull TextView otherSettingText,
		@NonNull TextView rearLightSettingText,
		@NonNull TextView regenerativeBrakingLabel,
		@NonNull TextView regenerativeBrakingText,
		@NonNull TextView ridingModeText,
		@NonNull TextView unbindText) {
		// Plain assignment with no checks: the @NonNull marks are annotations for tooling, so a
		// direct caller passing null would have it stored.
		this.root = root;
		this.assistLevelLayout = assistLevelLayout;
		this.connectStateLayout = connectStateLayout;
		this.controllerSettingLayout = controllerSettingLayout;
		this.dampingLevelLayout = dampingLevelLayout;
		this.dashboardLayout = dashboardLayout;
		this.deviceNameLayout = deviceNameLayout;
		this.horizontalCalibrationLayout = horizontalCalibrationLayout;
		this.otherSettingLayout = otherSettingLayout;
		this.rearLightSettingLayout = rearLightSettingLayout;
		this.regenerativeBrakingLayout = regenerativeBrakingLayout;
		this.ridingModeLayout = ridingModeLayout;
		this.subscriptionLayout = subscriptionLayout;
		this.userGuideLayout = userGuideLayout;
		this.assistArrow = assistArrow;
		this.batteryLevelIcon = batteryLevelIcon;
		this.connectStateIcon = connectStateIcon;
		this.controllerSettingArrow = controllerSettingArrow;
		this.dampingArrow = dampingArrow;
		this.dashboardArrow = dashboardArrow;
		this.deviceImage = deviceImage;
		this.hasUpdateIcon = hasUpdateIcon;
		this.horizontalCalibrationArrow = horizontalCalibrationArrow;
		this.modeArrow = modeArrow;
		this.moreIcon = moreIcon;
		this.nameArrow = nameArrow;
		this.otherSettingArrow = otherSettingArrow;
		this.rearLightSettingArrow = rearLightSettingArrow;
		this.regenerativeBrakingArrow = regenerativeBrakingArrow;
		this.subscriptionArrow = subscriptionArrow;
		this.userGuideArrow = userGuideArrow;
		this.connectProgress = connectProgress;
		this.titleBar = titleBar;
		this.toolbarTitle = toolbarTitle;
		this.topBarLeftIcon = topBarLeftIcon;
		this.turnLightTest = turnLightTest;
		this.assistLevelText = assistLevelText;
		this.connectStateText = connectStateText;
		this.controllerSettingLabel = controllerSettingLabel;
		this.controllerSettingText = controllerSettingText;
		this.dampingLevelText = dampingLevelText;
		this.deviceNameText = deviceNameText;
		this.otherSettingLabel = otherSettingLabel;
		this.otherSettingText = otherSettingText;
		this.rearLightSettingText = rearLightSettingText;
		this.regenerativeBrakingLabel = regenerativeBrakingLabel;
		this.regenerativeBrakingText = regenerativeBrakingText;
		this.ridingModeText = ridingModeText;
		this.unbindText = unbindText;
	}

	/**
	 * Covariant override of ViewBinding.getRoot, so callers get a LinearLayout without casting; it
	 * is the same object bind received.
	 */
	@Override
	@NonNull
	public LinearLayout getRoot() {
		return root;
	}

	/**
	 * With no parent, the root's layout_ attributes get no LayoutParams from a container, and
	 * nothing is attached.
	 */
	@NonNull
	public static FragmentPikaLiteBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static FragmentPikaLiteBinding inflate(
		@NonNull LayoutInflater inflater,
		@Nullable ViewGroup parent,
		boolean attachToParent) {
		// parent is passed with attachToRoot false so the inflater can create LayoutParams
		// matching the parent's type while leaving the tree detached; attaching is done by hand
		// next.
		View root = inflater.inflate(R.layout.fragment_pika_lite, parent, false);
		if (attachToParent) {
			// Requires a non-null parent whenever attachToParent is true, since addView is called
			// on it directly. Attaching happens before bind, so a missing id is only reported
			// after the tree is already inside the parent.
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * Resolves the children in alphabetical id order: con_, then iv_, pb_, title_bar,
	 * toolbar_title, top_bar_left_iv, turn_light_test_view, then tv_. Each step sets id before its
	 * lookup, so when a lookup returns null the break leaves id holding the failing id.
	 */
	public static FragmentPikaLiteBinding bind(@NonNull View rootView) {
		int id;
		// The labeled block works like a goto: every break jumps past the return to the shared
		// error path, and control cannot fall out of the block normally because it ends in a
		// return.
		missingId: {
			// The lookup covers the views under rootView, so the root's own id is not matched
			// here.
			id = R.id.con_assist_level;
			ConstraintLayout assistLevelLayout = ViewBindings.findChildViewById(rootView, id);
			if (assistLevelLayout == null) {
				break missingId;
			}

			id = R.id.con_connect_state;
			ConstraintLayout connectStateLayout = ViewBindings.findChildViewById(rootView, id);
			if (connectStateLayout == null) {
				break missingId;
			}

			id = R.id.con_controller_setting;
			ConstraintLayout controllerSettingLayout = ViewBindings.findChildViewById(rootView, id);
			if (controllerSettingLayout == null) {
				break missingId;
			}

			id = R.id.con_damping_level;
			ConstraintLayout dampingLevelLayout = ViewBindings.findChildViewById(rootView, id);
			if (dampingLevelLayout == null) {
				break missingId;
			}

			id = R.id.con_dashboard;
			ConstraintLayout dashboardLayout = ViewBindings.findChildViewById(rootView, id);
			if (dashboardLayout == null) {
				break missingId;
			}

			id = R.id.con_device_name;
			ConstraintLayout deviceNameLayout = ViewBindings.findChildViewById(rootView, id);
			if (deviceNameLayout == null) {
				break missingId;
			}

			id = R.id.con_horizontal_calibration;
			ConstraintLayout horizontalCalibrationLayout = ViewBindings.findChildViewById(rootView, id);
			if (horizontalCalibrationLayout == null) {
				break missingId;
			}

			id = R.id.con_other_setting;
			ConstraintLayout otherSettingLayout = ViewBindings.findChildViewById(rootView, id);
			if (otherSettingLayout == null) {
				break missingId;
			}

			id = R.id.con_rear_light_setting;
			ConstraintLayout rearLightSettingLayout = ViewBindings.findChildViewById(rootView, id);
			if (rearLightSettingLayout == null) {
				break missingId;
			}

			id = R.id.con_regenerative_braking;
			ConstraintLayout regenerativeBrakingLayout = ViewBindings.findChildViewById(rootView, id);
			if (regenerativeBrakingLayout == null) {
				break missingId;
			}

			id = R.id.con_riding_mode;
			ConstraintLayout ridingModeLayout = ViewBindings.findChildViewById(rootView, id);
			if (ridingModeLayout == null) {
				break missingId;
			}

			id = R.id.con_subscription;
			ConstraintLayout subscriptionLayout = ViewBindings.findChildViewById(rootView, id);
			if (subscriptionLayout == null) {
				break missingId;
			}

			id = R.id.con_user_guide;
			ConstraintLayout userGuideLayout = ViewBindings.findChildViewById(rootView, id);
			if (userGuideLayout == null) {
				break missingId;
			}

			// The seventeen iv_ lookups start here; a missing arrow stops binding exactly as a
			// missing row container does, because this layout has no optional views.
			id = R.id.iv_assist_arrow;
			ImageView assistArrow = ViewBindings.findChildViewById(rootView, id);
			if (assistArrow == null) {
				break missingId;
			}

			id = R.id.iv_battery_level;
			ImageView batteryLevelIcon = ViewBindings.findChildViewById(rootView, id);
			if (batteryLevelIcon == null) {
				break missingId;
			}

			id = R.id.iv_connect_state;
			ImageView connectStateIcon = ViewBindings.findChildViewById(rootView, id);
			if (connectStateIcon == null) {
				break missingId;
			}

			id = R.id.iv_controller_setting_arrow;
			ImageView controllerSettingArrow = ViewBindings.findChildViewById(rootView, id);
			if (controllerSettingArrow == null) {
				break missingId;
			}

			id = R.id.iv_damping_arrow;
			ImageView dampingArrow = ViewBindings.findChildViewById(rootView, id);
			if (dampingArrow == null) {
				break missingId;
			}

			id = R.id.iv_dashboard_arrow;
			ImageView dashboardArrow = ViewBindings.findChildViewById(rootView, id);
			if (dashboardArrow == null) {
				break missingId;
			}

			id = R.id.iv_device_image;
			ImageView deviceImage = ViewBindings.findChildViewById(rootView, id);
			if (deviceImage == null) {
				break missingId;
			}

			id = R.id.iv_has_update;
			ImageView hasUpdateIcon = ViewBindings.findChildViewById(rootView, id);
			if (hasUpdateIcon == null) {
				break missingId;
			}

			id = R.id.iv_horizontal_calibration_arrow;
			ImageView horizontalCalibrationArrow = ViewBindings.findChildViewById(rootView, id);
			if (horizontalCalibrationArrow == null) {
				break missingId;
			}

			id = R.id.iv_mode_arrow;
			ImageView modeArrow = ViewBindings.findChildViewById(rootView, id);
			if (modeArrow == null) {
				break missingId;
			}

			id = R.id.iv_more;
			ImageView moreIcon = ViewBindings.findChildViewById(rootView, id);
			if (moreIcon == null) {
				break missingId;
			}

			id = R.id.iv_name_arrow;
			ImageView nameArrow = ViewBindings.findChildViewById(rootView, id);
			if (nameArrow == null) {
				break missingId;
			}

			id = R.id.iv_other_setting_arrow;
			ImageView otherSettingArrow = ViewBindings.findChildViewById(rootView, id);
			if (otherSettingArrow == null) {
				break missingId;
			}

			id = R.id.iv_rear_light_setting_arrow;
			ImageView rearLightSettingArrow = ViewBindings.findChildViewById(rootView, id);
			if (rearLightSettingArrow == null) {
				break missingId;
			}

			id = R.id.iv_regenerative_braking_arrow;
			ImageView regenerativeBrakingArrow = ViewBindings.findChildViewById(rootView, id);
			if (regenerativeBrakingArrow == null) {
				break missingId;
			}

			id = R.id.iv_subscription_arrow;
			ImageView subscriptionArrow = ViewBindings.findChildViewById(rootView, id);
			if (subscriptionArrow == null) {
				break missingId;
			}

			id = R.id.iv_user_guide_arrow;
			ImageView userGuideArrow = ViewBindings.findChildViewById(rootView, id);
			if (userGuideArrow == null) {
				break missingId;
			}

			id = R.id.pb_connect_state;
			ProgressBar connectProgress = ViewBindings.findChildViewById(rootView, id);
			if (connectProgress == null) {
				break missingId;
			}

			// title_bar must be the androidx.appcompat Toolbar imported here; a framework
			// android.widget.Toolbar under that id would fail the cast on assignment.
			id = R.id.title_bar;
			Toolbar titleBar = ViewBindings.findChildViewById(rootView, id);
			if (titleBar == null) {
				break missingId;
			}

			id = R.id.toolbar_title;
			TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
			if (toolbarTitle == null) {
				break missingId;
			}

			id = R.id.top_bar_left_iv;
			ImageView topBarLeftIcon = ViewBindings.findChildViewById(rootView, id);
			if (topBarLeftIcon == null) {
				break missingId;
			}

			id = R.id.turn_light_test_view;
			TurnLightTestView turnLightTest = ViewBindings.findChildViewById(rootView, id);
			if (turnLightTest == null) {
				break missingId;
			}

			id = R.id.tv_assist_level;
			TextView assistLevelText = ViewBindings.findChildViewById(rootView, id);
			if (assistLevelText == null) {
				break missingId;
			}

			id = R.id.tv_connect_state;
			TextView connectStateText = ViewBindings.findChildViewById(rootView, id);
			if (connectStateText == null) {
				break missingId;
			}

			// The bare id fills the Label field and the _text id just below fills the Text field;
			// the same split repeats for other_setting and regenerative_braking.
			id = R.id.tv_controller_setting;
			TextView controllerSettingLabel = ViewBindings.findChildViewById(rootView, id);
			if (controllerSettingLabel == null) {
				break missingId;
			}

			id = R.id.tv_controller_setting_text;
			TextView controllerSettingText = ViewBindings.findChildViewById(rootView, id);
			if (controllerSettingText == null) {
				break missingId;
			}

			id = R.id.tv_damping_level;
			TextView dampingLevelText = ViewBindings.findChildViewById(rootView, id);
			if (dampingLevelText == null) {
				break missingId;
			}

			id = R.id.tv_device_name;
			TextView deviceNameText = ViewBindings.findChildViewById(rootView, id);
			if (deviceNameText == null) {
				break missingId;
			}

			id = R.id.tv_other_setting;
			TextView otherSettingLabel = ViewBindings.findChildViewById(rootView, id);
			if (otherSettingLabel == null) {
				break missingId;
			}

			id = R.id.tv_other_setting_text;
			TextView otherSettingText = ViewBindings.findChildViewById(rootView, id);
			if (otherSettingText == null) {
				break missingId;
			}

			// This row has one tv_ id with no _text variant, and it fills rearLightSettingText.
			id = R.id.tv_rear_light_setting;
			TextView rearLightSettingText = ViewBindings.findChildViewById(rootView, id);
			if (rearLightSettingText == null) {
				break missingId;
			}

			id = R.id.tv_regenerative_braking;
			TextView regenerativeBrakingLabel = ViewBindings.findChildViewById(rootView, id);
			if (regenerativeBrakingLabel == null) {
				break missingId;
			}

			id = R.id.tv_regenerative_braking_text;
			TextView regenerativeBrakingText = ViewBindings.findChildViewById(rootView, id);
			if (regenerativeBrakingText == null) {
				break missingId;
			}

			id = R.id.tv_riding_mode;
			TextView ridingModeText = ViewBindings.findChildViewById(rootView, id);
			if (ridingModeText == null) {
				break missingId;
			}

			// This is the last lookup; reaching the return below means all 48 children were found,
			// and only then is the binding built.
			id = R.id.tv_unbind;
			TextView unbindText = ViewBindings.findChildViewById(rootView, id);
			if (unbindText == null) {
				break missingId;
			}

			// rootView must be a LinearLayout, or this cast throws ClassCastException after all 48
			// lookups have succeeded. The argument order here must match the constructor's
			// exactly.
			return new FragmentPikaLiteBinding((LinearLayout) rootView, assistLevelLayout,
				connectStateLayout, controllerSettingLayout, dampingLevelLayout, dashboardLayout,
				deviceNameLayout, horizontalCalibrationLayout, otherSettingLayout,
				rearLightSettingLayout, regenerativeBrakingLayout, ridingModeLayout,
				subscriptionLayout, userGuideLayout, assistArrow, batteryLevelIcon, connectStateIcon,
				controllerSettingArrow, dampingArrow, dashboardArrow, deviceImage, hasUpdateIcon,
				horizontalCalibrationArrow, modeArrow, moreIcon, nameArrow, otherSettingArrow,
				rearLightSettingArrow, regenerativeBrakingArrow, subscriptionArrow, userGuideArrow,
				connectProgress, titleBar, toolbarTitle, topBarLeftIcon, turnLightTest, assistLevelText,
				connectStateText, controllerSettingLabel, controllerSettingText, dampingLevelText,
				deviceNameText, otherSettingLabel, otherSettingText, rearLightSettingText,
				regenerativeBrakingLabel, regenerativeBrakingText, ridingModeText, unbindText);
		}
		// Turns the failed id into its package:type/entry resource name. For example, a layout
		// lacking only iv_more and tv_unbind is reported as iv_more, because iv_ ids are checked
		// before tv_ ones.
		String missingId = rootView.getResources().getResourceName(id);
		// The message carries the resource name only, not the numeric id.
		NullChecks2.fail("Missing required view with ID: ".concat(missingId));
		return null;
	}
}
