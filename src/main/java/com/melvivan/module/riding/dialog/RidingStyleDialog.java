/*
 * Full-screen picker for the riding activity type. onCreate chooses the starting type.
 * onViewCreated finds the four icons, hides them, wires their taps and draws the current selection
 * through refreshIcons. The first onResume slides the icons up from below once layout has measured
 * them. A tap on an icon goes through setActivityType, which saves, forwards and reports the
 * choice. A tap anywhere else on the root view dismisses the dialog, and onDestroy drops the
 * listener so the dialog stops holding a reference to its host.
 */
package com.melvivan.module.riding.dialog;

import io.reactivex.disposables.Disposable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvivan.R;
import com.melvivan.application.ElnetroApp;
import com.melvivan.entities.ActivityType;
import com.melvivan.widget.dialog.BaseDialogFragment;

import com.melvivan.utils.SafeOnClickListener;
import unnamed.PreferenceUtils;
import unnamed.RidingRecordManager;

public class RidingStyleDialog extends BaseDialogFragment {

    public TextView countdownText;
    public ImageView bikeIcon;
    public ImageView motorcycleIcon;
    public ImageView electricBicycleIcon;
    public ImageView scooterIcon;

    /**
     * Disposed and cleared by releaseDisposable when the dialog is destroyed.
     */
    public Disposable disposable;
    public View rootView;
    /**
     * The type drawn as selected. It can be null, and then every icon shows its unselected image.
     */
    public ActivityType activityType;

    /**
     * Told about each real change of type. It is cleared in onDestroy.
     */
    public OnSelectActivityTypeListener selectionListener;

    /**
     * 标记是否启动了滑入动画
     */
    public boolean animationStarted;

    /**
     * The arguments bundle stays empty, because the dialog reads its starting type from
     * RidingRecordManager in onCreate rather than from arguments.
     */
    public static RidingStyleDialog newInstance() {
        Bundle args = new Bundle();
        RidingStyleDialog fragment = new RidingStyleDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.CustomDialogStyle);
        // A type already set on RidingRecordManager takes priority over the saved one. If both are
        // null, no icon is shown as selected.
        ActivityType currentType = RidingRecordManager.getInstance().getCurrentActivityType();
        if (currentType == null) {
            this.activityType = RidingRecordManager.getInstance().loadSavedActivityType();
        } else {
            this.activityType = currentType;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_riding_style_layout, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseDisposable();
        selectionListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        //启动滑入动画
        if (!animationStarted) {
            animationStarted = true;
            // The icons only have a measured height after layout, so the work waits for the next
            // global layout. The listener removes itself first so the animation setup runs just
            // once.
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // All four icons are shifted down by the bike icon's measured height. For
                    // example, with a 120 px bike icon, each icon starts 120 px below its place
                    // and slides back to 0.
                    int viewHeight = bikeIcon.getMeasuredHeight();
                    bikeIcon.setTranslationY(viewHeight);
                    motorcycleIcon.setTranslationY(viewHeight);
                    electricBicycleIcon.setTranslationY(viewHeight);
                    scooterIcon.setTranslationY(viewHeight);
                    bikeIcon.setVisibility(View.VISIBLE);
                    motorcycleIcon.setVisibility(View.VISIBLE);
                    electricBicycleIcon.setVisibility(View.VISIBLE);
                    scooterIcon.setVisibility(View.VISIBLE);
                    // Start delays step by 30 ms (20, 50, 80, 110), so the icons rise one after
                    // another. The bike icon also runs 100 ms longer than the others.
                    slideInView(bikeIcon, 400, 20);
                    slideInView(motorcycleIcon, 300, 50);
                    slideInView(electricBicycleIcon, 300, 80);
                    slideInView(scooterIcon, 300, 110);
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Applied on every start, when the dialog's window exists.
        setDialogSize(1f, 1f);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        bikeIcon = view.findViewById(R.id.dialog_riding_style_bike_iv);
        motorcycleIcon = view.findViewById(R.id.dialog_riding_style_motorcycle_iv);
        electricBicycleIcon = view.findViewById(R.id.dialog_riding_style_electric_bicycle_iv);
        scooterIcon = view.findViewById(R.id.dialog_riding_style_scooter_iv);
        countdownText = view.findViewById(R.id.dialog_riding_style_countdown_tv);
        // The icons are made INVISIBLE rather than GONE so they keep their layout space and can be
        // measured before the slide-in shows them.
        bikeIcon.setVisibility(View.INVISIBLE);
        motorcycleIcon.setVisibility(View.INVISIBLE);
        electricBicycleIcon.setVisibility(View.INVISIBLE);
        scooterIcon.setVisibility(View.INVISIBLE);
        // A tap on the root view dismisses the dialog. A tap on an icon is handled by that icon's
        // own listener instead.
        rootView.setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
            }
        });
        bikeIcon.setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onViewClick(View v) {
                setActivityType(ActivityType.ride);
            }
        });
        motorcycleIcon.setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onViewClick(View v) {
                setActivityType(ActivityType.motorcycleRide);
            }
        });
        electricBicycleIcon.setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onViewClick(View v) {
                setActivityType(ActivityType.eBikeRide);
            }
        });
        scooterIcon.setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onViewClick(View v) {
                setActivityType(ActivityType.eScooter);
            }
        });
        // Draws the starting selection from the type chosen in onCreate. It must come after the
        // findViewById calls above.
        refreshIcons();
    }

    public void setSelectionListener(OnSelectActivityTypeListener listener) {
        this.selectionListener = listener;
    }

    /**
     * Resets all four icons to their plain images, then swaps in the selected image for at most
     * one of them. A null type, or a type outside the four cases, leaves every icon unselected.
     */
    public final void refreshIcons() {
        scooterIcon.setImageResource(R.drawable.riding_icon_style_scooter);
        electricBicycleIcon.setImageResource(R.drawable.riding_icon_style_electric_bicycle);
        motorcycleIcon.setImageResource(R.drawable.riding_icon_style_motorcycle);
        bikeIcon.setImageResource(R.drawable.elnetro_icon_bike_type);
        if (activityType != null) {
            switch (activityType) {
                case eScooter:
                    scooterIcon.setImageResource(R.drawable.riding_icon_style_scooter_selected);
                    break;
                case eBikeRide:
                    electricBicycleIcon.setImageResource(R.drawable.riding_icon_style_electric_bicycle_selected);
                    break;
                case motorcycleRide:
                    motorcycleIcon.setImageResource(R.drawable.riding_icon_sytle_motorcycle_selected);
                    break;
                case ride:
                    bikeIcon.setImageResource(R.drawable.riding_icon_style_bike_selected);
                    break;
            }
        }
    }

    /**
     * Animates from the current translation back to 0. The OvershootInterpolator carries the view
     * a little past its resting place before it settles.
     */
    public final void slideInView(View view, long duration, long delay) {
        view.animate()
                .translationY(0)
                .setDuration(duration)
                .setStartDelay(delay)
                .setInterpolator(new OvershootInterpolator())
                .start();
    }

    public final void setActivityType(ActivityType type) {
        // Tapping the current type again does nothing: there is no preference write and no
        // listener call. Otherwise the type is saved, passed to RidingRecordManager, redrawn and then
        // reported, in that order.
        if (this.activityType != type) {
            this.activityType = type;
            //存储活动状态
            PreferenceUtils.put(ElnetroApp.appContext, "activity_type", activityType.getType());
            RidingRecordManager.getInstance().setActivityType(this.activityType);
            refreshIcons();
            if (selectionListener != null) {
                selectionListener.onSelectedType(this.activityType);
            }
        }
    }

    public final void releaseDisposable() {
        // Disposes once and nulls the field, so a second call does nothing.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }
}
