/*
 * Shows a full-screen notice that a badge was earned. It fills in first from intent extras and
 * then from a badge-detail request, whose result overwrites the title and reloads the icon.
 * `launch` packs the id, title and icon URL into extras, and `initData` reads them, starts the
 * icon load, refreshes medal data and sends the request. Six particle emitters start only after
 * the anchor view is laid out and an icon has loaded; two flags track this, so whichever callback
 * comes second starts them. Particles are cancelled on pause, and the view button opens the badge
 * list and finishes this screen.
 */
package com.melvivan.module.event;

import io.reactivex.Single;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.melvivan.R;
import com.melvivan.api.retrofit.CommHttp;
import com.melvivan.module.community.http.RetrofitImpl;
import com.melvivan.api.retrofit.api.BadgeRequestApi;
import com.melvivan.api.retrofit.model.BadgeListData;
import com.melvivan.api.retrofit.request.BadgeRequest;
import com.melvivan.model.HttpResp;
import com.melvivan.module.base.BaseActivity;
import com.melvivan.rxbus.GenericSchedulersSingleTransformer;
import com.plattysoft.leonids.ParticleSystem;

import java.util.ArrayList;
import java.util.List;

import com.melvivan.module.event.datamanager.MedalManager;
import com.melvivan.application.GlideApp;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import unnamed.UserSessionManager;

public class AwardNotificationActivity extends BaseActivity {
    public TextView awardDes;
    public TextView awardName;
    public ImageView awardIcon;
    public TextView viewButton;
    /**
     * Filled from the intent extras in initData; any of them is null when its extra is absent.
     */
    public String badgeId, badgeTitle, badgeUrl;

    public View particleView;

    /**
     * Running emitters: null until the first addParticles, emptied in onPause; a non-empty list
     * stops a later icon load from adding a second burst.
     */
    public List<ParticleSystem> particles;

    // the particle effect starts once both the layout and the icon are ready
    public boolean layoutReady;
    public boolean iconReady;

    /**
     * Launch award notification
     * @param c Context
     * @param badgeId The award ID
     */
    public static void launch(FragmentActivity activity, String badgeId, String badgeTitle, String badgeUrl){
        Intent intent = new Intent(activity, AwardNotificationActivity.class);
        intent.putExtra("badge_id", badgeId);
        intent.putExtra("badge_title", badgeTitle);
        intent.putExtra("badge_url", badgeUrl);
        // The enter animation below slides this screen in from the bottom; exitWithAnimation
        // slides it back out the same way.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_bottom_in, 0);
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_award_notify;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        awardDes= customFindViewById(R.id.award_des_tv);
        awardName= customFindViewById(R.id.award_name_tv);
        awardIcon= customFindViewById(R.id.award_iv);
        viewButton= customFindViewById(R.id.award_view_tv);
        particleView = customFindViewById(R.id.particle_view);
        // The emitters are anchored to particleView, so they wait for its first layout; the
        // listener removes itself so the flag is set once.
        particleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                particleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                layoutReady = true;
                // If the icon loaded first, layout is the second event and starts the particles
                // here; otherwise onResourceReady does.
                if(iconReady){
                    addParticles();
                }
            }
        });

    }

    @Override
    public void initData() {
        Intent intent =getIntent();
        if(intent != null){
            badgeId = intent.getStringExtra("badge_id");
            badgeTitle = intent.getStringExtra("badge_title");
            badgeUrl = intent.getStringExtra("badge_url");
        }
        // Title and icon are only set from non-empty extras; otherwise they keep the layout
        // defaults until the detail response arrives.
        awardDes.setText(R.string.acquire);
        if(!TextUtils.isEmpty(badgeTitle)){
            awardName.setText(badgeTitle);
        }
        if(!TextUtils.isEmpty(badgeUrl)){
            loadIcon(badgeUrl);
        }
        viewButton.setOnClickListener(this::openBadges);
        //更新许章数据
        MedalManager.get().refreshMedalData();
        //获取勋章详情数据
        requestBadgeDetail();
    }

    /**
     * Finishing here means backing out of the badge list does not return to this notice.
     */
    private void openBadges(View v){
        BadgeActivity.launch(this);
        finish();
    }

    /**
     * Uses badgeId from the extras and the session token; errors are swallowed, so on failure the
     * screen just keeps what the extras gave.
     */
    public final void requestBadgeDetail() {
        RetrofitImpl retrofitImpl = CommHttp.getHttpHostV5();
        BadgeRequest badgeRequest = new BadgeRequestApi(retrofitImpl).getBadgeRequest();
        badgeRequest.withBadgeId(badgeId)
                .withToken(UserSessionManager.getInstance().getToken());
        mSubscription = Single.fromObservable(badgeRequest.badgeDetail())
                .compose(new GenericSchedulersSingleTransformer<>()).subscribe(this::onBadgeLoaded, throwable -> {

                });
    }

    /**
     * Only a successful response with non-null data changes the UI; the title is set even when
     * empty, and reloading the icon fires onResourceReady again.
     */
    public final void onBadgeLoaded(HttpResp<BadgeListData.BadgeItemData> resp) throws Exception {
        if(resp.isSuccessful()){
            BadgeListData.BadgeItemData data = resp.getData();
            if(data != null){
                awardName.setText(data.getTitle());
                loadIcon(data.getIcon());
            }
        }
    }

    @Override
    public String getPageName0() {
        return "award_notification_page";
    }

    /**
     * Both callbacks return false so Glide still puts the image into awardIcon itself; a failed
     * load leaves iconReady false, so particles wait for a later successful load.
     */
    public final void loadIcon(String url) {
        GlideApp.with(this).load(url)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        iconReady = true;
                        // The empty check keeps the second load (detail icon after the extra icon)
                        // from stacking six more emitters; after onPause empties the list, a new
                        // load may start them again.
                        if(layoutReady && (particles == null || particles.isEmpty())){
                            addParticles();
                        }
                        return false;
                    }
                }).into(awardIcon);
    }

    @Override
    public boolean handleBackPressed() {
        // Returning true marks back as handled, replacing the default exit with the bottom
        // slide-out.
        exitWithAnimation();
        return true;
    }
    private void exitWithAnimation(){
        finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    /**
     * Each system holds up to 100 particles of one drawable living 1800 ms, scaled 0.7 to 1.3,
     * with speed 0.07 to 0.16 at angles 0 to 180 and rotation 90 to 180. It accelerates toward 90
     * degrees and fades over 200 ms, emitting from the anchor at 35 per second for 3000 ms.
     */
    public final ParticleSystem createParticleSystem(View anchor, int resId){
        ParticleSystem ps = new ParticleSystem(this, 100, resId, 1800);
        ps.setScaleRange(0.7f, 1.3f);
        ps.setSpeedModuleAndAngleRange(0.07f, 0.16f, 0, 180);
        ps.setRotationSpeedRange(90, 180);
        ps.setAcceleration(0.00013f, 90);
        ps.setFadeOut(200, new AccelerateInterpolator());
        ps.emit(anchor, 35, 3000  );
        return ps;
    }

    /**
     * One emitter per drawable award_1 to award_6, all from the same anchor; the list is created
     * lazily and only appended to.
     */
    public final void addParticles(){
        if(particles == null){
            particles = new ArrayList<>();
        }
        particles.add(createParticleSystem(particleView, R.drawable.award_1));
        particles.add(createParticleSystem(particleView, R.drawable.award_2));
        particles.add(createParticleSystem(particleView, R.drawable.award_3));
        particles.add(createParticleSystem(particleView, R.drawable.award_4));
        particles.add(createParticleSystem(particleView, R.drawable.award_5));
        particles.add(createParticleSystem(particleView, R.drawable.award_6));
    }

    @Override
    public void onPause() {
        // Each system is cancelled before clearing so none keeps drawing after the screen leaves
        // the foreground.
        if(particles != null){
            for(int i=0,count=particles.size(); i<count; i++){
                particles.get(i).cancel();
            }
            particles.clear();
        }
        super.onPause();
    }
}
